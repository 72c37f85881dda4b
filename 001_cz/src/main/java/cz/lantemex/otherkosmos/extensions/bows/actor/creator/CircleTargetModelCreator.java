/*
 * Builds a 3D model of a round archery target. A wooden box forms the base, a textured quad forms
 * the face, and three feet and three supports stand around it. The face texture is a pixmap of
 * concentric rings with colour noise added. It is drawn with a midpoint circle fill, then cached
 * per class by TargetModelCreator, so it is generated only once. Each createTarget call still
 * wraps that shared pixmap in a new Texture.
 */
package cz.lantemex.otherkosmos.extensions.bows.actor.creator;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.BoxShapeBuilder;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.Assets;

import java.util.List;

public class CircleTargetModelCreator extends TargetModelCreator {


    private final static float TARGET_SIZE = 0.6f;
    /**
     * 0.6 / 8 = 0.075, the cross-section of every foot and support box.
     */
    private final static float SIZE = (1f / 8f) * TARGET_SIZE;
    /**
     * An odd size gives a centre pixel, 31, with 31 pixels on each side.
     */
    private static final int pixmapSize = 63;
    
    public CircleTargetModelCreator() {
        super(CircleTargetModelCreator::createTargetPixmap);
    }
    
    public Model createTarget() {
    
        TextureRegion targetWoodTexture = Assets.Regions.TARGET_WOOD.getRegion();

        // Create a model using ModelBuilder
        ModelBuilder modelBuilder = new ModelBuilder();
        // Lowers the two side feet to y = -0.1.
        final float offsetY = 0.2f;

        modelBuilder.begin();
        createCircleTarget(modelBuilder, targetWoodTexture);
        
        Material material = new Material(TextureAttribute.createDiffuse(targetWoodTexture),
                new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
        // The side feet sit at x = ±0.15 and tilt ±15° about x. The third foot sits at y ≈ 0.1 and
        // turns 25° about y. Each foot is a 0.075 × 0.075 × 1 box, placed by its node's
        // translation and rotation.
        createTargetFoot(modelBuilder,
                         new Vector3((TARGET_SIZE / 4), -offsetY / 2, 0),
                         material,
                         new Vector3(-15f, 0, 0));
        createTargetFoot(modelBuilder,
                new Vector3(-(TARGET_SIZE / 4), -offsetY / 2, 0),
                material,
                new Vector3(15f, 0, 0));
        createTargetFoot(modelBuilder,
                new Vector3(0, 0.10000001f, 0),
                material,
                new Vector3(0, 25f, 0));
        
        // The supports are 0.075 × 0.3 × 0.075 boxes. Two sit at x = ±0.1 and lean ±45° about z.
        // The third sits at y = -0.1 and is turned 90° about z.
        createTargetSupport(modelBuilder,
                            new Vector3((TARGET_SIZE / 6f), 0, 0),
                            material,
                            new Vector3(0, 0, 45));
        createTargetSupport(modelBuilder,
                new Vector3(-(TARGET_SIZE / 6f), 0, 0),
                material,
                new Vector3(0, 0, -45));
        createTargetSupport(modelBuilder,
                new Vector3(0, -(TARGET_SIZE / 6f), 0),
                material,
                new Vector3(0, 0, 90));
        
        // Set up the model
        return modelBuilder.end();
    }
    
    private void createCircleTarget(ModelBuilder modelBuilder, TextureRegion targetWoodTexture) {

        // Reuses the cached pixmap, so every texture made here shows the same noise pattern.
        Texture targetTexture = new Texture(getOrCreatePixmap());
        targetTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        Material textureMaterial = new Material(TextureAttribute.createDiffuse(targetTexture),
                new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));

        modelBuilder.node();
        MeshPartBuilder meshBuilder = modelBuilder.part("target-base",
                GL20.GL_TRIANGLES,
                Usage.Position | Usage.TextureCoordinates | Usage.Normal,
                new Material(TextureAttribute.createDiffuse(targetWoodTexture)));

        // The box is centred at (0, -0.175, 0.1) and is 0.1 thick, so its lower face lies at y =
        // -0.225. Its z span of -0.2 to 0.4 matches the face quad below.
        BoxShapeBuilder.build(meshBuilder, 0, -0.175f, 0.1f, TARGET_SIZE, 0.1f, TARGET_SIZE);

        // Create a textured quad for the target face
        meshBuilder = modelBuilder.part("target-face", GL20.GL_TRIANGLES, Usage.Position | Usage.TextureCoordinates | Usage.Normal, textureMaterial);
        // The quad sits at y = -0.226, 0.001 below the box face, so the two surfaces do not fight
        // in depth. Its normal is -y, so it faces away from the box.
        meshBuilder.rect(
                -TARGET_SIZE / 2f, -0.226f, -0.20000002f,  // Bottom-left
                 TARGET_SIZE / 2f, -0.226f, -0.20000002f,  // Bottom-right
                 TARGET_SIZE / 2f, -0.226f,  0.4f,         // Top-right
                -TARGET_SIZE / 2f, -0.226f,  0.4f,         // Top-left
                0, -1, 0  // Normal pointing down
        );
    }


