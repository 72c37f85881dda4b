/*
 * Draws a block whose four bottom corners keep their usual cube positions while the y of each top
 * corner is divided by heightParameter, so the solid is squashed down towards its bottom face.
 * Only the corner layout in setupMesh differs from the base renderer; init passes straight
 * through.
 */
package cz.lantemex.otherkosmos.inventory.Items.Tools.render;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.map.Chunk;

/**
 * Tato třída zajišťuje kreslení bloku se sníženou výškou horních vrcholů
 */
public class BatteryMachineRender extends BlockRender {
    /**
     * Dělitel výšky horních vrcholů vykreslovaného bloku
     */
    protected int heightParameter = 8;
    /**
     * Konstruktor nastavující bloku strany
     */
    public BatteryMachineRender() {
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
        points[0] = pointVector0.set(-0.5f, -0.5f, -0.5f + bldepth).add(offset);
        points[1] = pointVector1.set(+bbwidth -0.5f, -0.5f, +brdepth -0.5f).add(offset);
        // The numerator is a float, so the int divisor still gives float division: with the
        // default 8 and a height value of 1, the top sits at (1 - 0.5) / 8 = 0.0625, while a value
        // of 0 gives -0.0625.
        points[2] = pointVector2.set(+tbwidth -0.5f, (rfheight -0.5f)/ heightParameter, +trdepth -0.5f).add(offset);
        points[3] = pointVector3.set(-0.5f, (lfheight -0.5f)/ heightParameter, +tldepth -0.5f).add(offset);
        points[4] = pointVector4.set(+bfwidth -0.5f, -0.5f, -0.5f).add(offset);
        points[5] = pointVector5.set(-0.5f, -0.5f, -0.5f).add(offset);
        points[6] = pointVector6.set(-0.5f, (lbheight -0.5f)/ heightParameter, -0.5f).add(offset);
        points[7] = pointVector7.set(+tfwidth -0.5f, (rbheight -0.5f)/ heightParameter, -0.5f).add(offset);
    }
}
