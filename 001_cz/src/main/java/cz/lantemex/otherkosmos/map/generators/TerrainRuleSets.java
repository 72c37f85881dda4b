/*
 * Collects height rules, each pairing a height, a comparison operator and a value with a block and
 * an AWT map colour; addRuleForHeight rejects bad input by printing a message rather than
 * throwing.
 */
package cz.lantemex.otherkosmos.map.generators;

import cz.lantemex.otherkosmos.block.Block;

import java.awt.Color;
import java.util.ArrayList;

public class TerrainRuleSets {
    // Definice pro každý rule sloupec
    public class Rule {
        public int height;
        public String compareSign;
        public int value;
        public Block block;
        public Color color;

        public Rule(int height, String compareSign, int value, Block block, Color color) {
            this.height = height;
            this.compareSign = compareSign;
            this.value = value;
            this.block = block;
            this.color = color;
        }
    }

    private ArrayList<Rule> rules;

    public TerrainRuleSets() {
        rules = new ArrayList<>();
    }

    /**
     * Accepts exactly six operator strings; a null sign would throw from equals.
     */
    private boolean checkCompareSignValidity(String compareSign) {
        return
        compareSign.equals("<") ||
        compareSign.equals("<=") ||
        compareSign.equals(">") ||
        compareSign.equals(">=") ||
        compareSign.equals("==") ||
        compareSign.equals("!=");
    }

    // Metoda pro vkládání pravidel
    public void addRuleForHeight(int height, String compareSign, int valueToCompare, Block block, Color mapColor) {
        if (!checkCompareSignValidity(compareSign)) {
            System.out.println("[TerrainRuleSets - Generation] Incorrect compare sign for rule given - " + compareSign);
            return;
        }
        // Both numbers must lie in 0..256 inclusive, so 256 is accepted while -1 and 257 are
        // rejected.
        if (height < 0 || valueToCompare < 0 || height > 256 || valueToCompare > 256) {
            System.out.println("[TerrainRuleSets - Generation] Incorrect value(s) for rule given - height: " +
                height + ", valueToCompare: " + valueToCompare);
            System.out.println("[TerrainRuleSets - Generation] Values need to be in range <0 ; 256>");
            return;
        }

        rules.add(new Rule(height, compareSign, valueToCompare, block, mapColor));
    }
}
