/*
 * Describes the elephant creature type: biome weights, model loading and disposal, per-creature
 * setup, animation names, orientation offsets and herd settings. onRegister loads the glTF model
 * that getModel and hasAnimations later read, and onUnregister releases it. Until onRegister
 * succeeds, the model is null. createCreatureInstance delegates construction to Creature, and
 * initializeCreature then gives each instance its behaviour tree, scale, bounding box and health.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.btree.BehaviorTree;
import com.badlogic.gdx.ai.btree.utils.BehaviorTreeParser;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.StreamUtils;

import cz.lantemex.otherkosmos.map.CreatureSpawnCandidate;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.terrain.biomes.Biome;
import cz.lantemex.otherkosmos.terrain.types.BiomeType;
import cz.lantemex.otherkosmos.utils.ModelDuplicateRemover;
import cz.lantemex.otherkosmos.utils.ModelPostProcessor;

import java.io.Reader;
import java.util.logging.Logger;

import net.mgsx.gltf.loaders.gltf.GLTFLoader;
import net.mgsx.gltf.scene3d.scene.SceneAsset;

/**
 * Definition for the elephant creature type.
 * Defines how elephants spawn (more common on grasslands), their glTF model, and animations.
 */
public class ElephantCreatureDefinition implements ICreatureDefinition {
    private static final Logger logger = Logger.getLogger(ElephantCreatureDefinition.class.getCanonicalName());
    private static final String TYPE_ID = "elephant";
    /**
     * Applied equally on all three axes in initializeCreature.
     */
    private static final float MODEL_SCALE = 0.24f;

    private Model elephantModel;
    /**
     * When the scene asset exists it owns the model, so onUnregister disposes the asset rather
     * than the model.
     */
    private SceneAsset elephantSceneAsset;

    @Override
    public String getCreatureTypeId() {
        return TYPE_ID;
    }

    @Override
    public float getBiomeSpawnMultiplier(CreatureSpawnCandidate candidate) {
        //** elephants are more common in grasslands and forests, but can spawn in deserts and cold areas with lower probability */
        Biome biome = candidate.getBiomeLazy();
        if (biome == null) return 0f;
        BiomeType biomeType = biome.getBiomeType();
        if (biomeType == null) return 0f;
        return switch (biomeType) {
            case GRASS -> 1.8f;   // much more common on grassland
            case FORREST -> 1.5f;  // more common in forests
            case DESERT -> 0.8f;   // less common in desert
            case COLD, SNOW -> 0.4f; // rare in cold biomes
        };
    }

    @Override
    public Model getModel() {
        return elephantModel;
    }

    @Override
    public void onRegister() {
        logger.info("Loading elephant model...");

        // If a step throws, earlier assignments stay. For example the scene asset can be set while
        // the model stays null, which makes getModel return null and hasAnimations return false.
        try {
            FileHandle gltfFile = Gdx.files.internal("data/models/elephant.gltf");
            GLTFLoader loader = new GLTFLoader();
            elephantSceneAsset = loader.load(gltfFile);
            elephantModel = ModelPostProcessor.extractSceneModel(elephantSceneAsset);
            ModelPostProcessor.applyPbrBaseColorAsDiffuse(elephantModel);

            ModelDuplicateRemover.removeDuplicateMeshReferences(elephantModel);

            logger.info("Elephant glTF model loaded successfully");
        } catch (Exception e) {
            logger.severe("Failed to load elephant model: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onUnregister() {
        // Disposing the scene asset also clears the model reference, so the second branch runs
        // only when a model exists without an asset.
        if (elephantSceneAsset != null) {
            elephantSceneAsset.dispose();
            elephantSceneAsset = null;
            elephantModel = null;
            logger.info("Elephant glTF assets disposed");
        } else if (elephantModel != null) {
            elephantModel.dispose();
            elephantModel = null;
            logger.info("Elephant model disposed");
        }
    }

    @Override
    public Creature createCreatureInstance(CreatureSpawnCandidate candidate) {
        return Creature.createFromDefinition(this, candidate);
    }

    @Override
    public void initializeCreature(Creature creature) {
        // Build behavior tree for elephant from the default creature tree
        BehaviorTree<Creature> behaviorTree = createBehaviorTree(creature);
        if (behaviorTree != null) {
            creature.setDefaultBehaviorTree(behaviorTree);
        }
        // The model is scaled uniformly on all axes; the bounding box is recomputed afterwards
        // so collisions match the new scale.
        creature.setScale(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE);
        creature.recalculateBoundingBox();

        // Elephants are bulkier
        creature.setHealth(180);
    }

    @Override
    public BehaviorTree<Creature> createBehaviorTree(Creature creature) {
        // Declared outside the try so the finally block can close it; closeQuietly ignores null,
        // which covers a failure before the file was opened.
        Reader reader = null;
        try {
            // Debug level 0 turns off the parser's debug logging. Each call parses the file again
            // and binds the tree to the given creature, so creatures do not share a tree.
            BehaviorTreeParser<Creature> parser = new BehaviorTreeParser<>(0);
            reader = Gdx.files.internal("data/btrees/creature.default.tree").reader();
            return parser.parse(reader, creature);
        } catch (Exception e) {
            logger.warning("Failed to load elephant behavior tree: " + e.getMessage());
            return null;
        } finally {
            StreamUtils.closeQuietly(reader);
        }
    }

    @Override
    public boolean hasAnimations() {
        return elephantModel != null && elephantModel.animations != null && elephantModel.animations.size > 0;
    }

    @Override
    public float getGroundDetectionOffset() {
        return 1.0f;
    }

    @Override
    public float getUpperCollisionOffset() {
        return 1.8f;
    }

    /**
     * These animation ids must match clip names in the loaded glTF model.
     */
    @Override
    public String getWalkAnimationId() {
        return "walking";
    }

    @Override
    public String getIdleAnimationId() {
        return "idle";
    }

    @Override
    public String getAttackAnimationId() {
        return "attack (while rided)";
    }

    @Override
    public String getDieAnimationId() {
        return "trompet";
    }

    @Override
    public float getModelYawOffset() {
        return 180.0f;
    }

    @Override
    public float getModelPitchOffset() {
        return 45.0f;
    }

    @Override
    public boolean canSpawnInHerd() {
        // Together with a 0.75 herd chance, a maximum herd size of 3 and radius 5, spawnHerd
        // places members at offsets from -5 to 5 blocks around the centre.
        return true;
    }

    @Override
    public float getHerdSpawnChance() {
        return 0.75f;
    }

    @Override
    public int getHerdMaxSize() {
        return 3;
    }

    @Override
    public int getHerdRadius() {
        return 5;
    }
}
