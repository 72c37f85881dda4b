/*
 * Builds the mesh of a thin wire block: a small central cube plus one arm toward each attached
 * neighbour the wire can connect to. For each neighbour that is an energy block, it checks in turn
 * for a wire with exactly one segment facing back, a component with exactly one terminal on that
 * side, or a logic block listing that side as input or output. Every box is written into the
 * shared corner points by setupSubBlockMesh and then emitted by checkSides, so the points must be
 * set again before each checkSides call.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.render;

import com.badlogic.gdx.graphics.g3d.Material;

import cz.lantemex.otherkosmos.block.BlockPreMesh;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.ILogicBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IWireBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.EnergyBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.types.MultiWireAdapterBlock;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.exceptions.BlockNotFoundException;

import java.util.Map;

public class EnergyWireRender extends BlockRender {

    /**
     * Edge length of the wire's square cross-section, as a fraction of a block.
     */
    private static final float THICKNESS = 0.125f;
    /**
     * XF, YF and ZF put the core cube's corner at -0.0625 on each axis, so with edge 0.125 it
     * spans -0.0625 to 0.0625 and is centred on zero.
     */
    private static final float XF = -0.5f * THICKNESS;
    private static final float YF = -0.5f * THICKNESS;
    private static final float ZF = -0.5f * THICKNESS;

    /**
     * Precalculates a generic sub-block (wire segment) mesh.
     *
     * @param x x corner of the block
     * @param y y corner of the block
     * @param z z corner of the block
     * @param w width of the block
     * @param h height of the block
     * @param d depth of the block
     */
    public void setupSubBlockMesh(float x, float y, float z, float w, float h, float d) {
        // Points 0 to 3 lie on the z + d face and 4 to 7 on the z face; the reused vectors are
        // overwritten, so each call replaces the previous box.
        points[0] = pointVector0.set(x, y, z + d);
        points[1] = pointVector1.set(x + w, y, z + d);
        points[2] = pointVector2.set(x + w, y + h, z + d);
        points[3] = pointVector3.set(x, y + h, z + d);
        points[4] = pointVector4.set(x + w, y, z);
        points[5] = pointVector5.set(x, y, z);
        points[6] = pointVector6.set(x, y + h, z);
        points[7] = pointVector7.set(x + w, y + h, z);
    }

    /**
     * Synchronized because every box is built in the same inherited point vectors, which
     * concurrent calls would overwrite.
     */
    @Override
    public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, Map<Material, BlockPreMesh> preMeshes) {

        // The core cube is emitted first, so the centre is drawn even when no neighbour connects.
        setupSubBlockMesh(XF, YF, ZF, THICKNESS, THICKNESS, THICKNESS);
        setupSides(block);
        checkSides(x, y, z, chunk, block, preMeshes);

        for (Position pos : new Position(x, y, z).getAroundAttachedBlockPositions()) {
            IBlock b = chunk.getBlock(pos.getIntX(), pos.getIntY(), pos.getIntZ());
            if (b instanceof EnergyBlock) {
                // A BlockNotFoundException thrown inside this block skips that neighbour without
                // an arm.
                try {
                    // dir is the offset to the neighbour, e.g. (1, 0, 0) for the block at x + 1;
                    // pdir is the neighbour's side that faces back toward this wire.
                    Position dir = pos.sub(x, y, z);
                    Position.Direction pdir = Position.Direction.getPerpendicularFromVector3(dir.getPosition()).getOpposite();

                    if ((b instanceof IWireBlock)) {
                        WorldBlockProvider blockProv = new WorldBlockProvider(null, pos, b, chunk.getBlockStateSafe(pos.getIntX(), pos.getIntY(), pos.getIntZ()));
                        // two adjacent multi-wire adapters are never joined
                        if (block instanceof MultiWireAdapterBlock && b instanceof MultiWireAdapterBlock) {
                            continue;
                        }
                        int numberOfSegments = ((IWireBlock) b).getNumberOfSegments(blockProv, pdir);
                        // Only exactly one segment on the facing side gives an arm; zero or
                        // several fall through to the component and logic checks below.
                        if (numberOfSegments == 1) {
                            addWirePart(dir);
                            // Each arm is emitted right after its points are set; continue stops
                            // the later checks from adding the same arm again.
                            checkSides(x, y, z, chunk, block, preMeshes);
                            continue;
                        }
                    }
                    if (b instanceof IComponentBlock) {
                        IComponentBlock componentBlock = (IComponentBlock) b;
                        WorldBlockProvider blockProv = new WorldBlockProvider(null, pos, b, chunk.getBlockStateSafe(pos.getIntX(), pos.getIntY(), pos.getIntZ()));
                        int numberOfTerminals = componentBlock.getNumberOfTerminals(blockProv, pdir);
                        // One terminal on the facing side connects; a side with none or several
                        // gets no arm from this check.
                        if (numberOfTerminals == 1) {
                            addWirePart(dir);
                            checkSides(x, y, z, chunk, block, preMeshes);
                            continue;
                        }
                    }
                    if (b instanceof ILogicBlock) {
                        ILogicBlock logicBlock = (ILogicBlock) b;
                        WorldBlockProvider blockProv = new WorldBlockProvider(null, pos, b, chunk.getBlockStateSafe(pos.getIntX(), pos.getIntY(), pos.getIntZ()));
                        // The facing side connects if it appears among the input sides or, when
                        // none matched, among the output sides.
                        boolean found = false;
                        for (Position.Direction d : logicBlock.getInputSides(blockProv)) {
                            if (pdir.equals(d)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            for (Position.Direction d : logicBlock.getOutputSides(blockProv)) {
                                if (pdir.equals(d)) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                        if (found) {
                            addWirePart(dir);
                            checkSides(x, y, z, chunk, block, preMeshes);
                        }
                    }

                } catch (BlockNotFoundException e) {

                }
            }
        }
        // Always true, whether or not any arm was added.
        return true;
    }

    private void addWirePart(Position dir) {
        // Stretches the box to length 0.5 along dir's axis. For dir (1, 0, 0): w = 0.125 + 0.375 =
        // 0.5, h = d = 0.125, and x starts at -0.25 + 0.25 = 0, so the arm spans 0 to 0.5; for
        // (-1, 0, 0) it spans -0.5 to 0. Components of dir are expected to be -1, 0 or 1.
        float w = THICKNESS + Math.abs(dir.getIntX()) * (0.5f - THICKNESS);
        float h = THICKNESS + Math.abs(dir.getIntY()) * (0.5f - THICKNESS);
        float d = THICKNESS + Math.abs(dir.getIntZ()) * (0.5f - THICKNESS);
        setupSubBlockMesh(-w / 2 + (dir.getIntX() * w / 2),
                -h / 2 + (dir.getIntY() * h / 2),
                -d / 2 + (dir.getIntZ() * d / 2),
                w, h, d);
    }
}
