/*
 * Contract for any object that decisions are about: head and feet positions, health and stats,
 * combat links to another ITarget, interaction and quest bookkeeping. In the fight-or-flee path,
 * the deciding object's getHealth and getTarget are read, and its target's getHealth and
 * getStatSet supply the inputs that are compared.
 */
package cz.lantemex.otherkosmos.ai;

import cz.lantemex.otherkosmos.dal.models.QuestModel;
import cz.lantemex.otherkosmos.dal.models.StatSetModel;
import cz.lantemex.otherkosmos.inventory.HoldableItem;
import cz.lantemex.otherkosmos.map.Position;

import java.util.ArrayList;

/**
 * Interface objektu cile (na ktery se vztahuje rozhodovani)
 **/
public interface ITarget {

    // coord
    public Position getHeadPosition();
    public Position getFeetPosition();

    // status
    public int getHealth();
    public void setHealth(int health);
    public float getDPS();
    public StatSetModel getStatSet();

    // combat
    public void doDamage(ITarget target);
    public void takeDamage(int damage, ITarget source);
    public void enterFight(ITarget target);
    public void leaveFight(ITarget target);
    /**
     * Returns the current opponent; FightOrFleeResolveData calls getStatSet on it at once, so it
     * must not be null when that data is built.
     */
    public ITarget getTarget();

    // other
    public void enterInteraction(ITarget target);
    public void leaveInteraction();
    public ArrayList<QuestModel> getActiveQuests();
    public void addActiveQuest(QuestModel quest);
    public void removeActiveQuest(QuestModel quest);
    public void completeQuest(QuestModel quest);
    public void closeQuest(QuestModel quest);
    public ArrayList<QuestModel> getAcceptedQuests();
    public boolean hasQuest(QuestModel quest);
    public HoldableItem getSelectedItem();
}
