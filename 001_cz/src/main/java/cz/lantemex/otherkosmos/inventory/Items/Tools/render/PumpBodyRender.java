/*
 * Builds the corners of a body whose bottom is narrower than its top. The four top corners keep
 * full cube positions, while the x and z of the four bottom corners are halved. Only setupMesh
 * differs from the base renderer; init passes straight through.
 */
package cz.lantemex.otherkosmos.inventory.Items.Tools.render;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.map.Chunk;

/**
 * Tato třída zajišťuje kreslení těla pumpy se zúženou spodní částí
 */
public class PumpBodyRender extends BlockRender {
    /**
     * Konstruktor nastavující tělu pumpy strany
     */
    public PumpBodyRender() {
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
        // Points 0, 1, 4 and 5 form the bottom face, and -1/4 is -0.5 / 2. With width and depth
        // values of 1, the far sides reach (1 - 0.5) / 2 = 0.25, so the bottom is a centred square
        // half the cell wide.
        points[0] = pointVector0.set(-1f/4f      , -0.5f, (-0.5f + bldepth)/2f).add(offset);
        points[1] = pointVector1.set((bbwidth -0.5f)/2f, -0.5f, (+brdepth -0.5f)/2f).add(offset);
        // The top corners are unscaled, so the sides slope outwards from the half-width bottom up
        // to the full-width top.
        points[2] = pointVector2.set(+tbwidth -0.5f, +rfheight -0.5f, +trdepth -0.5f).add(offset);
        points[3] = pointVector3.set(-0.5f        , +lfheight -0.5f, +tldepth -0.5f).add(offset);
        points[4] = pointVector4.set((bfwidth -0.5f)/2f, -0.5f, -1f/4f      ).add(offset);
        points[5] = pointVector5.set(-1f/4f      , -0.5f, -1f/4f      ).add(offset);
        points[6] = pointVector6.set(-0.5f        , +lbheight -0.5f, -0.5f        ).add(offset);
        points[7] = pointVector7.set(+tfwidth -0.5f, +rbheight -0.5f, -0.5f        ).add(offset);
    }
}
