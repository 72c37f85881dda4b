/*
 * Provides the crafting storage simulation for the automatic crafting table, adding one storage
 * slot and a lookup that reuses the simulation already registered at a position.
 */
package cz.lantemex.otherkosmos.extensions.engineering.simulation;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class AutomaticCraftingTableSimulation extends CraftingStorageSimulation {
    /**
     * The parent adds its own input slot on top, so PipeStorageSimulation receives the requested
     * count plus two; asking for 3 storage slots passes 5.
     */
    public AutomaticCraftingTableSimulation(IBlock blockId,
                                            Position position,
                                            int numberOfStorageSlots,
                                            int numberOfCraftingSlots,
                                            boolean hasUpgrades) {
        //one more storage slot than requested
        super(blockId,
                position,
                numberOfStorageSlots + 1,
                numberOfCraftingSlots,
                hasUpgrades);
    }


    /**
     * Reuses the registered simulation at the position if it is of this type; otherwise the block
     * creates one, and the cast throws ClassCastException if that behaviour builds another type.
     */
    public static AutomaticCraftingTableSimulation getOrCreate(IWorld iWorld, IBehaviour block, Position dropPosition) {
        ISimulation simulation = iWorld.getSimulationManager().getSimulation(dropPosition);
        if(simulation instanceof AutomaticCraftingTableSimulation){
            return (AutomaticCraftingTableSimulation) simulation;
        }
        return (AutomaticCraftingTableSimulation)block.createSimulation(dropPosition);
    }
}
