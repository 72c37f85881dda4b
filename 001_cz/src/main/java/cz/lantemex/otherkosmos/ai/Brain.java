package cz.lantemex.otherkosmos.ai;

import cz.lantemex.otherkosmos.dal.models.ExperienceModel;

import java.util.UUID;

/**
 * Holds a unique id and the registered modules; every call is routed to the first module that
 * claims the problem type.
 */
public class Brain implements Cloneable {

    private UUID brainID = UUID.randomUUID();   // unikatni ID mozku
    private BrainModuleContainer moduleContainer = new BrainModuleContainer();  // kontejner modulu mozku

    /**
     * Registrace modulu mozku do kontejneru
     **/
    public void registerBrainModule(IBrainModule brainModule) {
        this.moduleContainer.add(brainModule);
    }

    /**
     * Rozhodovaci proces od prevzeti problemu az po navrat vysledneho rozhodnuti
     **/
    public void resolve(Enumerations.ProblemType problemType, IResolveData resolveData) {

        // Only the first matching module handles the problem; with no match the call does nothing
        // and resolveData is left unchanged.
        IBrainModule brainModule = this.moduleContainer.getToResolve(problemType);
        if (brainModule != null) {
            brainModule.resolve(resolveData);
        }
    }

    /**
     * Predani zkusenosti nekteremu z mechanismu v mozku
     **/
    public void gainExperience(Enumerations.ProblemType problemType, ExperienceModel experience){
        IBrainModule brainModule = this.moduleContainer.getToResolve(problemType);
        // Modules that do not learn from experience silently ignore it.
        if(brainModule!=null && brainModule instanceof IExperiential){
            ((IExperiential)brainModule).gainExperience(experience);
        }
    }

    /**
     * Predani dat nekteremu z mechanismu v mozku
     **/
    public <T> void addTrainingInstance(Enumerations.ProblemType problemType, T instance){

        // Any exception from the module is printed and swallowed, so a failed instance is simply
        // dropped.
        try{
            IBrainModule brainModule = this.moduleContainer.getToResolve(problemType);
            // The generic argument is erased at runtime, so the cast to ITrainable<T> cannot check
            // the instance type; a mismatch shows up only inside the module.
            if(brainModule!=null && brainModule instanceof ITrainable<?>){
                ((ITrainable<T>)brainModule).addTrainingInstance(instance);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Overridnuty clone
     */
    @Override
    public Object clone() {

        Brain clone = null;

        // If cloning is unsupported the caller receives null, not an exception.
        try {
            clone = (Brain) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }

        // udelat kopii vzhledove totozneho mozku pro dedice
        clone.brainID = UUID.randomUUID();
        // The shallow super.clone would share the container with the parent; a fresh container of
        // cloned modules keeps the descendant's learning separate.
        clone.moduleContainer = (BrainModuleContainer)moduleContainer.clone();

        return clone;
    }

    /**
     * Ulozeni mozku
     */
    public void save() {

        // ulozeni vsech modulu mozku
        if (this.moduleContainer != null) {
            // Saving is delegated to each module; the brain itself stores nothing.
            this.moduleContainer.save();
        }
    }
}
