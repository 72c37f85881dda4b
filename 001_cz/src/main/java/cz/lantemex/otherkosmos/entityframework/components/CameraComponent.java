/*
 * Plain component holding a camera; it is not Poolable, so pooling never clears it.
 */
package cz.lantemex.otherkosmos.entityframework.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Camera;

public final class CameraComponent implements Component {

    public Camera camera;
}
