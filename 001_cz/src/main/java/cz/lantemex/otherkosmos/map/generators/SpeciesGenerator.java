/*
 * Generates species with random population size, stats and skin, and hands out loaded species one
 * individual at a time. All state is static and shared: loadedSpecies is filled lazily and walked
 * by getNext through three cursor fields, and incompleteSpecies caches the DAO's incomplete
 * species until completeSpeciesModel clears it. generateSpeciesAndSaveAsync runs generateSpecies
 * and a save on a background thread, refusing a new run while the previous thread is alive.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.oblac.nomen.Casing;
import com.oblac.nomen.Nomen;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.dal.DataSourceFactory;
import cz.lantemex.otherkosmos.dal.Enumerations;
import cz.lantemex.otherkosmos.dal.models.BodyPartModel;
import cz.lantemex.otherkosmos.dal.models.SpawnModel;
import cz.lantemex.otherkosmos.dal.models.SpeciesModel;
import cz.lantemex.otherkosmos.dal.models.StatSetModel;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.math3.util.Precision;

/**
* 	Generátor druhů. Druhy je možné náhodně vygenerovat a uložit do databáze, nebo postupně procházet načtené druhy.
*/
public class SpeciesGenerator {
    /**
     * -1 means no species yet; the first getNext call moves it to 0.
     */
    private static int currentSpeciesIndex = -1;
    /**
     * How many times the current species was returned, and its population size; getNext advances
     * once they are equal.
     */
    private static int currentPopulationIndex = 0, currentPopulationSize = 0;
    private static List<SpeciesModel> loadedSpecies = null;
    private static List<SpeciesModel> incompleteSpecies = null;
    /**
     * Kept so a new request is refused while this thread is still alive.
     */
    private static Thread generateSpeciesThread;

    // rozsahy RPG statistik načítané z nastavení
    public static final int RPG_HP_MIN = (int) DataSourceFactory.getInstance().getAdditionalSettingsDAO().createRule("RPG_HP_MIN", 10);
    /**
     * Each bound is read once at class initialization through createRule with a key and a fallback
     * default; the HP bounds are truncated to int.
     */
    public static final int RPG_HP_MAX = (int) DataSourceFactory.getInstance().getAdditionalSettingsDAO().createRule("RPG_HP_MAX", 100);
    public static final double RPG_STRENGTH_MIN = DataSourceFactory.getInstance().getAdditionalSettingsDAO().createRule("RPG_STRENGTH_MIN", 0.1);
    public static final double RPG_STRENGTH_MAX = DataSourceFactory.getInstance().getAdditionalSettingsDAO().createRule("RPG_STRENGTH_MAX", 10.0);
    public static final double RPG_SPEED_MIN = DataSourceFactory.getInstance().getAdditionalSettingsDAO().createRule("RPG_SPEED_MIN", 0.1);
    public static final double RPG_SPEED_MAX = DataSourceFactory.getInstance().getAdditionalSettingsDAO().createRule("RPG_SPEED_MAX", 10);
    public static final double RPG_STAMINA_MIN = DataSourceFactory.getInstance().getAdditionalSettingsDAO().createRule("RPG_STAMINA_MIN", 0.1);
    public static final double RPG_STAMINA_MAX = DataSourceFactory.getInstance().getAdditionalSettingsDAO().createRule("RPG_STAMINA_MAX", 20.0);
    public static final double RPG_INTELLIGENCE_MIN = DataSourceFactory.getInstance().getAdditionalSettingsDAO().createRule("RPG_INTELLIGENCE_MIN", 0.1);
    public static final double RPG_INTELLIGENCE_MAX = DataSourceFactory.getInstance().getAdditionalSettingsDAO().createRule("RPG_INTELLIGENCE_MAX", 30.0);
    public static final String[] skins = {"KNIGHT", "ARCHER", "BART_SIMPSON", "CHR_PAPA", "PENGUIN", "STAFY"};
    public static int SPECIES_POPULATION_SIZE_MIN = 1;
    public static int SPECIES_POPULATION_SIZE_MAX = 10;

    /**
     * Returns an unsaved species under the given name with random population, stats and skin;
     * spawn is set only when non-null.
     */
    public static SpeciesModel generateSpecies(String name, SpawnModel spawn) {
        Nomen nameGenerator = Nomen.est().withCasing(Casing.CAPITALIZE).withSeparator(" ");
        if (Utils.random(1) == 1) {
            nameGenerator.adjective();
        }
        if (Utils.random(1) == 1) {
            nameGenerator.animal();
        }
        if (Utils.random(1) == 1) {
            nameGenerator.superb();
        }
        SpeciesModel species = new SpeciesModel(name, null, Utils.randomRange(SPECIES_POPULATION_SIZE_MIN, SPECIES_POPULATION_SIZE_MAX));
        // Argument order is hp, strength, speed, intelligence, stamina; the doubles are rounded to
        // two decimals, e.g. 3.14159 becomes 3.14.
        species.setStatSet(new StatSetModel(
                Utils.randomRange(RPG_HP_MIN, RPG_HP_MAX), // hp
                Precision.round(Utils.randomRange(RPG_STRENGTH_MIN, RPG_STRENGTH_MAX), 2), // strength
                Precision.round(Utils.randomRange(RPG_SPEED_MIN, RPG_SPEED_MAX), 2), // speed
                Precision.round(Utils.randomRange(RPG_INTELLIGENCE_MIN, RPG_INTELLIGENCE_MAX), 2), // intelligence
                Precision.round(Utils.randomRange(RPG_STAMINA_MIN, RPG_STAMINA_MAX), 2)) // stamina
        );
        String random = skins[new Random().nextInt(skins.length)];
        species.setModel(random); // náhodný skin
        if (spawn != null) {
            species.setSpawn(spawn);
        }

        return species;
    }

