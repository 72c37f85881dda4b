package cz.lantemex.otherkosmos.terrain;

import java.util.Random;

/**
 * Simplex noise (Ken Perlin's simplex grid, as laid out by Stefan Gustavson) over a permutation
 * table shuffled by the seed, summed over octaves. Results lie in <-1,1>.
 */
public class SimplexNoise {

    /**
     * These are twelve directions to the edge midpoints of a cube; the 2D corner uses only the
     * first two components.
     */
    private static final int[][] GRAD3 = {{1, 1, 0}, {-1, 1, 0}, {1, -1, 0}, {-1, -1, 0},
            {1, 0, 1}, {-1, 0, 1}, {1, 0, -1}, {-1, 0, -1},
            {0, 1, 1}, {0, -1, 1}, {0, 1, -1}, {0, -1, -1}};
    /**
     * These skew and unskew factors map input onto the square grid and back; F3 and G3 are the 3D
     * pair.
     */
    private static final double F2 = 0.5 * (Math.sqrt(3.0) - 1.0);
    private static final double G2 = (3.0 - Math.sqrt(3.0)) / 6.0;
    private static final double F3 = 1.0 / 3.0;
    private static final double G3 = 1.0 / 6.0;

    /**
     * The shuffled 0..255 written twice, so indexes up to 511 need no wrapping.
     */
    private final int[] perm = new int[512];

    public SimplexNoise() {
        seed(0);
    }

