package cz.lantemex.otherkosmos.terrain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.awt.Color;
import java.util.ArrayList;

public class PixmapGenerator {

    /**
     * Maps a band of source byte values to a fixed colour; both bounds are inclusive.
     */
    public class ColorValueRange {

        /**
         * Generated color
         */
        private Color color;

        /**
         * Color generated from - value
         */
        private int fromValue;

        /**
         * Color generated to - value
         */
        private int toValue;

        /**
         * Color value range constructor
         *
         * @param colorHex pixmap color RGB hex format ("#FF1122")
         * @param fromValue color generated from - value
         * @param toValue color generated to - value
         */
        public ColorValueRange(String colorHex, int fromValue, int toValue) {
            // Color.decode accepts "#RRGGBB" and throws NumberFormatException on malformed text,
            // so bad input fails at add time rather than while drawing.
            this.color = Color.decode(colorHex);
            this.fromValue = fromValue;
            this.toValue = toValue;
        }

        /**
         * Returns true if the given value lies within this value range
         *
         * @param value the value for which we try to find a range
         * @return true if the given value lies within this value range
         */
        public boolean isInRange(int value) {

            // check range
            if (value >= this.fromValue && value <= this.toValue) {
                return true;
            }

            return false;
        }

        /**
         * Red color component in RGB
         *
         * @return red color component in RGB <0;255>
         */
        public int getRed() {
            return this.color.getRed();
        }

        /**
         * Green color component in RGB
         *
         * @return green color component in RGB <0;255>
         */
        public int getGreen() {
            return this.color.getGreen();
        }

        /**
         * Blue color component in RGB
         *
         * @return blue color component in RGB <0;255>
         */
        public int getBlue() {
            return this.color.getBlue();
        }
    }

    /**
     * A square, not a circle, of side 2 * size + 1 centred on (x, z); size 0 covers a single
     * pixel.
     */
    public class ColorPointCoords {

        /**
         * Generated color
         */
        private Color color;

        /**
         * Color generated x coordinates
         */
        private int x;

        /**
         * Color generated z coordinates
         */
        private int z;

        /**
         * Color generated point size (distance from the center)
         */
        private int size;

        /**
         * Color point coordinates constructor
         *
         * @param colorHex pixmap color RGB hex format ("#FF1122")
         * @param x x coordinates
         * @param z z coordinates
         * @param size color generated point size
         */
        public ColorPointCoords(String colorHex, int x, int z, int size) {
            this.color = Color.decode(colorHex);
            this.x = x;
            this.z = z;
            this.size = size;
        }

        /**
         * Returns true if the given coordinates lie within this point
         *
         * @param x point x coordinates
         * @param z point z coordinates
         * @return true if the given coordinates lie within this point
         */
        public boolean isInsidePoint(int x, int z) {

            // check point
            if (x >= this.x - this.size && x <= this.x + this.size
            && z >= this.z - this.size && z <= this.z + this.size) {
                return true;
            }

            return false;
        }

        /**
         * Color point x coordinates
         *
         * @return color point x coordinates
         */
        public int getX() {
            return this.x;
        }

        /**
         * Color point z coordinates
         *
         * @return color point z coordinates
         */
        public int getZ() {
            return this.z;
        }

        /**
         * Red color component in RGB
         *
         * @return red color component in RGB <0;255>
         */
        public int getRed() {
            return this.color.getRed();
        }

        /**
         * Green color component in RGB
         *
         * @return green color component in RGB <0;255>
         */
        public int getGreen() {
            return this.color.getGreen();
        }

        /**
         * Blue color component in RGB
         *
         * @return blue color component in RGB <0;255>
         */
        public int getBlue() {
            return this.color.getBlue();
        }
    }

    /**
     * Source app image pixel bytes with the same height and width
     */
    private byte[] bytes;

    /**
     * Source app image pixels by width
     */
    private int width;

    /**
     * Source app image pixels by height
     */
    private int height;

    /**
     * PixmapGenerator ready state
     *
     * False = source not set correctly - (bytes.length != width * height)
     * True = source is set - proceed with other steps
     */
    private boolean readyState = false;

    /**
     * All the color value range objects are stored here
     */
    private ArrayList<ColorValueRange> ranges;

    /**
     * All the colored points are stored here
     */
    private ArrayList<ColorPointCoords> points;

    /**
     * PixmapGenerator constructor
     *
     * @param values source app image bytes with the same height and width
     * @param width source app image pixels by width
     * @param height source app image pixels by height
     */
    public PixmapGenerator(byte[] values, int width, int height) {

        // get required byte size for source image
        int imageSize = (width * height);

        this.ranges = new ArrayList<>();
        this.points = new ArrayList<>();

        // A mismatch is not an error here: generatePNG reports it by returning false.
        if (values.length == imageSize) {
            this.bytes = values;
            this.width = width;
            this.height = height;

            // set state to ready
            this.readyState = true;
        }
    }

    /**
     * Add new color value range
     *
     * @param color generated color in hex format
     * @param fromValue generated from values
     * @param toValue generated to values
     */
    public void addColorToValueRange(String color, int fromValue, int toValue) {
        this.ranges.add(new ColorValueRange(color, fromValue, toValue));
    }

