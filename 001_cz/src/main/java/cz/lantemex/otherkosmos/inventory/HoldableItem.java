/*
 * Builds and draws a first-person model of an item held in front of the camera. SpriteMeshFactory
 * turns the item's texture into a per-pixel box model. Three procedural animations (stand, attack,
 * walk) are attached to the model's first node and driven by one AnimationController. setAnim
 * chooses what plays, onEnd returns to the standing loop after an attack, and draw places the
 * model in camera space each frame before advancing the animation and rendering it. A texture
 * change on the item rebuilds the model and its controller from scratch.
 */
package cz.lantemex.otherkosmos.inventory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.model.NodeAnimation;
import com.badlogic.gdx.graphics.g3d.model.NodeKeyframe;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.TransformableItem;

/**
 * Model of holdable item (in hand)
 */
public class HoldableItem implements AnimationController.AnimationListener,TextureChangeListener {
    private ModelInstance model;
    private final ItemInterface item;
    private final Matrix4 localTransform = new Matrix4();
    private final Matrix4 cameraTransform = new Matrix4();
    private AnimationController animationController;
    /**
     * Default pose, used by draw only for items that are not TransformableItem; x, y and z are
     * passed as yaw, pitch and roll in degrees.
     */
    private final Vector3 rotation = new Vector3(-90f, 6f, 65f);
    private final Vector3 offset = new Vector3(0.7f, -0.2f,-0.8f);
    private final Vector3 scale = new Vector3(0.75f, 0.75f, 0.9f);

    /**
     * The names double as animation ids: each create method sets anim.id to name(), and the
     * controller looks animations up by that string.
     */
    public enum ANIMS {
        STAND, WALK, ATTACK
    }

    @Override
    public void onEnd(AnimationController.AnimationDesc animation) {
        // An attack plays once; when it finishes, the idle loop resumes with no blend.
        if (animation.animation.id.equals(ANIMS.ATTACK.name())) {
            animationController.setAnimation(ANIMS.STAND.name(), -1);
        }
    }

    @Override
    public void onLoop(AnimationController.AnimationDesc animation) {
    }
    
    @Override
    public void onTextureChange() {
        // Repeats the constructor's steps; the animations must be created after model is assigned,
        // because each one targets model.nodes.first().
        model = new SpriteMeshFactory(item.getTexture()).generateBoxPerPixelModel();
        model.nodes.first().isAnimated = true;
        model.animations.addAll(createStandAnim(), createAttackAnim(), createWalkAnim());
        animationController = new AnimationController(model);
        animationController.setAnimation(ANIMS.STAND.name(), -1);
    }

    public HoldableItem(ItemInterface item) {
        this.item = item;
        // The listener calls back into this instance, so a later texture change on the item
        // rebuilds this object's model and controller.
        item.setTextureChangeListener(new TextureChangeListener() {
			
			@Override
			public void onTextureChange() {
				HoldableItem.this.onTextureChange();
				
			}
		});
        model = new SpriteMeshFactory(item.getTexture()).generateBoxPerPixelModel();
        model.nodes.first().isAnimated = true;
        model.animations.addAll(createStandAnim(), createAttackAnim(), createWalkAnim());
        animationController = new AnimationController(model);
        animationController.setAnimation(ANIMS.STAND.name(), -1);

        // Blocks get no roll and a flatter x/y scale with a deep z scale; this changes only the
        // default pose, not the values a TransformableItem supplies.
        if (item instanceof ItemBlock) {
            rotation.z = 0;
            scale.set(0.45f, 0.45f, 8f);
        }
    }

    public ItemInterface getItem() {
        return item;
    }

    public void dispose() {
        // Frees the underlying Model built for this item.
        model.model.dispose();
    }

    public void setAnim(ANIMS anim) {
        switch (anim) {
            case STAND:
                // Stand and walk never cut an attack short; they loop (-1) and blend in over 0.2 s
                // and 0.1 s respectively.
                if (!animationController.current.animation.id.equals(ANIMS.ATTACK.name())) {
                    animationController.animate(anim.name(), -1, 1f, this, 0.2f);
                }
                break;
            case WALK:
                if (!animationController.current.animation.id.equals(ANIMS.ATTACK.name())) {
                    animationController.animate(anim.name(), -1, 1f, this, 0.1f);
                }
                break;
            case ATTACK:
                // allowSameAnimation is on only for this call, so a second attack while one is
                // playing restarts it instead of being ignored; it plays once with no blend.
                animationController.allowSameAnimation = true;
                animationController.animate(anim.name(), 1, 1f, this, 0.0f);
                animationController.allowSameAnimation = false;
                break;
        }
    }

