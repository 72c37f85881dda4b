/*
 * Minimizes a boolean function of noVars input bits, given as an IFunction over the packed bit
 * pattern, into a sum of products. minimize samples every input and groups the true inputs, or the
 * false ones when those are fewer, as single-point implicants by their count of ones. It
 * repeatedly merges implicants from neighbouring groups that differ in one bit to find the prime
 * implicants, picks the essential ones, and falls back to Petrick's method for whatever is left.
 * The chosen implicants are wrapped in an ImplicantFunction, which is negated when the false
 * inputs were used.
 */
package cz.lantemex.otherkosmos.logicsolver.expressions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

public class QuineMcCluskey {
    public interface IFunction {
        boolean getValue(int var);
    }

    public static class ImplicantFunction implements IFunction {

        /**
         * One entry per implicant: values[i] holds its fixed bits with the don't-care positions
         * zeroed, and dontMatterMasks[i] holds the complement of its don't-care bits, so each test
         * needs a single AND.
         */
        private final int[] values;
        private final int[] dontMatterMasks;

        private ImplicantFunction(Collection<Implicant> implicants) {
            values = new int[implicants.size()];
            dontMatterMasks = new int[implicants.size()];

            int i = 0;
            for (Implicant implicant : implicants) {
                values[i] = implicant.value;
                dontMatterMasks[i++] = ~implicant.dontMatter;
            }
        }

        @Override
        public boolean getValue(int var) {
            for (int i = 0; i < values.length; i++) {
                // Matches when every fixed bit agrees; for example, value 4 with don't-care bit 1
                // (10-) accepts inputs 4 and 5. An empty implicant list returns false for every
                // input.
                if ((var & dontMatterMasks[i]) == values[i])
                    return true;
            }
            return false;
        }
    }

    public static class MintermFunction implements IFunction {
        private final int[] minterms;

        public MintermFunction(int... minterms) {
            this.minterms = minterms;
        }

        @Override
        public boolean getValue(int var) {
            for (int minterm : minterms) {
                if (var == minterm) {
                    return true;
                }
            }
            return false;
        }
    }

    private static class Implicant {
        public int value;
        public int dontMatter;

        public Implicant(int value, int dontMatter) {
            // Zeroes the don't-care bits of value so that equal implicants compare equal; for
            // example, Implicant(5, 1) stores value 4.
            this.value = value & ~dontMatter;
            this.dontMatter = dontMatter;
        }

        public boolean used = false;

        @Override
        public boolean equals(Object obj) {
            // Compares only value and dontMatter and ignores used; minimize relies on this to drop
            // duplicate merges.
            Implicant i = (Implicant) obj;
            return value == i.value && dontMatter == i.dontMatter;
        }

        @Override
        public String toString() {
            String strVal = Integer.toBinaryString(value);
            String strDm = Integer.toBinaryString(dontMatter);
            // Fills the characters from the lowest bit up, writing '-' for don't-care bits; for
            // example, value 4 with dontMatter 1 gives 10-. Leading zeros are not shown.
            char[] str = new char[Math.max(strVal.length(), strDm.length())];
            for (int i = 0; i < str.length; i++) {
                if (i < strDm.length() && strDm.charAt(strDm.length() - 1 - i) == '1')
                    str[str.length - 1 - i] = '-';
                else if (i < strVal.length())
                    str[str.length - 1 - i] = strVal.charAt(strVal.length() - 1 - i);
            }
            return new String(str);
        }
    }

