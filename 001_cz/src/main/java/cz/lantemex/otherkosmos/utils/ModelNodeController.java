package cz.lantemex.otherkosmos.utils;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import java.util.logging.Logger;

import lombok.Getter;

/**
 * Utility for controlling and manipulating nodes within a ModelInstance.
 * Provides a centralized API for rotating, translating, and transforming nodes.
 */
public class ModelNodeController {
    private static final Logger logger = Logger.getLogger(ModelNodeController.class.getName());
    /**
     * Rotation methods always recalculate transforms; only translation, reset, lookAt and
     * smoothRotateNode honour this flag, which nothing here sets false.
     */
    @Getter
    private static boolean autoCalculateTransforms = true;

    /**
     * Get a node by ID from the model instance (with recursive search).
     *
     * @param modelInstance the model instance containing the node
     * @param nodeName the name of the node to retrieve
     * @return the Node if found, null otherwise
     */
    public static Node getNode(ModelInstance modelInstance, String nodeName) {
        if (modelInstance == null || nodeName == null) {
            return null;
        }
        // The true flag searches the whole hierarchy, not only root nodes; the first node with a
        // matching id wins.
        return modelInstance.getNode(nodeName, true);
    }

    /**
     * Rotate a node using Euler angles.
     * @param modelInstance the model instance containing the node
     * @param nodeName the name of the node to rotate
     * @param yaw rotation around Y axis (degrees)
     * @param pitch rotation around X axis (degrees)
     * @param roll rotation around Z axis (degrees)
     * @return true if successful, false if node not found
     */
    public static boolean rotateNode(ModelInstance modelInstance, String nodeName, float yaw, float pitch, float roll) {
        Node node = getNode(modelInstance, nodeName);
        if (node == null) {
            logger.warning("Node '" + nodeName + "' not found in model");
            return false;
        }

        // Argument order is yaw, pitch, roll, matching the parameters; a local rotation that
        // replaces, not adds to, the current one.
        node.rotation.setEulerAngles(yaw, pitch, roll);
        modelInstance.calculateTransforms();
        return true;
    }

    /**
     * Rotate a node using a quaternion.
     * @param modelInstance the model instance containing the node
     * @param nodeName the name of the node to rotate
     * @param rotation the quaternion rotation
     * @return true if successful, false if node not found
     */
    public static boolean rotateNode(ModelInstance modelInstance, String nodeName, Quaternion rotation) {
        Node node = getNode(modelInstance, nodeName);
        if (node == null) {
            logger.warning("Node '" + nodeName + "' not found in model");
            return false;
        }

        // Values are copied into the node's own quaternion, so later changes to the argument do
        // not affect the node.
        node.rotation.set(rotation);
        modelInstance.calculateTransforms();
        return true;
    }

    /**
     * Set a node's translation to the given vector.
     * @param modelInstance the model instance containing the node
     * @param nodeName the name of the node to translate
     * @param translation the translation vector
     * @return true if successful, false if node not found
     */
    public static boolean translateNode(ModelInstance modelInstance, String nodeName, Vector3 translation) {
        Node node = getNode(modelInstance, nodeName);
        if (node == null) {
            logger.warning("Node '" + nodeName + "' not found in model");
            return false;
        }

        node.translation.set(translation);
        if (autoCalculateTransforms) {
            modelInstance.calculateTransforms();
        }
        return true;
    }

    /**
     * Set the translation of a node (absolute position).
     * @param modelInstance the model instance containing the node
     * @param nodeName the name of the node to move
     * @param x the x coordinate
     * @param y the y coordinate
     * @param z the z coordinate
     * @return true if successful, false if node not found
     */
    public static boolean setNodePosition(ModelInstance modelInstance, String nodeName, float x, float y, float z) {
        Node node = getNode(modelInstance, nodeName);
        if (node == null) {
            logger.warning("Node '" + nodeName + "' not found in model");
            return false;
        }

        node.translation.set(x, y, z);
        if (autoCalculateTransforms) {
            modelInstance.calculateTransforms();
        }
        return true;
    }

