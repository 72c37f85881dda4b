package cz.lantemex.otherkosmos.extensions.bows.item.arrow;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.GameCharacter.Skills.Archery;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.extensions.bows.Utils;
import cz.lantemex.otherkosmos.extensions.bows.actor.Arrow;
import cz.lantemex.otherkosmos.extensions.bows.actor.Projectile;
import cz.lantemex.otherkosmos.extensions.bows.actor.behavior.ProjectileBehavior;
import cz.lantemex.otherkosmos.extensions.bows.item.BaseAmmoItem;
import cz.lantemex.otherkosmos.extensions.bows.item.Dispensable;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.Player;

import java.util.List;
import java.util.Random;

/**
 * Base class for arrow items, which handle spawning and dispensing projectiles in the world.
 * <p>
 * Projectile behaviors are customizable via {@link #getBehaviors()}.
 * Supports random spread based on archery skill and shooting power scaling.
 */
public abstract class ArrowItem extends BaseAmmoItem implements Dispensable {
    private static final float MAX_SPREAD_ANGLE = 15F;
    private static final Random random = new Random();

    public ArrowItem(String name, int maxStackSize, int maxDamage, RegionDescriptor texture) {
        super(name, maxStackSize, maxDamage, texture);
    }
    /**
     * Handles dispensing the arrow from a dispenser block into the world.
     * <p>
     * Spawns an arrow with a randomized initial power, oriented based on the dispenser block's state.
     * Behaviors defined in {@link #getBehaviors()} are applied to the projectile.
     *
     * @param world the current game world
     * @param container the dispenser block container
     * @param location the location of the dispenser
     */
    @Override
    public void dispense(IWorld world, BlockProvider container, Position location) {

        // Get dispenser orientation
        byte direction = container.getBlock().getOrientationState().get(container);
        // The orientation state is narrowed to a byte before being mapped to a side, so the state
        // value must fit that range.
        Utils.Side side = Utils.Side.fromByte(direction);
        System.out.println("Arrow withdrawn");

        // Random shooting power
        float power = (float) (Math.random() * 20 + 30);

        // Spawn arrow at dispenser's position + offset in facing direction
        Arrow arrow = new Arrow(
                power,
                side.getDirection().cpy().nor(),
                location.getPosition().cpy().add(0.5F).add(side.getDirection().scl(0.5F))
        );

        // Apply projectile behaviors
        for (ProjectileBehavior<Arrow> behavior : this.getBehaviors()) {
            // The same behavior instances from getBehaviors are attached, so subclasses returning
            // shared objects would share state between arrows.
            arrow.addBehavior(behavior);
        }

        world.addActor(arrow);
    }

    @Override
    public Projectile createProjectile(Player player, float power) {
        // The skill is fetched or created on the current character, not on the player passed in.
        Archery archery = MainClass.getCurrnetInstance()
                .getCharacter()
                .getOrCreateSkill(Archery.class);
        Vector3 direction = player.getHeadDirection().cpy();
        if (archery != null) {
            // Random spread
            float spreadAngle = (1f - archery.getAccuracy()) * MAX_SPREAD_ANGLE;
            if (spreadAngle > 0) {
                // The cross product uses Y unless the aim is nearly vertical, where it switches to
                // X, so the axis never degenerates to zero length.
                Vector3 perpendicular = new Vector3(direction)
                        .crs(Math.abs(direction.y) < 0.9F ? Vector3.Y : Vector3.X)
                        .nor();
                // Spinning the axis by a random angle around the aim spreads shots in every
                // direction, not only in one plane.
                perpendicular.rotate(direction, random.nextFloat() * 360f);
                // The tilt is uniform in plus or minus spreadAngle around the rotated axis.
                direction.rotate(perpendicular, (random.nextFloat() - 0.5F) * 2 * spreadAngle);
            }
            // Skill power scales the draw power only when an Archery skill exists.
            power *= archery.getPower();
        }
        // The head position is copied so the arrow cannot move the player's head.
        Arrow arrow = new Arrow(power, direction, player.getHeadPos().cpy());
        for (ProjectileBehavior<Arrow> behavior : this.getBehaviors()) {
            arrow.addBehavior(behavior);
        }
        return arrow;
    }

    /**
     * Returns a list of behaviors to apply to the projectile.
     * <p>
     * Subclasses implement this to create arrows with special effects (fire, explosion, etc.).
     */
    @Override
    public abstract List<ProjectileBehavior<Arrow>> getBehaviors();
}
