/*
 * Supplies a fixed catalogue of block types, item types and input commands to the game's module
 * system, and returns empty, blank or null results for its other hooks. getBlocks and getItems
 * build new instances on every call and hand them back as unmodifiable lists. While building its
 * list, getItems passes two items to the shared BlockAndItemRegister singleton. getCommands reads
 * the current holdable-inventory size from the GameFactory singleton, so the inventory manager
 * must already exist when the module's commands are collected. Nothing is remembered between
 * calls: the memory setter discards its argument and the memory getter always answers with an
 * empty map.
 */
package cz.lantemex.otherkosmos.module;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.doubleDoor.DoubleDoor;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.doubleDoor.WoodLeftDoor;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.doubleDoor.WoodTopLeftDoor;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.ironDoor.IronDoor;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.ironDoor.IronTopDoor;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.woodDoor.WoodDoor;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.woodDoor.WoodTopDoor;
import cz.lantemex.otherkosmos.block.compositeBlocks.gateBlock.GateBlock;
import cz.lantemex.otherkosmos.block.tinkering.BlastFurnaceComplexBlock;
import cz.lantemex.otherkosmos.block.tinkering.BlastFurnaceMetalCastHolderComplexBlock;
import cz.lantemex.otherkosmos.block.tinkering.BrickBlastFurnaceBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.BrickBlock;
import cz.lantemex.otherkosmos.block.types.CSBlock;
import cz.lantemex.otherkosmos.block.types.CSDarkBlueBlock;
import cz.lantemex.otherkosmos.block.types.CSGrayBlock;
import cz.lantemex.otherkosmos.block.types.CSLightBlueBlock;
import cz.lantemex.otherkosmos.block.types.CSOrangeBlock;
import cz.lantemex.otherkosmos.block.types.CSYellowBlock;
import cz.lantemex.otherkosmos.block.types.CactusHFBBlock;
import cz.lantemex.otherkosmos.block.types.CactusHRLBlock;
import cz.lantemex.otherkosmos.block.types.CactusVBlock;
import cz.lantemex.otherkosmos.block.types.CampFireBlock;
import cz.lantemex.otherkosmos.block.types.ChestLeftBackBlock;
import cz.lantemex.otherkosmos.block.types.ChestLeftFrontBlock;
import cz.lantemex.otherkosmos.block.types.ChestLeftLeftBlock;
import cz.lantemex.otherkosmos.block.types.ChestLeftRightBlock;
import cz.lantemex.otherkosmos.block.types.ChestRightBackBlock;
import cz.lantemex.otherkosmos.block.types.ChestRightFrontBlock;
import cz.lantemex.otherkosmos.block.types.ChestRightLeftBlock;
import cz.lantemex.otherkosmos.block.types.ChestRightRightBlock;
import cz.lantemex.otherkosmos.block.types.CoalBlock;
import cz.lantemex.otherkosmos.block.types.CraftingBlock;
import cz.lantemex.otherkosmos.block.types.DeadBushBlock;
import cz.lantemex.otherkosmos.block.types.DefaultBrownBlock;
import cz.lantemex.otherkosmos.block.types.DefaultC269e00Block;
import cz.lantemex.otherkosmos.block.types.DefaultC296c00Block;
import cz.lantemex.otherkosmos.block.types.DefaultC2f5400Block;
import cz.lantemex.otherkosmos.block.types.DefaultC317638Block;
import cz.lantemex.otherkosmos.block.types.DefaultC386c24Block;
import cz.lantemex.otherkosmos.block.types.DefaultC3c4e03Block;
import cz.lantemex.otherkosmos.block.types.DefaultC50923cBlock;
import cz.lantemex.otherkosmos.block.types.DefaultC587204Block;
import cz.lantemex.otherkosmos.block.types.DefaultC6d8d05Block;
import cz.lantemex.otherkosmos.block.types.DefaultC6d9d63Block;
import cz.lantemex.otherkosmos.block.types.DefaultC8eb387Block;
import cz.lantemex.otherkosmos.block.types.DefaultC92bd07Block;
import cz.lantemex.otherkosmos.block.types.DefaultCaeaaaaBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCb4be66Block;
import cz.lantemex.otherkosmos.block.types.DefaultCbf8f00Block;
import cz.lantemex.otherkosmos.block.types.DefaultCbfbfbfBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCc1be9bBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCc94e03Block;
import cz.lantemex.otherkosmos.block.types.DefaultCd0ceceBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCdddd4fBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCe7a84bBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCefeb41Block;
import cz.lantemex.otherkosmos.block.types.DefaultCf2cf9cBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCf2f2f2Block;
import cz.lantemex.otherkosmos.block.types.DefaultCf3f2bbBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCfb6305Block;
import cz.lantemex.otherkosmos.block.types.DefaultCfe911aBlock;
import cz.lantemex.otherkosmos.block.types.DefaultCffc000Block;
import cz.lantemex.otherkosmos.block.types.DefaultLightBlackBlock;
import cz.lantemex.otherkosmos.block.types.DefaultLightBrownBlock;
import cz.lantemex.otherkosmos.block.types.DefaultSalmonBlock;
import cz.lantemex.otherkosmos.block.types.DefaultWhiteBlock;
import cz.lantemex.otherkosmos.block.types.DoorBottomLeftBlock;
import cz.lantemex.otherkosmos.block.types.DoorBottomRightBlock;
import cz.lantemex.otherkosmos.block.types.DoorTopLeftBlock;
import cz.lantemex.otherkosmos.block.types.DoorTopRightBlock;
import cz.lantemex.otherkosmos.block.types.EarthBlock;
import cz.lantemex.otherkosmos.block.types.ElectricalFurnaceBlock;
import cz.lantemex.otherkosmos.block.types.FarmDirtBlock;
import cz.lantemex.otherkosmos.block.types.FarmSandBlock;
import cz.lantemex.otherkosmos.block.types.FenceBlock;
import cz.lantemex.otherkosmos.block.types.FlowerRedBlock;
import cz.lantemex.otherkosmos.block.types.FlowerYellowBlock;
import cz.lantemex.otherkosmos.block.types.FrozenRiverBlock;
import cz.lantemex.otherkosmos.block.types.FrozenWaterBlock;
import cz.lantemex.otherkosmos.block.types.FrozenWaterFallBlock;
import cz.lantemex.otherkosmos.block.types.GlassBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.GravelBlock;
import cz.lantemex.otherkosmos.block.types.IceBlock;
import cz.lantemex.otherkosmos.block.types.IceGrassBlock;
import cz.lantemex.otherkosmos.block.types.InsulationBlock;
import cz.lantemex.otherkosmos.block.types.IronBlock;
import cz.lantemex.otherkosmos.block.types.KompostBlock;
import cz.lantemex.otherkosmos.block.types.LampBlock;
import cz.lantemex.otherkosmos.block.types.LavaBlock;
import cz.lantemex.otherkosmos.block.types.LeavesCherryBlock;
import cz.lantemex.otherkosmos.block.types.LeavesCherryFruitBlock;
import cz.lantemex.otherkosmos.block.types.LeavesGreenBlock;
import cz.lantemex.otherkosmos.block.types.LeavesGreenDarkBlock;
import cz.lantemex.otherkosmos.block.types.LeavesGreenLightBlock;
import cz.lantemex.otherkosmos.block.types.LeavesOrangeBlock;
import cz.lantemex.otherkosmos.block.types.LeavesSnowBlock;
import cz.lantemex.otherkosmos.block.types.LibraryBackBlock;
import cz.lantemex.otherkosmos.block.types.LibraryFrontBlock;
import cz.lantemex.otherkosmos.block.types.LibraryLeftBlock;
import cz.lantemex.otherkosmos.block.types.LibraryRightBlock;
import cz.lantemex.otherkosmos.block.types.LoamBlock;
import cz.lantemex.otherkosmos.block.types.MechanicalGeneratorBlock;
import cz.lantemex.otherkosmos.block.types.MelonBlock;
import cz.lantemex.otherkosmos.block.types.MelonGrowingBlock;
import cz.lantemex.otherkosmos.block.types.MelonGrownBlock;
import cz.lantemex.otherkosmos.block.types.MelonRottenBlock;
import cz.lantemex.otherkosmos.block.types.MineralBlock;
import cz.lantemex.otherkosmos.block.types.MushroomBrownBlock;
import cz.lantemex.otherkosmos.block.types.MushroomRedBlock;
import cz.lantemex.otherkosmos.block.types.PotatoGrowingBlock;
import cz.lantemex.otherkosmos.block.types.PotatoGrownBlock;
import cz.lantemex.otherkosmos.block.types.PotatoRottenBlock;
import cz.lantemex.otherkosmos.block.types.PressurePlateBlock;
import cz.lantemex.otherkosmos.block.types.RiverBlock;
import cz.lantemex.otherkosmos.block.types.RockBlock;
import cz.lantemex.otherkosmos.block.types.RockCoalBlock;
import cz.lantemex.otherkosmos.block.types.RockCopperBlock;
import cz.lantemex.otherkosmos.block.types.RockGoldBlock;
import cz.lantemex.otherkosmos.block.types.RockIronBlock;
import cz.lantemex.otherkosmos.block.types.RockySandBlock;
import cz.lantemex.otherkosmos.block.types.RoofBlock;
import cz.lantemex.otherkosmos.block.types.SWIBlueBlock;
import cz.lantemex.otherkosmos.block.types.SWIOrangeBlock;
import cz.lantemex.otherkosmos.block.types.SandBlock;
import cz.lantemex.otherkosmos.block.types.SaplingCactusBlock;
import cz.lantemex.otherkosmos.block.types.SaplingCherryBlock;
import cz.lantemex.otherkosmos.block.types.SaplingDesertBlock;
import cz.lantemex.otherkosmos.block.types.SaplingOakBlock;
import cz.lantemex.otherkosmos.block.types.SaplingSpruceBlock;
import cz.lantemex.otherkosmos.block.types.SnowBlock;
import cz.lantemex.otherkosmos.block.types.SnowEarthBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.block.types.StoneGrassBlock;
import cz.lantemex.otherkosmos.block.types.StrainBlock;
import cz.lantemex.otherkosmos.block.types.StrawBlock;
import cz.lantemex.otherkosmos.block.types.SugarCaneGrowingBlock;
import cz.lantemex.otherkosmos.block.types.SugarCaneGrownBlock;
import cz.lantemex.otherkosmos.block.types.SugarCaneRottenBlock;
import cz.lantemex.otherkosmos.block.types.TNTBlock;
import cz.lantemex.otherkosmos.block.types.TorchBlock;
import cz.lantemex.otherkosmos.block.types.TrapDoorBlock;
import cz.lantemex.otherkosmos.block.types.WaterBlock;
import cz.lantemex.otherkosmos.block.types.WaterFallBlock;
import cz.lantemex.otherkosmos.block.types.WheatGrowingBlock;
import cz.lantemex.otherkosmos.block.types.WheatGrownBlock;
import cz.lantemex.otherkosmos.block.types.WheatRottenBlock;
import cz.lantemex.otherkosmos.block.types.WoodCherryBlock;
import cz.lantemex.otherkosmos.block.types.WoodDesertBlock;
import cz.lantemex.otherkosmos.block.types.WoodOakBlock;
import cz.lantemex.otherkosmos.block.types.WoodOakGateBlock;
import cz.lantemex.otherkosmos.block.types.WoodSpruceBlock;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel1;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel2;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel3;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel4;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel5;
import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.controls.commands.DebugFlySpeedCommand;
import cz.lantemex.otherkosmos.controls.commands.DropItemCommand;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.ArchitectBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.AreaBottomBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.AreaTopBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.BlueprintBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.BorderPillarBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.CraneBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.MaterialStorageBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.machines.DrillBody;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.storages.DrillStorage;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.storages.PumpStorage;
import cz.lantemex.otherkosmos.extensions.ships.block.ArchitectBlockShips;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodCherryBlockCut;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodCherryBlockPlank;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodCherryBlockStripped;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodDesertBlockCut;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodDesertBlockPlank;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodDesertBlockStripped;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodOakBlockCut;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodOakBlockPlank;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodOakBlockStripped;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodSpruceBlockCut;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodSpruceBlockPlank;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodSpruceBlockStripped;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.CreativeInventory;
import cz.lantemex.otherkosmos.inventory.Items.BucketOfWater;
import cz.lantemex.otherkosmos.inventory.Items.Dung;
import cz.lantemex.otherkosmos.inventory.Items.Food;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.inventory.Items.Seed;
import cz.lantemex.otherkosmos.inventory.Items.Tools.Axe;
import cz.lantemex.otherkosmos.inventory.Items.Tools.Hoe;
import cz.lantemex.otherkosmos.inventory.Items.Tools.Pickaxe;
import cz.lantemex.otherkosmos.inventory.Items.Tools.PlantInspectionItem;
import cz.lantemex.otherkosmos.inventory.Items.Tools.Shovel;
import cz.lantemex.otherkosmos.inventory.Items.Tools.Sword;
import cz.lantemex.otherkosmos.inventory.Items.Wearable;
import cz.lantemex.otherkosmos.items.Bone;
import cz.lantemex.otherkosmos.items.CheckMark;
import cz.lantemex.otherkosmos.items.Energy;
import cz.lantemex.otherkosmos.items.Gem;
import cz.lantemex.otherkosmos.items.Ore;
import cz.lantemex.otherkosmos.items.Plant;
import cz.lantemex.otherkosmos.items.Stick;
import cz.lantemex.otherkosmos.map.OnChunkLoadMethod;
import cz.lantemex.otherkosmos.map.generators.Generator;
import cz.lantemex.otherkosmos.module.commands.GenerateTreeDebugInfoCommand;
import cz.lantemex.otherkosmos.module.commands.UseHoldableInventoryCommand;
import cz.lantemex.otherkosmos.physics.ContactListenerHolding;
import cz.lantemex.otherkosmos.physics.PlayerUpdateListener;
import cz.lantemex.otherkosmos.tinkering.items.Smelted;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, so two instances behave the same and no method reads instance state; the only
 * shared state it touches is the GameFactory and BlockAndItemRegister singletons.
 */
