package cz.lantemex.otherkosmos.terrain;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.MathUtils;

import cz.lantemex.otherkosmos.settings.ProceduralSettings;
import cz.lantemex.otherkosmos.terrain.types.NoiseParameters;
import cz.lantemex.otherkosmos.terrain.types.TerrainTypeOld;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Class which handles the generation of the noise.
 */
public class Noise {
    /**
     * low and high bound the output range; the raw noise in <-1,1> is mapped linearly onto [low,
     * high].
     */
    private float low;
    private float high;
    private float persistence;
    private float frequency;
    private float power;
    private int octaves;
    /**
     * Public and mutable; get3DValue passes it to select as the cut-off between returning
     * turbulence unchanged and pulling it toward 1.
     */
    public float THRESHOLD = 0.2f;
    private SimplexNoise simplexNoise ;

    /**
     * Creates new simplex noise object, sets it's values accordingly to parameters
     * @param noiseParameters enum with parameters
     * @param seed seed
     */
    public Noise(NoiseParameters noiseParameters, int seed) {
        this.low = noiseParameters.getLow();
        this.high = noiseParameters.getHigh();
        this.persistence = noiseParameters.getPersistence();
        this.frequency = noiseParameters.getFrequency();
        this.power = noiseParameters.getPower();
        this.octaves = noiseParameters.getOctaves();
        this.simplexNoise = new SimplexNoise();
        simplexNoise.seed(seed);
    }
    public Noise(TerrainTypeNoise terrainTypeNoise, int seed) {
        this.low = terrainTypeNoise.getLow();
        this.high = terrainTypeNoise.getHigh();
        this.persistence = terrainTypeNoise.getPersistence();
        this.frequency = terrainTypeNoise.getFrequency();
        this.power = terrainTypeNoise.getPower();
        this.octaves = terrainTypeNoise.getOctaves();
        this.simplexNoise = new SimplexNoise();
        simplexNoise.seed(seed);
    }

    /**
     * Converts value from <-1,1> interval to actual low,higher values of the noise object
     * @param value value from <-1,1> interval which we are converting
     * @return converted value
     */
    private float lowHighConversion(float value) {
        // Linear map from <-1,1>. With low 0 and high 100: -1 gives 0, 0 gives 50 and 1 gives 100.
        // If low equals high, every input returns that value.
        return ((value * (this.high - this.low) / 2f) + ((this.high + this.low) / 2f));
    }

    /**
     * Gets 2D value of the noise .
     * @param x X position
     * @param y Y position
     * @return Height value from noise
     */
    public int get2DValue(int x, int y) {
        return (int) lowHighConversion(simplexNoise.generate2D(octaves, x, y,persistence,frequency));
    }

    /**
     * Gets 3D value of the noise.
     * @param x X position
     * @param y Y position
     * @param z Z position
     * @return 3D noise value
     */
    public int get3DValue(int x, int y, int z) {
        return (int) lowHighConversion(select(x, y, z, THRESHOLD));
    }

    /**
     * Returns the raw 3D noise value with no low/high mapping and no int truncation.
     */
    public float get3DWormValue(float x, float y, float z) {
        return noise(x, y, z);
    }

