/*
 * Drives one in-world creature: its rendered model, its Bullet physics bodies, an AI brain with a
 * state machine and behavior trees, combat and quests. Model-based creatures get a single static
 * rigid body built from their nodes. Procedurally generated ones get a multi-part body built later
 * on the GL thread, and they walk by moving point constraints on their feet. Each frame
 * update(delta) syncs transforms, runs the dying countdown, rebuilds the nearby-target map every
 * five seconds and steps the state machine. It then applies gravity, animation and head tracking
 * before rebuilding the transform. Damage flows from processAttack through doDamage into
 * takeDamage, which starts a three-second dying phase that ends in die() tearing down physics and
 * removing the creature from every registry.
 */
package cz.lantemex.otherkosmos.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.btree.BehaviorTree;
import com.badlogic.gdx.ai.btree.leaf.Wait;
import com.badlogic.gdx.ai.btree.utils.BehaviorTreeParser;
import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.StateMachine;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.GridPoint3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.collision.Collision;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.dynamics.btConstraintSetting;
import com.badlogic.gdx.physics.bullet.dynamics.btPoint2PointConstraint;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StreamUtils;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.Global;
import cz.lantemex.otherkosmos.ai.Brain;
import cz.lantemex.otherkosmos.ai.BrainFactory;
import cz.lantemex.otherkosmos.ai.Enumerations;
import cz.lantemex.otherkosmos.ai.ITarget;
import cz.lantemex.otherkosmos.ai.brain.modules.FightOrFleeResolveData;
import cz.lantemex.otherkosmos.ai.brain.modules.QuestsOfferResolveData;
import cz.lantemex.otherkosmos.ai.brain.modules.WalkingResolveData;
import cz.lantemex.otherkosmos.ai.fsm.CreatureState;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.controls.AnimationType;
import cz.lantemex.otherkosmos.dal.models.CreatureModel;
import cz.lantemex.otherkosmos.dal.models.QuestModel;
import cz.lantemex.otherkosmos.dal.models.SpeciesModel;
import cz.lantemex.otherkosmos.dal.models.StatSetModel;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.HoldableItem;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.CreatureSpawnCandidate;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.map.generators.CreatureBodyGenerator;
import cz.lantemex.otherkosmos.map.generators.ICreatureDefinition;
import cz.lantemex.otherkosmos.map.generators.ModelGenerator;
import cz.lantemex.otherkosmos.physics.creaturebody.CreatureBodyPart;
import cz.lantemex.otherkosmos.terrain.BlockPos;
import cz.lantemex.otherkosmos.utils.ExperienceHelper;
import cz.lantemex.otherkosmos.utils.ModelNodeController;
import cz.lantemex.otherkosmos.utils.Utils;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import weka.core.DenseInstance;
import weka.core.Instance;

/**
 * Extends ActorBehaviour for its model nodes, translation, rotation and transform, and implements
 * ITarget so creatures and the player can be targeted, damaged and given quests through one
 * interface.
 */
public class Creature extends ActorBehaviour implements ITarget, Cloneable {
    private static final Logger logger = Logger.getLogger(Creature.class.getName());
    /**
     * Horizontal distance at which moveToTarget stops walking and plays the attack animation, and
     * beyond which processAttack resets its attack timer instead of counting toward a hit.
     */
    private final float minHorDis = 3F;
    private final float minVerDis = 2F;
    /**
     * Created only for creatures that get a collision body and are not procedurally generated, so
     * it can be null; setAnimation checks for null before using it.
     */
    private AnimationController controller;
    /**
     * Static rigid body (mass 0) built from the model nodes, or a kinematic one when a creature
     * definition is set. It stays null for procedurally generated creatures, and die() nulls it
     * after removing it from the physics world.
     */
    private btRigidBody body;
    private ITarget target;
    /**
     * Cache of the last probed cell and block under the creature; getBlockUnderCreature returns
     * the cached block without asking the world while the probe stays in the same grid cell.
     */
    private BlockPos underBlock;
    /**
     * Same cell cache as underBlock, but for the upper probe read by isUnderEarth.
     */
    private BlockPos upperBlock;
    private boolean aggressive;
    private Vector3 position;
    /**
     * Wander direction on the X/Z grid; randomMove walks opposite to it and chooseDirection
     * replaces it.
     */
    private GridPoint2 direction;
    /**
     * Wander budget compared against actDistance, which randomMove grows by frame delta, so it
     * acts as seconds of walking before a new direction is picked. Example: a value of 12 keeps
     * one heading for about 12 seconds of accumulated delta.
     */
    private int distanceMove = 10;
    private float actDistance = 0;
    /**
     * Last frame delta passed to update; processAttack accumulates it toward the next hit.
     */
    private float delta = 0;
    /**
     * Random identity used by equals, isTargetUnknown, offerQuestsToCreature and the set of
     * attackers whose DPS was already learned.
     */
    public UUID creatureID = UUID.randomUUID();

    /**
     * Seconds between hits, and also the divisor doDamage applies to DPS. Example: DPS 60 deals 20
     * per hit, once every 3 seconds.
     */
    private float attackDelay_s = 3F;
    private float nextAttackTime_s = 0F;
    /**
     * Seconds since the last processStep call; once above 0.5 the foot constraints are disabled
     * and bodyLocked blocks repeating that until the next step.
     */
    private float feetConstraintsResetTime = 0F;
    private boolean bodyLocked = false;

    /**
     * Set by takeDamage when health reaches zero; while true, update only advances the death
     * animation and dyingTime_s until die() runs after dyingDuration_s.
     */
    private boolean dying = false;
    private boolean isDead = false;
    private float dyingTime_s = 0F;
    private final float dyingDuration_s = 3F;
    private ITarget killer = null;

    /**
     * Set only by the dummy-based constructors and clone; getQuestsOffer, processStep and
     * takeDamage call into it.
     */
    public Brain brain;
    /**
     * Every constructor creates this machine in CreatureState.DEFAULT; update steps it once per
     * frame.
     */
    public StateMachine<Creature, CreatureState> stateMachine;

    // Behavior Trees
    private BehaviorTree<Creature> defaultBehaviorTree = new BehaviorTree<>(new Wait());
    private BehaviorTree<Creature> combatBehaviorTree = new BehaviorTree<>(new Wait());

    public CreatureType creatureType;
    private String creatureDefinitionTypeId = null;  // ID typu definice tvora
    /**
     * When set, the body is kinematic and receives the transform after the frame update. Ground
     * probes use the definition's offsets, updateTransform adds its model rotation offsets, and
     * its animation map renames animations.
     */
    private ICreatureDefinition creatureDefinition = null;  // Definice tvora
    
    /**
     * Empty immutable lists until createRigidBody fills fresh ArrayLists, so code that iterates
     * them before the body exists just sees no parts.
     */
    private List<CreatureBodyPart> bodyParts = Collections.emptyList();
    private List<btRigidBody> upperLegs = Collections.emptyList();
    private List<btRigidBody> feet = Collections.emptyList();
    /**
     * One point constraint per foot, in the same order as feet, so processStep can address a
     * foot's constraint by the foot's index.
     */
    private Array<btPoint2PointConstraint> feetConstraints = new Array<btPoint2PointConstraint>();
    private boolean feetLocked = false;
    private btRigidBody head;
    
    /**
     * Root body returned by the body generator; when present, getHeadPosition and therefore every
     * position getter read its motion state instead of translation.
     */
    private btRigidBody centerBody = null;
    private SpeciesModel species = null;
    private CreatureModel creatureModel = null;
    private String skin = null;

    /**
     * Targets within 10 units mapped to their horizontal distance at the last rebuild; it is
     * cleared and refilled every updateCreaturesNearbyCreaturesInterval seconds, so distances can
     * be up to that old.
     */
    private Map<ITarget, Double> nearbyTargets = new HashMap<>();
    private ITarget interactWith = null;
    /**
     * Other targets that announced they are fighting this creature; enterFight keeps entries
     * unique.
     */
    private List<ITarget> fightingWith = new ArrayList<>();

    private StatSetModel statSet = null;
    /**
     * Fallback stats assigned by the non-procedural constructors; statSet then points at this very
     * object, so setHealth changes it in place.
     */
    private final StatSetModel defaultStatSet = new StatSetModel(100, 20.0, 3.0, 10.0, 20.0);

    /**
     * Seconds between rebuilds of nearbyTargets in update.
     */
    public static final float updateCreaturesNearbyCreaturesInterval = 5F;
    private float updateNearbyCreaturesTime = 0F;

    // Flag indicating whether the creature is currently transitioning into combat
    private boolean enteringCombat = false;

    /**
     * Cleared at the start of every update; moveToTarget sets it when in attack range so
     * applyGravity is skipped for that frame.
     */
    public boolean disableGravity = false;
    public float gravityConstant = 0.01F;
    
    private ArrayList<QuestModel> acceptedQuests = new ArrayList<>();
    private ArrayList<QuestModel> questsForPlayer = new ArrayList<>();
    /**
     * Creatures whose DPS has already produced a fight-or-flee training instance, so each attacker
     * is learned from only once.
     */
    private ArrayList<UUID> idsOfCreaturesWithAlreadyKnownDPS = new ArrayList<>();
    /**
     * Per-creature random DPS adjustment in percent, drawn once at construction and applied by
     * getDPS.
     */
    private float additionalDPSPercent = Utils.randomRange(-5F, 5F);

