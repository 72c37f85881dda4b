package cz.lantemex.otherkosmos.block;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.module.LegacyModule;

/**
 * Registers the basic blocks, the ones the legacy module lists, with the shared block and item
 * register.
 */
public class BasicBlockBundle implements BlockInitializer {
    @Override
    public void initBlocks() {
        // As in EnergyBlockBundle, the first registration that throws stops the rest and is only
        // logged.
        try {
            for (IBlock block : new LegacyModule().getBlocks()) {
                BlockAndItemRegister.getInstance().register(block);
            }
        } catch (Exception e) {
            // The register is still closed below after a failure, holding only the blocks
            // registered before the one that threw.
            GameFactory.getInstance().getDebug().consoleException(e);
        }
        // The terrain debugger registers nothing else, and blocks can be looked up only after this.
        BlockAndItemRegister.getInstance().registrationFinished();
    }
}
