package cz.lantemex.otherkosmos.ai.brain.modules;

import cz.lantemex.otherkosmos.ai.IResolveData;
import cz.lantemex.otherkosmos.ai.ITarget;
import cz.lantemex.otherkosmos.dal.models.QuestModel;

import java.util.ArrayList;

/**
 * Contains all data needed by the QuestsOfferBrainModule for decision making.
 */
public class QuestsOfferResolveData implements IResolveData {
    /*
    Subject of decision making.
    */
    public ITarget worker;
    /*
    Quests offered to the worker.
     */
    public ArrayList<QuestModel> result = null;

    /**
     * Initializes a new instance of the QuestsOfferResolveData class.
     * @param worker Subject of decision making.
     */
    public QuestsOfferResolveData(ITarget worker) {
        // result stays null until the module's resolve fills it.
        this.worker = worker;
    }
}
