/*
 * Defines a movable popup window for setting one adjustable value of a component block. openFor
 * must run before Set can be used. It stores the block and its provider, loads the slider's range,
 * current value and step from the block, shows the window and switches the player into GUI
 * control. Set writes the slider value back through the block, while the X button only hides the
 * window; both release GUI control.
 */
package cz.lantemex.otherkosmos.extensions.energy.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IAdjustableValueBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.ComponentBlockSimulation;

public class ValueAdjustActor extends Window {

	private Slider slider;
	private Label sliderValue;
	private TextButton confirmButton;
	private IAdjustableValueBlock block;
	private WorldBlockProvider blockProv;

	public ValueAdjustActor(Skin p_skin) {
		super("Value Adjust", p_skin);

		setMovable(true);

		TextButton closeButton = new TextButton("X", p_skin);
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent p_event, float p_x, float p_y) {
				GameFactory.getInstance().getWorld().getPlayer().setControllingGui(false);
				setVisible(false);
			}
		});
		// Makes the close button a square the size of the title bar's top padding.
		getTitleTable().add(closeButton).size(getPadTop(), getPadTop());

		// The 0–1 range and 0.01 step are placeholders; openFor replaces them.
		slider = new Slider(0f, 1f, 0.01f, false, p_skin);
		slider.setValue(0f);
		sliderValue = new Label(String.valueOf(slider.getValue()), p_skin);
		slider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent p_event, Actor p_actor) {
				// Shows the raw float text, for example "0.25".
				String value = String.valueOf(slider.getValue());
				sliderValue.setText(value);
			}
		});

		confirmButton = new TextButton("Set", p_skin);
		confirmButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent p_event, float p_x, float p_y) {
				setValue();
			}
		});

		add(slider);
		row();
		add(sliderValue);
		row();
		add(confirmButton);
		row();
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
	}

	public void openFor(IAdjustableValueBlock p_block, WorldBlockProvider p_blockProv) {
		block = p_block;
		blockProv = p_blockProv;
		// The range is set before the value so that the current value is not clamped into the old
		// range.
		slider.setRange((float) p_block.getAdjustableValueMin(), (float) p_block.getAdjustableValueMax());
		// Reads the current value from the simulation component at this block's position and
		// narrows the block's doubles to float.
		slider.setValue((float) p_block.getAdjustableValue(ComponentBlockSimulation.getComponent(p_blockProv.getPosition())));
		slider.setStepSize((float) p_block.getAdjustableValueStep());
		setVisible(true);
		GameFactory.getInstance().getWorld().getPlayer().setControllingGui(true);
	}

	private void setValue() {
		// Uses the block and provider stored by the last openFor and looks the component up again,
		// so the value goes to whatever component is at that position now.
		block.setAdjustableValue(blockProv, ComponentBlockSimulation.getComponent(blockProv.getPosition()), slider.getValue());
		GameFactory.getInstance().getWorld().getPlayer().setControllingGui(false);
		setVisible(false);
	}

}
