/*
 * Creates experience records about creatures, saves them through the experience DAO, and passes
 * them to the owner's brain; it also matches stored records against targets. The three quest
 * methods and the fighting method each decide which owner and subject fields to fill, then all
 * call createExperience. That method saves the model and, when the owner has a brain, calls
 * gainExperience with the problem type. Completed or abandoned quests also carry a
 * "dps_population" string, which getQuestExperienceAdditionalInfo builds and
 * parseQuestExperienceAdditionalInfo reads back.
 */
package cz.lantemex.otherkosmos.utils;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.ai.Enumerations.ProblemType;
import cz.lantemex.otherkosmos.ai.ITarget;
import cz.lantemex.otherkosmos.dal.DataSourceFactory;
import cz.lantemex.otherkosmos.dal.Enumerations.ExperienceType;
import cz.lantemex.otherkosmos.dal.models.CreatureModel;
import cz.lantemex.otherkosmos.dal.models.ExperienceModel;
import cz.lantemex.otherkosmos.dal.models.SpeciesModel;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.physics.CreatureType;

import java.util.Objects;

public class ExperienceHelper {
    public static void createQuestExperienceByPlayer(Creature owner, ExperienceType type) {
        String addInfo = null;
        // Only completed or abandoned quests record strength info; other types leave addInfo null.
        // The DPS comes from the world's player rather than from owner, and the population is
        // fixed at 1.
        if (type == ExperienceType.QUEST_COMPLETED || type == ExperienceType.QUEST_ABANDONED) {
            addInfo = ExperienceHelper.getQuestExperienceAdditionalInfo(GameFactory.getInstance().getWorld().getPlayer().getDPS(), 1);
        }
        // With the player as subject, every subject field stays null and the subjectIsPlayer flag
        // carries the meaning. The owner is recorded only by its creature model.
        ExperienceHelper.createExperience(owner.getCreatureModel(), null, null,
                null, null, null,
                type, true, addInfo, owner, ProblemType.QUESTSOFFER);
    }

    /**
     * The subject must have a species model, because the recorded subject comes from it, and so
     * does the population size for completed or abandoned quests.
     */
    public static void createQuestExperienceBySpecies(Creature owner, Creature subject, ExperienceType type) {
        String addInfo = null;
        if (type == ExperienceType.QUEST_COMPLETED || type == ExperienceType.QUEST_ABANDONED) {
            addInfo = ExperienceHelper.getQuestExperienceAdditionalInfo(subject.getDPS(), subject.getSpeciesModel().getPopulationSize());
        }
        ExperienceHelper.createExperience(owner.getCreatureModel(), null, null,
                null, subject.getSpeciesModel(), null,
                type, false, addInfo, owner, ProblemType.QUESTSOFFER);
    }

    /**
     * The subject is recorded only by its creature type, and its population is counted as 1.
     */
    public static void createQuestExperienceByCreatureType(Creature owner, Creature subject, ExperienceType type) {
        String addInfo = null;
        if (type == ExperienceType.QUEST_COMPLETED || type == ExperienceType.QUEST_ABANDONED) {
            addInfo = ExperienceHelper.getQuestExperienceAdditionalInfo(subject.getDPS(), 1);
        }
        ExperienceHelper.createExperience(owner.getCreatureModel(), null, null,
                null, null, subject.creatureType,
                type, false, addInfo, owner, ProblemType.QUESTSOFFER);
    }

