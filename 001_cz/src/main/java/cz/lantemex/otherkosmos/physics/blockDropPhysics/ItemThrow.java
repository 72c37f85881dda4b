/*
 * Spawns a thrown item into the world as a small textured cube that flies off from in front of the
 * player. throwItem computes a start point and velocity, opens a one-part Model in a ModelBuilder,
 * and picks one of three cube builders by item type. It then closes the model and hands it to an
 * ItemDropActor, which is added to the world through GameFactory. The three builders emit the same
 * six faces of a cube centred on the origin; they differ only in which texture regions supply the
 * UVs.
 */
package cz.lantemex.otherkosmos.physics.blockDropPhysics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.SameSideTextureBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;

public class ItemThrow {

    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * throwItem.
     */
    private ItemThrow() { }

    public static void throwItem(ItemInterface itemInterface, Vector3 playerPosition, Vector3 playerDirection, int count) {
        // Both vectors are copied so the player's own position and direction stay unchanged; e.g.
        // position (0,1,0) and direction (1,0,0) give a start of (0.5,1,0), with the offset being
        // half the direction's length.
        Vector3 startPosition = playerPosition.cpy().add(playerDirection.cpy().scl(0.5f));

        // Vytvoření materiálu z textury položky
        Texture texture = itemInterface.getTexture().region().getTexture();
        // The diffuse attribute takes the whole Texture behind the item's region; the UV ranges
        // set by the builders later pick out the sub-area each face shows.
        Material itemMaterial = new Material(
                TextureAttribute.createDiffuse(texture),
                ColorAttribute.createSpecular(Color.WHITE)
        );

        // Vytvoření modelu pro ItemDropActor
        ModelBuilder modelBuilder = new ModelBuilder();
        // begin must come before part and end after all rect calls, because the mesh builder only
        // records geometry while the model is open.
        modelBuilder.begin();
        // The vertex layout must include Normal and TextureCoordinates, because every rect call
        // passes a normal and takes UVs from the current UV range.
        MeshPartBuilder meshBuilder = modelBuilder.part("item", GL20.GL_TRIANGLES, VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal | VertexAttributes.Usage.TextureCoordinates, itemMaterial);

        // This is a half-extent: corners lie at ±0.2, so the cube's edges are 0.4 long, and the
        // same value is passed on to the actor.
        float itemSize = 0.2f;

        // Vytvoření modelu podle typu položky
        if (itemInterface instanceof ItemBlock) {
            // Block items are textured from the block's own textures, not from the item texture
            // used for the material.
            IBlock block = ((ItemBlock) itemInterface).getBlock();
            // Pokud blok je SameSideTextureBlock
            if (block instanceof SameSideTextureBlock sameSideBlock) {
                // This branch draws top and bottom from their own textures and the four sides from
                // the HUD texture.
                buildSameSideItem(sameSideBlock, meshBuilder, itemSize);
            } else {
                // Any other block type gets its HUD texture on all six faces.
                buildItem(block, meshBuilder, itemSize);
            }
        } else {
            // Non-block items also become a cube, with the item's texture on every face.
            createItemModel(itemInterface, meshBuilder, itemSize);
        }

        // Počáteční rychlost hodu
        Vector3 initialVelocity = playerDirection.cpy().scl(3.0f);
        // The vertical component is overwritten rather than added, so the throw always rises at 2
        // regardless of pitch; e.g. direction (0.6,0.8,0) gives velocity (1.8,2.0,0), and looking
        // straight down (0,-1,0) gives (0,2,0).
        initialVelocity.y = 2.0f;

        // Dokončení modelu
        Model model = modelBuilder.end();

        // Vytvoření ItemDropActor s použitím nového modelu
        ItemDropActor itemActor = new ItemDropActor(model, startPosition, initialVelocity, itemInterface, itemSize);
        // The stack size is set after construction, since the constructor takes no count.
        itemActor.setCount(count);

        // Přidání do světa
        GameFactory.getInstance().getWorld().addActor(itemActor);
    }

