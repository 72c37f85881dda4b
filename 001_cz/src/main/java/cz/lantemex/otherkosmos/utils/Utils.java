/*
 * Static helpers for a libGDX game: colours and one-pixel drawables, scene2d shake actions, random
 * numbers, string keys for grid cells, direction vectors, UV corners for quads, XOR plus Base64
 * text coding, a time formatter and easing curves. Two random sources coexist: the calls that go
 * through MainClass use that instance's Random, while the randomGenerator family uses a static
 * Random seeded from the terrain settings. Because that static Random is built when the class
 * loads, GameFactory settings must be readable before Utils is first touched. After the seed
 * changes, resetRandom must be called to rebuild the generator.
 */
package cz.lantemex.otherkosmos.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Base64Coder;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.generators.BiomeGenerator;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public class Utils {
    /**
     * Cached installation id; it stays null until the first getInstallationId call, which fills it
     * and reuses it after that.
     */
    private static String sID = null;
    /**
     * darker multiplies by this and brighter divides by it, so 0.5 becomes 0.35 and goes back to
     * 0.5, unless clamping cut the value off first.
     */
    private static final float FACTOR = 0.7F;

    // Using for generating random values
    private static Random randomGenerator = new Random(GameFactory.getInstance().getSettings().getTerrainSettings()
            .getSeed());

    /**
     * These are public mutable Vector2 objects shared by every caller, so copy one before any
     * in-place operation, or the constant changes everywhere.
     */
    public static class Vectors2 {
        public static final Vector2 one = new Vector2(1.0F, 1.0F);
        public static final Vector2 zero = new Vector2(0.0F, 0.0F);
    }

    /**
     * Forward is minus z and back is plus z, as in OpenGL's right-handed view space; like
     * Vectors2, these instances are shared and mutable.
     */
    public static class Vectors3 {
        public static final Vector3 up = new Vector3(0.0F, 1.0F, 0.0F);
        public static final Vector3 down = new Vector3(0.0F, -1.0F, 0.0F);
        public static final Vector3 left = new Vector3(-1.0F, 0.0F, 0.0F);
        public static final Vector3 right = new Vector3(1.0F, 0.0F, 0.0F);
        public static final Vector3 forward = new Vector3(0.0F, 0.0F, -1.0F);
        public static final Vector3 back = new Vector3(0.0F, 0.0F, 1.0F);

    }

    public static boolean isEmpty(Object[] objects) {
        return objects == null || objects.length == 0;
    }

    static <T> Set<T> filter(T[] elements, Predicate<? super T>... predicates) {
        return null;
    }

    static <T> Set<T> filter(Iterable<T> elements, Predicate<? super T>... predicates) {
        return null;
    }

    /**
     * Each call builds a new 1x1 Texture from a filled pixel, and the returned drawable stretches
     * that single colour over any size.
     */
    public static Drawable getColorDrawable(Color c) {
        Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        p.setColor(c);
        p.drawPixel(0, 0);
        return new SpriteDrawable(new Sprite(new Texture(p)));
    }

    /**
     * Return float value in the range 0.0 - 1.0
     *
     * @param num Input value in the range of 0 and 255
     */
    public static float convertRGBColor(int num) {
        // The input is scaled by 1/255, so 255 gives 1.0 and 128 gives about 0.502; values outside
        // 0 to 255 are not clamped.
        return (1.0F / 255.0F) * num;
    }

    public static Color getColorFromRGB(int r, int g, int b, float alpha) {
        return new Color(convertRGBColor(r),
                convertRGBColor(g),
                convertRGBColor(b),
                alpha);
    }

    /**
     * Convert hex color to float RGBA {@link Color} values
     *
     * @return Color
     */
    public static Color getColorFromHex(int hex) {
        // libGDX reads the int as RGBA8888, so 0xFF0000FF is opaque red and the alpha sits in the
        // lowest byte, not the highest.
        return new Color(hex);
    }

    /**
     * Color.mul changes the argument itself and returns it, so the caller's colour is darkened and
     * alpha is left alone.
     */
    public static Color darker(Color color) {
        return color.mul(FACTOR, FACTOR, FACTOR, 1.0F);
    }


    /**
     * A new Random with the same terrain seed replays the same sequence for randomGenerator calls,
     * and clearing BiomeGenerator keeps its state in step with the reset.
     */
    public static void resetRandom() {
        System.out.println("Seed: " + GameFactory.getInstance().getSettings().getTerrainSettings().getSeed());
        randomGenerator = new Random(GameFactory.getInstance().getSettings().getTerrainSettings().getSeed());
        BiomeGenerator.clear();
    }


    /**
     * The argument is changed in place, and clamp caps each channel at 1.0, so 0.8 divided by 0.7
     * is about 1.14 and is stored as 1.0.
     */
    public static Color brighter(Color color) {
        color.r /= FACTOR;
        color.g /= FACTOR;
        color.b /= FACTOR;
        return color.clamp();
    }

    /**
     * plus - true => shake starts with positive offsets, false => with negative offsets
     */
    public static Action getShakeAction(int repeat, boolean plus) {
        // Each repeat moves 10 px out and back on x, then on y, in four 0.02 s steps, so the net
        // move is zero and 5 repeats take 0.4 s.
        if (plus) {
            return Actions.repeat(repeat, Actions.sequence(Actions.moveBy(10.0F, 0, 0.02F),
                    Actions.moveBy(-10.0F, 0, 0.02F),
                    Actions.moveBy(0.0F, 10.0F, 0.02F),

                    Actions.moveBy(0.0F, -10.0F, 0.02F)));
        } else {
            return Actions.repeat(repeat, Actions.sequence(Actions.moveBy(-10.0F, 0, 0.02F),
                    Actions.moveBy(10.0F, 0, 0.02F),
                    Actions.moveBy(0.0F, -10.0F, 0.02F),
                    Actions.moveBy(0.0F, 10.0F, 0.02F)));
        }
    }

    /**
     * Insert the characters of the shorter string into the longer one, one after each character of the longer string
     */

    public static String swap(String string1, String string2) {
        StringBuilder newString;
        int sIndex = 0;
        // Starting at -1 and adding 2 puts the inserts at 1, 3, 5 and so on. Each earlier insert
        // shifts the text, which keeps one long character between inserted ones: "abcd" with "xy"
        // gives "axbycd". With equal lengths string2 is the base, so "ab" and "cd" give "cadb".
        int iIndex = -1;
        if (string1.length() > string2.length()) {
            newString = new StringBuilder(string1);
            for (int i = 0; i < string2.length(); i++) {
                iIndex += 2;
                newString.insert(iIndex, string2.charAt(sIndex++));
            }
        } else {
            newString = new StringBuilder(string2);
            for (int i = 0; i < string1.length(); i++) {
                iIndex += 2;
                newString.insert(iIndex, string1.charAt(sIndex++));
            }
        }
        return newString.toString();
    }

    /**
     * Return number from range 0 - range
     */
    public static int random(int range) {
        // nextInt(range + 1) makes the upper bound inclusive, so 3 yields 0 to 3; a range below 0
        // makes nextInt throw IllegalArgumentException.
        return MainClass.getCurrnetInstance().getRandom().nextInt(range + 1);
    }

    /**
     * Return number from range from - to
     */
    public static int randomRange(int from, int to) {
        // Both ends are inclusive: from 2 to 5 gives 2 + nextInt(4), that is 2 to 5; to must not
        // be less than from.
        return from + MainClass.getCurrnetInstance().getRandom().nextInt(to - from + 1);
    }

    /**
     * Return number from range 0 - range
     */
    public static int randomGenerator(int range) {
        // Same inclusive rule as random, but it draws from the seeded terrain generator, so
        // results repeat for a given seed after resetRandom.
        return randomGenerator.nextInt(range + 1);
    }

    /**
     * Return number from range from - to
     */
    public static int randomRangeGenerator(int from, int to) {
        return from + randomGenerator.nextInt(to - from + 1);
    }

    /**
     * Return number from range from - to
     */
    public static float randomRangeGenerator(float from, float to) {
        // nextFloat lies in [0, 1), so the result lies in [from, to) and never reaches to exactly.
        return (to - from) * randomGenerator.nextFloat() + from;
    }

    /**
     * Return number from range from - to
     */
    public static float randomRange(float from, float to) {
        return (to - from) * MainClass.getCurrnetInstance().getRandom().nextFloat() + from;
    }

    /**
     * Return number from range from - to
     */
    public static double randomRange(double from, double to) {
        return (to - from) * MainClass.getCurrnetInstance().getRandom().nextDouble() + from;
    }

    /**
     * Returns a unique identifier for this installation. Generated once.
     */
    public static String getInstallationId() {
        // The file holds a UUID written on the first run and read on each later run, so the id
        // lasts across restarts; any I/O failure is rethrown as a RuntimeException.
        if (sID == null) {
            FileHandle file = Gdx.files.local("INSTALLATION");
            try {
                if (!file.exists()) {
                    writeInstallationFile(file);
                }
                // Reading the file back even right after writing it means the cached value always
                // matches what is on disk.
                sID = readInstallationFile(file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(FileHandle file) {
        return new String(file.readBytes());
    }

    private static void writeInstallationFile(FileHandle file) {
        String id = UUID.randomUUID().toString();
        file.writeBytes(id.getBytes(), false);
    }

    public static boolean isInRange(float value, float from, float to) {
        if (value >= from && value <= to) {
            return true;
        }
        return false;
    }

    /**
     * Bytes are XORed with the repeated password and then Base64-encoded in lines. An empty
     * password makes the modulo in xor divide by zero and throw ArithmeticException for any
     * non-empty value.
     */
    public static String encode(String value, String password) {
        return Base64Coder.encodeLines(xor(value.getBytes(), password.getBytes()));
    }


    /**
     * This undoes encode: Base64 is decoded, then the same XOR with the same password restores the
     * bytes. Both directions use the platform default charset.
     */
    public static String decode(String value, String password) {
        return new String(xor(Base64Coder.decodeLines(value), password.getBytes()));
    }

    public static GridPoint2 getDirection(int i) {
        // Indices above 3 wrap to 0 and negative ones wrap to 3, so stepping past either end of
        // the order east, north, west, south cycles around.
        if (i > 3.0) {
            i = 0;
        }
        if (i < 0) {
            i = 3;
        }
        GridPoint2 dir = new GridPoint2(0, 0);
        switch (i) {
            case 0:
                dir.x = 1;
                dir.y = 0;
                break;
            case 1:
                dir.x = 0;
                dir.y = 1;
                break;
            case 2:
                dir.x = -1;
                dir.y = 0;
                break;
            case 3:
                dir.x = 0;
                dir.y = -1;
                break;
        }
        return dir;
    }

    /**
     * The diagonals go clockwise from (1,1); unlike getDirection there is no wrapping, so any
     * index other than 0 to 3 returns (0,0).
     */
    public static GridPoint2 getCrossDirection(int i) {
        GridPoint2 dir = new GridPoint2(0, 0);
        switch (i) {
            case 0:
                dir.x = 1;
                dir.y = 1;
                break;
            case 1:
                dir.x = 1;
                dir.y = -1;
                break;
            case 2:
                dir.x = -1;
                dir.y = -1;
                break;
            case 3:
                dir.x = -1;
                dir.y = 1;
                break;
        }
        return dir;
    }

    /**
     * Keys are the "x_y_z" strings from createKeyXYZ, so cells stored here are found by containMap
     * or by parsing with keyToPosition.
     */
    public static void addToMap(Map<String, IBlock> map, int x, int y, int z, IBlock id) {
        map.put(Utils.createKeyXYZ(x, y, z), id);
    }

    public static boolean containMap(Map<String, Byte> map, int x, int y, int z) {
        return map.containsKey(Utils.createKeyXYZ(x, y, z));
    }

    public static TextureRegion flipTextureX(TextureRegion texture) {
        TextureRegion newTex = new TextureRegion(texture);
        newTex.flip(true, false);

        return newTex;
    }

    /**
     * The shift and XOR run in int and are then widened to long: x=3, z=2 gives 2<<16 = 131072,
     * XOR 3, which is 131075.
     */
    public static long hashOfPosition(int x, int z) {
        return z << 16 ^ x;
    }

    public static long hashOfPosition(Vector2 pair) {
        return hashOfPosition((int) pair.x, (int) pair.y);
    }

    public static Vector2[] calculateUVMapping(TextureRegion region) {
        return calculateUVMapping(region, 0);
    }

    /**
     * rotation must be 0 or more; Java's % keeps the sign, so a negative value gives a negative
     * index and throws.
     */
    public static Vector2[] calculateUVMapping(TextureRegion region, int rotation) {
        Vector2[] uvList = new Vector2[4]; // Quad must have 4 vertexes

        float uOffset = region.getU();
        float vOffset = region.getV();
        float uScale = (region.getU2() - uOffset);
        float vScale = (region.getV2() - vOffset);

        // With rotation 0 the corners are 0 = (u, v2), 1 = (u2, v2), 2 = (u2, v) and 3 = (u, v).
        // Each step of rotation moves every corner up one slot modulo 4, which turns the texture a
        // quarter-turn on the quad.
        uvList[(3 + rotation) % 4] = new Vector2(uOffset, vOffset);
        uvList[(0 + rotation) % 4] = new Vector2(uOffset, vOffset + vScale);
        uvList[(2 + rotation) % 4] = new Vector2(uOffset + uScale, vOffset);
        uvList[(1 + rotation) % 4] = new Vector2(uOffset + uScale, vOffset + vScale);

        return uvList;
    }

    public static byte[] xor(byte[] value, byte[] password) {
        byte[] out = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            // The password index wraps with %, so a two-byte password repeats over value bytes
            // 0,1,0,1 and so on; applying XOR twice gives back the input.
            out[i] = (byte) (value[i] ^ password[i % password.length]);
        }
        return out;
    }

    public static String getTime(long time) {

        StringBuilder finTime = new StringBuilder();
        int min, sec;
        // time is in seconds and is capped at 59:59; for example 125 gives min 2 and sec 5, which
        // with zero padding becomes "02:05".
        if (time > 3599L) {
            finTime.append("59:59");
        } else {
            min = (int) ((time % 3600) / 60);
            sec = (int) (time % 60);

            if (min < 10) {
                finTime.append('0');
            }

            finTime.append(min + ":");

            if (sec < 10) {
                finTime.append('0');
            }

            finTime.append(sec);
        }
        return finTime.toString();
    }

    private static double crossProduct(GridPoint2 pointA, GridPoint2 pointB, GridPoint2 pointC) {
        GridPoint2 ab = new GridPoint2();
        GridPoint2 ac = new GridPoint2();
        ab.x = pointB.x - pointA.x;
        ab.y = pointB.y - pointA.y;
        ac.x = pointC.x - pointA.x;
        ac.y = pointC.y - pointA.y;
        // This is the z part of the cross product AB x AC, which equals twice the signed area of
        // triangle ABC.
        return ab.x * ac.y - ab.y * ac.x;
    }

    private static double distance(GridPoint2 pointA, GridPoint2 pointB) {
        double d1 = pointA.x - pointB.x;
        double d2 = pointA.y - pointB.y;
        return Math.sqrt(d1 * d1 + d2 * d2);
    }

    public static String createKeyXYZ(int x, int y, int z) {
        return x + "_" + y + "_" + z;
    }

    /**
     * Only parts 0 and 2 of "x_y_z" are used, so the point holds x and z, and y is dropped.
     */
    public static GridPoint2 convertKeyToPoint(String key) {
        String pointString[] = key.split("_");
        return new GridPoint2(Integer.parseInt(pointString[0]), Integer.parseInt(pointString[2]));
    }

    public static double lineToPointDistance2D(GridPoint2 pointA,   // start point of line
                                               GridPoint2 pointB,   // end point of line
                                               GridPoint2 pointC) { // point for distance
        // Area divided by base length gives the perpendicular distance to the infinite line
        // through A and B. With A(0,0), B(4,0) and C(1,3) the cross product is 12 and AB is 4,
        // giving 3; A equal to B divides by zero.
        double dist = crossProduct(pointA, pointB, pointC) / distance(pointA, pointB);
        return Math.abs(dist);
    }

    /**
     * Each difference is cut to int before the absolute value, so (1.9, 0) against (0, 0) gives 1,
     * not 2.
     */
    public static int manhattanDst(Vector2 pos1, Vector2 pos2) {
        int x = (int) (pos1.x - pos2.x);
        int y = (int) (pos1.y - pos2.y);
        x = x < 0 ? x * -1 : x;
        y = y < 0 ? y * -1 : y;
        return x + y;
    }

    /**
     * Return smooth value from 0.0 - 1.0 range.
     * <p>
     * Interpolation (5th degree polynomial) function
     */
    public static float smoothstep(float from, float to, float t) {
        // t is first mapped to [0, 1] relative to from and to, then 6t^5 - 15t^4 + 10t^3 is taken;
        // t = 0.5 gives 0.125 * (0.5 * -12 + 10) = 0.5.
        t = MathUtils.clamp((t - from) / (to - from), 0.0F, 1.0F);
        return t * t * t * (t * (t * 6.0F - 15.0F) + 10.0F);
    }

    /**
     * Return inverse smooth value from 0.0 - 1.0 range.
     * <p>
     * Interpolation (5th degree polynomial) function
     */
    public static float inverseSmoothstep(float from, float to, float t) {
        return (1.0F - smoothstep(from, to, t));
    }

    /**
     * Return linear interpolated value between 0.0 - 1.0
     */
    public static float linear(float from, float to, float t) {
        return MathUtils.clamp((t - from) / (to - from), 0.0F, 1.0F);
    }

    /**
     * Return inverse linear interpolated value between 0.0 - 1.0
     */
    public static float inverseLinear(float from, float to, float t) {
        return (1.0F - linear(from, to, t));
    }

    /**
     * This reverses createKeyXYZ; splitting on '_' works for negative numbers, since "1_-2_3"
     * splits into 1, -2 and 3.
     */
    public static Position keyToPosition(String string) {
        String parts[] = string.split("_");
        return new Position(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    public static BoundingBox getBoundingBoxInWorld(BoundingBox boundingBox, Matrix4 transform) {
        Vector3 min = new Vector3();
        Vector3 max = new Vector3();
        boundingBox.getMin(min);
        boundingBox.getMax(max);

        // Only the two stored corners are transformed, and a new box is built from the results.
        min.mul(transform);
        max.mul(transform);
        return new BoundingBox(min, max);
    }

    public static <T> T random(Random random, List<T> elements) {
        // An empty list gives null rather than an exception, so callers must check for it.
        if(elements.isEmpty()) return null;
        return elements.get(random.nextInt(elements.size()));
    }

}
