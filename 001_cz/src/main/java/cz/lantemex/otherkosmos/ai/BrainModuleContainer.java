package cz.lantemex.otherkosmos.ai;

import java.util.ArrayList;

/**
 * Ordered list of modules; registration order decides which module wins when two can resolve the
 * same problem type.
 */
public class BrainModuleContainer implements Cloneable {

    private ArrayList<IBrainModule> brainModules = new ArrayList<>();   // container modulu mozku

    /**
     * Returns the live list, so changes made by the caller affect routing.
     */
    public ArrayList<IBrainModule> getAll(){
        return this.brainModules;
    }

    /**
     * Pridani BrainModulu
     **/
    public void add(IBrainModule brainModule) {
        // Duplicates are not rejected; a later duplicate is never chosen by getToResolve.
        this.brainModules.add(brainModule);
    }

    /**
     * Vraci modul co umi dany problem vyresit
     **/
    public IBrainModule getToResolve(Enumerations.ProblemType problemType) {

        // najit a vratit modul s potrebnym algoritmem pro vyreseni problemu
        for (IBrainModule brainModule : this.brainModules) {
            // First match in insertion order wins.
            if (brainModule.canResolve(problemType)) {
                return brainModule;
            }
        }

        // Callers must handle null when no module fits.
        return null;
    }

    /**
     * Overridnuty clone
     */
    @Override
    public Object clone() {

        // Each module's own clone decides how much state the copy shares, for example reloading
        // saved data.
        BrainModuleContainer clone = new BrainModuleContainer();

        // naklonovat a pridat vsechny mechanismy mozku
        for (IBrainModule brainModule : this.brainModules) {
            clone.add((IBrainModule)brainModule.clone());
        }

        return clone;
    }

    /**
     * Ulozeni BrainModuleContainer
     */
    public void save() {

        // ulozeni vsech mechanismu mozku
        if (this.brainModules != null) {
            for (IBrainModule brainModule : this.brainModules) {
                brainModule.save();
            }
        }
    }
}
