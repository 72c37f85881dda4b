/*
 * Turns text templates into StructureTemplate objects and caches them by resource path. load reads
 * line by line: blank, comment and header lines are dropped, ENTRANCE: lines become
 * TemplateEntrance objects, LAYER lines close the current group of rows, and every other line is a
 * row. processLayer maps each closed layer's characters through charToBlock into keys at layer
 * index plus one, keeping y 0 for the foundation. loadFromClasspath wraps load with a lookup under
 * data/structures/ and keeps each successful result.
 */
package cz.lantemex.otherkosmos.map.structures.template;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.BrickBlock;
import cz.lantemex.otherkosmos.block.types.CoalBlock;
import cz.lantemex.otherkosmos.block.types.DoorBottomBlock;
import cz.lantemex.otherkosmos.block.types.DoorTopBlock;
import cz.lantemex.otherkosmos.block.types.EarthBlock;
import cz.lantemex.otherkosmos.block.types.FenceBlock;
import cz.lantemex.otherkosmos.block.types.GlassBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.GravelBlock;
import cz.lantemex.otherkosmos.block.types.IceBlock;
import cz.lantemex.otherkosmos.block.types.LoamBlock;
import cz.lantemex.otherkosmos.block.types.RockBlock;
import cz.lantemex.otherkosmos.block.types.SandBlock;
import cz.lantemex.otherkosmos.block.types.SnowBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.block.types.WoodOakBlock;
import cz.lantemex.otherkosmos.block.types.WoodSpruceBlock;
import cz.lantemex.otherkosmos.map.structures.StructureEntrance;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads structure templates from .structure resource files.
 * - Character → block class mapping (single-char block symbols)
 * - Automatic 1-block foundation shift per layer
 * - ENTRANCE: metadata parsing
 * - Thread-safe template caching
 */
public class StructureTemplateLoader {

    /**
     * Keys are full resource paths, not bare file names; computeIfAbsent stores nothing when its
     * function returns null, so failed loads are not cached and are retried on the next call.
     */
    private static final ConcurrentHashMap<String, StructureTemplate> TEMPLATE_CACHE =
        new ConcurrentHashMap<>();

    /**
     * Load a structure template from an InputStream (UTF-8).
     */
    public static StructureTemplate load(String name, InputStream stream) throws IOException {
        Map<String, Class<? extends IBlock>> blocks = new HashMap<>();
        List<TemplateEntrance> entrances = new ArrayList<>();
        List<String[]> currentLayer = new ArrayList<>();
        int currentY = 0;
        int maxWidth = 0;
        int maxDepth = 0;

        // The reader wraps the caller's stream, so closing it at the end of this block also closes
        // that stream.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A UTF-8 byte order mark reaches the first line as U+FEFF; it is stripped so a
                // header or row on that line is still recognised.
                if (line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                // Because of trimming, leading spaces never count as columns; an empty cell at the
                // start of a row needs '.' or another unmapped character.
                line = line.trim();

                // NAME, WIDTH, DEPTH and HEIGHT headers are ignored; the name comes from the file
                // name and the dimensions from the rows and layers.
                if (line.isEmpty() || line.startsWith("#") ||
                    line.startsWith("NAME:") || line.startsWith("WIDTH:") ||
                    line.startsWith("DEPTH:") || line.startsWith("HEIGHT:")) {
                    continue;
                }

                if (line.startsWith("ENTRANCE:")) {
                    String entrancePayload = line.substring("ENTRANCE:".length()).trim();
                    TemplateEntrance entrance = parseEntrance(entrancePayload, name);
                    if (entrance != null) {
                        entrances.add(entrance);
                    }
                    continue;
                }

                if (line.equals("LAYER")) {
                    // For the lines LAYER, row, LAYER, row this gives layers at index 0 and 1 and
                    // height 2: a LAYER with no pending rows does not advance while currentY is 0,
                    // but after that it advances alone and leaves an empty level.
                    if (!currentLayer.isEmpty()) {
                        processLayer(currentLayer, currentY, blocks);
                        // Depth is the largest row count and width comes only from each layer's
                        // first row, so longer later rows still place blocks but do not widen the
                        // reported size.
                        maxDepth = Math.max(maxDepth, currentLayer.size());
                        if (!currentLayer.isEmpty())
                            maxWidth = Math.max(maxWidth, currentLayer.get(0)[0].length());
                        currentY++;
                        currentLayer.clear();
                    } else if (currentY > 0) {
                        currentY++;
                    }
                    continue;
                }

                // Plain data row
                currentLayer.add(new String[]{line});
            }

            // Process the very last layer
            if (!currentLayer.isEmpty()) {
                // The last layer has no closing LAYER line, so it is flushed here; without this
                // its rows would be dropped and the height would be one short.
                processLayer(currentLayer, currentY, blocks);
                maxDepth = Math.max(maxDepth, currentLayer.size());
                if (!currentLayer.isEmpty())
                    maxWidth = Math.max(maxWidth, currentLayer.get(0)[0].length());
                currentY++;
            }
        }

        // Height counts layer indices, empty ones included, and does not include the foundation
        // level y 0.
        int height = currentY;
        System.out.println("StructureTemplateLoader: Loaded '" + name + "' – "
            + maxWidth + "x" + height + "x" + maxDepth
            + " (" + blocks.size() + " blocks, entrances=" + entrances.size() + ")");

