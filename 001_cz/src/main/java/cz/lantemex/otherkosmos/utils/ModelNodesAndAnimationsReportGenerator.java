/*
 * Builds a plain-text report of every model file under a directory: it walks the tree for
 * supported extensions, loads each file with a loader chosen by its suffix, and records the node
 * hierarchy with local transforms and a summary of each animation. Files are processed one at a
 * time in sorted path order, and each loaded model is disposed before the next is loaded. A
 * failure while loading or describing one model is written into that model's section and does not
 * stop the run. main takes the models directory and the output file path, and overwrites the
 * output file with the report as UTF-8.
 */
package cz.lantemex.otherkosmos.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.loader.G3dModelLoader;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodeAnimation;
import com.badlogic.gdx.graphics.g3d.model.NodeKeyframe;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.UBJsonReader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.mgsx.gltf.loaders.gltf.GLTFLoader;
import net.mgsx.gltf.scene3d.scene.SceneAsset;

public final class ModelNodesAndAnimationsReportGenerator {

    /**
     * Set.of has no fixed iteration order, so the "Supported extensions" header line may list them
     * differently between runs; membership checks are unaffected.
     */
    private static final Set<String> SUPPORTED_EXTENSIONS = Set.of(".g3db", ".g3dj", ".obj", ".gltf", ".glb");

    private ModelNodesAndAnimationsReportGenerator() {
    }

    public static void main(String[] args) throws IOException {
        // Extra arguments beyond the first two are ignored.
        if (args.length < 2) {
            throw new IllegalArgumentException("Expected 2 arguments: <modelsDir> <outputFile>");
        }

        Path modelsDir = Paths.get(args[0]);
        Path outputFile = Paths.get(args[1]);

        Set<Path> modelFiles = collectModelFiles(modelsDir);
        String report = buildReport(modelsDir, modelFiles);

        // getParent is null for a bare file name such as "report.txt", which is written to the
        // working directory with no directory to create.
        Path outputDir = outputFile.getParent();
        if (outputDir != null) {
            Files.createDirectories(outputDir);
        }
        Files.writeString(outputFile, report, StandardCharsets.UTF_8);

        System.out.println("Model report written to " + outputFile.toAbsolutePath());
    }

    private static Set<Path> collectModelFiles(Path modelsDir) throws IOException {
        // A missing directory is not an error: the empty set leads to a report that says no model
        // files were found.
        if (!Files.exists(modelsDir)) {
            return Set.of();
        }

        try (Stream<Path> stream = Files.walk(modelsDir)) {
            // Files.walk also yields the root and subdirectories, which the regular-file filter
            // drops; sorting by path string and collecting into a LinkedHashSet keeps a stable,
            // alphabetical report order.
            return stream
                    .filter(Files::isRegularFile)
                    .filter(path -> isSupported(path.getFileName().toString()))
                    .sorted(Comparator.comparing(Path::toString))
                    .collect(Collectors.toCollection(LinkedHashSet::new));
        }
    }

    /**
     * Every model section starts with a separator, MODEL and FILE lines, then either the OK node
     * and animation listing or a FAILED status with the exception's simple class name and message.
     */
    private static String buildReport(Path modelsDir, Set<Path> modelFiles) {
        StringBuilder out = new StringBuilder(4096);
        out.append("OtherKosmos Model Nodes + Animations Report\n");
        out.append("Generated at: ").append(Instant.now()).append("\n");
        out.append("Models directory: ").append(modelsDir.toAbsolutePath()).append("\n");
        out.append("Supported extensions: ").append(String.join(", ", SUPPORTED_EXTENSIONS)).append("\n");
        out.append("Discovered models: ").append(modelFiles.size()).append("\n\n");

        if (modelFiles.isEmpty()) {
            out.append("No supported model files found.\n");
            return out.toString();
        }

        for (Path modelPath : modelFiles) {
            Path relativePath = modelsDir.relativize(modelPath);
            appendSeparator(out);
            out.append("MODEL: ").append(relativePath).append("\n");
            out.append("FILE : ").append(modelPath.toAbsolutePath()).append("\n");

            // Kept null until loading succeeds, so the finally block disposes only what was
            // actually loaded.
            LoadedModel loadedModel = null;
            try {
                loadedModel = loadModel(modelPath);
                appendNodes(out, loadedModel.model.nodes);
                appendAnimations(out, loadedModel.animations);
            } catch (Exception ex) {
                out.append("STATUS: FAILED\n");
                out.append("ERROR : ").append(ex.getClass().getSimpleName())
                        .append(": ").append(ex.getMessage()).append("\n");
            } finally {
                if (loadedModel != null) {
                    loadedModel.dispose();
                }
            }

            out.append("\n");
        }

        return out.toString();
    }

