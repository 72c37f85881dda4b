package cz.lantemex.otherkosmos.gui.minimap;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a horizontal and a vertical line of the given colour and thickness through the centre of
 * its bounds, e.g. across the whole map window.
 */
public class CrosshairActor extends Actor {
    /**
     * One white pixel shared by all crosshairs, stretched and tinted to draw the lines.
     */
    private static Texture pixel;

    private final Color lineColor;
    private final int thickness;

    public CrosshairActor(Color color, int thickness) {
        // Copied, so later changes to the caller's Color do not tint the lines.
        this.lineColor = new Color(color);
        this.thickness = thickness;
        // The texture needs the GL context, so crosshairs must be built on the render thread.
        if (pixel == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            pixel = new Texture(pixmap);
            pixmap.dispose();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // A copy, because getColor returns the batch's own instance, which setColor overwrites.
        Color old = batch.getColor().cpy();
        batch.setColor(lineColor.r, lineColor.g, lineColor.b, lineColor.a * parentAlpha);
        // Centres each line. Thickness 4 in an actor 100 high puts the horizontal bar from y+48 to
        // y+52.
        float half = thickness / 2f;
        batch.draw(pixel, getX(), getY() + getHeight() / 2 - half, getWidth(), thickness);
        batch.draw(pixel, getX() + getWidth() / 2 - half, getY(), thickness, getHeight());
        batch.setColor(old);
    }
}
