/*
 * Gives a fixed repeating test pattern: a point gets terrain value 255 and weight 100 when it lies
 * in the upper half of both its x period and its y period, and value 138 with weight 0 everywhere
 * else.
 */
package cz.lantemex.otherkosmos.terrain.terrainTypes;

public class TemplateValueTerrainType implements ITerrainType {

    private final int intervalX;
    private final int intervalY;

    public TemplateValueTerrainType(int intervalX, int intervalY) {
        this.intervalX = intervalX;
        this.intervalY = intervalY;
    }

    @Override
    public int getTerrainValue(int x, int y) {
        if (isWithinRepeatingInterval(x, y)) {
            return 255;
        } else {
            return 138;
        }
    }

    @Override
    public int getWeight(int x, int y) {
        return isWithinRepeatingInterval(x, y) ? 100 : 0;
    }

    /**
     * Each axis repeats every twice its interval, and Java's % keeps the sign of x, so negative
     * remainders are shifted up: with intervalX 4, x = -3 gives -3, then 5, which lies in [4, 8).
     * A zero interval makes % throw ArithmeticException.
     */
    private boolean isWithinRepeatingInterval(int x, int y) {
        // Výpočet zbytku při dělení počtem intervalů
        int modX = x % (2 * intervalX);
        int modY = y % (2 * intervalY);

        // Úprava negativních hodnot
        if (modX < 0) {
            modX += 2 * intervalX;
        }
        if (modY < 0) {
            modY += 2 * intervalY;
        }

        // Kontrola, zda jsou oba zbytky v daném intervalu
        return (modX >= intervalX && modX < 2 * intervalX) &&
                (modY >= intervalY && modY < 2 * intervalY);
    }
}