    /**
     * The total counts every node at every depth, while the tree below starts from the root nodes.
     */
    private static void appendNodes(StringBuilder out, Array<Node> rootNodes) {
        out.append("STATUS: OK\n");
        out.append("NODES : ").append(countNodes(rootNodes)).append(" total\n");

        if (rootNodes.isEmpty()) {
            out.append("  (none)\n");
            return;
        }

        for (int i = 0; i < rootNodes.size; i++) {
            Node node = rootNodes.get(i);
            appendNodeLine(out, node, "", i == rootNodes.size - 1);
        }
    }

    /**
     * Draws one tree line and recurses depth-first. For roots A (children B, C) and D the lines
     * read "+- A", "|  +- B", "|  \- C", "\- D", each indented by two spaces, with the local
     * translation, rotation quaternion (x, y, z, w) and scale in brackets.
     */
    private static void appendNodeLine(StringBuilder out, Node node, String prefix, boolean isLast) {
        String branch = isLast ? "\\- " : "+- ";
        out.append("  ")
                .append(prefix)
                .append(branch)
                .append(node.id)
                .append(" [pos=")
                .append(formatVector(node.translation.x, node.translation.y, node.translation.z))
                .append(", rot=")
                .append(formatQuaternion(node.rotation.x, node.rotation.y, node.rotation.z, node.rotation.w))
                .append(", scale=")
                .append(formatVector(node.scale.x, node.scale.y, node.scale.z))
                .append("]\n");

        if (!node.hasChildren()) {
            return;
        }

        // A vertical bar continues under a node only while later siblings still follow it; under a
        // last child the column is left blank.
        String childPrefix = prefix + (isLast ? "   " : "|  ");
        for (int i = 0; i < node.getChildCount(); i++) {
            appendNodeLine(out, node.getChild(i), childPrefix, i == node.getChildCount() - 1);
        }
    }

    /**
     * For each animation, channels is the number of node animations and keyframes is the sum of
     * their translation, rotation and scaling keyframes; duration is in seconds with three
     * decimals.
     */
    private static void appendAnimations(StringBuilder out, Array<Animation> animations) {
        out.append("ANIMS : ").append(animations.size).append(" total\n");

        if (animations.isEmpty()) {
            out.append("  (none)\n");
            return;
        }

        for (int i = 0; i < animations.size; i++) {
            Animation animation = animations.get(i);
            out.append("  - ")
                    .append(animation.id)
                    .append(" [duration=")
                    .append(String.format(Locale.ROOT, "%.3f", animation.duration))
                    .append("s, channels=")
                    .append(animation.nodeAnimations.size)
                    .append(", keyframes=")
                    .append(countKeyframes(animation.nodeAnimations))
                    .append("]\n");
        }
    }

    /**
     * Pre-order count that includes the given nodes themselves, e.g. a root with two leaf children
     * counts 3.
     */
    private static int countNodes(Iterable<Node> nodes) {
        int count = 0;
        for (Node node : nodes) {
            count++;
            if (node.hasChildren()) {
                count += countNodes(node.getChildren());
            }
        }
        return count;
    }

    /**
     * A channel with 10 translation keys, 10 rotation keys and no scaling track adds 20.
     */
    private static int countKeyframes(Array<NodeAnimation> nodeAnimations) {
        int total = 0;
        for (NodeAnimation nodeAnimation : nodeAnimations) {
            total += sizeOf(nodeAnimation.translation);
            total += sizeOf(nodeAnimation.rotation);
            total += sizeOf(nodeAnimation.scaling);
        }
        return total;
    }

