/*
 * Places and draws lines of debug text for one DebugItemRender call, using Debug's SpriteBatch and
 * font. Each printLine draws its arguments left to right on the current line and advances a
 * counter; counter, line height and direction give a y coordinate measured from the top of the
 * window. The font object is shared, so a colour set here stays on it until changed, and reset
 * sets white.
 */
package cz.lantemex.otherkosmos.entityframework.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import cz.lantemex.otherkosmos.GameFactory;

public class DebugItem {

    private SpriteBatch batch;

    private BitmapFont font;

    private float x;

    private float y;

    private float lineHeight;

    private int lineCounter;

    private int lineDirection;

    public DebugItem(SpriteBatch batch, BitmapFont font) {
        this(batch, font, 0);
    }

    /**
     * reset() zeroes lineCounter, so the requested start line has to be set after it.
     */
    public DebugItem(SpriteBatch batch, BitmapFont font, int lineCounter) {
        this.batch = batch;
        this.font = font;
        reset();
        this.lineCounter = lineCounter;
    }

    /**
     * Anchors text at x 5 and one font size below the window top, with lines a font size plus 5
     * apart going down; for a 720-pixel window and font size 15, y is 705 and line height 20.
     */
    public void reset() {
        setWhiteColor();
        this.x = 5;
        this.y = Gdx.graphics.getHeight() - GameFactory.getInstance().getDebug().getFontSize();
        this.lineHeight = GameFactory.getInstance().getDebug().getFontSize() + 5;
        this.lineCounter = 0;
        this.lineDirection = -1;
    }

    public void lineDown() {
        this.lineDirection = -1;
    }

    public void lineUp() {
        this.lineDirection = 1;
    }

    public void setRedColor() {
        this.font.setColor(Color.RED);
    }

    public void setGreenColor() {
        this.font.setColor(Color.GREEN);
    }

    public void setBlackColor() {
        this.font.setColor(Color.BLACK);
    }

    public void setWhiteColor() {
        this.font.setColor(Color.WHITE);
    }

    public void setBlueColor() {
        this.font.setColor(Color.BLUE);
    }

    public void setColor(float r, float g, float b, float a) {
        this.font.setColor(r, g, b, a);
    }

    public void setColor(Color color) {
        this.font.setColor(color);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setLineHeight(float height) {
        this.lineHeight = height;
    }

    public int getNextLine() {
        return this.lineCounter;
    }

    public void printLine(Object... args) {
        if (this.lineHeight <= 0
                || this.x < 0
                || this.y < 0
                || args.length == 0
        ) {
            return;
        }
        float xOffset = 0;
        for (Object arg : args) {
            if (arg != null) {
                String message = arg.toString();
                try {
                    // Each draw moves x on by the width of the drawn text so arguments sit side by
                    // side; null arguments are skipped and a failed draw is reported while the
                    // rest still draw.
                    xOffset += font.draw(this.batch,
                            message,
                            this.x + xOffset,
                            this.y + this.lineDirection * lineCounter * lineHeight).width;
                } catch (Exception e) {
                    System.err.println("Exception raised during drawing message: " + message);
                    e.printStackTrace();
                }
            }
        }
        // Advances even when every argument was null, which leaves a blank line.
        lineCounter++;

    }
}
