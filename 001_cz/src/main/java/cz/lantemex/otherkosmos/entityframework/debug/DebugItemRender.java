/*
 * Text debug callback; returns the line where the next callback starts.
 */
package cz.lantemex.otherkosmos.entityframework.debug;

public interface DebugItemRender {

    int render(DebugItem item);

}
