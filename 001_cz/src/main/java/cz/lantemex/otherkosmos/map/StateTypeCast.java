/*
 * Two constants, BOOLEAN and CHAR, with no fields or behaviour.
 */
package cz.lantemex.otherkosmos.map;

enum StateTypeCast {
    BOOLEAN, CHAR
}
