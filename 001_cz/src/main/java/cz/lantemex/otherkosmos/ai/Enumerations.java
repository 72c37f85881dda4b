package cz.lantemex.otherkosmos.ai;

/**
 * Společná místa pro enumeration mozků a jejich modulů
 **/
public class Enumerations {

    /**
     * Druhy modulů - podle problému, které vyřeší
     */
    public enum ProblemType {
        /**
         * Each value selects a module through canResolve, so a value with no registered module is
         * a no-op in Brain.
         */
        FIGHTORFLEE,    // tupe rozhodnuti zda bojovat nebo utikat
        WALKING,        // brani prekazkam pri chuzi, i pred nima strategicky uhybat, predvidat jejich budouci pozice atd.
        PREDICTSTARTFIGHTING,   // rozhodnuti na zaklade zkusenosti zda ma zautocit kdyz nas nekdo vidi
        QUESTSOFFER     // nabidka questu podle zkusenosti s cilem
    }
}