        return new StructureTemplate(name, maxWidth, height, maxDepth, blocks, entrances);
    }

    /**
     * Load a template from the classpath (cached).
     *
     * @param fileName e.g. "ForestAltar.structure"
     */
    public static StructureTemplate loadFromClasspath(String fileName) {
        String path = "data/structures/" + fileName;
        StructureTemplate cached = TEMPLATE_CACHE.get(path);
        if (cached != null) {
            return cached;
        }

        return TEMPLATE_CACHE.computeIfAbsent(path, key -> {
            try (InputStream is = StructureTemplateLoader.class
                    .getClassLoader().getResourceAsStream(key)) {
                if (is == null) {
                    System.err.println("StructureTemplateLoader: File not found on classpath: " + key);
                    return null;
                }
                // For example, ForestAltar.structure becomes the name ForestAltar; the anchored
                // pattern removes only a trailing suffix.
                String name = fileName.replaceAll("\\.structure$", "");
                return load(name, is);
            } catch (IOException e) {
                System.err.println("StructureTemplateLoader: Error loading " + fileName + ": " + e.getMessage());
                return null;
            }
        });
    }

    public static int getCachedTemplateCount() {
        return TEMPLATE_CACHE.size();
    }

    /**
     * After clearing, the next loadFromClasspath for each path reads its file again, while
     * templates already returned stay with their callers.
     */
    public static void clearCache() {
        TEMPLATE_CACHE.clear();
    }

    // -------------------------------------------------------------------------
    // Internal helpers
    // -------------------------------------------------------------------------

    /**
     * Convert one Y-layer (stored rows) into block positions.
     * Each layer is shifted +1 in Y automatically (foundation block at y=0).
     */
    private static void processLayer(List<String[]> rows, int y,
                                     Map<String, Class<? extends IBlock>> blocks) {
        // Rows become z and characters become x, both counted from 0, and y is shifted up by one;
        // a first row SB. in layer 0 gives 0_1_0 stone and 1_1_0 brick, and the dot gives no key.
        for (int z = 0; z < rows.size(); z++) {
            String row = rows.get(z)[0];
            for (int x = 0; x < row.length(); x++) {
                char c = row.charAt(x);
                Class<? extends IBlock> blockClass = charToBlock(c);
                if (blockClass != null) {
                    String key = x + "_" + (y + 1) + "_" + z;
                    blocks.put(key, blockClass);
                }
            }
        }
    }

    /**
     * Parse an ENTRANCE payload in either format:
     * - X,Z,FACING (Y defaults to 1)
     * - X,Y,Z,FACING (Y taken from file)
     */
    private static TemplateEntrance parseEntrance(String raw, String templateName) {
        // Three parts such as 2, 0 and a facing give an entrance at (2, 1, 0), matching the first
        // data layer after the shift; with four parts the second one is used as y.
        String[] parts = raw.split(",");
        try {
            if (parts.length == 3) {
                int x = Integer.parseInt(parts[0].trim());
                int z = Integer.parseInt(parts[1].trim());
                StructureEntrance.Direction direction = StructureEntrance.Direction.fromToken(parts[2]);
                return new TemplateEntrance(x, 1, z, direction);
            }
            if (parts.length == 4) {
                int x = Integer.parseInt(parts[0].trim());
                int y = Integer.parseInt(parts[1].trim());
                int z = Integer.parseInt(parts[2].trim());
                StructureEntrance.Direction direction = StructureEntrance.Direction.fromToken(parts[3]);
                return new TemplateEntrance(x, y, z, direction);
            }
        } catch (NumberFormatException ex) {
            // Only non-numeric coordinates land here; any other part count falls through to the
            // format message below, and either way the entrance is skipped while the load goes on.
            System.err.println("StructureTemplateLoader: Invalid ENTRANCE coordinates in '"
                + templateName + "': " + raw);
            return null;
        }

        System.err.println("StructureTemplateLoader: Invalid ENTRANCE format in '"
            + templateName + "': " + raw);
        return null;
    }

    /**
     * Map a single character to the corresponding IBlock class.
     * Returns null for '.' (empty / air).
     */
    static Class<? extends IBlock> charToBlock(char c) {
        // Matching is exact and case-sensitive, so lowercase letters and any unlisted symbol
        // become air, just like '.'.
        switch (c) {
            case '.': return null;
            case 'B': return BrickBlock.class;
            case 'S': return StoneBlock.class;
            case 'W': return WoodOakBlock.class;
            case 'T': return WoodSpruceBlock.class;
            case 'G': return GrassBlock.class;
            case 'E': return EarthBlock.class;
            case 'Z': return GlassBlock.class;
            case 'N': return SnowBlock.class;
            case 'I': return IceBlock.class;
            case 'A': return SandBlock.class;
            case 'X': return GravelBlock.class;
            case 'C': return CoalBlock.class;
            case 'R': return RockBlock.class;
            case 'L': return LoamBlock.class;
            case 'D': return DoorBottomBlock.class;
            case 'U': return DoorTopBlock.class;
            case 'F': return FenceBlock.class;
            default:  return null;  // treat unknown as air
        }
    }
}