public class LegacyModule implements ModuleInterface {

    /**
     * Every call builds a new set of block objects, so two calls return lists whose elements are
     * distinct instances even though they hold the same types in the same order.
     */
    @Override
    public List<IBlock> getBlocks() {
        // List.of yields an unmodifiable list: add or remove on the result throws
        // UnsupportedOperationException, and a null element would throw NullPointerException while
        // the list is built. List.of does not reject duplicates, so nothing here stops a block
        // type from being listed twice. Adding a block needs both an import and a constructor call
        // in this argument list. The blank lines only group entries visually and have no effect on
        // the result.
        return List.of(
                new StoneBlock(),
                new DrillStorage(),new DrillBody(),new PumpStorage(),

                new AirBlock(), new BrickBlock(), new CSBlock(), new CSGrayBlock(),
                new CSLightBlueBlock(),new CSDarkBlueBlock(), new CSOrangeBlock(), new CSYellowBlock(),
                new EarthBlock(), new FlowerRedBlock(), new FlowerYellowBlock(), new GrassBlock(), new MushroomBrownBlock(), new MushroomRedBlock(),
                new RockBlock(), new RockGoldBlock(), new MechanicalGeneratorBlock(),new InsulationBlock(),
                new RockCoalBlock(), new RockIronBlock(), new RockCopperBlock(),
                new RockySandBlock(), new SandBlock(), new SnowEarthBlock(), new MineralBlock(),
                new StoneGrassBlock(), new StrainBlock(), new StrawBlock(),
                new SWIBlueBlock(), new SWIOrangeBlock(), new TNTBlock(),
                new WaterBlock(), new IceBlock(), new IceGrassBlock(), new SnowBlock(),
                new LavaBlock(), new TorchBlock(),
                new CactusVBlock(), new CactusHFBBlock(), new CactusHRLBlock(),
                new LeavesGreenBlock(), new LeavesOrangeBlock(),
                new LeavesGreenLightBlock(), new LeavesGreenDarkBlock(), new LeavesSnowBlock(),
                new DoorBottomLeftBlock(), new DoorBottomRightBlock(), new DoorTopLeftBlock(), new DoorTopRightBlock(),
                new GlassBlock(), new RoofBlock(),
                new LibraryFrontBlock(), new LibraryBackBlock(), new LibraryRightBlock(), new LibraryLeftBlock(),
                new ChestLeftFrontBlock(), new ChestLeftRightBlock(), new ChestLeftBackBlock(), new ChestLeftLeftBlock(),
                new ChestRightFrontBlock(), new ChestRightRightBlock(), new ChestRightBackBlock(), new ChestRightLeftBlock(),


                new RiverBlock(), new WaterFallBlock(),  new WaterFluidBlockLevel1(), new WaterFluidBlockLevel2(), new WaterFluidBlockLevel3(), new WaterFluidBlockLevel4(), new WaterFluidBlockLevel5(),
                new FrozenWaterBlock(),  new FrozenRiverBlock(), new FrozenWaterFallBlock(),

                new DefaultBrownBlock(),
                new DefaultLightBrownBlock(),
                new DefaultLightBlackBlock(),
                new DefaultSalmonBlock(),
                new DefaultWhiteBlock(),

                new DefaultC2f5400Block(),
                new DefaultC3c4e03Block(),
                new DefaultC6d8d05Block(),
                new DefaultC6d9d63Block(),
                new DefaultC8eb387Block(),
                new DefaultC92bd07Block(),

                new DefaultC269e00Block(),
                new DefaultC296c00Block(),
                new DefaultC386c24Block(),
                new DefaultC50923cBlock(),
                new DefaultC317638Block(),
                new DefaultC587204Block(),

                new DefaultCaeaaaaBlock(),
                new DefaultCb4be66Block(),
                new DefaultCbf8f00Block(),
                new DefaultCbfbfbfBlock(),
                new DefaultCc1be9bBlock(),
                new DefaultCc94e03Block(),

                new DefaultCd0ceceBlock(),
                new DefaultCdddd4fBlock(),
                new DefaultCe7a84bBlock(),
                new DefaultCefeb41Block(),
                new DefaultCf2cf9cBlock(),
                new DefaultCf2f2f2Block(),

                new DefaultCf3f2bbBlock(),
                new DefaultCfb6305Block(),
                new DefaultCfe911aBlock(),
                new DefaultCffc000Block(),

                new CampFireBlock(), new KompostBlock(), new ElectricalFurnaceBlock(), new CraftingBlock(),
                new LoamBlock(),
                new SaplingOakBlock(), new SaplingSpruceBlock(), new SaplingDesertBlock(),
                new WoodOakBlock(), new WoodSpruceBlock(), new WoodDesertBlock(),
                new WoodOakBlockCut(), new WoodSpruceBlockCut(), new WoodDesertBlockCut(),
                new GravelBlock(), new FarmDirtBlock(), new WheatGrownBlock(), new WheatGrowingBlock(), new PotatoGrownBlock(), new PotatoGrowingBlock(),
                new SugarCaneGrownBlock(), new MelonBlock(), new MelonGrowingBlock(), new MelonGrownBlock(),
                new WheatRottenBlock(), new PotatoRottenBlock(), new MelonRottenBlock(), new SaplingCherryBlock(), new LeavesCherryBlock(), new LeavesCherryFruitBlock(), new WoodCherryBlock(), new WoodCherryBlockCut(),new SugarCaneGrowingBlock(), new SugarCaneRottenBlock(),
                new DeadBushBlock(), new SaplingCactusBlock(), new FarmSandBlock(),
                new IronDoor(), new IronTopDoor(), new WoodDoor(), new WoodTopDoor() , new WoodLeftDoor(),new WoodTopLeftDoor(), new DoubleDoor(),
                new WoodOakGateBlock(), new GateBlock(), new TrapDoorBlock(), new LampBlock(), new FenceBlock(), new PressurePlateBlock(),
                new BlastFurnaceComplexBlock(), new BlastFurnaceMetalCastHolderComplexBlock(), new BrickBlastFurnaceBlock(), new CoalBlock(), new IronBlock(),
                new AreaBottomBlock(), new AreaTopBlock(), new BlueprintBlock(), new ArchitectBlock(), new BorderPillarBlock(), new MaterialStorageBlock(), new CraneBlock(),
                new WoodOakBlockPlank(), new WoodCherryBlockPlank(), new WoodSpruceBlockPlank(), new WoodDesertBlockPlank(),
                new WoodOakBlockStripped(), new WoodCherryBlockStripped(), new WoodSpruceBlockStripped(), new WoodDesertBlockStripped(),
                new ArchitectBlockShips()


        );
    }

