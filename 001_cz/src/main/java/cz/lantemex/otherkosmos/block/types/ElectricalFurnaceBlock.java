/*
 * Oriented, solid furnace block with three textures: a front face, a side face used for back, left
 * and right, and a top face used for both top and bottom. The front texture also serves as the HUD
 * icon. It acts as a behaviour, handing each position a furnace simulation, and exposes a string
 * key that names a battery-charge property.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.ElectricalFurnaceSimulation;

public class ElectricalFurnaceBlock extends Block implements IBehaviour {

        /**
         * The key is prefixed with the class's canonical name, so it will not clash with a
         * property suffix of the same name from another class.
         */
        public static final String PROPERTY_BATTERY_CHARGE = ElectricalFurnaceBlock.class.getCanonicalName() + "PROPERTY_BATTERY_CHARGE";
        protected RegionDescriptor frontTexture = Assets.Regions.ELECTRIC_FURNACE_FRONT.descriptor();
        protected RegionDescriptor sideTexture = Assets.Regions.ELECTRIC_FURNACE_SIDE.descriptor();
        protected RegionDescriptor topBottomTexture = Assets.Regions.ELECTRIC_FURNACE_TOP.descriptor();
        protected BlockSideTexture textureSUvs;
        protected BlockSideTexture textureUDUvs;
        /**
         * This initialiser relies on frontTexture being declared above it; the other two side
         * textures are built in the constructor instead, after all initialisers have run.
         */
        protected BlockSideTexture textureFUvs = new BlockSideTexture(frontTexture);

        public ElectricalFurnaceBlock() {
            this.textureSUvs = new BlockSideTexture(sideTexture);
            this.textureUDUvs = new BlockSideTexture(topBottomTexture);
            this.blockRender = new BlockRender();
            this.lightSource = false;
            // Opacity is just under 1.0, unlike the 1.0 used by the door blocks.
            this.opacity = 0.99f;
            this.playerCollide = true;
            // With orientation on, the separate front, back, left and right getters matter, so the
            // front texture faces one chosen side.
            this.orientation = true;
        }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return textureUDUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureUDUvs;
    }

    @Override
    public RegionDescriptor getHudTexture() { return frontTexture; }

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
    public ISimulation createSimulation(Position position) {
        // A new furnace simulation is built on each call, passing this block, the position and the
        // constant 3.
        return new ElectricalFurnaceSimulation(this, position, 3);
    }
}