    /**
     * noVars must be small enough for 1 << noVars to fit in an int and for every input to be
     * sampled; implicants[k] starts out holding the inputs that have k ones.
     */
    public static IFunction minimize(IFunction func, int noVars) {
        ArrayList<Integer> minterms = new ArrayList<>();
        @SuppressWarnings("unchecked")
        ArrayList<Implicant>[] implicants = new ArrayList[noVars + 1]; //groups implicants by their number of ones
        for (int i = 0; i < implicants.length; i++)
            implicants[i] = new ArrayList<>();

        //fill minterms with all combinations of variables for which the function holds
        //If minterms.size < maxes.size, use minterms, else use maxterms
        boolean negatedFunction = false;
        do {
            int mintermsCount = 0;
            final int maxValue = (1 << noVars) - 1;
            for (int val = 0; val <= maxValue; val++) {
                // With negatedFunction set, this collects the inputs where func is false instead.
                if (func.getValue(val) != negatedFunction) {
                    implicants[Integer.bitCount(val)].add(new Implicant(val, 0)); //add implicant to the first group
                    minterms.add(val);
                    mintermsCount++;
                }
            }
            // Keeps the first pass when at most half the inputs are true, and otherwise reruns on
            // the false ones. For noVars 3, maxValue is 7; 5 true inputs exceed 4, so the 3 false
            // inputs are minimized and the result is negated at the end.
            if (negatedFunction || mintermsCount <= (maxValue + 1) / 2)
                break;
            else {
                negatedFunction = true;
                minterms.clear();
                for (int i = 0; i < implicants.length; i++)
                    implicants[i].clear();
            }
        } while (true);
        ArrayList<Implicant> primeImplicants = new ArrayList<>();
        @SuppressWarnings("unchecked")
        ArrayList<Implicant>[] newImplicants = new ArrayList[implicants.length - 1];
        for (int i = 0; i < newImplicants.length; i++)
            newImplicants[i] = new ArrayList<>();
        boolean newImplicantsEmpty;
        for (int numberOfGroups = noVars + 1; numberOfGroups > 0; ) {
            //remove empty elements from implicants
            for (int i = 0; i < numberOfGroups; i++) {
                // Moves the next non-empty group into each empty slot so that live groups sit at
                // the front; the single-bit difference test below still guards every merge.
                if (implicants[i] == null || implicants[i].isEmpty()) {
                    for (int j = i + 1; j < numberOfGroups; j++) {
                        if (implicants[j] != null && !implicants[j].isEmpty()) {
                            implicants[i] = implicants[j];
                            implicants[j] = null;
                            break;
                        }
                    }
                }
            }
            //check if implicants is still not empty
            for (int i = 0; i < numberOfGroups; i++) {
                // Truncates at the first empty slot; with no collected inputs this reaches 0, and
                // the loop ends with no prime implicants.
                if (implicants[i] == null || implicants[i].isEmpty()) {
                    numberOfGroups = i;
                    break;
                }
            }
            //only one(s) to be merged is left
            if (numberOfGroups == 1) {
                primeImplicants.addAll(implicants[0]);
                break;
            }
            newImplicantsEmpty = true;
            for (int group = 0; group < numberOfGroups - 1; group++) {
                for (Implicant g1Im : implicants[group]) {
                    for (Implicant g2Im : implicants[group + 1]) {
                        //if they differ only in one term
                        int difVal = g1Im.value ^ g2Im.value;
                        // difVal has exactly one bit set when the two values differ in one
                        // position; for example, 010 and 011 give 1 and merge to 01-. The
                        // don't-care masks must match as well.
                        if (difVal != 0 && (difVal & (difVal - 1)) == 0 &&
                                g1Im.dontMatter == g2Im.dontMatter) {
                            //merge them into new implicant
                            Implicant newImplicant = new Implicant(g1Im.value,
                                    (difVal | g1Im.dontMatter | g2Im.dontMatter));
                            //check if newImplicant is already present in its group
                            boolean yetExists = false;
                            // The same merged implicant can come from different pairs; for
                            // example, 0- with 1- and -0 with -1 both give --, so duplicates are
                            // skipped.
                            for (int implI = newImplicants[group].size() - 1; implI >= 0; implI--) {
                                Implicant implicant = newImplicants[group].get(implI);
                                if (newImplicant.equals(implicant)) {
                                    yetExists = true;
                                    break;
                                }
                            }
                            if (!yetExists) {
                                newImplicants[group].add(newImplicant);
                                newImplicantsEmpty = false;
                            }
                            //mark merged implicants as used
                            g1Im.used = true;
                            g2Im.used = true;
                        }
                        // Implicants of the last group are visited only as g2Im, so whether one
                        // stayed unmerged is known only after the last g1Im of the group before it
                        // has been tried; at that point an unmerged one is prime.
                        if (group + 1 == numberOfGroups - 1 && g1Im == implicants[group].get(implicants[group].size() - 1) &&
                                !g2Im.used) {
                            primeImplicants.add(g2Im);
                        }
                    }
                    // By now g1Im has been compared with every implicant of the next group and, as
                    // a g2Im earlier in this pass, with the group before, so an unused one is
                    // prime.
                    if (!g1Im.used) {
                        primeImplicants.add(g1Im);
                    }
                }
            }
            // If nothing merged, every unmerged implicant was already added as prime above, so the
            // search ends.
            if (!newImplicantsEmpty) {
                // With more than two groups, the new implicants become the next round's input.
                // With exactly two, they form a single group that cannot merge further, so they
                // are all prime.
                if (numberOfGroups > 2) {
                    //reuse containers for new implicants so we dont have to create a new one
                    //idea is that we always need 2 containers
                    ArrayList<Implicant>[] tmp = implicants;
                    implicants = newImplicants;
                    newImplicants = tmp;
                    for (int group = 0; group < numberOfGroups; group++)
                        newImplicants[group].clear();
                    numberOfGroups--;

                    //implicants have new ones, set all used fields to false
                    for (int group = 0; group < numberOfGroups; group++)
                        for (Implicant implicant : implicants[group])
                            implicant.used = false;
                    continue;
                } else {
                    //idea is that if we merge 2 implicant groups then we get only one new group i.e. prime implicants
                    primeImplicants.addAll(newImplicants[0]);
                    //reset used fields of the merged implicants
                    for (int group = 0; group < numberOfGroups; group++)
                        for (Implicant implicant : implicants[group])
                            implicant.used = false;
                }
            }
            break;
        }
        // Collects essential prime implicants: a prime that is the only one covering some
        // remaining minterm must be in the result.
        ArrayList<Implicant> essentialImplicants = new ArrayList<>();
        //find a minterm with only one covering implicant
        do {
            boolean essentialImplicantFound = false;
            for (int mintermI = 0; mintermI < minterms.size(); mintermI++) {
                // Find implicants, covering the minterm
                Integer minterm = minterms.get(mintermI);
                int coveringImplicantI = -1;
                for (int implicantI = 0; implicantI < primeImplicants.size(); implicantI++) {
                    Implicant implicant = primeImplicants.get(implicantI);
                    if ((minterm & ~implicant.dontMatter) == implicant.value) {
                        // A second cover means this minterm does not single out an implicant, so
                        // the search for it stops.
                        if (coveringImplicantI != -1) {
                            coveringImplicantI = -1;
                            break;
                        } else
                            coveringImplicantI = implicantI;
                    }
                }
                if (coveringImplicantI >= 0) {
                    essentialImplicantFound = true;
                    // The essential implicant leaves the candidate list, and every minterm it
                    // covers is dropped because it needs no further cover.
                    Implicant coveringImplicant = primeImplicants.remove(coveringImplicantI);
                    essentialImplicants.add(coveringImplicant);
                    minterms.remove(mintermI--);
                    //we found essential implicant, now we can remove all minterms that are covered by it
                    for (int remaining = 0; remaining < minterms.size(); remaining++) {
                        int minterm2 = minterms.get(remaining);
                        if ((minterm2 & ~coveringImplicant.dontMatter) == coveringImplicant.value) {
                            minterms.remove(remaining);
                            // Removing an entry at or before mintermI shifts the current position
                            // left, so mintermI moves back to avoid skipping the next minterm.
                            if (remaining <= mintermI)
                                mintermI--;
                            remaining--;
                        }
                    }
                }
            }
            // Repeats the scan while essentials keep appearing, since removing primes can leave
            // other minterms with a single cover.
            if (minterms.isEmpty()) break;
            // Every remaining minterm has at least two covers, so the choice among the remaining
            // primes is left to Petrick's method.
            if (!essentialImplicantFound) {
                //apply petricks method for boolean equation minimalization
                for (int implicantI : petricksMethod(minterms, primeImplicants))
                    essentialImplicants.add(primeImplicants.get(implicantI));
                break;
            }
        } while (true);
        IFunction optimizedFunc = new ImplicantFunction(essentialImplicants);
        // The inputs were collected where func was false, so the cover describes the complement
        // and is inverted here.
        if (negatedFunction) {
            IFunction negatedFunc = optimizedFunc;
            optimizedFunc = (v) -> !negatedFunc.getValue(v);
        }
        return optimizedFunc;
    }