    /**
     * Generates a byte array of the heights specified by SimplexNoise for quick HeightMap generation
     * @param w Noise width
     * @param h Noise height
     * @return byte Array for pixmap
     */
    public byte[] generateHeightMapForImage(int w, int h) {
        // Centres the sampled area on the origin. For w = 1000 the columns run from -500 to 499.
        int startX = 0 - (w / 2);
        int startZ = 0 - (h / 2);

        float[][] noise = new float[h][w];
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
            	int v = get2DValue(startZ + i, startX + j);
            	// Clamps to 0..255 so that each height fits in one byte.
            	if(v > 255) {
            		v = 255;
            	} else if(v < 0) {
            		v = 0;
            	}
            	
            	noise[i][j] = v;
            }
        }
        // Values from 128 to 255 become negative Java bytes after the cast, but the unsigned bit
        // pattern is kept, which is what a pixel buffer reads.
        byte[] bytes = new byte[h * w];
        int idx = 0;

        // Rows are written one after another, so bytes[z * w + x] holds the sample for that pixel.
        for (int z = 0; z < h; z += 1) {
            for (int x = 0; x < w; x += 1) {
                bytes[idx++] = (byte) noise[z][x];
            }
        }

        return bytes;
    }

    /**
     * Function which uses the PixmapGenerator class for generating a pixmap from the generated heightmap
     * @param width Width of the pixmap
     * @param height Height of the pixmap
     * @param fileName File name of the pixmap
     */
    public void generatePixmap(int width, int height, String fileName) {
        byte[] heights = generateHeightMapForImage(width, height);
        PixmapGenerator pixmapGen = new PixmapGenerator(heights, width, height);
        pixmapGen.addColorPointToCoords("#FF0000", width / 2, height / 2, 2);
        pixmapGen.addColorToValueRange("#0000FF", 0, (int) (high / 2));
        pixmapGen.generatePNG(fileName);
    }

    /**
     * Builds the same kind of height image in memory instead of writing a file. Heights 0..100 are
     * coloured red.
     */
    public Pixmap generatePixmap(int width, int height) {
        byte[] heights = generateHeightMapForImage(width, height);
        PixmapGenerator pixmapGen = new PixmapGenerator(heights, width, height);
        pixmapGen.addColorToValueRange("#FF0000", 0, 100);
        return pixmapGen.generate();
    }

    /**
     * Function which generates debug image - the image, that represents whole noise. Used for experimenting etc.
     * @param filePath where
     * @param width width
     * @param height height
     */
    public void generateDensityMap(String filePath, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.BLACK);
        graphics.fillRect(0, 0, width, height);
        int value;
        // Pixel coordinates are shifted by half the size so that world origin lands at the image
        // centre.
        for (int i = -height / 2; i < height / 2; i++) {
            for (int j = -width / 2; j < width / 2; j++) {
                value = get2DValue(j, i);
                value = (int) ((value * 255)) / (int)high;
                if(value < 0) {
                    value = 0;
                }
                if(value > 255) {
                    value = 255;
                }
                graphics.setColor(new Color(0, value, 0));
                graphics.fillRect(j + width / 2, i + height / 2, 1, 1);
            }
        }
        graphics.dispose();
        try {
            File output = new File(filePath);
            ImageIO.write(image, "png", output);
            System.out.println("Pixmap image created");
        } catch (IOException e) {
            System.out.println("Pixmap image saving failed");
        }
    }

    /**
     * Returns controlled turbulence with a power threshold 0 < THRESHOLD < 1 defining
     * the selection function.  If turbulence(x,y) is less than the THRESHOLD,
     * the turbulence is returned; otherwise, a number between the turbulence and 1 is returned.
     *
     * @param x X coordinate
     * @param y Y coordinate
     * @param power controlPower
     * @return controlled turbulence
     */
    private float select(float x, float y, float power) {
        float controlValue = turbulence(x, y);

        if (controlValue < power)
            return controlValue;
        else
            return MathUtils.lerp(controlValue,1f,0.3f);
    }

    /**
     * Returns turbulence created from off-set noise.  The noise function is offset
     * by yNoise(x,y).
     *
     * @param x X coordinate
     * @param y Y coordinate
     * @return turbulence
     */
    private float turbulence(float x, float y) {
        // The y coordinate is shifted by a first noise sample scaled by power, then sampled again.
        // A power of 0 gives plain noise at (x, y).
        float yDistort = y + noise(x, y) * power;
        return noise(x, yDistort);
    }

    private float noise(float x, float y) {
        // Always uses 14 octaves and persistence 0.7 whatever the instance settings are; only
        // frequency comes from the fields.
        return simplexNoise.generate2D(14,x,y,0.7f,frequency);
    }

    /**
     * Returns controlled turbulence with a power threshold 0 < THRESHOLD < 1 defining
     * the selection function.  If turbulence(x,y,z) is less than the THRESHOLD,
     * the turbulence is returned; otherwise, a number between the turbulence and 1 is returned.
     *
     * @param x X coordinate
     * @param y Y coordinate
     * @param z Z coordinate
     * @param power controlPower
     * @return controlled turbulence
     */
    public float select(float x, float y, float z, float power) {
        float controlValue = turbulence(x, y, z);

        if (controlValue < power)
            return controlValue;
        else
            return MathUtils.lerp(controlValue,1f,0.3f);
    }

    /**
     * Returns the noise at the given position. The y offset is computed
     * but not applied to the result.
     *
     * @param x X coordinate
     * @param y Y coordinate
     * @param z Z coordinate
     * @return turbulence
     */
    private float turbulence(float x, float y, float z) {
        float yDistort = y + noise(x, y, z) * power;
        return noise(x, y, z);
    }

    /**
     * Uses the instance octaves, persistence and frequency, so any setter call changes every later
     * 3D sample.
     */
    private float noise(float x, float y, float z) {
        return simplexNoise.generate3D(octaves,x, y, z,persistence,frequency);
    }
    
    /**
     * Sets noise parameters from the given terrain type.
     * @param terrainTypeOld terrain type with the parameters
     */
    public void setParametersByTerrainType(TerrainTypeOld terrainTypeOld) {
        this.persistence = terrainTypeOld.getPersistance();
        this.frequency = terrainTypeOld.getFrequency();
        this.power = terrainTypeOld.getPower();
        this.octaves = terrainTypeOld.getOctaves();
    }
    /**
     * Sets parameters of noise
     * @param persistance persistance
     * @param frequency frequency
     * @param power controlPower
     * @param octaves octaves
     */

    public void setParameters(float persistance, float frequency, float power, int octaves) {
        this.persistence = persistance;
        this.frequency = frequency;
        this.power = power;
        this.octaves = octaves;
    }

    /**
     * Reads the current global ProceduralSettings values at the moment of the call; later changes
     * to those settings are not picked up until it is called again.
     */
    public void setParametrByCustomSettings() {
        this.persistence = ProceduralSettings.getPersistance();
        this.frequency = ProceduralSettings.getFrequency();
        this.power = ProceduralSettings.getPower();
        this.octaves = ProceduralSettings.getOctaves();
    }

    /**
     * Returns value representing the lowest value which value could be mapped to
     * @return low limit
     */
    public float getLow() {
        return low;
    }

    /**
     * Sets the object low value which converts value from <-1,1> interval to actual value
     * @param low
     */
    public void setLow(float low) {
        this.low = low;
    }

    /**
     * Returns the upper limit of the object values
     * @return upper limit
     */
    public float getHigh() {
        return high;
    }

    /**
     * Sets the object high value which converts value from <-1,1> interval to actual value
     * @param high
     */
    public void setHigh(float high) {
        this.high = high;
    }

    public float getPersistence() {
        return persistence;
    }

    public void setPersistence(float persistence) {
        this.persistence = persistence;
    }

    public float getFrequency() {
        return frequency;
    }

    public void setFrequency(float frequency) {
        this.frequency = frequency;
    }

    public float getPower() {
        return power;
    }

    public void setPower(float power) {
        this.power = power;
    }

    public int getOctaves() {
        return octaves;
    }

    public void setOctaves(int octaves) {
        this.octaves = octaves;
    }

    public SimplexNoise getSimplexNoise() {
        return simplexNoise;
    }

    public void setSimplexNoise(SimplexNoise simplexNoise) {
        this.simplexNoise = simplexNoise;
    }

    public float getTHRESHOLD() {
        return THRESHOLD;
    }

    public void setTHRESHOLD(float THRESHOLD) {
        this.THRESHOLD = THRESHOLD;
    }

}
