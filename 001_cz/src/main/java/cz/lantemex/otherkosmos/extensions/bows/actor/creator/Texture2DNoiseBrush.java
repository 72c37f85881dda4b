package cz.lantemex.otherkosmos.extensions.bows.actor.creator;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.MathUtils;

/**
 * Adds random brightness noise to a pixmap.
 */
public class Texture2DNoiseBrush {

    /**
     * Changes the given pixmap in place and returns it; alpha is left as it was.
     */
    public static Pixmap applyNoiseBrush(Pixmap pixmap, float intensity) {


        // Get the dimensions of the pixmap
        int width = pixmap.getWidth();
        int height = pixmap.getHeight();

        // Create a copy of the original pixmap
        Pixmap originalPixmap = new Pixmap(width, height, pixmap.getFormat());
        // The values are read from a copy so the source pixels stay unchanged during the loop.
        originalPixmap.drawPixmap(pixmap, 0, 0);

        // Iterate over each pixel in the pixmap
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Get the color of the current pixel from the original pixmap
                int pixel = originalPixmap.getPixel(x, y);
                Color color = new Color(pixel);

                // Apply a random offset to each color component
                float noise = (MathUtils.random() - 0.5f) * 2f * intensity;
                float r = MathUtils.clamp(color.r + noise, 0, 1);
                float g = MathUtils.clamp(color.g + noise, 0, 1);
                float b = MathUtils.clamp(color.b + noise, 0, 1);

                // Create a new color with the modified components
                Color newColor = new Color(r, g, b, color.a);

                // Set the pixel in the current pixmap with the new color
                pixmap.drawPixel(x, y, Color.rgba8888(newColor));
            }
        }

        // Dispose of the temporary pixmap to free up memory
        originalPixmap.dispose();

        return pixmap;
    }
}
