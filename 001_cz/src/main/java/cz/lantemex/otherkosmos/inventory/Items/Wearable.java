/*
 * Base for armour and clothing that fill an equipment slot. Five abstract groups (Head, Hands,
 * Chest, Legs, Boots) each fix the WearableType, and the concrete items sit inside them. Concrete
 * items store their stats as properties under the PROPERTY_ keys, so readers look them up by key
 * rather than through fields. Durability is tracked here: damageItem lowers it with no floor and
 * repairItem raises it but caps it at maxDurability. The No* placeholder classes use stack size 0,
 * durability 0 and no properties.
 */
package cz.lantemex.otherkosmos.inventory.Items;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;

/**
 * Public class of Wearable (children - "Chest", "Pants", etc.)
 */
public abstract class Wearable extends ItemType {

    /**
     * Each key is the class's canonical name plus a suffix; for example, PROPERTY_DEFENSE is
     * "cz.lantemex.otherkosmos.inventory.Items.Wearable_defense".
     */
    public static final String PROPERTY_DEFENSE = Wearable.class.getCanonicalName() + "_defense";
    public static final String PROPERTY_WEIGHT = Wearable.class.getCanonicalName() + "_weight";
    public static final String PROPERTY_STEALTH = Wearable.class.getCanonicalName() + "_stealth";
    public static final String PROPERTY_ISOLATION = Wearable.class.getCanonicalName() + "_isolation";

    /**
     * Set by the group constructor and never changed afterwards.
     */
    private WearableType wearableType;

    /**
     * Read only by repairItem as the cap. It is 0 for the placeholder items, so repairing them
     * leaves durability at 0 at most.
     */
    private int maxDurability;
    /**
     * The constructor does not set this field, so it starts at 0 rather than at maxDurability
     * until repairItem raises it.
     */
    private int durability;

    protected Wearable(String name, WearableType wearableType, int maxStackSize, int maxDurability, RegionDescriptor texture) {
        // The third argument is 0 for every wearable.
        super(name, maxStackSize, 0, texture);
        this.wearableType = wearableType;
        this.maxDurability = maxDurability;
    }

    public WearableType getWearableType() {
        return wearableType;
    }

    /**
     * Every Head item occupies the HELMET slot.
     */
    public static abstract class Head extends Wearable {

        protected Head(String name, int maxStackSize, int maxDurability, RegionDescriptor texture) {
            super(name, WearableType.HELMET, maxStackSize, maxDurability, texture);
        }

        public static class NoHelmet extends Wearable.Head {

            public NoHelmet() {
                // Placeholder for an empty head slot, with stack size 0, durability 0 and no stat
                // properties.
                super("No helmet", 0, 0, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("head_empty"));
            }
        }

        /**
         * Leather Helmet
         */
        public static class LeatherHelmet extends Wearable.Head {

            public LeatherHelmet() {
                // The lightest helmet, with little defense and moderate isolation.
                super("Leather Helmet", 64, 10, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("plain_head"));
                addProperty(PROPERTY_DEFENSE, 2);
                addProperty(PROPERTY_WEIGHT, 1);
                addProperty(PROPERTY_ISOLATION, 2);
            }
        }

        public static class IronHelmet extends Wearable.Head {

            public IronHelmet() {
                // Iron pieces in every group trade weight 15 for defense 10. The helmet and boots
                // give isolation 1, while the chest and pants give 2.
                super("Iron Helmet", 64, 50, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("defense_head"));
                addProperty(PROPERTY_DEFENSE, 10);
                addProperty(PROPERTY_WEIGHT, 15);
                addProperty(PROPERTY_ISOLATION, 1);
            }
        }

        public static class WarmHelmet extends Wearable.Head {

            public WarmHelmet() {
                // Warm pieces in every group give isolation 5, with lower defense and weight than
                // iron.
                super("Warm Helmet", 64, 50, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("ice_head"));
                addProperty(PROPERTY_DEFENSE, 3);
                addProperty(PROPERTY_WEIGHT, 2);
                addProperty(PROPERTY_ISOLATION, 5);
            }
        }



    }

    /**
     * Every Hands item occupies the GLOVES slot.
     */
    public static abstract class Hands extends Wearable {

        protected Hands(String name, int maxStackSize, int maxDurability, RegionDescriptor texture) {
            super(name, WearableType.GLOVES, maxStackSize, maxDurability, texture);
        }

        /**
         * Placeholder for the glove slot: Hands types it GLOVES, with stack size 0, durability 0
         * and no properties.
         */
        public static class NoHelmet extends Wearable.Hands {

            public NoHelmet() {
                super("No helmet", 0, 0, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("hands_empty"));
            }
        }

        public static class LeatherGlowes extends Wearable.Hands {

            public LeatherGlowes() {
                // The only glove with stats, each of them low.
                super("Leather Glowes", 64, 10, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("hands"));
                addProperty(PROPERTY_DEFENSE, 1);
                addProperty(PROPERTY_WEIGHT, 1);
                addProperty(PROPERTY_ISOLATION, 2);
            }
        }


    }

    /**
     * Every Chest item occupies the CHEST slot.
     */
    public static abstract class Chest extends Wearable {

        protected Chest(String name, int maxStackSize, int maxDurability, RegionDescriptor texture) {
            super(name, WearableType.CHEST, maxStackSize, maxDurability, texture);
        }

