package cz.lantemex.otherkosmos.inventory.Items;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.IdentifiableElement;
import cz.lantemex.otherkosmos.inventory.EnumRarity;
import cz.lantemex.otherkosmos.inventory.TextureChangeListener;

public interface ItemInterface extends IdentifiableElement {

    /**
     * Kvalita/rarita předmětu
     */
    EnumRarity getRarity();

    /**
     * Maximální poškození (výdrž) předmětu
     */
    int getMaxDamage();

    /**
     * Maximální velikost stacku
     */
    int getMaxStackSize();

    /**
     * ID textury dle katalogu
     */
    RegionDescriptor getTexture();

    /**
     * Mapa s různými vlastnostmi předmětu<br/>
     * Klíčem by měla být konstanta ve {@link cz.lantemex.otherkosmos.inventory.BlockAndItemRegister BlockAndItemRegister}
     */
    @Override
    void addProperty(String key, Object value);

    /**
     * Posluchač změny textury (ItemStack nebo jiné věci *jako je StorageBlock*, by měli změnit svou texturu v GUI při změně textury v jejich předmětu)
     */
    void setTextureChangeListener(TextureChangeListener textureChangeListener);

    /**
     * Items match by real class, not by instance; ItemBlock reports its block's class.
     */
    default boolean isSameItem(ItemInterface item) {
        return getRealItemClass().equals(item.getRealItemClass());
    }

    default Class<?> getRealItemClass() {
        return getClass();
    }
}
