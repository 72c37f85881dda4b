/*
 * A fuel generator block with orientation enabled. It draws its front region on the front, the
 * side region on back, left and right, and the top region on top and bottom, and its HUD icon is
 * the front region. As an IBehaviour it creates a FuelGeneratorSimulation for a given position,
 * passing itself, that position and a fixed 2. It also defines a property key for battery charge.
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
import cz.lantemex.otherkosmos.simulation.types.FuelGeneratorSimulation;

/**
 * Blok palivového generátoru.
 */
public class FuelGeneratorBlock extends Block implements IBehaviour {
	/**
	 * The canonical class name gets the suffix appended with no separator, giving
	 * cz.lantemex.otherkosmos.block.types.FuelGeneratorBlockPROPERTY_BATTERY_CHARGE.
	 */
	public static final String	PROPERTY_BATTERY_CHARGE	= FuelGeneratorBlock.class.getCanonicalName() + "PROPERTY_BATTERY_CHARGE";


	protected RegionDescriptor	frontTexture;
	protected RegionDescriptor	sideTexture;
	protected RegionDescriptor	topBottomTexture;
	
	protected BlockSideTexture textureFUvs;
	protected BlockSideTexture textureSUvs;
	protected BlockSideTexture textureUDUvs;
	
	
	/**
	 * Inicializuje palivový generátor.
	 */
	public FuelGeneratorBlock() {
		frontTexture = Assets.Regions.FUEL_GENERATOR_FRONT.descriptor();
		sideTexture = Assets.Regions.FUEL_GENERATOR_SIDE.descriptor();
		topBottomTexture = Assets.Regions.FUEL_GENERATOR_TOP.descriptor();
		
		textureFUvs = new BlockSideTexture(frontTexture);
		textureSUvs = new BlockSideTexture(sideTexture);
		textureUDUvs = new BlockSideTexture(topBottomTexture);

		blockRender = new BlockRender();
		lightSource = false;
		opacity = .99f;
		playerCollide = true;
		orientation = true;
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
	public RegionDescriptor getHudTexture() {
		return frontTexture;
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
	
	/**
	 * Vytvoří simulaci pro palivový generátor.
	 */
	@Override
	public ISimulation createSimulation(Position position) {
		// Each call builds a new simulation object, and the 2 is the same for every generator.
		return new FuelGeneratorSimulation(this, position, 2);
	}
}
