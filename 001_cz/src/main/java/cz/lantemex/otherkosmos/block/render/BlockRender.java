/*
 * Builds the quad geometry of one block and appends it to per-material pre-meshes. addBlock runs a
 * fixed pipeline on shared scratch fields: setupMesh places eight corners from the configured
 * corner heights, widths and depths, setupSides binds four corners, a texture and a normal copy to
 * each of six faces, and checkSides rotates them by the block's orientation, asks the block which
 * faces to draw, lights each drawn face and emits it through addSide. The chainable setters only
 * change the dimensions used by the next setupMesh, and because the scratch arrays are reused, one
 * instance handles one block at a time.
 */
package cz.lantemex.otherkosmos.block.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ArrayMap;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockPreMesh;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;

import java.util.Arrays;
import java.util.Map;

public class BlockRender {

    // groups the points, texture and normal of one side of a block.
    public static class Side {
            // this function is used more like a constructor, I need to set each value separately
        void set(Vector3[] points, BlockSideTexture texture, Vector3 normal) {
            // The arrays and vectors are stored by reference: the points are the renderer's shared
            // corner objects, so rotating a corner later in checkSides moves every side that uses
            // it.
            this.points = points;
            this.texture = texture;
            this.normal = normal;
        }
            // the 4 points of the side of a block
        Vector3[] points = new Vector3[4];
            // the texture this side has.
        BlockSideTexture texture;
            // the normal of this face
        Vector3 normal;

    }

    /**
     * Per-vertex light of the side being emitted, indexed [vertex][r, g, b, a]; setAOLightSide
     * fills it and addSide reads it straight after, so no other side may be lit in between.
     */
    protected float[][] lightFloat = new float[4][4] ;
    /**
     * Texture coordinates set by setTexCords; checkSides sets this array to null after each block.
     */
    Vector2[] texCords = new Vector2[4];

    ///////////// ALL THE POINTS OF THE BLOCK ///////////////
    protected final Vector3[] points = new Vector3[8];

    /**
     * The eight corners are preallocated and setupMesh overwrites them in place on every block, so
     * points holds references to these same objects and any rotation mutates them directly.
     */
    protected final Vector3 pointVector0 = new Vector3(); // left   front  bottom
    protected final Vector3 pointVector1 = new Vector3(); // right  front  bottom
    protected final Vector3 pointVector2 = new Vector3(); // right  front  top
    protected final Vector3 pointVector3 = new Vector3(); // left   front  top
    protected final Vector3 pointVector4 = new Vector3(); // right  back   bottom
    protected final Vector3 pointVector5 = new Vector3(); // left   back   bottom
    protected final Vector3 pointVector6 = new Vector3(); // left   back   top
    protected final Vector3 pointVector7 = new Vector3(); // right  back   top

    /////////////// SIDES ///////////////////
    // the 6 sides of the block, will have 4 points each and be rendered as a Quad.
    protected Side[] sides = {new Side(), new Side(), new Side(), new Side(), new Side(), new Side()};

    /////////////// BASE VALUES /////////////////
    // the size of the block, used for default values and defaults.
    protected static final float SIZE = 1f;
    /**
     * When true, setupMesh centres the model on the origin by halving every dimension and ignores
     * offset; when false, corners grow from -SIZE/2 on each axis and offset is added.
     */
    protected boolean centerBlock = false;

    /////////////// HEIGHT ////////////////
    protected float lfheight;
    /**
     * Each corner height sets the top y of that vertical edge, so unequal values slope the top
     * face; in centred mode the bottom of that edge moves down by the same half.
     */
    protected float lbheight;
    protected float rfheight;
    protected float rbheight;

    ////////////// WIDTH ////////////////
    protected float tfwidth;
    /**
     * Each width is the x extent of one horizontal edge of the model, top or bottom, front or
     * back.
     */
    protected float bfwidth;
    protected float tbwidth;
    protected float bbwidth;