    /**
     * Offset a node's translation by a delta vector.
     * @param modelInstance the model instance containing the node
     * @param nodeName the name of the node to offset
     * @param offset the offset vector
     * @return true if successful, false if node not found
     */
    public static boolean offsetNodeTranslation(ModelInstance modelInstance, String nodeName, Vector3 offset) {
        Node node = getNode(modelInstance, nodeName);
        if (node == null) {
            logger.warning("Node '" + nodeName + "' not found in model");
            return false;
        }

        node.translation.add(offset);
        if (autoCalculateTransforms) {
            modelInstance.calculateTransforms();
        }
        return true;
    }

    /**
     * Reset a node to identity transform (zero position, no rotation, scale 1).
     * @param modelInstance the model instance containing the node
     * @param nodeName the name of the node to reset
     * @return true if successful, false if node not found
     */
    public static boolean resetNode(ModelInstance modelInstance, String nodeName) {
        Node node = getNode(modelInstance, nodeName);
        if (node == null) {
            logger.warning("Node '" + nodeName + "' not found in model");
            return false;
        }

        node.translation.set(0, 0, 0);
        node.rotation.idt();
        node.scale.set(1, 1, 1);
        if (autoCalculateTransforms) {
            modelInstance.calculateTransforms();
        }
        return true;
    }

    /**
     * Make a node look at a target position.
     * @param modelInstance the model instance containing the node
     * @param nodeName the name of the node to rotate
     * @param target the target position to look at
     * @param up the up vector
     * @return true if successful, false if node not found
     */
    public static boolean lookAt(ModelInstance modelInstance, String nodeName, Vector3 target, Vector3 up) {
        Node node = getNode(modelInstance, nodeName);
        if (node == null) {
            logger.warning("Node '" + nodeName + "' not found in model");
            return false;
        }

        Vector3 nodeWorldPos = new Vector3();
        // Uses the node's current global transform, so it reflects the last calculateTransforms
        // call, not pending edits.
        node.globalTransform.getTranslation(nodeWorldPos);

        // If target equals the node position the direction is zero length and the resulting
        // rotation is undefined.
        Vector3 direction = new Vector3(target).sub(nodeWorldPos).nor();
        Vector3 right = new Vector3(up).crs(direction).nor();
        // Orthogonal up axis completing the basis together with right and direction.
        Vector3 upAxis = new Vector3(direction).crs(right).nor();

        Quaternion rotation = new Quaternion();
        // Maps local +X, +Y and +Z onto right, up and direction, so roll is aligned to up.
        rotation.setFromAxes(right.x, upAxis.x, direction.x,
                right.y, upAxis.y, direction.y,
                right.z, upAxis.z, direction.z);
        // Sets local rotation from a world-space direction, so a rotated parent will skew the
        // result.
        node.rotation.set(rotation);

        if (autoCalculateTransforms) {
            modelInstance.calculateTransforms();
        }
        return true;
    }

    /**
     * Smoothly interpolate a node's rotation to a target rotation.
     * @param modelInstance the model instance containing the node
     * @param nodeName the name of the node to rotate
     * @param targetRotation target Euler angles (x=pitch, y=yaw, z=roll in degrees)
     * @param alpha interpolation factor (0.0 = no change, 1.0 = instant)
     * @return true if successful, false if node not found
     */
    public static boolean smoothRotateNode(ModelInstance modelInstance, String nodeName, Vector3 targetRotation, float alpha) {
        Node node = getNode(modelInstance, nodeName);
        if (node == null) {
            logger.warning("Node '" + nodeName + "' not found in model");
            return false;
        }

        // targetRotation stores pitch in x and yaw in y, so the components are reordered into yaw,
        // pitch, roll.
        Quaternion target = new Quaternion().setEulerAngles(targetRotation.y, targetRotation.x, targetRotation.z);
        // Values at or above 0.99 snap to the target, so repeated calls with high alpha finish
        // instead of approaching forever.
        if (alpha >= 0.99f) {
            node.rotation.set(target);
        } else {
            // Slerp is applied from the current rotation each call, so a fixed alpha like 0.1
            // closes about 10% of the remaining angle per call.
            node.rotation.slerp(target, alpha);
        }

        if (autoCalculateTransforms) {
            modelInstance.calculateTransforms();
        }
        return true;
    }
}
