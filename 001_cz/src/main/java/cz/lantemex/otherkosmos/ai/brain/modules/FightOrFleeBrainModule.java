package cz.lantemex.otherkosmos.ai.brain.modules;

import cz.lantemex.otherkosmos.Global;
import cz.lantemex.otherkosmos.ai.Enumerations;
import cz.lantemex.otherkosmos.ai.IBrainModule;
import cz.lantemex.otherkosmos.ai.IResolveData;
import cz.lantemex.otherkosmos.ai.ITrainable;
import cz.lantemex.otherkosmos.physics.PhysicsHelper;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weka.attributeSelection.AttributeSelection;
import weka.attributeSelection.CfsSubsetEval;
import weka.attributeSelection.GreedyStepwise;
import weka.classifiers.Classifier;
import weka.classifiers.Evaluation;
import weka.classifiers.functions.LinearRegression;
import weka.classifiers.functions.SMOreg;
import weka.classifiers.lazy.IBk;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.SerializationHelper;
import weka.filters.Filter;
import weka.filters.supervised.instance.StratifiedRemoveFolds;

/**
 * Predicts the enemy's DPS from its stats by regression and compares how long each side would
 * survive.
 */
public class FightOrFleeBrainModule implements IBrainModule, ITrainable<Instance> {

    private Enumerations.ProblemType[] problemTypes = new Enumerations.ProblemType[]{ // typy problemu co dovede vyresit
            Enumerations.ProblemType.FIGHTORFLEE
    };
    private String dataSetFolderName; // nazev slozky v materske slozce datasetu z ktere se nase data nacitaji
    /**
     * Limit on fullDataSet; addTrainingInstance stops accepting samples once it is reached.
     */
    private final int DATASET_CAPACITY = 10000; // maximalni pocet ulozenych instanci
    ArrayList<Attribute> attributes = new ArrayList<>();    // atributy datasetu

    /**
     * fullDataSet after feature selection, and the format that prediction instances are bound to.
     */
    private Instances dataSet;
    private Instances fullDataSet;  // plna data sada (nactena a nove pridana data)
    /**
     * Only samples added since the last save, so save can merge them into the stored file.
     */
    private Instances newDataSet;   // nova data od posledniho ulozeni
    private Classifier regressionModel; // model regrese

    ////////////////
    // fs setings //
    ////////////////
    private final int DATASET_PREPROCESSING_MIN_SIZE = 100; // minimalni velikost datasetu pro feature selection
    /**
     * Attribute indexes dropped by feature selection; resolve removes the same ones from each
     * query.
     */
    private ArrayList<Integer> removedAttributeIndexes = new ArrayList<>();

    //////////////////
    // usage config //
    //////////////////
    private final int INSTANCES_TO_RETRAIN = 100;

    //////////////////
    // model config //
    //////////////////
    private final int CV_NUM_OF_FOLDS = 5;  // pocet foldu pri rozdeleni na train a test set
    private final int KNN_K = 1;    // parametr K v KNN algoritmu

    public FightOrFleeBrainModule(String dataSetFolderName) {

        this.dataSetFolderName = dataSetFolderName;

        // vytvoření sloupcu - posledni atribut je vystup
        for (int i = 0; i < FightOrFleeResolveData.NUMBER_OF_ATTRIBUTES; i++) {
            // The last column is the class (DPS); all earlier ones are numeric inputs named by
            // index.
            if (i == FightOrFleeResolveData.NUMBER_OF_ATTRIBUTES - 1)
                attributes.add(new Attribute("output"));
            else
                attributes.add(new Attribute("" + i));
        }

        newDataSet = new Instances("newDpsDataSet", attributes, DATASET_CAPACITY);
        // The class index must be set before Weka filters and classifiers will accept the set.
        newDataSet.setClassIndex(attributes.size() - 1);

        // nacteni ulozenych dat, pokud existuji
        load();

        // Trains at construction so regressionModel exists before the first resolve.
        performTraining();
    }

