package cz.lantemex.otherkosmos.ai;

/**
 * Data pro vyreseni problemu - do metody resolve z brain modulu
 **/
public interface IResolveData {
}
