/*
 * Holds every crafting recipe in one map from a text key to its result stack, and finds the result
 * for a grid of slots. addRecipe and addShapelessRecipe turn a pattern or an item list into a key
 * with encodeRecipe or encodeShapelessRecipe, and matches builds keys from the grid by the same
 * rules before reading the map. getInstance builds the single instance lazily and runs init to
 * register the built-in recipes, so the item register must resolve those items by then. A match
 * yields a new stack whose size follows the smallest input stack.
 */
package cz.lantemex.otherkosmos.crafting;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StringBuilder;

import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.IdentifiableElement;
import cz.lantemex.otherkosmos.block.types.CampFireBlock;
import cz.lantemex.otherkosmos.block.types.CraftingBlock;
import cz.lantemex.otherkosmos.block.types.RockBlock;
import cz.lantemex.otherkosmos.block.types.WoodOakBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.AndGateBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.NotGateBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.OrGateBlock;
import cz.lantemex.otherkosmos.extensions.energy.items.LogicBoardItem;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodOakBlockCut;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodOakBlockPlank;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.Food;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.inventory.Items.Tools.Axe;
import cz.lantemex.otherkosmos.inventory.Items.Tools.Pickaxe;
import cz.lantemex.otherkosmos.inventory.Items.Tools.Sword;
import cz.lantemex.otherkosmos.items.Gem;
import cz.lantemex.otherkosmos.items.Ore;
import cz.lantemex.otherkosmos.items.Stick;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Shaped keys begin with their "<rows>x<cols>" size and shapeless keys with "sl-", so one map
 * holds both kinds.
 */
public class CraftingManager {
    /**
     * Singleton pattern,
     * global access to crafting recipes
     */
    private static CraftingManager singeltonInstance;
    /**
     * Only the first call creates the instance and registers the built-in recipes; later calls
     * return the same object, including any recipes added since.
     */
    public static CraftingManager getInstance()
    {
        if (singeltonInstance == null) {
            singeltonInstance = new CraftingManager();
            singeltonInstance.init();
        }
        return singeltonInstance;
    }

    // all recipes
    private final ObjectMap<String, ItemStack> recipes = new ObjectMap<>();

    // temp array to avoid array allocation
    private final Array<ItemStack> tmp = new Array<>(true, 9, ItemStack.class);

    /**
     * finds a CraftingResult matching the slots. if none is found, null is returned.
     */
    @SuppressWarnings("unchecked")
    public ItemStack matches(ItemStack[] slots) {
        // build set of materials and check for empty crafting grid
        boolean empty = true;

        // Every element of slots must be non-null, since getItem is called on each one; non-empty
        // slots are gathered into tmp for the shapeless lookup.
        for (ItemStack slot : slots) {
            if(slot.getItem() != null) {
                empty = false;
                tmp.add(slot);
            }
        }

        if (empty) return null;

        // try shaped recipe
        String recipe = encodeRecipe(slots);
        // The shaped lookup comes first and uses the same bounding-box rule as registration, so a
        // pattern matches wherever it sits: one item alone in any cell of a 3x3 or 5x5 grid gives
        // "1x1" followed by that item's name.
        ItemStack recipeStack = recipes.get(recipe, null);

        // try shapeless recipe if necessary
        if (recipeStack == null) {
            // arrays need to be sorted for equality test to succeed
            Arrays.sort(tmp.items, Comparator.nullsLast(Comparator.comparing(is -> is.getItem().getId().getCanonicalName())));

            // encode recipe
            recipe = encodeShapelessRecipe(tmp.items);
            // tmp.items was sorted by the canonical class name of each item's id, the same order
            // addShapelessRecipe uses, with nulls past the used length kept last and skipped by
            // the encoder. Placement is then irrelevant but counts matter: two iron ingots and one
            // gold apple give a different key from one of each.
            recipeStack = recipes.get(recipe, null);
        }

        // construct result
        tmp.clear();

        // tmp was cleared just above because it is reused across calls; leftover entries would
        // join the next grid's shapeless key.
        if (recipeStack == null) return null;

        // The stored recipe stack acts as a template and is never returned; both branches build a
        // new ItemStack.
        if(recipeStack.isStackable()) {
            // calculate max stack size
            int maxStackSize = recipeStack.getItem().getMaxStackSize();
            // minStack ends as the size of the smallest non-empty slot, which is how many times
            // the recipe fits into this grid.
            int minStack = Integer.MAX_VALUE;

            // smallest stack in crafting materials determine new stack size
            for(ItemStack slot : slots) {
                minStack = !slot.isEmpty() && (slot.getStackSize()<minStack) ? slot.getStackSize() : minStack;
            }

            // Example: the plank recipe yields 4, so a single WoodOakBlock stack of 5 gives 4 * 5
            // = 20, kept if the plank's max stack size is at least 20 and otherwise cut to that
            // max.
            int possibleStack = recipeStack.getStackSize() * minStack;
            maxStackSize = possibleStack >= maxStackSize ? maxStackSize : possibleStack;

            recipeStack = new ItemStack(recipeStack.getItem(), maxStackSize);

        } else {
            // Non-stackable results come out as a single item however large the input stacks are.
            recipeStack = new ItemStack(recipeStack.getItem(), 1);
        }

        return recipeStack;
    }

