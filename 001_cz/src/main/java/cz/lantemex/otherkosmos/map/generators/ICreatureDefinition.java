package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.ai.btree.BehaviorTree;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.controls.AnimationType;
import cz.lantemex.otherkosmos.map.CreatureSpawnCandidate;
import cz.lantemex.otherkosmos.physics.Creature;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Interface for creature definitions.
 * Defines how creatures are spawned, located, and configured in the world.
 */
public interface ICreatureDefinition {

   /**
    * Get the unique type identifier for this creature.
    * @return Type ID (e.g., "knight")
    */
   String getCreatureTypeId();

   /**
    * Get the probability of spawning this creature at a given candidate position.
    * Default implementation reads noise from GameFactory and combines with biome multiplier.
    * Override for custom logic.
    *
    * @param candidate Spawn candidate containing position and biome info
    * @return Probability in range 0.0-1.0
    */
   default float getSpawnProbability(CreatureSpawnCandidate candidate) {
      // Read per-creature noise value
      int noiseValue = getCreatureNoiseValue(candidate);
      // Noise is expected in 0..1000, so dividing by 1000 maps it to 0..1; e.g. 750 gives 0.75.
      // Values outside that range are clamped, so -20 gives 0 and 1200 gives 1.
      float normalizedNoise = Math.max(0f, Math.min(1f, noiseValue / 1000f));
      
      // Apply biome multiplier
      float biomeMultiplier = getBiomeSpawnMultiplier(candidate);
      
      // The multiplier is applied after clamping, so a multiplier above 1.0 can push the result
      // past 1.0; e.g. 0.8 noise with a 1.5 multiplier yields 1.2.
      return normalizedNoise * biomeMultiplier;
   }

   /**
    * Read creature-specific noise value at the candidate position.
    * Override for custom noise source.
    * Default implementation reads the generic creature noise and returns 500 (mid-range)
    * if the noise manager is unavailable or fails.
    *
    * @param candidate Spawn candidate containing position
    * @return Noise value (0-1000)
    */
   default int getCreatureNoiseValue(CreatureSpawnCandidate candidate) {
      // Default implementation - try to get creature-specific noise
      try {
         // When no factory or noise manager exists, the fallback of 500 gives a normalized noise
         // of 0.5, so spawning still works at a neutral rate.
         GameFactory factory = GameFactory.getInstance();
         if (factory == null || factory.getNoiseManager() == null) {
            return 500;
         }
         return factory.getNoiseManager().getCreatureNoise(
            candidate.position().getIntX(),
            candidate.position().getIntZ()
         );
      } catch (Exception e) {
         // Any failure during the lookup, including a null candidate position, is absorbed and
         // yields the same neutral 500.
         return 500;
      }
   }

   /**
    * Get biome-specific spawn multiplier for this creature.
    * Returns a multiplier based on the candidate's biome type.
    * Values > 1.0 increase spawn probability, values < 1.0 decrease it.
    *
    * @param candidate Spawn candidate containing position and biome info
    * @return Multiplier (default is 1.0 = no change)
    */
   default float getBiomeSpawnMultiplier(CreatureSpawnCandidate candidate) {
      // A multiplier of 0 here would disable spawning entirely, because the probability is a
      // product.
      return 1.0f;
   }

   /**
    * Create a creature instance at the given candidate position.
    * @param candidate Spawn candidate containing position and biome info
    * @return Newly created Creature instance
    */
   Creature createCreatureInstance(CreatureSpawnCandidate candidate);

   /**
    * Create a behavior tree for this creature.
    * Default implementation returns null (creature handles own AI).
    *
    * @param creature The creature instance to create BT for
    * @return BehaviorTree instance, or null for default AI
    */
   default BehaviorTree<Creature> createBehaviorTree(Creature creature) {
      // Returning null leaves the creature without a parsed tree; callers must handle null before
      // assigning it.
      return null;
   }

   /**
    * Initialize the creature instance with default behavior tree and health.
    * Called after creature is created.
    */
   void initializeCreature(Creature creature);

   /**
    * Get the 3D model for this creature type.
    * @return Model instance, or null if no model available
    */
   Model getModel();

   /**
    * Called when the creature type is registered.
    * Use to load resources (models, textures, etc.).
    */
   void onRegister();

   /**
    * Called when the creature type is unregistered.
    * Use to cleanup resources.
    */
   void onUnregister();

   // ===== Animation IDs =====
   // These are the animation node IDs used for animation lookups

   /**
    * Get walking animation node ID.
    * @return Animation ID string (e.g., "Walk", "RIG|Walk")
    */
   default String getWalkAnimationId() {
      return AnimationType.WALK.getValue();
   }

   /**
    * Get idle animation node ID.
    * @return Animation ID string (e.g., "Idle", "RIG|Idle")
    */
   default String getIdleAnimationId() {
      return AnimationType.IDLE.getValue();
   }

   /**
    * Get attack animation node ID.
    * @return Animation ID string (e.g., "Attack", "RIG|Attack")
    */
   default String getAttackAnimationId() {
      return AnimationType.ATTACK.getValue();
   }