    /**
     * Shuffles the permutation table; the same seed always gives the same noise.
     */
    public void seed(int seed) {
        int[] p = new int[256];
        for (int i = 0; i < 256; i++) {
            p[i] = i;
        }
        Random random = new Random(seed);
        // This is a Fisher-Yates shuffle driven by java.util.Random, so the table depends on the
        // seed alone.
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int tmp = p[i];
            p[i] = p[j];
            p[j] = tmp;
        }
        // The second half repeats the first, so perm[i] == perm[i + 256].
        for (int i = 0; i < 512; i++) {
            perm[i] = p[i & 255];
        }
    }

    /**
     * Sums the octaves: each one doubles the frequency and multiplies the amplitude by
     * persistence. The sum is divided by the total amplitude, so it stays in <-1,1>.
     */
    public float generate2D(int octaves, float x, float y, float persistence, float frequency) {
        // For example, 3 octaves at persistence 0.5 have amplitudes 1, 0.5 and 0.25 (total 1.75)
        // at frequencies f, 2f and 4f.
        double total = 0;
        double amplitude = 1;
        double maxAmplitude = 0;
        double freq = frequency;
        for (int i = 0; i < octaves; i++) {
            total += noise(x * freq, y * freq) * amplitude;
            maxAmplitude += amplitude;
            amplitude *= persistence;
            freq *= 2;
        }
        // With octaves of 0, this is 0/0, which is NaN.
        return (float) (total / maxAmplitude);
    }

    /**
     * 3D counterpart of generate2D.
     */
    public float generate3D(int octaves, float x, float y, float z, float persistence, float frequency) {
        double total = 0;
        double amplitude = 1;
        double maxAmplitude = 0;
        double freq = frequency;
        for (int i = 0; i < octaves; i++) {
            total += noise(x * freq, y * freq, z * freq) * amplitude;
            maxAmplitude += amplitude;
            amplitude *= persistence;
            freq *= 2;
        }
        return (float) (total / maxAmplitude);
    }

    private double noise(double xin, double yin) {
        // Skew to find the simplex cell, then take the contributions of its three corners.
        double s = (xin + yin) * F2;
        // fastFloor is used instead of a cast, so negative coordinates land in the right cell.
        int i = fastFloor(xin + s);
        int j = fastFloor(yin + s);
        double t = (i + j) * G2;
        double x0 = xin - (i - t);
        double y0 = yin - (j - t);
        // This picks the lower or upper triangle: the middle corner is (1,0) when x0 > y0, else
        // (0,1).
        int i1 = x0 > y0 ? 1 : 0;
        int j1 = 1 - i1;
        double x1 = x0 - i1 + G2;
        double y1 = y0 - j1 + G2;
        double x2 = x0 - 1.0 + 2.0 * G2;
        double y2 = y0 - 1.0 + 2.0 * G2;
        // Only the low 8 bits index the table, and the nested lookup stays within 511 because perm
        // values are at most 255 and the offset at most 1.
        int ii = i & 255;
        int jj = j & 255;
        double n = corner(perm[ii + perm[jj]], x0, y0)
                + corner(perm[ii + i1 + perm[jj + j1]], x1, y1)
                + corner(perm[ii + 1 + perm[jj + 1]], x2, y2);
        // Scales the sum to about <-1,1>.
        return 70.0 * n;
    }

    private double noise(double xin, double yin, double zin) {
        double s = (xin + yin + zin) * F3;
        int i = fastFloor(xin + s);
        int j = fastFloor(yin + s);
        int k = fastFloor(zin + s);
        double t = (i + j + k) * G3;
        double x0 = xin - (i - t);
        double y0 = yin - (j - t);
        double z0 = zin - (k - t);
        // The order of the offsets decides which of the six tetrahedra holds the point.
        int i1, j1, k1, i2, j2, k2;
        if (x0 >= y0) {
            if (y0 >= z0) {
                i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 1; k2 = 0;
            } else if (x0 >= z0) {
                i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 0; k2 = 1;
            } else {
                i1 = 0; j1 = 0; k1 = 1; i2 = 1; j2 = 0; k2 = 1;
            }
        } else {
            if (y0 < z0) {
                i1 = 0; j1 = 0; k1 = 1; i2 = 0; j2 = 1; k2 = 1;
            } else if (x0 < z0) {
                i1 = 0; j1 = 1; k1 = 0; i2 = 0; j2 = 1; k2 = 1;
            } else {
                i1 = 0; j1 = 1; k1 = 0; i2 = 1; j2 = 1; k2 = 0;
            }
        }
        // The nested lookup stays within 511 here too: 255 + 1 + 255.
        int ii = i & 255;
        int jj = j & 255;
        int kk = k & 255;
        double n = corner(perm[ii + perm[jj + perm[kk]]], x0, y0, z0)
                + corner(perm[ii + i1 + perm[jj + j1 + perm[kk + k1]]], x0 - i1 + G3, y0 - j1 + G3, z0 - k1 + G3)
                + corner(perm[ii + i2 + perm[jj + j2 + perm[kk + k2]]], x0 - i2 + 2.0 * G3, y0 - j2 + 2.0 * G3, z0 - k2 + 2.0 * G3)
                + corner(perm[ii + 1 + perm[jj + 1 + perm[kk + 1]]], x0 - 1.0 + 3.0 * G3, y0 - 1.0 + 3.0 * G3, z0 - 1.0 + 3.0 * G3);
        return 32.0 * n;
    }

    /**
     * Contribution of one 2D simplex corner: the gradient picked by hash dotted with the offset,
     * faded out with distance.
     */
    private double corner(int hash, double x, double y) {
        // hash is in 0..255, so % 12 is never negative; because 256 = 21 * 12 + 4, the first four
        // gradients come up 22 times and the rest 21.
        int[] g = GRAD3[hash % 12];
        // A corner farther than sqrt(0.5) adds nothing; inside that radius the falloff is (0.5 -
        // d²)⁴.
        double t = 0.5 - x * x - y * y;
        if (t < 0) {
            return 0;
        }
        t *= t;
        return t * t * (g[0] * x + g[1] * y);
    }

    private double corner(int hash, double x, double y, double z) {
        int[] g = GRAD3[hash % 12];
        // The 3D radius is sqrt(0.6), with the same fourth-power falloff.
        double t = 0.6 - x * x - y * y - z * z;
        if (t < 0) {
            return 0;
        }
        t *= t;
        return t * t * (g[0] * x + g[1] * y + g[2] * z);
    }

    private static int fastFloor(double x) {
        // The cast truncates toward zero, so -1.5 becomes -1 and is corrected to -2; 1.5 and -2.0
        // are returned as 1 and -2.
        int xi = (int) x;
        return x < xi ? xi - 1 : xi;
    }
}