    public void draw(Camera camera, ModelBatch batch) {
        Matrix4 globalTrans = model.transform, localTrans = this.localTransform;
        // The inverse of the view matrix is the camera's world transform, so the item stays fixed
        // relative to the view.
        cameraTransform.set(camera.view).inv();

        if (this.item instanceof TransformableItem) {
            TransformableItem transformableItem = (TransformableItem) this.item;
            localTrans.setFromEulerAngles(transformableItem.getRotation().x, transformableItem.getRotation().y, transformableItem.getRotation().z);
            localTrans.trn(transformableItem.getOffset());
            localTrans.scale(transformableItem.getScale().x, transformableItem.getScale().y, transformableItem.getScale().z);

        } else {
            localTrans.setFromEulerAngles(rotation.x, rotation.y, rotation.z);
            localTrans.trn(offset);
            localTrans.scale(scale.x, scale.y, scale.z);

        }
        // Camera transform times local transform applies the pose in camera space; for example the
        // default offset (0.7, -0.2, -0.8) puts the item to the right, slightly low and ahead of
        // the view.
        globalTrans.set(cameraTransform).mul(localTrans);

        // The controller advances by the frame delta inside draw, so animation time passes only
        // while the item is drawn.
        animationController.update(Gdx.graphics.getDeltaTime());
        // Opens and closes its own batch pass, so draw must not be called between another begin
        // and end on the same batch.
        batch.begin(camera);
        batch.render(model);
        batch.end();
    }


    private Animation createWalkAnim() {
        Animation anim = new Animation();

        NodeAnimation nodeAnimation = new NodeAnimation();
        nodeAnimation.translation = new Array<>(false, 3, NodeKeyframe.class);
        // The first and last keyframes match, so the 0.7 s loop sways x from -0.1 to 0.1 and back
        // without a jump.
        nodeAnimation.translation.add(new NodeKeyframe<>(0f, new Vector3(-0.1f, -0.01f, 0f)));
        nodeAnimation.translation.add(new NodeKeyframe<>(0.35f, new Vector3(0.1f, 0.01f, 0f)));
        nodeAnimation.translation.add(new NodeKeyframe<>(0.7f, new Vector3(-0.1f, -0.01f, 0f)));

        nodeAnimation.node = model.nodes.first();
        anim.nodeAnimations.addAll(nodeAnimation);
        anim.duration = 0.7f;
        anim.id = HoldableItem.ANIMS.WALK.name();
        return anim;
    }

    private Animation createAttackAnim() {
        Animation anim = new Animation();

        NodeAnimation nodeAnimation = new NodeAnimation();
        nodeAnimation.node = model.nodes.first();
        nodeAnimation.rotation = new Array<NodeKeyframe<Quaternion>>(false, 3, NodeKeyframe.class);
        nodeAnimation.rotation.add(new NodeKeyframe<>(0f, new Quaternion().setEulerAngles(0f, 0f, 0f)));
        // Peaks at 0.2 s with yaw 20, pitch 10 and roll 55 degrees while the node moves to (-0.3,
        // 0.3, 0.4), then returns to rest by 0.4 s.
        nodeAnimation.rotation.add(new NodeKeyframe<>(0.2f, new Quaternion().setEulerAngles(-20f + 40f, 10f, 90f - 35f)));
        nodeAnimation.rotation.add(new NodeKeyframe<>(0.4f, new Quaternion().setEulerAngles(0f, 0f, 0f)));

        nodeAnimation.translation = new Array<>(false, 3, NodeKeyframe.class);
        nodeAnimation.translation.add(new NodeKeyframe<>(0f, new Vector3(0, 0, 0)));
        nodeAnimation.translation.add(new NodeKeyframe<>(0.2f, new Vector3(-0.3f, 0.3f, 0.4f)));
        nodeAnimation.translation.add(new NodeKeyframe<>(0.4f, new Vector3(0, 0, 0)));

        anim.nodeAnimations.addAll(nodeAnimation);
        anim.duration = 0.4f;
        anim.id = HoldableItem.ANIMS.ATTACK.name();
        return anim;
    }

    private Animation createStandAnim() {
        Animation anim = new Animation();

        NodeAnimation nodeAnimation = new NodeAnimation();

        nodeAnimation.translation = new Array<>(false, 3, NodeKeyframe.class);
        // A slow 2 s idle bob of ±0.002 units, with matching ends so the loop runs smoothly.
        nodeAnimation.translation.add(new NodeKeyframe<>(0f, new Vector3(-0.002f, 0.002f, 0.001f)));
        nodeAnimation.translation.add(new NodeKeyframe<>(1f, new Vector3(0.002f, -0.002f, -0.001f)));
        nodeAnimation.translation.add(new NodeKeyframe<>(2f, new Vector3(-0.002f, 0.002f, 0.001f)));

        nodeAnimation.node = model.nodes.first();
        anim.nodeAnimations.addAll(nodeAnimation);
        anim.duration = 2f;
        anim.id = HoldableItem.ANIMS.STAND.name();
        return anim;
    }


}
