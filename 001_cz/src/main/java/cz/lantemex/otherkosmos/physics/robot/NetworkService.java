/*
 * Tracks modems per chunk and answers whether a point lies within reach of any modem. Placing or
 * removing a modem finds the chunk under its x and z and goes through getOrCreate, which puts a
 * ChunkNetworkData into that chunk's runtime storage on first use. isCovered scans the modems
 * stored in the chunks around the device.
 */
package cz.lantemex.otherkosmos.physics.robot;

import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.ChunkManager;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

import java.util.Map;

public class NetworkService {

    public void onModemPlaced(IWorld world, Position pos, int range) {
        Chunk chunk = world.getChunkManager().getChunkAtWorldPosition(pos.getX(), pos.getZ());
        ChunkNetworkData data = getOrCreate(chunk);
        data.addModem(pos, range);
    }

    public void onModemRemoved(IWorld world, Position pos) {
        Chunk chunk = world.getChunkManager().getChunkAtWorldPosition(pos.getX(), pos.getZ());
        ChunkNetworkData data = getOrCreate(chunk);
        data.removeModem(pos);
    }

    public boolean isCovered(IWorld world, Position devicePos) {
        ChunkManager chunkManager = world.getChunkManager();
        int chunkSize = Chunk.WIDTH;

        int maxModemRange = ModemRange.BIG.getRange();
        // With BIG's range of 30 and a chunk width of 16, the radius is ceil(30 / 16) = 2, so a 5
        // by 5 square of chunks is searched.
        int chunkRadius = (int) Math.ceil((double) maxModemRange / chunkSize);

        // floorDiv rounds down for negatives, so x -1 with width 16 falls in chunk -1 and not
        // chunk 0.
        int baseChunkX = Math.floorDiv((int) devicePos.getX(), chunkSize);
        int baseChunkZ = Math.floorDiv((int) devicePos.getZ(), chunkSize);

        for (int dx = -chunkRadius; dx <= chunkRadius; dx++) {
            for (int dz = -chunkRadius; dz <= chunkRadius; dz++) {

                Chunk chunk = chunkManager.getChunkAtGridPosition(
                        baseChunkX + dx,
                        baseChunkZ + dz
                );

                // Grid cells that return no chunk are skipped.
                if (chunk == null) continue;

                ChunkNetworkData data =
                        chunk.getChunkRuntimeStorage(ChunkNetworkData.class);

                if (data == null || data.getModems().isEmpty()) continue;

                for (Map.Entry<Position, Integer> entry : data.getModems().entrySet()) {
                    Position modemPos = entry.getKey();
                    int range = entry.getValue();

                    // Because distance is rounded, a modem with range 10 covers points up to about
                    // 10.49 away, and the first modem in range ends the search.
                    if (distance(devicePos, modemPos) <= range) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Euklidovská vzdálenost (3D)
     */
    private int distance(Position a, Position b) {
        // Offsets of 3, 4 and 0 give a distance of 5; values are rounded half up by Math.round.
        float dx = a.getX() - b.getX();
        float dy = a.getY() - b.getY();
        float dz = a.getZ() - b.getZ();

        return (int) Math.round(Math.sqrt(dx * dx + dy * dy + dz * dz));
    }


    /**
     * Lazily attaches the per-chunk modem data, so removal also creates an empty record for a
     * chunk that had none.
     */
    private ChunkNetworkData getOrCreate(Chunk chunk) {
        ChunkNetworkData data = chunk.getChunkRuntimeStorage(ChunkNetworkData.class);
        if (data == null) {
            data = new ChunkNetworkData();
            chunk.setChunkRuntimeStorage(ChunkNetworkData.class, data);
        }
        return data;
    }
}
