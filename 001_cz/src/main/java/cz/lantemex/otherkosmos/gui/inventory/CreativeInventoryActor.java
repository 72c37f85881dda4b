/*
 * Builds the creative-mode window: a filter row, a sideways-scrolling toolbar of category buttons,
 * a search box and a vertically scrolling grid of item slots eight wide. getCreativeInventory
 * builds the category map once, and the constructor makes a fixed pool of slots sized to the
 * largest category. Picking a category runs changeCategory, and typing in the search box runs
 * drawTab. Each refills the pooled slots and then calls updateFilteredInventory, which has the
 * last word: it packs the matching items into the first slots and hides the rest. Every pass reads
 * activeInventory, searchString and the filter field's text, and clicking a slot stores its stack
 * into the holdable inventory.
 */
package cz.lantemex.otherkosmos.gui.inventory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.tinkering.BlastFurnaceComplexBlock;
import cz.lantemex.otherkosmos.block.tinkering.BlastFurnaceMetalCastHolderComplexBlock;
import cz.lantemex.otherkosmos.block.tinkering.BrickBlastFurnaceBlock;
import cz.lantemex.otherkosmos.block.types.BrickBlock;
import cz.lantemex.otherkosmos.block.types.CactusVBlock;
import cz.lantemex.otherkosmos.block.types.ChestLeftFrontBlock;
import cz.lantemex.otherkosmos.block.types.CraftingBlock;
import cz.lantemex.otherkosmos.block.types.DeadBushBlock;
import cz.lantemex.otherkosmos.block.types.EarthBlock;
import cz.lantemex.otherkosmos.block.types.FlowerRedBlock;
import cz.lantemex.otherkosmos.block.types.FlowerYellowBlock;
import cz.lantemex.otherkosmos.block.types.GlassBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.IceBlock;
import cz.lantemex.otherkosmos.block.types.IceGrassBlock;
import cz.lantemex.otherkosmos.block.types.KompostBlock;
import cz.lantemex.otherkosmos.block.types.LavaBlock;
import cz.lantemex.otherkosmos.block.types.LeavesGreenBlock;
import cz.lantemex.otherkosmos.block.types.LibraryFrontBlock;
import cz.lantemex.otherkosmos.block.types.LoamBlock;
import cz.lantemex.otherkosmos.block.types.MelonBlock;
import cz.lantemex.otherkosmos.block.types.MineralBlock;
import cz.lantemex.otherkosmos.block.types.MushroomBrownBlock;
import cz.lantemex.otherkosmos.block.types.MushroomRedBlock;
import cz.lantemex.otherkosmos.block.types.RockBlock;
import cz.lantemex.otherkosmos.block.types.RockCoalBlock;
import cz.lantemex.otherkosmos.block.types.RockCopperBlock;
import cz.lantemex.otherkosmos.block.types.RockGoldBlock;
import cz.lantemex.otherkosmos.block.types.RockIronBlock;
import cz.lantemex.otherkosmos.block.types.RockySandBlock;
import cz.lantemex.otherkosmos.block.types.RoofBlock;
import cz.lantemex.otherkosmos.block.types.SandBlock;
import cz.lantemex.otherkosmos.block.types.SaplingCactusBlock;
import cz.lantemex.otherkosmos.block.types.SaplingCherryBlock;
import cz.lantemex.otherkosmos.block.types.SaplingDesertBlock;
import cz.lantemex.otherkosmos.block.types.SaplingOakBlock;
import cz.lantemex.otherkosmos.block.types.SaplingSpruceBlock;
import cz.lantemex.otherkosmos.block.types.StoneGrassBlock;
import cz.lantemex.otherkosmos.block.types.StrainBlock;
import cz.lantemex.otherkosmos.block.types.StrawBlock;
import cz.lantemex.otherkosmos.block.types.TNTBlock;
import cz.lantemex.otherkosmos.block.types.TorchBlock;
import cz.lantemex.otherkosmos.block.types.WaterFallBlock;
import cz.lantemex.otherkosmos.controls.KeyBindManager;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.ArchitectBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.BlueprintBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.BorderPillarBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.CraneBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.MaterialStorageBlock;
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
import cz.lantemex.otherkosmos.gui.LayoutComponent;
import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.gui.SlotSourceCreative;
import cz.lantemex.otherkosmos.gui.SlotTarget;
import cz.lantemex.otherkosmos.gui.components.NotificationActor;
import cz.lantemex.otherkosmos.gui.components.Toolbar;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.CreativeInventory;
import cz.lantemex.otherkosmos.inventory.HoldableInventory;
import cz.lantemex.otherkosmos.inventory.Items.Dung;
import cz.lantemex.otherkosmos.inventory.Items.Food;
import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.inventory.Items.Seed;
import cz.lantemex.otherkosmos.inventory.Items.Tools.Axe;
import cz.lantemex.otherkosmos.inventory.Items.Tools.Hoe;
import cz.lantemex.otherkosmos.inventory.Items.Tools.Pickaxe;
import cz.lantemex.otherkosmos.inventory.Items.Tools.PlantInspectionItem;
import cz.lantemex.otherkosmos.inventory.Items.Tools.Shovel;
import cz.lantemex.otherkosmos.inventory.Items.Tools.Sword;
import cz.lantemex.otherkosmos.inventory.Items.Wearable;
import cz.lantemex.otherkosmos.items.Bone;
import cz.lantemex.otherkosmos.items.Energy;
import cz.lantemex.otherkosmos.items.Gem;
import cz.lantemex.otherkosmos.items.Ore;
import cz.lantemex.otherkosmos.items.Plant;
import cz.lantemex.otherkosmos.items.Stick;
import cz.lantemex.otherkosmos.module.ModuleManager;
import cz.lantemex.otherkosmos.tinkering.items.Smelted;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A Window that is also a LayoutComponent, so a layout can host it through getActor and label it
 * with the key from getIconName.
 */
