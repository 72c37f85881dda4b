/*
 * Describes each plant that can be grown as a constant: the hydration and temperature window it
 * accepts, how long each grow stage lasts, the texture regions for its stages, and the block
 * classes that stand for it while growing, once grown and once rotten. The block fields hold
 * classes. The growing block and the drop item are turned into registered instances through
 * BlockAndItemRegister on every call, so the register must be filled before those getters run. The
 * static lookups go the other way, from a placed block back to its plant type, by a linear scan of
 * all constants.
 */
package cz.lantemex.otherkosmos.terrain.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.Assets.Regions;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.MelonBlock;
import cz.lantemex.otherkosmos.block.types.MelonGrowingBlock;
import cz.lantemex.otherkosmos.block.types.MelonGrownBlock;
import cz.lantemex.otherkosmos.block.types.MelonRottenBlock;
import cz.lantemex.otherkosmos.block.types.PotatoGrowingBlock;
import cz.lantemex.otherkosmos.block.types.PotatoGrownBlock;
import cz.lantemex.otherkosmos.block.types.PotatoRottenBlock;
import cz.lantemex.otherkosmos.block.types.SugarCaneGrowingBlock;
import cz.lantemex.otherkosmos.block.types.SugarCaneGrownBlock;
import cz.lantemex.otherkosmos.block.types.SugarCaneRottenBlock;
import cz.lantemex.otherkosmos.block.types.WheatGrowingBlock;
import cz.lantemex.otherkosmos.block.types.WheatGrownBlock;
import cz.lantemex.otherkosmos.block.types.WheatRottenBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.inventory.Items.Seed;

public enum PlantType {
	/**
	 * Arguments in order are display name, grow type, seed texture name, fruit name, hydration min
	 * and max, temperature min and max, stage count, per-stage grow times, stage regions, rot
	 * time, the growing, grown and rotten block classes, then fruit time, fruit block and drop
	 * item.
	 */
	WHEAT("Wheat", GrowType.CLASSIC, "seed_wheat", "wheat", 0.5f, 1f, 20, 35, 3, 
			new int[] { 1000, 5000, 10000 }, new Regions[] { Assets.Regions.WHEAT_STAGE0,
					Assets.Regions.WHEAT_STAGE1, Assets.Regions.WHEAT_STAGE2, Assets.Regions.WHEAT_GROWN,
					Assets.Regions.WHEAT_ROTTEN }, 5000,
					WheatGrowingBlock.class, WheatGrownBlock.class, WheatRottenBlock.class, 0, null, Seed.Wheat.class),
	
	POTATO("Potato", GrowType.CLASSIC, "seed_potato", "seed_potato", 0.2f, 1f, 5, 40, 3,
			new int[] { 2000, 10000, 3000 }, new Regions[] { Assets.Regions.POTATO_STAGE0,
					Assets.Regions.POTATO_STAGE1, Assets.Regions.POTATO_STAGE2, Assets.Regions.POTATO_GROWN,
					Assets.Regions.POTATO_ROTTEN }, 5000,
					PotatoGrowingBlock.class, PotatoGrownBlock.class, PotatoRottenBlock.class, 0, null, Seed.Potato.class),
	
	/**
	 * MELON is the only constant with a fruit time and a fruit block; like wheat and potato, its
	 * grown drop item is its seed.
	 */
	MELON("Melon", GrowType.HORIZONTAL, "seed_melon", "seed_melon", 0.5f, 0.7f, 30, 50, 2,
			new int[] { 2000, 5000 }, new Regions[] { Assets.Regions.MELON_STEM_STAGE0,
					Assets.Regions.MELON_STEM_STAGE1, Assets.Regions.MELON_STEM_GROWN,
					Assets.Regions.MELON_STEM_ROTTEN }, 5000, MelonGrowingBlock.class,
					MelonGrownBlock.class, MelonRottenBlock.class, 1000, MelonBlock.class, Seed.Melon.class),
	
