/*
 * Converts the player's three inventories to and from libGDX JSON. buildJson() registers
 * serializers that give ItemStack, HoldableInventory, Inventory and WearableInventory compact
 * shapes. Stacks are stored by item name and rebuilt through BlockAndItemRegister. The inventory
 * serializers pass each slot to the ItemStack serializer on the same Json, so writeInventory() and
 * readInventory() rely on an instance from buildJson(). Reading leaves any section missing from
 * the JSON as it was in the manager.
 */
package cz.lantemex.otherkosmos.GameCharacter;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.HoldableInventory;
import cz.lantemex.otherkosmos.inventory.IInventoryManager;
import cz.lantemex.otherkosmos.inventory.Inventory;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.inventory.Items.ItemTool;
import cz.lantemex.otherkosmos.inventory.Items.Tools.ItemToolUsed;
import cz.lantemex.otherkosmos.inventory.Items.Wearable;
import cz.lantemex.otherkosmos.inventory.WearableInventory;

/**
 * Serializes and deserializes player inventory data using libGDX Json.
 *
 * <p>The Json instance is configured so that {@link ItemStack} objects
 * are stored by their item name and restored from the global
 * {@link BlockAndItemRegister} on deserialization.</p>
 */
public class InventorySerializer {

    private static final String FILE_NAME = "inventory.json";

    private InventorySerializer() {}

    /**
     * Builds a configured Json instance.
     *
     * @return configured Json for inventory serialization
     */
    static Json buildJson() {
        // OutputType.json writes standard JSON with every name quoted, not libGDX's relaxed
        // format.
        Json json = new Json(JsonWriter.OutputType.json);
        // For types read by reflection, fields in the data that the class lacks are skipped
        // instead of raising an error.
        json.setIgnoreUnknownFields(true);

        // ItemStack <-> {"item":"<name>","count":<n>[,"durability":<d>]}
        json.setSerializer(ItemStack.class, new Json.Serializer<ItemStack>() {
            @Override
            public void write(Json json, ItemStack stack, Class knownType) {
                json.writeObjectStart();
                // A stack with no item is written as {}, and read() turns that back into an empty
                // ItemStack.
                if (stack.getItem() != null) {
                    json.writeValue("item", stack.getItem().getName());
                    json.writeValue("count", stack.getStackSize());
                    // Only ItemToolUsed stacks carry durability, so an unused tool is saved bare
                    // and reloads as the registered item.
                    if (stack.getItem() instanceof ItemToolUsed) {
                        json.writeValue("durability", ((ItemToolUsed) stack.getItem()).getDurability());
                    }
                }
                json.writeObjectEnd();
            }

            @Override
            public ItemStack read(Json json, JsonValue jsonData, Class type) {
                // An object without "item", as written for an empty stack, gives an empty
                // ItemStack rather than a lookup.
                if (!jsonData.has("item")) return new ItemStack();
                String itemName = jsonData.getString("item");
                try {
                    // Lookup is by name, so the saved name must match the name the register holds
                    // for the item.
                    ItemInterface item = BlockAndItemRegister.getInstance().findItemByName(itemName);

                    // Durability
                    if (jsonData.has("durability")) {
                        // Durability is applied only when the registered item is an ItemTool; for
                        // any other item the value is ignored.
                        if (item instanceof ItemTool) {
                            ItemTool tool = (ItemTool) item;
                            ItemToolUsed used = new ItemToolUsed(tool);
                            int savedDura = jsonData.getInt("durability");
                            int maxDura = tool.getMaxDurability();

                            // A saved value equal to the maximum is not set explicitly. With a
                            // maximum of 100, a saved 37 sets 37, while a saved 100 sets nothing.
                            if (savedDura != maxDura) {
                                used.setDurability(savedDura);
                            }
                            item = used;
                        }
                    }
                    // Count defaults to 1 when it is missing.
                    return new ItemStack(item, jsonData.getInt("count", 1));
                } catch (Exception e) {
                    throw new RuntimeException("Unknown item class during stack load: " + itemName, e);
                }
            }
        });

        // HoldableInventory — selectedIndex
        json.setSerializer(HoldableInventory.class, new Json.Serializer<HoldableInventory>() {
            @Override
            public void write(Json json, HoldableInventory inv, Class knownType) {
                json.writeObjectStart();
                // Shape is {"selectedIndex":n,"items":[stack,...]}, with every slot in index
                // order, empty ones included.
                json.writeValue("selectedIndex", inv.getSelectedIndex());

                json.writeArrayStart("items");
                for (ItemStack s : inv.getAllItems()) json.writeValue(s, ItemStack.class);
                json.writeArrayEnd();

                json.writeObjectEnd();
            }

            @Override
            public HoldableInventory read(Json json, JsonValue jsonData, Class type) {
                // The saved array length is passed as the inventory size.
                JsonValue itemsJson = jsonData.get("items");
                HoldableInventory inv = new HoldableInventory(itemsJson.size);
                inv.init();

                int i = 0;
                for (JsonValue item : itemsJson) {
                    // Slots are overwritten by position with set(), which keeps the saved order.
                    inv.getAllItems().set(i++, json.readValue(ItemStack.class, item));
                }

                // Selection is restored after the slots are filled; a missing value selects slot
                // 0.
                inv.setSelectedIndex(jsonData.getInt("selectedIndex", 0));
                return inv;
            }
        });

        // Inventory
        json.setSerializer(Inventory.class, new Json.Serializer<Inventory>() {
            @Override
            public void write(Json json, Inventory inv, Class type) {
                // The main inventory is saved as a bare array of stacks, with no wrapper object.
                json.writeArrayStart();
                for (ItemStack s : inv.getAllItems()) json.writeValue(s, ItemStack.class);
                json.writeArrayEnd();
            }

            @Override
            public Inventory read(Json json, JsonValue jsonData, Class type) {
                // Sized from the array length and filled by position, as for the holdable
                // inventory.
                Inventory inv = new Inventory(jsonData.size);
                int i = 0;

                for (JsonValue item : jsonData) {
                    inv.getAllItems().set(i++, json.readValue(ItemStack.class, item));
                }

                return inv;
            }
        });

        // WearableInventory
        json.setSerializer(WearableInventory.class, new Json.Serializer<WearableInventory>() {
            @Override
            public void write(Json json, WearableInventory inv, Class type) {
                json.writeArrayStart();
                for (ItemStack s : inv.getAllItems()) json.writeValue(s, ItemStack.class);
                json.writeArrayEnd();
            }

            @Override
            public WearableInventory read(Json json, JsonValue jsonData, Class type) {
                // Stacks are routed by item type, not placed by their saved position.
                WearableInventory inv = new WearableInventory();

                for (JsonValue stack : jsonData) {
                    ItemStack s = json.readValue(ItemStack.class, stack);
                    // Wearable items go through storeWearableItem(). Everything else, empty stacks
                    // included, is appended to the item list.
                    if (s.getItem() instanceof Wearable) {
                        inv.storeWearableItem((Wearable) s.getItem());
                    } else {
                        inv.getAllItems().add(s);
                    }
                }

                return inv;
            }
        });

        return json;
    }

