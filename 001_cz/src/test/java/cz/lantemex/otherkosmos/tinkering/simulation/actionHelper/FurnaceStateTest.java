package cz.lantemex.otherkosmos.tinkering.simulation.actionHelper;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FurnaceStateTest {

    @Test
    void theMeltProgressStartsOverWhenAnEmptiedInputIsPutBack() {
        FurnaceState state = new FurnaceState();
        state.initializeIfNeeded(0);
        // one check of a 5 s melt
        state.percentageCalculation(5);

        // as the blast furnace leaves it while an input is empty, and then when it is filled again
        state.isSet = false;
        state.initializeIfNeeded(60_000);
        assertEquals(0, state.getPercentageProgress());
    }
}