        public static class NoChest extends Wearable.Chest {

            public NoChest() {
                super("No chest", 0, 0, Assets.Atlases.ITEMS.find("chest_empty"));
            }
        }

        public static class Iron extends Wearable.Chest {

            public Iron() {
                super("Iron Chest", 64, 50, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("defense_chest"));
                addProperty(PROPERTY_DEFENSE, 10);
                addProperty(PROPERTY_WEIGHT, 15);
                addProperty(PROPERTY_ISOLATION, 2);
            }
        }

        public static class Warm extends Wearable.Chest {

            public Warm() {
                super("Warm Chest", 64, 50, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("ice_chest"));
                addProperty(PROPERTY_DEFENSE, 5);
                addProperty(PROPERTY_WEIGHT, 5);
                addProperty(PROPERTY_ISOLATION, 5);
            }
        }

        /**
         * Adds no properties, so looking up any PROPERTY_ key on it finds nothing set by this
         * class.
         */
        public static class Shirt extends Wearable.Chest {

            public Shirt() {
                super("Shirt", 64, 50, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("plain_shirt"));
            }
        }

    }

    /**
     * Every Legs item occupies the PANTS slot.
     */
    public static abstract class Legs extends Wearable {

        protected Legs(String name, int maxStackSize, int maxDurability, RegionDescriptor texture) {
            super(name, WearableType.PANTS, maxStackSize, maxDurability, texture);
        }

        /**
         * Both RegularPants and NoPants are placeholders with stack size 0 and durability 0.
         * NoPants also uses the display name "Regular Pants", so the two differ only in class and
         * texture.
         */
        public static class RegularPants extends Wearable.Legs {

            public RegularPants() {
                super("Regular Pants", 0, 0, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("plain_empty"));
            }
        }

        public static class NoPants extends Wearable.Legs {

            public NoPants() {
                super("Regular Pants", 0, 0, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("legs_empty"));
            }
        }

        public static class IronPants extends Wearable.Legs {

            public IronPants() {
                super("Iron Pants", 64, 50, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("defense_legs"));
                addProperty(PROPERTY_DEFENSE, 10);
                addProperty(PROPERTY_WEIGHT, 15);
                addProperty(PROPERTY_ISOLATION, 2);
            }
        }

        public static class WarmPants extends Wearable.Legs {

            public WarmPants() {
                super("Warm Pants", 64, 50, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("ice_legs"));
                addProperty(PROPERTY_DEFENSE, 4);
                addProperty(PROPERTY_WEIGHT, 5);
                addProperty(PROPERTY_ISOLATION, 5);
            }
        }

        /**
         * Typed PANTS through Legs. It has the same display name and texture as Chest.Shirt but
         * adds no properties.
         */
        public static class Shirt extends Wearable.Legs {

            public Shirt() {
                super("Shirt", 64, 50, Assets.Atlases.ITEMS.find("plain_shirt"));
            }
        }

    }

    /**
     * Every Boots item occupies the BOOTS slot.
     */
    public static abstract class Boots extends Wearable {

        protected Boots(String name, int maxStackSize, int maxDurability, RegionDescriptor texture) {
            super(name, WearableType.BOOTS, maxStackSize, maxDurability, texture);
        }

        /**
         * Typed BOOTS through Boots. It shares its class name, display name and "plain_empty"
         * texture with the Legs placeholder.
         */
        public static class RegularPants extends Wearable.Boots {

            public RegularPants() {
                super("Regular Pants", 0, 0, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("plain_empty"));
            }
        }

        public static class NoBoots extends Wearable.Boots {

            public NoBoots() {
                super("No Boots", 0, 0, Assets.Atlases.ITEMS.find("boots_empty"));
            }
        }

        public static class IronBoots extends Wearable.Boots {

            public IronBoots() {
                super("Iron Boots", 64, 50, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("defense_boots"));
                addProperty(PROPERTY_DEFENSE, 10);
                addProperty(PROPERTY_WEIGHT, 15);
                addProperty(PROPERTY_ISOLATION, 1);
            }
        }

        public static class WarmBoots extends Wearable.Boots {

            public WarmBoots() {
                super("Warm Boots", 64, 50, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("ice_boots"));
                addProperty(PROPERTY_DEFENSE, 2);
                addProperty(PROPERTY_WEIGHT, 2);
                addProperty(PROPERTY_ISOLATION, 5);
            }
        }

        /**
         * Adds no stat properties, unlike the iron and warm boots.
         */
        public static class Rollers extends Wearable.Boots {

            public Rollers() {
                super("Rollers", 64, 50, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("rollers"));
            }
        }
    }


    /**
     * Shorthand for one point of damage.
     */
    public void damageItem(){
        damageItem(1);
    }

    /**
     * No lower bound: durability 0 damaged by 3 becomes -3.
     */
    public void damageItem(int damage){
        durability -= damage;
    }

    /**
     * Shorthand for repairing one point.
     */
    public void repairItem(){
        repairItem(1);
    }

    /**
     * Caps at maxDurability. With max 50 and durability 48, repairItem(5) gives 50 because 53 >
     * 50, and repairItem(2) reaches exactly 50 through the else branch.
     */
    public void repairItem(int repairAmount){
        if(durability + repairAmount > maxDurability)
            durability = maxDurability;
        else
            durability += repairAmount;
    }
}
