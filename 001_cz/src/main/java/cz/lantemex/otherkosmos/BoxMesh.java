package cz.lantemex.otherkosmos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

import cz.lantemex.otherkosmos.block.BlockPreMesh;
import cz.lantemex.otherkosmos.physics.Physics;

import java.util.HashMap;
import java.util.Map;

/**
 * Class represents a mesh generated from chunk as a part of updating it
 */
public class BoxMesh {
	
	/** type of update */
	public static enum Type {
		COLLIDE_MESH, NONCOLLIDE_MESH
	};

	/** array of two buffers */
	public static final int BUFFER_0 = 0;
	public static final int BUFFER_1 = 1;
	/** offset for noncollide mesh data (e.g. vertices...) */
	public static final int BUFFER_OFFSET = 2;
	
	private volatile boolean disposed = false;

	/** array of two opengl-like buffers for vertice */
	protected FloatArray[] vertices = new FloatArray[2];
	/** array of two opengl-like buffers for indices */
	protected ShortArray[] indices = new ShortArray[2];

	/** index to array of two buffers, specify which one is active and which one is free/inactive */
	protected int activeBufferIndex = BUFFER_0;
	protected int inactiveBufferIndex = BUFFER_1;

	/** mesh data */
	private Mesh[] mesh = new Mesh[BUFFER_OFFSET * Type.values().length];
	private BoundingBox[] meshBoundingBox = new BoundingBox[BUFFER_OFFSET * Type.values().length];
	
	// number of floats per vertex in LibGDX Mesh
	public static final int VERTEX_SIZE = 3 + 3 + 3 + 2 + 1;

	// libgdx mesh uses 3 values for indice
	public static final int INDICE_SIZE = 3;

	// object for synchronization of threading---prebuilding
	private Object rebuildingLock = new Object();
	// prebuilding active=true ...
	private boolean rebuilding = false;

	// object for synchronization of threading---swapping
	private Object swapLock = new Object();
	
	// there are data => swap active and inactive buffer
	private boolean swap = false;

	// transformation used on this mesh, one per buffer
	protected Matrix4[] transform = new Matrix4[2];

	/**
	 * Pre-mesh data of this mesh, one map per type. It maps materials to the
	 * partition for this texture.
	 */
	protected final Map<Material, BlockPreMesh>[] preMeshes = new HashMap[] { new HashMap<Material, BlockPreMesh>(),
			new HashMap<Material, BlockPreMesh>() };

	/**
	 * Mesh of this data, one map per type and buffer. It maps materials to the
	 * partition for this texture.
	 */
	private final Map<Material, Mesh>[] meshes = new HashMap[] { new HashMap<Material, Mesh>(),
			new HashMap<Material, Mesh>(), new HashMap<Material, Mesh>(), new HashMap<Material, Mesh>(), };
	
	private boolean dispose = false;
	
	/**A user value for a mesh */
	protected Integer meshUserValue = null;

	/**
	 * Called from main LibGDX thread, should update mesh if there is a new data
	 * ready, if not, does nothing
	 * 
	 */
	public boolean update() {
		boolean collideUpdate, nonCollideUpdate;
		// While a background rebuild is still filling the pre-mesh data, nothing is touched; the
		// rebuilding check must come before the swap check so a half-written rebuild is never
		// swapped in. The lock is held through the build and the flip, so setupMesh() cannot start
		// the next fill while the pre-mesh data is read.
		synchronized (rebuildingLock) {
			if (rebuilding)
				return false; // waiting for a thread

			// A swap request is consumed here, so each rebuild() publishes at most one buffer flip
			// even if update() is polled every frame.
			synchronized (swapLock) {
				if (!swap)
					return false; // waiting for a thread
				else
					swap = false;
			}

			GameFactory.getInstance().getDebug().startPerformanceTest("BoxMeshRebuild");

			// Both types are built into the inactive slots first, then the indices are flipped, so
			// the renderer never sees a partly built buffer.
			collideUpdate = update(Type.COLLIDE_MESH);
			nonCollideUpdate = update(Type.NONCOLLIDE_MESH);

			GameFactory.getInstance().getDebug().stopPerformanceTest("BoxMeshRebuild");

			// swap buffers because we have filled and now using the rebuild one
			// we must count with, that we need to update again sometimes later, so
			// all calculation must stay
			int temp = activeBufferIndex;
			// After the flip the freshly built meshes are active and the previous ones become
			// inactive; they are kept until the next update() disposes them.
			activeBufferIndex = inactiveBufferIndex;
			inactiveBufferIndex = temp;
		}

		// Physics is updated after the flip so getActiveIndex now points at the new meshes and
		// getInActiveIndex at the ones to remove.
		if (collideUpdate)
			updatePhysics(Type.COLLIDE_MESH);
		
		if (nonCollideUpdate)
			updatePhysics(Type.NONCOLLIDE_MESH);

		return true;
	}

