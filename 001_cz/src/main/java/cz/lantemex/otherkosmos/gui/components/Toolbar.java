/*
 * Builds a horizontal strip of image buttons, one per category string, to be used as tabs. All
 * buttons join one ButtonGroup, so by libGDX's defaults exactly one is checked at a time, and
 * getButtons exposes them to callers. Icons come from one atlas that all toolbars share. A
 * category with no region of its own gets the "empty" region, with its name drawn over it as a
 * label.
 */
package cz.lantemex.otherkosmos.gui.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Set;

public class Toolbar extends Table {

	private ButtonGroup<ImageButton> tabButtonGroup;

	/**
	 * Shared by every Toolbar instance, so the atlas file is read at most once per run.
	 */
	private static TextureAtlas icons;

	public Toolbar(Skin skin, Set<String> categories) {

		// Lazy load on the first construction; later toolbars reuse the loaded atlas.
		if (icons == null) {
			icons = new TextureAtlas(Gdx.files.internal("data/atlases/generated-atlases/ICONS.atlas"));
		}

		tabButtonGroup = new ButtonGroup<>();

		// The Set's iteration order decides the left-to-right order of the buttons.
		for (String s : categories) {
			ImageButton button = new ImageButton(createStyle(skin, s));
			tabButtonGroup.add(button);
			button.setName(s);

			button.setSize(30, 30);

			// if we don't have a texture for this category, create label
			if (!hasTexture(s)) {
				// The placeholder image is stacked under a centred label, so the category name
				// shows on top of the empty icon.
				Cell c = button.getImageCell();
				Actor img = c.getActor();

				Label name = new Label(s, skin);
				name.setAlignment(Align.center);

				Stack stk = new Stack();
				stk.add(img);
				stk.add(name);

				Table wrapper = new Table();
				wrapper.add(stk).expand().fill();
				button.add(wrapper);

			}

			this.add(button);
		}

		// Sizes the toolbar to the preferred size of its buttons.
		pack();
	}

	public Array<ImageButton> getButtons() {
		return tabButtonGroup.getButtons();
	}

	/**
	 * A missing region falls back to "empty", so the style always has an image. The base is the
	 * skin's default ButtonStyle, and its checked background becomes the icon drawable itself.
	 */
	private ImageButton.ImageButtonStyle createStyle(Skin skin, String s) {
		TextureRegion image = icons.findRegion(s);

		if (image == null) {
			image = icons.findRegion("empty");
		}

		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle(skin.get(Button.ButtonStyle.class));
		style.imageUp = new TextureRegionDrawable(image);
		style.imageDown = new TextureRegionDrawable(image);

		style.checked = style.imageDown;
		return style;
	}

	/**
	 * Does the same atlas lookup as createStyle, so a category is labelled exactly when
	 * createStyle had to fall back.
	 */
	private boolean hasTexture(String s) {
		TextureRegion image = icons.findRegion(s);
		if (image == null) {return false;}
		return true;
	}

}
