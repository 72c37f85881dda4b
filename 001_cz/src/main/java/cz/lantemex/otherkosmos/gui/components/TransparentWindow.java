/*
 * A Window whose style is swapped after construction for a copy of the skin's "no_title"
 * WindowStyle.
 */
package cz.lantemex.otherkosmos.gui.components;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public class TransparentWindow extends Window {

	public TransparentWindow(String title, Skin skin) {
		super(title, skin);
		setStyle(createStyle(skin));

	}

	private WindowStyle createStyle(Skin skin) {
		// A copy is made, so later changes to this window's style leave the skin's shared entry
		// untouched.
		WindowStyle style = new WindowStyle(skin.get("no_title", WindowStyle.class));
		return style;
	}

}
