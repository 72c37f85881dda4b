/*
 * The shared base for item kinds. It holds a name, stack limit, damage limit, rarity, texture and
 * a free-form property map. Each instance takes a fresh number from IdentifiableUniqueId for
 * getUniqueId. getId returns the runtime class, so two Apple objects share an id but not a unique
 * id. setTexture notifies the single registered TextureChangeListener so the holder can refresh
 * its GUI texture.
 */
package cz.lantemex.otherkosmos.inventory.Items;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.IdentifiableElement;
import cz.lantemex.otherkosmos.block.IdentifiableUniqueId;
import cz.lantemex.otherkosmos.inventory.EnumRarity;
import cz.lantemex.otherkosmos.inventory.TextureChangeListener;

import java.util.HashMap;
import java.util.Map;

public abstract class ItemType implements ItemInterface {

    protected final int id = IdentifiableUniqueId.get();
    private String name;
    private RegionDescriptor texture = null;
    private int maxStackSize = 64;
    /**
     * Keyed by BlockAndItemRegister property constants; addProperty overwrites any earlier value
     * stored under the same key.
     */
    protected Map<String, Object> properties = new HashMap<>();
    private EnumRarity rarity = EnumRarity.COMMON;
    private int maxDamage;
    private TextureChangeListener listener = null;

    protected ItemType(String name, int maxStackSize, int maxDamage, RegionDescriptor texture) {
        this.name = name;
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
        this.texture = texture;
        // A missing atlas region is only reported on stderr with the class name, and construction
        // goes on with a null texture.
        if(texture == null)
            System.err.println("ERROR: " + getClass().getCanonicalName());
    }

    /**
     * Only one listener is held; each call replaces the previous one.
     */
    public void setTextureChangeListener(TextureChangeListener textureChangeListener) {
        this.listener = textureChangeListener;
    }

    public EnumRarity getRarity() {
        return rarity;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public String getName() {
        return name;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public RegionDescriptor getTexture() {
        return texture;
    }

    public Map<String, Object> getProperties() {
        // Returns the map itself, so changes made through it alter this item's properties.
        return properties;
    }

    public void addProperty(String propertyName, Object propertyValue) {
        properties.put(propertyName, propertyValue);
    }

    public void setTexture(RegionDescriptor texture) {
        this.texture = texture;
        onTextureChange();
    }

    public void onTextureChange() {
        // With no listener registered, a texture change notifies no one.
        if (listener == null) return;
        listener.onTextureChange();
    }

    @Override
    public Class<? extends IdentifiableElement> getId() {
        return getClass();
    }

    @Override
    public int getUniqueId() {
        return id;
    }

}