    /**
     * The owner is recorded at the most specific level it has: creature model, else species model,
     * else creature type, so at most one owner field is filled. The player is checked first, by
     * identity; any other subject is cast to Creature, so a non-player subject must be a Creature
     * or the cast throws ClassCastException.
     */
    public static void createFightingExperience(Creature owner, ITarget subject, ExperienceType type) {
        CreatureModel ownerCreature = null;
        SpeciesModel ownerSpecies = null;
        CreatureType ownerCreatureType = null;
        CreatureModel subjectCreature = null;
        SpeciesModel subjectSpecies = null;
        CreatureType subjectCreatureType = null;
        boolean isSubjectPlayer = false;

        // find creature type owner
        if (owner.getCreatureModel() != null) {
            ownerCreature = owner.getCreatureModel();

        } else if (owner.getSpeciesModel() != null) {
            // v opacnem pripade je to species

            ownerSpecies = owner.getSpeciesModel();
        } else {
            // v opacnem pripade je to creature type

            ownerCreatureType = owner.creatureType;
        }

        // find subject info
        if (subject == GameFactory.getInstance().getWorld().getPlayer()) {
            // v tomto pripade je to hrac

            isSubjectPlayer = true;
        } else if (((Creature) subject).getCreatureModel() != null) {
            // v tomto pripade je to modelem creatury

            subjectCreature = ((Creature) subject).getCreatureModel();
        } else if (((Creature) subject).getSpeciesModel() != null) {
            // v tomto pripade je to species

            subjectSpecies = ((Creature) subject).getSpeciesModel();
        } else {
            // v opacnem pripade je to creature type

            subjectCreatureType = ((Creature) subject).creatureType;
        }

        // Fights store no additional info, and the brain learns them under PREDICTSTARTFIGHTING.
        ExperienceHelper.createExperience(ownerCreature, ownerSpecies, ownerCreatureType,
                subjectCreature, subjectSpecies, subjectCreatureType,
                type, isSubjectPlayer, null, owner, ProblemType.PREDICTSTARTFIGHTING);
    }

    public static void createExperience(CreatureModel ownerCreature, SpeciesModel ownerSpecies, CreatureType ownerCreatureType,
                                         CreatureModel subjectCreature, SpeciesModel subjectSpecies, CreatureType subjectCreatureType,
                                         ExperienceType type, boolean subjectIsPlayer, String additionalInfo, Creature owner, ProblemType problemType) {

        ExperienceModel experience = new ExperienceModel(ownerCreature, ownerSpecies, ownerCreatureType,
                subjectCreature, subjectSpecies, subjectCreatureType, type, subjectIsPlayer, additionalInfo
        );
        // The record is saved before the brain sees it, and the brain gets the same instance that
        // was saved.
        DataSourceFactory.getInstance().getExperienceDAO().save(experience);

        // add knowledge
        if (owner != null && problemType != null && owner.brain != null) {
            // A null owner, a null problem type or an owner without a brain still leaves the
            // record saved, but no knowledge is gained.
            owner.brain.gainExperience(problemType, experience);
        }
    }

    /**
     * A Creature target matches when its creature model equals the subject creature, its species
     * model equals the subject species, or its creature type is the same as the subject creature
     * type. The model checks are skipped when the target's model is null. A target that is not a
     * Creature is compared with the world's player by identity and matches only if the record's
     * subject-is-player flag is set.
     */
    public static boolean isTargetSubject(ITarget target, ExperienceModel experience) {
        if (target instanceof Creature targetCreature) {
            if ((targetCreature.getCreatureModel() != null && Objects.equals(experience.getSubjectCreature(), targetCreature.getCreatureModel())) ||
                    (targetCreature.getSpeciesModel() != null && Objects.equals(experience.getSubjectSpecies(), targetCreature.getSpeciesModel())) ||
                    (targetCreature.creatureType == experience.getSubjectCreatureType()) ){
                return true;
            }
        }
        else if (target == GameFactory.getInstance().getWorld().getPlayer())
        {
            return experience.isSubjectIsPlayer();
        }
        return false;
    }

    /**
     * For example, dps 12.5 and population 3 give "12.5_3".
     */
    public static String getQuestExperienceAdditionalInfo(float dps, int populationSize){
        return dps + "_" + populationSize;
    }

    public static Pair<Float, Integer> parseQuestExperienceAdditionalInfo(String additionalInfo) {
        // Reading "12.5_3" gives the pair (12.5, 3). Null or a string without an underscore gives
        // null, and non-numeric parts make the parse calls throw NumberFormatException.
        if(additionalInfo != null && additionalInfo.contains("_")) {
            String[] props = additionalInfo.split("_");
            return new Pair<>(Float.parseFloat(props[0]), Integer.parseInt(props[1]));
        }
        return null;
    }
}
