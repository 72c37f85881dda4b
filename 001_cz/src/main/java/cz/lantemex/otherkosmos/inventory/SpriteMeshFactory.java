package cz.lantemex.otherkosmos.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.BoxShapeBuilder;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.utils.Utils;

/**
 * The SpriteMeshFactory can be used to convert a 2d image (with transparent pixels) to a 3d mesh.<br>
 * The mesh can be a per pixel mesh, that is every pixel gets turned in a 3d cube. However it changes quite
 * a lot of vertices (especially if there are semi-transparent pixels) and the mesh might have a lot of (hidden) faces
 * which you can't see (because a semi-transparent pixel always renders all faces).<br>
 * Meshes with a lot of faces might not render 100% correct on all platforms/devices.<br><br>
 *
 * An enhancement of this mesh generation is used <code>generateAssembledModel</code>.<br>
 * In this method only the visible faces of the cubes are added. That is, the front (camera) facing front (and back)
 * face and any side faces that are visible. There are two values which control this behavior.<br>
 * The first is {@link #alphaThreshold} which specifies when a pixel should be solid.
 * 
 * The second is the direct property {@link #depth} which specifies the depth of the box, given in the same units
 * as the x/y size of the box.
 */
public class SpriteMeshFactory {
	/** the TextureRegion used by this class **/
	private TextureRegion tex;
	/** the alpha value which the pixel must exceed to include it in the mesh, by default any non-zero alpha **/
	private int alphaThreshold = 0;
	/** the depth of the box in units **/
	private float depth = 0.0625f;  // 1/16
	/** an object to temporarily store the color of the pixel being looked at **/
	private final Color color = new Color();
	/** pixels from which to determine whether a pixel should be added to the mesh **/
	private Pixmap pixels;
	/** width and height of the mesh **/
	private int width, height;

	/**
	 * Flat list of quad corners in which every four consecutive entries form one rectangle; the
	 * final loop depends on that grouping.
	 */
	private final Array<MeshPartBuilder.VertexInfo> vertexes = new Array<>(MeshPartBuilder.VertexInfo.class);

	/**
	 * Creates a new mesh converter from the given texture region.<br>
	 * The depth will be equal to one pixel of the region width (so it will use 1 pixel as depth).
	 * @param tex the TextureRegion to use
	 */
	public SpriteMeshFactory(RegionDescriptor tex) {
		// The depth is one pixel of the region width, e.g. a 16-pixel-wide region gives 1/16 =
		// 0.0625.
		this(tex, 1f / tex.region().getRegionWidth());
	}

	/**
	 * Creates a new mesh converter from the given texture region.<br>
	 * @param tex the TextureRegion to use
	 * @param depth the depth of the box in units
	 */
	public SpriteMeshFactory(RegionDescriptor tex, float depth) {
		this.tex = tex.region();
		this.depth = depth;

	}