public class CreativeInventoryActor extends Window implements LayoutComponent
{

    /**
     * Maps a category key to its item list. The toolbar buttons are built from these keys, and a
     * button click passes the button's name to changeCategory, which looks it up here.
     */
    private final HashMap<String, CreativeInventory> inventories;

    private final Skin skin;
    private Stage stage;
    /**
     * The category buttons. They sit inside scrollPane so a long row can scroll sideways, and
     * changeCategory tints them.
     */
    private final Toolbar buttons;
    /**
     * Grid cells are cleared and re-added by updateFilteredInventory on every redraw, but the slot
     * actors in them come from the slots pool.
     */
    private final Table inventoryTable;
    /**
     * The pool of slot actors, made once in the constructor and reused by every redraw. A slot's
     * index is its position in the packed grid.
     */
    private final ArrayList<SlotActor> slots;
    /**
     * Every slot click stores the clicked stack here.
     */
    private final HoldableInventory holdableInventory;
    private final ScrollPane scrollPane;
    /**
     * Narrows the grid on every text change, case-insensitively, and works together with
     * searchString.
     */
    private final TextField filterField;
    /**
     * Feeds searchString on each typed character and on Enter or Escape.
     */
    private final TextField searchBox;

    /**
     * Last text taken from searchBox. An empty string puts no limit on names, so at start every
     * item of the category shows.
     */
    private String searchString="";
    /**
     * The category now shown. It starts as "all" and is swapped by changeCategory. Every redraw
     * reads its items by index.
     */
    private CreativeInventory activeInventory;
    /**
     * Largest item count over the register and every category. It is fixed after construction,
     * since no more slots are ever made.
     */
    private int capacity;

    /**
     * Builds the window from top to bottom: filter row, category toolbar, search box, then the
     * item grid. It makes one slot per item of the largest category. Slots are only reused later
     * and never made again, so that count is the most any category can show at once.
     */
    public CreativeInventoryActor(final Stage stage, DragAndDrop dragAndDrop, final Skin skin)
    {
        super("Creative Menu",skin);
        // The categories must exist before the toolbar, which takes their keys, and before
        // capacity is worked out from their sizes.
        inventories = getCreativeInventory();
        this.skin = skin;
        // The cast is needed because the manager's getter returns a wider type, and the store
        // calls below need HoldableInventory.
        holdableInventory = (HoldableInventory) GameFactory.getInstance().getInventoryManager().getHoldableInventory();
        buttons = new Toolbar(skin, inventories.keySet());
        scrollPane = new ScrollPane(buttons);
        inventoryTable = new Table();
        filterField = new com.badlogic.gdx.scenes.scene2d.ui.TextField("", skin);
        filterField.setMessageText("Filter items...");

        // Escape on the filter field drops keyboard focus and turns key bindings back on.
        // Returning true marks the key as handled, and any other key falls through.
        filterField.addListener(new InputListener() {
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                if(keycode == Keys.ESCAPE){
                    stage.setKeyboardFocus(null);
                    KeyBindManager.getInstance().enableKeybinds();
                    return true;
                }
                return false;
            }
        });

