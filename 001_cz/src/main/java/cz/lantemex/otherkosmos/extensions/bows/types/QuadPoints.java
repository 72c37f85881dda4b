package cz.lantemex.otherkosmos.extensions.bows.types;

import com.badlogic.gdx.math.Vector3;

/**
 * Record for easy access to vector of QuadPoints
 * @see com.badlogic.gdx.math.Vector3
 */
public record QuadPoints(Vector3 topLeft, Vector3 topRight, Vector3 bottomRight, Vector3 bottomLeft) {}
