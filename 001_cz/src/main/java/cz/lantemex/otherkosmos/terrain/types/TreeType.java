/*
 * Chooses which kind of tree or cactus grows on a soil block in a biome, and builds or identifies
 * that tree. Each constant pairs a selection weight with the soil block classes and biomes it
 * accepts, plus its trunk and leaf block classes. During terrain generation, getTreeType makes a
 * density roll and then a weighted random pick, while getTreeTypeByNoise picks deterministically
 * from a noise value. getTreeMap hands the chosen type to TreeSchemeGenerator for the block
 * layout. getTreeTypeByWood maps placed trunk and soil blocks back to a type, and the block
 * getters resolve classes through BlockAndItemRegister on first use.
 */
package cz.lantemex.otherkosmos.terrain.types;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.CactusVBlock;
import cz.lantemex.otherkosmos.block.types.DefaultBrownBlock;
import cz.lantemex.otherkosmos.block.types.DefaultLightBlackBlock;
import cz.lantemex.otherkosmos.block.types.DefaultLightBrownBlock;
import cz.lantemex.otherkosmos.block.types.DefaultSalmonBlock;
import cz.lantemex.otherkosmos.block.types.DefaultWhiteBlock;
import cz.lantemex.otherkosmos.block.types.EarthBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.IceGrassBlock;
import cz.lantemex.otherkosmos.block.types.LeavesCherryBlock;
import cz.lantemex.otherkosmos.block.types.LeavesCherryFruitBlock;
import cz.lantemex.otherkosmos.block.types.LeavesGreenBlock;
import cz.lantemex.otherkosmos.block.types.LeavesGreenDarkBlock;
import cz.lantemex.otherkosmos.block.types.LeavesOrangeBlock;
import cz.lantemex.otherkosmos.block.types.LeavesSnowBlock;
import cz.lantemex.otherkosmos.block.types.RockySandBlock;
import cz.lantemex.otherkosmos.block.types.SandBlock;
import cz.lantemex.otherkosmos.block.types.SnowBlock;
import cz.lantemex.otherkosmos.block.types.SnowEarthBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.block.types.StoneGrassBlock;
import cz.lantemex.otherkosmos.block.types.WoodCherryBlock;
import cz.lantemex.otherkosmos.block.types.WoodDesertBlock;
import cz.lantemex.otherkosmos.block.types.WoodOakBlock;
import cz.lantemex.otherkosmos.block.types.WoodSpruceBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.generators.TreeSchemeGenerator;
import cz.lantemex.otherkosmos.settings.ProceduralSettings;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

public enum TreeType {

    /**
     * Arguments are weight, accepted soil classes, biomes, trunk class and leaf classes. CACTUS
     * uses AirBlock as its leaves, and CHERRY_TREE has two leaf variants.
     */
    CLASSIC_TREE(100, new Class[]{GrassBlock.class, EarthBlock.class}, new BiomeType[]{BiomeType.GRASS, BiomeType.FORREST, BiomeType.COLD}, WoodOakBlock.class, new Class[]{LeavesGreenBlock.class}),
    TALL_TREE(80, new Class[]{RockySandBlock.class, StoneGrassBlock.class, StoneBlock.class}, new BiomeType[]{BiomeType.COLD}, WoodOakBlock.class, new Class[]{LeavesGreenDarkBlock.class}),
    TALL_SNOW_TREE(80, new Class[]{SnowBlock.class, IceGrassBlock.class, SnowEarthBlock.class}, new BiomeType[]{BiomeType.SNOW, BiomeType.COLD}, WoodSpruceBlock.class, new Class[]{LeavesSnowBlock.class}),
    DESERT_TREE(80, new Class[]{SandBlock.class, DefaultSalmonBlock.class, DefaultLightBlackBlock.class, DefaultLightBrownBlock.class, DefaultWhiteBlock.class, DefaultBrownBlock.class}, new BiomeType[]{BiomeType.DESERT}, WoodDesertBlock.class, new Class[]{LeavesOrangeBlock.class}),
    CACTUS(100, new Class[]{SandBlock.class, DefaultSalmonBlock.class, DefaultLightBlackBlock.class, DefaultLightBrownBlock.class, DefaultWhiteBlock.class, DefaultBrownBlock.class}, new BiomeType[]{BiomeType.DESERT}, CactusVBlock.class, new Class[]{AirBlock.class}),
    CHERRY_TREE(40, new Class[]{GrassBlock.class, EarthBlock.class}, new BiomeType[]{BiomeType.GRASS}, WoodCherryBlock.class, new Class[]{LeavesCherryBlock.class, LeavesCherryFruitBlock.class});

    /**
     * Accepted soil classes. Candidates are matched on the exact runtime class of the soil's
     * original block, so a subclass of a listed class does not match.
     */
    private final List<Class<? extends IBlock>> blocks;

    /**
     * Relative weight among the types that match the same soil and biome, not a percentage.
     */
    private final int chance;

    private final Class<? extends IBlock> wood;

    private final Class<? extends IBlock>[] leaves;

    private final List<BiomeType> biomeTypes;

    /**
     * Caches for the resolved block instances, filled on first getter call. Because enum constants
     * are global, they are shared by every caller.
     */
    private List<IBlock> listOfLeaves;

    private IBlock woodBlock;

    private List<IBlock> listOfSoilBlocks;

