/*
 * Draws a text string onto a semi-transparent black texture and shows it as a camera-facing decal
 * at a 3D point. The constructor and the path, resolution and color setters run createFont and
 * then createTextureAndDecal; a text change rebuilds only the texture, while size and position
 * changes just update the existing decal. The text is drawn into an offscreen frame buffer, read
 * back into a pixmap, flipped and laid over the background. The object owns its texture, font and
 * generator and releases them in dispose.
 */
package cz.lantemex.otherkosmos.extensions.bows.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

public class TextPlaceholder implements Disposable {
    /**
     * Pixel size handed to the FreeType generator; higher values give sharper glyphs and a larger
     * texture, while the world size is set separately through fontSize.
     */
    private static final int DEFAULT_FONT_RESOLUTION = 13;
    /**
     * World-space height of one line of text, applied through the scale computed from the font's
     * line height.
     */
    private static final float DEFAULT_FONT_SIZE = 0.25f;
    /**
     * Empty pixels kept on each side, so the texture is 20 pixels wider and taller than the text.
     */
    private static final int DEFAULT_PADDING = 10;
    private static final String DEFAULT_FONT_PATH = "data/fonts/MinecraftRegular.otf";

    private String text;
    private Vector3 position;
    private Decal decal;
    private Texture texture;
    private String fontPath = DEFAULT_FONT_PATH;
    private int fontResolution = DEFAULT_FONT_RESOLUTION;
    private float fontSize = DEFAULT_FONT_SIZE;
    private BitmapFont font;
    private FreeTypeFontGenerator fontGenerator;
    /**
     * Kept between rebuilds so a color chosen through setFontColor survives the next createFont.
     */
    private FreeTypeFontGenerator.FreeTypeFontParameter fontParameter;

    /**
     * TextPlaceholder constructor.
     *
     * @param text     The text to display.
     * @param position The 3D position of the text.
     * @param fontSize The font size.
     */
    public TextPlaceholder(String text, Vector3 position, float fontSize) {
        this.text = text;
        this.position = position;
        this.fontSize = fontSize;
        this.fontPath = DEFAULT_FONT_PATH;
        // The font must exist before the texture, since the layout and the drawing both read it;
        // setFontSize then re-applies the same scale to the new decal.
        createFont();
        createTextureAndDecal();
        setFontSize(fontSize);
    }

