package cz.lantemex.otherkosmos.ai.brain.modules;

import cz.lantemex.otherkosmos.ai.Enumerations;
import cz.lantemex.otherkosmos.ai.Enumerations.ProblemType;
import cz.lantemex.otherkosmos.ai.IBrainModule;
import cz.lantemex.otherkosmos.ai.IExperiential;
import cz.lantemex.otherkosmos.ai.IResolveData;
import cz.lantemex.otherkosmos.dal.Enumerations.ExperienceType;
import cz.lantemex.otherkosmos.dal.models.ExperienceModel;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.utils.ExperienceHelper;
import cz.lantemex.otherkosmos.utils.Pair;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import weka.classifiers.Classifier;
import weka.classifiers.Evaluation;
import weka.classifiers.functions.Logistic;
import weka.classifiers.functions.SMO;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;
import weka.filters.Filter;
import weka.filters.supervised.instance.StratifiedRemoveFolds;

/**
 * Represents the brain module used to provide quest to player.
 */
public class QuestsOfferBrainModule implements IBrainModule, IExperiential {

    /*
    Instance of the quest giver.
    */
    private Creature questGiver;
    /*
    The list of experiences of quest giver.
    */
    private List<ExperienceModel> experiences = null;
    /*
    The initial capacity of data set.
    */
    private final int DATASET_CAPACITY = 10000;
    /*
    How many folds will be created during the classifier evaluation.
    */
    private final int CV_NUM_OF_FOLDS = 5;

    /*
    Training set for the classification.
    */
    private Instances dataSet;
    /*
    The used classificator.
    */
    private Classifier classifier;
    /*
    The attributes of the training set.
    */
    private ArrayList<Attribute> attributes = new ArrayList<>();
    /*
    The class labels of the training set.
    */
    private List<String> classVal = new ArrayList<>();
    /*
    True if the quest giver has enough experiences for deciding if the quest will be abandoned by given creature.
    */
    private boolean ENOUGH_EXPERIENCES_FOR_ANALYSIS = false;
    /*
    Problem types that can be resolved by this module.
    */
    private Enumerations.ProblemType[] problemTypes = {Enumerations.ProblemType.QUESTSOFFER};

    /**
     * Initializes a new instance of the QuestsOfferBrainModule class.
     */
    public QuestsOfferBrainModule(Creature questGiver) {
        // The classifier is trained here, once, from the giver's stored experiences; experiences
        // gained later through gainExperience do not retrain it.
        this.questGiver = questGiver;
        load();
    }
    
    /* (non-Javadoc)
     * @see cz.lantemex.otherkosmos.ai.IExperiential#gainExperience(cz.lantemex.otherkosmos.dal.models.ExperienceModel)
     */
    @Override
    public void gainExperience(ExperienceModel experience) {
        // Guards the null field state; after load the list may be the one returned by the creature
        // model or an empty list.
        if (experiences == null)
            experiences = new ArrayList<ExperienceModel>();
        experiences.add(experience);
    }

    /* (non-Javadoc)
     * @see cz.lantemex.otherkosmos.ai.IBrainModule#resolve(cz.lantemex.otherkosmos.ai.IResolveData)
     */
    @Override
    public void resolve(IResolveData resolveData) {
        if (!(resolveData instanceof QuestsOfferResolveData)) {
            throw new InvalidParameterException();
        }
        QuestsOfferResolveData data = (QuestsOfferResolveData)resolveData;
        data.result = new ArrayList<>();

        boolean showAllQuests = true;
        // Below the threshold set in load no classifier exists, so every quest of the giver is
        // offered.
        if (ENOUGH_EXPERIENCES_FOR_ANALYSIS) {
            //Creates an instance for prediction
            double dps = data.worker.getDPS();
            // A worker that is not a Creature, or has no species model, is treated as a population
            // of one.
            int populationSize = data.worker instanceof Creature && ((Creature)data.worker).getSpeciesModel() != null ?
                    ((Creature)data.worker).getSpeciesModel().getPopulationSize() : 1;
            // Feature order must match the attributes built in load: dps first, then
            // populationSize; the class value stays missing for prediction.
            Instance instance = new DenseInstance(1, new double[] {
                    dps,
                    populationSize,
            });
            instance.insertAttributeAt(2);
            // Binding to the training set gives the instance its attribute layout and class index.
            instance.setDataset(dataSet);
            int classIdx = 0;
            try {
                //Predicts, if the worker would abandon the quest; if so, only its active quests from this giver are offered
                classIdx = (int)classifier.classifyInstance(instance);
                // Compares string references, not contents; the predicted label matches only when
                // both sides are the same String object.
                if (classVal.get(classIdx) == ExperienceType.QUEST_ABANDONED.toString()) {
                    showAllQuests = false;
                    data.result.addAll(data.worker.getActiveQuests().stream().filter(q -> Objects.equals(q.getQuestGiver(), questGiver.getCreatureModel())).collect(Collectors.toList()));
                }
            } catch (Exception e) {
                // On a prediction failure showAllQuests stays true, so the full quest list is
                // offered.
                e.printStackTrace();
            }
        }
        if (showAllQuests) {
            //Returns all quests
            data.result.addAll(questGiver.getQuests());
        }
        if (data.worker instanceof Creature) {
            // Quests in which the worker itself is an objective are never offered to it.
            data.result.removeIf(c -> c.isCreatureObjective((Creature)data.worker));
        }
    }