    TreeType (int chance, Class<? extends IBlock>[] blocks, BiomeType[] biomeTypes, Class<? extends IBlock> wood, Class<? extends IBlock>[] leaves) {
        this.blocks = List.of(blocks);
        this.chance = chance;
        this.biomeTypes = List.of(biomeTypes);
        this.wood = wood;
        this.leaves = leaves;
    }

    public static TreeType getTreeType (IBlock blockID, BiomeType biomeType) {
        int chanceByDensity;
        if (ProceduralSettings.isCustomSetting()) {
            // A higher custom tree density shrinks the roll range, so the roll is more likely to
            // fall within the biome's density and a tree is placed more often.
            chanceByDensity = Utils.randomRangeGenerator(0, (100 - ProceduralSettings.getTreesDensity()));
        } else {
            chanceByDensity = Utils.randomRangeGenerator(0, 100);
        }
        // A roll above the biome's density means no tree at this spot.
        if (chanceByDensity > biomeType.getTreeDensity())
            return null;
        int maxChance = 0;
        List<TreeType> availableTree = new ArrayList<>();
        for (TreeType treeType : TreeType.values()) {
            if (treeType.blocks.contains(blockID.getOrigBlock().getClass()) && treeType.biomeTypes.contains(biomeType)) {
                availableTree.add(treeType);
                maxChance += treeType.chance;
            }
        }
        // Weighted pick over cumulative intervals (from, to]. For grass soil in a GRASS biome, the
        // candidates are CLASSIC_TREE (100) and CHERRY_TREE (40), so maxChance is 140. A roll in
        // (0,100] gives the classic tree and (100,140] gives cherry. A roll of exactly 0, or no
        // candidates at all, returns null.
        float r = Utils.randomRangeGenerator(0, maxChance);
        float chanceTo = 0;
        for (TreeType treeType : availableTree) {
            float chanceFrom = chanceTo;
            chanceTo += treeType.chance;
            if (r <= chanceTo && r > chanceFrom) {
                return treeType;
            }
        }
        return null;
    }
    
    public static TreeType getTreeTypeByNoise (IBlock blockID, BiomeType biomeType, int x, int z) {
        int type = GameFactory.getInstance().getNoiseManager().getTreeTypeNoise(x,z);
        List<TreeType> availableTree = new ArrayList<>();
        for (TreeType treeType : TreeType.values()) {
            if (treeType.blocks.contains(blockID.getOrigBlock().getClass()) && treeType.biomeTypes.contains(biomeType)) {
                availableTree.add(treeType);
            }
        }
        if (availableTree.size() == 0) {
            return null;
        }
        // Scales the noise value into the candidate list, then rounds and clamps it. With two
        // candidates, noise 3 gives 1.2, which becomes index 1. Noise 5 gives 2.0, which is
        // clamped to 1.
        float index = (float)type / 5.0f * availableTree.size();
        int validIndex = Math.min(Math.max(Math.round(index), 0), availableTree.size() - 1);
        return availableTree.get(validIndex);
    }

    public Map<String, IBlock> getTreeMap(int x, int y, int z)
    {
        // The seed depends only on the position, so the same spot always yields the same size. The
        // cast applies to x before multiplying, so the product is computed in long arithmetic. Any
        // zero coordinate gives seed 0, and swapped coordinates give the same seed.
        Random r = new Random((long)x*y*z);
        // Scale factor in [0.8, 2.0) passed on to the scheme generator.
        float size = r.nextFloat(0.8F,2.0F);
        return TreeSchemeGenerator.generateTreeSize(this,x,y,z,size);
    }

    public List<IBlock> getLeaves() {
        if (listOfLeaves == null) {
            // Needs the block registry to be populated before the first call, since the result is
            // cached permanently.
            listOfLeaves = Arrays.stream(leaves).<IBlock>map(leave -> BlockAndItemRegister.getInstance().getBlockByClass(leave)).toList();
        }
        return listOfLeaves;
    }

    public IBlock getWood() {
        if (woodBlock == null) {
            woodBlock = BlockAndItemRegister.getInstance().getBlockByClass(wood);
        }
        return woodBlock;
    }

    public List<IBlock> getSoil() {
        if (listOfSoilBlocks == null) {
            listOfSoilBlocks = blocks.stream().<IBlock>map(soil -> BlockAndItemRegister.getInstance().getBlockByClass(soil)).toList();
        }
        return listOfSoilBlocks;
    }

    public static TreeType getTreeTypeByWood (IBlock wood, IBlock soil) {
        if (wood.isType(WoodOakBlock.class)) {
            // Oak on rocky or stone soil mirrors TALL_TREE's soil list. Oak on any other soil is
            // treated as a classic tree.
            if (soil.isType(RockySandBlock.class) || soil.isType(StoneGrassBlock.class) || soil.isType(StoneBlock.class)) {
                return TreeType.TALL_TREE;
            } else {
                return TreeType.CLASSIC_TREE;
            }
        } else if (wood.isType(WoodSpruceBlock.class)) {
            return TALL_SNOW_TREE;
        } else if (wood.isType(WoodDesertBlock.class)) {
            return DESERT_TREE;
        } else if (wood.isType(WoodCherryBlock.class)) {
            return CHERRY_TREE;
        } else if (wood.isType(CactusVBlock.class)) {
            return CACTUS;
        }
        // Unrecognised wood falls back to the classic tree.
        return CLASSIC_TREE;
    }

}
