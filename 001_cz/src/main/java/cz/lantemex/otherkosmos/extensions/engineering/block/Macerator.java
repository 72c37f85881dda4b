/*
 * Defines the macerator, a circuit block whose component is a MaceratorEngine: a resistor that
 * turns its voltage into RPM on each step and pushes progress into the MaceratorSimulation at the
 * same position. An on/off value in the block state switches the top face between the off and on
 * textures. The class also provides PROPERTY_MACERATE, the property key MaceratorWrapper reads to
 * find the item type linked to an item.
 */
package cz.lantemex.otherkosmos.extensions.engineering.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.ConditionalRender;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.circuitsolver.IStepUpdate;
import cz.lantemex.otherkosmos.circuitsolver.components.Resistor;
import cz.lantemex.otherkosmos.extensions.energy.block.types.SimpleComponentBlock;
import cz.lantemex.otherkosmos.extensions.engineering.simulation.MaceratorSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class Macerator extends SimpleComponentBlock implements IBehaviour {
    /**
     * The key is built from MaceratorSimulation's canonical class name plus a suffix, so renaming
     * or moving that class changes the key.
     */
    public static final String PROPERTY_MACERATE = MaceratorSimulation.class.getCanonicalName() + "_MACERATE";

    private final RegionDescriptor offTexture = Assets.Regions.MACERATOR_TOP.descriptor();
    private final RegionDescriptor sideTexture = Assets.Regions.ELECTRICAL_MACHINE_SIDE.descriptor();
    private final RegionDescriptor onTexture = Assets.Regions.MACERATOR_TOP_ON.descriptor();
    private final RegionDescriptor bottomTexture = Assets.Regions.ELECTRICAL_MACHINE_BOTTOM.descriptor();
    private final RegionDescriptor frontTexture = Assets.Regions.ELECTRICAL_MACHINE_FRONT.descriptor();

    private final BlockSideTexture offTextureUvs;
    private final BlockSideTexture textureSUvs;
    private final BlockSideTexture textureFUvs;
    private final BlockSideTexture onTextureUvs;
    private final BlockSideTexture textureBUVs;

    /**
     * MaceratorEngine uses this as its fixed resistance; Kv does not change it.
     */
    public static final int RESISTANCE = 20;

    /**
     * The value stays false until changeOnOffState sets it, and it is held in each block's state
     * rather than in this provider.
     */
    public StateValueProvider<Boolean> onOffState = new StateValueProvider<>(false);

    public Macerator() {
        super();

        textureSUvs = new BlockSideTexture(sideTexture);
        offTextureUvs = new BlockSideTexture(offTexture);
        onTextureUvs = new BlockSideTexture(onTexture);
        textureBUVs = new BlockSideTexture(bottomTexture);
        textureFUvs = new BlockSideTexture(frontTexture);

        orientation = true;
        upright = true;

        // A null state counts as off; when on, only the top face changes, because the wrapper
        // overrides no other face.
        this.blockRender = new ConditionalRender(sb -> sb != null && onOffState.get(sb), new BaseBlockWrapper(this) {
            @Override
            public BlockSideTexture getTopSideTexture() {
                return onTextureUvs;
            }

        });

        // Terminal 0 attaches at the back face and terminal 1 at the bottom face; the other faces
        // get none.
        terminalIndexes.put(Position.Direction.BACK, new Integer[]{0});
        terminalIndexes.put(Position.Direction.BOTTOM, new Integer[]{1});
    }

    @Override
    public BlockSideTexture getFrontSideTexture() {
        return textureFUvs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return offTextureUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureBUVs;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return offTexture;
    }

    /**
     * The provider is updated first and then passed to changeBlockInWorld, so the world stores the
     * block with its new state.
     */
    public void changeOnOffState(IWorld world, BlockProvider blockProvider,Position position, boolean state) {
        onOffState.modify(blockProvider, (sb)-> state);
        world.changeBlockInWorld(position, blockProvider);

    }

    @Override
    public ISimulation createSimulation(Position position) {
        // A new simulation is made for each call; the engine later finds it by this position and
        // class.
        return new MaceratorSimulation(this, position, 1, 1, true);
    }


    @Override
    public Resistor createComponent(WorldBlockProvider block) {
        // Kv is 2500. The engine finds the simulation that runs at its block.
        Resistor c = new MaceratorEngine(2500, null);
        // The position is stored as the engine's user data, and update casts it back to Position
        // for the simulation lookup.
        c.setUserData(block.getPosition());
        return c;
    }

    /**
     * Behaves like the grinder's engine but is bound to MaceratorSimulation. RPM and maxRPM are
     * scratch values rewritten on every update.
     */
    public static class MaceratorEngine extends Resistor implements IStepUpdate {

        private double maxRPM;
        private double RPM;
        private final double Kv;
        // Not saved with the circuit: a loaded engine drives the simulation that runs at its block.
        private transient MaceratorSimulation sim;

        public MaceratorEngine(double Kv, MaceratorSimulation sim) {
            super(RESISTANCE);
            this.Kv = Kv;
            this.sim = sim;
        }

        /**
         * Copies Kv and the cached simulation along with whatever the Resistor copy constructor
         * copies; the RPM fields need no copy, since update overwrites them.
         */
        public MaceratorEngine(MaceratorEngine engine) {
            super(engine);
            this.Kv = engine.Kv;
            this.sim = engine.sim;
        }

        private MaceratorEngine() {
            this(2500, null);
        }

        @Override
        public void update(double time){
            // Lookup is lazy, by position and class; until a simulation exists there, update
            // returns early and tries again on the next step.
            if (sim == null) {
                sim = GameFactory.getInstance().getWorld().getSimulationManager().getSimulation((Position) getUserData(), MaceratorSimulation.class);
            }
            if (sim == null) {
                return;
            }
            // Example with Kv 2500, voltage 10 and time 0.05: RPM is 1250. Without the upgrade it
            // is capped at 800 and adds 0.5; with it, the cap of 1200 leaves 1200, which adds 2.0.
            maxRPM = (sim.hasOverclockerUpgrade()) ? 1200: 800;
            RPM = Kv * getVoltage() * time;
            RPM = Math.min(RPM, maxRPM);
            // Any progress needs more than 500; without the overclocker, the cap of 800 limits
            // every step to 0.5.
            if (RPM > 1100){
                sim.addPercentage(2.0f);
            } else if (RPM > 800){
                sim.addPercentage(1.0f);
            } else if (RPM > 500){
                sim.addPercentage(0.5f);
            }
        }
    }

}
