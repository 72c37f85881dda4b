package cz.lantemex.otherkosmos.extensions.bows.item.arrow;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.extensions.bows.actor.Arrow;
import cz.lantemex.otherkosmos.extensions.bows.actor.behavior.FireArrowBehavior;
import cz.lantemex.otherkosmos.extensions.bows.actor.behavior.ProjectileBehavior;
import cz.lantemex.otherkosmos.extensions.bows.item.Dispensable;

import java.util.List;

/**
 * FireItemArrow is a specific arrow that applies fire effects on hit.
 * Uses the {@link FireArrowBehavior} for projectile behavior.
 */
public class FireItemArrow extends ArrowItem implements Dispensable {

    /**
     * Constructs a FireItemArrow with default properties:
     * - Name: "Fire Arrow"
     * - Max stack size: 64
     * - Max damage: 0
     * - Texture: {@link Assets.Regions#FIRE_ARROW}
     */
    public FireItemArrow() {
        // Same stacking and damage as the other arrows; only the texture and behavior differ.
        super("Fire Arrow",64, 0, Assets.Regions.FIRE_ARROW.descriptor());
    }

    @Override
    public List<ProjectileBehavior<Arrow>> getBehaviors() {
        // A fresh FireArrowBehavior is returned on each call, so arrows do not share behavior
        // state.
        return List.of(new FireArrowBehavior());
    }

}
