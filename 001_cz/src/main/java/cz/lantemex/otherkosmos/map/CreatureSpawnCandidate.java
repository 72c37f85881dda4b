package cz.lantemex.otherkosmos.map;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.terrain.biomes.Biome;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A candidate for spawning a creature.
 *
 * @param position The position where the creature will spawn
 * @param biome The biome at the spawn position (may be null, will be lazily loaded if needed)
 * @param metadata Additional metadata about the spawn candidate
 *
 */
public record CreatureSpawnCandidate(Position position, Biome biome, Map<String, String> metadata) {

    /**
     * Creates a new spawn candidate with only the position. The biome will be lazily loaded when needed.
     *
     * @param position The position where the creature will spawn
     */
    public CreatureSpawnCandidate(Position position) {
        this(position, null, new HashMap<>());
    }

    /**
     * Creates a new spawn candidate with position, biome, and metadata.
     *
     * @param position The position where the creature will spawn
     * @param biome The biome at the spawn position (may be null)
     * @param metadata Additional metadata about the spawn candidate
     */
    public CreatureSpawnCandidate(Position position, Biome biome, Map<String, String> metadata) {
        this.position = position;
        this.biome = biome;
        // The metadata is copied and made read-only, so later changes to the caller's map do not
        // show here; null becomes an empty map.
        this.metadata = metadata == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(metadata));
    }

    /**
     * Gets the biome at this spawn location. If the biome was not provided during construction, it will be lazily loaded
     * from the world.
     *
     * @return The biome, or null if it could not be determined
     */
    public Biome getBiomeLazy() {
        // A biome that is not known is looked up again on every call, because the result is not
        // stored in the record.
        if (this.biome != null) {
            return this.biome;
        }

        try {
            return GameFactory.getInstance().getBiomeManager().getBiome(
                    position.getIntX(),
                    position.getIntY(),
                    position.getIntZ());
        } catch (Exception e) {
            // Any failure while looking up the biome, such as an unloaded area, is reported as
            // null rather than thrown.
            return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CreatureSpawnCandidate)) {
            return false;
        }
        CreatureSpawnCandidate that = (CreatureSpawnCandidate) other;
        // Two candidates are equal if they have the same position
        if (position == null || that.position == null) {
            return position == that.position;
        }
        return position.getIntX() == that.position.getIntX()
                && position.getIntY() == that.position.getIntY()
                && position.getIntZ() == that.position.getIntZ();
    }

    @Override
    public int hashCode() {
        if (position == null) {
            return 0;
        }
        // Hashes the same integer coordinates that equals compares, keeping hashCode consistent
        // with equals.
        return Objects.hash(
                position.getIntX(),
                position.getIntY(),
                position.getIntZ());
    }
}
