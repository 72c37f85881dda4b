/*
 * Four rarity tiers, each pairing a libGDX display colour with a readable name; the constants
 * carry only final fields and no behaviour.
 */
package cz.lantemex.otherkosmos.inventory;

import com.badlogic.gdx.graphics.Color;

public enum EnumRarity
{
    COMMON(Color.WHITE, "Common"),
    UNCOMMON(Color.YELLOW, "Uncommon"),
    RARE(Color.PURPLE, "Rare"),
    EPIC(Color.GOLD, "Epic");
    
    public final Color rarityColor;
    public final String rarityName;

    private EnumRarity(Color color, String name) {
        this.rarityColor = color;
        this.rarityName = name;
    }
}
