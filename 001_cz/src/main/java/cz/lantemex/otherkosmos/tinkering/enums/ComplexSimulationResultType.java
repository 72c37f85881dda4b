/*
 * Two-value enum naming the blast furnace and windmill result kinds.
 */
package cz.lantemex.otherkosmos.tinkering.enums;

public enum ComplexSimulationResultType {
    BLAST_FURNACE,
    WINDMILL
}
