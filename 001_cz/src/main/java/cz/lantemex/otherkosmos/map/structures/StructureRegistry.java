package cz.lantemex.otherkosmos.map.structures;

import cz.lantemex.otherkosmos.map.structures.template.DesertOutpostStructure;
import cz.lantemex.otherkosmos.map.structures.template.ForestCabinStructure;
import cz.lantemex.otherkosmos.map.structures.template.IglooHutStructure;
import cz.lantemex.otherkosmos.map.structures.template.TundraFortressStructure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Registry for managing available structure types
 * Uses weighted random selection for structure generation
 */
public class StructureRegistry {
    
    /**
     * Lazily created on first getInstance call; the lazy check is unsynchronized, so concurrent
     * first calls can each build a registry.
     */
    private static StructureRegistry instance;
    private List<StructureType> structureTypes;
    
    private StructureRegistry() {
        this.structureTypes = new ArrayList<>();
        // Defaults are registered in the constructor, so every instance starts with the five
        // built-in types.
        registerDefaultStructures();
    }
    
    public static StructureRegistry getInstance() {
        if (instance == null) {
            instance = new StructureRegistry();
        }
        return instance;
    }
    
    private void registerDefaultStructures() {
        // Define default structures with weights (generic – no biome restriction)
        registerStructure(new StructureType(cz.lantemex.otherkosmos.map.structures.template.RuinStructure.class, 30));

        // Biome-specific structures
        registerStructure(new StructureType(DesertOutpostStructure.class, 50), "Desert");
        // Biome names are matched exactly and case-sensitively against the name passed to
        // getRandomStructure.
        registerStructure(new StructureType(ForestCabinStructure.class,   50), "Forest");
        registerStructure(new StructureType(IglooHutStructure.class,      40), "Tundra");
        // Tundra has two candidates, igloo 40 and fortress 20, plus the unrestricted ruin at 30,
        // so out of 90 the igloo is picked about 44% of the time.
        registerStructure(new StructureType(TundraFortressStructure.class,20), "Tundra");

        System.out.println("StructureRegistry: Registered " + structureTypes.size() + " structure types");
    }
    
    /**
     * Without biome names the type has an empty allowed set and is treated as allowed in every
     * biome.
     */
    public void registerStructure(StructureType structureType) {
        structureTypes.add(structureType);
    }

    /**
     * Register a structure type restricted to specific biomes.
     *
     * @param structureType The structure type to register
     * @param allowedBiomes Biome names this structure may appear in (e.g. "Desert")
     */
    public void registerStructure(StructureType structureType, String... allowedBiomes) {
        // Biomes accumulate on the shared StructureType, so registering the same instance twice
        // widens its set.
        structureType.addAllowedBiomes(allowedBiomes);
        structureTypes.add(structureType);
    }
    
    /**
     * Get a random structure based on weights, filtered by biome.
     * Structures with no biome restrictions are allowed in every biome.
     *
     * @param random    Random number generator
     * @param biomeName Biome name (e.g. "Desert", "Forest") or null for no restriction
     * @return Random structure instance, or null if none could be created
     */
    public Structure getRandomStructure(Random random, String biomeName) {
        // Collect structures allowed in this biome; fall back to all types when none match
        List<StructureType> available = new ArrayList<>();
        // Unrestricted types always pass, so with the default ruin registered the list is empty
        // only when the registry itself is empty.
        for (StructureType type : structureTypes) {
            if (type.isAllowedInBiome(biomeName)) {
                available.add(type);
            }
        }
        if (available.isEmpty()) {
            // Falls back to the live list rather than a copy; pickWeighted only reads it.
            available = structureTypes;
        }
        return pickWeighted(available, random);
    }

    /** Convenience overload with no biome restriction. */
    public Structure getRandomStructure(Random random) {
        return getRandomStructure(random, null);
    }

    /**
     * Picks one type with probability weight / totalWeight and instantiates it by its no-argument
     * constructor. Returns null on an empty list.
     */
    private Structure pickWeighted(List<StructureType> types, Random random) {
        if (types.isEmpty()) return null;
        
        // Calculate total weight
        int totalWeight = 0;
        for (StructureType type : types) {
            // Weights must be positive: a zero total makes nextInt throw IllegalArgumentException,
            // and a sum past Integer.MAX_VALUE overflows.
            totalWeight += type.getWeight();
        }
        
        // Pick random value
        int randomValue = random.nextInt(totalWeight);
        
        // Find the selected structure
        int currentWeight = 0;
        for (StructureType type : types) {
            currentWeight += type.getWeight();
            // Example: weights 30, 50 give total 80; values 0 to 29 select the first type, 30 to
            // 79 the second.
            if (randomValue < currentWeight) {
                try {
                    // Template-based types load their template here through the constructor, so
                    // the first pick of a type may read a resource.
                    return type.getStructureClass().getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    // After a failure the loop goes on, and since currentWeight keeps growing
                    // every later type also satisfies the test, so the next one that constructs is
                    // returned.
                    System.err.println("StructureRegistry: Failed to instantiate " + type.getStructureClass().getName());
                    // Try next structure
                }
            }
        }
        
        // Fallback: return first structure
        try {
            // Reached only when the chosen type and all types after it failed to construct.
            return types.get(0).getStructureClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            System.err.println("StructureRegistry: Failed to instantiate fallback structure");
            return null;
        }
    }
    
    /**
     * Clear all registered structures
     */
    public void clear() {
        structureTypes.clear();
    }
    
    /**
     * Get all registered structure types
     */
    public List<StructureType> getStructureTypes() {
        // Read-only view backed by the live list, so later registrations or clear show through it.
        return Collections.unmodifiableList(structureTypes);
    }
    
    /**
     * Container for structure class, weight, and allowed biomes
     */
    public static class StructureType {
        private final Class<? extends Structure> structureClass;
        private final int weight;
        private final Set<String> allowedBiomes;

        public StructureType(Class<? extends Structure> structureClass, int weight) {
            this.structureClass  = structureClass;
            this.weight          = weight;
            this.allowedBiomes   = new HashSet<>();
        }

        public void addAllowedBiomes(String... biomes) {
            // Duplicate biome names collapse in the set; passing no names leaves the type
            // unrestricted.
            allowedBiomes.addAll(Arrays.asList(biomes));
        }

        /**
         * Returns true if this structure may appear in the given biome.
         * Structures with no biome restrictions are allowed everywhere.
         */
        public boolean isAllowedInBiome(String biomeName) {
            // An empty set means no restriction, and a null biome accepts every type, restricted
            // or not.
            if (allowedBiomes.isEmpty()) return true;
            if (biomeName == null)       return true;
            return allowedBiomes.contains(biomeName);
        }

        public Class<? extends Structure> getStructureClass() {
            return structureClass;
        }

        public int getWeight() {
            return weight;
        }

        public Set<String> getAllowedBiomes() {
            return Collections.unmodifiableSet(allowedBiomes);
        }
    }
}