    /**
     * Redukce dimenzionality a trenovani modelu s nejlepsimi vysledky
     */
    @Override
    public void performTraining() {

        try {

            // preprocessing dat
            performDataPreprocessing();

            // Two seed rows (all zeros and all ones) let the classifier build with no history.
            // Each goes through addTrainingInstance, so it also lands in newDataSet and is saved.
            if (this.fullDataSet.size() == 0) {
                // bez dat - pridat dve vychozi instance

                // instance se samymi nulami
                double[] initialInstance = new double[FightOrFleeResolveData.NUMBER_OF_ATTRIBUTES];
                Arrays.fill(initialInstance, 0);
                addTrainingInstance(new DenseInstance(1.0, initialInstance));

                // instance se samymi jednickami
                initialInstance = new double[FightOrFleeResolveData.NUMBER_OF_ATTRIBUTES];
                Arrays.fill(initialInstance, 1);
                addTrainingInstance(new DenseInstance(1.0, initialInstance));
            }

            // feature selection
            processFeatureSelection();

            // model selection
            processModelSelection();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Predikce vítĕze souboje (FIGHT/FLEE)
     * @param resolveData - ufd ("ufd" = unknown fight data) pro vyreseni problému
     */
    @Override
    public void resolve(IResolveData resolveData) {

        // nalezeni dat ufd
        if (!(resolveData instanceof FightOrFleeResolveData data))
            throw new InvalidParameterException();

        // instance dat (bez outputu) 
        Instance instance = new DenseInstance(1.0, data.dataSet);

        // odebrat atributy vyrazene pri feature selection
        for (int k = removedAttributeIndexes.size() - 1; k >= 0; k--) {
            // Deleting in descending order keeps the remaining indexes valid for the
            // original instance.
            instance.deleteAttributeAt(removedAttributeIndexes.get(k));
        }

        // podle feature selection to ma na dany dataset sedet
        instance.setDataset(dataSet);

        // vypocitame ocekavany DPS - pouze kvuli tomu aby fungovalo celkove porovnani, jinak by stacilo porovnavat jen momentalni statusy (puvodni data)
        double myDPS = PhysicsHelper.computeDPS(data.target, data.target.getTarget());
        // data.dataSet has five stats and no output column, so the instance is one value shorter
        // than the training rows.
        double enemyDPS;
        try {
            // predikce, kolik takovy nepritel udela dps
            enemyDPS = regressionModel.classifyInstance(instance);
        }
        catch (Exception e) {
            e.printStackTrace();
            // On a prediction error, result is left as it was, which may be null.
            return;
        }

        // Example: health 100 against a predicted enemy DPS of 20 gives 5 seconds. A zero
        // prediction gives infinity, which means FIGHT.
        double myFightLength = data.target.getHealth() / enemyDPS;
        // With myDPS of 0 the enemy's survival time is infinite, so the result is always FLEE.
        double enemyFightLength = data.target.getTarget().getHealth() / myDPS;

        // bojovat, pokud vydrzim dele nez nepritel
        if (myFightLength > enemyFightLength)
            data.result = FightOrFleeResolveData.FightOrFleeResult.FIGHT;
        else
            data.result = FightOrFleeResolveData.FightOrFleeResult.FLEE;
    }

    /**
     * Schopnost vyresit zadany problem
     **/
    @Override
    public boolean canResolve(Enumerations.ProblemType problemType) {

        // Linear scan; the array holds a single type.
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

    /**
     *
     * Overridnuty clone pro tvorbu kopii modulu
     */
    @Override
    public Object clone() {

        // vytvořit novy objekt (nacte ulozena data)
        var newModule = new FightOrFleeBrainModule(dataSetFolderName);

        // prepsat puvodni data
        newModule.setTrainingData(this.fullDataSet, true);

        // spustit trenovani
        newModule.performTraining();

        return newModule;
    }

    /**
     * Nastavit (mnoho) prikladu podle ktereho se trenuje model - pripoji se na puvodni data
     * @param newData
     * @param override
     */
    @Override
    public void setTrainingData(List<Instance> newData, boolean override) {

        // Override clears first. If newData is fullDataSet itself, clearing would empty the source
        // too.
        if (override) {
            this.fullDataSet.clear();
        }

        if (newData.size() > DATASET_CAPACITY) {
            // subList end index is exclusive, so this adds DATASET_CAPACITY minus 1 rows, for
            // example 9999 of 10000.
            this.fullDataSet.addAll(newData.subList(0, DATASET_CAPACITY-1));
        }
        else {
            this.fullDataSet.addAll(newData);
        }
    }

    /**
     * Prida jednu instanci a po kazdych INSTANCES_TO_RETRAIN instancich model pretrenuje
     */
    @Override
    public void addTrainingInstance(Instance instance) {

        // pokud byl překročen limit, tak už znova nelze přidávat!
        if(this.fullDataSet.size() == DATASET_CAPACITY) return;

        // pridat novou data
        this.fullDataSet.add(instance);
        this.newDataSet.add(instance);


        // onen limit pro prepocitani
        if (this.fullDataSet.size() % INSTANCES_TO_RETRAIN == 0) {
            performTraining();
        }
    }

    /**
     * Vyber atributu (feature selection)
     */
    private void processFeatureSelection() {

        // zaciname bez vyrazenych atributu
        removedAttributeIndexes.clear();

        // feature selection jen pri dostatecne mnozine dat (jinak muze proste vratit prazdnou mnozinu)
        if (this.fullDataSet == null || fullDataSet.size() < DATASET_PREPROCESSING_MIN_SIZE) {
            // Below 100 rows every attribute is kept, and dataSet is the same object as
            // fullDataSet, not a copy.
            this.dataSet = this.fullDataSet;
            dataSet.setClassIndex(dataSet.numAttributes() - 1);
            return;
        }

        // inicializace feature selection
        AttributeSelection attSelection = new AttributeSelection();
        CfsSubsetEval eval = new CfsSubsetEval();
        GreedyStepwise search = new GreedyStepwise();

        // nastaveni feature selection
        attSelection.setEvaluator(eval);
        attSelection.setSearch(search);

        // vykonani
        try {
            attSelection.SelectAttributes(this.fullDataSet);
            int j = 0;
            int[] selectedAttrs = attSelection.selectedAttributes();

            // zaznamenat indexy podle vybranych atributu
            for (int i = 0; i < this.fullDataSet.numAttributes(); i++) {
                if (j < selectedAttrs.length && selectedAttrs[j] == i) {
                    j++;
                }
                else {
                    this.removedAttributeIndexes.add(i);
                }
            }

            // prepsani dat
            this.dataSet = attSelection.reduceDimensionality(this.fullDataSet);
            // reduceDimensionality keeps the class as the last column, so its index is reset to
            // the end.
            dataSet.setClassIndex(dataSet.numAttributes() - 1);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processModelSelection() {

        // pri male mnozine vzorku se pouzije vzdy linearni regrese
        if (dataSet.size() < 10) {
            // inicializace modelu
            regressionModel = new LinearRegression();

            try {
                regressionModel.buildClassifier(dataSet);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // inicializace classifieru
        Classifier[] classifiers = {
                new LinearRegression(),
                new IBk(KNN_K),
                new SMOreg()    // Sequential minimal optimization algorithm for training
        };

        int minErrorIndex = 0;
        double minError = Double.MAX_VALUE;
        Instances test;
        Instances train;

        var filter = new StratifiedRemoveFolds();

        // 5 folds, fold 1 as test, seed 1; the fixed seed gives the same split every retrain.
        var options = new String[]{
                "-N",
                Integer.toString(CV_NUM_OF_FOLDS),
                "-F",
                Integer.toString(1),
                "-S",
                Integer.toString(1),
        };

        // vytvoreni test a training datasetu
        try {
            filter.setOptions(options);
            filter.setInputFormat(dataSet);
            filter.setInvertSelection(false);
            test = Filter.useFilter(dataSet, filter);     // test set
            // Inverting the same filter yields the other 4 folds as the training set.
            filter.setInvertSelection(true);
            train = Filter.useFilter(dataSet, filter);    // training set
        }
        catch (Exception e) {
            e.printStackTrace();

            // prirazeni train a test setu k plnemu
            test = train = dataSet;
        }

        // vybrani nejlepsiho modelu
        for (int i = 0; i < classifiers.length; i++) {

            try{

                classifiers[i].buildClassifier(train);
                var eval = new Evaluation(train);
                eval.evaluateModel(classifiers[i], test);

                // A model that throws is skipped; if all fail, index 0 (linear regression) is
                // returned without being trained.
                if (minError > eval.rootMeanSquaredError()) {
                    minError = eval.rootMeanSquaredError();
                    minErrorIndex = i;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // model s nejmensi chybou
        regressionModel = classifiers[minErrorIndex];
    }

    /**
     * Odebrání neplatných dat
     */
    private void performDataPreprocessing() {

        // odstranit vsechny instance s chybějícími číselnými hodnotami:
        var attrs = this.fullDataSet.enumerateAttributes();
        while (attrs.hasMoreElements()) {
            // Removes whole rows that are missing any input attribute; a missing class value is
            // not checked here.
            this.fullDataSet.deleteWithMissing(attrs.nextElement());
        }
    }

    @Override
    public void save() {

        // znovu nacist ulozena data
        Instances previousDataSet = this.fullDataSet;
        load();

        //// přidat novy vzorky
        if (this.fullDataSet != previousDataSet) {
            setTrainingData(this.newDataSet, false);
        }

        //// ulozit data do slozky
        try {

            // cesta ke slozce datasetu
            String path = Global.ML_FIGHT_OR_FLEE_DATA_SET_PATH + "\\" + this.dataSetFolderName;

            // vytvorit slozku, pokud neexistuje
            File file = new File(path);
            if (!file.isDirectory()) {
                // mkdir creates only the last folder; the parent path must already exist.
                file.mkdir();
            }

            // ulozit dataset
            SerializationHelper.write(path + "\\dataset", this.fullDataSet);
            this.newDataSet.clear();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load() {

        try
        {
            // cesta k souboru datasetu
            String path = Global.ML_FIGHT_OR_FLEE_DATA_SET_PATH + "\\" + this.dataSetFolderName + "\\dataset";
            File file = new File(path);
            if(file.exists()) {
                // A failed read keeps the previous fullDataSet, or null, which is handled below.
                fullDataSet = (Instances)SerializationHelper.read(path);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // prazdny dataset, pokud data nejsou k dispozici
        if (this.fullDataSet == null) {
            // Same columns and capacity as newDataSet, so rows from either set fit the other.
            this.fullDataSet = new Instances("dpsDataSet", attributes, DATASET_CAPACITY);
            this.fullDataSet.setClassIndex(attributes.size() - 1);
        }
    }
}
