/*
 * Defines the robot creature type for ICreatureDefinition: a biome-based spawn chance, the robot
 * model, no animations, and a default behavior tree read from an internal file. initializeCreature
 * builds the tree through createBehaviorTree, attaches it only when loading succeeded, and always
 * sets health to 10. The offsets put ground detection at the creature's origin and the head check
 * one unit above it.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.btree.BehaviorTree;
import com.badlogic.gdx.ai.btree.utils.BehaviorTreeParser;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.StreamUtils;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.map.CreatureSpawnCandidate;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.terrain.biomes.Biome;
import cz.lantemex.otherkosmos.terrain.types.BiomeType;

import java.io.Reader;
import java.util.logging.Logger;

/**
 * Robot creature definition driven by a behavior tree.
 */
public class RobotCreatureDefinition implements ICreatureDefinition {
    
    private static final Logger logger = Logger.getLogger(RobotCreatureDefinition.class.getCanonicalName());
    
    private static final String TYPE_ID = "robot";
    private static final float BASE_SPAWN_PROBABILITY = 0.3f; // 30% chance on valid terrain
    
    @Override
    public String getCreatureTypeId() {
        return TYPE_ID;
    }
    
    @Override
    public float getSpawnProbability(CreatureSpawnCandidate candidate) {
        // A candidate with no biome, or a biome without a type, never spawns a robot.
        Biome biome = candidate.getBiomeLazy();
        if (biome == null) {
            return 0f;
        }
        
        // Robots spawn on all biomes, but more common in grassland/forest
        BiomeType biomeType = biome.getBiomeType();
        if (biomeType == null) {
            return 0f;
        }
        
        // Grass and forest give 0.3, cold gives 0.15, and desert and snow give 0.03. Any other
        // biome type throws IncompatibleClassChangeError instead of returning a value.
        return switch (biomeType) {
            case GRASS, FORREST -> BASE_SPAWN_PROBABILITY;
            case DESERT, SNOW -> BASE_SPAWN_PROBABILITY * 0.1f;  // Rare
            case COLD -> BASE_SPAWN_PROBABILITY * 0.5f;
            default -> throw new IncompatibleClassChangeError();
        };
    }
    
    @Override
    public Model getModel() {
        return Assets.Models.ROBOT.get();
    }
    
    @Override
    public boolean hasAnimations() {
        return false;
    }
    
    @Override
    public void onRegister() {
        // Nothing special needed for robot
    }
    
    @Override
    public void onUnregister() {
        // Nothing special needed for robot
    }
    
    @Override
    public Creature createCreatureInstance(CreatureSpawnCandidate candidate) {
        return Creature.createFromDefinition(this, candidate);
    }
    
    @Override
    public void initializeCreature(Creature creature) {
        // Create and assign default behavior tree
        BehaviorTree<Creature> tree = createBehaviorTree(creature);
        if (tree != null) {
            creature.setDefaultBehaviorTree(tree);
        }
        // Health is set even when the tree failed to load.
        creature.setHealth(10);
    }
    
    @Override
    public BehaviorTree<Creature> createBehaviorTree(Creature creature) {
        Reader reader = null;
        try {
            // The parser is created with debug level 0.
            BehaviorTreeParser<Creature> parser = new BehaviorTreeParser<>(0);
            reader = Gdx.files.internal("data/btrees/robot.default.tree").reader();
            // The creature is passed as the tree's object, so the tree's tasks act on this
            // creature.
            return parser.parse(reader, creature);
        } catch (Exception e) {
            logger.warning("Failed to load robot behavior tree: " + e.getMessage());
            return null;
        } finally {
            // closeQuietly also copes with a null reader when the file lookup itself failed.
            StreamUtils.closeQuietly(reader);
        }
    }
    
    @Override
    public float getGroundDetectionOffset() {
        return 0f;
    }
    
    @Override
    public float getUpperCollisionOffset() {
        // Head offset used for collision/blocking checks
        return 1.0f;
    }
}