   /**
    * Get hit/damaged animation node ID.
    * @return Animation ID string (e.g., "Hit", "RIG|Hit_Damaged")
    */
   default String getHitAnimationId() {
      return AnimationType.HIT.getValue();
   }

   /**
    * Get death animation node ID.
    * @return Animation ID string (e.g., "Die", "RIG|Die")
    */
   default String getDieAnimationId() {
      return AnimationType.DIE.getValue();
   }

   /**
    * Check if this creature has animations.
    * Default implementation returns true.
    * Override to false for static/procedurally animated creatures.
    *
    * @return true if creature has animations to play
    */
   default boolean hasAnimations() {
      return true;
   }

   /**
    * Get Y offset from ground position to the center of the creature's feet.
    * Positive value means the feet bottom point is this many units below ground level.
    * Default value is 2.6f for standard creatures.
    *
    * @return Y offset in units
    */
   default float getGroundDetectionOffset() {
      // The value is measured downward from the ground position, so a larger value places the feet
      // lower.
      return 2.6f;
   }

   /**
    * Get Y offset from ground position to the top of the creature's head.
    * Default value is 2.4f for standard creatures.
    *
    * @return Y offset in units
    */
   default float getUpperCollisionOffset() {
      return 2.4f;
   }

   /**
    * Get Y-axis rotation offset in degrees.
    * Default value is 0.0f for standard creatures.
    *
    * @return Rotation in degrees
    */
   default float getModelYawOffset() {
      return 0f;
   }

   /**
    * Get X-axis rotation offset in degrees.
    * Default value is 0.0f for standard creatures.
    *
    * @return Rotation in degrees
    */
   default float getModelPitchOffset() {
      return 0f;
   }

   /**
    * Get Z-axis rotation offset in degrees.
    * Default value is 0.0f for standard creatures.
    *
    * @return Rotation in degrees
    */
   default float getModelRollOffset() {
      return 0f;
   }

   /**
    * Get animation action mapping for this creature type.
    * Maps AnimationType keys to animation ID values.
    * 
    * @return Map of AnimationType enum keys to String animationId values
    */
   default Map<AnimationType, String> getAnimationMap() {
      // Each call builds a new map, so callers may modify it freely. Overriding any single getter
      // changes only its own entry. ConcurrentHashMap rejects null values, so an override that
      // returns null from an animation getter makes this method throw.
      Map<AnimationType, String> map = new ConcurrentHashMap<>();
      map.put(AnimationType.WALK, getWalkAnimationId());
      map.put(AnimationType.IDLE, getIdleAnimationId());
      map.put(AnimationType.ATTACK, getAttackAnimationId());
      map.put(AnimationType.HIT, getHitAnimationId());
      map.put(AnimationType.DIE, getDieAnimationId());
      return map;
   }

   // ===== Advanced Animation Methods (for procedural animations) =====

   /**
    * Rotate the creature's head toward a target position.
    * Only used by creatures with procedural head rotation.
    * Default implementation does nothing.
    *
    * @param creature Creature to rotate head for
    * @param target Target position to look at
    * @return true if rotation was applied, false if not supported
    */
   default boolean rotateHeadToward(Creature creature, Vector3 target) {
      return false;
   }

   /**
    * Apply body bending and wing flapping procedural animations.
    * Only used by creatures with procedural animations.
    * Default implementation does nothing.
    *
    * @param creature The creature instance to animate
    * @param animationTime Current animation time
    * @param deltaTime Delta time since last frame
    * @param isMoving Whether the creature is currently moving
    */
   default void applyBodyAnimations(Creature creature, float animationTime, float deltaTime, boolean isMoving) {
      // No-op by default - only specialized creatures override this
   }

   // ===== Herd Spawning Defaults =====

   /**
    * Whether this creature type can be spawned in herds.
    *
    * @return {@code true} if this creature may spawn in herds; default is {@code false}
    */
   default boolean canSpawnInHerd() {
      return false;
   }

   /**
    * Base per-chunk probability used when this creature type participates in herd spawning.
    *
    * @return probability in range 0.0–1.0; default is 0.0 (no herd spawning)
    */
   default float getHerdSpawnChance() {
      // The default chance of 0 keeps herd spawning off even if canSpawnInHerd is overridden,
      // unless this is overridden too.
      return 0.0f;
   }

   /**
    * Minimum herd size for this creature type.
    *
    * @return minimum herd size; default is 1 (individual only)
    */
   default int getHerdMinSize() {
      return 1;
   }

   /**
    * Maximum herd size for this creature type.
    *
    * @return maximum herd size; default is 1 (individual only)
    */
   default int getHerdMaxSize() {
      // Overrides should keep the max at or above getHerdMinSize so the size range is not empty.
      return 1;
   }

   /**
    * Herd scatter radius in blocks for this creature type.
    *
    * @return scatter radius in blocks; default is 4
    */
   default int getHerdRadius() {
      return 4;
   }
}
