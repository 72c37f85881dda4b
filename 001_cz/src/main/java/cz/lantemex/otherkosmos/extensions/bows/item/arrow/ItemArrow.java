package cz.lantemex.otherkosmos.extensions.bows.item.arrow;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.extensions.bows.actor.Arrow;
import cz.lantemex.otherkosmos.extensions.bows.actor.behavior.ProjectileBehavior;

import java.util.List;

/**
 * A simple arrow item with no special behaviors.
 * Inherits all properties from {@link ArrowItem}.
 */
public class ItemArrow extends ArrowItem {


    public ItemArrow() {
        // Plain arrows share the 64 stack size and zero max damage with the special arrows.
        super("Arrow", 64,0, Assets.Regions.ARROW.descriptor());
    }

    @Override
    public List<ProjectileBehavior<Arrow>> getBehaviors() {
        // An empty list means createProjectile and dispense attach no behaviors.
        return List.of();
    }
}
