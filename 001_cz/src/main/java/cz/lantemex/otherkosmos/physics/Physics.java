/*
 * Wraps one static Bullet dynamics world for the game. init or fullInit builds the world,
 * broadphase, solver, debug drawer and contact listeners, and addCamera creates the player's
 * capsule body. update then steps the simulation each frame and moves the camera to follow that
 * body. Terrain meshes enter through addGroundMesh as static triangle-mesh bodies and leave
 * through removeMesh, which disposes the native objects held in the shared lists; both of these,
 * and the simulation step, lock the same syncObject, so a mesh cannot be swapped mid-step.
 * movePlayer turns input into the player's velocity and gravity, using a short downward ray for
 * ground contact. addCamera must run before update, movePlayer or the debug renderer, since all of
 * them use the player body.
 */
package cz.lantemex.otherkosmos.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.DebugDrawer;
import com.badlogic.gdx.physics.bullet.collision.ClosestNotMeRayResultCallback;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.physics.bullet.collision.Collision;
import com.badlogic.gdx.physics.bullet.collision.btAxisSweep3;
import com.badlogic.gdx.physics.bullet.collision.btBvhTriangleMeshShape;
import com.badlogic.gdx.physics.bullet.collision.btCapsuleShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.dynamics.InternalTickCallback;
import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btKinematicCharacterController;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.dynamics.btSequentialImpulseConstraintSolver;
import com.badlogic.gdx.physics.bullet.dynamics.btTypedConstraint;
import com.badlogic.gdx.physics.bullet.linearmath.btDefaultMotionState;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;
import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.BoxMesh;
import cz.lantemex.otherkosmos.GameCharacter.GameCharacter;
import cz.lantemex.otherkosmos.GameCharacter.Skills.Fitness;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItemRender;
import cz.lantemex.otherkosmos.extensions.bows.ProjectileContactListener;
import cz.lantemex.otherkosmos.extensions.rails.actor.AdvancedTrainContactListener;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.utils.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/** Container class for all the bullet engine calls. Handles the physics update loop */
public class Physics {
    /**
     * Lock shared by addGroundMesh, removeMesh and the stepSimulation call in update, so mesh
     * bodies are not added or disposed while the world is stepping; fullInit replaces it with a
     * fresh object.
     */
    private static Object syncObject = new Object();
    /**
     * Stored as the user value of the player body in addCamera, so contact code can tell the
     * player apart from bodies tagged with other values.
     */
    public static final int PLAYER_BULLET_ID = -1;
    public static final int PROJECTILE_ID = 2;
    public static final int TARGET_ID = 5;

    /**
     * Gravity the player body is reset to whenever it is neither flying nor in water; fullInit
     * overwrites this -12 default with -9.81 on Y.
     */
    public static Vector3 GRAVITY_STD = new Vector3(0, -12f, 0);

    private static Vector3 GRAVITY_FLY = new Vector3(0, 0, 0);
    private static Vector3 GRAVITY_JUMP = new Vector3(0, 0.1f, 0);
    private static Vector3 GRAVITY_JUMP_WATER = new Vector3(0, 0.1f, 0);
    private static Vector3 GRAVITY_WATER = new Vector3(0, -0.2f, 0);

    private final static float MOVE_SPEED = 25f;
    private final static float MOVE_FLY_SPEED = 30f;
    private final static float MOVE_FLY_VERTICAL_SPEED = 0.1f;
    private final static float JUMP_FACTOR = 5.5f;
    private final static float SPRINT_FACTOR = 1.2f;
    private final static float SPRINT_FLY_FACTOR = 4.0f;
    /**
     * Vertical velocity of the player at the end of the previous update, compared with the new one
     * to detect a landing for fall damage.
     */
    private static float lastVelocityY = 0;


