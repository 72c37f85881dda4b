package cz.lantemex.otherkosmos.map.structures.template;

import cz.lantemex.otherkosmos.map.structures.StructureEntrance;

/**
 * A single entrance point on a structure, expressed in local (0-based) tile coordinates
 * of the structure template.
 *
 * <p>At generation time {@link TemplateBasedStructure#getEntrances} converts these into
 * absolute world-space {@link cz.lantemex.otherkosmos.map.structures.StructureEntrance} objects.
 */
public class TemplateEntrance {

    /** Local X within the structure. */
    private final int localX;
    /** Local Y of the door opening. */
    private final int localY;
    /** Local Z within the structure. */
    private final int localZ;
    /**
     * Facing in template space; getEntrances rotates it to world facing.
     */
    private final StructureEntrance.Direction direction;

    /**
     * Coordinates are 0-based template tiles and are not range-checked against the template size.
     */
    public TemplateEntrance(int localX, int localY, int localZ, StructureEntrance.Direction direction) {
        this.localX    = localX;
        this.localY    = localY;
        this.localZ    = localZ;
        this.direction = direction;
    }

    public int getLocalX() { return localX; }
    public int getLocalY() { return localY; }
    public int getLocalZ() { return localZ; }
    public StructureEntrance.Direction getDirection() { return direction; }
}
