/*
 * Turns a loaded StructureTemplate into world blocks and entrances around a base point. The
 * constructor copies the template's size into the inherited width, height and depth fields.
 * generate, getEntrances and canGenerate then use these to centre the template on baseX and baseZ
 * by subtracting half the width and depth. generate resolves each template cell to a registered
 * block, adds a stone foundation and rotates the result, and getEntrances applies the same
 * centring and rotation to door points. With a null template every method returns an empty result
 * or false.
 */
package cz.lantemex.otherkosmos.map.structures.template;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.map.structures.Structure;
import cz.lantemex.otherkosmos.map.structures.StructureEntrance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Structure whose geometry is fully described by a {@link StructureTemplate}.
 *
 * <p>To create a new structure type, subclass this and pass a template to the super constructor,
 * loading it via {@link StructureTemplateLoader}:
 * <pre>
 *   public class TempleStructure extends TemplateBasedStructure {
 *       public TempleStructure() {
 *           super(StructureTemplateLoader.loadFromClasspath("Temple.structure"));
 *       }
 *   }
 * </pre>
 * Block types from the template are resolved through {@link BlockAndItemRegister}.
 * A stone foundation is added automatically.
 */
public class TemplateBasedStructure extends Structure {

    /**
     * May be null; each overriding method checks it before using it.
     */
    private final StructureTemplate template;

    public TemplateBasedStructure(StructureTemplate template) {
        this.template = template;
        if (template != null) {
            this.width = template.getWidth();
            this.height = template.getHeight();
            this.depth = template.getDepth();
        } else {
            System.err.println("TemplateBasedStructure: null template in " + getClass().getSimpleName()
                    + " – structure will not generate");
            // A 1x1x1 footprint keeps the inherited size fields usable even though nothing will be
            // built.
            this.width = 1; this.height = 1; this.depth = 1;
        }
    }

    @Override
    public Map<String, IBlock> generate(int baseX, int baseY, int baseZ) {
        if (template == null) return new HashMap<>();

        Map<String, IBlock> blocks = new HashMap<>();
        BlockAndItemRegister register = BlockAndItemRegister.getInstance();
        // Centres the footprint on the base: with width 5, offsetX is 2, so template x 0..4 maps
        // to baseX-2..baseX+2; with width 4, x 0..3 maps to baseX-2..baseX+1.
        int offsetX = width / 2;
        int offsetZ = depth / 2;

        for (Map.Entry<String, Class<? extends IBlock>> entry : template.getRelativeBlocks().entrySet()) {
            // Template keys are read as x_y_z integers; y is added to baseY without a shift, so
            // template layer 0 sits at baseY.
            String[] parts = entry.getKey().split("_");
            int relX = Integer.parseInt(parts[0]);
            int relY = Integer.parseInt(parts[1]);
            int relZ = Integer.parseInt(parts[2]);
            int worldX = baseX + (relX - offsetX);
            int worldY = baseY + relY;
            int worldZ = baseZ + (relZ - offsetZ);
            IBlock block = register.getBlockByClass(entry.getValue());
            // Block classes the register does not resolve are dropped silently.
            if (block != null) blocks.put(generateKey(worldX, worldY, worldZ), block);
        }

        // Stone foundation under the structure
        IBlock foundationBlock = register.getBlockByClass(StoneBlock.class);
        if (foundationBlock != null) {
            // putAll runs after the template loop, so a foundation entry replaces any template
            // block at the same key.
            blocks.putAll(buildFoundation(baseX, baseY, baseZ, width, depth, foundationBlock));
        }

        // Apply the rotation chosen for this position
        Structure.Rotation rotation = getRotationForPosition(baseX, baseZ);
        // Rotation runs last so the foundation turns with the building; getEntrances asks for the
        // rotation at the same position.
        blocks = rotateBlocks(blocks, baseX, baseZ, rotation);

        return blocks;
    }

    @Override
    public List<StructureEntrance> getEntrances(int baseX, int baseY, int baseZ) {
        if (template == null) return java.util.Collections.emptyList();
        List<TemplateEntrance> localEntrances = template.getEntrances();
        if (localEntrances.isEmpty()) return java.util.Collections.emptyList();

        List<StructureEntrance> worldEntrances = new ArrayList<>(localEntrances.size());
        int offsetX = width / 2;
        int offsetZ = depth / 2;
        Structure.Rotation rotation = getRotationForPosition(baseX, baseZ);

        for (TemplateEntrance te : localEntrances) {
            // Local coords are 0-based template tile coords; convert to center-relative
            int relX = te.getLocalX() - offsetX;
            int relZ = te.getLocalZ() - offsetZ;
            // Apply the same rotation matrix as rotateBlocks does
            int rotatedRelX, rotatedRelZ;
            // Example with ROT_90: a centre-relative point (2, 1) becomes (1, -2); ROT_180 turns
            // it into (-2, -1).
            switch (rotation) {
                case ROT_90:  rotatedRelX = relZ;  rotatedRelZ = -relX; break;
                case ROT_180: rotatedRelX = -relX; rotatedRelZ = -relZ; break;
                case ROT_270: rotatedRelX = -relZ; rotatedRelZ = relX;  break;
                default:      rotatedRelX = relX;  rotatedRelZ = relZ; break;
            }
            worldEntrances.add(new StructureEntrance(
                    baseX + rotatedRelX,
                    baseY + te.getLocalY(),
                    baseZ + rotatedRelZ,
                    te.getDirection().rotate(rotation)));
        }
        return worldEntrances;
    }

    @Override
    public boolean canGenerate(int baseX, int baseY, int baseZ) {
        if (template == null) return false;
        if (baseY <= World.WATER_LEVEL) return false;

        IBlock centerBlock = GameFactory.getInstance().getWorld()
                .getBlockAtWorldPosition(new Position(baseX, baseY, baseZ)).getBlock();
        // The base block itself must be solid ground: a missing, hollow, fluid or vegetation block
        // rejects the spot.
        if (centerBlock == null || centerBlock.isHollow() || centerBlock.isFluid() || centerBlock.isVegetation())
            return false;

        // Scans the centre column from one above the base to height+1, one layer past the top; any
        // block that is neither hollow nor vegetation, fluids included, rejects the spot.
        for (int y = 1; y <= height + 1; y++) {
            IBlock b = GameFactory.getInstance().getWorld()
                    .getBlockAtWorldPosition(new Position(baseX, baseY + y, baseZ)).getBlock();
            if (b != null && !b.isHollow() && !b.isVegetation()) return false;
        }

        int hw = width / 2, hd = depth / 2;
        // When width and depth are both under 2, every corner falls on the centre column already
        // checked, so the corner scan is skipped.
        if (hw > 0 || hd > 0) {
            int[][] corners = { {hw, hd}, {-hw, hd}, {hw, -hd}, {-hw, -hd} };
            for (int[] c : corners) {
                int cx = baseX + c[0], cz = baseZ + c[1];
                for (int y = baseY + 1; y <= baseY + height; y++) {
                    IBlock cb = GameFactory.getInstance().getWorld()
                            .getBlockAtWorldPosition(new Position(cx, y, cz)).getBlock();
                    // Corner columns are looser than the centre: fluid and vegetation are allowed,
                    // and the scan stops at baseY+height.
                    if (cb != null && !cb.isHollow() && !cb.isFluid() && !cb.isVegetation()) return false;
                }
            }
        }
        return true;
    }

    public StructureTemplate getTemplate() {
        return template;
    }
}