    private static btDefaultCollisionConfiguration collisionConfiguration;
    private static btCollisionDispatcher dispatcher;
    private static btSequentialImpulseConstraintSolver solver;
    private static btDiscreteDynamicsWorld collisionWorld;
    /**
     * Simulated time summed from the fixed substeps reported by WorldInternalTickCallback, not
     * from frame deltas.
     */
    private static float currentWorldTick;
    private static Array<Pair<btRigidBody, BoxMesh>> dynamicBodies;
    /**
     * Maps each mesh handed to addGroundMesh to the native objects built for it, so removeMesh can
     * find and dispose them and a repeated add replaces the old body.
     */
    private static HashMap<Mesh, GroundMeshResources> meshes;
    private static HashMap<Chunk, BoxMesh> chunkMeshMap;
    private static WorldInternalTickCallback worldInternalTickCallback;
    private static Array<btRigidBody> entities = new Array<>(btRigidBody.class);
    private static Array<btRigidBody.btRigidBodyConstructionInfo> constructions = new Array<>(btRigidBody.btRigidBodyConstructionInfo.class);
    private static ArrayList<btTypedConstraint> constraints = new ArrayList<>();
    public static Camera camera;
    private static boolean usePhysicsForCamera;

    private static Vector3 tmp = new Vector3();
    private static Vector3 tmp2 = new Vector3();

    /**
     * Native motion states, shapes and construction infos are kept in these lists as well as in
     * GroundMeshResources; removeMesh takes them out of both before disposing.
     */
    private static Array<btMotionState> states = new Array<>(btMotionState.class);
    private static Array<btCollisionShape> shapes = new Array<>(btCollisionShape.class);
    private static Array<btKinematicCharacterController> controllers = new Array<>(btKinematicCharacterController.class);

    /**
     * The player's capsule body, created by addCamera; null until then.
     */
    private static btRigidBody body;

    public static btRigidBody getBody() {
        return body;
    }

    private static btAxisSweep3 btSweep3;

    private static int numberOfTicks;
    private static Vector3 previousPosition = new Vector3();

    private static ModelBuilder modelBuilder = new ModelBuilder();
    private static boolean flight = false;
    private static boolean playerInWater = false;
    public static DebugDrawer debugDrawer;
    public static GlobalContactListener contactListener;
    private static ClosestNotMeRayResultCallback closestNotMeRayResultCallback;


    /**
     * Rebuilds everything through fullInit only when one of the core objects is still null, so a
     * repeat call after a full setup does nothing.
     */
    public static void init() {
        if (btSweep3 == null || collisionConfiguration == null ||
                dispatcher == null || solver == null ||
                collisionWorld == null || dynamicBodies == null ||
                meshes == null || worldInternalTickCallback == null)
            fullInit();
    }

    /**
     * Builds a new world and new containers on every call, dropping references to the old ones
     * without disposing them, and registers a debug renderer again each time.
     */
    public static void fullInit() {
        Bullet.init(true, true);
        Physics.syncObject = new Object();
        Physics.GRAVITY_STD = new Vector3(0, -9.81f, 0);
        Physics.entities = new Array<>(btRigidBody.class);
        Physics.constructions = new Array<>(btRigidBody.btRigidBodyConstructionInfo.class);

        Physics.tmp = new Vector3();
        Physics.tmp2 = new Vector3();

        Physics.states = new Array<>(btMotionState.class);
        Physics.shapes = new Array<>(btCollisionShape.class);
        Physics.previousPosition = new Vector3();
        Physics.modelBuilder = new ModelBuilder();
        Physics.flight = false;
        Physics.playerInWater = false;

        // Axis sweep broadphase limited to a cube of ±1000 units on each axis around the origin.
        Physics.btSweep3 = new btAxisSweep3(new Vector3(-1000f, -1000f, -1000f), new Vector3(1000f, 1000f, 1000f));
        Physics.collisionConfiguration = new btDefaultCollisionConfiguration();
        Physics.dispatcher = new btCollisionDispatcher(collisionConfiguration);
        Physics.solver = new btSequentialImpulseConstraintSolver();
        Physics.collisionWorld = new btDiscreteDynamicsWorld(dispatcher, btSweep3, solver, collisionConfiguration);
        Physics.collisionWorld.setGravity(GRAVITY_STD);

        // Very small allowed penetration for continuous collision detection.
        Physics.collisionWorld.getDispatchInfo().setAllowedCcdPenetration(0.0001f);
        Physics.dynamicBodies = new Array<>(Pair.class);
        Physics.meshes = new HashMap<>();
        Physics.chunkMeshMap = new HashMap<>();
        Physics.worldInternalTickCallback = new WorldInternalTickCallback(collisionWorld);

        Physics.debugDrawer = new DebugDrawer();
        Physics.collisionWorld.setDebugDrawer(debugDrawer);
        // Mode 2 selects Bullet's AABB drawing for the debug drawer.
        Physics.debugDrawer.setDebugMode(2);

        Physics.contactListener = new GlobalContactListener(List.of(
                new AdvancedTrainContactListener(),
                new ProjectileContactListener()
        ));
        // The combined listener gets the rail and projectile listeners and is activated here, once
        // the world exists.
        Physics.contactListener.load();

        PhysicsItemRenderer physicsDebug = new PhysicsItemRenderer();
        GameFactory.getInstance().getDebug().addItemRender(physicsDebug);

        lastVelocityY = 0;

    }

