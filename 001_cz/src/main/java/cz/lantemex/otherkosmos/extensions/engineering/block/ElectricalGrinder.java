/*
 * Defines the electrical grinder as a circuit block whose component is a motor-like resistor of
 * resistance 20 that drives grinding progress. Each block has an on/off value in its state, off by
 * default, which picks the top texture when rendering. For each position, createSimulation makes
 * an ElectricalGrinderSimulation and createComponent makes a GrinderEngine tagged with that
 * position. On each circuit step the engine finds the simulation by position and class, turns its
 * voltage into RPM and adds progress.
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
import cz.lantemex.otherkosmos.extensions.engineering.simulation.ElectricalGrinderSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class ElectricalGrinder  extends SimpleComponentBlock implements IBehaviour {

    private final RegionDescriptor offTexture = Assets.Regions.ELECTRICAL_GRINDER_TOP.descriptor();
    private final RegionDescriptor onTexture = Assets.Regions.ELECTRICAL_GRINDER_TOP_ON.descriptor();
    private final RegionDescriptor sideTexture = Assets.Regions.ELECTRICAL_MACHINE_SIDE.descriptor();
    private final RegionDescriptor bottomTexture = Assets.Regions.ELECTRICAL_MACHINE_BOTTOM.descriptor();
    private final RegionDescriptor frontTexture = Assets.Regions.ELECTRICAL_MACHINE_FRONT.descriptor();

    private final BlockSideTexture onTextureUVs ;
    private final BlockSideTexture offTextureUVs;
    private final BlockSideTexture textureSUVs;
    private final BlockSideTexture textureFUvs;
    private final BlockSideTexture textureBUVs;

    /**
     * The value is read from and written to each block's state through this provider, and stays
     * false until changeOnOffState sets it.
     */
    public StateValueProvider<Boolean> onOffState = new StateValueProvider<>(false);
    private static final int RESISTANCE = 20;

    public ElectricalGrinder() {
        super();

        textureSUVs = new BlockSideTexture(sideTexture);
        offTextureUVs = new BlockSideTexture(offTexture);
        onTextureUVs = new BlockSideTexture(onTexture);
        textureBUVs = new BlockSideTexture(bottomTexture);
        textureFUvs = new BlockSideTexture(frontTexture);

        orientation = true;
        upright = true;

        // The predicate treats a missing state as off; when it holds, rendering uses a wrapper
        // over this block that swaps only the top face for the on texture.
        this.blockRender = new ConditionalRender(sb -> sb != null && onOffState.get(sb), new BaseBlockWrapper(this) {
            @Override
            public BlockSideTexture getTopSideTexture() {
                return onTextureUVs;
            }

        });

        // The component's terminal 0 connects through the back face and terminal 1 through the
        // bottom face; no other face has a terminal here.
        terminalIndexes.put(Position.Direction.BACK, new Integer[]{0});
        terminalIndexes.put(Position.Direction.BOTTOM, new Integer[]{1});
    }

    @Override
    public BlockSideTexture getFrontSideTexture() {
        return textureFUvs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return textureSUVs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return textureSUVs;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return textureSUVs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return offTextureUVs;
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
     * The new state is written into the block provider before the provider is handed to the world,
     * so the world receives the changed block.
     */
    public void changeOnOffState(IWorld world, BlockProvider blockProvider,Position position, boolean state) {
        onOffState.modify(blockProvider, (sb)-> state);
        world.changeBlockInWorld(position, blockProvider);
    }

    @Override
    public Resistor createComponent(WorldBlockProvider blockProvider) {
        // Kv is 2500. Without a simulation yet, the engine finds the one that runs at its block.
        Resistor c =  new GrinderEngine(2500, null);
        // update casts this back to Position to find the simulation, so it must be a Position and
        // must be set before the first step.
        c.setUserData(blockProvider.getPosition());
        return c;
    }

    @Override
    public ISimulation createSimulation(Position position) {
        return new ElectricalGrinderSimulation(this, position, 1, 1, true);
    }

    /**
     * The resistance is always RESISTANCE, whatever Kv is; Kv only scales the speed computed in
     * update. maxRPM and RPM are rewritten on every call and carry nothing between steps.
     */
    public static class GrinderEngine extends Resistor implements IStepUpdate {

        private double maxRPM;
        private final double Kv;
        private double RPM;

        // Not saved with the circuit: a loaded engine drives the simulation that runs at its block.
        transient ElectricalGrinderSimulation sim;

        public GrinderEngine(double Kv, ElectricalGrinderSimulation sim) {
            super(RESISTANCE);
            this.Kv = Kv;
            this.sim = sim;
        }

        public GrinderEngine(GrinderEngine engine) {
            super(engine);
            this.Kv = engine.Kv;
            this.sim = engine.sim;
        }

        /**
         * Uses the same Kv as createComponent and no simulation; the simulation is resolved later
         * by position.
         */
        private GrinderEngine() {
            this(2500, null);
        }

        @Override
        public void update(double time){
            // The simulation is looked up once and then cached; while none exists at the position,
            // each step tries again and does nothing.
            if (sim == null) {
                sim = GameFactory.getInstance().getWorld().getSimulationManager().getSimulation((Position) getUserData(), ElectricalGrinderSimulation.class);
            }
            if (sim == null) {
                return;
            }
            // Without the overclocker the cap is 800, so the 1.0 and 2.0 tiers, which need more
            // than 800, are only reached with the upgrade.
            maxRPM = (sim.hasOverclockerUpgrade()) ? 1200: 800;
            // Example with Kv 2500, voltage 12 and time 0.03: RPM is 900. Capped at 800 without
            // the upgrade, it adds 0.5; with the upgrade it stays 900 and adds 1.0. Zero or
            // negative voltage adds nothing.
            RPM = Kv * getVoltage() * time;
            RPM = Math.min(RPM, maxRPM);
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
