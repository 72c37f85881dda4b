/*
 * Defines an orientable, opaque block that acts as a 100-ohm resistor between its LEFT (terminal
 * 0) and RIGHT (terminal 1) sides and turns the electrical energy it takes in into furnace
 * progress. createComponent builds a FurnaceResistor tagged with the block position. That
 * resistor's update looks up the crafting workbench of the electric furnace block at the stored
 * position and adds the energy of the step to it. debugInfo reads the same component back by
 * position to print resistance, voltage and current.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.circuitsolver.IStepUpdate;
import cz.lantemex.otherkosmos.circuitsolver.components.Resistor;
import cz.lantemex.otherkosmos.crafting.CraftingWorkbench;
import cz.lantemex.otherkosmos.crafting.CraftingWorkbenchesController;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.block.crafting.ElectricFurnaceWorkbench;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.ComponentBlockSimulation;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Position;

public class ElectricFurnaceBlock extends SimpleComponentBlock implements IComponentBlock {

    /**
     * Resistance given to every FurnaceResistor; with 10 V across it the current is 0.1 A and the
     * power 1 W.
     */
    public static final float RESISTANCE = 100 /*Ohm*/;

    protected BlockSideTexture frontTextureUVs;
    protected BlockSideTexture backTextureUVs;
    protected BlockSideTexture topBottomTextureUVs;
    protected BlockSideTexture sideTextureUVs;

    protected RegionDescriptor hudIcon;

    public ElectricFurnaceBlock() {
        super();

        blockRender =
            new BlockRender();

        opacity = 1;

        orientation = true;
        upright = false;

        tileColor = Color.WHITE;

        frontTextureUVs       = new BlockSideTexture(Assets.Regions.ELECTRIC_FURNACE_FRONT.descriptor());
        backTextureUVs        = new BlockSideTexture(Assets.Regions.ELECTRIC_FURNACE_BACK.descriptor());
        topBottomTextureUVs   = new BlockSideTexture(Assets.Regions.ELECTRIC_FURNACE_TOP.descriptor());
        sideTextureUVs        = new BlockSideTexture(Assets.Regions.ELECTRIC_FURNACE_SIDE.descriptor());
        hudIcon     = Assets.Regions.ELECTRIC_FURNACE_FRONT.descriptor();

        // Only LEFT and RIGHT carry terminals; front, back, top and bottom have none.
        terminalIndexes.put(
            Position.Direction.LEFT,
            new Integer[] { 0 }
        );

        terminalIndexes.put(
            Position.Direction.RIGHT,
            new Integer[] { 1 }
        );
    }

    @Override
    public Resistor createComponent(WorldBlockProvider block) {
        // The declared type is Resistor, but the instance is the FurnaceResistor subclass, which
        // adds the heating in update. The position set as user data is the key that update uses to
        // find the workbench.
        Resistor c = new FurnaceResistor();
        c.setUserData(block.getPosition());
        return c;
    }

    @Override
    public void debugInfo(Position position, DebugItem debugItem) {
        // The component is read and printed only when one has been created for the position.
        Resistor resistor = (Resistor) ComponentBlockSimulation.getComponent(position);
        if (resistor == null) {
            return;
        }

        debugItem.printLine("R = ", resistor.resistance);
        debugItem.printLine("V = ", resistor.getVoltage());
        debugItem.printLine("I = ", resistor.getCurrent());
    }

    @Override
    public BlockSideTexture getFrontSideTexture() {
        return frontTextureUVs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return backTextureUVs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return sideTextureUVs;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return sideTextureUVs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return topBottomTextureUVs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return topBottomTextureUVs;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return hudIcon;
    }

    /**
     * Resistor that also implements IStepUpdate, linking its electrical state to the furnace
     * workbench at the Position held as its user data.
     */
    public static class FurnaceResistor extends Resistor implements IStepUpdate {

        public FurnaceResistor() {
            super(RESISTANCE);
        }

        /**
         * Copy constructor that only delegates to Resistor's copy constructor; the subclass adds
         * no fields to copy.
         */
        public FurnaceResistor(FurnaceResistor resistor) {
            super(resistor);
        }

        @Override
        public void update(double deltaT){
            // The workbench is looked up again on each call, using the registered
            // ElectricFurnaceBlock instance and the user data cast to Position, so the user data
            // must be a Position.
            CraftingWorkbench wb = CraftingWorkbenchesController.getBlockWorkbench(
                BlockAndItemRegister.getInstance().getBlockByClass(ElectricFurnaceBlock.class),
                (Position) getUserData());

            // Only an ElectricFurnaceWorkbench receives heat; a null or other workbench fails
            // instanceof and is skipped. The energy is V*I*deltaT, e.g. 10 V and 0.1 A over 0.5 s
            // give 0.5, added as a percentage after narrowing to float.
            if(wb instanceof ElectricFurnaceWorkbench){
                double heat = getVoltage() * getCurrent() * deltaT;
                ((ElectricFurnaceWorkbench) wb).addPercentage((float) heat);
            }
        }
    }
}
