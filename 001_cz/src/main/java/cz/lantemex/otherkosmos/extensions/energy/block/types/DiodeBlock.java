/*
 * Defines a two-terminal block that puts a diode into the circuit simulation. The constructor sets
 * a see-through, orientable render shape and maps the FRONT side to terminal index 0 and the BACK
 * side to index 1. createComponent then builds a fresh Diode tagged with the block's position, and
 * debugInfo later finds that same component again through ComponentBlockSimulation by that
 * position. Front and back share one texture, while the other four sides each get their own.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.circuitsolver.AbstractNode;
import cz.lantemex.otherkosmos.circuitsolver.components.Diode;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.ComponentBlockSimulation;
import cz.lantemex.otherkosmos.map.Position;

public class DiodeBlock extends SimpleComponentBlock implements IComponentBlock {


    protected BlockSideTexture topTextureUVs;
    protected BlockSideTexture bottomTextureUVs;
    protected BlockSideTexture leftTextureUVs;
    protected BlockSideTexture rightTextureUVs;
    protected BlockSideTexture frontBackTextureUVs;

    protected RegionDescriptor hudIcon;

    /**
     * Runs after super(), so these assignments replace whatever the superclass constructor left in
     * blockRender, tileColor, opacity and the orientation flags.
     */
    public DiodeBlock() {
        super();

        blockRender =
            new BlockRender(
                0.5f,
                0.5f,
                1,
                true
            );

        tileColor = Color.WHITE;

        opacity = 0f;

        orientation = true;
        upright = false;

        // Top, left and right use the same DIODE_SIDE region with different second arguments (2,
        // 3, 1), bottom uses the one-argument form, and front and back use the separate
        // DIODE_TOPBOTTOM region.
        topTextureUVs = new BlockSideTexture(Assets.Regions.DIODE_SIDE.descriptor(), 2);
        bottomTextureUVs = new BlockSideTexture(Assets.Regions.DIODE_SIDE.descriptor());
        leftTextureUVs = new BlockSideTexture(Assets.Regions.DIODE_SIDE.descriptor(), 3);
        rightTextureUVs = new BlockSideTexture(Assets.Regions.DIODE_SIDE.descriptor(), 1);
        frontBackTextureUVs = new BlockSideTexture(Assets.Regions.DIODE_TOPBOTTOM.descriptor());

        hudIcon = Assets.Regions.DIODE_SIDE.descriptor();

        // Each direction maps to an array so one side could list several terminals; here FRONT and
        // BACK list one each.
        terminalIndexes.put(
            Position.Direction.FRONT,
            new Integer[] { 0 }
        );
        terminalIndexes.put(
            Position.Direction.BACK,
            new Integer[] { 1 }
        );
    }

    @Override
    public Diode createComponent(WorldBlockProvider block) {
        // A new Diode is built on every call; the position stored as user data links the component
        // back to this block's place in the world.
        Diode c = new Diode();
        c.setUserData(block.getPosition());
        return c;
    }

    @Override
    public void debugInfo(Position position, DebugItem debugItem) {
        // The cast expects the component registered at this position to be a Diode; with none
        // registered yet, nothing is printed.
        Diode diode = (Diode) ComponentBlockSimulation.getComponent(position);
        if (diode == null) return;
        AbstractNode n1 = diode.positiveTerminal.getConnectedNode();
        AbstractNode n2 = diode.negativeTerminal.getConnectedNode();

        // Both terminals need a connected node, or nothing is printed. V is the node-to-node
        // difference, e.g. nodes at 5.0 and 4.3 give V = 0.7, shown beside the diode's own voltage
        // and current.
        if( n1 != null && n2 != null){
            double voltage = n1.getVoltage() - n2.getVoltage();
            debugItem.printLine("V = ", voltage);
            debugItem.printLine("Vd = ", diode.getVoltage());
            debugItem.printLine("I = ", diode.getCurrent());
        }
    }

    @Override
    public BlockSideTexture getFrontSideTexture() {
        return frontBackTextureUVs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return frontBackTextureUVs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return leftTextureUVs;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return rightTextureUVs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return topTextureUVs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return bottomTextureUVs;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return hudIcon;
    }
}
