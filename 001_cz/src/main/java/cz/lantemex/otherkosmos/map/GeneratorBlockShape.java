/*
 * Stamps fixed block structures into the world by writing one cell at a time through the world's
 * changeBlockInWorld. The two logo builders anchor an axis-aligned box at a given point and fill
 * it with primitive shapes: solid boxes, spheres, axis-aligned cylinders and wedge-shaped prisms.
 * A primitive overwrites whatever is already in a cell, so each builder depends on call order: air
 * shapes carve holes and later coloured shapes refill them. Block types come from the shared
 * BlockAndItemRegister instance, and each written cell gets its own BlockProvider.
 */
package cz.lantemex.otherkosmos.map;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.CSDarkBlueBlock;
import cz.lantemex.otherkosmos.block.types.CSGrayBlock;
import cz.lantemex.otherkosmos.block.types.CSLightBlueBlock;
import cz.lantemex.otherkosmos.block.types.CSOrangeBlock;
import cz.lantemex.otherkosmos.block.types.CSYellowBlock;
import cz.lantemex.otherkosmos.block.types.SWIBlueBlock;
import cz.lantemex.otherkosmos.block.types.SWIOrangeBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;

public class GeneratorBlockShape {
    public static void generateSWILogo(float x, float y, float z, float myX, float myY, float myZ) {
        Vector3 logoSize = new Vector3(40, 40, 40);
        Vector3 logoBoxMin = new Vector3();
        Vector3 logoBoxMax = new Vector3();

        // The box grows away from the reference point on x and z. With x=10 and myX=0 it spans
        // 10..50, and with x=10 and myX=20 it spans -30..10. On y it always grows upward from y.
        if (x > myX) {
            logoBoxMin.x = x;
            logoBoxMax.x = x + logoSize.x;
        } else {
            logoBoxMax.x = x;
            logoBoxMin.x = x - logoSize.x;
        }
        logoBoxMin.y = y;
        logoBoxMax.y = y + logoSize.y;
        if (z > myZ) {
            logoBoxMin.z = z;
            logoBoxMax.z = z + logoSize.z;
        } else {
            logoBoxMax.z = z;
            logoBoxMin.z = z - logoSize.z;
        }

        SWIOrangeBlock swiOrangeBlock = BlockAndItemRegister.getInstance().getBlockByClass(SWIOrangeBlock.class);
        AirBlock airBlock = BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
        SWIBlueBlock swiBlueBlock = BlockAndItemRegister.getInstance().getBlockByClass(SWIBlueBlock.class);

        // The orange core spans offsets 7..33 on each axis, and insertBlock's inclusive bounds
        // make it 27 cells wide.
        insertBlock(new Vector3(logoBoxMin).add(7), new Vector3(logoBoxMax).sub(7), swiOrangeBlock);

        // These are the eight corners of the core, since max-7 equals min+33 when the box is 40
        // wide. Radius-9 air bites off each corner before the smaller blue spheres refill it.
        insertSphere(new Vector3(logoBoxMin).add(7), 9, airBlock);
        insertSphere(new Vector3(logoBoxMin).add(7, 33, 33), 9, airBlock);
        insertSphere(new Vector3(logoBoxMin).add(33, 7, 33), 9, airBlock);
        insertSphere(new Vector3(logoBoxMin).add(33, 33, 7), 9, airBlock);

        insertSphere(new Vector3(logoBoxMax).sub(7), 9, airBlock);
        insertSphere(new Vector3(logoBoxMax).sub(7, 33, 33), 9, airBlock);
        insertSphere(new Vector3(logoBoxMax).sub(33, 7, 33), 9, airBlock);
        insertSphere(new Vector3(logoBoxMax).sub(33, 33, 7), 9, airBlock);

        // This runs after the air spheres so that blue overwrites the air. Radius 7 against radius
        // 9 leaves a shell of air about two cells thick around each ball.
        insertSphere(new Vector3(logoBoxMin).add(7), 7, swiBlueBlock);
        insertSphere(new Vector3(logoBoxMin).add(7, 33, 33), 7, swiBlueBlock);
        insertSphere(new Vector3(logoBoxMin).add(33, 7, 33), 7, swiBlueBlock);
        insertSphere(new Vector3(logoBoxMin).add(33, 33, 7), 7, swiBlueBlock);

        insertSphere(new Vector3(logoBoxMax).sub(7), 7, swiBlueBlock);
        insertSphere(new Vector3(logoBoxMax).sub(7, 33, 33), 7, swiBlueBlock);
        insertSphere(new Vector3(logoBoxMax).sub(33, 7, 33), 7, swiBlueBlock);
        insertSphere(new Vector3(logoBoxMax).sub(33, 33, 7), 7, swiBlueBlock);

        Vector3 worldPosition = new Vector3(
                logoBoxMin.x + (logoBoxMax.x - logoBoxMin.x) / 2,
                logoBoxMin.y + (logoBoxMax.y - logoBoxMin.y) / 2,
                logoBoxMin.z + (logoBoxMax.z - logoBoxMin.z) / 2
        );

        // Six radius-6 tunnels run from the centre, min+20, along each axis direction, 20 disks
        // each. They reach the box faces and hollow the core before the blue centre sphere is
        // placed last.
        insertCylinder(worldPosition, 6, 0, 1, 0, 20, airBlock);
        insertCylinder(worldPosition, 6, 0, -1, 0, 20, airBlock);
        insertCylinder(worldPosition, 6, 1, 0, 0, 20, airBlock);
        insertCylinder(worldPosition, 6, -1, 0, 0, 20, airBlock);
        insertCylinder(worldPosition, 6, 0, 0, 1, 20, airBlock);
        insertCylinder(worldPosition, 6, 0, 0, -1, 20, airBlock);

        insertSphere(worldPosition, 4, swiBlueBlock);
    }

