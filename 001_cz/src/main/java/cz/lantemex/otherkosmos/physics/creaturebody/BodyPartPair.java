/*
 * Pairs one BodyPartModel with the Bullet rigid body that simulates it, as a plain mutable holder
 * with getters and setters.
 */
package cz.lantemex.otherkosmos.physics.creaturebody;

import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

import cz.lantemex.otherkosmos.dal.models.BodyPartModel;

public class BodyPartPair {
    private BodyPartModel bodyPart;
    private btRigidBody rigidBody;

    /**
     * The no-argument constructor leaves both fields null until the setters are called.
     */
    public BodyPartPair() {
    }

    public BodyPartPair(BodyPartModel bodyPart, btRigidBody rigidBody) {
        this.bodyPart = bodyPart;
        this.rigidBody = rigidBody;
    }

    public BodyPartModel getBodyPart() {
        return bodyPart;
    }

    public void setBodyPart(BodyPartModel bodyPart) {
        this.bodyPart = bodyPart;
    }

    public btRigidBody getRigidBody() {
        return rigidBody;
    }

    public void setRigidBody(btRigidBody rigidBody) {
        this.rigidBody = rigidBody;
    }
}