    /**
     * Like getBlocks, every call constructs new item objects, and the result is an unmodifiable
     * list, so callers cannot append to it.
     */
    @Override
    public List<ItemType> getItems() {
        // Java evaluates these arguments left to right, so each register call finishes before any
        // constructor written after it runs. The ordering the inline note depends on comes from
        // that rule alone: moving Apple, GoldApple or EmptyCell ahead of the register call they
        // depend on would break the pairing it describes. The value returned by register is what
        // goes into the list, so register's return type must fit ItemType. Each call to getItems
        // builds and registers new Dung and FullCell objects again. Nested classes such as
        // Axe.Diamond and Wearable.Boots.Rollers are separate item types, and each one is listed
        // once.
        return List.of(
                new Axe.Diamond(),
                new Axe.Gold(),
                new Axe.Iron(),
                new Axe.Stone(),
                new Axe.Wood(),

                new Hoe.Diamond(),
                new Hoe.Gold(),
                new Hoe.Iron(),
                new Hoe.Wood(),
                new Hoe.Stone(),

                new Pickaxe.Diamond(),
                new Pickaxe.Gold(),
                new Pickaxe.Iron(),
                new Pickaxe.Wood(),
                new Pickaxe.Stone(),

                new Shovel.Diamond(),
                new Shovel.Gold(),
                new Shovel.Iron(),
                new Shovel.Wood(),
                new Shovel.Stone(),

                new Sword.Diamond(),
                new Sword.Gold(),
                new Sword.Iron(),
                new Sword.Wood(),
                new Sword.Stone(),

                // Dung and the full cell are registered as they are built, so Apple, GoldApple and
                // the empty cell, built after them, find them as their pairs.
                BlockAndItemRegister.getInstance().register(new Dung()), new Food.Apple(), new Food.GoldApple(), new Food.Bread(), new Stick(), new Ore.GoldIngot(),
                new Ore.IronIngot(), new Ore.CopperIngot(), new Ore.Coal(), new Energy.Fuel(), new Gem.Diamond(),
                new Gem.Ruby(), new Bone(), BlockAndItemRegister.getInstance().register(new Energy.FullCell()), new Energy.EmptyCell(),
                new CheckMark(), new BucketOfWater(), new Food.Chilli(), new Food.CupOfWater(),

                new Wearable.Legs.NoPants(), new Wearable.Boots.NoBoots(), new Wearable.Chest.NoChest(),
                new Wearable.Head.IronHelmet(), new Wearable.Head.LeatherHelmet(), new Wearable.Head.WarmHelmet(),
                new Wearable.Chest.Iron(), new Wearable.Legs.IronPants(), new Wearable.Boots.IronBoots(),
                new Wearable.Chest.Warm(), new Wearable.Legs.WarmPants(), new Wearable.Boots.WarmBoots(), new Wearable.Boots.Rollers(),
                new Wearable.Chest.Shirt(),
                new Seed.Wheat(), new Seed.Potato(), new Seed.Melon(),
                new Plant.Sugarcane(), new Plant.Wheat(),
                new Food.Cherry(), new PlantInspectionItem(),
                new Smelted.CastIngot(), new Smelted.PickaxeHeadCast(), new Smelted.AxeHeadCast(), new Smelted.SwordBladeCast(),
                new Smelted.CopperIronIngot(), new Smelted.CopperGoldIngot(), new Smelted.GoldIronIngot()
        );
    }

