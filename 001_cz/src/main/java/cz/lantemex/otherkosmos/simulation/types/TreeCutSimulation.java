/*
 * Cuts down a tree from the struck wood block upward and turns the removed blocks into falling
 * physics actors. simulate finds the trunk base, rebuilds the tree's block scheme from its type
 * and size, clears every matching world block at or above the cut, and posts actor creation to the
 * application thread. A final posted task links the actors with fixed constraints layer by layer,
 * lowers them and adds them to the world, and a timer later removes the joints. The joints list is
 * shared between connectBlocks and that timer task.
 */
package cz.lantemex.otherkosmos.simulation.types;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.bullet.dynamics.btFixedConstraint;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.utils.Timer;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.LoamBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.generators.TreeSchemeGenerator;
import cz.lantemex.otherkosmos.physics.Physics;
import cz.lantemex.otherkosmos.physics.blockDropPhysics.BlockActor;
import cz.lantemex.otherkosmos.physics.blockDropPhysics.BlockBreak;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;
import cz.lantemex.otherkosmos.terrain.types.TreeType;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public class TreeCutSimulation extends Simulation {
    IBlock woodBlock;
    /**
     * Holds every constraint made by connectBlocks so the delayed timer task can remove and
     * dispose them together.
     */
    private final List<btFixedConstraint> joints = new ArrayList<>();

    public TreeCutSimulation(IBlock blockId, Position position, IBlock woodBlock) {
        super(blockId, position);
        this.woodBlock = woodBlock;

    }

    @Override
    public ISimulationResult simulate(IWorld world) {

            // The trunk base is the lowest wood block in the column under the cut, and the scheme
            // and the size seed are both anchored there.
            Position rootPosition = findRoot(this.position, world);

            world.getBlockAtWorldPosition(rootPosition);
            // The block under the root picks the tree type together with the wood.
            IBlock soil = world.getBlockAtWorldPosition(rootPosition.getBlockPosition(Position.Direction.BOTTOM)).getBlockClass();
            TreeType treeType = TreeType.getTreeTypeByWood(woodBlock, soil);

            // A tree that is still growing keeps its current size in its grow simulation one block
            // below the root. Any other tree gets the same seeded size that the grow and fruit
            // simulations compute: nextFloat lies in [0, 1), so the size falls in [0.8, 2.0), and
            // the same root always gives the same value.
            ISimulation simulation = world.getSimulationManager().getSimulation(rootPosition.getAroundSpecificBlockPosition(Position.Direction.BOTTOM));
            float size = 0;

            if (simulation instanceof TreeGrowSimulation) size = ((TreeGrowSimulation) simulation).getGrowSize();
            else if (simulation instanceof TreeFruitSimulation) {
                Random r = new Random((long) rootPosition.getIntX() * rootPosition.getIntY() * rootPosition.getIntZ());
                size = (r.nextFloat()) * 1.2f + .8f;
            } else {
                Random r = new Random((long) rootPosition.getIntX() * rootPosition.getIntY() * rootPosition.getIntZ());
                size = (r.nextFloat()) * 1.2f + .8f;
            }

            Map<String, IBlock> tree = TreeSchemeGenerator.generateTreeSize(treeType, rootPosition.getIntX(), rootPosition.getIntY(), rootPosition.getIntZ(), size);
            Map<Position, BlockActor> blocksMap = new HashMap<>();

            for (String s : tree.keySet()) {
                Position p = Utils.keyToPosition(s);
                WorldBlockProvider growProvider = world.getBlockAtWorldPosition(p);

                // Only scheme blocks at or above the cut height fall, and anything lower stays in
                // place.
                if(p.getIntY() >= position.getIntY()) {
                    // A block is taken only when the world still holds exactly what the scheme
                    // expects there. Its block is captured before it turns to air, and the actor
                    // itself is built later on the application thread.
                    if (growProvider.getBlockClass() == tree.get(s)) {
                        if (growProvider.getBlockClass() == woodBlock) {
                            IBlock b = growProvider.getBlock();
                            Gdx.app.postRunnable(() -> {
                                BlockActor block = BlockBreak.createBlockActor(p, b);
                                if (block != null) blocksMap.put(p, block);
                            });
                        } else {
                            Position adjustedPosition = new Position(p.getIntX(), p.getIntY(), p.getIntZ());
                            IBlock b = growProvider.getBlock();
                            Gdx.app.postRunnable(() -> {
                                BlockActor block = BlockBreak.createBlockActor(adjustedPosition, b);
                                if (block != null) blocksMap.put(adjustedPosition, block);
                            });
                        }
                        growProvider.changeBlockClass(AirBlock.class);
                        world.changeBlockInWorldConcurrently(p, growProvider);
                    } else {
                        // remove leaves that do not match the scheme
                        boolean leavesChanged = treeType.getLeaves().contains(growProvider.getBlockClass());
                        if (leavesChanged) {
                            growProvider.changeBlockClass(AirBlock.class);
                            world.changeBlockInWorldConcurrently(p, growProvider);
                        }
                    }
                }
            }


            // Highest scheme position holding wood, found by rebuilding the "x;y;z" key for the
            // lookup. If the scheme has no wood, it falls back to the cut height.
            int maxWoodY = tree.keySet().stream()
                    .map(Utils::keyToPosition)
                    .filter(treePos -> {
                        String key = treePos.getIntX() + ";" + treePos.getIntY() + ";" + treePos.getIntZ();
                        return tree.get(key) == woodBlock;
                    })
                    .mapToInt(Position::getIntY)
                    .max()
                    .orElse(position.getIntY());

            int maxY = tree.keySet().stream()
                    .map(Utils::keyToPosition)
                    .mapToInt(Position::getIntY)
                    .max()
                    .orElse(maxWoodY);

            // Fills the hollow gap in the root column between the top of the wood and the top of
            // the crown with extra wood actors. For example, with maxWoodY 6 and maxY 9, y runs
            // over 7 and 8.
            for (int y = maxWoodY + 1; y <= maxY - 1; y++) {
                Position p = new Position(rootPosition.getIntX(), y, rootPosition.getIntZ());
                WorldBlockProvider provider = world.getBlockAtWorldPosition(p);

                if (provider.getBlockClass().isHollow()) {
                    IBlock b = woodBlock;
                    Gdx.app.postRunnable(() -> {
                        BlockActor block = BlockBreak.createBlockActor(p, b);
                        if (block != null) blocksMap.put(p, block);
                    });
                }
            }



            // This task is posted after every creation task, so it runs once those have filled
            // blocksMap. If any actor has no rigid body, nothing is linked or added at all.
            Gdx.app.postRunnable(() -> {
                boolean allBodiesCreated = blocksMap.values().stream()
                        .allMatch(actor -> actor.getRigidBody() != null);
                if (!allBodiesCreated) {
                    return;
                }
                float spacing = .2f;

                // TreeMap keeps the layers in ascending Y order.
                Map<Integer, List<Position>> yLayers = new TreeMap<>();
                for (Position pos : blocksMap.keySet()) {
                    int layerY = pos.getIntY();
                    yLayers.computeIfAbsent(layerY, k -> new ArrayList<>()).add(pos);
                }

                for (List<Position> layer : yLayers.values()) {
                    // The connected set is rebuilt for each layer. A neighbour that is already
                    // linked in this layer is skipped, which limits duplicate joints.
                    Set<Position> connected = new HashSet<>();
                    for (Position pos : layer) {
                        BlockActor block = blocksMap.get(pos);
                        if (block == null) continue;

                        for (Position.Direction dir : Arrays.asList(Position.Direction.LEFT, Position.Direction.RIGHT, Position.Direction.FRONT, Position.Direction.BACK)) {
                            Position neighborPos = pos.getBlockPosition(dir);
                            BlockActor neighbor = blocksMap.get(neighborPos);
                            if (neighbor != null && !connected.contains(neighborPos)) {
                                connectBlocks(block, neighbor, dir, spacing);
                                connected.add(pos);
                                connected.add(neighborPos);
                            }
                        }
                        Position abovePos = pos.getBlockPosition(Position.Direction.TOP);
                        BlockActor aboveBlock = blocksMap.get(abovePos);
                        if (aboveBlock != null && !connected.contains(abovePos)) {
                            connectBlocks(block, aboveBlock, Position.Direction.TOP, spacing);
                            connected.add(pos);
                            connected.add(abovePos);
                        }
                    }
                }

                // Every actor above the root height is dropped by 0.8 before it is added to the
                // world. The root layer keeps its position.
                float yOffset = 0.8f;
                int rootY = rootPosition.getIntY();
                for (BlockActor block : blocksMap.values()) {
                    if (block.getPosition().getIntY() > rootY) {
                        Position newPos = new Position(
                                block.getPosition().getX(),
                                block.getPosition().getY() - yOffset,
                                block.getPosition().getZ()
                        );
                        block.setPosition(newPos);
                    }
                    GameFactory.getInstance().getWorld().addActor(block);
                }


                // The timer delay is in seconds. After 5 seconds all joints leave the physics
                // world and are disposed, so the pieces then move freely.
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        for (btFixedConstraint joint : joints) {
                            Physics.getCollisionWorld().removeConstraint(joint);
                            joint.dispose();
                        }
                        joints.clear();
                        blocksMap.clear();
                    }
                }, 5);
            });

            return endSimulation();

    }

    /**
     * Joins two actors with a fixed constraint whose frames sit spacing apart along the direction.
     * For RIGHT with 0.2, frameA is (0.2, 0, 0) and frameB is (-0.2, 0, 0). The call is skipped
     * when either actor or its body is null.
     */
    private void connectBlocks(BlockActor a, BlockActor b, Position.Direction direction, float spacing) {
        if (a == null || b == null) return;

        btRigidBody bodyA = a.getRigidBody();
        btRigidBody bodyB = b.getRigidBody();

        if (bodyA == null || bodyB == null) return;

        float x = 0, y = 0, z = 0;
        switch (direction) {
            case LEFT:   x = -spacing; break;
            case RIGHT:  x = spacing; break;
            case TOP:    y = spacing; break;
            case BOTTOM: y = -spacing; break;
            case FRONT:  z = spacing; break;
            case BACK:   z = -spacing; break;
        }

        Matrix4 frameA = new Matrix4().setToTranslation(x, y, z);
        Matrix4 frameB = new Matrix4().setToTranslation(-x, -y, -z);

        btFixedConstraint joint = new btFixedConstraint(bodyA, bodyB, frameA, frameB);
        Physics.addConstraint(joint, true);
        joints.add(joint);
    }

    @Override
    protected void cleanSimulationData() {

    }


    @Override
    public void onContinue(IWorld world) {

    }

    @Override
    public void onRemove(IWorld world) {
        Position rootPosition = findRoot(this.position, world);

        // Once the tree is gone, grass under the root becomes loam.
        BlockProvider bp = world.getBlockAtWorldPosition(rootPosition.getAroundSpecificBlockPosition(Position.Direction.BOTTOM));
        IBlock lastBlock = bp.getBlockClass();
        if(lastBlock.isType(GrassBlock.class)){
            bp.changeBlockClass(LoamBlock.class);
            world.changeBlockInWorldConcurrently(rootPosition.getAroundSpecificBlockPosition(Position.Direction.BOTTOM), bp, true);
        }
    }

    /**
     * Steps down while the block under the current position matches the wood. For example, from y
     * 10 with wood at 9, 8 and 7 and soil at 6, it returns y 7. If the block below is not wood, it
     * returns the start position.
     */
    public Position findRoot(Position position, IWorld world) {
        Position pos = position;
        WorldBlockProvider growProvider = world.getBlockAtWorldPosition(new Position(pos.getIntX(), pos.getIntY() - 1, pos.getIntZ()));
        while ((growProvider.getBlockClass().same(woodBlock))) {
            pos = new Position(pos.getIntX(), pos.getIntY() - 1, pos.getIntZ());
            growProvider = world.getBlockAtWorldPosition(new Position(pos.getIntX(), pos.getIntY() - 1, pos.getIntZ()));
        }
        return pos;
    }

}