    /**
     * Turns the contact listener off before disposing it, then disposes the world; bodies, shapes
     * and states are not released here.
     */
    public static void dispose() {
        Physics.contactListener.disable();
        Physics.contactListener.dispose();
        Physics.collisionWorld.dispose();
    }


    /** Moves the player, gives him speed in a direction */
    public static void movePlayer(Vector3 force, boolean jump, boolean sneak, boolean sprint) {
        // Read before the early return but only used when sprinting, so a null character matters
        // only on that path.
        GameCharacter character = MainClass.getCurrnetInstance().getCharacter();
        // With no movement direction and no key held, the velocity and gravity are left as the
        // engine has them.
        if (force.isZero() && !jump && !sneak && !sprint)
            return;

        // Must run before the slope check below, because it fills closestNotMeRayResultCallback
        // with the hit normal read there.
        boolean isOnGround = isOnGround();


        //Apply force from walking
        float speed = !flight ? MOVE_SPEED : MOVE_FLY_SPEED;
        if (sprint && !character.sprintLock()) {
            // While flying, sprint sets the speed to MOVE_FLY_SPEED times SPRINT_FLY_FACTOR (4).
            // On the ground it is MOVE_SPEED times the character's speed when
            // the Fitness skill is returned, otherwise times 1.2.
            speed = flight ? MOVE_FLY_SPEED * SPRINT_FLY_FACTOR : MOVE_SPEED * (character.getOrCreateSkill(Fitness.class) != null ? character.getSpeed() : SPRINT_FACTOR);
        }
        // scl changes the caller's vector in place, so after this call force holds the scaled
        // target velocity.
        force = force.scl(speed);
        Vector3 velocity = body.getLinearVelocity();

        // X and Z move 10% of the way toward the target and are then capped by min. With force.x
        // 25 and velocity.x 0 this gives min(25, 2.5) = 2.5, while with force.x -25 it gives
        // min(-25, -2.5) = -25, so a negative target is reached at once. Y is kept.
        velocity = new Vector3(Math.min(force.x, velocity.x + (force.x - velocity.x) * 0.1f), velocity.y, Math.min(force.z, velocity.z + (force.z - velocity.z) * 0.1f));
        if (!flight) {
            if (isOnGround) {

                Vector3 normal = new Vector3();
                closestNotMeRayResultCallback.getHitNormalWorld(normal);
                // Both vectors are unit length, so the dot product is 1 only when the ground
                // normal points straight up.
                float dot = normal.dot(Vector3.Y);// cosine(angle)
                // On any surface that is not exactly flat, gravity is turned off while the player
                // stands on it; it comes back to GRAVITY_STD once the ray no longer hits or update
                // restores it.
                if (dot != 1.0) {
                    body.setGravity(Vector3.Zero);
                }
            } else {
                body.setGravity(GRAVITY_STD);
            }
            // Water overrides the ground gravity set just above: holding jump gives a weak upward
            // pull of 2, otherwise a slow sink of -0.2.
            if (playerInWater)
                if (jump) {
                    body.setGravity(new Vector3(0, 2f, 0));
                } else
                    body.setGravity(GRAVITY_WATER);
            else if (jump && isOnGround) {
                // Jumping sets a fixed upward speed instead of adding to it, and only while the
                // ground ray hits, so holding jump in the air does nothing.
                velocity.y = JUMP_FACTOR;
            }

        } else {

            // In flight, jump and sneak each change vertical speed by 0.1 per call, and pressing
            // both cancels out.
            if (jump) {
                velocity.y = velocity.y + MOVE_FLY_VERTICAL_SPEED;
            }

            if (sneak) {
                velocity.y = velocity.y - MOVE_FLY_VERTICAL_SPEED;
            }

        }


        body.setLinearVelocity(velocity);
    }