    /**
     * Writes all inventory sections to the current object.
     * Call inside an already-open Json object scope.
     */
    static void writeInventory(Json json, IInventoryManager manager) {
        // Produces "inventory":{"holdable":{...},"main":[...],"wearable":[...]} inside the
        // caller's open object.
        json.writeObjectStart("inventory");
        json.writeValue("holdable", manager.getHoldableInventory(), HoldableInventory.class);
        json.writeValue("main", manager.getMainInventory(), Inventory.class);
        json.writeValue("wearable", manager.getWearableInventory(), WearableInventory.class);
        json.writeObjectEnd();
    }

    /**
     * Reads all inventory sections (holdable, main, wearable) from root JSON into the given manager.
     */
    static void readInventory(Json json, JsonValue root, IInventoryManager manager) {
        // A root without "inventory", or a missing section inside it, leaves the manager's current
        // inventory in place.
        if (!root.has("inventory")) return;
        JsonValue inv = root.get("inventory");
        if (inv.has("holdable"))
            manager.setHoldableInventory(json.readValue(HoldableInventory.class, inv.get("holdable")));
        if (inv.has("main"))
            manager.setMainInventory(json.readValue(Inventory.class, inv.get("main")));
        if (inv.has("wearable"))
            manager.setWearableInventory(json.readValue(WearableInventory.class, inv.get("wearable")));
    }
}
