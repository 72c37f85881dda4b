/*
 * Describes the fox creature type. A spawn candidate gets fox noise at its position and a biome
 * multiplier, where forest scores highest. Each new fox gets the shared default behavior tree, a
 * 0.55 uniform scale and 40 health. Its glTF model is loaded in onRegister and released in
 * onUnregister, and getModel and hasAnimations read that field. The model is turned by fixed yaw
 * and pitch offsets, and every animation id points at the same clip.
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
 * Creature definition for the Fox creature.
 * Uses a noise-based spawn chance to determine where foxes spawn.
 */
public class FoxCreatureDefinition implements ICreatureDefinition {
	
	private static final Logger logger = Logger.getLogger(FoxCreatureDefinition.class.getCanonicalName());

	private static final String TYPE_ID = "fox";

	/**
	 * Below 1, so foxes are shrunk on all three axes in initializeCreature.
	 */
	private static final float MODEL_SCALE = 0.55f;

	private Model foxModel;
	private SceneAsset foxSceneAsset;

	@Override
	public String getCreatureTypeId() {
		return TYPE_ID;
	}

	@Override
	public int getCreatureNoiseValue(CreatureSpawnCandidate candidate) {
		try {
			// Sampled at the candidate's integer X and Z; any exception falls back to the fixed
			// 500.
			return GameFactory.getInstance().getNoiseManager().getFoxNoise(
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

		// The switch must list every BiomeType constant because it has no default. Cold and snow
		// share 0.8, and desert is lowest at 0.2.
		return switch (biomeType) {
			case FORREST -> 1.9f;
			case GRASS -> 1.3f;
            case COLD, SNOW -> 0.8f;
			case DESERT -> 0.2f;
		};
	}

	@Override
	public Creature createCreatureInstance(CreatureSpawnCandidate candidate) {
		return Creature.createFromDefinition(this, candidate);
	}

	@Override
	public void initializeCreature(Creature creature) {
		// A null tree from a load or parse failure leaves the creature's existing default tree
		// untouched.
		BehaviorTree<Creature> behaviorTree = createBehaviorTree(creature);
		if (behaviorTree != null) {
			creature.setDefaultBehaviorTree(behaviorTree);
		}
		// Scale down for smaller fox model
		creature.setScale(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE);
		// Called after setScale so the bounding box matches the 0.55x model.
		creature.recalculateBoundingBox();
		creature.setHealth(40);
	}

	@Override
	public Model getModel() {
		return foxModel;
	}

	@Override
	public void onRegister() {
		logger.info("Loading fox model...");
		try {
			FileHandle gltfFile = Gdx.files.internal("data/models/fox.gltf");
			GLTFLoader loader = new GLTFLoader();
			// On failure, partly assigned fields remain, so foxSceneAsset can be set while
			// foxModel stays null.
			foxSceneAsset = loader.load(gltfFile);
			foxModel = ModelPostProcessor.extractSceneModel(foxSceneAsset);
			ModelPostProcessor.applyPbrBaseColorAsDiffuse(foxModel);
			
			logger.info("Fox glTF model loaded successfully");
			ModelDuplicateRemover.removeDuplicateMeshReferences(foxModel);
		} catch (Exception e) {
			logger.severe("Failed to load fox model: " + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onUnregister() {
		// The scene asset is disposed in place of the model when present. Both fields end null,
		// making repeat calls no-ops.
		if (foxSceneAsset != null) {
			foxSceneAsset.dispose();
			foxSceneAsset = null;
			foxModel = null;
			logger.info("Fox glTF assets disposed");
		} else if (foxModel != null) {
			foxModel.dispose();
			foxModel = null;
			logger.info("Fox model disposed");
		}
	}

	@Override
	public BehaviorTree<Creature> createBehaviorTree(Creature creature) {
		Reader treeReader = null;
		try {
			BehaviorTreeParser<Creature> parser = new BehaviorTreeParser<>(0);
			// Reuse the default creature behavior tree
			treeReader = Gdx.files.internal("data/btrees/creature.default.tree").reader();
			return parser.parse(treeReader, creature);
		} catch (Exception e) {
			logger.warning("Failed to load fox behavior tree: " + e.getMessage());
			return null;
		} finally {
			StreamUtils.closeQuietly(treeReader);
		}
	}

	@Override
	public boolean hasAnimations() {
		// False until a model with at least one animation clip has loaded.
		return foxModel != null && foxModel.animations != null 
			&& foxModel.animations.size > 0;
	}
	
	@Override
	public float getGroundDetectionOffset() {
		return 0.8f;
	}
	
	@Override
	public float getUpperCollisionOffset() {
		return 1.1f;
	}

	@Override
	public float getModelYawOffset() {
		return 90f;
	}

	@Override
	public float getModelPitchOffset() {
		// Fox is the only one of these definitions that overrides the pitch offset.
		return -83f;
	}

	@Override
	public String getWalkAnimationId() {
		// All five animation ids return "Run", so walking, idle, attack, hit and death all use the
		// same clip.
		return "Run";
	}

	@Override
	public String getIdleAnimationId() {
		return "Run";
	}

	@Override
	public String getAttackAnimationId() {
		return "Run";
	}

	@Override
	public String getHitAnimationId() {
		return "Run";
	}

	@Override
	public String getDieAnimationId() {
		return "Run";
	}
}
