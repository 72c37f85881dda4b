/*
 * Builds a scene2d table for a multimeter: voltage and current labels on top, with a 240x150
 * waveform image and a trigger/rate panel below. updateLabels pulls the trigger state and sample
 * rate from a MultimeterItem. drawWaveform plots ring-buffer sample arrays into an off-screen
 * Pixmap, updates the labels, and then posts a runnable that copies the pixmap into the texture on
 * the render thread. The drawVoltage and drawCurrent flags only decide which traces are plotted;
 * the labels update either way.
 */
package cz.lantemex.otherkosmos.extensions.energy.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import cz.lantemex.otherkosmos.block.IdentifiableElement;
import cz.lantemex.otherkosmos.extensions.energy.items.MultimeterItem;
import cz.lantemex.otherkosmos.items.ActorForIdentifableElement;

import java.text.DecimalFormat;

public class MultimeterActor extends Table implements ActorForIdentifableElement {

	private Label voltageLabel;
	private Label currentLabel;
	private Label triggerLabel;
	private Label rateLabel;

	private Image waveformWidget;
	private Texture waveformTexture;
	private Pixmap waveformPixmap;

	/**
	 * Shared by every numeric label; it keeps at most three decimals, so 1.23456 prints as
	 * "1.235".
	 */
	private DecimalFormat voltageFormat = new DecimalFormat("#.###");
	private boolean drawVoltageEnabled = true;
	private boolean drawCurrentEnabled = true;

	private static final Color VOLTAGE_COLOR = Color.GREEN;
	private static final Color CURRENT_COLOR = Color.CYAN;
	private static final int WF_WIDTH = 240;
	private static final int WF_HEIGHT = 150;

	public MultimeterActor(Skin p_skin) {
		super();
		voltageLabel = new Label("", p_skin.get(Label.LabelStyle.class));
		voltageLabel.setColor(VOLTAGE_COLOR);
		voltageLabel.setAlignment(Align.bottomLeft);
		currentLabel = new Label("", p_skin.get(Label.LabelStyle.class));
		currentLabel.setColor(CURRENT_COLOR);
		currentLabel.setAlignment(Align.bottomLeft);
		triggerLabel = new Label("", p_skin.get(Label.LabelStyle.class));
		rateLabel = new Label("", p_skin.get(Label.LabelStyle.class));

		// The texture and pixmap share size and format, so the whole pixmap can be drawn onto the
		// texture at (0,0).
		waveformTexture = new Texture(WF_WIDTH, WF_HEIGHT, Pixmap.Format.RGB888);
		waveformPixmap = new Pixmap(WF_WIDTH, WF_HEIGHT, Pixmap.Format.RGB888);
		waveformWidget = new Image(waveformTexture);
		waveformWidget.setScaling(Scaling.none);

		// Row one holds the voltage label, the current label and an empty cell. Row two holds the
		// waveform spanning two columns, with the trigger/rate subtable in the third.
		add(voltageLabel).minHeight(50f).align(Align.bottom);
		add(currentLabel).minHeight(50f).align(Align.bottom);
		add();
		row();
		Cell<Image> wfc = add(waveformWidget);
		wfc.minWidth(WF_WIDTH);
		wfc.colspan(2);
		Table t = new Table();
		t.add(triggerLabel).align(Align.left);
		t.row();
		t.add(rateLabel).align(Align.left);
		t.row();
		t.pack();
		add(t);
		row();
		pack();
		align(Align.left);

		voltageLabel.setText("");
	}

	public void updateLabels(MultimeterItem p_item) {
		triggerLabel.setColor(p_item.isTriggerActive() ? Color.WHITE : Color.DARK_GRAY);
		triggerLabel.setText("[T]" + (p_item.isTriggerActive() ? " " + p_item.getTriggerValue() : ""));
		// Shows 1 / rate / WF_WIDTH; with a rate of 0.001 that is 1000 / 240, printed as "4.167".
		rateLabel.setText("Sample f = \n" + voltageFormat.format(1.0 / p_item.getRate() / WF_WIDTH));
	}

	public boolean isDrawCurrentEnabled() {
		return drawCurrentEnabled;
	}

	public void setDrawCurrent(boolean p_drawCurrent) {
		this.drawCurrentEnabled = p_drawCurrent;
	}

	public boolean isDrawVoltageEnabled() {
		return drawVoltageEnabled;
	}

	public void setDrawVoltage(boolean p_drawVoltage) {
		this.drawVoltageEnabled = p_drawVoltage;
	}