    ///////////// DEPTH ///////////////
    protected float tldepth;
    /**
     * Each depth is the z extent of the front face at one corner, top or bottom, left or right; in
     * non-centred mode the back face stays at z = -SIZE/2 and only the front moves.
     */
    protected float bldepth;
    protected float trdepth;
    protected float brdepth;

    // custom offset of the block model, see setOffset
    protected Vector3 offset = new Vector3();


    /**
     * Scratch colour reused by setAOLightSide for the block's tint and opacity, so no Color is
     * allocated per side.
     */
    private final Color color = new Color();

    private static final ArrayMap<Color, float[]> lightCache = new ArrayMap<>();

    ///////////// NORMALS /////////////////////

    protected static final Vector3 frontNormal = new Vector3(0,0,1);
    /**
     * Axis normals compared against in checkSides; setupSides gives each side its own copy, so
     * rotating a side's normal never alters these shared constants.
     */
    protected static final Vector3 backNormal = new Vector3(0,0,-1);
    protected static final Vector3 rightNormal = new Vector3(1,0,0);
    protected static final Vector3 leftNormal = new Vector3(-1,0,0);
    protected static final Vector3 topNormal = new Vector3(0,1,0);
    protected static final Vector3 bottomNormal = new Vector3(0,-1,0);


    /**
     * Default model is a full SIZE cube, corner-anchored with no offset.
     */
    public BlockRender(){
        this(SIZE,SIZE,SIZE);
    }

    /**
     * Every corner gets the same height, width and depth, so the model is a box; it is only
     * centred if centerBlock is set afterwards.
     */
    public BlockRender(float width, float height, float depth){
        height(height). width(width).depth(depth);
    }

    public BlockRender(float width, float height, float depth, boolean centerBlock){
        height(height). width(width).depth(depth);
        this.centerBlock=centerBlock;
    }

    /**
     * Each bevel setter overwrites only the corner heights it assigns and keeps the rest, so after
     * height(1), leftHeightBevel(0.5) gives a top face running from y 0 on the left to 0.5 on the
     * right in non-centred mode.
     */
    public BlockRender leftHeightBevel(float h){
        this.lfheight = h;
        this.lbheight = h;
        return this;
    }

    public BlockRender rightHeightBevel(float h){
        this.rfheight = h;
        this.rbheight = h;
        return this;
    }

    public BlockRender frontHeightBevel(float h){
        this.lfheight = h;
        this.rfheight = h;
        return this;
    }

    public BlockRender backHeightBevel(float h){
        this.lbheight = h;
        this.rbheight = h;
        return this;
    }

    /**
     * The three-corner bevels set three corner heights to h and keep the fourth at its earlier
     * value, so a single corner differs from the others.
     */
    public BlockRender frontLeftHeightBevel(float h){
        this.lfheight = h;
        this.lbheight = h;
        this.rfheight = h;
        return this;
    }

    public BlockRender backLeftHeightBevel(float h){
        this.lfheight = h;
        this.lbheight = h;
        this.rbheight = h;
        return this;
    }

    public BlockRender backRightHeightBevel(float h){
        this.rfheight = h;
        this.rbheight = h;
        this.lbheight = h;
        return this;
    }

    public BlockRender frontRightHeightBevel(float h){
        this.rfheight = h;
        this.rbheight = h;
        this.lfheight = h;
        return this;
    }


    /**
     * sets the heights of the block to be the same value, effectively making it a shorter block
     * @param height
     * @return
     */
    public BlockRender height(float height){
        // Delegates with the same value for all four corners, so calling it after a bevel undoes
        // the bevel.
        return height(height, height, height, height);
    }

    /**
     * sets the width of a block, <b>does not center the block</b>
     * @param width
     * @return
     */
    public BlockRender width(float width){
        return width(width, width, width, width);
    }

    /**
     * sets the depth of a block, <b>does not center the block</b>
     * @param depth
     * @return
     */
    public BlockRender depth(float depth){
        return depth(depth, depth, depth, depth);
    }