    /**
     * Becomes true only at the end of createRigidBody; processStep and createRigidBodyNow check it
     * before touching the procedural body.
     */
    private boolean bodyCreated = false;
    /**
     * Latched once the chunk under the creature reports ready; until then applyGravity does
     * nothing, so creatures do not fall through terrain that is not loaded.
     */
    private boolean groundReady = false;

    /**
     * Head-tracking point, stored by reference; applyHeadTracking only runs while both this and
     * headNodeName are non-null.
     */
    private Vector3 headLookTarget = null;
    private String headNodeName = null;
    private float headTrackSmoothing = 0.15f;
    /**
     * Running clock passed to the definition's body animations; it only advances when a creature
     * definition is set.
     */
    private float animationTime = 0f;

    /**
     * Reused by updateTransform each frame instead of allocating a new quaternion.
     */
    private final Quaternion modelRotationQuaternion = new Quaternion();

    /**
     * Procedurally generated creatures are built over the STONE asset model, because their visible
     * parts come from body parts created in createRigidBody. All other types load the model their
     * CreatureType picks for the given creature and species.
     */
    public Creature(CreatureType type, boolean collisionObject, Vector3 position, SpeciesModel species, CreatureModel creature) {
        super(type == CreatureType.PROCEDURAL_GENERATED ? Assets.Models.STONE.get() : type.getModel(creature, species));
        this.creatureType = type;

        if (collisionObject) {
            // Pro PROCEDURAL_GENERATED tvory nevytváříme hlavní tělo (bude vytvořeno v createRigidBody)
            if (type != CreatureType.PROCEDURAL_GENERATED) {
                this.controller = new AnimationController(this);
                // Builds a static collision shape from the model's node meshes; with mass 0 Bullet
                // treats the body as static.
                btCollisionShape groundShape = Bullet.obtainStaticNodeShape(this.nodes);
                MyMotionState motionState = new MyMotionState(this.transform);
                body = new btRigidBody(0f, motionState, groundShape);
                body.setMotionState(motionState);
                this.creatureModel = creature;
                // Quest givers get both indicator nodes, become the giver of each of their quests,
                // and start with all of them in questsForPlayer.
                if (offersQuests()) {
                    addQuestIndicator();
                    addActiveQuestIndicator();
                    for(QuestModel quest : creatureModel.getQuests()){
                        quest.setQuestGiver(this);
                    }
                    questsForPlayer.addAll(creatureModel.getQuests());
                }
                statSet = defaultStatSet;
            } else {
                // Species and position must be stored before the runnable is posted, because
                // createRigidBody reads them later on the GL thread.
                this.species = species;
                this.position = position;
                this.statSet = species.getStatSet();
                // Dynamicky vygeneruj rigid body v GL vlákně
                Gdx.app.postRunnable(this::createRigidBody);
            }
            // Placeholder cells for the block caches; a probe only reuses the cache when its grid
            // cell equals the stored position.
            this.underBlock = new BlockPos(-100, -100, -100, BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class));
            this.upperBlock = new BlockPos(-100, -100, -100, BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class));
            this.aggressive = type.isAggressive();
            this.position = position;
            direction = new GridPoint2(0, 0);
            // Gives the creature an initial wander heading and budget.
            chooseDirection();
        }

        // Runs even without a collision object, so every creature has a state machine.
        stateMachine = new DefaultStateMachine<>(this, CreatureState.DEFAULT);
    }

    /**
     * Walks only the top-level nodes and their parts, skipping null parts and materials. It adds
     * an emissive attribute where none exists, otherwise it recolors the existing one in place, so
     * repeated calls never stack attributes.
     */
    protected void applyColorEmissive(Color color) {
        for (int i = 0; i < nodes.size; i++) {
            Node node = nodes.get(i);
            if (node.parts == null) continue;
            for (int j = 0; j < node.parts.size; j++) {
                NodePart part = node.parts.get(j);
                if (part.material == null) continue;
                ColorAttribute emissive = (ColorAttribute) part.material.get(ColorAttribute.Emissive);
                if (emissive == null) {
                    part.material.set(ColorAttribute.createEmissive(color));
                } else {
                    emissive.color.set(color);
                }
            }
        }
    }

    /**
     * Removes the emissive attribute from every material on the top-level nodes, undoing
     * applyColorEmissive.
     */
    protected void clearColorEmissive() {
        for (int i = 0; i < nodes.size; i++) {
            Node node = nodes.get(i);
            if (node.parts == null) continue;
            for (int j = 0; j < node.parts.size; j++) {
                NodePart part = node.parts.get(j);
                if (part.material == null) continue;
                part.material.remove(ColorAttribute.Emissive);
            }
        }
    }

    /**
     * The generator fills bodyParts, feet and upperLegs and returns the root body. The head is the
     * first part whose model coordinates X and Y are both 0; if no part matches, Optional.get
     * throws NoSuchElementException and bodyCreated stays false.
     */
    private void createRigidBody(){
        this.bodyParts = new ArrayList<>();
        this.feet = new ArrayList<>();
        this.upperLegs = new ArrayList<>();
        
        this.centerBody = CreatureBodyGenerator.getInstance().loadSpeciesBody(
                this.position.x,
                this.position.y,
                this.position.z,
                this.bodyParts,
                this.feet,
                this.upperLegs,
                species);
        
        this.head = this.bodyParts.stream()
                .filter(p -> p.bodyPartModel.getX() == 0 && p.bodyPartModel.getY() == 0)
                .findFirst().get().body;
        
        this.bodyCreated = true;
    }
    
    /**
     * Builds the procedural body synchronously on the calling thread; the bodyCreated guard stops
     * a second build through this method.
     */
    public void createRigidBodyNow() {
        if (this.creatureType == CreatureType.PROCEDURAL_GENERATED && !this.bodyCreated) {
            this.createRigidBody();
        }
    }

    /**
     * Used for model-driven creatures that have no creature definition.
     */
    private Creature(CreatureType type, boolean collisionObject, Vector3 position, Model model) {
        this(type, collisionObject, position, model, null);
    }

    /**
     * Builds a model-based creature, optionally driven by a creature definition;
     * createFromDefinition calls it.
     */
    private Creature(CreatureType type, boolean collisionObject, Vector3 position, Model model, ICreatureDefinition definition) {
        super(model);
        this.creatureType = type;
        this.skin = null;
        this.creatureDefinition = definition;

        if (collisionObject) {
            this.controller = new AnimationController(this);
            btCollisionShape groundShape = Bullet.obtainStaticNodeShape(this.nodes);
            MyMotionState motionState = new MyMotionState(this.transform);
            body = new btRigidBody(0f, motionState, groundShape);
            body.setMotionState(motionState);
            
            // Pokud má tvor definici, nastavíme collision flags pro kinematické objekty
            if (definition != null) {
                // Kinematic plus no deactivation makes Bullet keep reading the transform that
                // update pushes after each frame, instead of simulating or sleeping the body.
                body.setCollisionFlags(body.getCollisionFlags() | btCollisionObject.CollisionFlags.CF_KINEMATIC_OBJECT);
                body.setActivationState(Collision.DISABLE_DEACTIVATION);
            }
            
            this.underBlock = new BlockPos(-100, -100, -100, BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class));
            this.upperBlock = new BlockPos(-100, -100, -100, BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class));
            this.aggressive = type.isAggressive();
            this.position = position;
            direction = new GridPoint2(0, 0);
            statSet = defaultStatSet;
            chooseDirection();
        }

        // Always passes ROBOT, so the walk animation is requested whatever type this creature has.
        init(position, CreatureType.ROBOT);

        stateMachine = new DefaultStateMachine<>(this, CreatureState.DEFAULT);
    }

    /**
     * Skin-based creature. Its position field starts at the origin, and the real location only
     * arrives through init's setTranslation in the dummy constructor.
     */
    public Creature(CreatureType type, boolean collisionObject, Vector3 position, String skin) {
        super(type.getModel(skin));
        this.creatureType = type;
        this.skin = skin;

        if (collisionObject) {
            this.controller = new AnimationController(this);
            btCollisionShape groundShape = Bullet.obtainStaticNodeShape(this.nodes);
            MyMotionState motionState = new MyMotionState(this.transform);
            body = new btRigidBody(0f, motionState, groundShape);
            body.setMotionState(motionState);
            this.underBlock = new BlockPos(-100, -100, -100, BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class));
            this.upperBlock = new BlockPos(-100, -100, -100, BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class));
            this.aggressive = type.isAggressive();
            this.position = new Vector3();
            direction = new GridPoint2(0, 0);
            statSet = defaultStatSet;
            chooseDirection();
        }

        stateMachine = new DefaultStateMachine<>(this, CreatureState.DEFAULT);
    }

    /**
     * Places the creature 4 units above the dummy's Y, then attaches a brain and the parsed
     * behavior trees; brain must exist before any quest offer or fight-or-flee learning.
     */
    public Creature(CreatureDummy dummy, SpeciesModel species, CreatureModel creature) {
        this(dummy.getType(), true, new Vector3(dummy.getX(), dummy.getY(), dummy.getZ()), species, creature);
        init(new Vector3(dummy.getX(), dummy.getY() + 4, dummy.getZ()), dummy.getType());

        brain = BrainFactory.getBrain(dummy.getType(), this);
        createBehaviorTrees();
    }

    /**
     * Skin-based counterpart of the dummy constructor, with the same 4-unit lift, brain and
     * behavior trees.
     */
    public Creature(CreatureDummy dummy, String skin) {
        this(dummy.getType(), true, new Vector3(dummy.getX(), dummy.getY(), dummy.getZ()), skin);
        init(new Vector3(dummy.getX(), dummy.getY() + 4, dummy.getZ()), dummy.getType());

        brain = BrainFactory.getBrain(dummy.getType(), this);
        createBehaviorTrees();
    }

    public Creature(CreatureDummy dummy, SpeciesModel species) {
        this(dummy, species, null);
    }

    public Creature(CreatureDummy dummy, CreatureModel creature) {
        this(dummy, null, creature);
    }

    public Creature(CreatureDummy dummy) {
        this(dummy, null, null);
    }

    /**
     * Rebuilds the transform and bounding box before moving the creature. A loop count of -1 keeps
     * the walk animation repeating until another animation replaces it.
     */
    public void init(Vector3 translation, CreatureType type) {
        updateTransform();
        recalculateBoundingBox();
        setTranslation(translation.x, translation.y, translation.z);
        if (CreatureType.PROCEDURAL_GENERATED != type) {
            setAnimation(AnimationType.WALK, -1, null);
        }
    }

    /**
     * Requires a non-null target; it faces the target's head position.
     */
    public void face() {
        face(this.target.getHeadPosition());
    }

    /**
     * atan2 of the X and Z differences gives a yaw where 0 faces +Z, wrapped into 0..360. Example:
     * a target 1 unit along +X and 0 along Z gives 90 degrees. The target's integer coordinates
     * are used.
     */
    public void face(Position targetPosition) {
        float angle = (float) Math.toDegrees(Math.atan2(targetPosition.getIntX() - this.translation.x, targetPosition.getIntZ() - this.translation.z));
        if (angle < 0) angle += 360;
        this.setRotationY(angle);
    }

    /**
     * Turns 1% of the shortest signed angle per call. Example: current 350, target 10 gives a
     * difference of -340, wrapped to +20, so the new yaw is 350.2.
     */
    public void smoothFaceTarget() {
        if (this.target == null) return;
        Position targetPos = this.target.getFeetPosition();
        float targetAngle = (float) Math.toDegrees(Math.atan2(targetPos.getIntX() - this.translation.x, targetPos.getIntZ() - this.translation.z));
        if (targetAngle < 0) targetAngle += 360;
        float currentAngle = this.rotation.y;
        float angleDiff = targetAngle - currentAngle;
        while(angleDiff > 180f) angleDiff -= 360f;
        while(angleDiff < -180f) angleDiff += 360f;
        float rotationSpeed = 0.01f;
        float newAngle = currentAngle + (angleDiff * rotationSpeed);
        this.setRotationY(newAngle);
    }

    /**
     * Same yaw as face() plus 180 degrees, so the creature looks directly away from the target's
     * head.
     */
    public void turnAway() {
        float angle = (float) Math.toDegrees(Math.atan2(target.getHeadPosition().getIntX() - this.translation.x, target.getHeadPosition().getIntZ() - this.translation.z))+180;
        if (angle < 0) angle += 360;
        this.setRotationY(angle);
    }

    /**
     * Reduced update used by simulate: pushes the transform to the body, applies gravity unless
     * disabled, and rebuilds the transform.
     */
    private void updateForSimulation(float delta){
        if(this.body != null)
            this.body.setWorldTransform(this.transform);
        if(!disableGravity)
            this.applyGravity();
        this.updateTransform();
    }

    public void update(float delta) {
        update(delta, false);
    }

    /**
     * When no definition is set the body follows the transform first; when one is set it is
     * updated after updateTransform at the end, so a kinematic body reflects this frame's
     * movement.
     */
    public void update(float delta, boolean processStep) {
        this.disableGravity = false;
        this.delta = delta;
        if(this.body != null && creatureDefinition == null)
            this.body.setWorldTransform(this.transform);

        // Pro PROCEDURAL_GENERATED tvory aktualizuj transformace částí těla
        if (creatureType == CreatureType.PROCEDURAL_GENERATED && bodyParts != null) {
            // Copies each procedural part's physics transform into its model instance so the
            // rendered parts follow the simulation.
            for (CreatureBodyPart bodyPart : bodyParts) {
                if (bodyPart != null && bodyPart.body != null && bodyPart.modelInstance != null) {
                    bodyPart.body.getWorldTransform(bodyPart.modelInstance.transform);
                }
            }
        }

        // A dying creature skips AI, gravity and movement; it only plays its animation until
        // dyingDuration_s passes, and die() runs once.
        if (this.dying) {
            this.dyingTime_s += delta;
            this.animate(delta);
            if (this.dyingTime_s > this.dyingDuration_s && !this.isDead) {
                this.die();
            }
            return;
        }
        
        this.updateNearbyCreaturesTime += delta;
        boolean updateNearbyCreatures = this.updateNearbyCreaturesTime > Creature.updateCreaturesNearbyCreaturesInterval;
        if(updateNearbyCreatures){
            // The modulo keeps the overshoot so rebuilds stay on a steady cadence. Example: 5.02
            // becomes 0.02.
            this.updateNearbyCreaturesTime %= Creature.updateCreaturesNearbyCreaturesInterval;
        }
        if(updateNearbyCreatures){
            // Rebuilt from world actors, ModelGenerator creatures and the player;
            // putToNearbyTargets filters each one for health, eligibility and distance.
            this.nearbyTargets.clear();
            for (ActorBehaviour actor : ((World)GameFactory.getInstance().getWorld()).getActors()) {
                if (actor instanceof Creature) {
                    this.putToNearbyTargets((Creature) actor);
                }
            }
            for (Creature creature : ModelGenerator.getCreatures()){
                this.putToNearbyTargets(creature);
            }
            this.putToNearbyTargets(GameFactory.getInstance().getWorld().getPlayer());
        }
        if(this.feetLocked && creatureType == CreatureType.PROCEDURAL_GENERATED){
            this.feetConstraintsResetTime += delta;
            // Disables the foot constraints half a second after the last step, once; processStep
            // clears bodyLocked when it re-enables them.
            if(this.feetConstraintsResetTime > 0.5F && !this.bodyLocked){
                this.resetFeetConstraints();
                this.bodyLocked = true;
            }
        }
        // Steps happen only when the caller asks for them.
        if(processStep && creatureType == CreatureType.PROCEDURAL_GENERATED)
            this.processStep();
        this.stateMachine.update();
        
        // Gravity runs after the state machine so movement set this frame can suppress it through
        // disableGravity.
        if(!disableGravity) this.applyGravity();
        this.animate(delta);
        this.applyHeadTracking();
        this.applyBodyAnimations(delta);
        
        this.updateTransform();
        if(this.body != null && creatureDefinition != null)
            this.body.setWorldTransform(this.transform);
    }

    /**
     * Returns true when the target may become a hostile target. For creatures: not itself, not
     * fighter against fighter, neither side a quest giver, and not the same species id. The player
     * qualifies unless this is a quest giver; any other target never does.
     */
    public boolean isTargetUnknown(ITarget target){
        if(target instanceof Creature){
            Creature creature = (Creature) target;
            return creature.creatureID != this.creatureID &&
                    !(creature.creatureType == CreatureType.FIGHTER && this.creatureType == CreatureType.FIGHTER) &&
                    creature.creatureType != CreatureType.QUEST_GIVER && this.creatureType != CreatureType.QUEST_GIVER &&
                    !(creature.species != null && this.species != null && creature.species.getId() == this.species.getId());
        }
        else if(target == GameFactory.getInstance().getWorld().getPlayer()) {
            return !(this.creatureType == CreatureType.QUEST_GIVER);
        }
        return false;
    }

    /**
     * Only living, eligible targets within 10 units of horizontal distance are stored, with that
     * distance as the value.
     */
    public void putToNearbyTargets(ITarget target){
        if(target.getHealth() > 0 && this.isTargetUnknown(target)){
            double distance = calcDistance(target);
            if(distance <= 10D) this.nearbyTargets.put(target, distance);
        }
    }

    /**
     * Procedural creatures do not wander. Others step 0.005 units per call against direction and
     * face that way. Example: direction (1,0) lowers X by 0.005, and atan2(-1,-0) = -90 gives yaw
     * 270.
     */
    public void randomMove(float delta) {
        if (creatureType == CreatureType.PROCEDURAL_GENERATED) {
            return;
        }
        actDistance += delta;
        if (actDistance > distanceMove) {
            chooseDirection();
            actDistance = 0;
        }
        Vector3 loc = new Vector3(2 * direction.x, 0, 2 * direction.y);
        loc.nor();
        loc.scl(0.005f);
        this.translation.sub(loc);
        float angle = (float) Math.toDegrees(Math.atan2(-direction.x, -direction.y));
        if (angle < 0) angle += 360;
        this.setRotationY(angle);
        this.setAnimation(AnimationType.WALK, -1, null);
    }

    /**
     * Picks a heading from Utils.getDirection for a random index from randomRange(0, 3), and a new
     * wander budget from randomRange(5, 20).
     */
    private void chooseDirection() {
        this.direction = Utils.getDirection(Utils.randomRange(0, 3));
        distanceMove = Utils.randomRange(5, 20);
    }

    /**
     * Probes below translation by the definition offset, by 0 for ROBOT, or by 2.6 otherwise. X
     * and Z are floored and Y is truncated. Example: (3.7, 10.0, -1.2) probes cell (3, 7, -2).
     * Only non-null blocks are cached; a miss returns AirBlock.
     */
    private IBlock getBlockUnderCreature() {
        Vector3 tmp;
        if (creatureDefinition != null) {
            float offset = creatureDefinition.getGroundDetectionOffset();
            tmp = new Vector3(this.translation.x, this.translation.y - offset, this.translation.z);
        } else if (creatureType == CreatureType.ROBOT) {
            tmp = new Vector3(this.translation.x, this.translation.y, this.translation.z);
        } else {
            tmp = new Vector3(this.translation.x, this.translation.y - 2.6f, this.translation.z);
        }

        int x = (int) Math.floor(tmp.x);
        int y = (int) tmp.y;
        int z = (int) Math.floor(tmp.z);
        GridPoint3 position = new GridPoint3(x, y, z);
        
        if (underBlock.getPos().equals(position)) return underBlock.getId();
        
        IWorld world = GameFactory.getInstance().getWorld();
        IBlock block = null;
        WorldBlockProvider blockProvider = world.getBlockAtWorldPosition(new Position(tmp.x, tmp.y, tmp.z));
        if (blockProvider != null) {
            block = blockProvider.getBlock();
        }

        if (block != null) {
            this.underBlock = new BlockPos(position, block);
            return block;
        }
        return BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
    }

    /**
     * Probes below translation by the definition's upper offset, by 1 for ROBOT, or by 2.4
     * otherwise, using the same cell rounding as the lower probe. Unlike that probe, it caches a
     * null result too.
     */
    private IBlock getBlockUpperCreature() {
        Vector3 tmp;
        if (creatureDefinition != null) {
            float offset = creatureDefinition.getUpperCollisionOffset();
            tmp = new Vector3(this.translation.x, this.translation.y - offset, this.translation.z);
        } else if (creatureType == CreatureType.ROBOT) {
            tmp = new Vector3(this.translation.x, this.translation.y - 1, this.translation.z);
        } else {
            tmp = new Vector3(this.translation.x, this.translation.y - 2.4f, this.translation.z);
        }

        int x = (int) Math.floor(tmp.x);
        int y = (int) tmp.y;
        int z = (int) Math.floor(tmp.z);
        GridPoint3 position = new GridPoint3(x, y, z);
        
        if (upperBlock.getPos().equals(position)) return upperBlock.getId();
        
        IWorld world = GameFactory.getInstance().getWorld();
        IBlock block = world.getBlockAtWorldPosition(x, y, z);
        upperBlock = new BlockPos(position, block == null ? null : block);
        
        return upperBlock.getId();
    }

    /**
     * True only when the lower probe's block collides with players.
     */
    protected boolean isOnEarth() {
        IBlock blockUnderCreature = getBlockUnderCreature();
        IBlock blockById = blockUnderCreature;
        if (blockById == null) return false;
        if (blockById.isPlayerCollide()) return true;
        return false;
    }

    /**
     * Checks the block containing a point just under the feet and accepts only feet within 0.05 of
     * that block's top. Example: feet at 5.97 test block 5, whose top 6 is 0.03 away, so true;
     * feet at 6.02 test block 6, whose top 7 is too far, so false.
     */
    protected boolean isOnEarthAnother() {
        float feetY = this.translation.y;
        int blockY = (int) Math.floor(feetY - 0.001f);
        WorldBlockProvider blockProvider = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(
            new Position(this.translation.x, blockY, this.translation.z));
        if (blockProvider == null) return false;
        IBlock block = blockProvider.getBlock();
        if (block != null && block.isPlayerCollide()) {
            return Math.abs(feetY - (blockY + 1.0f)) < 0.05f;
        }
        return false;
    }

    /**
     * True only when the upper probe's block collides with players; applyGravity then pushes the
     * creature up.
     */
    private boolean isUnderEarth() {
        IBlock blockUpperCreature = getBlockUpperCreature();
        IBlock blockById = blockUpperCreature;
        if (blockById == null) return false;
        if (blockById.isPlayerCollide()) return true;
        return false;
    }

    private boolean wasFalling = false;

    /**
     * Moves the creature by a fixed 0.01 units per call, independent of delta. It moves down while
     * the lower probe is not solid, otherwise up while the upper probe is inside a solid block.
     */
    private void applyGravity() {
        if (!groundReady) {
            Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtWorldPosition(this.translation.x, this.translation.z);
            if (chunk == null || !chunk.isReady()) {
                return;
            }
            groundReady = true;
        }
        
        if (!isOnEarth()) {
            // (0,2,0) normalizes to (0,1,0), scaled to 0.01 and subtracted, so Y drops by 0.01.
            Vector3 loc = new Vector3(0, 2F, 0);
            loc.nor();
            loc.scl(0.01f);
            this.translation.sub(loc);
        }
        else if(isUnderEarth()){
            Vector3 loc = new Vector3(0, -2F, 0);
            loc.nor();
            loc.scl(0.01f);
            this.translation.sub(loc);
        }
    }

    /**
     * Puts the feet on top of the cell holding a point just under them. Example: Y 5.98 becomes
     * 6.0, while exactly 6.0 stays 6.0 because of the 0.001 bias.
     */
    protected void snapToGround() {
        int blockY = (int) Math.floor(this.translation.y - 0.001f);
        this.translation.y = blockY + 1.0f;
    }

    /**
     * Steps 0.1 units per call toward the target's integer X/Z while farther than minHorDis.
     * Example: from (0,_,0) toward (10,_,0) the difference is (-10,0,0), normalized and scaled to
     * -0.1, so X grows by 0.1. In range it plays the attack animation and suspends gravity for the
     * frame.
     */
    public void moveToTarget() {
        if (this.target == null) return;

        Vector3 loc = new Vector3(this.getPosition().getPosition());
        Vector3 t = new Vector3(this.target.getFeetPosition().getIntX(), this.target.getFeetPosition().getIntY()-1, this.target.getFeetPosition().getIntZ());

        double horizontalDistance = this.calcHorizontalDistance(t);

        if (horizontalDistance > minHorDis) {
            Vector3 move;
            if (horizontalDistance > minHorDis) {
                move = new Vector3(this.target.getFeetPosition().getIntX(), 0, this.target.getFeetPosition().getIntZ());
            } else {
                move = new Vector3(loc.x, 0, loc.z);
            }

            loc.sub(move);
            loc.y = 0;
            loc.nor();
            loc.scl(0.1f);
            this.translation.x -= loc.x;
            this.translation.z -= loc.z;
            this.setAnimation(AnimationType.WALK, -1, null);
        } else {
            this.setAnimation(AnimationType.ATTACK, -1, null);
            this.disableGravity = true;
        }
        this.smoothFaceTarget();
    }

    /**
     * Steps 0.005 units per call directly away from the target on X/Z, with no distance limit, and
     * turns to face away.
     */
    public void moveAwayFromTarget() {
        if (this.target == null) return;
        Vector3 loc = new Vector3(this.translation);
        Vector3 move = new Vector3(this.target.getFeetPosition().getIntX(), 0, this.target.getFeetPosition().getIntZ());
        loc.sub(move);
        loc.y = 0;
        loc.nor();
        loc.scl(0.005f);
        this.translation.add(loc);
        this.setAnimation(AnimationType.WALK, -1, null);
        this.turnAway();
    }

    /**
     * False whenever there is no target; otherwise compares horizontal distance with the shared
     * nearby threshold.
     */
    public boolean isCloseToTarget() {
        return target != null && calcDistance(target) < Global.NEARBY_TARGET_DISTANCE;
    }

    /**
     * Horizontal distance only, with both Y values zeroed. A null target yields Float.MAX_VALUE,
     * so range checks treat it as out of reach.
     */
    public float calcDistance(ITarget target) {
        if (target == null) return Float.MAX_VALUE;
        Vector3 pos = this.getPosition().getPosition();
        Vector3 targetPos = target.getFeetPosition().getPosition();
        pos.y = 0;
        targetPos.y = 0;
        return pos.dst(targetPos);
    }

    /**
     * Procedural creatures and definitions without animations skip the controller entirely.
     */
    public void animate(float delta) {
        if (creatureType == CreatureType.PROCEDURAL_GENERATED) {
            return;
        }
        
        if (creatureDefinition != null && !creatureDefinition.hasAnimations()) {
            return;
        }
        
        this.controller.update(delta);
    }

    /**
     * Queues with speed 1 and a 0.5-second blend, keeping the Z rotation unchanged across the
     * call.
     */
    public void queueAnimation(String id, int loopCount, AnimationController.AnimationListener listener) {
        if (creatureType == CreatureType.PROCEDURAL_GENERATED) {
            return;
        }
        
        float tmp = this.rotation.z;
        this.controller.queue(id, loopCount, 1f, listener, 0.5f);
        this.setRotationZ(tmp);
    }

    /**
     * The definition's animation map can rename each AnimationType; otherwise the enum's own value
     * is used. The Z rotation is saved and restored around the call. Any exception from the
     * controller, such as an unknown animation id, is logged and swallowed so a missing clip never
     * stops the frame update.
     */
    public void setAnimation(AnimationType animationId, int loopCount, AnimationController.AnimationListener listener) {
        if (creatureType == CreatureType.PROCEDURAL_GENERATED) {
            return;
        }
        
        if (creatureDefinition != null && !creatureDefinition.hasAnimations()) {
            return;
        }
        
        if (this.controller == null) {
            logger.warning("[Animation] AnimationController is null for creature type: " + creatureType + 
                ", definition: " + (creatureDefinition != null ? creatureDefinition.getCreatureTypeId() : "none"));
            return;
        }
        
        String actualAnimationId = animationId.getValue();
        
        if (creatureDefinition != null) {
            Map<AnimationType, String> animMap = creatureDefinition.getAnimationMap();
            if (animMap.containsKey(animationId)) {
                actualAnimationId = animMap.get(animationId);
            }
        }
        
        float tmp = this.rotation.z;
        
        try {
            if (listener == null) {
                this.controller.setAnimation(actualAnimationId, loopCount);
            } else {
                this.controller.setAnimation(actualAnimationId, loopCount, listener);
            }
            logger.fine("[Animation] Playing animation: " + actualAnimationId + " for creature: " + 
                (creatureDefinition != null ? creatureDefinition.getCreatureTypeId() : creatureType));
        } catch (NullPointerException e) {
            logger.warning("[Animation] Creature doesn't have animation: " + actualAnimationId + 
                " (creature: " + (creatureDefinition != null ? creatureDefinition.getCreatureTypeId() : creatureType) + ")");
        } catch (Exception e) {
            logger.warning("[Animation] Error playing animation " + actualAnimationId + ": " + e.getMessage());
        }
        
        this.setRotationZ(tmp);
    }

    public btRigidBody getBody() {
        return body;
    }

    public void setBody(btRigidBody body) {
        this.body = body;
    }

    /**
     * The previous target is told this creature left its fight before being replaced; the new
     * target is not notified.
     */
    public void setTarget(ITarget target) {
        if(this.target != null)
            this.target.leaveFight(this);
        this.target = target;
    }

    @Override
    public ITarget getTarget() {
        return target;
    }

    /**
     * Picks the entry with the smallest stored distance; with an empty map the current target is
     * kept. On equal distances the winner depends on HashMap iteration order.
     */
    public void chooseTarget() {
        if(this.nearbyTargets.size() > 0){
            double minDistance = Double.MAX_VALUE;
            ITarget closestTarget = null;
            for(ITarget nearbyTarget : this.nearbyTargets.keySet()){
                if(this.nearbyTargets.get(nearbyTarget) < minDistance){
                    minDistance = this.nearbyTargets.get(nearbyTarget);
                    closestTarget = nearbyTarget;
                }
            }
            setTarget(closestTarget);
        }
    }

    /**
     * Notifies the current target before dropping it, just like setTarget.
     */
    public void clearTarget() {
        if (this.target != null)
            this.target.leaveFight(this);
        this.target = null;
    }

    @Override
    public void onContinue(IWorld world) {

    }

    @Override
    public void onRemove(IWorld world) {

    }

    @Override
    public void clean() {

    }

    /**
     * The world's simulation step runs only the reduced transform-and-gravity update.
     */
    @Override
    public void simulate(IWorld world, long deltaMillis) {
        updateForSimulation(deltaMillis);
    }

    /**
     * Returns 0 without a stat set, which putToNearbyTargets treats as dead.
     */
    @Override
    public int getHealth() {
        if(getStatSet() != null)
            return getStatSet().getHp();
        return 0;
    }

    @Override
    public void setHealth(int health) {
        if(getStatSet() != null)
            getStatSet().setHp(health);
    }

    public boolean isAggresive() {
        return aggressive;
    }

    public float getDelta(){
        return this.delta;
    }
    
    public List<CreatureBodyPart> getBodyParts(){
         return this.bodyParts;
    }

    public String getCreatureDefinitionTypeId() {
        return creatureDefinitionTypeId;
    }

    public void setCreatureDefinitionTypeId(String creatureDefinitionTypeId) {
        this.creatureDefinitionTypeId = creatureDefinitionTypeId;
    }

    public ICreatureDefinition getCreatureDefinition() {
        return creatureDefinition;
    }

    public void setCreatureDefinition(ICreatureDefinition creatureDefinition) {
        this.creatureDefinition = creatureDefinition;
    }

    public boolean isDead() {
        return this.isDead;
    }

    public boolean isDying() {
        return this.dying;
    }

    /**
     * Procedural creatures report their root body's physics position; all others report
     * translation. Feet and general position return the same point, so every distance calculation
     * here uses it.
     */
    @Override
    public Position getHeadPosition() {
        if(this.centerBody == null) return new Position(this.translation);
            Matrix4 transform = new Matrix4();
            Vector3 translation  = new Vector3();
            this.centerBody.getMotionState().getWorldTransform(transform);
            transform.getTranslation(translation);
            return new Position(translation);
    }

    @Override
    public Position getFeetPosition() {
        return getHeadPosition();
    }

    @Override
    public Position getPosition() {
        return getHeadPosition();
    }

    /**
     * True only when a creature model with at least one quest exists.
     */
    public boolean offersQuests() {
        return creatureModel != null && creatureModel.getQuests() != null && !creatureModel.getQuests().isEmpty();
    }

    public List<QuestModel> getQuests() {
        if(this.offersQuests()) return this.creatureModel.getQuests();
        return null;
    }

    /**
     * The brain fills the resolve data's result for QUESTSOFFER; without quests this returns null.
     * It requires brain to be set.
     */
    public List<QuestModel> getQuestsOffer(ITarget target) {
        if(this.offersQuests()){
            QuestsOfferResolveData resolveData = new QuestsOfferResolveData(target);
            brain.resolve(Enumerations.ProblemType.QUESTSOFFER, resolveData);
            return resolveData.result;
        }
        return null;
    }

    /**
     * The indicator node is copied, raised 2 units above the model origin and shown at full
     * opacity.
     */
    public void addQuestIndicator() {
        Node node = copyIndicatorNode(Assets.Models.QUEST_INDICATOR.get().getNode("quest-indicator-text-node"));
        node.translation.set(0,2,0);
        this.nodes.add(node);
        this.setMaterialOpacity("quest-indicator-text-node", 1F);
    }

    /**
     * Added hidden (opacity 0); updateQuestIndicator reveals it once quests are accepted or
     * completed.
     */
    public void addActiveQuestIndicator() {
        Node node = copyIndicatorNode(Assets.Models.ACTIVE_QUEST_INDICATOR.get().getNode("active-quest-indicator-text-node"));
        node.translation.set(0,2,0);
        this.nodes.add(node);
        this.setMaterialOpacity("active-quest-indicator-text-node", 0F);
    }

    /**
     * Node.copy keeps the same Material objects in its parts, so each material is copied too;
     * otherwise changing one creature's indicator opacity would change the shared asset model.
     */
    private Node copyIndicatorNode(Node source) {
        Node node = source.copy();
        for (NodePart part : node.parts) {
            part.material = part.material.copy();
        }
        return node;
    }

    /**
     * Material.set stores the attribute object itself, so setting opacity afterwards still takes
     * effect. Only the node's first part is changed, and an unknown node id fails with a
     * NullPointerException.
     */
    public void setMaterialOpacity(String nodeID, float opacity) {
        BlendingAttribute blendingAttribute = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        this.getNode(nodeID).parts.get(0).material.set(blendingAttribute);
        blendingAttribute.opacity = opacity;
    }

    /**
     * Each hit deals DPS divided by attackDelay_s, truncated. Example: DPS 61.5 deals (int)20.5 =
     * 20.
     */
    @Override
    public void doDamage(ITarget target) {
        target.takeDamage((int)(this.getDPS() /  this.attackDelay_s), this);
    }

    /**
     * Damage after death starts is ignored. Reaching zero health releases the target, plays the
     * die animation once and starts the dying countdown with the attacker recorded as killer.
     * Otherwise the hit animation plays.
     */
    @Override
    public void takeDamage(int damage, ITarget attacker) {
        if (this.dying || this.isDead) {
            logger.fine("[Combat] " + this.creatureType + " is already dying/dead, ignoring damage");
            return;
        }
        
        logger.fine("[Combat] takeDamage called on " + this.creatureType + ", damage: " + damage);
        if (getStatSet() != null) {
            int oldHealth = getStatSet().getHp();
            setHealth(oldHealth - damage);
            int newHealth = getStatSet().getHp();
            logger.info("[Combat] " + this.creatureType + " took " + damage + " damage. HP: " + oldHealth + " -> " + newHealth);
            
            if (newHealth <= 0) {
                logger.info("[Combat] " + this.creatureType + " died! Setting dying flag.");
                if (this.target != null) {
                    this.target.leaveFight(this);
                }
                this.setAnimation(AnimationType.DIE, 1, null);
                this.dying = true;
                logger.info("[Combat] " + this.creatureType + " dying flag set to true - should be invisible now");
                this.dyingTime_s = 0F;
                this.killer = attacker;
            } else {
                try {
                    this.setAnimation(AnimationType.HIT, 1, null);
                } catch (Exception e) {
                }
            }

            // The first hit from each creature attacker adds one FIGHTORFLEE training instance. It
            // has weight 1, the resolve data's attributes, and the attacker's DPS appended as the
            // new last attribute.
            if (attacker instanceof Creature && !idsOfCreaturesWithAlreadyKnownDPS.contains(((Creature) attacker).creatureID)) {
                idsOfCreaturesWithAlreadyKnownDPS.add(((Creature) attacker).creatureID);
                FightOrFleeResolveData resolveData = new FightOrFleeResolveData(attacker);
                Instance instance = new DenseInstance(1, resolveData.dataSet);
                instance.insertAttributeAt(instance.numAttributes());
                instance.setValue(instance.numAttributes() - 1, attacker.getDPS());
                brain.addTrainingInstance(Enumerations.ProblemType.FIGHTORFLEE, instance);
            }
        }
    }

    /**
     * Teardown is idempotent through isDead. Constraints are removed before the part bodies are
     * disposed, because Bullet constraints refer to their bodies. Each stage has its own try
     * block, so a failure in one still lets the creature leave the later registries.
     */
    public void die() {
        // Ochrana proti duplicitnímu volání
        if (this.isDead) {
            logger.warning("[Combat] die() called but creature already dead! Skipping. CreatureID: " + this.creatureID);
            return;
        }
        
        this.isDead = true;
        logger.info("[Combat] " + this.creatureType + " (ID: " + this.creatureID + ") dying - cleaning up physics and removing from world");
        
        // 1. Odstraním fyzikální tělo z Bullet Physics
        if (this.body != null) {
            try {
                Physics.removeRigidBody(this.body);
                this.body.dispose();
                this.body = null;
            } catch (Exception e) {
                logger.warning("[Combat] Error removing creature physics body: " + e.getMessage());
            }
        }
        
        try {
            for (btPoint2PointConstraint constraint : this.feetConstraints) {
                Physics.getCollisionWorld().removeConstraint(constraint);
            }
            this.feetConstraints.clear();
            // The joints between body parts hold the part bodies as well. CreatureBodyGenerator
            // adds them with collisions between linked bodies off, so each body lists its joints.
            if (this.bodyParts != null) {
                for (CreatureBodyPart part : this.bodyParts) {
                    // Removing a constraint from the world detaches it from the body, so taking
                    // index 0 repeatedly empties the list.
                    while (part.body != null && part.body.getNumConstraintRefs() > 0) {
                        Physics.getCollisionWorld().removeConstraint(part.body.getConstraintRef(0));
                    }
                }
            }
        } catch (Exception e) {
            logger.warning("[Combat] Error removing feet constraints: " + e.getMessage());
        }

        // 2. Odstraním všechna fyzikální těla částí těla (pro PROCEDURAL_GENERATED)
        if (this.bodyParts != null && !this.bodyParts.isEmpty()) {
            for (CreatureBodyPart part : this.bodyParts) {
                if (part.body != null) {
                    try {
                        Physics.removeRigidBody(part.body);
                        part.body.dispose();
                    } catch (Exception e) {
                        logger.warning("[Combat] Error removing body part physics: " + e.getMessage());
                    }
                }
            }
        }
        
        // 3. Odstraním tvora z ModelGenerator.getCreatures()
        try {
            ModelGenerator.getCreatures().remove(this);
            logger.fine("[Combat] Creature removed from ModelGenerator");
        } catch (Exception e) {
            logger.warning("[Combat] Error removing creature from ModelGenerator: " + e.getMessage());
        }

        try {
            GameFactory.getInstance().getWorld().removeActor(this);
            logger.fine("[Combat] Creature removed from world actors");
        } catch (Exception e) {
            logger.fine("[Combat] Could not remove from world actors (might already be removed): " + e.getMessage());
        }
        // Chunk removal is posted to the GL thread and uses the translation at the time it runs.
        Gdx.app.postRunnable(() -> {
            try {
                IWorld world = GameFactory.getInstance().getWorld();
                if (world != null) {
                    cz.lantemex.otherkosmos.map.Chunk chunk = world.getChunkManager().getChunkAtWorldPosition((int) this.translation.x, (int) this.translation.z);
                    if (chunk != null) {
                        chunk.removeCreature(this);
                        logger.fine("[Combat] Creature removed from chunk");
                    }
                }
            } catch (Exception e) {
                logger.fine("[Combat] Could not remove from chunk: " + e.getMessage());
            }
        });
        
        logger.fine("[Combat] Creature cleanup complete - marked as dead");
    }

    /**
     * Adds the target only once, keeping fightingWith free of duplicates.
     */
    @Override
    public void enterFight(ITarget target) {
        if(!fightingWith.contains(target))
            fightingWith.add(target);
    }

    @Override
    public void leaveFight(ITarget target) {
        fightingWith.remove(target);
    }

    /**
     * Range comes from nearbyTargets when the target is listed there, otherwise from calcDistance.
     * Out of range resets the timer. The modulo keeps the overshoot. Example: 2.99 plus 0.02 gives
     * 3.01, which hits and leaves 0.01.
     */
    public void processAttack() {
        if (this.target == null && !nearbyTargets.containsKey(this.target)) return;
        double range = nearbyTargets.containsKey(this.target) ? nearbyTargets.get(this.target) : calcDistance(this.target);
        if(range > minHorDis) {
            nextAttackTime_s = 0F;
            return;
        }
        nextAttackTime_s += this.delta;
        boolean attack = nextAttackTime_s > attackDelay_s;
        if (attack) {
            nextAttackTime_s %= attackDelay_s;
            this.doDamage(this.target);
        }
    }

    /**
     * Strength times speed, adjusted by additionalDPSPercent. Example: strength 20 and speed 3
     * give 60, and +2.5% gives 61.5. Without a stat set it returns a flat 100.
     */
    @Override
    public float getDPS() {
        if ( statSet != null) {
            float dps = (float) (statSet.getStrength() * statSet.getSpeed());
            return dps + dps / 100 * additionalDPSPercent;
        }
        return 100f;
    }

    public CreatureModel getCreatureModel() {
        return creatureModel;
    }
    
    public SpeciesModel getSpeciesModel() {
        return this.species;
    }

    @Override
    public StatSetModel getStatSet() {
        return statSet;
    }

    /**
     * Plays idle once and remembers the partner; leaveInteraction returns to looping walk and
     * clears it.
     */
    @Override
    public void enterInteraction(ITarget target){
        this.setAnimation(AnimationType.IDLE, 1, null);
        this.interactWith = target;
    }

    @Override
    public void leaveInteraction(){
        this.setAnimation(AnimationType.WALK, -1, null);
        this.interactWith = null;
    }

    public ITarget getInteractionTarget(){
        return this.interactWith;
    }

    /**
     * Indicator states take precedence as COMPLETED over ACCEPTED over NEW; if no quest is in one
     * of those states the opacities are left unchanged.
     */
    public void updateQuestIndicator(){
        if (this.offersQuests()) {
            if (this.creatureModel.getQuests().stream().anyMatch(quest -> quest.getState() == cz.lantemex.otherkosmos.dal.Enumerations.QuestState.COMPLETED) ) {
                this.setMaterialOpacity("quest-indicator-text-node", 0F);
                this.setMaterialOpacity("active-quest-indicator-text-node", 1F);
            }
            else if (this.creatureModel.getQuests().stream().anyMatch(quest -> quest.getState() == cz.lantemex.otherkosmos.dal.Enumerations.QuestState.ACCEPTED)){
                this.setMaterialOpacity("quest-indicator-text-node", 0F);
                this.setMaterialOpacity("active-quest-indicator-text-node", 0.5F);
            }
            else if (this.creatureModel.getQuests().stream().anyMatch(quest -> quest.getState() == cz.lantemex.otherkosmos.dal.Enumerations.QuestState.NEW)) {
                this.setMaterialOpacity("quest-indicator-text-node", 1F);
                this.setMaterialOpacity("active-quest-indicator-text-node", 0F);
            }
        } else {
            this.setMaterialOpacity("quest-indicator-text-node", 0F);
            this.setMaterialOpacity("active-quest-indicator-text-node", 0F);
        }
    }

    /**
     * Runs only for a built procedural body with a target. The first call creates the foot
     * constraints; later calls re-enable them, and update disables them again half a second
     * afterwards. The brain picks which legs step through resultLegIndexes, and every foot's
     * constraint pivot is then re-anchored.
     */
    public void processStep() {
        if(this.creatureType == CreatureType.PROCEDURAL_GENERATED && bodyCreated) {
            if (this.target == null) return;

            if (!this.feetLocked) {
                this.lockFeet();
                this.feetLocked = true;
            } else {
                this.refreshFeetConstraints();
                this.bodyLocked = false;
            }

            Vector3 headPos = new Vector3();
            this.head.getCenterOfMassTransform().getTranslation(headPos);

            // The brain's WALKING resolver gets the legs, feet, head position, target position and
            // foot count, and writes the chosen leg indexes into resData.
            WalkingResolveData resData = new WalkingResolveData(this.upperLegs, this.feet, headPos, this.target.getFeetPosition().getPosition(), this.feet.size());
            this.brain.resolve(Enumerations.ProblemType.WALKING, resData);
            this.feetConstraintsResetTime = 0F;
            boolean jump = false;
            for (int i = 0; i < this.feet.size(); i++) {
                Vector3 loc;
                if (resData.resultLegIndexes == null || !resData.resultLegIndexes.contains(i)) {
                    Matrix4 feetTransform = new Matrix4();
                    Vector3 feetTranslation = new Vector3();
                    this.feet.get(i).getMotionState().getWorldTransform(feetTransform);
                    feetTransform.getTranslation(feetTranslation);
                    loc = new Vector3(feetTranslation);
                } else {
                    Matrix4 feetTransform = new Matrix4();
                    Vector3 feetTranslation = new Vector3();
                    this.feet.get(i).getMotionState().getWorldTransform(feetTransform);
                    feetTransform.getTranslation(feetTranslation);
                    loc = new Vector3(feetTranslation);

                    // Moves the anchor 1 unit toward the target. Example: a foot at (0,5,0) and a
                    // target at (3,5,4) give a normalized offset of (-0.6,0,-0.8), so the anchor
                    // becomes (0.6,5,0.8).
                    Vector3 trans = new Vector3(feetTranslation);
                    Vector3 move = new Vector3(this.target.getFeetPosition().getPosition());
                    loc.sub(move);
                    loc.nor();
                    loc = trans.sub(loc);
                }

                // Searches at most 10 probes, 0.5 units apart. If the first probe is air it steps
                // down until solid and ends 0.5 above that hit. Otherwise it climbs until air and
                // adds 0.5. Example: solid at 5.2 and air at 5.7 end at 6.7, a rise of 1.5 that
                // sets jump. Probes with no block provider leave the anchor unchanged.
                int maxIterations = 10;
                int direction = 1;
                Vector3 originalLoc = new Vector3(loc);
                for (int j = 0; j < maxIterations; j++) {
                    IBlock block = null;
                    WorldBlockProvider blockProvider = ((World) GameFactory.getInstance().getWorld()).getBlockAtWorldPosition(new Position(loc));
                    if (blockProvider != null) {
                        block = blockProvider.getBlock();
                    }

                    if (block != null) {
                        if (j == 0 && block.getClass() == AirBlock.class) {
                            direction = -1;
                        }
                        if (direction == -1) {
                            if (block.getClass() != AirBlock.class) {
                                loc.y += 0.5F;
                                if (loc.y - originalLoc.y > 1) {
                                    jump = true;
                                }
                                break;
                            } else {
                                loc.y -= 0.5F;
                            }
                        } else {
                            loc.y += 0.5F;
                            if (block.getClass() == AirBlock.class) {
                                loc.y += 0.5F;
                                if (loc.y - originalLoc.y > 1) {
                                    jump = true;
                                }
                                break;
                            }
                        }
                    }
                }

                // Index i matches because lockFeet adds one constraint per foot in feet order.
                this.feetConstraints.get(i).setPivotB(loc);
            }
            // When any step climbs more than 1 unit, every stepping leg's anchor is lifted a
            // further 1.5.
            if(jump){
                for (int i = 0; i < this.feet.size(); i++) {
                    if (resData.resultLegIndexes != null && resData.resultLegIndexes.contains(i)) {
                        Vector3 pivot = this.feetConstraints.get(i).getPivotInB();
                        pivot.y += 1.5F;
                        this.feetConstraints.get(i).setPivotB(pivot);
                    }
                }
            }
        }
    }

    /**
     * Each foot gets a point-to-point constraint pivoting 0.225 below its centre, with impulse
     * clamp 30 and tau 0.001. Its world anchor is set to the foot's current position, so the foot
     * is held in place until processStep moves the anchor. Deactivation is disabled so Bullet
     * keeps simulating the feet.
     */
    public void lockFeet(){
        for(btRigidBody part: this.feet){
            Vector3 tmp = new Vector3();
            part.setActivationState(Collision.DISABLE_DEACTIVATION);
            Matrix4 feetTransform = new Matrix4();
            Vector3 feetTranslation = new Vector3();
            part.getMotionState().getWorldTransform(feetTransform);
            feetTransform.getTranslation(feetTranslation);
            tmp.set(0,-0.225F,0);
            btPoint2PointConstraint constraint = new btPoint2PointConstraint(part, tmp);
            btConstraintSetting setting = constraint.getSetting();
            setting.setImpulseClamp(30);
            setting.setTau(0.001F);
            constraint.setSetting(setting);
            Physics.addConstraint(constraint, true);
            this.feetConstraints.add(constraint);
            constraint.setPivotB(feetTranslation);
        }
    }

    /**
     * The body is taken out of the world before its mass and inertia change and then re-added, so
     * the world registers the new mass. Inertia is recomputed from the collision shape for the new
     * mass.
     */
    public void changeMassObject(btRigidBody rigidBody, float mass) {
        Physics.getCollisionWorld().removeRigidBody(rigidBody);
        Vector3 inertia = new Vector3();
        rigidBody.getCollisionShape().calculateLocalInertia(mass, inertia);
        rigidBody.setMassProps(mass, inertia);
        Physics.addRigidBody(rigidBody);
    }

    /**
     * Disables rather than removes the constraints so refreshFeetConstraints can re-enable the
     * same objects.
     */
    public void resetFeetConstraints(){
        feetConstraints.forEach(c -> c.setEnabled(false));
    }

    public void refreshFeetConstraints(){
        feetConstraints.forEach(c -> c.setEnabled(true));
    }

    /**
     * Both trees are parsed with this creature as their blackboard. Any failure resets only the
     * default tree to Wait; the combat tree keeps the value it had. closeQuietly tolerates the
     * reader having already been closed before the finally block.
     */
    private void createBehaviorTrees() {
        Reader reader = null;
        try {
            BehaviorTreeParser<Creature> parser = new BehaviorTreeParser<Creature>(BehaviorTreeParser.DEBUG_NONE);

            // Load default behavior tree
            reader = Gdx.files.internal("data/btrees/creature.default.tree").reader();
            defaultBehaviorTree = parser.parse(reader, this);
            StreamUtils.closeQuietly(reader);

            // Load combat behavior tree
            reader = Gdx.files.internal("data/btrees/creature.combat.tree").reader();
            combatBehaviorTree = parser.parse(reader, this);
            StreamUtils.closeQuietly(reader);

        } catch (Exception exception) {
            // If loading fails, fall back to a waiting default tree
            defaultBehaviorTree = new BehaviorTree<>(new Wait());
            return;
        } finally {
            StreamUtils.closeQuietly(reader);
        }
    }

    public BehaviorTree<Creature> getDefaultBehaviorTree() {
        return defaultBehaviorTree;
    }

    public void setDefaultBehaviorTree(BehaviorTree<Creature> defaultBehaviorTree) {
        this.defaultBehaviorTree = defaultBehaviorTree;
    }

    public BehaviorTree<Creature> getCombatBehaviorTree() {
        return combatBehaviorTree;
    }

    public void setCombatBehaviorTree(BehaviorTree<Creature> combatBehaviorTree) {
        this.combatBehaviorTree = combatBehaviorTree;
    }

    /**
     * Equality holds only for the same UUID instance; clone draws a fresh random ID through the
     * field initializer, so a clone never equals its source.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Creature)) return false;
        Creature creature = (Creature) other;
        return creature.creatureID == this.creatureID;
    }

    public void saveBrainState() {
        if(this.brain != null) this.brain.save();
    }

    public List<ITarget> getFightingWith() {
        return this.fightingWith;
    }



    public void setEnteringCombat(boolean value) {
        this.enteringCombat = value;
    }

    public boolean getEnteringCombat() {
        return this.enteringCombat;
    }

    /**
     * Returns a new list holding only accepted quests in ACCEPTED state.
     */
    @Override
    public ArrayList<QuestModel> getActiveQuests(){
        return new ArrayList<>(this.acceptedQuests.stream().filter( q -> q.getState() == cz.lantemex.otherkosmos.dal.Enumerations.QuestState.ACCEPTED).collect(Collectors.toList()));
    }

    /**
     * Only creatures that give no quests themselves take quests from others.
     */
    public boolean needsQuests(){
        return !this.offersQuests();
    }

    /**
     * Offers to every creature in both ModelGenerator's list and the world actors, so a creature
     * in both is visited twice.
     */
    public void offerQuestsToAll(){
        if(!this.offersQuests()) return;
        for(Creature creature : ModelGenerator.getCreatures()){
            this.offerQuestsToCreature(creature);
        }
        for(ActorBehaviour actor : ((World) GameFactory.getInstance().getWorld()).getActors()){
            if(actor instanceof Creature) {
                Creature creature = (Creature) actor;
                this.offerQuestsToCreature(creature);
            }
        }
    }

    /**
     * Skips itself. The brain's offer list is filtered in place to drop quests the receiver
     * already holds, and each remaining quest is copied before being accepted. Experience is
     * recorded by species when this creature has one, otherwise by creature type.
     */
    public void offerQuestsToCreature(Creature creature){
        if(this.creatureID == creature.creatureID) return;
        if(creature.needsQuests() && this.offersQuests()){
            List<QuestModel> questsOffer = this.getQuestsOffer(creature);
            questsOffer.removeIf(q -> creature.hasQuest(q));
            for(QuestModel quest : questsOffer){
                creature.addActiveQuest(new QuestModel(quest));
                if(this.getSpeciesModel() != null) {
                    ExperienceHelper.createQuestExperienceBySpecies(this, creature, cz.lantemex.otherkosmos.dal.Enumerations.ExperienceType.QUEST_ACCEPTED);
                }
                else {
                    ExperienceHelper.createQuestExperienceByCreatureType(this, creature, cz.lantemex.otherkosmos.dal.Enumerations.ExperienceType.QUEST_ACCEPTED);
                }
            }
        }
    }

    /**
     * Sets ACCEPTED on the given object itself before storing it.
     */
    @Override
    public void addActiveQuest(QuestModel quest){
        quest.setState(cz.lantemex.otherkosmos.dal.Enumerations.QuestState.ACCEPTED);
        this.acceptedQuests.add(quest);
    }

    @Override
    public void removeActiveQuest(QuestModel quest){
        this.acceptedQuests.remove(quest);
    }

    @Override
    public void completeQuest(QuestModel quest){
        quest.setState(cz.lantemex.otherkosmos.dal.Enumerations.QuestState.COMPLETED);
    }

    @Override
    public ArrayList<QuestModel> getAcceptedQuests(){
        return this.acceptedQuests;
    }

    @Override
    public void closeQuest(QuestModel quest){
        quest.setState(cz.lantemex.otherkosmos.dal.Enumerations.QuestState.CLOSED);
    }

    @Override
    public boolean hasQuest(QuestModel quest){
        return this.acceptedQuests.stream().anyMatch(q -> q.equals(quest));
    }
    
    /**
     * Builds a new creature with a collision body from the same type, species and model at this
     * translation. It gets a descendant brain from the factory, and the same behavior tree
     * instances are assigned rather than parsed again.
     */
    @Override
    public Object clone(){
        Creature clone = new Creature(this.creatureType, true, this.translation, this.getSpeciesModel(), this.getCreatureModel());
        clone.init(this.translation, this.creatureType);
        clone.brain = BrainFactory.getBrainForDescendant(this.brain);
        clone.setDefaultBehaviorTree(this.getDefaultBehaviorTree());
        clone.setCombatBehaviorTree(this.getCombatBehaviorTree());
        return clone;
    }

    @Override
    public HoldableItem getSelectedItem() {
        return null;
    }
    
    /**
     * Vytvoří tvora z definice v místě kandidáta spawnu.
     * 
     * @param definition Definice tvora
     * @param candidate Kandidát spawnu s pozicí
     * @return Nový Creature objekt
     */
    public static Creature createFromDefinition(ICreatureDefinition definition, CreatureSpawnCandidate candidate) {
        // Creates a ROBOT-typed creature carrying the definition, records the definition's type
        // id, and adds its kinematic body to the physics world here, since the constructor does
        // not.
        Model model = definition.getModel();
        Vector3 position = new Vector3(
            candidate.position().getX(),
            candidate.position().getY(),
            candidate.position().getZ()
        );

        // Vytvoř tvora s definicí
        Creature creature = new Creature(CreatureType.ROBOT, true, position, model, definition);
        creature.setCreatureDefinitionTypeId(definition.getCreatureTypeId());
        
        // Přidej rigid body do fyzikálního světa
        if (creature.body != null) {
            Physics.addRigidBody(creature.body);
        }
        
        return creature;
    }

    /**
     * Dead creatures are never drawn; dying ones still are, so the death animation can play.
     */
    @Override
    public boolean isVisible(Vector3 camera) {
        if (isDead) return false;
        return super.isVisible(camera);
    }

    /**
     * Every rotation setter wraps the angle into 0..360. Example: -90 becomes 270.
     */
    @Override
    public void setRotationY(float degrees) {
        super.setRotationY(normalizeRotation(degrees));
    }

    @Override
    public void setRotationX(float degrees) {
        super.setRotationX(normalizeRotation(degrees));
    }

    @Override
    public void setRotationZ(float degrees) {
        super.setRotationZ(normalizeRotation(degrees));
    }

    /**
     * Override updateTransform to apply model rotation offsets.
     * Keeps body rotation separate from display rotation using quaternions.
     */
    @Override
    public void updateTransform() {
        // Definition offsets affect only the rendered transform; the rotation fields stay
        // unchanged, so facing logic never sees them. Example: yaw 350 with a yaw offset of 20
        // renders at 10.
        float pitch = rotation.x;
        float yaw = rotation.y;
        float roll = rotation.z;

        if (creatureDefinition != null) {
            pitch += creatureDefinition.getModelPitchOffset();
            yaw += creatureDefinition.getModelYawOffset();
            roll += creatureDefinition.getModelRollOffset();
        }

        pitch = normalizeRotation(pitch);
        yaw = normalizeRotation(yaw);
        roll = normalizeRotation(roll);

        modelRotationQuaternion.idt();
        // Euler angles are applied in yaw, pitch, roll argument order after the quaternion is
        // reset.
        modelRotationQuaternion.setEulerAngles(yaw, pitch, roll);
        transform.set(translation, modelRotationQuaternion, scale);
    }

    /**
     * Normalizes rotation angle to 0-360 range
     */
    private float normalizeRotation(float degrees) {
        // Java's % keeps the sign of the dividend, so negative results are shifted up. Example:
        // -30 gives 330 and 725 gives 5.
        float normalized = degrees % 360f;
        if (normalized < 0) {
            normalized += 360f;
        }
        return normalized;
    }

    // ==================== Head Tracking ====================

    /**
     * Enable head tracking to follow a target
     */
    public void enableHeadTracking(String nodeName, Vector3 target, float smoothing) {
        // The target vector is kept by reference, so moving it later moves the look point without
        // another call.
        this.headNodeName = nodeName;
        this.headLookTarget = target;
        this.headTrackSmoothing = smoothing;
    }

    /**
     * Disable head tracking
     */
    public void disableHeadTracking() {
        this.headLookTarget = null;
        this.headNodeName = null;
    }

    /**
     * Apply head tracking rotation
     */
    private void applyHeadTracking() {
        // The yaw toward the target relative to the body is wrapped into -180..180, clamped to ±75
        // degrees, and passed as the first component of the node's target rotation. Smoothing is
        // tripled and capped at 0.5. Example: 0.15 gives 0.45, and 0.2 gives 0.5.
        if (headLookTarget == null || headNodeName == null) {
            return;
        }
        
        // Calculate direction to target
        Vector3 creaturePos = getFeetPosition().getPosition();
        Vector3 toTarget = new Vector3(headLookTarget).sub(creaturePos);
        
        // Calculate required yaw rotation toward target
        float targetAngle = (float) Math.toDegrees(Math.atan2(toTarget.x, toTarget.z));
        
        // Get current creature rotation
        float creatureAngle = this.rotation.y;
        
        // Calculate relative angle (difference from creature's body rotation)
        float relativeAngle = targetAngle - creatureAngle;
        
        // Normalize to -180 to 180 range
        while (relativeAngle > 180f) relativeAngle -= 360f;
        while (relativeAngle < -180f) relativeAngle += 360f;
        
        // Apply limited angle range (realistic head rotation)
        final float MAX_HEAD_ROTATION = 75f;
        if (relativeAngle > MAX_HEAD_ROTATION) relativeAngle = MAX_HEAD_ROTATION;
        else if (relativeAngle < -MAX_HEAD_ROTATION) relativeAngle = -MAX_HEAD_ROTATION;
        
        // Apply stronger smoothing to make tracking more visible
        float aggressiveSmoothing = Math.min(headTrackSmoothing * 3f, 0.5f); // Max 50% per frame
        
        // Apply rotation
        smoothRotateBodyPart(headNodeName, new Vector3(relativeAngle, 0f, 0f), aggressiveSmoothing);
    }
    
    // ==================== Body Part Animation ====================

    /**
     * Apply body part animations defined by the creature definition
     */
    private void applyBodyAnimations(float delta) {
        // Runs only for definition-driven creatures. With animations, the creature counts as
        // moving when the current clip id contains a walk spelling. Without animations it counts
        // as moving while it has a target or is partway through a wander budget.
        if (creatureType == CreatureType.PROCEDURAL_GENERATED) {
            return;
        }
        
        if (creatureDefinition == null) {
            return;
        }
        
        animationTime += delta;
        
        // Check if creature is moving
        boolean isMoving = false;
        if (creatureDefinition.hasAnimations()) {
            if (controller != null && controller.current != null) {
                String animId = controller.current.animation.id;
                isMoving = animId != null && (animId.contains("Walk") || animId.contains("walk") || animId.contains("WALK"));
            }
        } else {
            isMoving = target != null || (actDistance > 0 && actDistance < distanceMove);
        }
        
        // Call model-specific body animation logic
        creatureDefinition.applyBodyAnimations(this, animationTime, delta, isMoving);
    }

    /**
     * Rotate a body part node by euler angles
     */
    public boolean rotateBodyPart(String nodeName, float yaw, float pitch, float roll) {
        // Thin delegates to ModelNodeController; each returns its boolean result unchanged, as do
        // the look-at, smooth-rotate and reset methods below.
        return ModelNodeController.rotateNode(this, nodeName, yaw, pitch, roll);
    }

    /**
     * Make a body part look at a target position
     */
    public boolean makeBodyPartLookAt(String nodeName, Vector3 target) {
        return ModelNodeController.lookAt(this, nodeName, target, Vector3.Y);
    }

    /**
     * Smoothly rotate a body part toward target angles
     */
    public boolean smoothRotateBodyPart(String nodeName, Vector3 targetRotation, float smoothing) {
        return ModelNodeController.smoothRotateNode(this, nodeName, targetRotation, smoothing);
    }

    /**
     * Reset body part to initial transform
     */
    public boolean resetBodyPart(String nodeName) {
        return ModelNodeController.resetNode(this, nodeName);
    }
}
