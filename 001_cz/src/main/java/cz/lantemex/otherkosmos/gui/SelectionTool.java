package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.InputController;
import cz.lantemex.otherkosmos.physics.Physics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * {@link SelectionTool} allows you to select world with various selection
 * methods.
 */
public class SelectionTool
{
    /** minimal distance of selection in free selection modes {@link SelectionMode#FREE} or {@link SelectionMode#MULTIPLE} */
    private static final int MIN_DIST = 2;
    /** maximal distance of selection in free selection modes {@link SelectionMode#FREE} or {@link SelectionMode#MULTIPLE} */
    private static final int MAX_DIST = 8;
    /** scale to which the selection cube is increased */
    private static final float ADD_SCALE = 0.15f;
    /** scaling vector for scaling selection cube */
    private static final Vector3 ADD_SCALE_VECTOR = new Vector3(1 + ADD_SCALE, 1 + ADD_SCALE, 1 + ADD_SCALE);
    /** centers of selection cube to 0,0 */
    private static final float BLOCK_CENTERING = 0.5f;
    /** Offset of possible selections around block in the direction of hit normal in {@link SelectionMode#SINGLE} */
    private static final float SELECTION_OFFSET = 0.005f;

    /**
     * SelectionType offers you a possibility to get either the block selected
     * by the player or the adjacent block in the viewing direction ideal for
     * adding new blocks.
     */
    public enum SelectionType
    {
        /** Position of the selection */
        REPLACE,
        /** Position adjacent to the selection */
        APPEND
    }

    /**
     * Selection modes distinguish between way you select the world with input
     * controller.
     */
    public enum SelectionMode
    {
        /** Single block selection on pointed position */
        SINGLE,
        /** Multiple blocks selection starting on fixed point */
        MULTIPLE,
        /** Free selection of single block at variable position */
        FREE
    }

    private ModelBatch batch;
    /** rendered cube */
    public ModelInstance cube;
    Vector3 hitPoint;
    Vector3 normal;
    Vector3 direction;
    Vector3 startPoint;
    Vector3 endPoint;
    
    /** if position pointed is out of range */
    private boolean outOfRange;

    private boolean toggled = true;
    
    /** currently selected distance in 2-8 range*/
    private int distance;
    
    private SelectionMode mode;
    
    /**
     * Creates a {@link SelectionTool} with cube ready for rendering.
     */
    public SelectionTool()
    {
        outOfRange = false;
        ModelBuilder modelBuilder = new ModelBuilder();
        // Translucent black box: diffuse alpha 0.5 with standard alpha blending, so the world
        // stays visible through the selection cube.
        Model model = modelBuilder.createBox(1f, 1f, 1f, new Material(ColorAttribute.createDiffuse(0f, 0f, 0f, 0.5f),new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA)), VertexAttributes.Usage.Position | VertexAttributes.Usage.ColorUnpacked | VertexAttributes.Usage.TextureCoordinates);

