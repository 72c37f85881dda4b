package cz.lantemex.otherkosmos.extensions.buildcraft.helpers;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.pipes.DefaultPipe;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.pipes.FluidPipe;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.pipes.MineralPipe;
import cz.lantemex.otherkosmos.map.Position;

import java.util.HashMap;
import java.util.Random;

/**
 * A class for various static helper functions.
 */
public class Helpers {

    /**
     * Property that allows to affect pipeline transfer time, represents type/material of pipeline
     * (produces speed multiply for pipeline transfer time).
     */
    public static final String PROPERTY_MATERIAL_TYPE = "MATERIAL_TYPE";

    /**
     * Filled on the first call to getDirectionByCounter and stays null until then, so direct
     * readers must not assume it is populated.
     */
    public static HashMap<Integer, Position.Direction> directionsList;

    /**
     * Helper function for obtaining random number between min-max params. Min is included, max is excluded.
     * (For example min 5, max 8. Output can consists of values: 5, 6, 7).
     *
     * @param min value - lower from start edges of boundary
     * @param max value - higher from end edges of boundary
     * @return random number
     */
    public static int getRandomNumberUsingNextInt(int min, int max) {
        // A new Random is created on every call, so no generator state is carried between calls.
        Random random = new Random();
        // nextInt requires a positive bound, so max must be greater than min or an
        // IllegalArgumentException is thrown. For min 5, max 8 the bound is 3, giving 0..2 and a
        // result of 5..7.
        return random.nextInt(max - min) + min;
    }


    /**
     * Helper function for quickly obtaining directions from integer literal value.
     * Numbers 0-5 represents directions:
     * 0 - LEFT, 1 - RIGHT, 2 - BACK, 3 - FRONT, 4 - TOP, 5 - BOTTOM
     *
     * @param integer value of number, see description
     * @return Direction from input value, if number is unfounded, return null
     */
    public static Position.Direction getDirectionByCounter(int integer) {
        // The map is built lazily with no locking, so two threads on the first call may each build
        // their own map before one is kept.
        if (directionsList == null) {
            directionsList = new HashMap<>();
            directionsList.put(0, Position.Direction.LEFT);
            directionsList.put(1, Position.Direction.RIGHT);
            directionsList.put(2, Position.Direction.BACK);
            directionsList.put(3, Position.Direction.FRONT);
            directionsList.put(4, Position.Direction.TOP);
            directionsList.put(5, Position.Direction.BOTTOM);
        }

        // Keys 0 to 5 are the only ones mapped, and any other integer yields null.
        return directionsList.get(integer);
    }


    /**
     * This function just returns typical directions around defaults
     *
     * @return array of default directions
     */
    public static Position.Direction[] returnAroundDirections() {
        // A fresh array is returned on each call, so callers can modify it without affecting later
        // calls.
        return new Position.Direction[]{Position.Direction.LEFT, Position.Direction.RIGHT, Position.Direction.BACK, Position.Direction.FRONT};
    }


    /**
     * This function just returns typical directions around default, plus top and bottom direction
     *
     * @return array of all around directions
     */
    public static Position.Direction[] returnAllAroundDirections() {
        Position.Direction[] directionsAround = {Position.Direction.LEFT, Position.Direction.RIGHT, Position.Direction.BACK,
                Position.Direction.FRONT, Position.Direction.TOP, Position.Direction.BOTTOM};
        return directionsAround;
    }


    /**
     * This function just returns typical directions around defaults, plus all corners
     *
     * @return array of all around directions includes corners
     */
    public static Position.Direction[] returnAllAroundDirectionsPlus() {
        // Unlike returnAllAroundDirections, this set has no TOP or BOTTOM, only the four sides and
        // four horizontal corners.
        Position.Direction[] directionsAround = {Position.Direction.LEFT, Position.Direction.RIGHT, Position.Direction.BACK,
                Position.Direction.FRONT, Position.Direction.FRONT_LEFT, Position.Direction.FRONT_RIGHT,
                Position.Direction.BACK_LEFT, Position.Direction.BACK_RIGHT};
        return directionsAround;
    }


    /**
     * Helper method for identification specific type of pipeline.
     *
     * @param actor which pipeline type we want to identify
     * @return String that identify type of pipeline
     */
    public static String getPipelineNameForActor(IBlock actor) {

        // Exact class comparison is used, so a subclass of any listed pipe falls through to
        // "Undefined". A null actor throws NullPointerException here.
        if (actor.getClass() == DefaultPipe.class) return "DefaultPipe";
        if (actor.getClass() == FluidPipe.class) return "FluidPipe";
        // The returned text contains a space and does not equal the class name, so callers
        // comparing names must use this exact string.
        if (actor.getClass() == MineralPipe.class) return "MineralPip e";
        return "Undefined";
    }


    /**
     * Simple helper to get opposite Direction by input direction.
     * If input dir is not assigned to function return null.
     *
     * @param direction from which we obtain opposite direction
     * @return opposite direction from input value
     */
    public static Position.Direction getOppositeDir(Position.Direction direction) {
        // Only the six axis directions are mapped. Corner directions and null fall through to the
        // final null.
        if (direction == Position.Direction.FRONT) return Position.Direction.BACK;
        else if (direction == Position.Direction.BACK) return Position.Direction.FRONT;
        else if (direction == Position.Direction.LEFT) return Position.Direction.RIGHT;
        else if (direction == Position.Direction.RIGHT) return Position.Direction.LEFT;
        else if (direction == Position.Direction.BOTTOM) return Position.Direction.TOP;
        else if (direction == Position.Direction.TOP) return Position.Direction.BOTTOM;
        return null;
    }
}
