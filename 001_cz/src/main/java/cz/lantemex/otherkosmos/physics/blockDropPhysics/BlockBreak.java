/*
 * Turns a broken block into a falling drop: it picks the item the block yields, builds a small
 * textured cube Model for it and wraps that in a BlockActor with its own rigid body. Both broken
 * methods add the actor to the game world at once, the second also setting a launch velocity;
 * createBlockActor runs the same steps and returns the actor without adding it. buildSameSideBlock
 * and buildBlock only fill the cube faces and run between ModelBuilder begin and end.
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
import cz.lantemex.otherkosmos.block.DropDifferentBlock;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.SameSideTextureBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.map.Position;

public class BlockBreak {


    /**
     * Private constructor; only the static methods are used.
     */
    private BlockBreak() {}

    /**
     * Spawns a drop at the center of the broken block's cell and adds it to the world, falling
     * with the downward velocity BlockActor gives it.
     */
    public static void broken(Position pos, IBlock block) {
        ItemInterface itemInterface;
        // A DropDifferentBlock names its own drop; any other block is looked up in the register by
        // its class.
        if (block instanceof DropDifferentBlock blockDropDiff) {
            itemInterface = blockDropDiff.getDrop();
        } else {
            itemInterface = BlockAndItemRegister.getInstance().getItemByBlock(block.getClass());
        }

        // Moves from the cell corner to its center, e.g. block (4,7,-2) becomes (4.5,7.5,-1.5);
        // pos is reassigned to the result.
        pos = pos.add(0.5f, 0.5f, 0.5f);
        Vector3 position = new Vector3(pos.getX(), pos.getY(), pos.getZ());

        // The material uses the whole texture behind the item's region; the UV ranges set in the
        // build methods, taken from the block's own regions, pick which part each face shows.
        Texture texture = itemInterface.getTexture().region().getTexture();
        Material blockMaterial = new Material(
            TextureAttribute.createDiffuse(texture),
            ColorAttribute.createSpecular(Color.WHITE)
        );

        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.begin();
        // Position, normal and UV attributes are the ones the build methods write through rect.
        MeshPartBuilder meshBuilder = modelBuilder.part(
            "block",
            GL20.GL_TRIANGLES,
            VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal | VertexAttributes.Usage.TextureCoordinates,
            blockMaterial
        );

        // Half the cube edge, used for the mesh here and, through BlockActor, for the collision
        // box, so both have the same size.
        float size = 0.2f;
        // Velikost (může být upravena podle potřeby)
        if (block instanceof SameSideTextureBlock) {
            buildSameSideBlock((SameSideTextureBlock) block, meshBuilder, size);
        } else {
            buildBlock(block, meshBuilder, size);
        }

        // end() finishes the Model; the BlockActor takes it and disposes it in clean.
        Model model = modelBuilder.end();
        BlockActor blockActor = new BlockActor(model, position, itemInterface, size);

        // The constructor has already put the rigid body into Physics; this adds the actor to the
        // world so it is simulated.
        GameFactory.getInstance().getWorld().addActor(blockActor);
    }

    /**
     * Same steps as broken(pos, block), but the body's velocity is then set to the given velocity.
     */
    public static void broken(Position pos, IBlock block, Vector3 velocity) {
        ItemInterface itemInterface;
        if (block instanceof DropDifferentBlock blockDropDiff) {
            itemInterface = blockDropDiff.getDrop();
        } else {
            itemInterface = BlockAndItemRegister.getInstance().getItemByBlock(block.getClass());
        }

        pos = pos.add(0.5f, 0.5f, 0.5f);
        Vector3 position = new Vector3(pos.getX(), pos.getY(), pos.getZ());

        Texture texture = itemInterface.getTexture().region().getTexture();
        Material blockMaterial = new Material(
            TextureAttribute.createDiffuse(texture),
            ColorAttribute.createSpecular(Color.WHITE)
        );

        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.begin();
        MeshPartBuilder meshBuilder = modelBuilder.part(
            "block",
            GL20.GL_TRIANGLES,
            VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal | VertexAttributes.Usage.TextureCoordinates,
            blockMaterial
        );

        float size = 0.2f;
        // Velikost (může být upravena podle potřeby)
        if (block instanceof SameSideTextureBlock) {
            buildSameSideBlock((SameSideTextureBlock) block, meshBuilder, size);
        } else {
            buildBlock(block, meshBuilder, size);
        }

        Model model = modelBuilder.end();
        BlockActor blockActor = new BlockActor(model, position, itemInterface, size);
        // Must come after construction, since the constructor sets its own downward velocity.
        blockActor.getRigidBody().setLinearVelocity(velocity);

        GameFactory.getInstance().getWorld().addActor(blockActor);
    }

    /**
     * Puts the HUD texture on the four sides and separate top and bottom textures on the ends,
     * filling a missing end from the other one.
     */
    private static void buildSameSideBlock(SameSideTextureBlock block, MeshPartBuilder meshBuilder, float size) {
        TextureRegion side = block.getHudTexture().region();
        TextureRegion top = block.getTopTexture().region();
        TextureRegion bottom = block.getBottomTexture().region();


        // Both ends missing use the side; one missing copies the other, e.g. a null top with a
        // bottom region shows the bottom texture on both ends.
        if (top == null && bottom == null) {
            top = side;
            bottom = side;
        } else if (top == null) {
            top = bottom;
        } else if (bottom == null) {
            bottom = top;
        }

        // Reads each region's corner UVs once so every face can set its range from them.
        float su1 = side.getU(), sv1 = side.getV(), su2 = side.getU2(), sv2 = side.getV2();
        float tu1 = top.getU(), tv1 = top.getV(), tu2 = top.getU2(), tv2 = top.getV2();
        float bu1 = bottom.getU(), bv1 = bottom.getV(), bu2 = bottom.getU2(), bv2 = bottom.getV2();

        // Vždy používejte `rect`, i pokud textura není rotovaná
        meshBuilder.setUVRange(su1, sv1, su2, sv2);
        // Each rect takes four corners as seen from outside and then the face normal; corners lie
        // at plus or minus size, so the cube is centered on the origin.
        meshBuilder.rect(-size, -size, size, size, -size, size, size, size, size, -size, size, size, 0, 0, 1); // Front (Z+)

        meshBuilder.setUVRange(su1, sv1, su2, sv2);
        meshBuilder.rect(size, -size, -size, -size, -size, -size, -size, size, -size, size, size, -size, 0, 0, -1); // Back (Z-)

        meshBuilder.setUVRange(su1, sv1, su2, sv2);
        meshBuilder.rect(-size, -size, -size, -size, -size, size, -size, size, size, -size, size, -size, -1, 0, 0); // Left (X-)

        meshBuilder.setUVRange(su1, sv1, su2, sv2);
        meshBuilder.rect(size, -size, size, size, -size, -size, size, size, -size, size, size, size, 1, 0, 0); // Right (X+)

        // Top face takes the top region's range instead of the side's.
        meshBuilder.setUVRange(tu1, tv1, tu2, tv2);
        meshBuilder.rect(-size, size, size, size, size, size, size, size, -size, -size, size, -size, 0, 1, 0); // Top (Y+)

        // Bottom face uses the bottom region's range.
        meshBuilder.setUVRange(bu1, bv1, bu2, bv2);
        meshBuilder.rect(-size, -size, -size, size, -size, -size, size, -size, size, -size, -size, size, 0, -1, 0); // Bottom (Y-)
    }

    /**
     * Puts the block's HUD texture region on all six faces.
     */
    private static void buildBlock(IBlock block, MeshPartBuilder meshBuilder, float size) {
        TextureRegion region = block.getHudTexture().region();

        float u1 = region.getU(), v1 = region.getV(), u2 = region.getU2(), v2 = region.getV2();

        // Vždy používejte `rect`, pokud textura není rotovaná
        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(-size, -size, size, size, -size, size, size, size, size, -size, size, size, 0, 0, 1); // Front (Z+)

        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(size, -size, -size, -size, -size, -size, -size, size, -size, size, size, -size, 0, 0, -1); // Back (Z-)

        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(-size, -size, -size, -size, -size, size, -size, size, size, -size, size, -size, -1, 0, 0); // Left (X-)

        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(size, -size, size, size, -size, -size, size, size, -size, size, size, size, 1, 0, 0); // Right (X+)

        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(-size, size, size, size, size, size, size, size, -size, -size, size, -size, 0, 1, 0); // Top (Y+)

        meshBuilder.setUVRange(u1, v1, u2, v2);
        meshBuilder.rect(-size, -size, -size, size, -size, -size, size, -size, size, -size, -size, size, 0, -1, 0); // Bottom (Y-)
    }

    /**
     * Builds the same actor as broken(pos, block) but returns it without adding it to the world;
     * its rigid body is already in Physics when it returns.
     */
    public static BlockActor createBlockActor(Position pos, IBlock block) {
        ItemInterface itemInterface;
        if (block instanceof DropDifferentBlock blockDropDiff) {
            itemInterface = blockDropDiff.getDrop();
        } else {
            // Same lookup as in broken: register by block class unless the block names its own
            // drop.
            itemInterface = BlockAndItemRegister.getInstance().getItemByBlock(block.getClass());
        }

        pos = pos.add(0.5f, 0.5f, 0.5f);
        Vector3 position = new Vector3(pos.getX(), pos.getY(), pos.getZ());

        Texture texture = itemInterface.getTexture().region().getTexture();
        Material blockMaterial = new Material(
            TextureAttribute.createDiffuse(texture),
            ColorAttribute.createSpecular(Color.WHITE)
        );

        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.begin();
        MeshPartBuilder meshBuilder = modelBuilder.part(
            "block",
            GL20.GL_TRIANGLES,
            VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal | VertexAttributes.Usage.TextureCoordinates,
            blockMaterial
        );

        float size = 0.2f;
        // Velikost (může být upravena podle potřeby)
        if (block instanceof SameSideTextureBlock) {
            buildSameSideBlock((SameSideTextureBlock) block, meshBuilder, size);
        } else {
            buildBlock(block, meshBuilder, size);
        }

        Model model = modelBuilder.end();
        // BlockActor's constructor registers the rigid body before this returns.
        return new BlockActor(model, position, itemInterface, size);
    }
}