	/**
	 * Setup a mesh. 
	 */
	public boolean setupMesh() {
		// Returns false when a rebuild is already in progress, so callers must not start filling
		// pre-mesh data in that case; a true result must be followed by rebuild().
		synchronized (rebuildingLock) {
			if (rebuilding)
				return false; // skip if we have a lock
			else
				rebuilding = true;
		}
		
		setupMesh(Type.COLLIDE_MESH);
		setupMesh(Type.NONCOLLIDE_MESH);
		return true;
	}
	
	/**
	 * Setup a mesh. 
	 */
	private void setupMesh(Type type) {
		// The inactive slot is what update() fills next, so its box must exist before the build.
		if (meshBoundingBox[getInActiveIndex(type)] == null)
			meshBoundingBox[getInActiveIndex(type)] = new BoundingBox();
	}

	/**
	 * return active index taking account type of update
	 * 
	 * @param type
	 * @return
	 */
	protected int getActiveIndex(Type type) {
		// Slots are laid out as [collide buffer 0, collide buffer 1, noncollide buffer 0,
		// noncollide buffer 1]; e.g. NONCOLLIDE with active buffer 1 gives 1 + 1 * 2 = 3.
		return activeBufferIndex + type.ordinal() * BUFFER_OFFSET;
	}

	/**
	 * return inactive index taking account type of update
	 * 
	 * @param type
	 * @return
	 */
	protected int getInActiveIndex(Type type) {
		return inactiveBufferIndex + type.ordinal() * BUFFER_OFFSET;
	}

	/**
	 * Ends the background build started by setupMesh(); clearing rebuilding before setting swap
	 * means update() can act on it in the same frame.
	 */
	public void rebuild() {
		synchronized (rebuildingLock) {
			rebuilding = false;
		}

		// inform the rendering thread there are data to be swapped
		// and thus push to libgdx to be rendered
		synchronized (swapLock) {
			swap = true;
		}
	}

	/**
	 * Returns <code>true</code> if this data is empty, and rendering can be
	 * skipped.
	 */
	public boolean isEmpty() {
		return preMeshes.length == 0;
	}

	/**
	 * pass data into physics engine
	 * 
	 * @param type
	 */
	private void updatePhysics(Type type) {
		// register the active meshes
		for (Mesh v : meshes[getActiveIndex(type)].values()) {
			// Empty meshes are skipped so the physics engine is never handed a mesh without
			// geometry.
			if (v.getNumVertices() > 0 && v.getNumIndices() > 0) {
				Physics.addGroundMesh(v, transform[this.activeBufferIndex], type == Type.NONCOLLIDE_MESH, meshUserValue);
			}
		}

		// remove up old points
		for (Mesh mesh : meshes[getInActiveIndex(type)].values())
			if (mesh != null && mesh.getNumVertices() > 0 && mesh.getNumIndices() > 0) {
				// Only non-empty meshes were ever registered, so the same test is applied on
				// removal.
				Physics.removeMesh(mesh);
			}
	}

	/**
	 * Called by main thread, builds meshes from the pre-mesh data into the inactive buffer
	 */
	private boolean update(Type type) {
		try {
			int inactiveIndex = getInActiveIndex(type);

			// remove old data
			for (Mesh m : meshes[inactiveIndex].values()) {
				// Meshes in the inactive slot are two updates old; they are released here before
				// the map is refilled.
				m.dispose();
			}

			// empy maps for put new data
			meshes[inactiveIndex].clear();

			if (meshBoundingBox[inactiveIndex] == null) // first initialize
				meshBoundingBox[inactiveIndex] = new BoundingBox();

			// inf() resets the box so ext() below grows it only from this build's meshes.
			meshBoundingBox[inactiveIndex].inf();
			
			boolean anyMesh = false;

			BoundingBox tempBox = new BoundingBox();
			for (Map.Entry<Material, BlockPreMesh> it : preMeshes[type.ordinal()].entrySet()) {
				Material material = it.getKey();
				BlockPreMesh preMesh = it.getValue();

				if (preMesh.isEmpty())
					continue;
				
				GameFactory.getInstance().getDebug().startPerformanceTest("MeshCreation");
				Mesh inProcessMesh = preMesh.createMesh();
				GameFactory.getInstance().getDebug().stopPerformanceTest("MeshCreation");

				// release a lists
				preMesh.clear();
				// Pre-mesh lists are emptied after each build, so a later update() without new
				// pre-mesh data produces no meshes for that material.
				preMesh.shrink();

				// add new
				if (inProcessMesh.getNumVertices() > 0 && inProcessMesh.getNumIndices() > 0) {
					meshes[inactiveIndex].put(material, inProcessMesh);
					
					inProcessMesh.calculateBoundingBox(tempBox);
					meshBoundingBox[inactiveIndex].ext(tempBox);
					anyMesh = true;
				} else
					inProcessMesh.dispose();
			}
			
			// ensure proper work of Frustum#boundsInFrustum
			if (!anyMesh)
				meshBoundingBox[inactiveIndex].clr();

		} catch (ArrayIndexOutOfBoundsException ex) {
			// On this exception the build is reported as failed and physics is not updated for
			// this type, but the buffers are still flipped by update().
			System.out.println("error 2");
			return false;
		}

		return true;
	}