    private void createFont() {
        // Dispose of existing font and generator to avoid memory leaks
        if (font != null) {
            font.dispose();
            font = null;
        }
        if (fontGenerator != null) {
            fontGenerator.dispose();
            fontGenerator = null;
        }

        // Keep a previously chosen color, white by default
        Color fontColor = fontParameter != null && fontParameter.color != null ? fontParameter.color : Color.WHITE;

        // Load font from file
        fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(fontPath));
        // A fresh parameter object is made each time, so only the resolution and the color carry
        // over from earlier settings.
        fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParameter.size = fontResolution;
        fontParameter.color = fontColor;
        font = fontGenerator.generateFont(fontParameter);
    }

    /**
     * TextPlaceholder constructor with default font size.
     *
     * @param text     The text to display.
     * @param position The position of the text.
     */
    public TextPlaceholder(String text, Vector3 position) {
        this(text, position, DEFAULT_FONT_SIZE);
    }

    private void createTextureAndDecal() {
        // Clean up old texture if it exists
        if (texture != null) {
            texture.dispose();
            texture = null;
        }

        // Calculate text dimensions
        GlyphLayout layout = new GlyphLayout(font, text);
        // Rounded up so no glyph column is cut off; for example a layout width of 37.2 becomes 38,
        // and with padding the texture is 58 pixels wide.
        int textWidth = (int) Math.ceil(layout.width);
        int textHeight = (int) Math.ceil(layout.height);

        // Add padding
        int width = Math.max(textWidth, 1) + DEFAULT_PADDING * 2;
        // The minimum of 1 keeps an empty string from giving a zero-sized layout; it then yields a
        // 21 by 21 texture of padding only.
        int height = Math.max(textHeight, 1) + DEFAULT_PADDING * 2;

        // Create background pixmap with transparency
        Pixmap backgroundPixmap = createBackgroundPixmap(width, height, 0.5f);

        // Create text pixmap
        Pixmap textPixmap = renderTextToPixmap(width, height);
        // OpenGL readback stores rows bottom-up while pixmap rows run top-down, so the copy is
        // flipped before being drawn over the background.
        Pixmap flippedTmp = flipPixmapVertically(textPixmap);
        backgroundPixmap.drawPixmap(flippedTmp, 0, 0);
        // Both intermediate pixmaps hold native memory and are released once they have been
        // composited.
        textPixmap.dispose();
        flippedTmp.dispose();
        // Create texture from pixmap
        texture = new Texture(backgroundPixmap);
        // Once the texture is built the pixmap is not read again here, so it is disposed right
        // away.
        backgroundPixmap.dispose();

        // Create decal
        decal = Decal.newDecal(new TextureRegion(texture), true);

        // Set scale based on font size
        float scale = fontSize / (font.getLineHeight());
        // The decal starts at the texture's pixel size; dividing by the line height makes one line
        // about fontSize world units tall. For example, with a line height of 16, 0.25 / 16 gives
        // 0.015625, so a 36-pixel-high texture becomes 0.5625 units.
        decal.setScale(scale);
        decal.setPosition(position);
    }

    private Pixmap renderTextToPixmap(int width, int height) {
        // A frame buffer and a sprite batch are created and disposed on every call, sized exactly
        // to the texture so that the readback covers the same area.
        FrameBuffer frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        SpriteBatch batch = new SpriteBatch();

        frameBuffer.begin();
        clearScreen();

        // The projection maps one unit to one pixel with the origin at the bottom left, so drawing
        // at height minus padding puts the top of the text one padding below the upper edge.
        batch.setProjectionMatrix(new Matrix4().setToOrtho2D(0, 0, width, height));
        batch.begin();
        font.draw(batch, text, DEFAULT_PADDING, height-DEFAULT_PADDING);
        batch.end();

        // Read while the frame buffer is still bound, so the pixels come from the offscreen image
        // and not from the screen.
        Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, width, height);
        frameBuffer.end();

        // Clean up
        frameBuffer.dispose();
        batch.dispose();

        return pixmap;
    }

    private Pixmap createBackgroundPixmap(int width, int height, float alpha) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, alpha); // Black with specified alpha
        pixmap.fill();
        return pixmap;
    }

    private void clearScreen() {
        // Clears to fully transparent so that only glyph pixels land on the background; blending
        // lets antialiased glyph edges mix with the cleared pixels.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    private Pixmap flipPixmapVertically(Pixmap pixmap) {
        int w = pixmap.getWidth();
        int h = pixmap.getHeight();
        Pixmap flipped = new Pixmap(w, h, pixmap.getFormat());

        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int color = pixmap.getPixel(x, y);
                // Row y goes to row h - y - 1; for example, with h = 40, row 0 becomes row 39.
                flipped.drawPixel(x, h - y - 1, color);
            }
        }

        return flipped;
    }

    public void updateRotation(Camera camera) {
        if (camera==null) return;

        Vector3 cameraPosition = camera.position.cpy();

        float dx = cameraPosition.x - position.x;
        float dz = cameraPosition.z - position.z;

        // Only the horizontal offset is used, so the decal turns about the vertical axis and never
        // tilts. atan2(dx, dz) gives 0 degrees when the camera lies along +z and 90 degrees when
        // it lies along +x.
        float angle = (float) Math.atan2(dx, dz);
        float angleDeg = (float) Math.toDegrees(angle);

        decal.setRotationY(angleDeg);
    }

    public void render(DecalBatch decalBatch) {
        // Only queues the decal; it is drawn when the batch is flushed.
        decalBatch.add(decal);
    }

    /**
     * Each resource is nulled after release, so calling this again does nothing.
     */
    public void dispose() {
        if (texture != null) {
            texture.dispose();
            texture = null;
        }
        if (font != null) {
            font.dispose();
            font = null;
        }
        if (fontGenerator != null) {
            fontGenerator.dispose();
            fontGenerator = null;
        }
    }

    public void setPosition(Vector3 position) {
        // A null position is ignored and the decal keeps its old place.
        if (position == null) return;
        this.position = position;
        decal.setPosition(position);
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
        createFont();
        createTextureAndDecal();
    }

    public void setText(String text) {
        this.text = text;
        createTextureAndDecal();
    }

    public void setFontResolution(int fontResolution) {
        this.fontResolution = fontResolution;
        createFont();
        createTextureAndDecal();
    }

    /**
     * Only rescales the existing decal and rebuilds nothing; the null check covers a call made
     * before the first decal exists.
     */
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        if (decal != null) {
            float scale = fontSize / (font.getLineHeight());
            decal.setScale(scale);
        }
    }

    public void setFontColor(Color color) {
        // Stored on the current parameters because createFont reads the old color before it makes
        // new parameters, which carries this color over.
        fontParameter.color=color;
        createFont();
        createTextureAndDecal();
    }

    public String getText() {
        return text;
    }

    public Vector3 getPosition() {
        // Returns a copy, so changing the result does not move the text.
        return position.cpy();
    }
}
