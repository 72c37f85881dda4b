/*
 * Three kinds of set bonus: defense, isolation and stealth.
 */
package cz.lantemex.otherkosmos.inventory.Items;

public enum BonusSetType {
    DEFENSE,
    ISOLATION,
    STEALTH
}