	/**
	 * Returns the live box of the active buffer; it is reset and reused two updates later.
	 */
	public BoundingBox getMeshBoundingBox() {
		// not deep copy
		return meshBoundingBox[getActiveIndex(Type.COLLIDE_MESH)];
	}

	public BoundingBox getNonCollideMeshBoundingBox() {
		// not deep copy
		return meshBoundingBox[getActiveIndex(Type.NONCOLLIDE_MESH)];
	}

	public Matrix4 getTransform() {
		return transform[this.activeBufferIndex];
	}

	public Map<Material, Mesh> getMesh(Type type) {
		// not a read-only view
		return meshes[getActiveIndex(type)];
	}

	/**
	 * Dispose mesh and remove all corresponding data at given location
	 * 
	 * @param type
	 */
	protected void disposeMesh(Type type) {
		// Both slots are cleared: inactive meshes may still be registered in physics from before
		// the last flip.
		for (Mesh m : meshes[getInActiveIndex(type)].values()) {
			Physics.removeMesh(m);
			m.dispose();
		}
		meshes[getInActiveIndex(type)].clear();

		for (Mesh m : meshes[getActiveIndex(type)].values()) {
			Physics.removeMesh(m);
			m.dispose();
		}
		meshes[getActiveIndex(type)].clear();
	}

	/**
	 * Dispose all meshes. See @disposeMesh(Type)
	 * 
	 * MUST RUN ON MAIN LIBGDX THREAD!
	 */
	protected void disposeMeshes() {
		// GL resources can only be released on the render thread, so the work is posted there.
		Gdx.app.postRunnable(() -> {
			disposeMesh(BoxMesh.Type.COLLIDE_MESH);
			disposeMesh(BoxMesh.Type.NONCOLLIDE_MESH);
		});
	}

	protected void disposeBoundingBoxes(Type type) {
		if (meshBoundingBox[getInActiveIndex(type)] != null)
			meshBoundingBox[getInActiveIndex(type)] = null;

		if (meshBoundingBox[getActiveIndex(type)] != null)
			meshBoundingBox[getActiveIndex(type)] = null;
	}

	protected void disposeOtherResources() {
		if (vertices[Type.COLLIDE_MESH.ordinal()] != null) {
			vertices[Type.COLLIDE_MESH.ordinal()].clear();
			vertices[Type.COLLIDE_MESH.ordinal()] = null;
		}
		if (vertices[Type.NONCOLLIDE_MESH.ordinal()] != null) {
			vertices[Type.NONCOLLIDE_MESH.ordinal()].clear();
			vertices[Type.NONCOLLIDE_MESH.ordinal()] = null;
		}

		if (indices[Type.COLLIDE_MESH.ordinal()] != null) {
			indices[Type.COLLIDE_MESH.ordinal()].clear();
			indices[Type.COLLIDE_MESH.ordinal()] = null;
		}
		if (indices[Type.NONCOLLIDE_MESH.ordinal()] != null) {
			indices[Type.NONCOLLIDE_MESH.ordinal()].clear();
			indices[Type.NONCOLLIDE_MESH.ordinal()] = null;
		}

		if (transform[BUFFER_0] != null)
			transform[BUFFER_0] = null;
		if (transform[BUFFER_1] != null)
			transform[BUFFER_1] = null;
	}

	public void dispose() {
		// disposed is volatile so a second call from another thread sees the flag; the check and
		// set are not atomic.
		if (disposed)
			return;
		
		disposed = true;
		
		/**
		 * run on main GL application thread, otherwise Gdx.gl will be null
		 * and so disposing will fail, but because disposal of object wasn't
		 * blocking (we cannot wait for method to run on GL application
		 * thread until actual invoking position), we must make whole method
		 * run in it
		 */
		Runnable runnable = () -> {
			disposeMesh(Type.COLLIDE_MESH);
			disposeMesh(Type.NONCOLLIDE_MESH);
			disposeBoundingBoxes(Type.COLLIDE_MESH);
			disposeBoundingBoxes(Type.NONCOLLIDE_MESH);
			disposeOtherResources();
		};
		
		// without a running application, clean up directly
		if (Gdx.app != null) Gdx.app.postRunnable(runnable);
		else runnable.run();
	}

}
