package cz.lantemex.otherkosmos.extensions.bows.item.arrow;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.extensions.bows.actor.Arrow;
import cz.lantemex.otherkosmos.extensions.bows.actor.behavior.ExplosiveArrowBehavior;
import cz.lantemex.otherkosmos.extensions.bows.actor.behavior.ProjectileBehavior;
import cz.lantemex.otherkosmos.extensions.bows.item.Dispensable;

import java.util.List;

/**
 * ExplosiveItemArrow is a specific arrow item that shoots explosive projectiles.
 * <p>
 * This arrow uses the {@link ExplosiveArrowBehavior} to apply explosive effects when it hits.
 */
public class ExplosiveItemArrow extends ArrowItem implements Dispensable {

    /**
     * Constructs an ExplosiveItemArrow with default properties.
     */
    public ExplosiveItemArrow() {
        // Stack of 64 with max damage 0; the explosion comes only from the behavior list.
        super("Explosive Arrow", 64,0, Assets.Regions.EXPLOSIVE_ARROW.descriptor());
    }

    @Override
    public List<ProjectileBehavior<Arrow>> getBehaviors() {
        // A new behavior object is made per call, so each arrow gets its own instance.
        return List.of(new ExplosiveArrowBehavior());
    }
}
