/*
 * Builds a 3D model of a square archery target. A face quad sits on top of a flat wooden box. The
 * face texture is a pixmap of nested squares with light noise, generated once per class through
 * TargetModelCreator and shared by every model built.
 */
package cz.lantemex.otherkosmos.extensions.bows.actor.creator;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.BoxShapeBuilder;

import cz.lantemex.otherkosmos.Assets;

public class RectTargetModelCreator extends TargetModelCreator {
    /**
     * 0.6 / 8 = 0.075. This is both the face height and the base thickness.
     */
    private final static float SIZE = (1f / 8f) * 0.6f;
    private final static float TARGET_SIZE = 0.6f;
    private static final int pixmapSize = 63;
    
    
    public RectTargetModelCreator() {
        super(RectTargetModelCreator::createTargetPixmap);
    }
    
    public Model createTarget() {
        ModelBuilder modelBuilder = new ModelBuilder();
        
        modelBuilder.begin();
        
        createRectTarget(modelBuilder);
        
        
        
        return modelBuilder.end();
    }
    
    
    private void createRectTarget(ModelBuilder modelBuilder) {
        // A new Texture is made on each call around the one cached pixmap.
        Texture targetTexture = new Texture(getOrCreatePixmap());
        
        Material woodTextureMaterial = new Material(TextureAttribute.createDiffuse(Assets.Regions.TARGET_WOOD.getRegion()),
                new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));

        targetTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        Material textureMaterial = new Material(TextureAttribute.createDiffuse(targetTexture),
                new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
        MeshPartBuilder meshBuilder;
        Node node = modelBuilder.node();
        // The face node is turned 180° about y, which spins the texture on the upward-facing quad.
        node.rotation.setEulerAngles(0,180,0);
    
        meshBuilder = modelBuilder.part("target-face",
                GL20.GL_TRIANGLES,
                Usage.Position | Usage.TextureCoordinates | Usage.Normal,
                textureMaterial);
    
        // A 0.6 × 0.6 quad at y = 0.075 with a +y normal, facing up.
        meshBuilder.rect(-0.3f, SIZE, -0.3f,
                         -0.3f, SIZE,  0.3f,
                          0.3f, SIZE,  0.3f,
                          0.3f, SIZE, -0.3f,
                          0, 1, 0);
    
        createTargetBase(modelBuilder, woodTextureMaterial);
    }
    private static void createTargetBase(ModelBuilder modelBuilder, Material material) {
        Node node = modelBuilder.node();
        // The base is moved up so its top sits just under the face.
        node.translation.set(0, 0.0374f, 0);
        MeshPartBuilder meshBuilder;
        meshBuilder = modelBuilder.part("target-base",
                GL20.GL_TRIANGLES,
                Usage.Position | Usage.TextureCoordinates | Usage.Normal,
                material);
        // The box is 0.6 × 0.075 × 0.6, centred at y = 0.0374. Its top at 0.0749 stays just below
        // the face at 0.075, so the two do not fight in depth.
        BoxShapeBuilder.build(meshBuilder, TARGET_SIZE, SIZE, TARGET_SIZE);
    }
    
    public static Pixmap createTargetPixmap() {
        Pixmap pixmap = new Pixmap(pixmapSize, pixmapSize, Pixmap.Format.RGBA8888);

        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setFilter(Pixmap.Filter.NearestNeighbour);

        // Define colors for each rectangle
        Color[] colors = {Color.WHITE, Color.BLACK, Color.BLUE, Color.RED, Color.YELLOW};

        // 63 / 10 = 6 in integer maths, so each colour band is 6 pixels wide.
        int stepX = pixmapSize / (colors.length * 2); // Divide the pixmap into equal parts
        int stepY = pixmapSize / (colors.length * 2);

        int x = 0;
        int y = 0;

        // Draw smaller rectangles for each color
        pixmap.setColor(Color.WHITE);
        pixmap.fill();

        for (Color color : colors) {
            pixmap.setColor(color);
            // Colour i fills from 6i up to, but not including, 63 - 6i. White covers 0–62, black
            // 6–56, blue 12–50, red 18–44 and yellow 24–38, all centred on pixel 31.
            drawFilledRect(pixmap, x, y, pixmapSize - x, pixmapSize - y);
            x += stepX;
            y += stepY;
        }

        // Half the noise of the round target's texture, and applied in place.
        return Texture2DNoiseBrush.applyNoiseBrush(pixmap, 0.05f);
    }

    /**
     * maxX and maxY are exclusive.
     */
    public static void drawFilledRect(Pixmap pixmap, int x, int y, int maxX, int maxY) {
        for (int i = x; i < maxX; i++) {
            for (int j = y; j < maxY; j++) {
                pixmap.drawPixel(i, j);
            }
        }
    }

}
