/*
 * Single no-argument callback for objects notified when a texture changes.
 */
package cz.lantemex.otherkosmos.inventory;

public interface TextureChangeListener 
{
    void onTextureChange();
}