    public static void generateCSLogo(float x, float y, float z, float myX, float myY, float myZ) {
        Vector3 logoSize = new Vector3(20, 34, 4);
        Vector3 logoBoxMin = new Vector3();
        Vector3 logoBoxMax = new Vector3();

        if (x > myX) {
            logoBoxMin.x = x;
            logoBoxMax.x = x + logoSize.x;
        } else {
            logoBoxMax.x = x;
            logoBoxMin.x = x - logoSize.x;
        }
        logoBoxMin.y = y;
        logoBoxMax.y = y + logoSize.y;
        if (z > myZ) {
            logoBoxMin.z = z;
            logoBoxMax.z = z + logoSize.z;
        } else {
            logoBoxMax.z = z;
            logoBoxMin.z = z - logoSize.z;
        }

        CSYellowBlock csYellowBlock = BlockAndItemRegister.getInstance().getBlockByClass(CSYellowBlock.class);
        CSOrangeBlock csOrangeBlock = BlockAndItemRegister.getInstance().getBlockByClass(CSOrangeBlock.class);
        CSDarkBlueBlock csDarkBlueBlock = BlockAndItemRegister.getInstance().getBlockByClass(CSDarkBlueBlock.class);
        CSGrayBlock csGrayBlock = BlockAndItemRegister.getInstance().getBlockByClass(CSGrayBlock.class);
        CSLightBlueBlock csLightBlueBlock = BlockAndItemRegister.getInstance().getBlockByClass(CSLightBlueBlock.class);

        // Each piece is placed by offsets from logoBoxMin, and the bounds are inclusive, so
        // (0,0,0)..(7,3,4) fills 8x4x5 cells.
        insertBlock(logoBoxMin, new Vector3(logoBoxMin).add(7, 3, 4), csYellowBlock);

        insertBlock(new Vector3(logoBoxMin).add(0, 4, 0), new Vector3(logoBoxMin).add(4, 7, 4), csYellowBlock);

        // Consecutive prisms overlap in y (8..11 with 10..13, and so on) and alternate the over
        // flag. Where two prisms fill the same cell, the later call's block stays.
        insertXPrism(new Vector3(logoBoxMin).add(0, 8, 0), new Vector3(logoBoxMin).add(4, 11, 4), false, false, csYellowBlock);

        insertXPrism(new Vector3(logoBoxMin).add(0, 10, 0), new Vector3(logoBoxMin).add(4, 13, 4), false, true, csOrangeBlock);

        insertXPrism(new Vector3(logoBoxMin).add(0, 13, 0), new Vector3(logoBoxMin).add(4, 16, 4), false, false, csOrangeBlock);

        insertXPrism(new Vector3(logoBoxMin).add(0, 15, 0), new Vector3(logoBoxMin).add(4, 18, 4), false, true, csDarkBlueBlock);

        insertBlock(new Vector3(logoBoxMin).add(0, 18, 0), new Vector3(logoBoxMin).add(4, 19, 4), csDarkBlueBlock);

        insertBlock(new Vector3(logoBoxMin).add(0, 20, 0), new Vector3(logoBoxMin).add(7, 23, 4), csDarkBlueBlock);

        insertSphere(new Vector3(logoBoxMin).add(4, 29, 2), 5, csLightBlueBlock);

        insertBlock(new Vector3(logoBoxMin).add(11, 0, 0), new Vector3(logoBoxMin).add(14, 3, 4), csGrayBlock);

        insertBlock(new Vector3(logoBoxMin).add(15, 0, 0), new Vector3(logoBoxMin).add(19, 23, 4), csGrayBlock);

        insertBlock(new Vector3(logoBoxMin).add(11, 20, 0), new Vector3(logoBoxMin).add(14, 23, 4), csGrayBlock);
    }

