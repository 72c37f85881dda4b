/*
 * Block type that attaches an ArchitectSimulation to the world position it is given. Blueprints by
 * name, the list of blueprint names and the most recently created simulation are static, so they
 * are shared by every instance of this block. The borders list given to the constructor is passed
 * straight to each simulation it creates.
 */
package cz.lantemex.otherkosmos.extensions.ships.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.construction.ConstructionBlueprint;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.simulation.ArchitectSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArchitectBlockShips extends SingleTextureBlock implements IBehaviour {
    /**
     * Numeric block type id.
     */
    public static final int ID = 521;
    public Position blockPos;
    /**
     * Shared registry of blueprints keyed by name, common to all instances.
     */
    public static HashMap<String, ConstructionBlueprint> blueprints =
            new HashMap<String, ConstructionBlueprint>();
    public List<Position> borders;
    /**
     * Blueprint names kept separately from the map; getBlueprintNames reads from this list, not
     * from the map keys.
     */
    public static List<String> blueprintNames = new ArrayList<>();

    /**
     * Holds only the last simulation created; each call to createSimulation replaces it.
     */
    public static ArchitectSimulation simulation;

    /**
     * Leaves borders null, and that null is what createSimulation then passes on.
     */
    public ArchitectBlockShips() {
        super(Assets.Regions.ARCHITECT_BOATS.descriptor());
        this.stateless = false;
        this.orientation = true;
        this.upright = true;
        hitable = false;
    }

    public ArchitectBlockShips(List<Position> borders) {
        super(Assets.Regions.ARCHITECT_BOATS.descriptor());
        this.borders = borders;
        this.stateless = false;
        this.orientation = true;
        this.upright = true;
        hitable = false;
    }

    @Override
    protected BlockProvider onPlaced(IWorld world, Position position, byte orientationStateValue) {
        BlockProvider blockProvider = super.onPlaced(world, position, orientationStateValue);
        return blockProvider;
    }

    @Override
    public ISimulation createSimulation(Position position) {
        // The last argument is always 1 here.
        simulation = new ArchitectSimulation(this, position, borders, 1);
        return simulation;
    }

    public static String[] getBlueprintNames() {
        // Returns a new array copy of the list; an empty list gives an empty array.
        String[] names = blueprintNames.toArray(new String[blueprintNames.size()]);
        return names;
    }
}