    private static Pixmap createTargetPixmap() {
        Pixmap pixmap = new Pixmap(pixmapSize, pixmapSize, Pixmap.Format.RGBA8888);
        // With blending off, each drawn pixel replaces the one beneath it instead of mixing with
        // it, so the rings stay solid.
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setFilter(Pixmap.Filter.NearestNeighbour);

        // Define colors for each circle layer
        List<Color> colors = List.of(Color.WHITE, Color.BLACK, Color.BLUE, Color.RED, Color.YELLOW);

        // Calculate the center and radius of the pixmap
        int centerX = pixmapSize / 2;
        int centerY = pixmapSize / 2;
        // For 63 pixels, the centre is (31, 31) and maxRadius is 30.
        int maxRadius = pixmapSize / 2 - 1;

        // Draw concentric circles from largest to smallest
        pixmap.setColor(Color.WHITE);
        pixmap.fill();

        pixmap.setColor(Color.BLACK);
        // Fills a black disc of radius 28. The loop then starts with a white disc of radius 26,
        // leaving a black outline two pixels wide.
        drawFilledCircle(pixmap, centerX, centerY, maxRadius - 2);

        for (int i = 0; i < colors.size(); i++) {
            pixmap.setColor(colors.get(i));
            // This is computed as (i * 26) / 5 in integer maths, giving radii 26, 21, 16, 11 and 6
            // for white, black, blue, red and yellow.
            int radius = (maxRadius - 4) - i * (maxRadius - 4) / colors.size();
            drawFilledCircle(pixmap, centerX, centerY, radius);
        }

        // Alters the pixmap in place and returns it.
        return Texture2DNoiseBrush.applyNoiseBrush(pixmap, 0.1f);
    }

    /**
     * Midpoint circle fill. Each step fills four horizontal spans mirrored across both axes and
     * the diagonals. radiusError decides whether x shrinks as y grows. With blending off,
     * overlapping spans are drawn over harmlessly. The largest radius, 28, stays within pixels 3
     * to 59.
     */
    private static void drawFilledCircle(Pixmap pixmap, int centerX, int centerY, int radius) {
        int x = radius;
        int y = 0;
        int radiusError = 1 - x;

        while (x >= y) {
            // Draw horizontal lines for each slice of the circle
            drawHorizontalLine(pixmap, centerX - x, centerX + x, centerY + y);
            drawHorizontalLine(pixmap, centerX - x, centerX + x, centerY - y);
            drawHorizontalLine(pixmap, centerX - y, centerX + y, centerY + x);
            drawHorizontalLine(pixmap, centerX - y, centerX + y, centerY - x);

            y++;
            if (radiusError < 0) {
                radiusError += 2 * y + 1;
            } else {
                x--;
                radiusError += 2 * (y - x + 1);
            }
        }
    }

    /**
     * Both ends are inclusive.
     */
    private static void drawHorizontalLine(Pixmap pixmap, int x1, int x2, int y) {
        for (int x = x1; x <= x2; x++) {
            pixmap.drawPixel(x, y);
        }
    }
    
    private static void createTargetFoot(ModelBuilder modelBuilder, Vector3 pos, Material material, Vector3 rotation) {
        Node node;
        MeshPartBuilder meshBuilder;
        node = modelBuilder.node();
        meshBuilder = modelBuilder.part("foot",
                GL20.GL_TRIANGLES,
                Usage.Position | Usage.TextureCoordinates | Usage.Normal,
                material);
        
        node.translation.set(pos);
        node.rotation.setEulerAngles(rotation.x, rotation.y, rotation.z);
        
        BoxShapeBuilder.build(meshBuilder, 0, 0, 0, SIZE, SIZE, 1);
    }
    private static void createTargetSupport(ModelBuilder modelBuilder, Vector3 pos, Material material, Vector3 rotation) {
        Node node;
        MeshPartBuilder meshBuilder;
        node = modelBuilder.node();
        meshBuilder = modelBuilder.part("support",
                GL20.GL_TRIANGLES,
                Usage.Position | Usage.TextureCoordinates | Usage.Normal,
                material);

        node.translation.set(pos);
        node.rotation.setEulerAngles(rotation.x, rotation.y, rotation.z);
        
        BoxShapeBuilder.build(meshBuilder, 0f, 0, 0, SIZE, 0.3f, SIZE);
    }
    
}
