package cz.lantemex.otherkosmos.extensions.blueprintbuild.interfaces;

import cz.lantemex.otherkosmos.extensions.blueprintbuild.helpers.BlockVector;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

import java.util.List;

/**
 * All blueprints must implement this interface for rendering
 */
public interface IRenderable {
    /**
     * Render blocks in the blueprint
     *
     */
    void render(IWorld world, Position newPosition);

    /**
     * Delete blueprint
     *
     */
    void destroy(IWorld world);


    /**
     * Get blueprint dimension values
     *
     */
    void getDimensions();

    /**
     * Returns the blueprint's blocks as BlockVector entries; the world is passed in so
     * implementations can read block data from it.
     */
    List<BlockVector> standardizeBlockPositions(IWorld world);
}