    /**
     * Always returns an empty map, whatever setModuleMemory received earlier, because no field
     * holds what was passed in.
     */
    @Override
    public Map<String, Object> getModuleMemory() {
        // Collections.emptyMap is unmodifiable, so a caller that tries to write saved values into
        // the returned map gets UnsupportedOperationException instead of storing them.
        return Collections.emptyMap();
    }

    /**
     * The body is empty, so the passed map is neither read nor kept, and a null argument causes no
     * error here.
     */
    @Override
    public void setModuleMemory(Map<String, Object> moduleMemory) {

    }

    /**
     * Returns the same constant text on every call.
     */
    @Override
    public String getName() {
        return "Legacy Module";
    }

    /**
     * Returns null instead of a CreativeInventory, so any caller that builds tabs from modules
     * must check for null before using this result.
     */
    @Override
    public CreativeInventory getCreativeInventoryTab() {
        return null;
    }

    /**
     * Builds the command list new on every call and returns a mutable ArrayList, unlike the
     * unmodifiable collections from the other getters. The result has one
     * UseHoldableInventoryCommand per holdable-inventory slot, followed by three fixed commands.
     * For example, a size of 9 gives commands for indices 0 through 8, then the tree-debug,
     * fly-speed and drop commands, 12 in all. A size of 0 skips the loop and leaves only the three
     * fixed commands.
     */
    @Override
    public List<Command> getCommands() {
        // A local list is used because the number of entries is only known after the inventory
        // size is read.
        List<Command> commands = new ArrayList<>();
        // Reads the size once, when the method is called. Slots added to the holdable inventory
        // later get no command unless getCommands is called again. The whole chain must be
        // non-null at this point, or the call throws NullPointerException before any command is
        // made.
        int size = GameFactory.getInstance().getInventoryManager().getHoldableInventory().getAllItems().size;
        // The loop counts up from zero and stops before size, which matches zero-based slot
        // indices; starting at 1 or using <= would skip the first slot or point one past the last.
        for(int i = 0; i < size; i++) {
            // Each command receives its own slot index, so the index fixed at construction decides
            // which slot that command acts on.
            commands.add(new UseHoldableInventoryCommand(i));
        }
        // The fixed commands go after the slot commands, so slot commands keep list positions 0 to
        // size minus 1 and the fixed ones follow them.
        commands.add(new GenerateTreeDebugInfoCommand());
        commands.add(new DebugFlySpeedCommand());
        commands.add(new DropItemCommand());
        return commands;
    }

