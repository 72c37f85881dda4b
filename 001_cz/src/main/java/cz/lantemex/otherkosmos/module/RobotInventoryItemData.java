/*
 * Item name and amount; the no-arg constructor and setters let Jackson rebuild it.
 */
package cz.lantemex.otherkosmos.module;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@Setter
@NoArgsConstructor
@Getter
public class RobotInventoryItemData {
    private String name;
    private int amount;

}
