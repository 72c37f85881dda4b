/*
 * Immutable pairing of a texture region with an opaque and an alpha material. Instances come from
 * the two factories or from the copy-on-change methods, each of which returns a new descriptor and
 * leaves the receiver unchanged.
 */
package cz.lantemex.otherkosmos.assets.atlas;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.utils.Utils;

public final class RegionDescriptor {
    /**
     * Fallback built during class initialization from a 16x16 RGB888 pixmap texture, so loading
     * this class needs a GL context and the terrain atlas materials from Assets.
     */
    public static final RegionDescriptor UNKNOWN = constant(
            new TextureRegion(new Texture(new Pixmap(16, 16, Pixmap.Format.RGB888))),
            Assets.Atlases.TERRAIN.basicMaterial(),
            Assets.Atlases.TERRAIN.alphaMaterial()
    );
    private final TextureRegion region;
    private final Material material;
    private final Material alphaMaterial;

    /**
     * Rejects a null region with IllegalStateException; the materials are passed through
     * unchecked.
     */
    public static RegionDescriptor constant(TextureRegion region, Material material, Material alphaMaterial) {
        if (region == null){
            throw new IllegalStateException("region not found");
        }
        return new RegionDescriptor(region, material, alphaMaterial);
    }

    /**
     * Fetches the atlas at atlasPath, loading it if needed, and looks up regionName; a missing
     * region throws with the path and name in the message.
     */
    public static RegionDescriptor loaded(String atlasPath, @SuppressWarnings("SameParameterValue") String regionName,
                                          Material material, Material alphaMaterial) {
        TextureRegion region = Assets.getOrLoad(atlasPath, TextureAtlas.class).findRegion(regionName);
        if (region == null)
            throw new IllegalStateException("region for " + atlasPath + ":" + regionName + " not found");
        return new RegionDescriptor(
                Assets.getOrLoad(atlasPath, TextureAtlas.class).findRegion(regionName),
                material,
                alphaMaterial
        );
    }

    private RegionDescriptor(TextureRegion region, Material material, Material alphaMaterial) {
        this.region = region;
        this.material = material;
        this.alphaMaterial = alphaMaterial;
    }

    public TextureRegion region() {
        return region;
    }

    /**
     * Setter-like methods return copies, so callers must keep the returned value.
     */
    public RegionDescriptor region(TextureRegion region) {
        return new RegionDescriptor(region, material, alphaMaterial);
    }

    public Material material() {
        return material;
    }

    public RegionDescriptor material(Material material) {
        return new RegionDescriptor(region, material, alphaMaterial);
    }

    public Material alphaMaterial() {
        return alphaMaterial;
    }

    public RegionDescriptor alphaMaterial(Material alphaMaterial) {
        return new RegionDescriptor(region, material, alphaMaterial);
    }

    /**
     * Mirrors the region horizontally via Utils.flipTextureX while keeping both materials.
     */
    public RegionDescriptor flipX() {
        return new RegionDescriptor(
                Utils.flipTextureX(region),
                material,
                alphaMaterial
        );
    }
}