    /**
     * Adds the player's vertical speed as one line to the debug overlay and returns the next free
     * line index to the overlay.
     */
    private static class PhysicsItemRenderer implements DebugItemRender {


        @Override
        public int render(DebugItem debugItem) {
            Vector3 velocity = body.getLinearVelocity();
            debugItem.printLine("Velocity_Y: ", velocity.y);
            return debugItem.getNextLine();
        }
    }

    /**
     * even with relative (set) this is actually not a warp, just a suggestion to the engine and some way down the
     * road the actual translation will occur
     */
    public static void warpPlayer(Vector3 position) {
        // Builds a pure translation, so any rotation the body had is replaced by identity.
        Matrix4 matrix4 = new Matrix4().setToTranslation(position);
        body.setWorldTransform(matrix4);
    }


    public static btDiscreteDynamicsWorld getCollisionWorld() {
        return collisionWorld;
    }


    /**
     * High damping while flying slows the body quickly once input stops; walking uses the same 0.1
     * as addCamera.
     */
    public static void toggleFlight() {
        flight = !flight;
        if (flight) {
            body.setDamping(0.9f, 0.9f);
        } else {
            body.setDamping(0.1f, 0.1f);
        }

    }


    public static void setPlayerInWater(boolean water) {
        playerInWater = water;
    }

    /**
     * Registers with the world so onInternalTick runs once per fixed substep, and currentWorldTick
     * grows by the substep length rather than the frame delta.
     */
    static class WorldInternalTickCallback extends InternalTickCallback {
        WorldInternalTickCallback(btDynamicsWorld dynamicsWorld) {
            super(dynamicsWorld, true);
        }

        @Override
        public void onInternalTick(btDynamicsWorld dynamicsWorld, float timeStep) {
            currentWorldTick = currentWorldTick + timeStep;
        }
    }

