/*
 * Builds the corners of a shape that narrows towards its bottom. The four top corners keep full
 * cube positions, while the x and z of the four bottom corners are divided by 6. Only setupMesh
 * differs from the base renderer; init passes straight through.
 */
package cz.lantemex.otherkosmos.inventory.Items.Tools.render;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.map.Chunk;

/**
 * Tato třída zajišťuje kreslení vrtu
 */
public class DrillRender extends BlockRender {
    /**
     * Konstruktor nastavující vrtu strany
     */
    public DrillRender() {
        sides = new Side[] {
                new Side(),
                new Side(),
                new Side(),
                new Side(),
                new Side(),
                new Side(),
        };
    }

    @Override
    public void init(int x, int y, int z, Chunk chunk, IBlock block) {
        super.init(x, y, z, chunk, block);
    }

    @Override
    protected void setupMesh() {
        // Points 0, 1, 4 and 5 form the bottom face, and -1/12 is -0.5 / 6. With width and depth
        // values of 1, the far sides land at (1 - 0.5) / 6 = 1/12, so the bottom is a centred
        // square one sixth wide.
        points[0] = pointVector0.set(-1f/12f      , -0.5f, (-0.5f + bldepth)/6f).add(offset);
        points[1] = pointVector1.set((bbwidth -0.5f)/6f, -0.5f, (+brdepth -0.5f)/6f).add(offset);
        // The top corners are left unscaled, so the top face spans the whole cell from -0.5 to
        // 0.5.
        points[2] = pointVector2.set(+tbwidth -0.5f, +rfheight -0.5f, +trdepth -0.5f).add(offset);
        points[3] = pointVector3.set(-0.5f        , +lfheight -0.5f, +tldepth -0.5f).add(offset);
        points[4] = pointVector4.set((bfwidth -0.5f)/6f, -0.5f, -1f/12f      ).add(offset);
        points[5] = pointVector5.set(-1f/12f      , -0.5f, -1f/12f      ).add(offset);
        points[6] = pointVector6.set(-0.5f        , +lbheight -0.5f, -0.5f        ).add(offset);
        points[7] = pointVector7.set(+tfwidth -0.5f, +rbheight -0.5f, -0.5f        ).add(offset);
    }
}