        filterField.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // postRunnable defers the rebuild to the next frame, so the table is not torn down
                // while the text field is still handling its own change event.
                Gdx.app.postRunnable(() -> updateFilteredInventory());
            }
        });

        TextButton clearButton = new TextButton("x", skin);
        // Clears the filter, drops keyboard focus, then defers a refresh. The refresh shows every
        // item of the active category that still matches searchString.
        clearButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // setText most likely also fires the field's ChangeListener, so a second deferred
                // refresh may run too. Both give the same result.
                filterField.setText("");
                Stage stage = getStage();
                if (stage != null) {
                    stage.setKeyboardFocus(null);
                }
                // Resetuj filtr - zobraz všechny itemy
                Gdx.app.postRunnable(CreativeInventoryActor.this::updateFilteredInventory);
            }
        });

        // The filter row stretches the text field across the window and gives the clear button a
        // fixed width of 30.
        Table filterRow = new Table();
        filterRow.add(filterField).expandX().fillX().pad(2);
        filterRow.add(clearButton).pad(2).width(30);
        this.add(filterRow).fillX().pad(5);
        this.row();

        // The grid's scroll pane is made here, before the button listeners, because each of those
        // listeners resets its scroll to the top.
        ScrollPane itemsTableScroll = new ScrollPane(inventoryTable);
        for (Button b: buttons.getButtons())
        {
            b.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    // Switching category scrolls the grid back to the top, so a short category is
                    // not shown from a scroll offset left by a long one.
                    changeCategory(b.getName());
                    itemsTableScroll.setScrollY(0);
                }
            });
        }
        slots = new ArrayList<>();
        activeInventory = inventories.get("all");
        // Example: with 30 registered items and categories of 24, 20 and 35 items, capacity is 35.
        // Those 35 slots fill rows of 8, 8, 8, 8 and 3.
        capacity = BlockAndItemRegister.getInstance().getAllItem().size();
        for (CreativeInventory inv : inventories.values())
        {
            capacity = Math.max(capacity, inv.getAllItems().size);
        }
        // Slots are filled from "all" in its order. Past its end each slot gets a new empty
        // ItemStack, so every slot holds a stack.
        for (int i=0; i<capacity; i++)
        {
            // A row break comes before every eighth slot, including slot 0, which keeps the grid
            // eight slots wide.
            if(i%8 == 0) inventoryTable.row();
            ItemStack stack;
            if(i<activeInventory.getAllItems().size)
            {
                // The slot gets cpy() of the category's stack rather than the category's own stack
                // object.
                stack = activeInventory.getAllItems().get(i).cpy();
            }
            else
            {
                stack = new ItemStack();
            }
            SlotActor slotActor = new SlotActor(stage, skin, stack);
            // Inside the anonymous listener, this means the listener, so the window is kept here
            // to serve as the notification's owner.
            CreativeInventoryActor creativeActor = this;

            // The listener is kept in slotActor.listener so that changeCategory and drawTab can
            // remove it before adding their own.
            slotActor.addListener(slotActor.listener=new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                                   {
                                       try
                                       {
                                           // The stack is stored first, and the hotbar is checked
                                           // afterwards. The notice shows when the store leaves no
                                           // empty slot.
                                           holdableInventory.store(stack.getItem(), stack.getStackSize());
                                           if(!(holdableInventory.allEmptySlots().size() > 0))
                                           {
                                               new NotificationActor("Creative", "Hotbar full", skin, stage, creativeActor);
                                               return;
                                           }
                                       }
                                       catch (NullPointerException e)
                                       {

                                       }
                                   }
            }
            );

            // Each slot is both a creative drag source and a drop target on the shared
            // DragAndDrop.
            dragAndDrop.addSource(new SlotSourceCreative(slotActor));
            dragAndDrop.addTarget(new SlotTarget(slotActor));
            // This sets where the dragged actor sits relative to the pointer: 16 in x and -16 in
            // y. Every slot iteration sets the same value again.
            dragAndDrop.setDragActorPosition(16,-16);
            slots.add(slotActor);
            inventoryTable.add(slotActor).size(40);
        }
        inventoryTable.pad(5);
        // Packing here fixes inventoryTable's width, which the toolbar's preferred width uses just
        // below.
        inventoryTable.pack();

        scrollPane.setTransform(true);
        // The toolbar scrolls only horizontally, and overscroll is off on both axes.
        scrollPane.setScrollingDisabled(false,true);
        scrollPane.setOverscroll(false,false);
        scrollPane.setScrollX(0);
        this.setTransform(true);
        // The toolbar's preferred width is the packed grid width less 15, so it lines up with the
        // grid below.
        this.add(scrollPane).prefWidth(inventoryTable.getWidth()-15).pad(5);
        this.row();

        searchBox= new com.badlogic.gdx.scenes.scene2d.ui.TextField("",skin);
        this.add(searchBox);
        this.row();

        itemsTableScroll.setTransform(true);
        // The grid scrolls only vertically, inside a preferred height of 300.
        itemsTableScroll.setScrollingDisabled(true,false);
        itemsTableScroll.setOverscroll(false,false);
        itemsTableScroll.setScrollY(0);
        this.add(itemsTableScroll).prefHeight(300).pad(5);
        // pack sizes the window to all four rows at once.
        this.pack();
        this.invalidate();

        // When the pointer enters a pane, that pane takes the stage's scroll focus, so the mouse
        // wheel moves the pane under the pointer.
        scrollPane.addListener(new ClickListener()
        {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
            {
                super.enter(event, x, y, pointer, fromActor);
                stage.setScrollFocus(scrollPane);
            }
        });
        itemsTableScroll.addListener(new ClickListener()
        {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
            {
                super.enter(event, x, y, pointer, fromActor);
                stage.setScrollFocus(itemsTableScroll);
            }
        });

        // Clicking the search box gives it keyboard focus and turns key bindings off while typing.
        // Enter or Escape turns them back on.
        searchBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                stage.setKeyboardFocus(searchBox);
                KeyBindManager.getInstance().disableKeybinds();
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
            }
        });

        searchBox.addListener(new InputListener(){
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Enter and Escape both keep the current text, release focus, turn key bindings
                // back on and redraw. Any other key goes unhandled.
                if(keycode == Keys.ENTER || keycode == Keys.ESCAPE) {
                    searchString = searchBox.getText();
                    stage.setKeyboardFocus(null);
                    KeyBindManager.getInstance().enableKeybinds();
                    drawTab();
                    return true;
                }
                return false;
            }
            @Override
            public boolean keyTyped(InputEvent event, char character) {
                // Each typed character rereads the whole text and redraws, so the grid follows the
                // box as the user types. Returning false leaves the event unhandled.
                searchString = searchBox.getText();
                drawTab();
                return false;
            }
        });
    }

    /**
     * Final pass of every redraw. It walks the active category in order and places each item whose
     * name passes both filterField and searchString into the next pooled slot. It then re-adds
     * that slot to the cleared table and hides the unused slots, so the matches sit together with
     * no gaps.
     */
    public void updateFilteredInventory() {
        // The filter text is trimmed and lowercased here. searchString is lowercased at the
        // comparison, but not trimmed.
        String searchText = filterField.getText().trim().toLowerCase();

        // clear drops only the table cells. The slot actors stay in the slots list and are added
        // back below.
        inventoryTable.clear();
        int displayed = 0;
        int maxSlots = slots.size();
        int SLOTS_PER_ROW = 8;

        Array<ItemStack> items = activeInventory.getAllItems();

        // Stops once every slot is used. The slot count was set at construction from the largest
        // category, so no category is cut off here.
        for (int j = 0; j < items.size && displayed < maxSlots; j++) {
            ItemStack stack = items.get(j);
            // Null stacks, and stacks without an item, use up no slot.
            if (stack == null || stack.getItem() == null) continue;

            String name = stack.getItem().getName().toLowerCase();

            // An empty text on either side lets every name through. Example: a name "red flower"
            // passes filter "red" together with search "flow", but fails with search "bush".
            if ((searchText.isEmpty() || name.contains(searchText))
                    && (searchString.isEmpty() || name.contains(searchString.toLowerCase()))) {
                // slots.get(displayed) rather than slots.get(j), so matches fill slots 0, 1, 2 and
                // so on whatever their place in the category.
                SlotActor slot = slots.get(displayed);

                slot.getItemStack().clear();
                // This fills the slot with the category stack's own size. It overwrites whatever
                // changeCategory or drawTab put there.
                slot.getItemStack().add(stack.getItem(), stack.getStackSize());

                slot.setVisible(true);

                inventoryTable.add(slot).size(40);

                displayed++;

                // A row break after every eighth match. For example, 20 matches give rows of 8, 8
                // and 4.
                if (displayed % SLOTS_PER_ROW == 0) {
                    inventoryTable.row();
                }
            }
        }

        for (int k = displayed; k < maxSlots; k++) {
            // Hidden slots are also left out of the table, so they take no space in the grid.
            slots.get(k).setVisible(false);
        }

        inventoryTable.pad(5);
        inventoryTable.pack();
        // invalidateHierarchy makes the window and its scroll pane lay out again for the new grid
        // size.
        this.invalidateHierarchy();
    }

    /**
     * Switches the grid to the category named s. It tints the toolbar, resets every pooled slot by
     * its index in the new category and gives each one a fresh click listener. Then it runs the
     * filter pass, which packs the slots and sets what they finally show.
     */
    private void changeCategory(String s)
    {
        for (Button b : buttons.getButtons())
        {
            // Each button is tinted red when isPressed reports it pressed at click time, and white
            // otherwise.
            if (b.isPressed()) b.setColor(Color.RED); else b.setColor(Color.WHITE);
        }
        System.out.println(s);
        activeInventory = inventories.get(s);
        int i=0;
        // i runs alongside the slots, so slot i is paired with the category's item i.
        for (SlotActor slot: slots)
        {try
        {
            slot.getItemStack().clear();
            if(i<activeInventory.getAllItems().size) {
                slot.setVisible(true);
                // This fills the slot with the item's maximum stack size. The closing filter pass
                // later replaces it with the category stack's size for every item that matches.
                if(activeInventory.getAllItems().get(i) != null && activeInventory.getAllItems().get(i).getItem() != null) {
                    slot.getItemStack().add(activeInventory.getAllItems().get(i).getItem(),activeInventory.getAllItems().get(i).getItem().getMaxStackSize());
                }
                // The new listener reads the slot's stack when clicked, not when it was made, so
                // it always stores whatever the last redraw put in the slot.
                slot.removeListener(slot.listener);
                slot.addListener(slot.listener=new ClickListener()
                                 {
                                     @Override
                                     public void clicked(InputEvent event, float x, float y)
                                     {
                                         try
                                         {
                                             holdableInventory.store(slot.getItemStack().getItem(), slot.getItemStack().getStackSize());
                                         }   catch (NullPointerException e)
                                         {
                                             e.printStackTrace();
                                         }
                                     }
                                 }
                );
            }else
            {
                // Slots past the category's size are hidden, for example slots 13 and up for a
                // 13-item category.
                slot.setVisible(false);
            }
        } catch (NullPointerException npe)
        {
            npe.printStackTrace();
        }
            i++;

        }
        // This must run last. Without it the slots keep index order, so an item hidden by the
        // filter field would leave a gap.
        updateFilteredInventory();
        this.setTransform(true);
    }

    /**
     * Applies searchString to the slots in place, using item positions in the active inventory,
     * then runs the filter pass, which also applies searchString and packs the matches together
     * so no empty gaps remain. Both sides of the name check are
     * lowercased, so the match ignores case.
     */
    private void drawTab()
    {

        int i=0;
        for (SlotActor slot: slots)
        {
            try
            {
                slot.getItemStack().clear();
                if(i<activeInventory.getAllItems().size) {
                    slot.setVisible(true);
                    if (activeInventory.getAllItems().get(i) != null && activeInventory.getAllItems().get(i).getItem() != null)
                    {
                        // A slot whose name does not match is left visible but empty, and its old
                        // listener stays in place. The following filter pass packs the matches and
                        // hides the leftovers.
                        if(searchString.isEmpty()||activeInventory.getAllItems().get(i).getItem().getName().toLowerCase().contains(searchString.toLowerCase()))
                        {
                            slot.getItemStack().add(activeInventory.getAllItems().get(i).getItem(), activeInventory.getAllItems().get(i).getItem().getMaxStackSize());
                            slot.removeListener(slot.listener);
                            slot.addListener(slot.listener = new ClickListener()
                                             {
                                                 @Override
                                                 public void clicked(InputEvent event, float x, float y)
                                                 {
                                                     try
                                                     {
                                                         holdableInventory.store(slot.getItemStack().getItem(), slot.getItemStack().getStackSize());
                                                     } catch (NullPointerException e)
                                                     {
                                                         e.printStackTrace();
                                                     }
                                                 }
                                             }
                            );
                        }
                    }
                }else
                {
                    slot.setVisible(false);
                }
            } catch (NullPointerException npe)
            {
                npe.printStackTrace();
            }
            i++;
        }

        // The pack here is redone by the filter pass, which clears and re-adds the cells and packs
        // again.
        inventoryTable.pack();
        updateFilteredInventory();
        this.setTransform(true);
    }

    /**
     * Builds a new map of category inventories on each call. Block-backed entries come from
     * getItemByBlock by block class, and other items from findItem by item class. Each category
     * keeps the order of its add calls, and that order is the order in which its slots are filled.
     */
    public HashMap<String, CreativeInventory> getCreativeInventory()
    {
        HashMap<String, CreativeInventory> inventories =new HashMap<>();
        CreativeInventory blockInventory = new CreativeInventory();
        BlockAndItemRegister blockAndItemRegister = BlockAndItemRegister.getInstance();
        blockInventory.add(blockAndItemRegister.getItemByBlock(CraftingBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(KompostBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(ChestLeftFrontBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(LibraryFrontBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(BrickBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(RoofBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(CactusVBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(EarthBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(GrassBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(LoamBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(IceGrassBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(GlassBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(WaterFallBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(IceBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(LavaBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(StrainBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(LeavesGreenBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(RockBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(MineralBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(RockySandBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(SandBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(StoneGrassBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(TNTBlock.class));
        blockInventory.add(blockAndItemRegister.getItemByBlock(MelonBlock.class));
        // "blocks" holds the 24 placeable blocks listed above.
        inventories.put("blocks",blockInventory);

        CreativeInventory toolInventory = new CreativeInventory();
        toolInventory.add(blockAndItemRegister.findItem(Sword.Diamond.class));
        toolInventory.add(blockAndItemRegister.findItem(Sword.Iron.class));
        toolInventory.add(blockAndItemRegister.findItem(Sword.Stone.class));
        toolInventory.add(blockAndItemRegister.findItem(Sword.Wood.class));
        toolInventory.add(blockAndItemRegister.findItem(Pickaxe.Diamond.class));
        toolInventory.add(blockAndItemRegister.findItem(Pickaxe.Iron.class));
        toolInventory.add(blockAndItemRegister.findItem(Pickaxe.Stone.class));
        toolInventory.add(blockAndItemRegister.findItem(Pickaxe.Wood.class));
        toolInventory.add(blockAndItemRegister.findItem(Axe.Diamond.class));
        toolInventory.add(blockAndItemRegister.findItem(Axe.Iron.class));
        toolInventory.add(blockAndItemRegister.findItem(Axe.Stone.class));
        toolInventory.add(blockAndItemRegister.findItem(Axe.Wood.class));
        toolInventory.add(blockAndItemRegister.findItem(Shovel.Diamond.class));
        toolInventory.add(blockAndItemRegister.findItem(Shovel.Iron.class));
        toolInventory.add(blockAndItemRegister.findItem(Shovel.Stone.class));
        toolInventory.add(blockAndItemRegister.findItem(Shovel.Wood.class));
        toolInventory.add(blockAndItemRegister.findItem(Hoe.Diamond.class));
        toolInventory.add(blockAndItemRegister.findItem(Hoe.Iron.class));
        toolInventory.add(blockAndItemRegister.findItem(Hoe.Stone.class));
        toolInventory.add(blockAndItemRegister.findItem(Hoe.Wood.class));
        // "tools" holds 20 entries: five tool kinds, each in four materials.
        inventories.put("tools",toolInventory);

        CreativeInventory itemInventory = new CreativeInventory();
        itemInventory.add(blockAndItemRegister.findItem(Stick.class));
        itemInventory.add(blockAndItemRegister.findItem(Bone.class));
        itemInventory.add(blockAndItemRegister.findItem(Dung.class));
        itemInventory.add(blockAndItemRegister.getItemByBlock(TorchBlock.class));
        itemInventory.add(blockAndItemRegister.getItemByBlock(FlowerRedBlock.class));
        itemInventory.add(blockAndItemRegister.getItemByBlock(FlowerYellowBlock.class));
        itemInventory.add(blockAndItemRegister.getItemByBlock(MushroomBrownBlock.class));
        itemInventory.add(blockAndItemRegister.getItemByBlock(MushroomRedBlock.class));
        itemInventory.add(blockAndItemRegister.getItemByBlock(StrawBlock.class));
        itemInventory.add(blockAndItemRegister.getItemByBlock(SaplingOakBlock.class));
        itemInventory.add(blockAndItemRegister.getItemByBlock(SaplingSpruceBlock.class));
        itemInventory.add(blockAndItemRegister.getItemByBlock(SaplingDesertBlock.class));
        itemInventory.add(blockAndItemRegister.getItemByBlock(SaplingCherryBlock.class));
        itemInventory.add(blockAndItemRegister.getItemByBlock(SaplingCactusBlock.class));
        itemInventory.add(blockAndItemRegister.getItemByBlock(DeadBushBlock.class));
        itemInventory.add(blockAndItemRegister.findItem(Food.Apple.class));
        itemInventory.add(blockAndItemRegister.findItem(Food.Cherry.class));
        itemInventory.add(blockAndItemRegister.findItem(Seed.Wheat.class));
        itemInventory.add(blockAndItemRegister.findItem(Plant.Wheat.class));
        itemInventory.add(blockAndItemRegister.findItem(Seed.Potato.class));
        itemInventory.add(blockAndItemRegister.findItem(Seed.Melon.class));
        itemInventory.add(blockAndItemRegister.findItem(Plant.Sugarcane.class));
        itemInventory.add(blockAndItemRegister.findItem(PlantInspectionItem.class));
        // "items" mixes plain items with block-backed entries such as torches, flowers and
        // saplings.
        inventories.put("items",itemInventory);

        CreativeInventory oresInventory = new CreativeInventory();
        oresInventory.add(blockAndItemRegister.findItem(Ore.IronIngot.class));
        oresInventory.add(blockAndItemRegister.findItem(Ore.GoldIngot.class));
        oresInventory.add(blockAndItemRegister.findItem(Ore.CopperIngot.class));
        oresInventory.add(blockAndItemRegister.findItem(Gem.Diamond.class));
        oresInventory.add(blockAndItemRegister.findItem(Gem.Ruby.class));
        oresInventory.add(blockAndItemRegister.findItem(Ore.Coal.class));
        oresInventory.add(blockAndItemRegister.findItem(Energy.Fuel.class));
        oresInventory.add(blockAndItemRegister.getItemByBlock(RockCoalBlock.class));
        oresInventory.add(blockAndItemRegister.getItemByBlock(RockCopperBlock.class));
        oresInventory.add(blockAndItemRegister.getItemByBlock(RockIronBlock.class));
        oresInventory.add(blockAndItemRegister.getItemByBlock(RockGoldBlock.class));
        // "ores" holds ingots, gems, coal and fuel, then the four ore-rock blocks.
        inventories.put("ores",oresInventory);

        CreativeInventory tinkeringInventory = new CreativeInventory();
        // The same three ingots are in "ores" too, so an item can belong to more than one
        // category.
        tinkeringInventory.add(blockAndItemRegister.findItem(Ore.IronIngot.class));
        tinkeringInventory.add(blockAndItemRegister.findItem(Ore.GoldIngot.class));
        tinkeringInventory.add(blockAndItemRegister.findItem(Ore.CopperIngot.class));
        tinkeringInventory.add(blockAndItemRegister.findItem(Smelted.CopperIronIngot.class));
        tinkeringInventory.add(blockAndItemRegister.findItem(Smelted.CopperGoldIngot.class));
        tinkeringInventory.add(blockAndItemRegister.findItem(Smelted.GoldIronIngot.class));
        tinkeringInventory.add(blockAndItemRegister.findItem(Smelted.CastIngot.class));
        tinkeringInventory.add(blockAndItemRegister.findItem(Smelted.PickaxeHeadCast.class));
        tinkeringInventory.add(blockAndItemRegister.findItem(Smelted.AxeHeadCast.class));
        tinkeringInventory.add(blockAndItemRegister.findItem(Smelted.SwordBladeCast.class));
        tinkeringInventory.add(blockAndItemRegister.getItemByBlock(BrickBlastFurnaceBlock.class));
        tinkeringInventory.add(blockAndItemRegister.getItemByBlock(BlastFurnaceComplexBlock.class));
        tinkeringInventory.add(blockAndItemRegister.getItemByBlock(BlastFurnaceMetalCastHolderComplexBlock.class));
        // "tinkering" holds the ingots, smelted alloys and casts, and the furnace blocks.
        inventories.put("tinkering",tinkeringInventory);

        CreativeInventory armorInventory = new CreativeInventory();
        armorInventory.add(blockAndItemRegister.findItem(Wearable.Chest.Iron.class));
        armorInventory.add(blockAndItemRegister.findItem(Wearable.Boots.IronBoots.class));
        armorInventory.add(blockAndItemRegister.findItem(Wearable.Legs.IronPants.class));
        armorInventory.add(blockAndItemRegister.findItem(Wearable.Head.IronHelmet.class));
        armorInventory.add(blockAndItemRegister.findItem(Wearable.Head.WarmHelmet.class));
        armorInventory.add(blockAndItemRegister.findItem(Wearable.Chest.Warm.class));
        armorInventory.add(blockAndItemRegister.findItem(Wearable.Legs.WarmPants.class));
        armorInventory.add(blockAndItemRegister.findItem(Wearable.Boots.WarmBoots.class));
        armorInventory.add(blockAndItemRegister.findItem(Wearable.Boots.Rollers.class));
        // "armor" holds the nine wearable pieces listed above.
        inventories.put("armor",armorInventory);

        CreativeInventory plueprintInventory = new CreativeInventory();
        plueprintInventory.add(blockAndItemRegister.getItemByBlock(BorderPillarBlock.class));
        plueprintInventory.add(blockAndItemRegister.getItemByBlock(ArchitectBlock.class));
        plueprintInventory.add(blockAndItemRegister.getItemByBlock(BlueprintBlock.class));
        plueprintInventory.add(blockAndItemRegister.getItemByBlock(MaterialStorageBlock.class));
        plueprintInventory.add(blockAndItemRegister.getItemByBlock(CraneBlock.class));
        // The key is spelled "plueprint", and the toolbar button's name has to match it for
        // changeCategory to find this category.
        inventories.put("plueprint",plueprintInventory);

        CreativeInventory shipsInventory = new CreativeInventory();
        shipsInventory.add(blockAndItemRegister.getItemByBlock(WoodOakBlockCut.class));
        shipsInventory.add(blockAndItemRegister.getItemByBlock(WoodOakBlockStripped.class));
        shipsInventory.add(blockAndItemRegister.getItemByBlock(WoodOakBlockPlank.class));
        shipsInventory.add(blockAndItemRegister.getItemByBlock(WoodSpruceBlockCut.class));
        shipsInventory.add(blockAndItemRegister.getItemByBlock(WoodSpruceBlockStripped.class));
        shipsInventory.add(blockAndItemRegister.getItemByBlock(WoodSpruceBlockPlank.class));
        shipsInventory.add(blockAndItemRegister.getItemByBlock(WoodDesertBlockPlank.class));
        shipsInventory.add(blockAndItemRegister.getItemByBlock(WoodDesertBlockStripped.class));
        shipsInventory.add(blockAndItemRegister.getItemByBlock(WoodDesertBlockCut.class));
        shipsInventory.add(blockAndItemRegister.getItemByBlock(WoodCherryBlockCut.class));
        shipsInventory.add(blockAndItemRegister.getItemByBlock(WoodCherryBlockStripped.class));
        shipsInventory.add(blockAndItemRegister.getItemByBlock(WoodCherryBlockPlank.class));
        shipsInventory.add(blockAndItemRegister.getItemByBlock(ArchitectBlockShips.class));
        // "ships" holds four woods, each cut, stripped and plank, plus ArchitectBlockShips.
        inventories.put("ships",shipsInventory);

        // "all" adds block items first, then every registered item. The slot count is taken from
        // the largest category, so it covers this one.
        CreativeInventory allInventory = new CreativeInventory();
        for (ItemBlock item: blockAndItemRegister.getAllItemBlocks())
        {
            allInventory.add(item);
        }
        for (ItemInterface item: blockAndItemRegister.getAllItem())
        {
            allInventory.add(item);
        }
        inventories.put("all",allInventory);

        // Add creative inventories from modules
        inventories.putAll(ModuleManager.getInstance().getActiveModulesCreativeInventories());

        // Module inventories are merged last, so a module key equal to a built-in key such as
        // "all" replaces that category. HashMap key order is not the order of insertion.
        return inventories;
    }

    /**
     * The window itself is the actor the layout places.
     */
    @Override
    public Actor getActor()
    {
        return this;
    }

    /**
     * The key the layout uses to find this component's icon.
     */
    @Override
    public String getIconName()
    {
        return "actor_creative";
    }
}