	public void drawWaveform(float[] p_uValues, float[] p_iValues, int p_valuesStart, boolean p_writeAmplitude) {
		Pixmap pm = waveformPixmap;
		pm.setColor(Color.BLACK);
		pm.fill();

		// Uses integer division before widening, so 240 samples give 1.0 and 100 samples give 2.0
		// rather than 2.4.
		float cellWidth = WF_WIDTH / p_uValues.length;
		// Min and max start at 0, so zero always lies in the range; an all-positive trace reports
		// Vmin = 0.
		float minU = 0f;
		float maxU = 0f;
		for (int i = 0; i < p_uValues.length; i++) {
			if (p_uValues[i] < minU)
				minU = p_uValues[i];
			if (p_uValues[i] > maxU)
				maxU = p_uValues[i];
		}
		float maxUval = Math.max(maxU, -minU);
		// Fits the larger absolute extreme into 95% of half the height; for an extreme of 2 this
		// is 0.25 * 149 * 0.95 ≈ 35.4 px per unit. If every sample is 0, the scale is infinite,
		// each value becomes NaN, and no dot is drawn.
		float vertSclU = (0.5f / maxUval) * (WF_HEIGHT - 1f) * 0.95f;

		float minI = 0f;
		float maxI = 0f;
		// NaN samples fail both comparisons, so they never move minI or maxI. allINaN stays true
		// only if every current sample is NaN.
		boolean allINaN = true;
		for (int i = 0; i < p_iValues.length; i++) {
			if (allINaN && !Float.isNaN(p_iValues[i]))
				allINaN = false;
			if (p_iValues[i] < minI)
				minI = p_iValues[i];
			if (p_iValues[i] > maxI)
				maxI = p_iValues[i];
		}
		float maxIval = Math.max(maxI, -minI);
		// Current uses 80% of half the height rather than the 95% used for voltage.
		float vertSclI = (0.5f / maxIval) * (WF_HEIGHT - 1f) * 0.8f;

		// axis
		pm.setColor(Color.LIGHT_GRAY);
		pm.drawLine(0, WF_HEIGHT / 2, WF_WIDTH, WF_HEIGHT / 2);

		// I values
		if (drawCurrentEnabled) {
			pm.setColor(CURRENT_COLOR);
			for (int i = 0; i < p_iValues.length; i++) {
				// Maps screen column i to the ring buffer so that the left edge shows the sample
				// at p_valuesStart. For example, with length 10 and start 7, i=0 reads index 7 and
				// i=3 wraps to 3-10+7 = 0.
				int ci = i + p_valuesStart < p_iValues.length ? i + p_valuesStart : i - p_iValues.length + p_valuesStart;
				float val = (p_iValues[ci] * vertSclI) + (WF_HEIGHT / 2f);
				// The y value is flipped because pixmap rows grow downward; each dot has radius
				// cellWidth, and NaN samples leave a gap.
				if (!Float.isNaN(val))
					pm.fillCircle((int) ((0.5f + i) * cellWidth), WF_HEIGHT - Math.round(val) - 1, (int) cellWidth);
			}
		}

		// U values
		if (drawVoltageEnabled) {
			pm.setColor(VOLTAGE_COLOR);
			for (int i = 0; i < p_uValues.length; i++) {
				int ci = i + p_valuesStart < p_uValues.length ? i + p_valuesStart : i - p_uValues.length + p_valuesStart;
				float val = (p_uValues[ci] * vertSclU) + (WF_HEIGHT / 2f);
				if (!Float.isNaN(val))
					pm.fillCircle((int) ((0.5f + i) * cellWidth), WF_HEIGHT - Math.round(val) - 1, (int) cellWidth);
			}
		}

		// Amplitude mode prints the extremes of the whole buffer. Otherwise it prints the sample
		// just before p_valuesStart, wrapping to the last element when the start is 0.
		if (p_writeAmplitude) {
			voltageLabel.setText("Vmax = " + voltageFormat.format(maxU) + "\n" + "Vmin = " + voltageFormat.format(minU));
			if (allINaN) {
				currentLabel.setVisible(false);
			}
			else {
				currentLabel.setVisible(true);
				currentLabel.setText("Imax = " + voltageFormat.format(maxI) + "\n" + "Imin = " + voltageFormat.format(minI));
			}
		}
		else {
			voltageLabel.setText("V = " + voltageFormat.format(p_uValues[(p_valuesStart == 0 ? p_uValues.length : p_valuesStart) - 1]));
			float i = p_iValues[(p_valuesStart == 0 ? p_iValues.length : p_valuesStart) - 1];
			if (Float.isNaN(i)) {
				currentLabel.setVisible(false);
			}
			else {
				currentLabel.setVisible(true);
				currentLabel.setText("I = " + voltageFormat.format(i));
			}
		}

		// The texture upload is deferred to the render thread; the pixmap is read when the
		// runnable runs, not when it is posted.
		Gdx.app.postRunnable(() -> waveformTexture.draw(pm, 0, 0));
	}

	@Override
	public Class<? extends IdentifiableElement> getSupportedIdentifableElement() {
		// Tells the item GUI that this actor belongs to MultimeterItem.
		return MultimeterItem.class;
	}
}
