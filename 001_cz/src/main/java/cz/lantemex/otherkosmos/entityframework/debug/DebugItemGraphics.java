/*
 * Callback that draws debug shapes each frame, given the open ShapeRenderer and window size.
 */
package cz.lantemex.otherkosmos.entityframework.debug;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public interface DebugItemGraphics {

    void render(ShapeRenderer shapeRenderer, int windowWidth, int windowHeight);

}
