/*
 * Describes the golem creature type. A spawn candidate gets golem noise at its position and a
 * biome multiplier, highest in cold. Each new golem gets the shared default behavior tree and 160
 * health, but it is not rescaled. The glTF model loads in onRegister and is released in
 * onUnregister. hasAnimations always reports false, and applyBodyAnimations moves the model
 * instead by rotating named nodes from sine curves of the animation time, with one pose set for
 * moving and another for idle.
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
import cz.lantemex.otherkosmos.utils.ModelNodeController;
import cz.lantemex.otherkosmos.utils.ModelPostProcessor;

import java.io.Reader;
import java.util.logging.Logger;

import net.mgsx.gltf.loaders.gltf.GLTFLoader;
import net.mgsx.gltf.scene3d.scene.SceneAsset;

/**
 * Creature definition for the Mutant Iron Golem.
 * Large mechanical creature, most common in Cold biomes.
 */
public class GolemCreatureDefinition implements ICreatureDefinition {
	
	private static final Logger logger = Logger.getLogger(GolemCreatureDefinition.class.getCanonicalName());

	private static final String TYPE_ID = "golem";

	private Model golemModel;
	private SceneAsset golemSceneAsset;

	@Override
	public String getCreatureTypeId() {
		return TYPE_ID;
	}

