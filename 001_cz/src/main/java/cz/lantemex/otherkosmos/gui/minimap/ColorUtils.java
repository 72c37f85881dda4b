/*
 * Returns new colours shaded from a given one, leaving both alpha and the input colour unchanged.
 */
package cz.lantemex.otherkosmos.gui.minimap;

import com.badlogic.gdx.graphics.Color;

public class ColorUtils {
    public static Color darken(Color color, float amount){
        // The factor is floored at 0, so an amount of 1 or more gives black; an amount of 0.25
        // turns red 0.8 into 0.6.
        float factor = Math.max(0, 1 - amount);
        return new Color(
            Math.max(0, color.r * factor),    // Red
            Math.max(0, color.g * factor),    // Green
            Math.max(0, color.b * factor),    // Blue
            color.a                           // Alpha stays the same
        );
    }
    public static Color lighten(Color color, float amount) {
        // Each channel moves the given fraction of the way towards 1: red 0.2 with amount 0.5
        // becomes 0.2 + 0.8 × 0.5 = 0.6.
        return new Color(
            Math.min(1, color.r + (1 - color.r) * amount),
            Math.min(1, color.g + (1 - color.g) * amount),
            Math.min(1, color.b + (1 - color.b) * amount),
            color.a                           // Alpha stays the same
        );
    }
}
