/*
 * Extends SimpleObject with the pieces a creature body part needs: a Bullet rigid body, a
 * ModelInstance for drawing, and an optional BodyPartModel, all exposed as public fields for
 * direct access.
 */
package cz.lantemex.otherkosmos.physics.creaturebody;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

import cz.lantemex.otherkosmos.dal.models.BodyPartModel;
import cz.lantemex.otherkosmos.physics.SimpleObject;

public class CreatureBodyPart extends SimpleObject {
    public btRigidBody body;
    public ModelInstance modelInstance;
    public BodyPartModel bodyPartModel;

    /**
     * This constructor leaves bodyPartModel null, so callers that read it must handle a part built
     * this way.
     */
    public CreatureBodyPart(Model model, btRigidBody body, ModelInstance modelInstance) {
        super(model);
        this.body = body;
        this.modelInstance = modelInstance;
    }

    public CreatureBodyPart(Model model, btRigidBody body, ModelInstance modelInstance, BodyPartModel bodyPartModel) {
        super(model);
        this.body = body;
        this.modelInstance = modelInstance;
        this.bodyPartModel = bodyPartModel;
    }

}