    /**
     * Builds a static body from the triangles of mesh at the given transform. A mesh already
     * registered is removed first, so each Mesh owns at most one body. When nonColliadable is true
     * the body goes in group 64, which the player's mask 6 excludes, so it takes part in ray tests
     * but does not block the player.
     */
    public static void addGroundMesh(Mesh mesh, Matrix4 transform, boolean nonColliadable, Integer userValue) {


        synchronized (Physics.syncObject) {
            if (Physics.meshes.containsKey(mesh)) {
                removeMesh(mesh);
            }


            modelBuilder.begin();
            // The mesh is wrapped as a triangle part under a random unique id; only the returned
            // part is used, to feed the triangle-mesh shape.
            MeshPart part = modelBuilder.part(UUID.randomUUID().toString(), mesh, GL20.GL_TRIANGLES, null);


            modelBuilder.end();
            Array<MeshPart> meshParts = new Array<>(MeshPart.class);
            meshParts.add(part);
            btBvhTriangleMeshShape collisionShape = new btBvhTriangleMeshShape(meshParts);
            collisionShape.setMargin(0.1f);
            Physics.shapes.add(collisionShape);
            btMotionState groundMotionState = new btDefaultMotionState();
            Physics.states.add(groundMotionState);
            groundMotionState.setWorldTransform(transform);
            // Mass 0 with zero inertia makes Bullet treat the body as static.
            btRigidBody.btRigidBodyConstructionInfo groundBodyConstructionInfo = new btRigidBody.btRigidBodyConstructionInfo(0, groundMotionState, collisionShape, new Vector3(0, 0, 0));
            constructions.add(groundBodyConstructionInfo);
            groundBodyConstructionInfo.setFriction(1.0f);
            groundBodyConstructionInfo.setRestitution(0.0f);
            btRigidBody groundRigidBody = new btRigidBody(groundBodyConstructionInfo);
            if (userValue != null) {
                groundRigidBody.setUserValue(userValue);
            }
            groundRigidBody.setCollisionFlags(btCollisionObject.CollisionFlags.CF_STATIC_OBJECT);

            // Group 2 matches the player's mask 6 and the ground mask 37 contains the player group
            // 32, so the pair passes Bullet's two-way filter test and the player collides with
            // this ground.
            if (!nonColliadable)
                collisionWorld.addRigidBody(groundRigidBody, 2, 37);
            else
                collisionWorld.addRigidBody(groundRigidBody, 64, 37);

            entities.add(groundRigidBody);
            Physics.meshes.put(mesh, new GroundMeshResources(groundRigidBody, collisionShape, groundMotionState, groundBodyConstructionInfo));


        }

    }


    /**
     * These helpers pass bodies and constraints straight to the world; the caller keeps ownership,
     * and only addConstraint also records the constraint in the constraints list.
     */
    public static void addRigidBody(btRigidBody body) {
        collisionWorld.addRigidBody(body);
    }

    public static void removeRigidBody(btRigidBody body) {
        collisionWorld.removeRigidBody(body);
    }

    public static void addCollisionObject(btRigidBody body, short collisionFilterGroup, short collisionFilterMask) {
        collisionWorld.addCollisionObject(body, collisionFilterGroup, collisionFilterMask);
    }

    public static void addConstraint(btTypedConstraint constraint, boolean disableCollisionsBetweenLinkedBodies) {
        constraints.add(constraint);
        collisionWorld.addConstraint(constraint, disableCollisionsBetweenLinkedBodies);
    }

    public static void addRigidBody(btRigidBody body, short collisionFilterGroup, short collisionFilterMask) {
        collisionWorld.addRigidBody(body, collisionFilterGroup, collisionFilterMask);
    }

    /**
     * Holds the four native objects created for one ground mesh so they can be removed from the
     * world and disposed together.
     */
    private static class GroundMeshResources {
        final btRigidBody rigidBody;
        final btBvhTriangleMeshShape collisionShape;
        final btMotionState motionState;
        final btRigidBody.btRigidBodyConstructionInfo constructionInfo;

        GroundMeshResources(btRigidBody rigidBody, btBvhTriangleMeshShape collisionShape, btMotionState motionState,
                            btRigidBody.btRigidBodyConstructionInfo constructionInfo) {
            this.rigidBody = rigidBody;
            this.collisionShape = collisionShape;
            this.motionState = motionState;
            this.constructionInfo = constructionInfo;
        }
    }

    /**
     * Does nothing for a mesh that was never added. Otherwise it takes the body out of the world
     * before disposing it, then releases the construction info, motion state and shape, skipping
     * any that are already disposed.
     */
    public static void removeMesh(Mesh mesh) {
        synchronized (Physics.syncObject) {
            GroundMeshResources resources = meshes.remove(mesh);
            if (resources == null) {
                return;
            }

            if (resources.rigidBody != null) {
                collisionWorld.removeRigidBody(resources.rigidBody);
                entities.removeValue(resources.rigidBody, true);
                if (!resources.rigidBody.isDisposed()) {
                    resources.rigidBody.dispose();
                }
            }

            if (resources.constructionInfo != null) {
                constructions.removeValue(resources.constructionInfo, true);
                if (!resources.constructionInfo.isDisposed()) {
                    resources.constructionInfo.dispose();
                }
            }

            if (resources.motionState != null) {
                states.removeValue(resources.motionState, true);
                if (!resources.motionState.isDisposed()) {
                    resources.motionState.dispose();
                }
            }

            if (resources.collisionShape != null) {
                shapes.removeValue(resources.collisionShape, true);
                if (!resources.collisionShape.isDisposed()) {
                    resources.collisionShape.dispose();
                }
            }

            // values().remove drops only the first chunk entry whose value equals the mesh.
            if (chunkMeshMap.containsValue(mesh)) {
                chunkMeshMap.values().remove(mesh);
            }
        }
    }



