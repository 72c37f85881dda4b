/*
 * Describes the end-spider creature type. For a spawn candidate it supplies a spawn noise value at
 * that position and a biome multiplier. It builds creatures from itself and gives each new one its
 * own behavior tree, a uniform 1.5 scale and 90 health. The glTF model is loaded once in
 * onRegister and released in onUnregister. getModel and hasAnimations read that shared field, so
 * they see no model until loading succeeds.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.btree.BehaviorTree;
import com.badlogic.gdx.ai.btree.utils.BehaviorTreeParser;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.StreamUtils;

import cz.lantemex.otherkosmos.GameFactory;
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
 * Creature definition for the End Spider.
 */
public class EndSpiderCreatureDefinition implements ICreatureDefinition {
	
	private static final Logger logger = Logger.getLogger(EndSpiderCreatureDefinition.class.getCanonicalName());

	private static final String TYPE_ID = "end-spider";

	private static final float MODEL_SCALE = 1.5f;

	private Model endSpiderModel;
	/**
	 * Kept beside the model because onUnregister disposes the scene asset instead of the model
	 * whenever an asset was loaded.
	 */
	private SceneAsset endSpiderSceneAsset;

	@Override
	public String getCreatureTypeId() {
		return TYPE_ID;
	}

	@Override
	public int getCreatureNoiseValue(CreatureSpawnCandidate candidate) {
		try {
			// Sampled at the candidate's integer X and Z, so candidates in the same column get the
			// same value. Any exception returns the fixed 500 instead of propagating.
			return GameFactory.getInstance().getNoiseManager().getEndSpiderNoise(
					candidate.position().getIntX(), 
					candidate.position().getIntZ());
		} catch (Exception e) {
			return 500;
		}
	}

	@Override
	public float getBiomeSpawnMultiplier(CreatureSpawnCandidate candidate) {
		Biome biome = candidate.getBiomeLazy();
		if (biome == null) {
			return 0f;
		}

		BiomeType biomeType = biome.getBiomeType();
		if (biomeType == null) {
			return 0f;
		}

		// Without a default branch, this switch expression compiles only while it names every
		// BiomeType constant, so a new biome type needs a case here. Cold and snow share the top
		// value, 2.3.
		return switch (biomeType) {
			case FORREST -> 1.8f;
			case GRASS -> 1.1f;
			case COLD -> 2.3f; // Highest spawn rate in tundra
			case SNOW  -> 2.3f; // Highest spawn rate in snow
            case DESERT -> 0.35f;
		};
	}

	@Override
	public Creature createCreatureInstance(CreatureSpawnCandidate candidate) {
		return Creature.createFromDefinition(this, candidate);
	}

	@Override
	public void initializeCreature(Creature creature) {
		// createBehaviorTree returns null on any file or parse error; the creature then keeps
		// whatever default tree it already had.
		BehaviorTree<Creature> behaviorTree = createBehaviorTree(creature);
		if (behaviorTree != null) {
			creature.setDefaultBehaviorTree(behaviorTree);
		}
		// Scale up the end spider model
		creature.setScale(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE);
		// Must follow setScale so the box is computed from the 1.5x size.
		creature.recalculateBoundingBox();
		creature.setHealth(90);
	}

	@Override
	public Model getModel() {
		return endSpiderModel;
	}

	@Override
	public void onRegister() {
		logger.info("Loading end spider model...");
		try {
			FileHandle gltfFile = Gdx.files.internal("data/models/end-spider.gltf");
			GLTFLoader loader = new GLTFLoader();
			// If a later step throws, fields already assigned stay set, so the asset can be loaded
			// while endSpiderModel is still null.
			endSpiderSceneAsset = loader.load(gltfFile);
			endSpiderModel = ModelPostProcessor.extractSceneModel(endSpiderSceneAsset);
			ModelPostProcessor.applyPbrBaseColorAsDiffuse(endSpiderModel);
			
			logger.info("End spider glTF model loaded successfully");
			ModelDuplicateRemover.removeDuplicateMeshReferences(endSpiderModel);
		} catch (Exception e) {
			logger.severe("Failed to load end spider model: " + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onUnregister() {
		// With a scene asset, only the asset is disposed and the model reference is just cleared.
		// The model is disposed directly only when no asset was kept. Both fields end null, so a
		// repeated call does nothing.
		if (endSpiderSceneAsset != null) {
			endSpiderSceneAsset.dispose();
			endSpiderSceneAsset = null;
			endSpiderModel = null;
			logger.info("End spider glTF assets disposed");
		} else if (endSpiderModel != null) {
			endSpiderModel.dispose();
			endSpiderModel = null;
			logger.info("End spider model disposed");
		}
	}

	@Override
	public BehaviorTree<Creature> createBehaviorTree(Creature creature) {
		Reader treeReader = null;
		try {
			// Parser debug level 0; the creature is passed as the tree's blackboard object. This
			// definition reads its own tree file rather than the shared default.
			BehaviorTreeParser<Creature> parser = new BehaviorTreeParser<>(0);
			// Load the end spider specific behavior tree
			treeReader = Gdx.files.internal("data/btrees/end-spider.default.tree").reader();
			return parser.parse(treeReader, creature);
		} catch (Exception e) {
			logger.warning("Failed to load end spider behavior tree: " + e.getMessage());
			return null;
		} finally {
			// Runs on success and failure; treeReader is still null if opening the file threw.
			StreamUtils.closeQuietly(treeReader);
		}
	}

	@Override
	public float getModelYawOffset() {
		return 180f;
	}

	@Override
	public boolean hasAnimations() {
		// True only when the model loaded and has at least one animation clip.
		return endSpiderModel != null && endSpiderModel.animations != null 
			&& endSpiderModel.animations.size > 0;
	}
	
	@Override
	public float getGroundDetectionOffset() {
		return 0.9f;
	}
	
	@Override
	public float getUpperCollisionOffset() {
		return 1.3f;
	}

	@Override
	public String getWalkAnimationId() {
		return "walking";
	}

	@Override
	public String getIdleAnimationId() {
		return "angel";
	}

	@Override
	public String getAttackAnimationId() {
		return "bite";
	}

	@Override
	public String getHitAnimationId() {
		return "bite";
	}

	@Override
	public String getDieAnimationId() {
		return "death";
	}
}
