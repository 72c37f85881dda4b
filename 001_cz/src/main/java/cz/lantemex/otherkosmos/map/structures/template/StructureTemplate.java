package cz.lantemex.otherkosmos.map.structures.template;

import cz.lantemex.otherkosmos.block.IBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a complete structure template loaded from a .structure file.
 * Contains all the information needed to generate a structure.
 */
public class StructureTemplate {

    private final String name;
    private final int width;
    private final int height;
    private final int depth;

    /**
     * Block positions relative to the base (already adjusted for 1-block foundation)
     * Key format: "x_y_z" (e.g. "0_1_0")
     * Value: Block class to instantiate
     */
    private final Map<String, Class<? extends IBlock>> relativeBlocks;

    /**
     * Entrance definitions parsed from ENTRANCE: lines, in local space.
     */
    private final List<TemplateEntrance> entrances;

    public StructureTemplate(String name, int width, int height, int depth,
                             Map<String, Class<? extends IBlock>> relativeBlocks,
                             List<TemplateEntrance> entrances) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.depth = depth;
        // Defensive copies here and in both getters keep the template immutable, even though one
        // instance is shared through the loader cache.
        this.relativeBlocks = new HashMap<>(relativeBlocks);
        this.entrances = new ArrayList<>(entrances);
    }

    public Map<String, Class<? extends IBlock>> getRelativeBlocks() {
        // Every call allocates a fresh map, so callers looping over many placements should fetch
        // it once.
        return new HashMap<>(relativeBlocks);
    }

    public List<TemplateEntrance> getEntrances() {
        // Returns a copy; changes made by the caller never reach the shared template.
        return new ArrayList<>(entrances);
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDepth() {
        return depth;
    }

    @Override
    public String toString() {
        return "StructureTemplate{name='" + name + "'"
                + ", " + width + "x" + height + "x" + depth
                + ", blocks=" + relativeBlocks.size()
                + ", entrances=" + entrances.size() + "}";
    }
}