    /**
     * Build item for SameSideTextureBlock
     * @param block SameSideTextureBlock
     * @param meshBuilder MeshPartBuilder
     * @param size float
     */
    private static void buildSameSideItem(SameSideTextureBlock block, MeshPartBuilder meshBuilder, float size) {
        // Textury pro všechny strany
        TextureRegion side = block.getHudTexture().region();
        // The top and bottom regions feed only the Y+ and Y- faces; the four sides all use the HUD
        // region.
        TextureRegion top = block.getTopTexture().region();
        TextureRegion bottom = block.getBottomTexture().region();

        // Pokud některá textura je null, použijeme výchozí texturu
        if (top == null) {
            // If the block has no top region, the top face falls back to the HUD region, so the
            // top face never ends up without UVs.
            top = block.getHudTexture().region();
        }
        if (bottom == null) {
            // The bottom face falls back the same way to the HUD region.
            bottom = block.getHudTexture().region();
        }

        // UV pro hlavní stranu
        float su1 = side.getU();
        // The side UVs are read once and reused for the four vertical faces.
        float sv1 = side.getV();
        float su2 = side.getU2();
        float sv2 = side.getV2();

        // UV pro horní stranu
        float tu1 = top.getU();
        float tv1 = top.getV();
        float tu2 = top.getU2();
        float tv2 = top.getV2();

        // UV pro spodní stranu
        float bu1 = bottom.getU();
        float bv1 = bottom.getV();
        float bu2 = bottom.getU2();
        float bv2 = bottom.getV2();

        // Přední strana (Z+)
        meshBuilder.setUVRange(su1, sv1, su2, sv2);
        // rect takes four corners plus a normal; each face's corners run counter-clockwise when
        // seen from the side its normal points to, and this order is repeated on all six faces.
        meshBuilder.rect(
                -size, -size, size,
                size, -size, size,
                size,  size, size,
                -size,  size, size,
                0, 0, 1);

        // Zadní strana (Z-)
        meshBuilder.setUVRange(su1, sv1, su2, sv2);
        meshBuilder.rect(
                size, -size, -size,
                -size, -size, -size,
                -size,  size, -size,
                size,  size, -size,
                0, 0, -1);

        // Levá strana (X-)
        meshBuilder.setUVRange(su1, sv1, su2, sv2);
        meshBuilder.rect(
                -size, -size, -size,
                -size, -size,  size,
                -size,  size,  size,
                -size,  size, -size,
                -1, 0, 0);

        // Pravá strana (X+)
        meshBuilder.setUVRange(su1, sv1, su2, sv2);
        meshBuilder.rect(
                size, -size,  size,
                size, -size, -size,
                size,  size, -size,
                size,  size,  size,
                1, 0, 0);

        // Horní strana (Y+)
        meshBuilder.setUVRange(tu1, tv1, tu2, tv2);
        // Only the top face switches the UV range to the top region, so the setUVRange before each
        // rect decides which texture that face shows.
        meshBuilder.rect(
                -size,  size,  size,
                size,  size,  size,
                size,  size, -size,
                -size,  size, -size,
                0, 1, 0);

        // Spodní strana (Y-)
        meshBuilder.setUVRange(bu1, bv1, bu2, bv2);
        // The bottom face uses the bottom region, which may be the HUD fallback chosen above.
        meshBuilder.rect(
                -size, -size, -size,
                size, -size, -size,
                size, -size,  size,
                -size, -size,  size,
                0, -1, 0);
    }

    /**
     * Build item for Block
     * @param block IBlock
     * @param meshBuilder MeshPartBuilder
     * @param size float
     */
    private static void buildItem(IBlock block, MeshPartBuilder meshBuilder, float size) {
        // All six faces map this one region corner to corner, so the HUD image appears unrotated
        // on each side.
        TextureRegion region = block.getHudTexture().region();
        float u1 = region.getU();
        float v1 = region.getV();
        float u2 = region.getU2();
        float v2 = region.getV2();

        // Přední strana (Z+)
        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(
                -size, -size, size,
                size, -size, size,
                size,  size, size,
                -size,  size, size,
                0, 0, 1);

        // Zadní strana (Z-)
        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(
                size, -size, -size,
                -size, -size, -size,
                -size,  size, -size,
                size,  size, -size,
                0, 0, -1);

        // Levá strana (X-)
        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(
                -size, -size, -size,
                -size, -size,  size,
                -size,  size,  size,
                -size,  size, -size,
                -1, 0, 0);

        // Pravá strana (X+)
        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(
                size, -size,  size,
                size, -size, -size,
                size,  size, -size,
                size,  size,  size,
                1, 0, 0);

        // Horní strana (Y+)
        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(
                -size,  size,  size,
                size,  size,  size,
                size,  size, -size,
                -size,  size, -size,
                0, 1, 0);

        // Spodní strana (Y-)
        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(
                -size, -size, -size,
                size, -size, -size,
                size, -size,  size,
                -size, -size,  size,
                0, -1, 0);
    }

    /**
     * Create item model
     * @param itemInterface ItemInterface
     * @param meshBuilder MeshPartBuilder
     * @param size float
     */
    private static void createItemModel(ItemInterface itemInterface, MeshPartBuilder meshBuilder, float size) {
        // The same region also supplies the material's texture in throwItem, so the UVs and the
        // bound texture match here.
        TextureRegion textureRegion = itemInterface.getTexture().region();
        float u1 = textureRegion.getU();
        float v1 = textureRegion.getV();
        float u2 = textureRegion.getU2();
        float v2 = textureRegion.getV2();

        // Přední strana (Z+)
        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(
                -size, -size, size,
                size, -size, size,
                size,  size, size,
                -size,  size, size,
                0, 0, 1);

        // Zadní strana (Z-)
        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(
                size, -size, -size,
                -size, -size, -size,
                -size,  size, -size,
                size,  size, -size,
                0, 0, -1);

        // Levá strana (X-)
        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(
                -size, -size, -size,
                -size, -size,  size,
                -size,  size,  size,
                -size,  size, -size,
                -1, 0, 0);

        // Pravá strana (X+)
        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(
                size, -size,  size,
                size, -size, -size,
                size,  size, -size,
                size,  size,  size,
                1, 0, 0);

        // Horní strana (Y+)
        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(
                -size,  size,  size,
                size,  size,  size,
                size,  size, -size,
                -size,  size, -size,
                0, 1, 0);

        // Spodní strana (Y-)
        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(
                -size, -size, -size,
                size, -size, -size,
                size, -size,  size,
                -size, -size,  size,
                0, -1, 0);
    }

}
