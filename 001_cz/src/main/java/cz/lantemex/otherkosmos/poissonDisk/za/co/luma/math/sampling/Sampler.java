package cz.lantemex.otherkosmos.poissonDisk.za.co.luma.math.sampling;

import java.util.List;

/**
 * Produces a full list of samples in one call; T is the sample type.
 */
public interface Sampler<T> {

    /**
     * Computes the sampling list.
     * @return the computed list of samples.
     */
    List<T> sample();

}