    /**
     * An absent keyframe track counts as zero.
     */
    private static <T> int sizeOf(Array<NodeKeyframe<T>> keyframes) {
        return keyframes == null ? 0 : keyframes.size;
    }

    /**
     * Locale.ROOT keeps the decimal point a dot whatever the default locale is, so reports compare
     * the same across machines.
     */
    private static String formatVector(float x, float y, float z) {
        return String.format(Locale.ROOT, "%.3f, %.3f, %.3f", x, y, z);
    }

    private static String formatQuaternion(float x, float y, float z, float w) {
        return String.format(Locale.ROOT, "%.3f, %.3f, %.3f, %.3f", x, y, z, w);
    }

    /**
     * Case-insensitive suffix match, so "Ship.GLB" is accepted.
     */
    private static boolean isSupported(String fileName) {
        String lower = fileName.toLowerCase(Locale.ROOT);
        for (String extension : SUPPORTED_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The loader is picked by the lower-cased suffix: .g3db is read as binary UBJSON, .g3dj as
     * text JSON, .obj by the OBJ loader, and .gltf or .glb by the glTF loader.
     */
    private static LoadedModel loadModel(Path modelPath) {
        FileHandle fileHandle = new FileHandle(modelPath.toFile());
        String fileName = modelPath.getFileName().toString().toLowerCase(Locale.ROOT);

        if (fileName.endsWith(".g3db")) {
            Model model = new G3dModelLoader(new UBJsonReader()).loadModel(fileHandle);
            return LoadedModel.ofModel(model, model.animations);
        }
        if (fileName.endsWith(".g3dj")) {
            Model model = new G3dModelLoader(new JsonReader()).loadModel(fileHandle);
            return LoadedModel.ofModel(model, model.animations);
        }
        if (fileName.endsWith(".obj")) {
            Model model = new ObjLoader().loadModel(fileHandle);
            return LoadedModel.ofModel(model, model.animations);
        }
        if (fileName.endsWith(".gltf") || fileName.endsWith(".glb")) {
            GLTFLoader loader = new GLTFLoader();
            // For glTF the animations come from the SceneAsset, falling back to the model's list,
            // then to an empty array.
            SceneAsset asset = loader.load(fileHandle);
            Model model = extractSceneModel(asset);
            Array<Animation> animations = asset != null
                    ? asset.animations
                    : model != null
                    ? model.animations
                    : new Array<>();
            // The asset is kept in the record so that disposal goes through it.
            return new LoadedModel(model, asset, animations);
        }

        // Only reached by a path that matches none of the suffixes above; files from
        // collectModelFiles always match one.
        throw new IllegalArgumentException("Unsupported model extension for file: " + modelPath);
    }

    /**
     * Prefers the default scene's model and falls back to the first entry of the scene list;
     * returns null if neither has one.
     */
    private static Model extractSceneModel(SceneAsset asset) {
        if (asset == null) {
            return null;
        }
        if (asset.scene != null && asset.scene.model != null) {
            return asset.scene.model;
        }
        if (asset.scenes != null && asset.scenes.size > 0 && asset.scenes.first().model != null) {
            return asset.scenes.first().model;
        }
        return null;
    }

    /**
     * sceneAsset is non-null only for glTF files; the other formats come from ofModel.
     */
    private record LoadedModel(Model model, SceneAsset sceneAsset, Array<Animation> animations) {
        private LoadedModel {
            // Replaces a null animation list with an empty one so appendAnimations can read its
            // size safely.
            animations = animations == null ? new Array<>() : animations;
        }

        private static LoadedModel ofModel(Model model, Array<Animation> animations) {
            return new LoadedModel(model, null, animations);
        }

        /**
         * When a scene asset is present, only it is disposed and the model is not disposed
         * separately.
         */
        private void dispose() {
            if (sceneAsset != null) {
                sceneAsset.dispose();
                return;
            }
            if (model != null) {
                model.dispose();
            }
        }
    }

    private static void appendSeparator(StringBuilder out) {
        out.append("========================================================================\n");
    }
}