    public static List<SpeciesModel> getLoadedSpecies() {
        if (loadedSpecies == null) {
            loadSpecies();
        }
        return loadedSpecies;
    }

    /**
     * Hands out each species population-size times in a row, then the next, wrapping after the
     * last. With the single Test species (population 10), the first call moves the index from -1
     * to 0 and returns Test with the counter at 1. After the tenth call the counter is 10, so the
     * eleventh advances to index 1, finds it past the end and wraps to 0.
     */
    public static SpeciesModel getNext() {
        // populace aktuálního druhu je vyčerpána, přecházím na další druh
        if (currentPopulationSize == currentPopulationIndex) {
            currentSpeciesIndex++;
            currentPopulationIndex = 0;
        }

        // index je mimo rozsah načtených druhů, vracím se na první druh
        if (getLoadedSpecies().size() <= currentSpeciesIndex) {
            // Index 0 past the end means the list is empty.
            if (currentSpeciesIndex == 0) {
                return null;
            } else {
                currentSpeciesIndex = 0;
            }
        }

        SpeciesModel species = getLoadedSpecies().get(currentSpeciesIndex);
        currentPopulationSize = species.getPopulationSize();
        currentPopulationIndex++;
        return species;
    }

    /**
     * Replaces the list with one built-in Test species (population 10, fixed spawn, eight body
     * parts) without querying the DAO; the getNext cursor is not reset.
     */
    public static void loadSpecies() {
        loadedSpecies = new ArrayList<>();

        // testovací druh
        SpeciesModel speciesModel = new SpeciesModel("Test", "Test", 10);
        speciesModel.setSpawn(new SpawnModel(new Position(10, 10, 10), 1, 1, 1, 20));
        List<BodyPartModel> bodyPartModels = new ArrayList<>();
        // The int pairs place one HEAD at (0, 0), BODY parts at (0, 1) to (0, 3), and LEG parts at
        // (-1, 2), (-1, 3), (1, 2) and (1, 3).
        bodyPartModels.add(new BodyPartModel(Enumerations.BodyPartType.HEAD, false, 0, 0, speciesModel));
        bodyPartModels.add(new BodyPartModel(Enumerations.BodyPartType.BODY, false, 0, 1, speciesModel));
        bodyPartModels.add(new BodyPartModel(Enumerations.BodyPartType.BODY, false, 0, 2, speciesModel));
        bodyPartModels.add(new BodyPartModel(Enumerations.BodyPartType.BODY, false, 0, 3, speciesModel));
        bodyPartModels.add(new BodyPartModel(Enumerations.BodyPartType.LEG, false, -1, 2, speciesModel));
        bodyPartModels.add(new BodyPartModel(Enumerations.BodyPartType.LEG, false, -1, 3, speciesModel));
        bodyPartModels.add(new BodyPartModel(Enumerations.BodyPartType.LEG, false, 1, 2, speciesModel));
        bodyPartModels.add(new BodyPartModel(Enumerations.BodyPartType.LEG, false, 1, 3, speciesModel));
        speciesModel.setBodyParts(bodyPartModels);
        loadedSpecies.add(speciesModel);
    }

    public static void loadIncompleteSpecies() {
        incompleteSpecies = DataSourceFactory.getInstance().getSpeciesDAO().getAllIncomplete();
    }

    /**
     * Id 0 gives the first cached incomplete species, or null if none; other ids are fetched
     * directly from the DAO.
     */
    public static SpeciesModel getNextIncomplete(int id) {
        if (incompleteSpecies == null) {
            loadIncompleteSpecies();
        }
        if (id == 0) {
            return incompleteSpecies.stream().findFirst().orElse(null);
        } else {
            return DataSourceFactory.getInstance().getSpeciesDAO().get(id);
        }
    }

    /**
     * Null is ignored; clearing the cache makes the next getNextIncomplete reload from the DAO
     * rather than return the stale list.
     */
    public static void completeSpeciesModel(SpeciesModel model) {
        if (model != null) {
            model.setComplete(true);
            DataSourceFactory.getInstance().getSpeciesDAO().save(model);
            incompleteSpecies = null;
        }
    }

    /**
     * Linear search by id over the loaded species; null when nothing matches.
     */
    public static SpeciesModel get(int speciesID) {
        return getLoadedSpecies().stream().filter(item -> item.getId() == speciesID).findFirst().orElse(null);
    }

    /**
     * Returns false while the previous thread is in any state but NEW or TERMINATED; otherwise
     * starts a thread that generates and saves, and returns true. Exceptions go to the debug
     * console, so the result only says the job started.
     */
    public static boolean generateSpeciesAndSaveAsync(String SpeciesName, SpawnModel spawn) {
        if (generateSpeciesThread != null && generateSpeciesThread.getState() != Thread.State.NEW && generateSpeciesThread.getState() != Thread.State.TERMINATED) {
            return false;
        } else {
            generateSpeciesThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        DataSourceFactory.getInstance().getSpeciesDAO().save(generateSpecies(SpeciesName, spawn));
                    } catch (Exception ex) {
                        GameFactory.getInstance().getDebug().consoleException(ex);
                    }
                }
            });
            generateSpeciesThread.start();
            return true;
        }
    }
}
