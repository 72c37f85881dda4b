/*
 * Places a flat, static archery target on one face of a block, backs it with a Bullet rigid body
 * and keeps a floating text board with its five best scores. The constructor calls
 * setTransformation, which moves the block-centre copy onto the clicked face, rotates the
 * inherited transform, and works out the hit face's centre and corners for the debug drawer. That
 * transform seeds the body's motion state. onAttached adds the body to the physics world, and
 * onRemove takes it out, disposes it and drops the text. calculateHitAccuracy turns a hit point
 * into a percentage, and addScore records it and rebuilds the text.
 */
package cz.lantemex.otherkosmos.extensions.bows.actor;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCompoundShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.linearmath.btDefaultMotionState;

import cz.lantemex.otherkosmos.extensions.bows.BowModuleDebugDrawer;
import cz.lantemex.otherkosmos.extensions.bows.ParticleEffectType;
import cz.lantemex.otherkosmos.extensions.bows.Utils;
import cz.lantemex.otherkosmos.extensions.bows.item.Shootable;
import cz.lantemex.otherkosmos.extensions.bows.text.TextPlaceholder;
import cz.lantemex.otherkosmos.extensions.bows.text.TextPlaceholderManager;
import cz.lantemex.otherkosmos.extensions.bows.types.QuadPoints;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.ActorBehaviour;
import cz.lantemex.otherkosmos.physics.Physics;
import cz.lantemex.otherkosmos.physics.Player;
import cz.lantemex.otherkosmos.physics.particle.ParticleEffectManager;
import cz.lantemex.otherkosmos.utils.Pair;

