package cz.lantemex.otherkosmos.ai;

import cz.lantemex.otherkosmos.ai.brain.modules.QuestsOfferBrainModule;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.physics.CreatureType;

/**
 * Static factory only; it holds no state.
 */
public final class BrainFactory {

    /**
     * Tovarni metoda pro "stvoření" mozku podle druhu postavy co chceme vytvorit
     */
    public static Brain getBrain(CreatureType creatureType, Creature creature) {

        // vytvoreni holeho skeletonu mozku
        Brain brain = new Brain();

        // registrovani moduly mozku podle druhu postavy
        switch (creatureType) {
            // Only QUEST_GIVER gets a module; every other creature type gets a brain with no
            // modules, so resolve on it does nothing.
            case QUEST_GIVER:
                brain.registerBrainModule(new QuestsOfferBrainModule(creature));
                break;
            default:
                break;
        }

        return brain;
    }

    /**
     * Tovarni metoda pro "stvoreni" potomka mozku (klon rodicovskeho mozku)
     */
    public static Brain getBrainForDescendant(Brain parentsBrain) {

        // A missing parent gives a missing child brain rather than a fresh one.
        if (parentsBrain == null) {
            return null;
        }

        // Delegates to Brain.clone, which gives a new id and cloned modules.
        return (Brain)parentsBrain.clone();
    }
}
