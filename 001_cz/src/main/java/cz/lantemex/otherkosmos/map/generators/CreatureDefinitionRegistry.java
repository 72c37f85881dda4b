package cz.lantemex.otherkosmos.map.generators;

import cz.lantemex.otherkosmos.map.CreatureSpawnCandidate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Registry for all creature type definitions.
 * Thread-safe singleton for managing creature type registrations.
 */
public class CreatureDefinitionRegistry {

    private static final Logger logger = Logger.getLogger(CreatureDefinitionRegistry.class.getCanonicalName());

    /** Thread-safe storage for creature definitions */
    private final Map<String, ICreatureDefinition> definitions = new ConcurrentHashMap<>();

    /**
     * Private constructor for singleton pattern.
     */
    private CreatureDefinitionRegistry() {
    }

    /**
     * Singleton instance holder using lazy initialization.
     */
    private static final class InstanceHolder {
        private static final CreatureDefinitionRegistry instance = new CreatureDefinitionRegistry();
    }

    /**
     * Get the singleton instance of CreatureDefinitionRegistry.
     * The instance is created lazily on first access.
     *
     * @return the singleton instance
     */
    public static CreatureDefinitionRegistry getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Register a creature definition.
     * If a definition with the same type ID already exists, it will be replaced.
     *
     * @param definition the creature definition to register
     */
    public void register(ICreatureDefinition definition) {
        if (definition == null) {
            throw new IllegalArgumentException("Cannot register null creature definition");
        }

        String id = definition.getCreatureTypeId();
        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException("Creature definition must have a non-empty type ID");
        }

        // Removes the old definition's registration before it is replaced. Because the check and
        // the put are separate steps, concurrent registers of the same ID can interleave.
        if (definitions.containsKey(id)) {
            logger.warning("Overwriting existing creature definition: " + id);
            // Unregister old definition properly before replacing
            ICreatureDefinition oldDef = definitions.get(id);
            if (oldDef != null) {
                oldDef.onUnregister();
            }
        }

        definitions.put(id, definition);
        logger.info("Registered creature definition: " + id);

        // Call lifecycle callback
        definition.onRegister();
    }

    /**
     * Unregister a creature definition by type ID.
     * Removes the definition from the registry and calls onUnregister callback.
     *
     * @param typeId the creature type ID to unregister
     */
    public void unregister(String typeId) {
        ICreatureDefinition def = definitions.remove(typeId);
        if (def != null) {
            def.onUnregister();
            logger.info("Unregistered creature definition: " + typeId);
        }
    }

    /**
     * Get a creature definition by type ID.
     *
     * @param typeId the creature type ID
     * @return the definition, or null if not found
     */
    public ICreatureDefinition getDefinition(String typeId) {
        return definitions.get(typeId);
    }

    /**
     * Get all registered creature definitions.
     * Returns an unmodifiable collection to prevent external modification.
     *
     * @return unmodifiable collection of all definitions
     */
    public Collection<ICreatureDefinition> getAllDefinitions() {
        // This is a live view: it follows later registers and unregisters, and it is not a
        // snapshot.
        return Collections.unmodifiableCollection(definitions.values());
    }

    /**
     * Select a creature definition for spawning based on probabilities.
     * Uses weighted random selection among eligible creatures.
     *
     * <p>Algorithm:</p>
     * <ol>
     *   <li>Check all registered definitions for eligibility</li>
     *   <li>If no eligible creatures, return null</li>
     *   <li>Otherwise use weighted random selection</li>
     * </ol>
     *
     * @param candidate the spawn candidate
     * @param random random number generator for weighted selection
     * @return selected definition, or null if no creature should spawn
     */
    public ICreatureDefinition selectCreatureForSpawn(CreatureSpawnCandidate candidate, Random random) {
        if (definitions.isEmpty()) {
            return null;
        }

        // Collect eligible definitions with their spawn probabilities
        List<WeightedDefinition> eligible = new ArrayList<>();
        float totalWeight = 0.0f;

        for (ICreatureDefinition def : definitions.values()) {
            float probability = def.getSpawnProbability(candidate);
            // Zero and negative probabilities drop out. This also drops NaN, because NaN > 0 is
            // false.
            if (probability > 0.0f) {
                eligible.add(new WeightedDefinition(def, probability));
                totalWeight += probability;
            }
        }

        // No eligible definitions
        if (eligible.isEmpty() || totalWeight <= 0.0f) {
            return null;
        }

        // Select using weighted random
        float roll = random.nextFloat() * totalWeight;
        float cumulative = 0.0f;

        for (WeightedDefinition wd : eligible) {
            cumulative += wd.weight;
            if (roll <= cumulative) {
                return wd.definition;
            }
        }

        // Fallback for floating point rounding
        return eligible.get(eligible.size() - 1).definition;
    }

    /**
     * Clear all registered definitions.
     */
    public void clear() {
        // Clearing does not call onUnregister on the removed definitions, unlike unregister.
        definitions.clear();
        logger.info("Cleared all creature definitions");
    }

    /**
     * Helper class to pair definitions with their spawn weights.
     */
    private record WeightedDefinition(ICreatureDefinition definition, float weight) {}
}
