/*
 * Wraps a dropped block's model in a Bullet rigid body registered with Physics, and keeps the
 * drawn transform following that body. The constructor builds the body, registers it and starts it
 * falling. Each tick, simulate (or update) copies the body's world transform into translation,
 * rotation and the render transform. setTransform and setPosition push a position the other way,
 * into the body and its motion state. onRemove takes the body out of Physics and sets isRemoved,
 * after which simulate does nothing.
 */
package cz.lantemex.otherkosmos.physics.blockDropPhysics;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.Collision;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btCompoundShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.ActorBehaviour;
import cz.lantemex.otherkosmos.physics.MyMotionState;
import cz.lantemex.otherkosmos.physics.Physics;

public class BlockActor extends ActorBehaviour {
    protected Vector3 position;
    protected btRigidBody blockRigidBody;
    private static final Vector3 GRAVITY = new Vector3(0f, -2f, 0f);
    /**
     * Mass of each drop, also passed to calculateLocalInertia so the inertia matches it.
     */
    private static final float MASS = 0.5f;
    protected ItemInterface itemInterface;
    protected boolean isRemoved = false;
    /**
     * Orientation read back from the rigid body; within this class rotation means this quaternion,
     * which updateTransform, wakeUp and setPosition apply.
     */
    private final Quaternion rotation = new Quaternion();
    /**
     * Number of items this drop stands for: the constructor starts it at 1 and setCount changes
     * it.
     */
    protected int count;

    public BlockActor(Model model, Vector3 pos, ItemInterface itemInterface, float size) {
        super(model);
        this.position = pos;
        this.itemInterface = itemInterface;
        count = 1;

        // btBoxShape takes half extents, so size 0.2 gives a 0.4 cube, the same extent as the mesh
        // BlockBreak builds.
        btCollisionShape shape = new btBoxShape(new Vector3(size, size, size));

        btCompoundShape compoundShape = new btCompoundShape();

        // Wrapping the box in a compound shape lets it sit 0.1 above the body's origin.
        compoundShape.addChildShape(new Matrix4().trn(0, 0.1f, 0), shape);

        MyMotionState motionState = new MyMotionState(this.transform);
        Vector3 inertia = new Vector3();
        // Inertia comes from the compound shape, so the 0.1 offset is part of it.
        compoundShape.calculateLocalInertia(MASS, inertia);
        btRigidBody.btRigidBodyConstructionInfo info = new btRigidBody.btRigidBodyConstructionInfo(MASS, motionState, compoundShape, inertia);

        blockRigidBody = new btRigidBody(info);
        blockRigidBody.setDamping(0.1f, 0.2f);
        blockRigidBody.setGravity(GRAVITY);
        // ORs the custom material callback flag into the existing flags rather than replacing
        // them.
        blockRigidBody.setCollisionFlags(blockRigidBody.getCollisionFlags() | btCollisionObject.CollisionFlags.CF_CUSTOM_MATERIAL_CALLBACK);
        // Starting velocity points straight down; BlockBreak and ItemDropActor may overwrite it
        // after construction.
        blockRigidBody.setLinearVelocity(new Vector3(0, -1f, 0));
        blockRigidBody.setActivationState(Collision.ACTIVE_TAG);
        // Direction (0,1,0) equals Vector3.Y, so getTransform returns only a translation to pos.
        blockRigidBody.setWorldTransform(getTransform(pos, new Vector3(0, 1f, 0)));

        // The body is built at this point, so the construction info can be disposed; the shape and
        // motion state stay in use by the body.
        info.dispose();

        // Lets code holding only the collision object find this actor; onRemove clears it again.
        blockRigidBody.userData = this;
        // Turns on continuous collision detection for this small body once it moves more than 0.01
        // in a step, so it is less likely to pass through geometry.
        blockRigidBody.setCcdMotionThreshold(0.01f);
        blockRigidBody.setCcdSweptSphereRadius(0.05f);

        Physics.addRigidBody(blockRigidBody);

        createSimulation(new Position(pos));
    }