	/**
	 * Its rot time of 50000 is ten times the 5000 used by the other three plants.
	 */
	SUGARCANE("Sugarcane", GrowType.VERTICAL, "sugarcane", "sugarcane", 1f, 2f, 15, 50, 2, new int[] { 1000, 2000 },
			new Regions[] { Assets.Regions.SUGARCANE_STAGE0,
					Assets.Regions.SUGARCANE_STAGE1, Assets.Regions.SUGARCANE_GROWN,
					Assets.Regions.SUGARCANE_ROTTEN }, 50000,
					SugarCaneGrowingBlock.class, SugarCaneGrownBlock.class, SugarCaneRottenBlock.class);
	
	/**
	 * Wheat and potato are CLASSIC, melon is HORIZONTAL and sugarcane is VERTICAL. This enum only
	 * stores the value and hands it out through getGrowType.
	 */
	public enum GrowType {
		CLASSIC, HORIZONTAL, VERTICAL
	}
	
	private final String plantName;
	private final String textureSeedName;
	private final String fruitName;
	private final float minHydration;
	private final float maxHydration;
	private final float minTemperature;
	private final float maxTemperature;
	/**
	 * Holds one duration per growing stage, indexed by stage number; in every constant its length
	 * equals growStagesCount.
	 */
	private final int[] growTimes;
	private final int rotTime;
	private final int growStagesCount;
	/**
	 * Holds the regions for each growing stage followed by the grown look and then the rotten
	 * look, so its length is growStagesCount + 2 (wheat has 3 stages and 5 regions).
	 */
	private final Regions[] growStages;
	private final Class<? extends IBlock> growingBlockID;
	private final Class<? extends IBlock> grownBlockID;
	private final Class<? extends IBlock> rottenBlockID;
	private final GrowType growType;
	private final int fruitTime;
	private final Class<? extends IBlock> fruitBlockID;
	private final Class<? extends ItemType> grownDropItemID;
	
	/**
	 * The short form leaves fruitTime at 0 and the fruit block and drop item at null, so
	 * getGrownDropItem gets a null class for such a plant (sugarcane).
	 */
	private PlantType(String plantName, GrowType growType, String textureSeedName, String fruitName, float minHydration,
			float maxHydration, float minTemperature, float maxTemperature, int growStagesCount, int[] growTimes,
			Regions[] growStages, int rotTime, Class<? extends IBlock> growingBlock, Class<? extends IBlock> grownBlock,
			Class<? extends IBlock> rottenBlock)
	{
		this.plantName = plantName;
		this.growType = growType;
		this.textureSeedName = textureSeedName;
		this.fruitName = fruitName;
		this.minHydration = minHydration;
		this.maxHydration = maxHydration;
		this.minTemperature = minTemperature;
		this.maxTemperature = maxTemperature;
		this.growStagesCount = growStagesCount;
		this.growTimes = growTimes;
		this.growStages = growStages;
		this.rotTime = rotTime;
		this.growingBlockID = growingBlock;
		this.grownBlockID = grownBlock;
		this.rottenBlockID = rottenBlock;
		this.fruitTime = 0;
		this.fruitBlockID = null;
		this.grownDropItemID = null;
	}
	
	private PlantType(String plantName, GrowType growType, String textureSeedName, String fruitName, float minHydration,
			float maxHydration, float minTemperature, float maxTemperature, int growStagesCount, int[] growTimes,
			Regions[] growStages, int rotTime, Class<? extends IBlock> growingBlock, Class<? extends IBlock> grownBlock,
			Class<? extends IBlock> rottenBlock, int fruitTime, Class<? extends IBlock> fruitBlockId,
			Class<? extends ItemType> grownDropItemId)
	{
		this.plantName = plantName;
		this.growType = growType;
		this.textureSeedName = textureSeedName;
		this.fruitName = fruitName;
		this.minHydration = minHydration;
		this.maxHydration = maxHydration;
		this.minTemperature = minTemperature;
		this.maxTemperature = maxTemperature;
		this.growStagesCount = growStagesCount;
		this.growTimes = growTimes;
		this.growStages = growStages;
		this.rotTime = rotTime;
		this.growingBlockID = growingBlock;
		this.grownBlockID = grownBlock;
		this.rottenBlockID = rottenBlock;
		
		this.fruitTime = fruitTime;
		this.fruitBlockID = fruitBlockId;
		this.grownDropItemID = grownDropItemId;
	}
	
