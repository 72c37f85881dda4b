/*
 * Abstract real-valued function read at integer grid coordinates, returning a double.
 */
package cz.lantemex.otherkosmos.poissonDisk.za.co.luma.math.function;

public abstract class RealFunction2D {
    public abstract double getDouble(int x, int y);
}