    /**
     * Scans the (2r+1)^3 cube of offsets and keeps only offsets whose length is strictly below
     * radius. For radius 9, (8,0,0) is written but (9,0,0) is skipped, and a radius of 0 or less
     * writes nothing. Each cell goes through the two-argument changeBlockInWorld.
     */
    public static void insertSphere(Vector3 worldPosition, int radius, IBlock blockId) {
        for (int xc = -radius; xc <= radius; xc++) {
            for (int yc = -radius; yc <= radius; yc++) {
                for (int zc = -radius; zc <= radius; zc++) {
                    if (worldPosition.dst(xc + worldPosition.x, yc + worldPosition.y, zc + worldPosition.z) < radius) {
                        GameFactory.getInstance().getWorld().changeBlockInWorld(new Position(worldPosition.x + xc, worldPosition.y + yc, worldPosition.z + zc), new BlockProvider(blockId));
                    }
                }
            }
        }
    }

    /**
     * Bounds are inclusive at both ends and stepping starts at blockMin, so 0..3 writes 0,1,2,3
     * and a min of 0.5 gives 0.5,1.5,2.5. Any axis where max is below min writes nothing.
     */
    public static void insertBlock(Vector3 blockMin, Vector3 blockMax, IBlock blockId) {
        for (float xc = blockMin.x; xc <= blockMax.x; xc++) {
            for (float yc = blockMin.y; yc <= blockMax.y; yc++) {
                for (float zc = blockMin.z; zc <= blockMax.z; zc++) {
                    GameFactory.getInstance().getWorld().changeBlockInWorld(new Position(xc, yc, zc), new BlockProvider(blockId));
                }
            }
        }
    }

    public static void insertCylinder(Vector3 worldPosition, int radius, int directionX, int directionY, int directionZ, int length, IBlock blockId) {
        // Expects a single-axis direction. Axes with zero direction get factor 1 and the moving
        // axis gets 0, so that loop runs only at offset 0. For direction (0,1,0) each disk lies in
        // x and z.
        int diskX = directionX == 0 ? 1 : 0;
        int diskY = directionY == 0 ? 1 : 0;
        int diskZ = directionZ == 0 ? 1 : 0;
        // Disk i sits i cells along the direction, starting at worldPosition itself, so a length
        // of 20 covers offsets 0..19.
        for (int i = 0; i < length; i++) {
            Vector3 diskPos = new Vector3(worldPosition.x + (i * directionX), worldPosition.y + (i * directionY), worldPosition.z + (i * directionZ));
            for (int xc = -radius * diskX; xc <= radius * diskX; xc++) {
                for (int yc = -radius * diskY; yc <= radius * diskY; yc++) {
                    for (int zc = -radius * diskZ; zc <= radius * diskZ; zc++) {
                        if (diskPos.dst(xc + diskPos.x, yc + diskPos.y, zc + diskPos.z) < radius) {
                            GameFactory.getInstance().getWorld().changeBlockInWorld(new Position(diskPos.x + xc, diskPos.y + yc, diskPos.z + zc), new BlockProvider(blockId));
                        }
                    }
                }
            }
        }
    }

    public static void insertXPrism(Vector3 blockMin, Vector3 blockMax, boolean up, boolean over, IBlock blockId) {
        // The slope of the diagonal is height over width, so a width of 4 and a height of 3 give
        // 0.75.
        float k = (blockMax.y - blockMin.y) / (blockMax.x - blockMin.x);
        for (float xc = blockMin.x; xc <= blockMax.x; xc++) {
            for (float yc = blockMin.y; yc <= blockMax.y; yc++) {
                for (float zc = blockMin.z; zc <= blockMax.z; zc++) {
                    float x = xc - blockMin.x;
                    // With up false, x is mirrored so the filled side sits at low x. At offset 0,
                    // x becomes 4, and 4*0.75=3 fills y offsets 0..2. At offset 4, x is 0 and no
                    // cell is filled.
                    if (!up) x = (blockMax.x - blockMin.x) - x;
                    boolean result = (x * k) > yc - blockMin.y;
                    // The over flag flips the test, filling cells on or above the diagonal instead
                    // of strictly below it. Every z layer is treated the same way.
                    if (over) result = !result;
                    if (result) GameFactory.getInstance().getWorld().changeBlockInWorld(new Position(xc, yc, zc), new BlockProvider(blockId));
                }
            }
        }
    }
}
