/*
 * Callback that receives a World; modules map such hooks by integer key.
 */
package cz.lantemex.otherkosmos.module;

import cz.lantemex.otherkosmos.map.World;

public interface OnWorldMethod{
    void onWorld(World world);
}