    /**
     * sets if the block models should be centered on the block or the block origin
     * @param centerBlock
     * @return
     */
    public BlockRender setCenterBlock(boolean centerBlock){
        this.centerBlock = centerBlock;
        return this;
    }

    /**
     * <b>WARNING:will set setCenterBlock to false</b>
     * for custom offset of final block model, use for debug.
     *
     */
    public BlockRender setOffset(Vector3 offset){
        // The vector is kept by reference, so later changes to the caller's vector move every
        // model built after them; setupMesh adds it only in non-centred mode, which is why
        // centring is turned off here.
        this.offset = offset;
        this.centerBlock=false;
        return this;
    }

    /**
     * sets the block heights of each of the corners.
     * @param lfheight  left  front
     * @param lbheight  left  back
     * @param rfheight  right front
     * @param rbheight  right back
     * @return
     */
    public BlockRender height(float lfheight, float lbheight, float rfheight, float rbheight){
        this.lfheight=lfheight;
        this.lbheight=lbheight;
        this.rfheight=rfheight;
        this.rbheight=rbheight;
        return this;
    }

    /**
     * Every model's corners read the *bwidth fields at the front face (points 0 to 3) and the
     * *fwidth fields at the back, so each width is stored where its own face reads it.
     */
    public BlockRender width(float tfwidth, float bfwidth, float tbwidth, float bbwidth){
        this.tbwidth=tfwidth;
        this.bbwidth=bfwidth;
        this.tfwidth=tbwidth;
        this.bfwidth=bbwidth;
        return this;
    }

