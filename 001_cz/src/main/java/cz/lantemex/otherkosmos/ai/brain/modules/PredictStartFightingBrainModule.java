package cz.lantemex.otherkosmos.ai.brain.modules;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.ai.Enumerations;
import cz.lantemex.otherkosmos.ai.IBrainModule;
import cz.lantemex.otherkosmos.ai.IExperiential;
import cz.lantemex.otherkosmos.ai.IResolveData;
import cz.lantemex.otherkosmos.dal.models.CreatureModel;
import cz.lantemex.otherkosmos.dal.models.ExperienceModel;
import cz.lantemex.otherkosmos.dal.models.SpeciesModel;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.physics.CreatureType;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Decides whether to start a fight by counting past experiences that match the current target.
 */
public class PredictStartFightingBrainModule implements IBrainModule, IExperiential {

    private Enumerations.ProblemType[] problemTypes = new Enumerations.ProblemType[]{ // typy problemu co dovede vyresit
            Enumerations.ProblemType.PREDICTSTARTFIGHTING
    };

    private Creature creature;
    private List<ExperienceModel> experiences;

    /**
     *  Konstruktor nacita experiences z modelu postavy
     */
    public PredictStartFightingBrainModule(Creature creature)
    {
        this.creature = creature;
        load();
    }

    /**
     * Pridava experience objekt do seznamu zkusenosti
     * @param experience
     */
    @Override
    public void gainExperience(ExperienceModel experience) {

        // zalozit seznam, pokud jeste neexistuje
        if(experiences==null){
            experiences = new ArrayList<>();
        }
        experiences.add(experience);
    }

    /**
     * Predikce, zda by se dala s targetem zalozit bitka
     * @param resolveData - ufd ("ufd" = unknown fight data) pro vyreseni problemu
     */
    @Override
    public void resolve(IResolveData resolveData) {

        // nalezeni dat ufd
        if (!(resolveData instanceof PredictStartFightingResolveData data))
            throw new InvalidParameterException();

        if(data.target==null){

            data.result = false;     // neni target s kterym by se zalozila bitka
            return;
        }

        CreatureModel subjectCreature = null;
        SpeciesModel subjectSpecies = null;
        CreatureType subjectCreatureType = null;
        boolean subjectIsPlayer = false;

        // pokud je target hrac
        if(data.target == GameFactory.getInstance().getWorld().getPlayer()){

            subjectIsPlayer = true;
        }
        else{

            // jinak je target postava
            Creature targetCreature = (Creature)data.target;

            if(targetCreature.getCreatureModel()!=null) {
                subjectCreature = targetCreature.getCreatureModel();
            }

            if(targetCreature.getSpeciesModel()!=null) {
                subjectSpecies = targetCreature.getSpeciesModel();
            }

            subjectCreatureType = targetCreature.creatureType;
        }

        // rozdeleni zkusenosti odpovidajicich aktualni situaci
        List<ExperienceModel> startedFightingExp = new ArrayList<>();
        List<ExperienceModel> skippedFightingExp = new ArrayList<>();
        // Throws if experiences is null, which happens when the creature model returned no list.
        for(var exp : this.experiences)
        {
            // kontrola jestli experience odpovida kontextu, pro ktery se zde urcuje zda zalozit bitku nebo ji preskocit
            if(
                (exp.getSubjectCreature()!=null && !Objects.equals(subjectCreature, exp.getSubjectCreature())) ||
                (exp.getSubjectSpecies()!=null && !Objects.equals(subjectSpecies, exp.getSubjectSpecies())) ||
                (exp.getSubjectCreatureType()!=null && subjectCreatureType != exp.getSubjectCreatureType()) ||
                (exp.isSubjectIsPlayer() && subjectIsPlayer != exp.isSubjectIsPlayer())
            ){
                continue;
            }

            if(exp.getType()== cz.lantemex.otherkosmos.dal.Enumerations.ExperienceType.COMBAT_STARTED_FIGHTING){

                startedFightingExp.add(exp);
            }
            else if(exp.getType()== cz.lantemex.otherkosmos.dal.Enumerations.ExperienceType.COMBAT_SKIPPED_FIGHTING){

                skippedFightingExp.add(exp);
            }

        }

        // podle poctu adekvatnich zkusenosti
        data.result = startedFightingExp.size() > skippedFightingExp.size();
    }

    /**
     * Schopnost vyresit zadany problem
     **/
    @Override
    public boolean canResolve(Enumerations.ProblemType problemType) {

        for (var pt : problemTypes) {
            if (pt == problemType) {
                return true;
            }
        }

        return false;
    }

    /**
     * Vraci typ problemu co je modul daneho typu schopen vyresit
     **/
    @Override
    public Enumerations.ProblemType[] resolves() {
        return problemTypes;
    }

    @Override
    /**
     * Nic se neuklada - experiences se ukladaji zvlast jako soucast modelu postavy
     */
    public void save() {
    }

    @Override
    /**
     * Nacte experiences z modelu postavy
     */
    public void load() {
        // Uses the model's list directly, so gainExperience adds to the creature model itself,
        // which is where the data is saved.
        experiences = creature.getCreatureModel().getExperiences();
    }

    @Override
    public Object clone() {

        // experiences se nacitaji v konstruktoru
        var cln = new PredictStartFightingBrainModule(this.creature);

        return cln;
    }
}
