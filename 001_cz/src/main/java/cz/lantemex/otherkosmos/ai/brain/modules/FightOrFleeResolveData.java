/*
 * Carries one fight-or-flee query: the constructor copies five stats of the deciding object's
 * current target into dataSet, and FightOrFleeBrainModule.resolve predicts the enemy's DPS from
 * them and writes FIGHT or FLEE into result.
 */
package cz.lantemex.otherkosmos.ai.brain.modules;

import cz.lantemex.otherkosmos.ai.IResolveData;
import cz.lantemex.otherkosmos.ai.ITarget;
import cz.lantemex.otherkosmos.dal.models.StatSetModel;

import java.util.HashMap;
import java.util.Map;

// ufd = unknown fight data
public class FightOrFleeResolveData implements IResolveData {

    /**
     * Five stat inputs plus the DPS output column; the module builds six attributes with the last
     * as class, while dataSet holds only the five inputs.
     */
    public static final int NUMBER_OF_ATTRIBUTES = 6;  // vcetne vystupu (DPS)

    public double[] dataSet;
    public ITarget target;
    public FightOrFleeResult result;

    public enum FightOrFleeResult {

        FIGHT(0),
        FLEE(1);

        private int value;
        /**
         * Reverse lookup filled once by the static block; valueOf(int) returns null for anything
         * other than 0 or 1.
         */
        private static Map<Integer, FightOrFleeResolveData.FightOrFleeResult> map = new HashMap<>();

        FightOrFleeResult(int value) {
            this.value = value;
        }

        static {
            for (FightOrFleeResolveData.FightOrFleeResult enumValue : FightOrFleeResolveData.FightOrFleeResult.values()) {
                map.put(enumValue.value, enumValue);
            }
        }

        public static FightOrFleeResult valueOf(int enumValue) {
            return map.get(enumValue);
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * @param target - objekt, jehoz cil ("nepritel") je vstupem k rozhodnuti
     */
    public FightOrFleeResolveData(ITarget target){

        this.target = target;

        // statistiky nepritele
        StatSetModel targetStatSet = this.target.getTarget().getStatSet();
        // This order must match attribute columns 0 to 4 of the training data.
        this.dataSet = new double[]{targetStatSet.getStrength(),
                targetStatSet.getSpeed(),
                targetStatSet.getIntelligence(),
                targetStatSet.getHp(),
                targetStatSet.getStamina()};
    }
}