import lombok.Getter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Target extends ActorBehaviour {

    /**
     * Static body built in the constructor; it joins the physics world only in onAttached and is
     * disposed in onRemove.
     */
    private btRigidBody targetRigidBody;
    private btDefaultMotionState targetMotionState;
    /**
     * Copy of the block centre; setTransformation moves it onto the clicked face, and it becomes
     * the transform's translation.
     */
    private final Vector3 position;
    private final Utils.Side side;

    @Getter
    private QuadPoints quadPoints;

    /**
     * Centre of the outer hit face, offset from position by half the depth; hit accuracy and the
     * score text's placement both measure from it.
     */
    private Vector3 centerTargetPosition = new Vector3();

    /**
     * The board is 0.6 by 0.6 units and 0.1 deep; the half sizes below give the box shape's
     * half-extents and the corner offsets.
     */
    private static final float TARGET_WIDTH = 0.6f;
    private static final float TARGET_HEIGHT = 0.6f;
    private static final float TARGET_DEPTH = 0.1f;

    private static final float HALF_TARGET_DEPTH = TARGET_DEPTH * 0.5f;
    private static final float HALF_TARGET_WIDTH = TARGET_WIDTH * 0.5f;
    private static final float HALF_TARGET_HEIGHT = TARGET_HEIGHT * 0.5f;

    /**
     * Kept apart from position and never shifted, so getPosition reports the caller's value rather
     * than the face-adjusted one.
     */
    private final Vector3 pos;

    /**
     * Holds every recorded accuracy with no limit; only the best five are shown.
     */
    private final List<Float> scores;

    private TextPlaceholder textPlaceholder;

    /**
     * Constructs a new Target attached to the given side of a block.
     *
     * @param targetModel The model used to represent the target.
     */
    public Target(Vector3 blockMiddlePosition, Model targetModel, Utils.Side clickedBlockSide, Vector3 pos) {
        super(targetModel);

        // setTransformation must run before the shape is built, because it fills
        // centerTargetPosition, which the score text below needs.
        addProperty("hardness", 0.5f);
        scores = new ArrayList<>();

        this.position = blockMiddlePosition.cpy();
        this.side = clickedBlockSide;

        this.translation = new Vector3(this.position);

        this.pos = pos;

        Matrix4 transform = setTransformation(clickedBlockSide);

        // Half-extents are width on x, depth on y and height on z; the rotation applied in
        // setTransformation then stands the thin y axis out from the face.
        var targetShape = new btBoxShape(new Vector3(HALF_TARGET_WIDTH, HALF_TARGET_DEPTH, HALF_TARGET_HEIGHT));
        // Only a TOP target shifts its box inside the compound shape, by -0.2 on local y and 0.1
        // on local z; every other side keeps it centred.
        var localTranslation = side == Utils.Side.TOP ? new Vector3(0, -0.2f, 0.1f) : new Vector3();
        var targetShapeFinal = new btCompoundShape();
        targetShapeFinal.addChildShape(new Matrix4().setTranslation(localTranslation), targetShape);

        // Zero mass with no local inertia makes the body static, matching the CF_STATIC_OBJECT
        // flag set below.
        btRigidBody.btRigidBodyConstructionInfo targetInfo = new btRigidBody.btRigidBodyConstructionInfo(0, null, targetShapeFinal);
        targetMotionState = new btDefaultMotionState();
        // The motion state gets a copy, so later changes to the inherited transform do not move
        // the body.
        targetMotionState.setWorldTransform(transform.cpy());
        localTranslation.set(transform.getTranslation(new Vector3()));

        targetRigidBody = new btRigidBody(targetInfo);
        targetRigidBody.setMotionState(targetMotionState);
        targetRigidBody.setCollisionFlags(targetRigidBody.getCollisionFlags() | btCollisionObject.CollisionFlags.CF_STATIC_OBJECT);
        targetRigidBody.setUserIndex(5);
        // Storing this Target on the body lets collision handling get from the Bullet object back
        // to the target.
        targetRigidBody.userData = this;

        // With no scores yet the text reads "TOP 5 scores:" followed by five placeholder lines, 1.
        // - up to 5. -.
        textPlaceholder = TextPlaceholderManager.getInstance().createText(getTop5Scores(), (new Vector3(this.centerTargetPosition).add(0f, 1.5f, 0f)));
    }

    @Override
    public void onSecondaryAction(Player player, Vector3 where) {
        System.out.println("Secondary action on target" + where);
    }

    @Override
    public void onPrimaryAction(Player player, Vector3 where) {
        System.out.println("Primary action on target" + where);
    }

    @Override
    public boolean consumeOnPrimaryAction() {
        // Returning true marks the primary action as consumed by the target.
        return true;
    }

    @Override public void simulate(IWorld world, long deltaMillis) { }

    /**
     * Each call moves position by another half block (a full block for TOP) and rotates the
     * transform again, so it relies on running only once, from the constructor.
     */
    public Matrix4 setTransformation(Utils.Side side) {
        Pair<Pair<Vector3, Vector3>, QuadPoints> targetData = null;
        switch (side) {
            case FRONT:
                // Moves from the block centre to its +z face; centre and corners sit a further
                // half depth out, and the facing point is one unit along +z.
                this.position.z += 0.5f;
                transform.rotate(Vector3.X, -90);
                this.centerTargetPosition = (new Vector3(this.position).add(0f, 0f, HALF_TARGET_DEPTH));
                this.quadPoints = new QuadPoints(new Vector3(this.position).add(-HALF_TARGET_WIDTH, HALF_TARGET_HEIGHT, HALF_TARGET_DEPTH), new Vector3(this.position).add(HALF_TARGET_WIDTH, HALF_TARGET_HEIGHT, HALF_TARGET_DEPTH), new Vector3(this.position).add(HALF_TARGET_WIDTH, -HALF_TARGET_HEIGHT, HALF_TARGET_DEPTH), new Vector3(this.position).add(-HALF_TARGET_WIDTH, -HALF_TARGET_HEIGHT, HALF_TARGET_DEPTH));
                targetData = new Pair<>(new Pair<>(new Vector3(this.centerTargetPosition), new Vector3(this.centerTargetPosition).add(0f, 0f, 1f)) , quadPoints);
                break;
            case BACK:
                // Mirror of FRONT on the -z face, with the facing point one unit along -z.
                this.position.z -= 0.5f;
                transform.rotate(Vector3.X, 90);
                this.centerTargetPosition = (new Vector3(this.position).add(0f, 0f, -HALF_TARGET_DEPTH));
                this.quadPoints = new QuadPoints(new Vector3(this.position).add(-HALF_TARGET_WIDTH, HALF_TARGET_HEIGHT, -HALF_TARGET_DEPTH), new Vector3(this.position).add(HALF_TARGET_WIDTH, HALF_TARGET_HEIGHT, -HALF_TARGET_DEPTH), new Vector3(this.position).add(HALF_TARGET_WIDTH, -HALF_TARGET_HEIGHT, -HALF_TARGET_DEPTH), new Vector3(this.position).add(-HALF_TARGET_WIDTH, -HALF_TARGET_HEIGHT, -HALF_TARGET_DEPTH));
                targetData = new Pair<>(new Pair<>(new Vector3(this.centerTargetPosition), new Vector3(this.centerTargetPosition).add(0f, 0f, -1f)) , quadPoints);
                break;
            case RIGHT:
                // The RIGHT face lies at -x, so the corners vary in z and y on the plane x =
                // position.x - 0.05.
                transform.rotate(Vector3.Z, -90);
                this.position.x -= 0.5f;
                this.centerTargetPosition = (new Vector3(this.position).add(-HALF_TARGET_DEPTH, 0f, 0f));
                this.quadPoints = new QuadPoints(new Vector3(this.position).add(-HALF_TARGET_DEPTH, HALF_TARGET_HEIGHT, -HALF_TARGET_WIDTH), new Vector3(this.position).add(-HALF_TARGET_DEPTH, HALF_TARGET_HEIGHT, HALF_TARGET_WIDTH), new Vector3(this.position).add(-HALF_TARGET_DEPTH, -HALF_TARGET_HEIGHT, HALF_TARGET_WIDTH), new Vector3(this.position).add(-HALF_TARGET_DEPTH, -HALF_TARGET_HEIGHT, -HALF_TARGET_WIDTH));
                targetData = new Pair<>(new Pair<>(new Vector3(this.centerTargetPosition), new Vector3(this.centerTargetPosition).add(-1f, 0f, 0f)) , quadPoints);
                break;
            case LEFT:
                // The LEFT face lies at +x; the corners sit on the plane x = position.x + 0.05.
                this.position.x += 0.5f;
                transform.rotate(Vector3.Z, 90);
                this.centerTargetPosition = (new Vector3(this.position).add(HALF_TARGET_DEPTH, 0f, 0f));
                this.quadPoints = new QuadPoints(new Vector3(this.position).add(HALF_TARGET_DEPTH, HALF_TARGET_HEIGHT, -HALF_TARGET_WIDTH), new Vector3(this.position).add(HALF_TARGET_DEPTH, HALF_TARGET_HEIGHT, HALF_TARGET_WIDTH), new Vector3(this.position).add(HALF_TARGET_DEPTH, -HALF_TARGET_HEIGHT, HALF_TARGET_WIDTH), new Vector3(this.position).add(HALF_TARGET_DEPTH, -HALF_TARGET_HEIGHT, -HALF_TARGET_WIDTH));
                targetData = new Pair<>(new Pair<>(new Vector3(this.centerTargetPosition), new Vector3(this.centerTargetPosition).add(1f, 0f, 0f)) , quadPoints);
                break;
            case TOP:
                // Reads the camera's yaw about Y, so a target placed on top turns with the
                // player's facing when it is placed.
                float angle = Player.camera.view.getRotation(new Quaternion()).getAngleAround(Vector3.Y);
                transform.rotate(Vector3.X, -90);
                transform.rotate(Vector3.Z,  360 - angle);
                // Points are computed from the block centre before the +1 lift below, and the
                // helpers add their own 1.1 height.
                targetData = calculateTargetPoints(this.position, 360 - angle);
                this.quadPoints = targetData.getRight();
                this.centerTargetPosition = targetData.getLeft().getLeft();
                // Lifts the body's translation a full block, so the board stands on the block's
                // top surface rather than inside it.
                this.position.y += 1.0f;
                break;
            case BOTTOM:
                // The bottom face lies at -y; the corners spread over x and z on the plane y =
                // position.y - 0.05.
                this.position.y -= 0.5f;
                transform.rotate(Vector3.X, 0);
                this.centerTargetPosition = (new Vector3(position).add(0f, -HALF_TARGET_DEPTH, 0f));
                this.quadPoints = new QuadPoints(new Vector3(this.position).add(-HALF_TARGET_WIDTH, -HALF_TARGET_DEPTH, -HALF_TARGET_HEIGHT), new Vector3(this.position).add(HALF_TARGET_WIDTH, -HALF_TARGET_DEPTH, -HALF_TARGET_HEIGHT), new Vector3(this.position).add(HALF_TARGET_WIDTH, -HALF_TARGET_DEPTH, HALF_TARGET_HEIGHT), new Vector3(this.position).add(-HALF_TARGET_WIDTH, -HALF_TARGET_DEPTH, HALF_TARGET_HEIGHT));
                targetData = new Pair<>(new Pair<>(new Vector3(this.centerTargetPosition), new Vector3(this.centerTargetPosition).add(0f, -1f, 0f)) , quadPoints);
                break;
        }

        // Translation is set after the rotation, so the rotation does not carry the position with
        // it.
        transform.setTranslation(this.position.x, this.position.y, this.position.z);

        // Gets the facing pair as (centre, point one unit out) plus the corners, which lets the
        // debug drawer show the face and its direction.
        BowModuleDebugDrawer.getInstance().addTarget(this, targetData);

        return transform;
    }

    /**
     * Scales straight-line distance from the face centre against half the width and floors the
     * result at zero. A hit 0.15 from the centre gives 100 - 0.15 / 0.3 * 100 = 50; at 0.3 or
     * beyond it gives 0; a dead-centre hit gives 100.
     */
    public float calculateHitAccuracy(Vector3 hitPosition) {
        Vector3 center = centerTargetPosition.cpy();

        float distance = center.dst(hitPosition);
        float accuracy = 100.0f - (distance / HALF_TARGET_WIDTH) * 100.0f;

        return accuracy < 0 ? 0.0f : accuracy;
    }

    @Override public void onContinue(IWorld world) { }

    @Override
    public void onRemove(IWorld world) {
        // The body leaves the physics world before its native object is disposed, so the world
        // keeps no reference to a freed body.
        Physics.removeRigidBody(targetRigidBody);

        targetRigidBody.dispose();
        TextPlaceholderManager.getInstance().removeText(textPlaceholder);
    }

    @Override public void clean() { }

    public void trn(Vector3 position) {
        this.trn(position.x, position.y, position.z);
    }

    @Override
    public Position getPosition() {
        return new Position(pos.x, pos.y, pos.z);
    }

    public void onHit(IWorld world, Shootable shootableObject) {
        // The confetti starts at the transform's translation, which is the face-adjusted position
        // (one block up for TOP), not the hit point.
        ParticleEffectManager.getInstance().startEffect(ParticleEffectType.CONFETTI, new Vector3(transform.getTranslation(new Vector3())));
    }

    public void addScore(float score) {
        this.scores.add(score);

        // The old text is unregistered and disposed before a replacement is made, so only one
        // score board exists per target.
        TextPlaceholderManager.getInstance().removeText(textPlaceholder);
        textPlaceholder.dispose();

        textPlaceholder = TextPlaceholderManager.getInstance().createText(getTop5Scores(), (new Vector3(this.centerTargetPosition).add(0f, 1.5f, 0f)));
    }

    /**
     * Sorts the scores in descending order and formats up to five as "n. value%" with two decimals
     * in the default locale. The reduce starts from "" and puts a newline before each entry, and
     * the loop then fills the remaining ranks with "-". For scores 80 and 95.5 the board reads 1.
     * 95.50%, 2. 80.00%, then 3. -, 4. - and 5. -, each on its own line.
     */
    private String getTop5Scores() {
        // The counter is shared between the mapping stream and the fill-up loop, so ranks carry on
        // from the last real score.
        AtomicInteger index = new AtomicInteger(1);

        List<Float> sortedTop5 = this.scores.stream()
                .sorted((a, b) -> Float.compare(b, a))
                .limit(5)
                .toList();

        var best5scores = new StringBuilder(sortedTop5.stream()
                .map(s -> String.format("%d. %.2f%%", index.getAndIncrement(), s))
                .reduce("", (a, b) -> a + "\n" + b));

        while (index.get() <= 5)
            best5scores.append(String.format("\n%d. -", index.getAndIncrement()));

        return "TOP 5 scores:" + best5scores;
    }

    @Override
    public void onAttached(IWorld world) {
        Physics.addRigidBody(targetRigidBody);
    }

    /**
     * Swaps axes on the way in: world x becomes y and world z becomes x, so the angle is measured
     * in the horizontal plane from +z towards +x. The helpers swap back on output.
     */
    public static Pair<Pair<Vector3, Vector3>, QuadPoints> calculateTargetPoints(Vector3 blockMiddlePosition, float rotationZ) {
        float y = blockMiddlePosition.x;
        float x = blockMiddlePosition.z;
        float angleRad = (float) Math.toRadians(rotationZ);

        Vector3 center = calculateCenter(x, y, angleRad, blockMiddlePosition.y);
        Vector3 normal = calculateNormal(x, y, angleRad, blockMiddlePosition.y);
        QuadPoints quadPoints = calculateQuadPoints(x, y, angleRad, blockMiddlePosition.y);

        return new Pair<>(new Pair<>(center, normal), quadPoints);
    }

    /**
     * Puts the centre 0.225 out from the block axis along the angle and 1.1 above the block
     * centre. At angle 0 that is (bx, by + 1.1, bz + 0.225).
     */
    private static Vector3 calculateCenter(float x0, float y0, float angleRad, float blockMiddleY) {
        float x = (float) (x0 + 0.225f * Math.cos(angleRad));
        float y = (float) (y0 + 0.225f * Math.sin(angleRad));

        return new Vector3(y, blockMiddleY + 1.1f, x);
    }

    /**
     * Returns a point rather than a direction: it lies one unit from the block axis along the
     * angle, at the same height as the centre.
     */
    private static Vector3 calculateNormal(float x0, float y0, float angleRad, float blockMiddleY) {
        float x = (float) (x0 + 1 * Math.cos(angleRad));
        float y = (float) (y0 + 1 * Math.sin(angleRad));

        return new Vector3(y, blockMiddleY + 1.1f, x);
    }

    /**
     * Moves half the width perpendicular to the angle (±90°) on top of the 0.225 forward offset.
     * At angle 0 the right corners sit at x = bx + 0.3 and the left corners at bx - 0.3, both at z
     * = bz + 0.225 and heights by + 1.4 and by + 0.8.
     */
    private static QuadPoints calculateQuadPoints(float x, float y, float angleRad, float blockMiddleY) {
        float rightX = (float) (x + HALF_TARGET_WIDTH * Math.cos(angleRad + Math.PI / 2) + 0.225f * Math.cos(angleRad));
        float rightY = (float) (y + HALF_TARGET_WIDTH * Math.sin(angleRad + Math.PI / 2) + 0.225f * Math.sin(angleRad));

        float leftX = (float) (x + HALF_TARGET_WIDTH * Math.cos(angleRad - Math.PI / 2) + 0.225f * Math.cos(angleRad));
        float leftY = (float) (y + HALF_TARGET_WIDTH * Math.sin(angleRad - Math.PI / 2) + 0.225f * Math.sin(angleRad));

        Vector3 rightTopCorner = new Vector3(rightY, blockMiddleY + 1.1f + HALF_TARGET_HEIGHT, rightX);
        Vector3 leftTopCorner = new Vector3(leftY, blockMiddleY + 1.1f + HALF_TARGET_HEIGHT, leftX);
        Vector3 rightBottomCorner = new Vector3(rightY, blockMiddleY + 1.1f - HALF_TARGET_HEIGHT, rightX);
        Vector3 leftBottomCorner = new Vector3(leftY, blockMiddleY + 1.1f - HALF_TARGET_HEIGHT, leftX);

        return new QuadPoints(leftTopCorner, rightTopCorner, rightBottomCorner, leftBottomCorner);
    }
}
