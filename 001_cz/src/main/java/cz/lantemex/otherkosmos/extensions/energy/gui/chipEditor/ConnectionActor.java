/*
 * Draws one wire from a gate output to a gate input as three straight segments: across to a
 * vertical lane, along the lane, then across to the input. A wider black outline is drawn under a
 * coloured line whose colour follows the source output value.
 */
package cz.lantemex.otherkosmos.extensions.energy.gui.chipEditor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ConnectionActor extends Actor {

    private final GateActor from;
    private final GateActor to;
    private final int outIdx;
    private final int inIdx;

    /**
     * One static renderer is shared by every wire.
     */
    private static final ShapeRenderer shapeRenderer = new ShapeRenderer();
    private static final float SIDE_PADDING = 18f;
    private static final float LANE_SPACING = 12f;
    private static final float LINE_WIDTH = 3f;
    private static final float OUTLINE_WIDTH = 5f;

    public ConnectionActor(GateActor from, int outIdx, GateActor to, int inIdx) {
        this.from = from;
        this.to = to;
        this.outIdx = outIdx;
        this.inIdx = inIdx;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The Batch is ended while ShapeRenderer draws and restarted afterwards.
        batch.end();
        shapeRenderer.setProjectionMatrix(getStage().getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        Vector2 start = from.getOutputPosition(outIdx);
        Vector2 end = to.getInputPosition(inIdx);

        boolean value = from.getDevice().getOutput(outIdx).getValue();
        // A true output draws red; false draws green.
        Color wireColor = value ? Color.RED : Color.GREEN;

        float laneX = computeLaneX(start, end);

        // outline
        shapeRenderer.setColor(Color.BLACK);
        drawOrthogonal(start, end, laneX, OUTLINE_WIDTH);

        // barva drátu
        shapeRenderer.setColor(wireColor);
        drawOrthogonal(start, end, laneX, LINE_WIDTH);

        shapeRenderer.end();
        batch.begin();
    }

    /**
     * Picks the x of the vertical segment. For example, start.x 0 and end.x 100 give an 18..82
     * range around the midpoint 50, and lane 3 gives 86, which is clamped to 82. With start.x 0
     * and end.x 30 the range is empty (18 > 12), so the midpoint 15 is used.
     */
    private float computeLaneX(Vector2 start, Vector2 end) {
        float minX = Math.min(start.x, end.x) + SIDE_PADDING;
        float maxX = Math.max(start.x, end.x) - SIDE_PADDING;

        if (maxX <= minX) {
            // bloky blízko sebe, použij střed jako zálohu
            return (start.x + end.x) * 0.5f;
        }

        // generuj deterministickou jitter hodnotu podle hradel a portů
        int seed = from.hashCode() * 31 + to.hashCode() * 17 + outIdx * 7 + inIdx * 13;
        // floorMod keeps the result in 0..6 even when the seed is negative, for example after int
        // overflow, so the lane stays in range.
        int lane = Math.floorMod(seed, 7) - 3; // rozmezí -3..3

        float preferred = (start.x + end.x) * 0.5f + lane * LANE_SPACING;
        return MathUtils.clamp(preferred, minX, maxX);
    }

    private void drawOrthogonal(Vector2 start, Vector2 end, float laneX, float width) {
        shapeRenderer.rectLine(start.x, start.y, laneX, start.y, width);
        shapeRenderer.rectLine(laneX, start.y, laneX, end.y, width);
        shapeRenderer.rectLine(laneX, end.y, end.x, end.y, width);
    }

    public GateActor getFrom() { return from; }
    public GateActor getTo() { return to; }
    public int getOutIdx() { return outIdx; }
    public int getInIdx() { return inIdx; }
}
