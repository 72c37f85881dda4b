/*
 * Holds the integer-coded enums stored in the database; each enum fixes a code per constant and
 * turns a code back into a constant through a static lookup map.
 */
package cz.lantemex.otherkosmos.dal;

import java.util.HashMap;
import java.util.Map;

public class Enumerations {
    public static enum BodyPartType {
        HEAD(0),
        BODY(1),
        LEG(2);

        private int value;
        /**
         * Keyed by code; it is declared before the static block, so it is already initialised when
         * that block fills it once the constants exist.
         */
        private static Map map = new HashMap<>();

        private BodyPartType(int value) {
            this.value = value;
        }

        static {
            for (BodyPartType enumv : BodyPartType.values()) {
                map.put(enumv.value, enumv);
            }
        }

        /**
         * Overloads the built-in String valueOf; valueOf(1) gives BODY, and an unknown code such
         * as 5 gives null.
         */
        public static BodyPartType valueOf(int code) {
            return (BodyPartType) map.get(code);
        }

        /**
         * Returns the code that valueOf(int) maps back to this constant.
         */
        public int getValue() {
            return value;
        }
    }

    public static enum QuestType {
        KILL(0),
        COLLECT(1),
        INTERACT(2),
        EXPLORE(3);

        private int value;
        private static Map map = new HashMap<>();

        private QuestType(int value) {
            this.value = value;
        }

        static {
            for (QuestType enumv : QuestType.values()) {
                map.put(enumv.value, enumv);
            }
        }

        /**
         * Same lookup for quest types, codes 0 to 3; any other code gives null.
         */
        public static QuestType valueOf(int code) {
            return (QuestType) map.get(code);
        }

        public int getValue() {
            return value;
        }
    }

    public static enum QuestState {
        NEW(0),
        ACCEPTED(1),
        COMPLETED(2),
        CLOSED(3);

        private int value;
        private static Map map = new HashMap<>();

        private QuestState(int value) {
            this.value = value;
        }

        static {
            for (QuestState enumv : QuestState.values()) {
                map.put(enumv.value, enumv);
            }
        }

        /**
         * QuestState.valueOf(2) gives COMPLETED; a code outside 0 to 3 gives null.
         */
        public static QuestState valueOf(int code) {
            return (QuestState) map.get(code);
        }

        public int getValue() {
            return value;
        }
    }

    public static enum ExperienceType {
        QUEST_ACCEPTED(0),
        QUEST_COMPLETED(1),
        QUEST_ABANDONED(2),
        COMBAT_STARTED_FIGHTING(3),
        COMBAT_SKIPPED_FIGHTING(4);

        private int value;
        private static Map map = new HashMap<>();

        private ExperienceType(int value) {
            this.value = value;
        }

        static {
            for (ExperienceType enumv : ExperienceType.values()) {
                map.put(enumv.value, enumv);
            }
        }

        /**
         * Codes run from 0 to 4; valueOf(4) gives COMBAT_SKIPPED_FIGHTING.
         */
        public static ExperienceType valueOf(int code) {
            return (ExperienceType) map.get(code);
        }

        public int getValue() {
            return value;
        }
    }
}
