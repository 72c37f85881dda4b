/*
 * Builds the simulations of a found windmill from its blocks grouped by type. A generator becomes
 * the master, and every WindSail and WindmillRotor provider becomes a windsail sub-simulation.
 * WindSail, WindmillRotor and WindmillGenerator must all map to a set, or IllegalArgumentException
 * is thrown.
 */
package cz.lantemex.otherkosmos.extensions.engineering.windmillHelpers;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.engineering.block.windmill.WindSail;
import cz.lantemex.otherkosmos.extensions.engineering.block.windmill.WindmillGenerator;
import cz.lantemex.otherkosmos.extensions.engineering.block.windmill.WindmillRotor;
import cz.lantemex.otherkosmos.extensions.engineering.simulation.WindmillMultiblockSimulation;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.tinkering.simulation.action.ComplexSubSimulationBase;
import cz.lantemex.otherkosmos.tinkering.simulation.creator.strategy.SimulationRelationCreatorStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WindmillRelationCreatorStrategy implements SimulationRelationCreatorStrategy {

    @Override
    public List<ComplexSubSimulationBase> loadAllSimulationsWithFilledRelations(
            Map<IBlock, Set<WorldBlockProvider>> blockToBlockProviders) {

        // Both the sail set and the rotor set go to withWindsails, so rotors also get windsail
        // sub-simulations.
        List<Set<WorldBlockProvider>> windsailTypes = new ArrayList<>();
        windsailTypes.add(blockToBlockProviders.get(BlockAndItemRegister.getInstance().getBlockByClass(WindSail.class)));
        windsailTypes.add(blockToBlockProviders.get(BlockAndItemRegister.getInstance().getBlockByClass(WindmillRotor.class)));
        Set<WorldBlockProvider> windmillRotor = blockToBlockProviders.get(BlockAndItemRegister.getInstance().getBlockByClass(WindmillRotor.class));
        Set<WorldBlockProvider> windmillGenerator = blockToBlockProviders.get(BlockAndItemRegister.getInstance().getBlockByClass(WindmillGenerator.class));

        // Only null sets are rejected here; an empty generator set passes and makes
        // findFirst().get() throw NoSuchElementException.
        if (windmillGenerator != null && windmillRotor != null && blockToBlockProviders.get(BlockAndItemRegister.getInstance().getBlockByClass(WindSail.class)) != null) {
            // With several generators, the first in the set's iteration order becomes the master
            // and the others get no simulation.
            WorldBlockProvider master = windmillGenerator.stream().findFirst().get();
            WindmillMultiblockSimulation masterSim = new WindmillMultiblockSimulation(BlockAndItemRegister.getInstance().getBlockByClass(WindmillGenerator.class), master.getPosition());
            // The returned list holds the master, then the sails, then the rotors.
            return masterSim.getCreator().withWindsails(windsailTypes).getAllSubSimulations();
        }

        throw new IllegalArgumentException("Windmill needs to contain Windsail, windmillWheel and windmillRotor");
    }
}