    public static float getCurrentWorldTick() {
        return currentWorldTick;
    }

    /**
     * Creates the player body as a capsule of radius 0.3 and cylinder height 0.8, so its ends lie
     * 0.7 above and below the centre, which starts at the camera position. Calling it again
     * replaces body and the ray callback without removing the old body from the world.
     */
    public static void addCamera(Camera camera, boolean usePhysicsForCamera) {
        Physics.camera = camera;
        Physics.usePhysicsForCamera = usePhysicsForCamera;
        Vector3 inertia = new Vector3();


        btCapsuleShape capsuleShape = new btCapsuleShape(0.3F, 0.8F);
        // Mass 1 here must match the mass given to the construction info below for the inertia to
        // be consistent.
        capsuleShape.calculateLocalInertia(1F, inertia);
        Matrix4 matrix4 = new Matrix4().setToTranslation(camera.position);
        MyMotionState motionState = new  MyMotionState(matrix4);
        //we take transformation from camera now, note that camera.position going to be collision
        //center as well as rotation center

        btRigidBody.btRigidBodyConstructionInfo info =
                (new btRigidBody.btRigidBodyConstructionInfo(1F , motionState, capsuleShape, inertia));

        body = new btRigidBody(info);
        body.setActivationState(Collision.DISABLE_DEACTIVATION); //dont ever want to deactivate this one, it is player
        body.setAngularFactor(Vector3.Y); //this will allow player body to only rotate in Y axis
        //so it does not mess with camera
        body.setDamping(0.1f,0.1f);
        body.setUserValue(Physics.PLAYER_BULLET_ID);

        // Ray callback that ignores the player body, reused by isOnGround and read by movePlayer
        // for the ground normal.
        Physics.closestNotMeRayResultCallback = new ClosestNotMeRayResultCallback(body);

        // Group 32 with mask 6 means the player collides only with bodies in groups 2 or 4 whose
        // own mask includes 32.
        Physics.collisionWorld.addRigidBody(body, 32, 6);

    }



    /**
     * Per frame: fixes gravity for the current mode, steps the world, applies fall damage on
     * landing, then places the camera at head height with a walking bob.
     */
    public static void update(float delta) {
        // Any gravity other than GRAVITY_STD, such as the zero set on slopes or the water values,
        // is put back only once chunks are loaded and the player is neither flying nor swimming.
        if(!body.getGravity().equals(GRAVITY_STD)) {
            if(!flight && !playerInWater && GameFactory.getInstance().getWorld().getChunkManager().isLoaded) {
                body.setGravity(GRAVITY_STD);
            }
        } else {
            // Entering flight is picked up here on the first frame gravity is still standard; it
            // switches gravity off and scales linear motion to 0.9.
            if(flight) {
                body.setLinearFactor(new Vector3(0.9f,0.9f,0.9f));
                body.setGravity(GRAVITY_FLY);
            }
        }
        synchronized (Physics.syncObject) {
                // Up to 10 fixed substeps of 1/120 s, so frames longer than about 0.083 s simulate
                // less time than actually passed.
                Physics.collisionWorld.stepSimulation(delta, 10, 1.f / 120.f);
        }


        GameCharacter character = MainClass.getCurrnetInstance().getCharacter();
        if(character != null) {
            // A landing is a step where the previous vertical speed was below -10 and the new one
            // is zero or upward; falling at -12 and then stopping calls onFallDamage(-12).
            if(Physics.lastVelocityY < -10f && body.getLinearVelocity().y >= 0f) {
                character.onFallDamage(Physics.lastVelocityY);
            }
        }

        Physics.lastVelocityY = body.getLinearVelocity().y;


        Physics.numberOfTicks++;

        if (Physics.camera != null) {
            if (Physics.usePhysicsForCamera) {
                body.getWorldTransform().getTranslation(tmp); //gets player standing point


                double headY = 0d;

                // Distance from the last frame's position; the bob is applied only when the body
                // moved more than 0.01 while walking.
                float mov = tmp.dst(Physics.previousPosition);
                if(!flight && !playerInWater && (mov > 0.01f || mov < -0.01f)) {
                    // The sine argument reaches 2π after 28 ticks, so the head moves ±0.05 units
                    // over a 28-update cycle.
                    headY = (0.05d * MathUtils.sin((float) ((Physics.numberOfTicks * 0.5) * MathUtils.PI / 7f)));
                }

                // Eye height is the capsule centre plus 0.7, which is the top of the capsule, plus
                // the bob.
                tmp2.set(tmp.x, (float) (tmp.y + headY + 0.7f), tmp.z);


                Physics.camera.position.set(tmp2); //sets camera position to physics body position with some offset for good head level
                Physics.previousPosition.set(tmp);
            }
        }

    }