    /**
     * Contributes no map generators; the empty map is unmodifiable, so a caller cannot register
     * generators through the returned object.
     */
    @Override
    public Map<Generator, Integer> getModuleGenerators() {
        return Collections.emptyMap();
    }

    /**
     * Registers no start-of-world callbacks; the result is an unmodifiable empty map.
     */
    @Override
    public Map<Integer, OnWorldMethod> getOnStart() {
        return Collections.emptyMap();
    }

    /**
     * Registers no end-of-world callbacks, mirroring getOnStart; the result is an unmodifiable
     * empty map.
     */
    @Override
    public Map<Integer, OnWorldMethod> getOnEnd() {
        return Collections.emptyMap();
    }

    /**
     * Map.of with no arguments is an unmodifiable empty map, so no chunk-load callbacks are added
     * and the result cannot be written to.
     */
    @Override
    public Map<Integer, OnChunkLoadMethod> getOnChunkLoadMethods() {
        return Map.of();
    }

    /**
     * Returns a constant empty string rather than null, so callers can use the value without a
     * null check.
     */
    @Override
    public String getModuleGroup() {
        return "";
    }

    /**
     * Adds no player update listeners; List.of with no arguments is an unmodifiable empty list.
     */
    @Override
    public List<PlayerUpdateListener> getPlayerUpdaters() {
        return List.of();
    }

    /**
     * Adds no physics contact listeners; the returned list is empty and unmodifiable.
     */
    @Override
    public List<ContactListenerHolding> getContactListeners() {
        return List.of();
    }
}
