/*
 * Builds the corners of a narrow upright column. Every corner's x and z is divided by the same
 * factor, while heights stay as in a full cube, so the top and bottom faces are equal centred
 * squares. Only setupMesh differs from the base renderer; init passes straight through.
 */
package cz.lantemex.otherkosmos.inventory.Items.Tools.render;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.map.Chunk;

/**
 * Tato třída zajišťuje kreslení trubky pumpy s odpovídající velikostí
 */
public class PumpRender extends BlockRender {
    /**
     * Konstruktor nastavující trubce strany
     */
    public PumpRender() {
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
        // This one factor scales both faces. With 3 and a width value of 1, x runs from -0.5 / 3
        // to (1 - 0.5) / 3, which is about -0.167 to 0.167, so the column is one third of the cell
        // wide.
        float div = 3f;

        // Only x and z are divided; each y stays between -0.5 and the height value minus 0.5, so
        // the column keeps its full height.
        points[0] = pointVector0.set(-0.5f/div      , -0.5f, (-0.5f + bldepth)/div).add(offset);
        points[1] = pointVector1.set((bbwidth -0.5f)/div, -0.5f, (+brdepth -0.5f)/div).add(offset);
        points[2] = pointVector2.set((tbwidth -0.5f)/div, +rfheight -0.5f, (+trdepth -0.5f)/div).add(offset);
        points[3] = pointVector3.set(-0.5f/div      , +lfheight -0.5f, (+tldepth -0.5f)/div).add(offset);
        points[4] = pointVector4.set((bfwidth -0.5f)/div, -0.5f, -0.5f/div      ).add(offset);
        points[5] = pointVector5.set(-0.5f/div      , -0.5f, -0.5f/div      ).add(offset);
        points[6] = pointVector6.set(-0.5f/div      , +lbheight -0.5f, -0.5f/div      ).add(offset);
        points[7] = pointVector7.set((tfwidth -0.5f)/div, +rbheight -0.5f, -0.5f/div      ).add(offset);

    }
}
