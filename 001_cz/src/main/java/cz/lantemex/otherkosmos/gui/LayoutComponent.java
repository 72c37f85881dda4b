/*
 * Pairs a UI actor with the name of its icon.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface LayoutComponent {
	
	Actor getActor();
	
	String getIconName();
}
