/*
 * Declares a configuration that supplies a shape of the generic type T.
 */
package cz.lantemex.otherkosmos.block.compositeBlocks.interfaces;

public interface ICompositeBlockConfig<T> {
    T getShape();
}
