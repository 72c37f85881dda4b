package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.ai.btree.BehaviorTree;
import com.badlogic.gdx.graphics.g3d.Model;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.dal.models.SpeciesModel;
import cz.lantemex.otherkosmos.map.CreatureSpawnCandidate;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.physics.CreatureDummy;
import cz.lantemex.otherkosmos.physics.CreatureType;
import cz.lantemex.otherkosmos.terrain.biomes.Biome;

import java.util.logging.Logger;

/**
 * ICreatureDefinition implementation for procedurally generated creatures.
 * 
 * Spawns procedural creatures using the generated species.
 * 
 */
public class ProceduralCreatureDefinition implements ICreatureDefinition {
	private static final Logger logger = Logger.getLogger(ProceduralCreatureDefinition.class.getCanonicalName());
	
	private static final String TYPE_ID = "core:procedural_generated";
	
	@Override
	public String getCreatureTypeId() {
		return TYPE_ID;
	}
	
	/**
	 * Noise is sampled at the candidate's X and Z only. Any exception from the noise manager gives
	 * 500.
	 */
	@Override
	public int getCreatureNoiseValue(CreatureSpawnCandidate candidate) {
		try {
			// Use noise manager to get procedural creature noise value
			return GameFactory.getInstance().getNoiseManager()
					.getProceduralCreatureNoise(candidate.position().getIntX(), candidate.position().getIntZ());
		} catch (Exception e) {
			return 500; // Default fallback
		}
	}
	
	/**
	 * Always returns 1.0, whether or not a biome is found, so biome never scales the spawn chance.
	 */
	@Override
	public float getBiomeSpawnMultiplier(CreatureSpawnCandidate candidate) {
		Biome biome = candidate.getBiomeLazy();
		if (biome == null)
			return 1.0f;
		
		// Procedural creatures can spawn in any biome
		return 1.0f;
	}
	
	/**
	 * Each call consumes the next species from SpeciesGenerator, even when the creature is later
	 * rejected. A species that is null or has no body parts makes this return null.
	 */
	@Override
	public Creature createCreatureInstance(CreatureSpawnCandidate candidate) {
		try {
			// Take the next generated species
			SpeciesModel species = SpeciesGenerator.getNext();
			if (species == null || species.getBodyParts() == null || species.getBodyParts().isEmpty()) {
				logger.warning("Failed to generate species for creature at " + candidate.position());
				return null;
			}
			
			// Create base creature dummy
			CreatureDummy dummy = new CreatureDummy(
					CreatureType.PROCEDURAL_GENERATED,
					candidate.position().getIntX(),
					candidate.position().getIntY(),
					candidate.position().getIntZ()
			);
			
			// Create creature with the generated species
			Creature creature = new Creature(dummy, species);
			
			// Now create the actual physics rigidbody
			creature.createRigidBodyNow();
			
			return creature;
		} catch (Exception e) {
			logger.severe("Error creating procedural creature: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Null here means the creature has no behavior tree.
	 */
	@Override
	public BehaviorTree<Creature> createBehaviorTree(Creature creature) {
		// Procedural creatures have no behavior tree
		return null;
	}
	
	@Override
	public void initializeCreature(Creature creature) {
		// Set up procedural creature properties
		creature.setHealth(10);
	}
	
	/**
	 * Null here means there is no static model, since each creature's shape comes from its
	 * species.
	 */
	@Override
	public Model getModel() {
		// Procedural creatures don't have a static model
		return null;
	}
	
	@Override
	public void onRegister() {
		// Called when the definition is registered
	}
	
	@Override
	public void onUnregister() {
		// Called when the definition is unregistered
	}
}
