/*
 * Copies four resource files, three of them models in different formats plus one texture, into a
 * temporary folder, runs the report's main method on that folder, and checks the text it writes.
 * The report must count three models, list nodes and animations from each model format, and
 * contain no FAILED entry.
 */
package cz.lantemex.otherkosmos.desktop;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.junit.jupiter.api.io.TempDir;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The report opens a hidden window for its GL context, so it needs a display (e.g. xvfb-run).
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class ModelNodesAndAnimationsReportTaskMainTest {

    @Test
    void reportListsNodesAndAnimationsOfEveryModelFormat(@TempDir Path dir) throws Exception {
        // The texture is copied as well, yet the expected count below is 3, so only the .gltf,
        // .g3db and .g3dj files may be counted as models.
        for (String name : new String[]{"golem.gltf", "knight.g3db", "Knight.png", "quest_indicator.g3dj"}) {
            try (InputStream in = getClass().getResourceAsStream("/data/models/" + name)) {
                Files.copy(in, dir.resolve(name));
            }
        }
        // The report folder does not exist yet, so main has to create it for the readString below
        // to find the file.
        Path out = dir.resolve("report/models.txt");

        // Arguments are the model folder first, then the output file.
        ModelNodesAndAnimationsReportTaskMain.main(new String[]{dir.toString(), out.toString()});

        String report = Files.readString(out);
        assertTrue(report.contains("Discovered models: 3"), report);
        assertTrue(report.contains("\\- rightleg [pos="), report);
        assertTrue(report.contains("- animation.mutant_iron_golem.walk [duration=1.000s, channels=2"), report);
        assertTrue(report.contains("- Damaged [duration="), report);
        assertTrue(report.contains("\\- quest-indicator-text-node [pos="), report);
        assertFalse(report.contains("FAILED"), report);
    }
}