	/**
	 * Generates an model with a box for each pixel (except for any transparent pixels).
	 * The code of this method closely resembles the code of {@link #generateAssembledModel()} so that might be helpful in
	 * figuring out how this code works.
	 * @return an model representing the pixels of the image, each pixel is scaled to {@link #depth} units.
	 */
	public ModelInstance generateBoxPerPixelModel() {
		// extract the pixmap and scale (for quick processing)
		TextureData textureData = tex.getTexture().getTextureData();
		// prepare must come before consumePixmap; the pixmap is disposed at the end of the method.
		textureData.prepare();
		Pixmap pixmap = textureData.consumePixmap();
		this.pixels = pixmap;
		this.width = tex.getRegionWidth();
		this.height = tex.getRegionHeight();

		// calculate the centers
		float centerX = width * depth * 0.5f;
		// Centers the model on the origin, e.g. 16 pixels at depth 0.0625 give an offset of 0.5.
		float centerY = height * depth * 0.5f;
		Color outColor = color;

		// start creating the model
		ModelBuilder mb = new ModelBuilder();
		mb.begin();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixmap coordinates are offset by the region origin because the pixmap holds the
				// whole texture, not only the region.
				if (hasPixel(x + tex.getRegionX(), y + tex.getRegionY(), outColor)) {
					// there is a color (so a pixel), add a box for it
					BoxShapeBuilder.build(mb.part("box", GL20.GL_TRIANGLES, VertexAttributes.Usage.Position | VertexAttributes.Usage.ColorUnpacked | VertexAttributes.Usage.Normal, new Material(ColorAttribute.createDiffuse(outColor))), x * depth - centerX, -y * depth + centerY, 0, depth, depth, depth);
				}
			}
		}
		Model model = mb.end();
		// dispose unused objects
		pixmap.dispose();
		return new ModelInstance(model);
	}

	/**
	 * Whether there is a pixel at the specified position (writes the pixel's color to outColor).
	 * @param x x position of pixel
	 * @param y y position of pixel
	 * @param outColor pixels outcolor
	 * @return whether there is a pixel at the specified position.
	 */
	private boolean hasPixel(int x, int y, Color outColor) {
		// get the color
		Color.rgba8888ToColor(outColor, pixels.getPixel(x, y));
		// check if the alpha is above the threshold
		return outColor.a > this.alphaThreshold;
	}

	/**
	 * Assembles a mesh from the front and back faces and the visible side faces of the pixel boxes.
	 * The resulting mesh will only contain the outer-facing faces.
	 * @return A mesh containing the 3d representation of the image.
	 */
	public ModelInstance generateAssembledModel() {
		// extract the pixmap and scale (for quick processing)
		TextureData textureData = tex.getTexture().getTextureData();
		textureData.prepare();
		Pixmap pixmap = textureData.consumePixmap();
		this.pixels = pixmap;
		this.width = tex.getRegionWidth();
		this.height = tex.getRegionHeight();

		// generate the front and back faces
		addQuad(new Vector3(-0.5f, -0.5f, 0), new Vector3(0.5f, -0.5f, 0),
				Utils.Vectors3.up.cpy(), Utils.Vectors3.back.cpy(),  Utils.Vectors2.zero.cpy(), Utils.Vectors2.one.cpy(), true);
		// The back face lies at z = -depth and uses the other UV ordering, so the texture is
		// mirrored to match the back side.
		addQuad(new Vector3(-0.5f, -0.5f, -depth), new Vector3(-0.5f, 0.5f, -depth),
				Utils.Vectors3.right.cpy(), Utils.Vectors3.forward.cpy(), Utils.Vectors2.zero.cpy(), Utils.Vectors2.one.cpy(), false);


		// Shares the color buffer with hasPixel, so each neighbour check overwrites the color of
		// the current pixel.
		final Color tmp = color;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				final int xx = x + tex.getRegionX();
				final int yy = y + tex.getRegionY();

				// Text only: prints C for a solid pixel and B for an empty one, one row per line,
				// to standard output.
				if (hasPixel(xx, yy, tmp)) {
					System.out.print("C");
					// there is a color (so a pixel)

					// check which sides of the box(pixel) should be added
					if (x == 0 || !hasPixel(xx - 1, yy, tmp)) // check if we are on the side, otherwise check if there is already a pixel at that location
						addEdge(x, y, Edge.left); // no pixel, add the face
					// At a region border no neighbour is sampled, so a face is always added there
					// even when the texture continues beyond the region.
					if (x == width - 1 || !hasPixel(xx + 1, yy, tmp))
						addEdge(x, y, Edge.right);
					if (y == 0 || !hasPixel(xx, yy - 1, tmp))
						addEdge(x, y, Edge.bottom);
					if (y == height - 1 || !hasPixel(xx, yy + 1, tmp))
						addEdge(x, y, Edge.top);
				} else {
					System.out.print("B");
				}
			}
			System.out.println();
		}

		// create the last model, dispose unused objects and return the result
		pixmap.dispose();

		// Alpha blending lets transparent texels of the front and back quads stay see-through.
		Material material = new Material(new Attribute[]{
				new TextureAttribute(TextureAttribute.createDiffuse(tex)),
				new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA)
		});
		// Never filled or read.
		final Array<ModelInstance> parts = new Array<>(false, 24, ModelInstance.class);

		// shrink makes the backing array exactly as long as the vertex count, so the loop never
		// reads unused slots.
		MeshPartBuilder.VertexInfo[] verts = vertexes.shrink();

		// start creating the model
		ModelBuilder mb = new ModelBuilder();
		mb.begin();
		MeshPartBuilder part = mb.part("MeshPart",
				GL20.GL_TRIANGLES, VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal | VertexAttributes.Usage.TextureCoordinates,
				material);
		// every four consecutive vertices form one rectangle
		for (int i = -1; i < verts.length - 1; ) {
			// The index is incremented before each read: i goes from -1 to 3 for the first quad.
			// The length must be a multiple of four or the last call reads past the array.
			part.rect(verts[++i], verts[++i], verts[++i], verts[++i]);
		}

		Model model = mb.end();
		ModelInstance mi = new ModelInstance(model);
		return mi;
	}

	/**
	 * Adds a quad to the model with the specified coordinates.
	 *
	 * @param firstEdgeP1  bottom left corner of quad
	 * @param firstEdgeP2  Bottom right corner of quad
	 * @param secondRelative       Used to define other vertices relative of P1 and P2. Calculate edge P3 = P2 + rel, edge  P4 = P1 +rel
	 * @param normal the direction the quad is facing
	 * @param UV1   first uv coordinade corner
	 * @param UV2   second uv coordinade corner
	 */
	private void addQuad(Vector3 firstEdgeP1, Vector3 firstEdgeP2,
						 Vector3 secondRelative, Vector3 normal,
						 Vector2 UV1, Vector2 UV2,
						 boolean flipUvs) {
		Vector2 uv1, uv2, uv3, uv4;
		if (flipUvs) {
			uv1 = new Vector2(UV1.x, UV1.y);
			uv2 = new Vector2(UV2.x, UV1.y);
			uv3 = new Vector2(UV2.x, UV2.y);
			uv4 = new Vector2(UV1.x, UV2.y);
		} else {
			uv1 = new Vector2(UV1.x, UV1.y);
			uv2 = new Vector2(UV1.x, UV2.y);
			uv3 = new Vector2(UV2.x, UV2.y);
			uv4 = new Vector2(UV2.x, UV1.y);
		}

		// The quad's other two corners are the first edge shifted by secondRelative, e.g.
		// (-0.5,-0.5,0)+up and (0.5,-0.5,0)+up for the front face.
		Vector3 eP3 = firstEdgeP2.cpy().add(secondRelative);
		Vector3 eP4 = firstEdgeP1.cpy().add(secondRelative);

		// A null color leaves the vertex uncolored; the texture alone gives the color.
		MeshPartBuilder.VertexInfo v1 = new MeshPartBuilder.VertexInfo().set(firstEdgeP1, normal, null, uv1);
		MeshPartBuilder.VertexInfo v2 = new MeshPartBuilder.VertexInfo().set(firstEdgeP2, normal, null, uv2);
		MeshPartBuilder.VertexInfo v3 = new MeshPartBuilder.VertexInfo().set(eP3, normal, null, uv3);
		MeshPartBuilder.VertexInfo v4 = new MeshPartBuilder.VertexInfo().set(eP4, normal, null, uv4);

		vertexes.addAll(
				v1, v2, v3, v4
		);
	}

	private void addEdge(int X, int Y, Edge edge) {
		// One pixel in model units, where the whole region spans 1 unit, e.g. 1/16 for a
		// 16-pixel-wide region.
		Vector3 size = new Vector3(1f / width, 1f / height, 0);
		Vector2 uv = new Vector2(X * size.x, Y * size.y);
		// Shifts by -0.5 so the image spans -0.5 to 0.5, matching the front and back quads.
		Vector3 P1 = new Vector3(uv.cpy().sub(0.5f, 0.5f), 0); // bottomleft
		// Moves the UV to the pixel's center, so the side face takes that pixel's color as a
		// single texel.
		uv.add(size.x * 0.5f, size.y * 0.5f);
		Vector3 P2 = P1.cpy(); // bottomright
		Vector3 P3 = P1.cpy(); // topright
		Vector3 P4 = P1.cpy(); // topleft
		// The cube is built from depth in every direction, not from the pixel size, so a side face
		// only matches the pixel when depth equals 1/width.
		setupMesh(P1.x, P1.y, -depth);
		// Calculate the points of p1-p8 of the cube by using the left/bottom position and the depth
		final Vector3 normal;
		if (edge == Edge.top) {
			addTop(P1, P2, P3, P4);
			normal = Utils.Vectors3.up.cpy();
		} else if (edge == Edge.left) {
			addLeft(P1, P2, P3, P4);
			normal = Utils.Vectors3.left.cpy();
		} else if (edge == Edge.bottom) {
			addBottom(P1, P2, P3, P4);
			normal = Utils.Vectors3.down.cpy();
		} else {
			addRight(P1, P2, P3, P4);
			normal = Utils.Vectors3.right.cpy();
		}
		// Both UV corners are the same point, so the whole side face samples one texel.
		addQuad(P1, P2, P3, P4, normal, uv, uv, true);
	}

	/**
	 * Cube corners reused on every call to setupMesh: 0-3 on the z + depth plane, 4-7 on the z
	 * plane.
	 */
	private final Vector3[] points = new Vector3[8];
	private final Vector3 pointVector0 = new Vector3();
	private final Vector3 pointVector1 = new Vector3();
	private final Vector3 pointVector2 = new Vector3();
	private final Vector3 pointVector3 = new Vector3();
	private final Vector3 pointVector4 = new Vector3();
	private final Vector3 pointVector5 = new Vector3();
	private final Vector3 pointVector6 = new Vector3();
	private final Vector3 pointVector7 = new Vector3();

	/**
	 * Setup the coordinates for the cube.
	 * @param x X value of bottom-left corner of the first plane of cube
	 * @param y Y value of bottom-left corner of the first plane of cube
	 * @param z Z value of bottom-left corner of the first plane of cube
	 */
	private void setupMesh(float x, float y, float z){
		// Front plane, counter-clockwise from the bottom left when seen from +z.
		points[0] = pointVector0.set(x, y, z + depth);
		points[1] = pointVector1.set(x + depth, y, z + depth);
		points[2] = pointVector2.set(x + depth, y + depth, z + depth);
		points[3] = pointVector3.set(x, y + depth, z + depth);

		// Back plane, in an order that stays counter-clockwise when seen from -z.
		points[4] = pointVector4.set(x + depth, y, z);
		points[5] = pointVector5.set(x, y, z);
		points[6] = pointVector6.set(x, y + depth, z);
		points[7] = pointVector7.set(x + depth, y + depth, z);
	}

	private enum Edge {
		top, left, bottom, right
	}

	private void addFront(Vector3 p1, Vector3 p2, Vector3 p3, Vector3 p4){
		p1.set(points[0].x, points[0].y, points[0].z);
		p2.set(points[1].x, points[1].y, points[1].z);
		p3.set(points[2].x, points[2].y, points[2].z);
		p4.set(points[3].x, points[3].y, points[3].z);
	}

	private void addBack(Vector3 p1, Vector3 p2, Vector3 p3, Vector3 p4){
		p1.set(points[4].x, points[4].y, points[4].z);
		p2.set(points[5].x, points[5].y, points[5].z);
		p3.set(points[6].x, points[6].y, points[6].z);
		p4.set(points[7].x, points[7].y, points[7].z);
	}

	/**
	 * Each face picks four corners in an order that faces outward, which the quad normal and the
	 * triangle winding both rely on.
	 */
	private void addRight(Vector3 p1, Vector3 p2, Vector3 p3, Vector3 p4){
		p1.set(points[1].x, points[1].y, points[1].z);
		p2.set(points[4].x, points[4].y, points[4].z);
		p3.set(points[7].x, points[7].y, points[7].z);
		p4.set(points[2].x, points[2].y, points[2].z);
	}

	private void addLeft(Vector3 p1, Vector3 p2, Vector3 p3, Vector3 p4){
		p1.set(points[5].x, points[5].y, points[5].z);
		p2.set(points[0].x, points[0].y, points[0].z);
		p3.set(points[3].x, points[3].y, points[3].z);
		p4.set(points[6].x, points[6].y, points[6].z);
	}

	private void addBottom(Vector3 p1, Vector3 p2, Vector3 p3, Vector3 p4){
		p1.set(points[5].x, points[5].y, points[5].z);
		p2.set(points[4].x, points[4].y, points[4].z);
		p3.set(points[1].x, points[1].y, points[1].z);
		p4.set(points[0].x, points[0].y, points[0].z);
	}

	private void addTop(Vector3 p1, Vector3 p2, Vector3 p3, Vector3 p4){
		p1.set(points[3].x, points[3].y, points[3].z);
		p2.set(points[2].x, points[2].y, points[2].z);
		p3.set(points[7].x, points[7].y, points[7].z);
		p4.set(points[6].x, points[6].y, points[6].z);
	}

	/**
	 * Adds a quad to the model with the specified coordinates.
	 * @param P1 bottom left corner
	 * @param P2 bottom right corner
	 * @param P3 top right corner
	 * @param P4 top left corner
	 * @param normal the direction the quad is facing
	 * @param UV1 first uv coordinade corner
	 * @param UV2 second uv coordinade corner
	 * @param flipUvs whether to flip the texture to the other side
	 */
	private void addQuad(Vector3 P1, Vector3 P2, Vector3 P3, Vector3 P4, Vector3 normal, Vector2 UV1, Vector2 UV2, boolean flipUvs){
		// With flipUvs the UVs go U first and then V; without it V comes first, which mirrors the
		// texture across the diagonal.
		Vector2 uv1, uv2, uv3, uv4;
		if (flipUvs) {
			uv1 = new Vector2(UV1.x, UV1.y);
			uv2 = new Vector2(UV2.x, UV1.y);
			uv3 = new Vector2(UV2.x, UV2.y);
			uv4 = new Vector2(UV1.x, UV2.y);
		} else {
			uv1 = new Vector2(UV1.x, UV1.y);
			uv2 = new Vector2(UV1.x, UV2.y);
			uv3 = new Vector2(UV2.x, UV2.y);
			uv4 = new Vector2(UV2.x, UV1.y);
		}

		MeshPartBuilder.VertexInfo v1 = new MeshPartBuilder.VertexInfo().set(P1, normal, null, uv1);
		MeshPartBuilder.VertexInfo v2 = new MeshPartBuilder.VertexInfo().set(P2, normal, null, uv2);
		MeshPartBuilder.VertexInfo v3 = new MeshPartBuilder.VertexInfo().set(P3, normal, null, uv3);
		MeshPartBuilder.VertexInfo v4 = new MeshPartBuilder.VertexInfo().set(P4, normal, null, uv4);

		vertexes.addAll(
				v1, v2, v3, v4
		);
	}
}
