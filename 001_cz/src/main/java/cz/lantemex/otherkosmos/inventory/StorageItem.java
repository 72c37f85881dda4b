/*
 * Pairs a storage's inventory factory with the function that builds its UI window from an
 * inventory. StorageController keeps one per registered block class or creature type.
 */
package cz.lantemex.otherkosmos.inventory;

import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.util.function.Function;
import java.util.function.Supplier;

public class StorageItem
{
    public Supplier<IInventory> StorageCreator;
    public Function<IInventory,Window> StorageActorCreator;
    public StorageItem(Supplier<IInventory> storageCreator, Function<IInventory,Window> storageActorCreator)
    {
        StorageCreator = storageCreator;
        StorageActorCreator = storageActorCreator;
    }
}
