/*
 * Collects debug geometry from the bow code and renders it as coloured lines through one shared
 * ShapeRenderer: projectile trajectory segments, target outlines with a centre segment, and
 * projectile hit markers. A single lazily created instance holds all of it. Callers feed segments
 * in through the add methods, and draw() renders everything recorded so far on every call while
 * enabled. Nothing here removes entries, so the drawn geometry keeps every recorded segment. The
 * concurrent maps and lists let entries be added while draw iterates them.
 */
package cz.lantemex.otherkosmos.extensions.bows;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.extensions.bows.actor.Projectile;
import cz.lantemex.otherkosmos.extensions.bows.actor.Target;
import cz.lantemex.otherkosmos.extensions.bows.types.QuadPoints;
import cz.lantemex.otherkosmos.physics.Player;
import cz.lantemex.otherkosmos.utils.Pair;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BowModuleDebugDrawer {

    private final ShapeRenderer shapeRenderer;
    /**
     * One list of segments per projectile, and each addProjectileTrajectory call appends one more
     * segment.
     */
    private final ConcurrentHashMap<Projectile, CopyOnWriteArrayList<Pair<Vector3,Vector3>>> projectileTrajectories;
    /**
     * Per target, the left pair is a segment drawn through its centre and the right holds its four
     * corners.
     */
    private final ConcurrentHashMap<Target, Pair<Pair<Vector3,Vector3>, QuadPoints>> targets;
    /**
     * One marker segment per projectile, so a later call for the same projectile replaces the
     * earlier marker.
     */
    private final ConcurrentHashMap<Projectile, Pair<Vector3,Vector3>>  targetHitPoints;
    /**
     * Starts false, so draw renders nothing until toggle has been called an odd number of times.
     */
    private boolean enabled;

    private static BowModuleDebugDrawer instance = null;

    private BowModuleDebugDrawer() {
        this.shapeRenderer = new ShapeRenderer();
        this.projectileTrajectories = new ConcurrentHashMap<>();
        this.targets = new ConcurrentHashMap<>();
        this.targetHitPoints = new ConcurrentHashMap<>();
        this.enabled = false;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, and with it only one
     * ShapeRenderer.
     */
    public static synchronized BowModuleDebugDrawer getInstance() {
        if (instance == null) {
            instance = new BowModuleDebugDrawer();
        }
        return instance;
    }

    public void toggle() {
        enabled = !enabled;
    }


    public void addTarget(Target target, Pair<Pair<Vector3,Vector3>,QuadPoints> targetData) {
        targets.put(target, targetData);
    }

    public void addTargetHitPoint(Projectile projectile, Vector3 start, Vector3 end) {
        targetHitPoints.put(projectile, new Pair<>(start, end));
    }

    public void addProjectileTrajectory(Projectile projectile, Vector3 start, Vector3 target) {
        // The first segment for a projectile creates its list, and later segments append to that
        // list.
        if (!projectileTrajectories.containsKey(projectile)) {
            projectileTrajectories.put(projectile, new CopyOnWriteArrayList<>());
        }
        projectileTrajectories.get(projectile).add(new Pair<>(start, target));
    }

    public void draw() {

        if (!enabled) {
            return;
        }
        // The camera's combined matrix maps the world-space points onto the screen, and it is set
        // before begin so the batch uses it.
        shapeRenderer.setProjectionMatrix(Player.camera.combined);

        // All three helpers draw inside this single Line-mode begin/end pair, so they must only be
        // called between these two lines.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        drawProjectileTrajectories();
        drawTargets();
        drawProjectileEndVectors();
        shapeRenderer.end();


    }


    private void drawProjectileEndVectors() {
        // Hit markers are drawn in yellow.
        shapeRenderer.setColor(1, 1, 0, 1);

        for (Projectile projectile : targetHitPoints.keySet()) {
            Pair<Vector3, Vector3> vector = targetHitPoints.get(projectile);
            shapeRenderer.line(vector.getLeft(), vector.getRight());
        }
    }

    private void drawProjectileTrajectories() {
        shapeRenderer.setColor(0.87f, 0.42f, 0.1f, 1f);

        for (Projectile projectile : projectileTrajectories.keySet()) {
            CopyOnWriteArrayList<Pair<Vector3,Vector3>> trajectories = projectileTrajectories.get(projectile);
            for (Pair<Vector3, Vector3> trajectory : trajectories) {
                shapeRenderer.line(trajectory.getLeft(), trajectory.getRight());
            }
        }

    }

    private void drawTargets() {
        shapeRenderer.setColor(0.16f, 0.84f, 0.07f, 1f);

        for (Pair<Pair<Vector3,Vector3>, QuadPoints> data : targets.values()) {
            Pair<Vector3,Vector3> centerPosition = data.getLeft();
            QuadPoints target = data.getRight();

            shapeRenderer.setColor(0, 0, 1, 1);
            // The outline is the closed loop topLeft, topRight, bottomRight, bottomLeft and back
            // to topLeft, followed by the centre segment.
            shapeRenderer.line(target.topLeft(), target.topRight());
            shapeRenderer.line(target.topRight(), target.bottomRight());
            shapeRenderer.line(target.bottomRight(), target.bottomLeft());
            shapeRenderer.line(target.bottomLeft(), target.topLeft());
            shapeRenderer.line(centerPosition.getLeft(), centerPosition.getRight());
        }
    }
}