    /**
     * Add new coordinates color point
     *
     * @param color generated color in hex format
     * @param x colored point position on x coordinate
     * @param z colored point position on z coordinate
     * @param size colored point size
     */
    public void addColorPointToCoords(String color, int x, int z, int size) {
        this.points.add(new ColorPointCoords(color, x, z, size));
    }

    /**
     * Generate pixmap from loaded values and save the generated pixmap image
     *
     * @param imageName generated image name
     * @return image generation state
     */
    public boolean generatePNG(String imageName) {

        if (!readyState) {
            // generator source not set correctly
            return false;
        }

        // The output is always RGBA8888, four bytes per source byte, so index advances by four per
        // pixel and ends at bytes.length * 4.
        Pixmap pixmap = new Pixmap(this.width, this.height, Pixmap.Format.RGBA8888);

        int counter = 0;
        int newLineCounter = 0;
        int index = 0;

        // generate each pixel from source bytes
        for (int i = 0; i < bytes.length; i++) {

            boolean colored = false;

            // check coloring point
            for (ColorPointCoords point : this.points) {
                if (point.isInsidePoint(counter, newLineCounter)) {

                    // apply rgba color value
                    pixmap.getPixels().put(index++, (byte) point.getRed());
                    pixmap.getPixels().put(index++, (byte) point.getGreen());
                    pixmap.getPixels().put(index++, (byte) point.getBlue());
                    // Byte -1 is 0xFF, a fully opaque alpha.
                    pixmap.getPixels().put(index++, (byte) -1);

                    colored = true;
                    break;
                }
            }

            // secondly, check coloring range
            if (!colored) {
                // The first matching range in insertion order wins, so overlapping ranges should
                // be added most specific first.
                for (ColorValueRange range : this.ranges) {
                    // Java bytes are signed, so source values 128..255 arrive here as -128..-1 and
                    // ranges must be written with those negative bounds to match them.
                    if (range.isInRange(bytes[i])) {

                        // apply rgba color value
                        pixmap.getPixels().put(index++, (byte) range.getRed());
                        pixmap.getPixels().put(index++, (byte) range.getGreen());
                        pixmap.getPixels().put(index++, (byte) range.getBlue());
                        pixmap.getPixels().put(index++, (byte) -1);

                        colored = true;
                        break;
                    }
                }
            }

            // finally, if is not colored, generate grey value
            if (!colored) {

                // apply grey value
                pixmap.getPixels().put(index++, bytes[i]);
                pixmap.getPixels().put(index++, bytes[i]);
                pixmap.getPixels().put(index++, bytes[i]);
                pixmap.getPixels().put(index++, (byte) -1);
            }

            // increase current pixel coordinates
            counter++;
            // Wraps to the next row once the column passes the last index, width - 1.
            if (counter > this.width - 1) {
                counter = 0;
                newLineCounter++;
            }
        }

        // The file lands under the local storage root in generated-images, with ".png" appended to
        // imageName.
        FileHandle screenshot = Gdx.files.local("generated-images/" + imageName + ".png");
        PixmapIO.writePNG(screenshot, pixmap);
        pixmap.dispose();

        return true;
    }

    /**
     * Generate pixmap from loaded values and return the generated pixmap object
     *
     * @return generated pixmap object
     */
    public Pixmap generate() {

        // Unlike generatePNG, readyState is not checked, so a rejected source leaves bytes null
        // and the loop throws NullPointerException.
        Pixmap pixmap = new Pixmap(this.width, this.height, Pixmap.Format.RGBA8888);

        int counter = 0;
        int newLineCounter = 0;
        int index = 0;

        // generate each pixel from source bytes
        for (int i = 0; i < bytes.length; i++) {

            boolean colored = false;

            // check coloring point
            for (ColorPointCoords point : this.points) {
                if (point.isInsidePoint(counter, newLineCounter)) {

                    // apply rgba color value
                    pixmap.getPixels().put(index++, (byte) point.getRed());
                    pixmap.getPixels().put(index++, (byte) point.getGreen());
                    pixmap.getPixels().put(index++, (byte) point.getBlue());
                    pixmap.getPixels().put(index++, (byte) -1);

                    colored = true;
                    break;
                }
            }

            // secondly, check coloring range
            if (!colored) {
                for (ColorValueRange range : this.ranges) {
                    if (range.isInRange(bytes[i])) {

                        // apply rgba color value
                        pixmap.getPixels().put(index++, (byte) range.getRed());
                        pixmap.getPixels().put(index++, (byte) range.getGreen());
                        pixmap.getPixels().put(index++, (byte) range.getBlue());
                        pixmap.getPixels().put(index++, (byte) -1);

                        colored = true;
                        break;
                    }
                }
            }

            // finally, if is not colored, generate grey value
            if (!colored) {

                // apply grey value
                pixmap.getPixels().put(index++, bytes[i]);
                pixmap.getPixels().put(index++, bytes[i]);
                pixmap.getPixels().put(index++, bytes[i]);
                pixmap.getPixels().put(index++, (byte) -1);
            }

            // increase current pixel coordinates
            counter++;
            if (counter > this.width - 1) {
                counter = 0;
                newLineCounter++;
            }
        }

        return pixmap;
    }
}