        // The cube is built once at unit size; every mode only rewrites its transform, so scale
        // and translation always come from the latest update.
        cube = new ModelInstance(model);
        batch = new ModelBatch();
        hitPoint = new Vector3();
        normal = new Vector3();
        direction = new Vector3();
        // startPoint stays null until a FREE or MULTIPLE update sets it, and the render methods of
        // those modes skip drawing while it is null.
        startPoint = null; 
        endPoint = null;
        // Starting distance of 4 lies inside the [MIN_DIST, MAX_DIST] range that updateDistance
        // keeps.
        distance = 4;
        mode = SelectionMode.SINGLE;
    }
    
    /**
     * Toggles {@link SelectionTool}, while not toggled the methods
     * {@link #updateInput(Camera)} and {@link #render(Camera)} do nothing. <br>
     * <b>By default {@link SelectionTool} is in toggled mode.</b>
     */
    public void toggle()
    {
         // Only gates updateInput and render; the selection getters keep returning the last
         // computed state while untoggled.
         this.toggled = !this.toggled;
    }
    
    /**
     * Sets current {@link SelectionMode}, the selection tool then uses to determine
     * selected blocks, to one of {@link SelectionMode} <br>
     * You can set the mode also with keyboard, but setting the mode directly is useful mainly
     * for implementing the UI.
     * @param mode
     */
    public void mode(SelectionMode mode)
    {
        this.mode = mode;
    }
    
    /**
     * Updates {@link SelectionTool} states based on user input.
     * @param cam viewport {@link Camera}
     */
    public void updateInput(Camera cam)
    {
        if (!toggled)
            return;
        
        // Holding left alt switches to free selection, together with left shift to multiple selection
        if (InputController.isKeyPressed(Keys.ALT_LEFT))
        {
            // FREE is set first and then overridden by MULTIPLE when shift is also held, so alt
            // alone means FREE and alt+shift means MULTIPLE.
            this.mode(SelectionMode.FREE);
            if (InputController.isKeyPressed(Keys.SHIFT_LEFT))
                this.mode(SelectionMode.MULTIPLE);
            
        }
        else if (InputController.isKeyJustReleased(Keys.ALT_LEFT))
            this.mode(SelectionMode.SINGLE);
 
        switch (mode)
        {
            case SINGLE:
            {
                updateSingleMode(cam);
                break;
            }
            case FREE:
            {
                updateFreeMode(cam);
                break;
            }
            case MULTIPLE:
            {
                updateMultipleMode(cam);
                break;
            }
            default:
                break;
        }
    }
    
    
    protected void updateSingleMode(Camera cam)
    {
        selectBlock();
    }

    
    protected void updateMultipleMode(Camera cam)
    {

        updateDistance();
        // MULTIPLE only moves the end point; the start point is the one left by the last FREE
        // update, so alt must be held before shift.
        endPosition(new Position(cam.position), cam.direction.cpy(), distance);
    }

    
    protected void updateFreeMode(Camera cam)
    {
        updateDistance();
        startPosition(new Position(cam.position), cam.direction.cpy(), distance);
    }

    
    protected void updateDistance()
    {
        // Adjust distance from mouse scrolling within bounds [MIN_DIST, MAX_DIST]
        if(InputController.isScrolling())
        {
            // Each scroll event moves the distance by one block; the value is then clamped, so
            // scrolling past 8 or below 2 has no effect.
            distance = InputController.getScrollingDir() == InputController.ScrollDirection.UP ? distance + 1 : distance - 1;

            if (distance > MAX_DIST)
            {
                distance = MAX_DIST;
            }
            if (distance < MIN_DIST)
            {
                distance = MIN_DIST;
            }
        }
    }
    
    /**
     * Renders selection with current selection mode. Only renders if rendering
     * is appropriate in current selection mode.
     * 
     * @param cam used {@link Camera}, for which the {@link SelectionTool} is
     *        rendered.
     */
    public void render(Camera cam)
    {
        if (!toggled)
            return;
        
        switch (mode)
        {
            case SINGLE:
            {
                renderSingleMode(cam);
                break;
            }
            case FREE:
            {
                renderFreeMode(cam);
                break;
            }
            case MULTIPLE:
            {
                renderMultipleMode(cam);
                break;
            }
            default:
                break;
        }
    }
    
    
    protected void renderSingleMode(Camera cam)
    {
        // While the ray pick misses, nothing is drawn, and getSelectionPositions returns an empty
        // list.
        if (outOfRange)
            return;
        
        batch.begin(cam);
        batch.render(cube);
        batch.end();
    }

    
    protected void renderMultipleMode(Camera cam)
    {
        if (startPoint == null)
            return;
        
        batch.begin(cam);
        batch.render(cube);
        batch.end();
    }
    
    
    protected void renderFreeMode(Camera cam)
    {
        if (startPoint == null)
            return;
        
        batch.begin(cam);
        batch.render(cube);
        batch.end();
    }
    
    /**
     * Sets starting point for {@link SelectionMode#FREE} and {@link SelectionMode#MULTIPLE}
     * selection modes with relevant attributes.
     * @param startPos start position
     * @param dir start direction
     * @param distance start distance
     */
    protected void startPosition(Position startPos, Vector3 dir, float distance)
    {
        // Check whether we are in valid mode
        if (!(mode == SelectionMode.MULTIPLE || mode == SelectionMode.FREE))
            return;
        
        endPoint = null;
        
        // The direction is normalized so distance is measured in blocks. The camera direction is
        // copied by the caller because dir is changed in place.
        dir.nor();

        // Adding 0.5 moves the block corner to the block centre, where the unit cube is drawn. For
        // example, a block at 3,1,-2 gives a centre at 3.5,1.5,-1.5.
        startPoint = startPos.add(dir.scl(distance)).getBlockPosition();
        startPoint.add(BLOCK_CENTERING);
        // Set position of block which is useful to position for precisely aimed cube
        cube.transform.setToTranslationAndScaling(startPoint, ADD_SCALE_VECTOR);

    }
    /**
     * Sets end point for {@link SelectionMode#MULTIPLE} selection mode
     * with relevant attributes.
     * @param startPos end position
     * @param dir end direction
     * @param distance end distance
     */
    protected void endPosition(Position startPos, Vector3 dir, float distance)
    {
        // Check whether we are in valid mode
        if (!(mode == SelectionMode.MULTIPLE) || startPoint == null)
            return;
        
        dir.nor();

        endPoint = startPos.add(dir.scl(distance)).getBlockPosition();
        endPoint.add(BLOCK_CENTERING);
        
        /*********************************** Cube size voodoo ***********************************/
        // Difference = targeted point (could be negative in either dimension etc.)
        Vector3 d = endPoint.cpy().sub(startPoint);
        // Translation point of the cube
        Vector3 initPos = startPoint.cpy();
        if(d.x != 0)
        {
            // Add something to translation based on offset in positive direction
            initPos.x += d.x * 0.5f;
            // Negative offset requires whole magnitude as size offset
            d.x = (d.x < 0 ?  d.x * -1 : d.x) + 1;
        } else
            // Must be 1 because we offset by 0.5 in initPos when 1+1 size difference or by 1 in 1-1 difference
            d.x = 0 + 1;
        
        
        if(d.y != 0)
        {
            initPos.y += d.y * 0.5f;
            d.y = (d.y < 0 ?  d.y * -1 : d.y) + 1;
        }
        else
            d.y = 0 + 1;
        
        if(d.z != 0)
        {
            initPos.z += d.z * 0.5f;
            d.z = (d.z < 0 ?  d.z * -1 : d.z) + 1;
        }
        else
            d.z = 0 + 1;
        // Add offset so cube is just larger
        d.add(ADD_SCALE);
        
        // Set with resize and scale
        cube.transform.setToTranslationAndScaling(initPos, d);
        /*********************************** Cube size voodoo end ***********************************/

    }
    
    /**
     * Checks pointed selectable block by player.
     */
    public void selectBlock()
    {
        if (mode != SelectionMode.SINGLE)
            return;
        
        /*
         * Note: hitPoint in block in the direction of -normal, you have to
         * recompute it to a right position in the direction of normal
         */
        hitPoint.setZero();
        normal.setZero();
        direction.setZero();

        /*
         * Check block pointed by hit point, if the point is out of range,
         * cancel cube draw
         */
        if (!Physics.rayPick(hitPoint, normal, direction))
        {
            setOutOfRange(true);
            return;
        }
        
        // until proven otherwise
        setOutOfRange(false);

        // Get position by physics
        direction.scl(-1);
        // Reuses the REPLACE computation so the drawn cube and the returned position always agree.
        Position pos = getSelectionPosition(SelectionType.REPLACE);

        if (pos != null)
            // Set position of block which is useful to position for precisely aimed cube
            cube.transform.setToTranslationAndScaling(pos.getBlockPosition().add(0.5f), ADD_SCALE_VECTOR);

    }

    /**
     * Updates flag if in current state of {@link SelectionTool} are selected
     * only out of range blocks.
     * 
     * @param outOfRange only out of range blocks are selected
     */
    public void setOutOfRange(boolean outOfRange)
    {
        this.outOfRange = outOfRange;
    }

    /**
     * Provides info about current selection mode.
     * 
     * @return current selection mode
     */
    public final SelectionMode getMode()
    {
        return mode;
    }
    
    /**
     * Gets hitnormal of last selection, works only in {@link SelectionMode#SINGLE} mode.
     * @return last pointed block hitnormal.
     */
    public Vector3 getSelectedPositionNormal()
    {
        return normal;
    }
    
    /**
     * Gets direction of the selection, works only in {@link SelectionMode#SINGLE} mode.
     * @return direction of the last used selection
     */
    public Vector3 getSelectedPositionDirection()
    {
        return direction;
    }
    
    /**
     * Takes first selected position, useful for single modes.
     * @see #getSelectionPositions(SelectionType)
     * @param type type of selection
     * @return first of the selected positions
     */
    public Position getSelectionPosition(SelectionType type)
    {     
        // Returns null when the list is empty, for example when out of range. In MULTIPLE mode
        // this is the lowest corner block.
        List<Position> selectedPositions =  getSelectionPositions(type);
        return selectedPositions.isEmpty() ? null : selectedPositions.get(0);
    }
    
    /**
     * Takes all selected blocks and returns them.
     * @param type type of selection
     * @return all selected blocks
     */
    public List<Position> getSelectionPositions(SelectionType type)
    {
        if (mode == SelectionMode.SINGLE && outOfRange)
            return Collections.emptyList();

        if (mode == SelectionMode.SINGLE)
        {
            List<Position> blocks = new ArrayList<>(1);

            switch (type)
            {
                case REPLACE:
                {
                    // Equivalent to startPoint in free mode, compute it to a
                    // right position in the direction of normal because of ray
                    // tracing reasons
                    blocks.add(new Position((float) MathUtils.floor(hitPoint.x - normal.x * SELECTION_OFFSET),
                            (float) MathUtils.floor(hitPoint.y - normal.y * SELECTION_OFFSET),
                            (float) MathUtils.floor(hitPoint.z - normal.z * SELECTION_OFFSET)));
                    break;
                }
                case APPEND:
                {
                    // Half a block along the normal lands in the empty neighbour in front of the
                    // hit face, where a new block would go.
                    blocks.add(new Position((float) MathUtils.floor(hitPoint.x + normal.x / 2), (float) MathUtils.floor(hitPoint.y + normal.y / 2), (float) MathUtils.floor(hitPoint.z + normal.z / 2)));
                    break;
                }
                default:
                    break;

            }

            return blocks;
        }
        
        else if (mode == SelectionMode.FREE)
        {

            List<Position> blocks = new ArrayList<>(1);

            switch (type)
            {
                case REPLACE:
                case APPEND:                   
                {
                    // Centered cube, we have to move start point by block offset for size 1 cube
                    blocks.add(new Position(startPoint).sub(BLOCK_CENTERING));
                    break;
                }
                default:
                    break;

            }

            return blocks;
        }
        
        else if (mode == SelectionMode.MULTIPLE)
        {
            if (endPoint == null)
                return Collections.emptyList();

            List<Position> blocks = new ArrayList<>();

            // Number of blocks difference vector from both sides of selection
            // Since we assume START selection point is lower bound, <= can be used in loop
            // So MIN is not minimum numerically, but corresponds to bottom left corner in 3D space from viewer view
            Vector3 end = endPoint.cpy();
            Vector3 start = startPoint.cpy();
            Vector3 d = endPoint.cpy().sub(startPoint);

            // Swaps the bounds per axis so start is the lower corner. For example, start x 5.5 and
            // end x 2.5 give d.x = 3 and start x 2.5, so the loop can use <= from low to high.
            if (d.x < 0)
            {
                d.x *= -1;
                end.x += d.x;
                start.x -= d.x;
            }
            if (d.y < 0)
            {
                d.y *= -1;
                end.y += d.y;
                start.y -= d.y;
            }
            if (d.z < 0)
            {
                d.z *= -1;
                end.z += d.z;
                start.z -= d.z;
            }

            switch (type)
            {
                case REPLACE:
                case APPEND:
                {
                    // Add selection blocks with offset compensating for block centering in canvas
                    Vector3 sv = start.sub(BLOCK_CENTERING);
                    // Loop in bounds of difference
                    for (float x = sv.x; x <= sv.x + d.x; x++)
                    {
                        for (float y = sv.y; y <= sv.y + d.y; y++)
                        {
                            for (float z = sv.z; z <= sv.z + d.z; z++)
                            {
                                blocks.add(new Position(x, y, z));
                            }
                        }
                    }

                    break;
                }
                default:
                    break;
            }

            return blocks;
        }

        // Reached only for a mode outside the three handled ones.
        return new ArrayList<>(0);
    }
}
