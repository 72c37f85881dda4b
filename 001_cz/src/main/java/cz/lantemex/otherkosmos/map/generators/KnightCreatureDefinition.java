/*
 * Defines the knight creature: spawn weighting from knight noise and biome, loading and disposal
 * of its model and texture, a behaviour tree parsed from a file, and its animation names.
 * onRegister must run before getModel returns anything. onUnregister releases the model and
 * texture and resets both fields. initializeCreature gives each creature its own parsed tree and
 * 100 health.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.btree.BehaviorTree;
import com.badlogic.gdx.ai.btree.utils.BehaviorTreeParser;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.loader.G3dModelLoader;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.UBJsonReader;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.map.CreatureSpawnCandidate;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.terrain.biomes.Biome;
import cz.lantemex.otherkosmos.terrain.types.BiomeType;

import java.io.Reader;
import java.util.logging.Logger;

/**
 * Definition for the Knight creature type.
 * Implements ICreatureDefinition to provide knight-specific spawning, model, and behavior.
 */
public class KnightCreatureDefinition implements ICreatureDefinition {

   private static final Logger logger = Logger.getLogger(KnightCreatureDefinition.class.getCanonicalName());

   private static final String TYPE_ID = "knight";

   // Model - loaded on register, disposed on unregister
   private Model knightModel;

   private Texture knightTexture;

   @Override
   public String getCreatureTypeId() {
      return TYPE_ID;
   }

   /**
    * Any exception, including a missing factory or noise manager, falls back to 500, which the
    * default getSpawnProbability normalises to 0.5.
    */
   @Override
   public int getCreatureNoiseValue(CreatureSpawnCandidate candidate) {
      // Use knight noise from noise manager
      try {
         return GameFactory.getInstance().getNoiseManager().getKnightNoise(
            candidate.position().getIntX(),
            candidate.position().getIntZ()
         );
      } catch (Exception e) {
         return 500;
      }
   }

   /**
    * Scales the normalised noise in getSpawnProbability; e.g. noise 400 gives 0.6 in FORREST, 0.4
    * in GRASS, 0.12 in COLD and 0 in DESERT or SNOW. A missing biome or biome type also gives 0.
    */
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
      
      // Knights prefer grassland and forrest
      return switch (biomeType) {
         case GRASS -> 1.0f;
         case FORREST -> 1.5f;
         case COLD -> 0.3f;
         case DESERT -> 0f;
         case SNOW -> 0f;
      };
   }

   @Override
   public Creature createCreatureInstance(CreatureSpawnCandidate candidate) {
      return Creature.createFromDefinition(this, candidate);
   }

   @Override
   public void initializeCreature(Creature creature) {
      BehaviorTree<Creature> behaviorTree = createBehaviorTree(creature);

      // The default tree is left unset when parsing failed; health is set either way.
      if (behaviorTree != null) {
         creature.setDefaultBehaviorTree(behaviorTree);
      }
      creature.setHealth(100);
   }

   @Override
   public BehaviorTree<Creature> createBehaviorTree(Creature creature) {
      // Parses the file anew on each call and binds the tree to the given creature, so no two
      // creatures share one tree. On failure it logs a warning and returns null, and the finally
      // block closes the reader on both paths.
      Reader reader = null;
      try {
         final BehaviorTreeParser<Creature> parser = new BehaviorTreeParser<>(BehaviorTreeParser.DEBUG_NONE);
         reader = Gdx.files.internal("data/btrees/knight.default.tree").reader();
         return parser.parse(reader, creature);
      } catch (Exception e) {
         logger.warning("Failed to load knight behavior tree: " + e.getMessage());
         return null;
      } finally {
         StreamUtils.closeQuietly(reader);
      }
   }

   @Override
   public Model getModel() {
      return knightModel;
   }

   @Override
   public void onRegister() {
      logger.info("Loading knight model...");
      // A failure is only logged, so knightModel may stay null, or be set without its texture if
      // only the texture failed.
      try {
         final G3dModelLoader loader = new G3dModelLoader(new UBJsonReader());
         knightModel = loader.loadModel(Gdx.files.internal("data/models/knight.g3db"));
         knightTexture = new Texture(Gdx.files.internal("data/models/Knight.png"));
         knightTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
         applyDiffuseTexture(knightModel, knightTexture);
         logger.info("Knight model loaded successfully");
      } catch (Exception e) {
         logger.severe("Failed to load knight model: " + e.getMessage());
         e.printStackTrace();
      }
   }

   /**
    * Sets the one texture as the diffuse attribute of every material, replacing any diffuse
    * texture from the model file.
    */
   private void applyDiffuseTexture(Model model, Texture texture) {
      if (model == null || texture == null) {
         return;
      }
      for (Material material : model.materials) {
         material.set(TextureAttribute.createDiffuse(texture));
      }
   }

   @Override
   public void onUnregister() {
      // Nulling after disposal makes a second call do nothing, and getModel returns null until
      // onRegister runs again.
      if (knightModel != null) {
         knightModel.dispose();
         knightModel = null;
         logger.info("Knight model disposed");
      }
      if (knightTexture != null) {
         knightTexture.dispose();
         knightTexture = null;
      }
   }

   // ===== Animation IDs =====

   @Override
   public boolean hasAnimations() {
      return true;  // Knight has animations
   }

   /**
    * These names override the AnimationType defaults and feed the interface's getAnimationMap; the
    * hit animation is looked up as "Damaged".
    */
   @Override
   public String getWalkAnimationId() {
      return "Walk";
   }

   @Override
   public String getIdleAnimationId() {
      return "Idle";
   }

   @Override
   public String getAttackAnimationId() {
      return "Attack";
   }

   @Override
   public String getHitAnimationId() {
      return "Damaged";
   }

   @Override
   public String getDieAnimationId() {
      return "Die";
   }
}