    /**
     * Builds the key "<rows>x<cols>" followed by the row-major item names of the smallest
     * rectangle that holds every item, with '-' for empty cells inside it, so a pattern gives the
     * same key in a grid of any size. It assumes a square grid.
     */
    private String encodeRecipe (ItemStack[] slots) {

        StringBuilder sb = new StringBuilder();

        // find smallest rectangle of items in the crafting grid. ignores offsets
        int size = (int) Math.sqrt(slots.length);
        // The bounds start inverted so the first item found sets all four. With no items they stay
        // inverted, the loops below add nothing and the key is only the size prefix, "-2x-2" for a
        // 3x3 grid.
        int minx = size, miny = size, maxx = 0, maxy = 0;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Null slots count as empty cells, like the unmapped pattern characters that
                // addRecipe turns into null.
                ItemInterface item = slots[y * size + x] == null ? null : slots[y * size + x].getItem();

                if (item != null) {
                    minx = x < minx ? x : minx;
                    miny = y < miny ? y : miny;
                    maxx = x > maxx ? x : maxx;
                    maxy = y > maxy ? y : maxy;
                }
            }
        }

        for (int y = miny; y <= maxy; y++) {
            for (int x = minx; x <= maxx; x++) {
                ItemInterface item = slots[y * size + x] == null ? null : slots[y * size + x].getItem();
                // Empty cells inside the box become "-", which keeps gaps in a pattern part of its
                // key.
                sb.append(item == null ? "-" : item.getName());
            }
        }

        // The dimension prefix keeps patterns with the same cell sequence but a different shape
        // from sharing a key. add one because max-min == 0 for one row
        sb.insert(0, (maxy - miny + 1) + "x" + (maxx - minx + 1));
        return sb.toString();
    }

    /**
     * Rows come either as one String[] or as leading String arguments, followed by alternating
     * Character and component pairs. Every row must be as long as the last one, since j keeps only
     * that length. Example: "III", " S ", " S " gives k = 3, j = 3 and s = "III S  S ", read as a
     * 9-cell grid. encodeRecipe treats that grid as square, and every pattern in init is 3 by 3.
     */
    public void addRecipe (ItemStack result, Object... recipeComponents) {
        String s = "";
        int i = 0;
        int j = 0;
        int k = 0;

        if (recipeComponents[i] instanceof String[]) {
            String[] as = (String[]) recipeComponents[i++];

            for (String s2 : as) {
                k++;
                j = s2.length();
                s = s + s2;
            }
        } else {
            while (recipeComponents[i] instanceof String) {
                String s1 = (String) recipeComponents[i++];
                k++;
                j = s1.length();
                s = s + s1;
            }
        }

        ObjectMap<Character, ItemStack> map = new ObjectMap<>();

        while (i < recipeComponents.length) {
            // Each key must be a Character, autoboxed from a char literal, and be followed by its
            // component.
            Character character = (Character) recipeComponents[i];
            ItemStack item = null;

            int itemIdx = i + 1;
            if (recipeComponents[itemIdx] instanceof ItemInterface) {
                // Items and blocks are wrapped in a fresh stack; an ItemStack is stored as given.
                item = new ItemStack((ItemInterface) recipeComponents[itemIdx]);

            } else if (recipeComponents[itemIdx] instanceof Block) {
                item = new ItemStack((Block) recipeComponents[itemIdx]);

            } else if(recipeComponents[itemIdx] instanceof ItemStack) {
                item = (ItemStack) recipeComponents[itemIdx];

            } else {
                // An unsupported component drops the whole recipe, so nothing is put in the map.
                System.out.println("Ignore recipt with uknown component");
                return;
            }

            map.put(character, item);
            i += 2;
        }

        ItemStack[] items = new ItemStack[j * k];

        for (int l = 0; l < j * k; l++) {
            char c = s.charAt(l);
            // Characters without a mapping, such as spaces, become null cells.
            items[l] = map.get(c, null);
        }

        String recipe = encodeRecipe(items);

        // The key always contains at least its size prefix; a later recipe with an equal key
        // replaces the earlier result.
        if (!recipe.isEmpty()) recipes.put(recipe, result);
    }

    /**
     * Each component is one ingredient, so listing an item twice means two of it must be in the
     * grid; an unsupported component type drops the whole recipe.
     */
    public void addShapelessRecipe (ItemStack result, Object... recipeComponents) {
        ItemStack[] itemStacks = new ItemStack[recipeComponents.length];

        for(int i = 0; i < recipeComponents.length; i++) {
            ItemStack item = null;

            if(recipeComponents[i] instanceof ItemInterface) {
                item = new ItemStack((ItemInterface) recipeComponents[i]);

            } else if(recipeComponents[i] instanceof Block) {
                item = new ItemStack((Block) recipeComponents[i]);

            } else if (recipeComponents[i] instanceof ItemStack) {
                item = (ItemStack) recipeComponents[i];

            } else {
                System.out.println("Ignore recipt with uknown component");
                return;
            }

            itemStacks[i] = item;
        }

        // sort by name
        Arrays.sort(itemStacks, 0, recipeComponents.length, (i1, i2) -> {
            // This comparator must order the stacks the same way as the one in matches, or
            // registered and looked-up keys would differ.
            Class<? extends IdentifiableElement> id1 = i1.getItem().getId();
            Class<? extends IdentifiableElement> id2 = i2.getItem().getId();
            return id1.getCanonicalName().compareTo(id2.getCanonicalName());
        });

        String recipe = encodeShapelessRecipe(itemStacks);

        if (!recipe.isEmpty()) recipes.put(recipe, result);
    }

    /**
     * Null slots and slots without an item are skipped, so a sparse or partly used array such as
     * tmp's backing array encodes only its items.
     */
    public String encodeShapelessRecipe (ItemStack[] items) {
        StringBuilder sb = new StringBuilder();
        int size = items.length;
        sb.append("sl-");

        for (int i = 0; i < size; i++) {
            ItemInterface item = items[i] == null ? null : items[i].getItem();
            if (item != null) sb.append(item.getName());
        }

        return sb.toString();
    }

    /**
     * Order matters only when two patterns encode to the same key, in which case the later result
     * wins.
     */
    public void init () {
        BlockAndItemRegister biregister = BlockAndItemRegister.getInstance();

        // Wood planks
        addRecipe(new ItemStack(biregister.getItemByBlock(WoodOakBlockPlank.class), 4), "   ", " W ", "   ", 'W', biregister.getItemByBlock(WoodOakBlock.class));

        // Tools
        addRecipe(
                new ItemStack(biregister.findItem(Pickaxe.Wood.class), 4),
                "   ", " W ", "   ", 'W', BlockAndItemRegister.getInstance().getBlockByClass(RockBlock.class));

        addRecipe(
                new ItemStack(biregister.findItem(Stick.class), 4),
                "   ", " W ", " W ", 'W', BlockAndItemRegister.getInstance().getBlockByClass(RockBlock.class));

        // The full top row and the middle-column sticks make the box span the whole grid, giving a
        // "3x3" key.
        addRecipe(
                new ItemStack(biregister.findItem(Pickaxe.Iron.class)),
                "III", " S ", " S ", 'S', biregister.findItem(Stick.class), 'I', biregister.findItem(Ore.IronIngot.class));

        addRecipe(
                new ItemStack(biregister.findItem(Pickaxe.Diamond.class)),
                "DDD", " S ", " S ", 'S', biregister.findItem(Stick.class), 'D', biregister.findItem(Gem.Diamond.class));

        // This is the shape above with apples in place of sticks, so its key differs only in those
        // names.
        addRecipe(
                new ItemStack(biregister.findItem(Pickaxe.Diamond.class)),
                "DDD", " A ", " A ", 'A', biregister.findItem(Food.Apple.class), 'D', biregister.findItem(Gem.Diamond.class));

        // The box covers rows 0-2 and columns 0-1, giving a "3x2" key with "-" in the bottom-left
        // cell.
        addRecipe(
                new ItemStack(biregister.findItem(Axe.Diamond.class)),
                "ID ", "IS ", " S ", 'S', biregister.findItem(Stick.class), 'D', biregister.findItem(Gem.Diamond.class), 'I', biregister.findItem(Sword.Gold.class));


        // Diamond over apple forms a box two rows tall and one column wide, giving a "2x1" key.
        addRecipe(
                new ItemStack(biregister.findItem(Sword.Diamond.class)),
                " B ", " A ", "   ", 'A', biregister.findItem(Food.Apple.class), 'B', biregister.findItem(Gem.Diamond.class));

        // A lone apple encodes as "1x1", apart from the "2x1" key above, so both recipes coexist.
        addRecipe(
                new ItemStack(biregister.findItem(Sword.Diamond.class)),
                "   ", " A ", "   ", 'A', biregister.findItem(Food.Apple.class));

        // Two diamonds over a stick make a "3x1" key.
        addRecipe(
                new ItemStack(biregister.findItem(Sword.Diamond.class)),
                " D ", " D ", " S ", 'D', biregister.findItem(Gem.Diamond.class), 'S', biregister.findItem(Stick.class));

        // Simtools
        addRecipe(
                new ItemStack(biregister.findItem(LogicBoardItem.class)),
                "AON", "AON", "AON",
                'A', BlockAndItemRegister.getInstance().getBlockByClass(AndGateBlock.class),
                'O', BlockAndItemRegister.getInstance().getBlockByClass(OrGateBlock.class),
                'N', BlockAndItemRegister.getInstance().getBlockByClass(NotGateBlock.class));

        // A gold apple and an iron ingot in any two cells give six gold ingots.
        addShapelessRecipe(
                new ItemStack(biregister.findItem(Ore.GoldIngot.class), 6),
                biregister.findItem(Food.GoldApple.class),
                biregister.findItem(Ore.IronIngot.class));

        // -- ship NEW --
        addRecipe(new ItemStack(biregister.getItemByBlock(WoodOakBlockPlank.class), 4),
                "   ", " W ", "   ",
                'W', biregister.getItemByBlock(WoodOakBlockCut.class));

        // craftingBlock
        addRecipe(new ItemStack(biregister.getItemByBlock(CraftingBlock.class), 4),
                "   ", " PP", " PP",
                'P', biregister.getItemByBlock(WoodOakBlockPlank.class));

        // furnaceCraftingBlock
        addRecipe(new ItemStack(biregister.getItemByBlock(CampFireBlock.class), 1),
                "   ", " S ", "SWS",
                'W', biregister.getItemByBlock(WoodOakBlockCut.class),
                'S', biregister.findItem(Stick.class));

        // This spans rows 1-2 and columns 1-2 and encodes as "2x2" followed by plank, "-", plank,
        // plank.
        addRecipe(new ItemStack(biregister.findItem(Stick.class), 2), "   ", " P ", " PP",
                'P', biregister.getItemByBlock(WoodOakBlockPlank.class));

    }

    /**
     * Getters
     */
    public ObjectMap<String, ItemStack> getRecipes() {
        // This returns the live map, so changes made through it alter what matches finds.
        return recipes;
    }
}
