package cz.lantemex.otherkosmos.utils;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.utils.Array;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Utility class to find and remove duplicate mesh references within a 3D model.
 * Removes node parts whose mesh part was already seen, keeping only the first occurrence.
 */
public class ModelDuplicateRemover {
    private static final Logger logger = Logger.getLogger(ModelDuplicateRemover.class.getName());

    /**
     * Removes duplicate mesh references from all nodes in a model.
     * Keeps the first occurrence of each mesh part and removes subsequent duplicates.
     *
     * @param model the model to process
     * @return number of duplicate mesh references removed
     */
    public static int removeDuplicateMeshReferences(Model model) {
        if (model == null || model.nodes == null) {
            return 0;
        }

        // One set is shared across every root and child, so a mesh part used in an earlier subtree
        // counts as a duplicate in later ones; order of model.nodes decides which copy survives.
        Set<MeshPart> seenMeshParts = new HashSet<>();
        int removedCount = 0;

        Iterator<Node> iterator = model.nodes.iterator();
        while (iterator.hasNext()) {
            Node node = iterator.next();
            removedCount += removeDuplicatesFromNode(node, seenMeshParts);
        }

        if (removedCount > 0) {
            logger.info("Removed " + removedCount + " duplicate mesh reference(s) from model");
        }

        return removedCount;
    }

    /**
     * Recursively removes duplicate mesh references from a node and its children.
     */
    private static int removeDuplicatesFromNode(Node node, Set<MeshPart> seenMeshParts) {
        int removedCount = 0;

        // A node with no parts is skipped, but its children are still walked below.
        if (node.parts != null && node.parts.size > 0) {
            // Removal is deferred to a second pass so node.parts is not modified while it is being
            // iterated.
            Array<NodePart> partsToRemove = new Array<>();

            // Collect parts to remove (duplicates)
            Iterator<NodePart> partIterator = node.parts.iterator();
            while (partIterator.hasNext()) {
                NodePart part = partIterator.next();
                // Parts without a mesh part are never removed and never recorded.
                if (part.meshPart != null) {
                    if (seenMeshParts.contains(part.meshPart)) {
                        partsToRemove.add(part);
                        removedCount++;
                    } else {
                        seenMeshParts.add(part.meshPart);
                    }
                }
            }

            // Remove duplicates
            Iterator<NodePart> removeIterator = partsToRemove.iterator();
            while (removeIterator.hasNext()) {
                NodePart part = removeIterator.next();
                // Identity comparison removes exactly the collected instance, not an equal-looking
                // part.
                node.parts.removeValue(part, true);
            }
        }

        // Process child nodes recursively
        if (node.getChildren() != null) {
            for (Node child : node.getChildren()) {
                removedCount += removeDuplicatesFromNode(child, seenMeshParts);
            }
        }

        return removedCount;
    }

    /**
     * Removes mesh references from parent nodes that have children, keeping only mesh parts in leaf nodes.
     *
     * @param model the model to process
     * @return number of mesh parts removed from parent nodes
     */
    public static int removeParentNodeMeshes(Model model) {
        if (model == null || model.nodes == null) {
            return 0;
        }

        int removedCount = 0;

        Iterator<Node> iterator = model.nodes.iterator();
        while (iterator.hasNext()) {
            Node node = iterator.next();
            removedCount += removeParentMeshesFromNode(node);
        }

        if (removedCount > 0) {
            logger.info("Removed " + removedCount + " mesh part(s) from parent nodes");
        }

        return removedCount;
    }

    /**
     * Recursively removes mesh parts from nodes that have children.
     */
    private static int removeParentMeshesFromNode(Node node) {
        int removedCount = 0;

        // Leaf nodes are never touched; only nodes with children lose parts, and the count is the
        // number of parts cleared.
        if (node.hasChildren()) {
            if (node.parts != null && node.parts.size > 0) {
                removedCount = node.parts.size;
                node.parts.clear();
            }

            // Process children recursively; leaf nodes keep their meshes
            for (Node child : node.getChildren()) {
                removedCount += removeParentMeshesFromNode(child);
            }
        }

        return removedCount;
    }
}
