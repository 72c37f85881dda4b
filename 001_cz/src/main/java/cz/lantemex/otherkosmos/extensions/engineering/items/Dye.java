/*
 * Declares the fourteen dye items as nested ItemType subclasses, each stacking to 64 with zero max
 * damage and its own region from the item atlas. Each nested class is its own item identity:
 * DyeType names them as mixing inputs and ColorMixerSimulation looks mixed results up in the item
 * register by class. A new mixable colour therefore needs a class here and entries in both of
 * those places.
 */
package cz.lantemex.otherkosmos.extensions.engineering.items;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class Dye extends ItemType {

    /**
     * Shared constructor that forwards name, stack limit, damage and texture to ItemType; each
     * subclass fixes all four.
     */
    protected Dye(String name, int maxStackSize, int maxDamage, RegionDescriptor texture) {
        super(name, maxStackSize, maxDamage, texture);
    }

    public static class Black extends Dye{

        public Black() {
            super("Black dye", 64, 0, Assets.Atlases.ITEMS.find("black_dye"));
        }

    }
    public static class Green extends Dye{

        public Green() {
            super("Green dye", 64, 0, Assets.Atlases.ITEMS.find("green_dye"));
        }

    }
    public static class Yellow extends Dye{

        public Yellow() {
            super("Yellow dye", 64, 0, Assets.Atlases.ITEMS.find("yellow_dye"));
        }

    }
    public static class Red extends Dye{

        public Red() {
            super("Red dye", 64, 0, Assets.Atlases.ITEMS.find("red_dye"));
        }

    }
    public static class Orange extends Dye{

        public Orange() {
            super("Orange dye", 64, 0, Assets.Atlases.ITEMS.find("orange_dye"));
        }

    }
    /**
     * Bone meal is listed among the dyes and is the lightening input in the DyeType mixes for
     * light blue, lime, pink and gray.
     */
    public static class BoneMeal extends Dye{

        public BoneMeal() {
            super("Bone Meal", 64, 0, Assets.Atlases.ITEMS.find("bonemeal"));
        }

    }
    public static class Pink extends Dye{

        public Pink() {
            super("Pink dye", 64, 0, Assets.Atlases.ITEMS.find("pink_dye"));
        }

    }
    /**
     * Purple is both a mixed result and, with Pink, the input for magenta, so magenta takes two
     * mixing rounds starting from base dyes.
     */
    public static class Purple extends Dye{

        public Purple() {
            super("Purple dye", 64, 0, Assets.Atlases.ITEMS.find("purple_dye"));
        }

    }
    public static class Magenta extends Dye{

        public Magenta() {
            super("Magenta dye", 64, 0, Assets.Atlases.ITEMS.find("magenta_dye"));
        }

    }
    public static class Blue extends Dye{

        public Blue() {
            super("Blue dye", 64, 0, Assets.Atlases.ITEMS.find("blue_dye"));
        }

    }
    public static class LightBlue extends Dye{

        public LightBlue() {
            super("Light Blue dye", 64, 0, Assets.Atlases.ITEMS.find("light_blue_dye"));
        }

    }
    public static class Cyan extends Dye{

        public Cyan() {
            super("Cyan dye", 64, 0, Assets.Atlases.ITEMS.find("cyan_dye"));
        }

    }
    public static class Lime extends Dye{

        public Lime() {
            super("Lime dye", 64, 0, Assets.Atlases.ITEMS.find("lime_dye"));
        }

    }
    public static class Gray extends Dye{

        public Gray() {
            super("Gray dye", 64, 0, Assets.Atlases.ITEMS.find("gray_dye"));
        }

    }
}
