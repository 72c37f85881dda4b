package cz.lantemex.otherkosmos.block;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.math.Vector2;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;

/**
 * The texture of one block face: a region and the UV coordinates of the four face corners, in the
 * order BlockRender lists a side's points (bottom left, bottom right, top right, top left).
 */
public class BlockSideTexture {

    private final RegionDescriptor descriptor;
    private final Vector2[] uvs = new Vector2[4];

    public BlockSideTexture(RegionDescriptor descriptor) {
        this(descriptor, 0);
    }

    /**
     * @param rotation number of quarter turns the texture is rotated by on the face; for example 2
     *                 puts the region upside down.
     */
    public BlockSideTexture(RegionDescriptor descriptor, int rotation) {
        this.descriptor = descriptor;
        TextureRegion region = descriptor.region();
        // Texture v grows downwards, so the bottom corners take v2.
        Vector2[] corners = {
                new Vector2(region.getU(), region.getV2()),
                new Vector2(region.getU2(), region.getV2()),
                new Vector2(region.getU2(), region.getV()),
                new Vector2(region.getU(), region.getV())
        };
        for (int i = 0; i < uvs.length; i++) {
            // Example: with rotation 1, the bottom-left corner takes the bottom-right UV, and so
            // on around the face; rotation 4 acts as 0. A negative rotation that is not a multiple
            // of 4 gives a negative remainder and indexes outside the array.
            uvs[i] = corners[(i + rotation) % corners.length];
        }
    }

    public RegionDescriptor descriptor() {
        return descriptor;
    }

    public Material material() {
        return descriptor.material();
    }

    public Vector2[] uvs() {
        // Returns the array itself, so changing it changes this texture.
        return uvs;
    }
}
