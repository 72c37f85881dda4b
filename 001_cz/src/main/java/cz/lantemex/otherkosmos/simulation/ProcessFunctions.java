/*
 * Scales an integer value by an easing factor that Utils computes for t between from and to. The
 * int cast truncates toward zero, so a factor of 0.5 on a value of 7 gives 3.
 */
package cz.lantemex.otherkosmos.simulation;

import cz.lantemex.otherkosmos.utils.Utils;

public class ProcessFunctions {

    public static int smooth(int value, int t, int from, int to) {
        return (int) (value * Utils.smoothstep(from, to, t));
    }

    public static int inverseSmooth(int value, int t, int from, int to) {
        return (int) (value * Utils.inverseSmoothstep(from, to, t));
    }

    public static int linear(int value, int t, int from, int to) {
        return (int) (value * Utils.linear(from, to, t));
    }

    public static int inverseLinear(int value, int t, int from, int to) {
        return (int) (value * Utils.inverseLinear(from, to, t));
    }
}
