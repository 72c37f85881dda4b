/*
 * Places a fixed campfire: a one-unit static box collider at the given point plus a fire particle
 * effect that starts as soon as the object is built. The collider only joins the physics world in
 * onAttached, and onRemove takes it out, frees it and stops the effect, so the two calls must come
 * in that order. Per-step simulation does nothing, and the primary action only prints a message
 * while claiming the action as consumed.
 */
package cz.lantemex.otherkosmos.extensions.bows.actor;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.extensions.bows.ParticleEffectType;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.ActorBehaviour;
import cz.lantemex.otherkosmos.physics.Physics;
import cz.lantemex.otherkosmos.physics.Player;
import cz.lantemex.otherkosmos.physics.particle.ParticleEffectManager;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

/**
 * Represents a campfire in the game world.
 * Extends ActorBehaviour to provide
 * physical presence, rendering, and interaction capabilities.
 * Uses a static 3D model for visual representation and a box collision shape.
 */
public class Campfire extends ActorBehaviour {
    private final Vector3 position;
    private final btRigidBody campfireRigidBody;

    ParticleEffect fireEffect;

    public Campfire(Vector3 position) {
        super(Assets.Models.CAMPFIRE.get(), ISimulation.Priority.NORMAL);
        this.position = position;
        this.translation = new Vector3(position);
        transform.setTranslation(translation);

        // Zero mass and a null motion state make a body that never moves; half-extents of 0.5 give
        // a 1×1×1 box centred on the position.
        btRigidBody.btRigidBodyConstructionInfo campfireInfo = new btRigidBody.btRigidBodyConstructionInfo(
                0f,
                null,
                new btBoxShape(new Vector3(0.5f, 0.5f, 0.5f))
        );
        campfireRigidBody = new btRigidBody(campfireInfo);
        // With no motion state to supply it, the pose must be copied onto the body directly.
        campfireRigidBody.setWorldTransform(transform);
        campfireRigidBody.setCollisionFlags(campfireRigidBody.getCollisionFlags() | btCollisionObject.CollisionFlags.CF_STATIC_OBJECT);

        // The effect starts 0.1 above the given point, and the handle is kept so onRemove can stop
        // it.
        this.fireEffect = ParticleEffectManager.getInstance().startEffect(ParticleEffectType.FIRE, position.cpy().add(0f, 0.1f, 0f));
    }

    @Override
    public void simulate(IWorld world, long deltaMillis) {
    }

    @Override
    public void onContinue(IWorld world) {

    }

    @Override
    public void onRemove(IWorld world) {
        // Removal comes before dispose so the physics world no longer holds the body when its
        // native memory is freed.
        Physics.removeRigidBody(campfireRigidBody);
        campfireRigidBody.dispose();

        ParticleEffectManager.getInstance().stopEffect(fireEffect, ParticleEffectType.FIRE);
    }

    @Override
    public void clean() {

    }

    @Override
    public Position getPosition() {
        // Hands out a copy so callers cannot move the stored point.
        return new Position(position.cpy());
    }

    @Override
    public void onAttached(IWorld world) {
        Physics.addRigidBody(campfireRigidBody);
    }

    /**
     * Returning true claims the primary action even though onPrimaryAction only logs it.
     */
    @Override
    public boolean consumeOnPrimaryAction() {
        System.out.println("Consumed on primary action");
        return true;
    }

    @Override
    public void onPrimaryAction(Player player, Vector3 position) {
        System.out.println("Primary action on target"+position);
    }
}