    /**
     * Builds a product over the minterms of sums of single-implicant sets, multiplies it out with
     * absorption, and returns the index set of the sum term with the fewest implicants; minterms
     * must be non-empty. For example, covers {P0,P1} and {P1,P2} give {0,1},{0,2},{1},{1,2};
     * absorption leaves {0,2},{1}, and {1} is returned.
     */
    private static Iterable<Integer> petricksMethod(ArrayList<Integer> minterms, ArrayList<Implicant> primeImplicants) {
        ArrayList<ArrayList<TreeSet<Integer>>> andExpr = new ArrayList<>(minterms.size());
        for (int minterm : minterms) {
            // Find implicants, covering the minterm
            ArrayList<TreeSet<Integer>> or = new ArrayList<>();
            for (int implicantI = 0; implicantI < primeImplicants.size(); implicantI++) {
                Implicant implicant = primeImplicants.get(implicantI);
                if ((minterm & ~implicant.dontMatter) == implicant.value) {
                    TreeSet<Integer> and = new TreeSet<>();
                    and.add(implicantI);
                    or.add(and);
                }
            }
            andExpr.add(or);
        }
        // Each pass multiplies neighbouring pairs in place, roughly halving the number of factors,
        // until one fully expanded sum remains.
        while (andExpr.size() > 1) {
            for (int i = 0; i < andExpr.size() - 1; i++) {
                ArrayList<TreeSet<Integer>> a = andExpr.get(i);
                // Removing i + 1 and storing the product at i means the next iteration pairs the
                // two factors that follow.
                ArrayList<TreeSet<Integer>> b = andExpr.remove(i + 1);
                ArrayList<TreeSet<Integer>> res = booleanMultiply(a, b);
                booleanAbsorbtion(res);
                andExpr.set(i, res);
            }
        }
        //find a set with least amount of implicants
        TreeSet<Integer> bestSolution = andExpr.get(0).get(0);
        // Ties keep the earliest set, because only a strictly smaller set replaces it.
        for (int i = 1; i < andExpr.get(0).size(); i++) {
            TreeSet<Integer> p = andExpr.get(0).get(i);
            if (p.size() < bestSolution.size())
                bestSolution = p;
        }

        return bestSolution;
    }

    /**
     * Distributes one sum over another: each pair of product terms becomes their set union.
     */
    private static ArrayList<TreeSet<Integer>> booleanMultiply(ArrayList<TreeSet<Integer>> a, ArrayList<TreeSet<Integer>> b) {
        ArrayList<TreeSet<Integer>> res = new ArrayList<>();
        for (TreeSet<Integer> productA : a)
            for (TreeSet<Integer> productB : b) {
                TreeSet<Integer> product = new TreeSet<>(productA);
                product.addAll(productB);
                res.add(product);
            }
        return res;
    }

    /**
     * Removes every term that is a superset of another term, duplicates included, since X + XY =
     * X.
     */
    private static void booleanAbsorbtion(ArrayList<TreeSet<Integer>> a) {
        for (int i = 0; i < a.size(); i++) {
            TreeSet<Integer> p1 = a.get(i);
            for (int j = 0; j < a.size(); j++) {
                if (i == j) continue;
                TreeSet<Integer> p2 = a.get(j);
                if (p2.containsAll(p1)) {
                    a.remove(j);
                    // Removing j shifts later terms left, so j steps back; if the removed term lay
                    // before i, i steps back too so that it keeps pointing at p1.
                    if (i > --j) i--;
                }
            }
        }
    }
}