	@Override
	public int getCreatureNoiseValue(CreatureSpawnCandidate candidate) {
		try {
			// Sampled at integer X and Z; any exception yields the fixed 500.
			return GameFactory.getInstance().getNoiseManager().getGolemNoise(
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

		// This switch expression has no default, so it must name every BiomeType constant. Cold is
		// highest at 1.6; desert and snow share the lowest, 0.35.
		return switch (biomeType) {
			case DESERT -> 0.35f;
			case GRASS -> 1.1f;
			case COLD -> 1.6f; // Highest spawn rate in tundra
			case FORREST -> 1.0f;
            case SNOW -> 0.35f;
		};
	}

	@Override
	public Creature createCreatureInstance(CreatureSpawnCandidate candidate) {
		return Creature.createFromDefinition(this, candidate);
	}

	@Override
	public void initializeCreature(Creature creature) {
		// A null tree on load or parse failure keeps the creature's existing default tree.
		BehaviorTree<Creature> behaviorTree = createBehaviorTree(creature);
		if (behaviorTree != null) {
			creature.setDefaultBehaviorTree(behaviorTree);
		}
		// Unlike the other definitions, no setScale or bounding-box recalculation happens here, so
		// the golem keeps its default scale.
		creature.setHealth(160);
	}

	@Override
	public Model getModel() {
		return golemModel;
	}

	@Override
	public void onRegister() {
		logger.info("Loading golem model...");
		try {
			FileHandle gltfFile = Gdx.files.internal("data/models/golem.gltf");

			if(gltfFile == null) {
				logger.severe("Golem glTF model not found (expected golem.gltf or golem.glb)");
				return;
			}

			GLTFLoader loader = new GLTFLoader();
			// If extraction or post-processing throws, golemSceneAsset can remain set with
			// golemModel null; the error is only logged.
			golemSceneAsset = loader.load(gltfFile);
			golemModel = ModelPostProcessor.extractSceneModel(golemSceneAsset);
			ModelPostProcessor.applyPbrBaseColorAsDiffuse(golemModel);
			ModelDuplicateRemover.removeDuplicateMeshReferences(golemModel);
			logger.info("Golem glTF model loaded successfully");
		} catch (Exception e) {
			logger.severe("Failed to load golem model: " + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onUnregister() {
		// When a scene asset exists it is disposed instead of the model. Both fields end null, so
		// a second call does nothing.
		if (golemSceneAsset != null) {
			golemSceneAsset.dispose();
			golemSceneAsset = null;
			golemModel = null;
			logger.info("Golem glTF assets disposed");
		} else if (golemModel != null) {
			golemModel.dispose();
			golemModel = null;
			logger.info("Golem model disposed");
		}
	}

	@Override
	public BehaviorTree<Creature> createBehaviorTree(Creature creature) {
		Reader treeReader = null;
		try {
			BehaviorTreeParser<Creature> parser = new BehaviorTreeParser<>(0);
			treeReader = Gdx.files.internal("data/btrees/creature.default.tree").reader();
			return parser.parse(treeReader, creature);
		} catch (Exception e) {
			logger.warning("Failed to load golem behavior tree: " + e.getMessage());
			return null;
		} finally {
			StreamUtils.closeQuietly(treeReader);
		}
	}

	@Override
	public boolean hasAnimations() {
		// Fixed false whatever clips the model contains.
		return false;
	}

	@Override
	public void applyBodyAnimations(Creature creature, float animationTime, float delta, boolean isMoving) {
		// Mechanical humanoid animations using rotations
		logger.fine("[GolemAnim] applyBodyAnimations called - isMoving: " + isMoving + ", time: " + animationTime);
		
		// Moving switches between two disjoint pose sets. Walking rotates arms and legs on the
		// second angle argument; idle uses the first argument for chest, arms and head, and it
		// does not touch the legs.
		if (isMoving) {
			// Walking animation - swing arms and legs opposite to each other
			logger.fine("[GolemAnim] Applying WALKING animation");
			// Arm swing ranges over ±25 and is mirrored between the arms. For example, at time
			// 0.628 the phase 2.5 × 0.628 is about π/2, so the left arm gets 25 and the right arm
			// -25.
			float armSwing = (float) Math.sin(animationTime * 2.5f) * 25f;
			logger.fine("[GolemAnim] Arm swing angle: " + armSwing);
			boolean result1 = ModelNodeController.rotateNode(creature, "leftarm", 0f, armSwing, 0f);
			logger.fine("[GolemAnim] rotateNode(leftarm) result: " + result1);
			// The boolean results of the arm rotations are only logged and do not change what
			// follows.
			boolean result2 = ModelNodeController.rotateNode(creature, "rightarm", 0f, -armSwing, 0f);
			logger.fine("[GolemAnim] rotateNode(rightarm) result: " + result2);
			
			// Slight leg animation for mechanical walking
			float legSwing = (float) Math.sin(animationTime * 2.5f) * 20f;
			// Legs use the same phase with ±20 and the opposite sign of the same-side arm. At time
			// 0.628 the left leg gets -20 and the right leg 20.
			ModelNodeController.rotateNode(creature, "leftleg", 0f, -legSwing, 0f);
			ModelNodeController.rotateNode(creature, "rightleg", 0f, legSwing, 0f);
			
			// Body sway for realistic robot walking
			float bodySway = (float) Math.sin(animationTime * 2.5f) * 3f;
			// ±3 on the third angle argument, in step with the arm swing.
			ModelNodeController.rotateNode(creature, "body", 0f, 0f, bodySway);
			
			// Head slight bobbing
			float headRotation = (float) Math.sin(animationTime * 5f) * 3f;
			// Twice the limb frequency, so the head completes two cycles per stride. At time 0.628
			// the phase is about π, which gives close to 0.
			ModelNodeController.rotateNode(creature, "head", 0f, headRotation, 0f);
			logger.fine("[GolemAnim] Walking animation applied successfully");
		} else {
			// Idle - subtle movements (vent-like chest expansion, springs)
			logger.fine("[GolemAnim] Applying IDLE animation");
			
			// Chest breathing (mechanical vents)
			float chestRotation = (float) Math.sin(animationTime);
			// chestRotation stays within ±1, so the body sways within ±2 and the top body within
			// ±1, both driven by the same unscaled sin(time).
			float bodySway = chestRotation * 2f;
			ModelNodeController.rotateNode(creature, "body", 0f, 0f, bodySway);
			ModelNodeController.rotateNode(creature, "topbody", chestRotation, 0f, 0f);
			
			// Arms slight movement
			float armSway = (float) Math.sin(animationTime * 0.9f) * 3f;
			ModelNodeController.rotateNode(creature, "leftarm", armSway, 0f, 0f);
			ModelNodeController.rotateNode(creature, "rightarm", -armSway, 0f, 0f);
			
			// Head slow scanning
			float headTilt = (float) Math.sin(animationTime * 0.6f) * 5f;
			ModelNodeController.rotateNode(creature, "head", headTilt, 0f, 0f);
			logger.fine("[GolemAnim] Idle animation applied successfully");
		}
	}
	
	@Override
	public float getGroundDetectionOffset() {
		return 1.4f;
	}
	
	@Override
	public float getUpperCollisionOffset() {
		return 2.0f;
	}

	@Override
	public String getWalkAnimationId() {
		return "animation.mutant_iron_golem.walk";
	}

	@Override
	public String getIdleAnimationId() {
		return "animation.mutant_iron_golem.idle";
	}

	@Override
	public String getAttackAnimationId() {
		return "animation.mutant_iron_golem.attack";
	}

	@Override
	public String getDieAnimationId() {
		return "animation.mutant_iron_golem.death";
	}

	@Override
	public float getModelYawOffset() {
		return 180f;
	}
}