    @Override
    public void simulate(IWorld world, long deltaMillis) {
        // After onRemove the body reference is null, so this guard keeps simulate from touching
        // it.
        if (isRemoved) return;
        // Copies the physics result into the render transform, then splits it into translation and
        // rotation before rebuilding it with scale.
        blockRigidBody.getWorldTransform(transform);
        translation.set(transform.getTranslation(translation));
        rotation.set(transform.getRotation(rotation));
        updateTransform();
    }

    @Override
    public void updateTransform() {

        // Rebuilds in translate, rotate, scale order, so scale acts in the object's local frame.
        transform.idt();
        transform.setTranslation(translation);
        transform.set(transform);
        transform.rotate(rotation);
        transform.scale(scale.x, scale.y, scale.z);
    }

    /**
     * activate() is tried first; only if the body is still inactive is it forced active, pushed
     * downward and placed again at its current translation and rotation.
     */
    public void wakeUp() {
        blockRigidBody.activate();
        if (!blockRigidBody.isActive()) {
            blockRigidBody.setActivationState(Collision.ACTIVE_TAG);
            blockRigidBody.setLinearVelocity(new Vector3(0, -1f, 0));
            Matrix4 newTransform = new Matrix4();
            newTransform.setToTranslation(translation);
            newTransform.rotate(rotation);
            setTransform(newTransform);
        }
    }

    /**
     * Runs the same per-tick copy as simulate with no world; the float delta is cut to long and
     * simulate does not read it.
     */
    public void update(float deltaMillis) {
        simulate(null, (long) deltaMillis);
    }

    /**
     * Rotates Vector3.Y onto dir, then adds pos as translation; for example pos (4.5,7.5,-1.5)
     * with dir (0,1,0) gives a pure move to that point.
     */
    public Matrix4 getTransform(Vector3 pos, Vector3 dir) {
        Matrix4 transformMatrix = new Matrix4();
        transformMatrix.setToRotation(Vector3.Y, (dir.cpy()).nor());
        transformMatrix.trn(pos.cpy());

        return transformMatrix;
    }

    /**
     * Stores the given matrix itself as this actor's transform, so later changes to it also move
     * the actor, then pushes it into the body and, when it is a MyMotionState, into the motion
     * state.
     */
    public void setTransform(Matrix4 matrix4) {
        this.transform = matrix4;
        if (this.blockRigidBody != null) {
            this.blockRigidBody.setWorldTransform(matrix4);
            if (this.blockRigidBody.getMotionState() instanceof MyMotionState) {
                MyMotionState myMotionState = ((MyMotionState) this.blockRigidBody.getMotionState());
                myMotionState.setWorldTransform(matrix4);
            }
        }
    }

    public void setDamping(float lin_damp, float ang_damp) {
        blockRigidBody.setDamping(lin_damp, ang_damp);
    }

    @Override
    public void onContinue(IWorld world) {}

    @Override
    public void onRemove(IWorld world) {
        // The null check makes a second call do nothing.
        if (blockRigidBody != null) {
            Physics.removeRigidBody(blockRigidBody);
            blockRigidBody.userData = null;
            blockRigidBody = null;
            isRemoved = true;
        }
    }

    @Override
    public void clean() {
        // BlockBreak builds a new Model for each actor, so disposing it here does not touch other
        // drops made there.
        if (model != null) {
            model.dispose();
        }
    }

    public void setPosition(Position newPosition) {
        this.translation.set(newPosition.getPosition());
        // Keeps the current orientation while moving to the new spot, and setTransform passes the
        // result to the body.
        Matrix4 newTransform = new Matrix4().setToTranslation(this.translation).rotate(this.rotation);
        setTransform(newTransform);
    }
    @Override
    public Position getPosition() {
        // Returns a new Position on each call, so changing it does not move the actor.
        return new Position(translation.x, translation.y, translation.z);
    }

    public btCollisionObject getCollisionObject() { return blockRigidBody; }

    public ItemInterface getItem() { return itemInterface; }

    /**
     * Returns null after onRemove.
     */
    public btRigidBody getRigidBody() { return this.blockRigidBody; }

    public void setCount(int c) { this.count = c; }

    public int getCount() { return this.count; }
}