    /* (non-Javadoc)
     * @see cz.lantemex.otherkosmos.ai.IBrainModule#canResolve(cz.lantemex.otherkosmos.ai.Enumerations.ProblemType)
     */
    @Override
    public boolean canResolve(ProblemType problemType) {
        for (ProblemType pt : problemTypes) {
            if (pt == problemType)
                return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see cz.lantemex.otherkosmos.ai.IBrainModule#resolves()
     */
    @Override
    public ProblemType[] resolves() {
        return problemTypes;
    }

    /* (non-Javadoc)
     * @see cz.lantemex.otherkosmos.ai.IBrainModule#save()
     */
    @Override
    public void save() {
    }

    /* (non-Javadoc)
     * @see cz.lantemex.otherkosmos.ai.IBrainModule#load()
     */
    @Override
    public void load() {
        // A giver without a creature model gets an empty list, so no training set and no
        // classifier.
        if (questGiver.getCreatureModel() != null)
            experiences = questGiver.getCreatureModel().getExperiences();
        else
            experiences = new ArrayList<ExperienceModel>();
        // Label order fixes the class index: 0 is QUEST_ABANDONED, 1 is QUEST_COMPLETED. The
        // fMeasure(0) choice below depends on it.
        classVal.add(ExperienceType.QUEST_ABANDONED.toString());
        classVal.add(ExperienceType.QUEST_COMPLETED.toString());
        attributes.add(new Attribute("dps"));
        attributes.add(new Attribute("populationSize"));
        attributes.add(new Attribute("class", classVal));
        dataSet = new Instances("dataSet", attributes, DATASET_CAPACITY);
        // The class is the last attribute, index 2.
        dataSet.setClassIndex(attributes.size() - 1);

        //Builds a training set
        for (ExperienceModel exp : experiences) {
            if (exp.getType() == ExperienceType.QUEST_ABANDONED ||
                    exp.getType() == ExperienceType.QUEST_COMPLETED) {
                Pair<Float, Integer> info = ExperienceHelper.parseQuestExperienceAdditionalInfo(exp.getAdditionalInfo());
                // Experiences whose additional info cannot be parsed are skipped, not counted.
                if (info == null) {
                    continue;
                }
                Instance instance = new DenseInstance(1, new double[] {
                        info.getLeft(),
                        info.getRight()
                });
                // Widens the two-value instance to three so the class slot at index 2 exists
                // before the dataset is attached.
                instance.insertAttributeAt(2);
                instance.setDataset(dataSet);
                // A nominal value set by name must be one of classVal, otherwise Weka rejects it.
                instance.setValue(2, exp.getType().toString());
                dataSet.add(instance);
            }
        }
        // More than 50 usable quest experiences are needed, so 51 trains a model and 50 does not.
        if (dataSet.size() > 50) {
            ENOUGH_EXPERIENCES_FOR_ANALYSIS = true;
            processModelSelection();
        }
    }
    /*
    Selects one of the supported algorithms by the highest F-measure of the first class.
     */
    private void processModelSelection() {
        // Picks the classifier with the highest F-measure for class 0 (QUEST_ABANDONED) on one
        // stratified hold-out fold.
        Classifier[] classifiers = {
                new Logistic(),
                new SMO(),
        };

        int bestIndex = 0;
        double bestFMeasure = -Double.MAX_VALUE;
        StratifiedRemoveFolds filter = new StratifiedRemoveFolds();
        // Five folds with fold 1 as the test part and seed 1; for 60 rows about 12 go to test and
        // 48 to training.
        String[] options = new String[6];
        options[0] = "-N";
        options[1] = Integer.toString(CV_NUM_OF_FOLDS);
        options[2] = "-F";
        options[3] = Integer.toString(1);
        options[4] = "-S";
        options[5] = Integer.toString(1);

        Instances train, test;
        try {
            filter.setOptions(options);
            filter.setInputFormat(dataSet);
            // The same filter yields the test fold first, then inverted, the remaining training
            // folds.
            filter.setInvertSelection(false);
            test = Filter.useFilter(dataSet, filter);
            filter.setInvertSelection(true);
            train = Filter.useFilter(dataSet, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
            // If splitting fails, training and testing use the whole dataset.
            train = test = dataSet;
        }
        for (int i = 0; i < classifiers.length; i++) {
            try {
                classifiers[i].buildClassifier(train);
                Evaluation eval = new Evaluation(train);
                eval.evaluateModel(classifiers[i], test);
                // If every evaluation throws, bestIndex stays 0 and Logistic is used even if
                // it was never built.
                if (bestFMeasure < eval.fMeasure(0)) {
                    bestFMeasure = eval.fMeasure(0);
                    bestIndex = i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.classifier = classifiers[bestIndex];
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // The copy reloads experiences and retrains from the giver instead of sharing the trained
        // classifier.
        QuestsOfferBrainModule newModule = new QuestsOfferBrainModule(questGiver);
        return newModule;
    }
}
