/*
 * Abstract real-valued function of two double coordinates, returning a double.
 */
package cz.lantemex.otherkosmos.poissonDisk.za.co.luma.math.function;

public abstract class RealFunction2DDouble {
    public abstract double getDouble(double x, double y);
}
