/*
 * Builds libGDX render models and matching Bullet rigid bodies for segmented creatures, then joins
 * the bodies with constraints. generateSpeciesBody produces a random layout of parts keyed by grid
 * coordinates. loadSpeciesBody turns a species' layout into physics bodies and registers each body
 * and constraint with Physics. Parts are processed in list order, and each joint looks up its
 * parent by an "x_y" key among the parts already built, so a head must precede the first segment,
 * a segment its legs, and an inner leg the outer leg beside it. Head and segment models share one
 * lazily created white material and the singleton's ModelBuilder.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.BoxShapeBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.ConeShapeBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.SphereShapeBuilder;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.dynamics.btConeTwistConstraint;
import com.badlogic.gdx.physics.bullet.dynamics.btHingeConstraint;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

import cz.lantemex.otherkosmos.dal.Enumerations;
import cz.lantemex.otherkosmos.dal.models.BodyPartModel;
import cz.lantemex.otherkosmos.dal.models.SpeciesModel;
import cz.lantemex.otherkosmos.physics.MyMotionState;
import cz.lantemex.otherkosmos.physics.Physics;
import cz.lantemex.otherkosmos.physics.creaturebody.BodyPartPair;
import cz.lantemex.otherkosmos.physics.creaturebody.CreatureBodyPart;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CreatureBodyGenerator {
    /**
     * Angles in radians, used for constraint frame rotations and joint limits; float copies avoid
     * casting at each use.
     */
    static final float PI = (float) Math.PI;
    static final float PI2 = (float) (Math.PI / 2f);
    static final float PI4 = (float) (Math.PI / 4f);

    /**
     * Created on the first getInstance call; every caller then shares the same ModelBuilder and
     * material.
     */
    private static CreatureBodyGenerator instance = null;

    public static CreatureBodyGenerator getInstance() {
        if (instance == null) {
            instance = new CreatureBodyGenerator();
        }
        return instance;
    }

    private ModelBuilder modelBuilder = new ModelBuilder();
    private Material material;

    /**
     * Created on first use and reused by generateHeadModel and createCapsuleModel, so all their
     * models reference the same Material object.
     */
    private Material getMaterial() {
        if (material == null) {
            material = new Material(
                    ColorAttribute.createDiffuse(Color.WHITE),
                    ColorAttribute.createSpecular(Color.WHITE)
            );
        }
        return material;
    }

    /**
     * Each call builds a new capsule model carrying only position and normal data.
     */
    public Model generateHeadModel() {
        return modelBuilder
                .createCapsule(0.1f, 0.25f, 16, getMaterial(), VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal);
    }
    
    /**
     * Builds one standalone model with its own local ModelBuilder and a green material, leaving
     * the shared builder and material untouched: a sphere on top at (1,3,0), two stacked boxes
     * below it, and four cones at x 0 and 2 on heights 1.5 and 0. Each part gets its own node, so
     * the node translation positions it.
     */
    public Model generateBody() {
        Material mat = new Material(ColorAttribute.createDiffuse(Color.GREEN));

        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.begin();
        Node node = modelBuilder.node();
        node.translation.set(1f, 3f, 0f);
        MeshPartBuilder meshBuilder = modelBuilder.part("head", GL20.GL_TRIANGLES,
                VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal, mat);
        SphereShapeBuilder.build(meshBuilder, 0.5f, 0.5f, 0.5f, 10, 10);
        node = modelBuilder.node();
        node.translation.set(1f, 2f, 0f);
        meshBuilder = modelBuilder.part("body", GL20.GL_TRIANGLES, VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal, mat);
        BoxShapeBuilder.build(meshBuilder, 0.5f, 0.5f, 0.5f);
        node = modelBuilder.node();
        node.translation.set(1f, 1f, 0f);
        meshBuilder = modelBuilder.part("body1", GL20.GL_TRIANGLES, VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal, mat);
        BoxShapeBuilder.build(meshBuilder, 0.5f, 0.5f, 0.5f);
        node = modelBuilder.node();
        node.translation.set(0f, 1.5f, 0f);
        meshBuilder = modelBuilder.part("leg_left", GL20.GL_TRIANGLES,
                VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal, mat);
        ConeShapeBuilder.build(meshBuilder, 0.5f, 0.5f, 0.5f, 10);
        node = modelBuilder.node();
        node.translation.set(2f, 1.5f, 0f);
        meshBuilder = modelBuilder.part("right_left", GL20.GL_TRIANGLES,
                VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal, mat);
        ConeShapeBuilder.build(meshBuilder, 0.5f, 0.5f, 0.5f, 10);
        node = modelBuilder.node();
        node.translation.set(0, 0f, 0f);
        meshBuilder = modelBuilder.part("leg_left", GL20.GL_TRIANGLES,
                VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal, mat);
        ConeShapeBuilder.build(meshBuilder, 0.5f, 0.5f, 0.5f, 10);
        node = modelBuilder.node();
        node.translation.set(2f, 0f, 0f);
        meshBuilder = modelBuilder.part("right_left", GL20.GL_TRIANGLES,
                VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal, mat);
        ConeShapeBuilder.build(meshBuilder, 0.5f, 0.5f, 0.5f, 10);
        return modelBuilder.end();
    }

    /**
     * Produces a box radius wide and deep and height plus two radii tall; for example, 0.15 and
     * 0.2 give 0.15 by 0.5 by 0.15.
     */
    private Model createCapsuleModel(float radius, float height) {
        return modelBuilder.createBox(
                radius,
                height + (radius * 2),
                radius,
                getMaterial(),
                VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal
        );
    }

    /**
     * Box half-extents match the box from createCapsuleModel(radius, height). Mass is fixed at 1,
     * so the zero-mass branch never runs.
     */
    private btRigidBody createRigidBody(float radius, float height, ModelInstance model) {
        btCollisionShape shape = new btBoxShape(new Vector3(radius / 2f, height / 2f + radius, radius / 2f));
        float mass = 1f;
        Vector3 tmpV = new Vector3();
        Vector3 localInertia;
        if (mass == 0f) {
            localInertia = Vector3.Zero;
        } else {
            // calculateLocalInertia writes the diagonal of the inertia tensor into tmpV.
            shape.calculateLocalInertia(mass, tmpV);
            localInertia = tmpV;
        }
        btRigidBody.btRigidBodyConstructionInfo bodyInfo = new btRigidBody.btRigidBodyConstructionInfo(mass, null, shape, localInertia);
        btRigidBody body = new btRigidBody(bodyInfo);

        // The motion state is attached after construction; Bullet reads the body's starting pose
        // from it here, so the body starts where the model instance was placed.
        MyMotionState motionState = new MyMotionState(model.transform);
        body.setMotionState(motionState);

        // The construction info is only needed while the body is built, so its native memory is
        // released now.
        bodyInfo.dispose();
        return body;
    }

    /**
     * Lays parts on a grid: the head at (0,0), body segments at x 0 with y from 1 to bodySize, and
     * on each odd segment four legs at x -1, -2, 1 and 2. For example, bodySize 3 yields the head,
     * segments 1 to 3 and legs on segments 1 and 3, 12 entries in all. Parents are added before
     * children, matching the order loadSpeciesBody needs.
     */
    public List<BodyPartModel> generateSpeciesBody() {
        List<BodyPartModel> result = new ArrayList<>();
        result.add(new BodyPartModel(Enumerations.BodyPartType.HEAD, false, 0, 0, null));
        final int bodySize = Utils.randomRange(2, 10);
        for (int i = 1; i <= bodySize; i++) {
            result.add(new BodyPartModel(Enumerations.BodyPartType.BODY, false, 0, i, null));
            if (i % 2 == 1) {
                result.add(new BodyPartModel(Enumerations.BodyPartType.LEG, false, 1, i, null));
                result.add(new BodyPartModel(Enumerations.BodyPartType.LEG, true, 2, i, null));

                result.add(new BodyPartModel(Enumerations.BodyPartType.LEG, false, -1, i, null));
                result.add(new BodyPartModel(Enumerations.BodyPartType.LEG, true, -2, i, null));
            }
        }
        return result;
    }

    /**
     * bodyParts, feet and upperLegs are outputs that this method appends to. It returns null when
     * speciesModel is null, or when no body segment sits on the centre row.
     */
    public btRigidBody loadSpeciesBody(float x, float y, float z, List<CreatureBodyPart> bodyParts, List<btRigidBody> feet, List<btRigidBody> upperLegs, SpeciesModel speciesModel) {
        if (speciesModel == null) {
            return null;
        }

        // Reused for every joint; setFromEulerAnglesRad replaces the whole matrix and trn then
        // adds the pivot offset, so nothing carries over between parts.
        Matrix4 localA = new Matrix4();
        Matrix4 localB = new Matrix4();
        btHingeConstraint hingeC = null;
        btConeTwistConstraint coneC = null;
        Model model = null;
        ModelInstance modelInst = null;

        // Maps "x_y" to each part already built so later parts can find the body they attach to; a
        // duplicate coordinate replaces the earlier entry.
        HashMap<String, BodyPartPair> bodyMap = new HashMap<>();

        btRigidBody centerBody = null;

        // An empty part list makes get() throw NoSuchElementException.
        int maxBodyPartX = speciesModel.getBodyParts().stream().max(Comparator.comparingInt(BodyPartModel::getX)).get().getX();
        int maxBodyPartY = speciesModel.getBodyParts().stream().max(Comparator.comparingInt(BodyPartModel::getY)).get().getY();

        for (BodyPartModel bodyPartModel : speciesModel.getBodyParts()) {
            btRigidBody tmpBody = null;
            if (bodyPartModel.getType() == Enumerations.BodyPartType.HEAD) {
                model = generateHeadModel();
                modelInst = new ModelInstance(model, x, y + 1.6f, z);
                tmpBody = createRigidBody(0.1f, 0.25f, modelInst);
                Physics.addRigidBody(tmpBody);
            } else if (bodyPartModel.getType() == Enumerations.BodyPartType.BODY) {
                model = createCapsuleModel(0.15f, 0.2f);
                // Each segment spawns below the one before it, where its hinge joins its top to
                // that segment's bottom; the first one stays just under the head.
                modelInst = new ModelInstance(model, x, y + 1.8f - (2 * (bodyPartModel.getY() * 0.2f)), z);
                tmpBody = createRigidBody(0.15f, 0.2f, modelInst);
                Physics.addRigidBody(tmpBody);

                // find center of creature
                if ((maxBodyPartY + 1) / 2 == bodyPartModel.getY() && centerBody == null) {
                    // Integer division picks the middle row: a maxBodyPartY of 5 gives 3 and 4
                    // gives 2; the first segment found there becomes the returned body.
                    centerBody = tmpBody;
                }

                // The first segment hangs from the head at "0_0", so the head must already be
                // built. It gets mass 100, against 1 for the other parts, and zero inertia on its
                // local y axis, which Bullet turns into a zero inverse inertia so it cannot spin
                // about that axis.
                if (bodyPartModel.getX() == 0 && bodyPartModel.getY() == 1) {
                    tmpBody.setMassProps(100f, new Vector3(1, 0, 1));
                    // Pivots sit 0.3 above this segment's centre and 0.14 below the head's.
                    localA.setFromEulerAnglesRad(PI2, 0f, 0f).trn(0f, 0.3f, 0f);
                    localB.setFromEulerAnglesRad(PI2, 0f, 0f).trn(0f, -0.14f, 0f);
                    coneC = new btConeTwistConstraint(tmpBody, bodyMap.get("0_0").getRigidBody(), localA, localB);
                    // Swing is limited to 45 degrees both ways and twist to 90 degrees.
                    coneC.setLimit(PI4, PI4, PI2);
                    Physics.addConstraint(coneC, true);
                } else {
                    // Other segments hinge to the segment one row up, with pivots 0.15 above this
                    // one's centre and 0.15 below the other's. The 90-degree yaw turns each
                    // frame's z axis, which Bullet uses as the hinge axis, onto x.
                    localA.setFromEulerAnglesRad(0f, PI2, 0f).trn(0f, 0.15f, 0f);
                    localB.setFromEulerAnglesRad(0f, PI2, 0f).trn(0f, -0.15f, 0f);
                    hingeC = new btHingeConstraint(tmpBody,
                            bodyMap.get(bodyPartModel.getX() + "_" + (bodyPartModel.getY() - 1)).getRigidBody(),
                            localA,
                            localB);

                    // The bend range runs from -45 to +90 degrees.
                    hingeC.setLimit(-PI4, PI2);
                    Physics.addConstraint(hingeC, true);
                }
            } else if (bodyPartModel.getType() == Enumerations.BodyPartType.LEG) {
                // Side sign: -1 for negative x, otherwise 1; it offsets the pivot and locates the
                // inner neighbour.
                int i = bodyPartModel.getX() < 0 ? -1 : 1;
                modelInst = new ModelInstance(model, new Matrix4()
                        .setFromEulerAnglesRad(0f, 0f, -PI2)
                        .trn(x + 0.35f + 0.05f, y + 2.25f - (0.2f * (bodyPartModel.getY() * 2)), z));
                model = createCapsuleModel(0.05f, 0.33f);
                // Legs start lying flat, turned a quarter turn about z, shifted 0.4 off the centre
                // line and raised by 2.25 minus 0.4 per row; for row 1 that is y + 1.85.
                if (bodyPartModel.getX() < 0) {
                    modelInst = new ModelInstance(model, new Matrix4()
                            .setFromEulerAnglesRad(0f, 0f, -PI2)
                            .trn(x + 0.35f + 0.05f, y + 2.25f - (0.2f * (bodyPartModel.getY() * 2)), z));
                } else if (bodyPartModel.getX() > 0) {
                    modelInst = new ModelInstance(model, new Matrix4()
                            .setFromEulerAnglesRad(0f, 0f, PI2)
                            .trn(x - 0.35f - 0.05f, y + 2.25f - (0.2f * (bodyPartModel.getY() * 2)), z));
                }

                tmpBody = createRigidBody(0.05f, 0.33f, modelInst);
                Physics.addRigidBody(tmpBody);

                // Feet are legs whose absolute x equals the largest x in the layout; for
                // generateSpeciesBody layouts that means x 2 and -2.
                if (Math.abs(bodyPartModel.getX()) == Math.abs(maxBodyPartX)) {
                    feet.add(tmpBody);
                }

                // Inner legs attach to the body segment on the same row with a cone-twist joint.
                // The pivot is offset by (0.2 times the side sign, 0.15, 0) in the leg's frame and
                // sits 0.18 below the segment's centre.
                if (Math.abs(bodyPartModel.getX()) == 1) {
                    upperLegs.add(tmpBody);
                    localA.setFromEulerAnglesRad(0f, PI2, 0f).trn(-0.2f * i * -1, 0.15f, 0f);
                    localB.setFromEulerAnglesRad(PI2, 0f, 0f).trn(0f, -0.18f, 0f);
                    coneC = new btConeTwistConstraint(tmpBody,
                            bodyMap.get("0_" + bodyPartModel.getY()).getRigidBody(),
                            localA,
                            localB);

                    // Swing is allowed up to 90 degrees each way, with no twist.
                    coneC.setLimit(PI2, PI2, 0);
                    Physics.addConstraint(coneC, true);
                } else {
                    // Outer legs hinge to the inner leg at x minus the side sign on the same row,
                    // so 2 joins "1_y" and -2 joins "-1_y"; the inner leg must therefore be built
                    // first. Here the inner leg is body A and the new leg is body B.
                    localA.setFromEulerAnglesRad(0f, PI2, 0f).trn(0f, 0.18f, 0f);
                    localB.setFromEulerAnglesRad(0f, PI2, 0f).trn(0f, -0.14f, 0f);
                    hingeC = new btHingeConstraint(bodyMap.get(bodyPartModel.getX() + (i * -1) + "_" + bodyPartModel.getY()).getRigidBody(),
                            tmpBody,
                            localA,
                            localB);

                    // The joint bends one way only, from 0 to 90 degrees.
                    hingeC.setLimit(0f, PI2);

                    Physics.addConstraint(hingeC, true);
                }
            }

            // Every part is recorded, including one whose type matched no branch, which then
            // carries a null body.
            bodyParts.add(new CreatureBodyPart(model, tmpBody, modelInst, bodyPartModel));
            // Stored after its joint is made, so later parts can attach to this one.
            bodyMap.put(bodyPartModel.getX() + "_" + bodyPartModel.getY(), new BodyPartPair(bodyPartModel, tmpBody));
        }

        return centerBody;
    }
}