    public BlockRender depth(float tldepth, float bldepth, float trdepth, float brdepth){
        this.tldepth=tldepth;
        this.bldepth=bldepth;
        this.trdepth=trdepth;
        this.brdepth=brdepth;
        return this;
    }
    /**
     * Runs the build steps in the order each depends on: init is a hook, setupMesh must refill the
     * corners that the previous checkSides cleared, and setupSides must bind those fresh corners
     * before checkSides rotates and emits them. It is synchronized because every step shares the
     * instance's scratch arrays. An ArrayIndexOutOfBoundsException is logged to the debug console
     * and reported as false, while faces emitted before it stay in the pre-meshes.
     */
    public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, Map<Material,BlockPreMesh> preMeshes) {
        try{
            init(x,y,z,chunk,block);
            setupMesh();
            setupSides(block);
            checkSides(x,y,z,chunk, block, preMeshes);
            return true;
        }catch(ArrayIndexOutOfBoundsException exception){
            GameFactory.getInstance().getDebug().consoleException(exception);
            return false;
        }

    }

    /**
     * Overridable hook run first in addBlock; here it does nothing.
     */
    protected void init(int x, int y, int z, Chunk chunk,IBlock block){
        return;
    }

    /**
     * Delegates with flag set to false.
     */
    protected void checkSides(int x, int y, int z, Chunk chunk, IBlock block, Map<Material,BlockPreMesh> preMeshes){
        checkSides(x,y,z,chunk,block,preMeshes,false);
    }

    protected void checkSides(int x, int y, int z, Chunk chunk, IBlock block, Map<Material,BlockPreMesh> preMeshes,boolean flag){
        // Stays null unless the block has a non-zero orientation; it is then applied to the
        // corners and to each side's normal, so face culling uses the rotated facing.
        Matrix3 localXYZ= null;

        // Only blocks that report an orientation have their state looked up; a missing state
        // leaves the model unrotated.
        if(block.hasOrientation()){
            BlockState blockState = chunk.getLocalBlockState(x,y,z);

            if(blockState!=null){
                Byte orientation = block.getOrientation(blockState);

                // A null or zero orientation leaves the model unrotated. Because the sides share
                // the corner objects, multiplying each of the eight corners once rotates every
                // face.
                if(orientation!=null && orientation!=0){
                    localXYZ = Position.getLocalXYZFromOrientation(orientation);
                    for(int i=0; i< points.length;i++){
                        points[i].mul(localXYZ);
                    }
                }

            }
        }


        for(Side side: sides){
            // A face without a texture is never drawn.
            if(side.texture==null){
                continue;
            }

            if(localXYZ!=null){
                // Each side owns a copy of its normal, so this rotates only that side's direction.
                side.normal.mul(localXYZ);
            }

            // Maps the side's normal to the Block.Side it faces and asks the block whether that
            // face should be drawn. The comparison is exact vector equality, and a normal matching
            // none of the six axes falls through the last clause to true, so that side is drawn
            // without asking.
            if (side.normal.equals(frontNormal) ? block.drawSide(chunk, x, y, z, Block.Side.FRONT) :
                    side.normal.equals(backNormal) ? block.drawSide(chunk, x, y, z, Block.Side.BACK) :
                    side.normal.equals(rightNormal) ? block.drawSide(chunk, x, y, z, Block.Side.RIGHT) :
                    side.normal.equals(leftNormal) ? block.drawSide(chunk, x, y, z, Block.Side.LEFT) :
                    side.normal.equals(topNormal) ? block.drawSide(chunk, x, y, z, Block.Side.TOP) :
                    !side.normal.equals(bottomNormal) || block.drawSide(chunk, x, y, z, Block.Side.BOTTOM)) {

                // Lighting is computed immediately before addSide because both use the single
                // lightFloat buffer.
                setAOLightSide(x, y, z, side, chunk, block);
                // The corners lie around the origin, so adding 0.5 to the integer coordinates puts
                // a full cube at x..x+1 in chunk space; for a block at x 3 the corners at -0.5 and
                // 0.5 land on 3 and 4.
                addSide(preMeshes,x+0.5f, y+0.5f, z+0.5f, side);
            }


        }
        // Clearing the corner references after the block means the next addBlock has to run
        // setupMesh again before checkSides.
        Arrays.fill(points,null);
        texCords=null;
    }

    /**
     * Worked example: with centerBlock false, height 0.5 and depth 0.2, the bottom sits at y -0.5,
     * the top at 0.0, the back face at z -0.5 and the front at -0.3; with centerBlock true the
     * same block spans y -0.25 to 0.25 and z -0.1 to 0.1.
     */
    protected void setupMesh() {

        if(centerBlock){
            points[0] = pointVector0.set(-bbwidth/2,-lfheight/2, bldepth/2);
            points[1] = pointVector1.set(bbwidth/2,-rfheight/2, brdepth/2);
            points[2] = pointVector2.set(tbwidth/2,rfheight/2, trdepth/2);
            points[3] = pointVector3.set(-tbwidth/2,lfheight/2, tldepth/2);
            points[4] = pointVector4.set(bfwidth/2,-rbheight/2, -brdepth/2);
            points[5] = pointVector5.set(-bfwidth/2,-lbheight/2, -bldepth/2);
            points[6] = pointVector6.set(-tfwidth/2,lbheight/2, -tldepth/2);
            points[7] = pointVector7.set(tfwidth/2,rbheight/2, -trdepth/2);
        }else{
            // Non-centred corners start at -SIZE/2 on every axis and extend by the dimension, so
            // dimensions of SIZE give the same cube as the centred case before offset is added.
            points[0] = pointVector0.set(-1*SIZE/2,-1*SIZE/2, (-1*SIZE/2+bldepth)).add(offset);
            points[1] = pointVector1.set((bbwidth-1*SIZE/2),-1*SIZE/2, (brdepth-1*SIZE/2)).add(offset);
            points[2] = pointVector2.set((tbwidth-1*SIZE/2),(rfheight-1*SIZE/2), (trdepth-1*SIZE/2)).add(offset);
            points[3] = pointVector3.set(-1*SIZE/2,(lfheight-1*SIZE/2), (tldepth-1*SIZE/2)).add(offset);
            points[4] = pointVector4.set((bfwidth-1*SIZE/2),-1*SIZE/2, (0-1*SIZE/2)).add(offset);
            points[5] = pointVector5.set(-1*SIZE/2,-1*SIZE/2,(0-1*SIZE/2)).add(offset);
            points[6] = pointVector6.set(-1*SIZE/2,(lbheight-1*SIZE/2),(0-1*SIZE/2)).add(offset);
            points[7] = pointVector7.set((tfwidth-1*SIZE/2),(rbheight-1*SIZE/2),(0-1*SIZE/2)).add(offset);
        }

    }

    /* setting up each side by assigning it 4 points and the texture for the side */
    protected void setupSides(IBlock block){
        // FRONT
        sides[0].set(new Vector3[]{points[0],points[1],points[2],points[3]}, block.getFrontSideTexture(), new Vector3(frontNormal));
        // BACK
        sides[1].set(new Vector3[]{points[4],points[5],points[6],points[7]}, block.getBackSideTexture(), new Vector3(backNormal));
        // RIGHT
        sides[2].set(new Vector3[]{points[1],points[4],points[7],points[2]}, block.getRightSideTexture(), new Vector3(rightNormal));
        // LEFT
        sides[3].set(new Vector3[]{points[5],points[0],points[3],points[6]}, block.getLeftSideTexture(), new Vector3(leftNormal));
        // TOP
        sides[4].set(new Vector3[]{points[3],points[2],points[7],points[6]}, block.getTopSideTexture(), new Vector3(topNormal));
        // BOTTOM
        sides[5].set(new Vector3[]{points[5],points[4],points[1],points[0]}, block.getBottomSideTexture(), new Vector3(bottomNormal));

    }

    /**
     * Appends one quad to the pre-mesh of the side's texture material, creating that pre-mesh on
     * first use, so all sides sharing a material end up in one pre-mesh.
     */
    protected void addSide(Map<Material, BlockPreMesh> preMeshes, float x, float y, float z ,Side side){
        BlockPreMesh preMesh = preMeshes.computeIfAbsent(side.texture.material(), BlockPreMesh::new);

        // Each vertex is 12 floats (three position, two UV, three normal, four light), so dividing
        // the float count by 12 gives the index of the next vertex; 48 floats already present give
        // offset 4.
        int vertexOffset = preMesh.vertices().size / 12;

        try{
            // The whole array is built before anything is added, so an index error from uvs() or
            // lightFloat leaves the pre-mesh unchanged.
            float[] vertices = {
                    x + side.points[0].x, y + side.points[0].y, z + side.points[0].z, side.texture.uvs()[0].x, side.texture.uvs()[0].y, side.normal.x, side.normal.y, side.normal.z, lightFloat[0][0], lightFloat[0][1], lightFloat[0][2], /*transparencey*/ lightFloat[0][3],
                    x + side.points[1].x, y + side.points[1].y, z + side.points[1].z, side.texture.uvs()[1].x, side.texture.uvs()[1].y, side.normal.x, side.normal.y, side.normal.z, lightFloat[1][0], lightFloat[1][1], lightFloat[1][2], /*transparencey*/ lightFloat[1][3],
                    x + side.points[2].x, y + side.points[2].y, z + side.points[2].z, side.texture.uvs()[2].x, side.texture.uvs()[2].y, side.normal.x, side.normal.y, side.normal.z, lightFloat[2][0], lightFloat[2][1], lightFloat[2][2], /*transparencey*/ lightFloat[2][3],
                    x + side.points[3].x, y + side.points[3].y, z + side.points[3].z, side.texture.uvs()[3].x, side.texture.uvs()[3].y, side.normal.x, side.normal.y, side.normal.z, lightFloat[3][0], lightFloat[3][1], lightFloat[3][2], /*transparencey*/ lightFloat[3][3],
            };

            preMesh.vertices().addAll(vertices);

            short[] sideIndices = {
                    (short) vertexOffset, (short) (vertexOffset + 1), (short) (vertexOffset + 2), // First triangle
                    (short) (vertexOffset + 2), (short) (vertexOffset + 3), (short) vertexOffset // Second triangle
            };

            // The two triangles 0-1-2 and 2-3-0 share the diagonal between the first and third
            // corner. The indices are narrowed to short, so they stay exact only while a pre-mesh
            // holds no more than 32768 vertices.
            preMesh.indices().addAll(sideIndices);
        }catch (ArrayIndexOutOfBoundsException exception){
        }
    }

    /**
     * Copies the first four UV references into a fresh array; an input shorter than four throws
     * ArrayIndexOutOfBoundsException.
     */
    protected void setTexCords(Vector2[] textureUVs){
        this.texCords = new Vector2[4];
        for(int i = 0; i<4; i++){
            this.texCords[i] = textureUVs[i];
        }
    }

    /**
     * Zeroes the light of all four vertices before a side is lit, so no value from the previous
     * side carries over.
     */
    protected void resetLight(){
        Arrays.fill(lightFloat[0],0);
        Arrays.fill(lightFloat[1],0);
        Arrays.fill(lightFloat[2],0);
        Arrays.fill(lightFloat[3],0);
    }

    /**
     * Computes a colour and alpha for each of the side's four vertices from sunlight. The normal
     * components are truncated to ints, giving the -1, 0 or 1 offset of the neighbour in front of
     * the face, and lightFloatBlock is that neighbour's sample, or the block's own sample for a
     * light source.
     */
    protected void setAOLightSide(int x, int y, int z, Side side, Chunk chunk, IBlock block) {
        resetLight();

        final int nx = (int)side.normal.x;
        final int ny = (int)side.normal.y;
        final int nz = (int)side.normal.z;

        float lightFloatBlock = getBlockSunlight(x, y, z, x + nx, y + ny, z + nz, block.isLightSource(), chunk);

        // A light source is lit evenly: every vertex gets the tile colour scaled by the block's
        // own sample and its opacity as alpha, with no neighbour sampling.
        if(block.isLightSource()){
            color.set(block.getTileColor()).mul(lightFloatBlock);
            lightFloat[0][0] = lightFloat[1][0] = lightFloat[2][0] = lightFloat[3][0] = color.r;
            lightFloat[0][1] = lightFloat[1][1] = lightFloat[2][1] = lightFloat[3][1] = color.g;
            lightFloat[0][2] = lightFloat[1][2] = lightFloat[2][2] = lightFloat[3][2] = color.b;
            lightFloat[0][3] = lightFloat[1][3] = lightFloat[2][3] = lightFloat[3][3] = block.getOpacity();
            return;
        }
        // Non-source blocks take the tile colour with opacity as alpha; the alpha is copied to
        // each vertex unscaled by light.
        color.set(block.getTileColor());
        color.a = block.getOpacity();

        // Doubling a corner coordinate of ±0.5 and rounding gives ±1, and subtracting the normal
        // zeroes the component along the face, leaving the direction of the neighbours touching
        // this corner. On the front face (nz 1) the corner (-0.5, 0.5, 0.5) gives lx -1, ly 1 and
        // lz 0.
        for (int i = 0; i < side.points.length; i++) {

            final int lx = Math.round(side.points[i].x * 2) - nx;
            final int ly = Math.round(side.points[i].y * 2) - ny;
            final int lz = Math.round(side.points[i].z * 2) - nz;

            float light = 0;

            // Three samples per vertex, all in the layer in front of the face: the neighbour along
            // one edge, along the other edge and on the diagonal; with source false only the
            // second coordinate triple is read.
            if (nx != 0) {
                light += getBlockSunlight(x, y + ly, z, x + nx, y + ly, z, block.isLightSource(), chunk);
                light += getBlockSunlight(x, y, z + lz, x + nx, y, z + lz, block.isLightSource(), chunk);
                light += getBlockSunlight(x, y + ly, z + lz, x + nx, y + ly, z + lz, block.isLightSource(), chunk);
            } else if (ny != 0) {
                light += getBlockSunlight(x + lx, y, z, x + lx, y + ny, z, block.isLightSource(), chunk);
                light += getBlockSunlight(x, y, z + lz, x, y + ny, z + lz, block.isLightSource(), chunk);
                light += getBlockSunlight(x + lx, y, z + lz, x + lx, y + ny, z + lz, block.isLightSource(), chunk);
            } else if (nz != 0) {
                light += getBlockSunlight(x + lx, y, z, x + lx, y, z + nz, block.isLightSource(), chunk);
                light += getBlockSunlight(x, y + ly, z, x, y + ly, z + nz, block.isLightSource(), chunk);
                light += getBlockSunlight(x + lx, y + ly, z, x + lx, y + ly, z + nz, block.isLightSource(), chunk);
            }

            // Averages the three samples with the face's own sample and tints by the tile colour;
            // with all four samples at sunlight 15 each is 1.2, so the channel is color.r * 4.8 /
            // 4 = 1.2 * color.r.
            lightFloat[i][0] = color.r * (light + lightFloatBlock) / (4f);
            lightFloat[i][1] = color.g * (light + lightFloatBlock) / (4f);
            lightFloat[i][2] = color.b * (light + lightFloatBlock) / (4f);
            lightFloat[i][3] = color.a;
        }

    }

    /**
     * Reads the sunlight of the block itself when source is true and of the neighbour otherwise,
     * then maps it so 0 gives 0.2 and 15 gives 1.2, leaving even an unlit face at 0.2 of its
     * colour rather than black.
     */
    protected float getBlockSunlight(int x,int y,int z,int x1,int y1,int z1,boolean source,Chunk chunk){
        int sunlight;

        if(source) {
            sunlight = chunk.getSunlightSafe(x, y, z); //The same as the block we are checking
        }
        else sunlight=chunk.getSunlightSafe(x1, y1, z1); //The surounding blocks

        return sunlight / 15f + 0.2f;
    }
    // computes the per-vertex light of a side from the sunlight of the neighbouring blocks
    private void AOPropagation(Side side,int nx, int ny, int nz,IBlock block, Chunk chunk,int x, int y, int z, float lightFloatBlock){
        for (int i = 0; i < side.points.length; i++) {

            final int lx = Math.round(side.points[i].x * 2) - nx;
            final int ly = Math.round(side.points[i].y * 2) - ny;
            final int lz = Math.round(side.points[i].z * 2) - nz;

            float light = 0;

            if (nx != 0) {
                light += getBlockSunlight(x, y + ly, z, x + nx, y + ly, z, block.isLightSource(), chunk);
                light += getBlockSunlight(x, y, z + lz, x + nx, y, z + lz, block.isLightSource(), chunk);
                light += getBlockSunlight(x, y + ly, z + lz, x + nx, y + ly, z + lz, block.isLightSource(), chunk);
            } else if (ny != 0) {
                light += getBlockSunlight(x + lx, y, z, x + lx, y + ny, z, block.isLightSource(), chunk);
                light += getBlockSunlight(x, y, z + lz, x, y + ny, z + lz, block.isLightSource(), chunk);
                light += getBlockSunlight(x + lx, y, z + lz, x + lx, y + ny, z + lz, block.isLightSource(), chunk);
            } else if (nz != 0) {
                light += getBlockSunlight(x + lx, y, z, x + lx, y, z + nz, block.isLightSource(), chunk);
                light += getBlockSunlight(x, y + ly, z, x, y + ly, z + nz, block.isLightSource(), chunk);
                light += getBlockSunlight(x + lx, y, z + lz, x + lx, y, z + nz, block.isLightSource(), chunk);
            }

            lightFloat[i][0] = color.r * (light + lightFloatBlock) / (4f);
            lightFloat[i][1] = color.g * (light + lightFloatBlock) / (4f);
            lightFloat[i][2] = color.b * (light + lightFloatBlock) / (4f);
            lightFloat[i][3] = color.a;
        }
    }
}
