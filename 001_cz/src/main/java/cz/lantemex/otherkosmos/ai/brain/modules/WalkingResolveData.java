package cz.lantemex.otherkosmos.ai.brain.modules;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

import cz.lantemex.otherkosmos.ai.IResolveData;

import java.util.List;

/**
 * Contains all data needed by the WalkingBrainModule for decision making.
 */
public class WalkingResolveData implements IResolveData {
    /*
    The list of upper legs.
    */
    public List<btRigidBody> upperLegs;
    /*
    The list of lower legs (feet).
    */
    public List<btRigidBody> feet;
    /*
    Current head position.
    */
    public Vector3 headPosition;
    /*
    Target position.
    */
    public Vector3 target;
    /*
    The number of creature's legs.
    */
    public int legsCount;
    /*
    Contains indexes of legs that should lift up.
    */
    public List<Integer> resultLegIndexes;

    /**
     * Initializes a new instance of the WalkingResolveData class.
     * @param upperLegs The list of upper legs.
     * @param feet The list of lower legs (feet).
     * @param headPosition Current head position.
     * @param target Target position.
     * @param legsCount The number of creature's legs.
     */
    public WalkingResolveData(List<btRigidBody> upperLegs, List<btRigidBody> feet, Vector3 headPosition, Vector3 target, int legsCount) {
        // The lists are stored by reference, not copied.
        this.upperLegs = upperLegs;
        this.feet = feet;
        this.headPosition = headPosition;
        this.target = target;
        // resultLegIndexes is left null for the walking module to set.
        this.legsCount = legsCount;
    }
}