	public String getPlantName() {
		return plantName;
	}
	
	public String getTextureSeedName() {
		return textureSeedName;
	}
	
	public String getFruitName() {
		return fruitName;
	}
	
	public int getGrowStagesCount() {
		return growStagesCount;
	}
	
	/**
	 * Returns the array stored in the constant itself, shared by every caller, so it must not be
	 * written to; the same holds for getGrowTimes.
	 */
	public Regions[] getGrowStages() {
		return growStages;
	}
	
	public float getMaxHydration() {
		return maxHydration;
	}
	
	public float getMinHydration() {
		return minHydration;
	}
	
	public float getMinTemperature() {
		return minTemperature;
	}
	
	public float getMaxTemperature() {
		return maxTemperature;
	}
	
	public int[] getGrowTimes() {
		return growTimes;
	}
	
	/**
	 * Returns the registered block instance for the growing class, not the class, and looks it up
	 * in the register on every call.
	 */
	public IBlock getGrowingBlockID() {
		return BlockAndItemRegister.getInstance().getBlockByClass(growingBlockID);
	}
	
	public Class<? extends IBlock> getGrownBlockID() {
		return grownBlockID;
	}
	
	public Class<? extends IBlock> getRottenBlockID() {
		return rottenBlockID;
	}
	
	public int getRotTime() {
		return rotTime;
	}
	
	/**
	 * Returns the first constant whose registered growing block is the same as the given block by
	 * IBlock.same, or null when none matches; each pass of the loop does one register lookup.
	 */
	public static PlantType getTypeByGrowingBlock(IBlock id) {
		for (PlantType t : values()) {
			if (t.getGrowingBlockID().same(id)) {
				return t;
			}
		}
		return null;
	}
	
	/**
	 * Compares the exact class of the given block's original block by identity, so a subclass of a
	 * grown block class does not match; returns null when no constant matches.
	 */
	public static PlantType getTypeByGrownBlock(IBlock id) {
		for (PlantType t : values()) {
			if (t.getGrownBlockID() == id.getOrigBlock().getClass()) {
				return t;
			}
		}
		return null;
	}
	
	/**
	 * Uses the same exact-class match as getTypeByGrownBlock, this time against the rotten block
	 * class.
	 */
	public static PlantType getTypeByRottenBlock(IBlock id) {
		for (PlantType t : values()) {
			if (t.getRottenBlockID() == id.getOrigBlock().getClass()) {
				return t;
			}
		}
		return null;
	}
	
	/**
	 * Sums every stage time: wheat gives 1000+5000+10000 = 16000 and melon gives 2000+5000 = 7000.
	 */
	public int getTotalGrowTime() {
		int sum = 0;
		for (int i : growTimes) {
			sum += i;
		}
		return sum;
	}
	
	/**
	 * Sums stages 0 through growStage inclusive, so wheat at stage 1 gives 1000+5000 = 6000. A
	 * negative stage gives 0, and a stage at or past the array length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getElapsedGrowTime(int growStage) {
		int sum = 0;
		for (int i = 0; i <= growStage; i++) {
			sum += growTimes[i];
		}
		return sum;
	}
	
	public int getFruitTime() {
		return fruitTime;
	}
	
	public Class<? extends IBlock> getFruitBlockID() {
		return fruitBlockID;
	}
	
	public GrowType getGrowType() {
		return growType;
	}
	
	public Class<? extends ItemType> getGrownDropItemID() {
		return grownDropItemID;
	}
	
	/**
	 * Looks the drop item up in the register by its class on each call.
	 */
	public ItemType getGrownDropItem() {
		return BlockAndItemRegister.getInstance().findItem(grownDropItemID);
	}
}
