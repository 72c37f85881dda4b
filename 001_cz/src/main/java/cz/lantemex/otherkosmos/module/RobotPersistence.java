/*
 * Reads and writes a world's robots as a JSON array in robots.json inside the world directory,
 * creating a new Jackson ObjectMapper on each call.
 */
package cz.lantemex.otherkosmos.module;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.lantemex.otherkosmos.map.World;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

public final class RobotPersistence {


    public static void save(World world, List<RobotSaveData> data) throws IOException {
        Path file = world.getWorldDir().resolve("robots.json");
        ObjectMapper mapper = new ObjectMapper();
        // Overwrites any existing file, and an empty list is written as [].
        mapper.writeValue(file.toFile(), data);
    }


    public static List<RobotSaveData> load(World world) throws IOException {
        Path file = world.getWorldDir().resolve("robots.json");
        // A missing file yields an empty list rather than an error, while a file that exists but
        // cannot be parsed throws an IOException to the caller.
        if (!Files.exists(file))
            return Collections.emptyList();

        ObjectMapper mapper = new ObjectMapper();
        // The anonymous TypeReference keeps the element type, so entries come back as
        // RobotSaveData instead of plain maps.
        return mapper.readValue(
                file.toFile(),
                new TypeReference<List<RobotSaveData>>() {}
        );
    }
}
