/*
 * Imports the SQL dump with ReinitDatabase.main, then reads it back through the DAOs of the shared
 * DataSourceFactory. The first test checks the rows the dump inserts. The second stores a species
 * with a new stat set and spawn on top of the dump and reads it back.
 */
package cz.lantemex.otherkosmos.dal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.lantemex.otherkosmos.dal.models.CreatureModel;
import cz.lantemex.otherkosmos.dal.models.SpawnModel;
import cz.lantemex.otherkosmos.dal.models.SpeciesModel;
import cz.lantemex.otherkosmos.dal.models.StatSetModel;
import cz.lantemex.otherkosmos.map.Position;

import org.junit.jupiter.api.Test;

/**
 * Runs from the checkout's root (Maven is set so), where ReinitDatabase finds 003_desktop/main2.db.sql.
 */
class ReinitDatabaseTest {
    /**
     * The same singleton factory serves both tests, so they see the same database.
     */
    private final DataSourceFactory db = DataSourceFactory.getInstance();

    @Test
    void dumpIsImported() {
        // Each test runs the import itself, so each starts from the dump whatever order the tests
        // run in.
        ReinitDatabase.main(new String[0]);
        CreatureModel bart = db.getCreatureDAO().get(1);
        // The expected model name and counts are those of creature 1 and species 1 as the dump
        // inserts them.
        assertEquals("BART_SIMPSON", bart.getModel());
        assertEquals(2, bart.getQuests().size());
        assertEquals(2, bart.getExperiences().size());
        assertEquals(4, db.getSpeciesDAO().get(1).getBodyParts().size());
        assertEquals(2, db.getSpeciesDAO().getAllComplete().size());
    }

    /**
     * Built as SpeciesGenerator.generateSpecies does: new stat set and spawn, ids generated after
     * the ones the dump inserted.
     */
    @Test
    void generatedSpeciesIsStoredAfterTheDump() {
        ReinitDatabase.main(new String[0]);
        SpeciesModel frogs = new SpeciesModel("Frogs", null, 2);
        frogs.setStatSet(new StatSetModel(30, 1.0, 5.0, 2.0, 4.0));
        frogs.setSpawn(new SpawnModel(new Position(1, 70, 1)));
        db.getSpeciesDAO().save(frogs);
        // The generated id is not known here, so the species is found by name; get() throws if the
        // save stored nothing.
        SpeciesModel stored = db.getSpeciesDAO().getAll().stream().filter(s -> s.getName().equals("Frogs")).findFirst().get();
        assertEquals(30, stored.getStatSet().getHp());
        // The position is read back as a float, so x is compared with 1f.
        assertEquals(1f, stored.getSpawn().getPosition().getX());
    }
}