    /**
     * Casts from the centre of the screen, for example to find what the crosshair points at.
     */
    public static boolean rayPick(Vector3 outHitPoint, Vector3 outNormal, Vector3 outDirection) {
        return rayPick(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, outHitPoint, outNormal, outDirection);
    }

    /**
     * Returns true and fills the hit point and normal for the closest body within 8 units along
     * the camera's pick ray through screen point x, y; outDirection is always filled, even on a
     * miss.
     */
    public static boolean rayPick(float x, float y, Vector3 outHitPoint, Vector3 outNormal, Vector3 outDirection) {

        ClosestRayResultCallback rayResultCallback = new ClosestRayResultCallback(Vector3.Zero, Vector3.Z);

        //Get the ray from cam
        Ray pickRay = Physics.camera.getPickRay(x, y);

        Vector3 rayFrom = new Vector3();
        Vector3 rayTo = new Vector3();


        //set max distance from camera
        outDirection.set(pickRay.direction);
        rayFrom.set(pickRay.origin);
        rayTo.set((pickRay.direction.scl(8f).add(rayFrom)));


        rayResultCallback.setCollisionObject(null);
        rayResultCallback.setClosestHitFraction(1f);
        // Using the player group 32 lets the ray hit any body whose mask includes 32, which covers
        // both kinds of ground mesh added here.
        rayResultCallback.setCollisionFilterGroup(32);
        rayResultCallback.setRayFromWorld(rayFrom);
        rayResultCallback.setRayToWorld(rayTo);

        Physics.collisionWorld.rayTest(rayFrom, rayTo, rayResultCallback);

        if (rayResultCallback.hasHit()) {
            rayResultCallback.getHitPointWorld(outHitPoint);
            rayResultCallback.getHitNormalWorld(outNormal);
            return true;
        }

        return false;

    }

    /**
     * True when a ray from the player body's centre straight down by 1 unit hits something other
     * than the player. With the capsule reaching 0.7 below the centre, this reaches 0.3 below its
     * bottom.
     */
    private static boolean isOnGround() {

        // The shared callback keeps its result between calls, so the hit fraction and hit object
        // are cleared before each test.
        Physics.closestNotMeRayResultCallback.setClosestHitFraction(1);

        Physics.closestNotMeRayResultCallback.setCollisionObject(null);


        Vector3 from = new Vector3();
        body.getWorldTransform().getTranslation(from);
        Vector3 to = new Vector3().set(from).sub(0, 1f, 0);


        Physics.collisionWorld.rayTest(from, to, Physics.closestNotMeRayResultCallback);


        if (Physics.closestNotMeRayResultCallback.hasHit()) {
            return true;
        } else
            return false;
    }

}
