/*
 * Builds a creature body from a species of one head and four body parts, then steps the physics
 * world and checks that no segment drifts vertically. The private static collision world is read
 * through reflection so that the test can step it directly. Each segment's spawn height is
 * recorded first, and after the step every segment must have moved less than 0.2 in y.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.dal.Enumerations.BodyPartType;
import cz.lantemex.otherkosmos.dal.models.BodyPartModel;
import cz.lantemex.otherkosmos.dal.models.SpeciesModel;
import cz.lantemex.otherkosmos.physics.Physics;
import cz.lantemex.otherkosmos.physics.creaturebody.CreatureBodyPart;

import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CreatureBodyGeneratorTest {

    @Test
    void aTrunkOfSeveralSegmentsSpawnsWhereItsJointsHoldIt() throws Exception {
        HeadlessGame.start();
        Physics.init();
        // The field is private, so reflection is needed to reach the world that loadSpeciesBody
        // adds its bodies to.
        Field field = Physics.class.getDeclaredField("collisionWorld");
        field.setAccessible(true);
        btDiscreteDynamicsWorld physics = (btDiscreteDynamicsWorld) field.get(null);
        SpeciesModel species = new SpeciesModel();
        // The head is passed 0 in its fourth argument, and the loop passes 1 to 4 to the four body
        // parts, giving five parts in all.
        List<BodyPartModel> parts = new ArrayList<>(List.of(new BodyPartModel(BodyPartType.HEAD, false, 0, 0, null)));
        for (int y = 1; y <= 4; y++) {
            parts.add(new BodyPartModel(BodyPartType.BODY, false, 0, y, null));
        }
        species.setBodyParts(parts);
        List<CreatureBodyPart> body = new ArrayList<>();
        // The body is spawned at (0, 200, 0) and its parts are collected into the body list that
        // the checks walk.
        CreatureBodyGenerator.getInstance().loadSpeciesBody(0, 200, 0, body, new ArrayList<>(), new ArrayList<>(), species);
        // One spawn height per generated part, taken before any simulation step.
        float[] spawned = new float[body.size()];
        for (int i = 0; i < spawned.length; i++) {
            spawned[i] = body.get(i).body.getCenterOfMassPosition().y;
        }

        // two frames of the game's physics step
        physics.stepSimulation(1 / 30f, 10, 1 / 120f);
        for (int i = 0; i < spawned.length; i++) {
            float moved = Math.abs(body.get(i).body.getCenterOfMassPosition().y - spawned[i]);
            // The message names the segment and its drift, so a failure shows which joint let go.
            assertTrue(moved < 0.2f, "segment " + i + " moved " + moved);
        }
    }
}
