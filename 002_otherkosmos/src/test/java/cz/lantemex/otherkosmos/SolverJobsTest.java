/*
 * Tests the circuit solver and the logic gate solver on small hand-wired circuits. Components are
 * joined by creating Node objects over their terminals. getCircuit() on a component then reaches
 * the circuit, and solve() computes its values. getCircuitContext().updateComponents(dt) advances
 * time-dependent parts before the next solve. Expected values come from Ohm's law, an RC charging
 * curve and capacitive reactance; because signs follow terminal orientation, most checks compare
 * magnitudes.
 */
package cz.lantemex.otherkosmos;

import cz.lantemex.otherkosmos.circuitsolver.ACValue;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.circuitsolver.Utils;
import cz.lantemex.otherkosmos.circuitsolver.components.ACVoltageSource;
import cz.lantemex.otherkosmos.circuitsolver.components.Capacitor;
import cz.lantemex.otherkosmos.circuitsolver.components.Resistor;
import cz.lantemex.otherkosmos.circuitsolver.components.VoltageSource;
import cz.lantemex.otherkosmos.circuitsolver.components.advanced.SimpleBattery;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.ArithmeticExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Complex;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.LinearExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.VariableValue;
import cz.lantemex.otherkosmos.logicsolver.SwitchInput;
import cz.lantemex.otherkosmos.logicsolver.gates.NAndGate;
import org.junit.jupiter.api.Test;

import java.io.PrintWriter;
import java.io.StringWriter;

import static org.junit.jupiter.api.Assertions.*;

class SolverJobsTest {

    @Test
    void dcDividerSolvesToOhmsLaw() {
        VoltageSource v = new VoltageSource(9);
        Resistor r1 = new Resistor(1000);
        Resistor r2 = new Resistor(2000);
        new Node(v.positiveTerminal, r1.firstTerminal);
        new Node(r1.secondTerminal, r2.firstTerminal);
        new Node(r2.secondTerminal, v.negativeTerminal);
        v.getCircuit().solve();
        // 9 V across 1000 + 2000 ohms drives 9 / 3000 = 0.003 A, dropping 3 V on r1 and 6 V on r2;
        // abs is used because each sign follows the part's terminal orientation.
        assertEquals(3, Math.abs(r1.getVoltage()), 1e-9);
        assertEquals(6, Math.abs(r2.getVoltage()), 1e-9);
        assertEquals(0.003, Math.abs(r1.getCurrent()), 1e-12);
        // In a series loop the source carries the same current as the resistors.
        assertEquals(Math.abs(r1.getCurrent()), Math.abs(v.getCurrent()), 1e-12);
    }

    @Test
    void sourceWithInternalResistanceReportsTheLoadCurrent() {
        VoltageSource v = new VoltageSource(1, 1);
        Resistor r = new Resistor(9);
        new Node(v.positiveTerminal, r.firstTerminal);
        new Node(r.secondTerminal, v.negativeTerminal);
        v.getCircuit().solve();
        // 1 V over 1 + 9 ohms, as a multimeter reads it on either part
        assertEquals(0.1, Math.abs(r.getImmediateCurrent()), 1e-9);
        // The source's current is compared without abs, so it must come out positive.
        assertEquals(0.1, v.getImmediateCurrent(), 1e-9);
    }

    @Test
    void resistorBetweenOppositeNodeVoltagesReportsTheWholeDifferenceAsRms() {
        VoltageSource up = new VoltageSource(5);
        VoltageSource down = new VoltageSource(5);
        Resistor r = new Resistor(1000);
        new Node(up.positiveTerminal, r.firstTerminal);
        Node ground = new Node(up.negativeTerminal, down.positiveTerminal);
        new Node(down.negativeTerminal, r.secondTerminal);
        // ground joins up's negative to down's positive and is passed as the reference node, so
        // r.firstTerminal sits at +5 V and r.secondTerminal at -5 V.
        up.getCircuit().solve(ground);
        // +5 V and -5 V against ground
        assertEquals(10, r.getRMSVoltage(), 1e-9);
        // 10 V across 1000 ohms gives 0.01 A; for these constant voltages the RMS values equal the
        // magnitudes.
        assertEquals(0.01, r.getRMSCurrent(), 1e-12);
    }

    @Test
    void anExpressionWithOneCancelledTermIsZeroOnlyWhenNothingElseIsLeft() {
        LinearExpression linear = new LinearExpression();
        // Adding and then subtracting the same coefficient on one variable cancels it, leaving
        // nothing in the expression.
        linear.addEq(2, VariableValue.Zero);
        linear.subEq(2, VariableValue.Zero);
        assertTrue(linear.isZero());
        // Adding 3 without a variable leaves a nonzero term, so the expression stops being zero.
        linear.addEq(3);
        assertFalse(linear.isZero());

        ArithmeticExpression<Complex> arithmetic = new ArithmeticExpression<>();
        arithmetic.set(new Complex(0, 0), VariableValue.Zero);
        assertTrue(arithmetic.isZero());
        // A term with coefficient 1 makes the expression nonzero even though a zero term was set
        // before it.
        arithmetic.set(new Complex(1, 0), VariableValue.NaN);
        assertFalse(arithmetic.isZero());
    }

    @Test
    void capacitorChargesOverTimeSteps() {
        VoltageSource v = new VoltageSource(5);
        Resistor r = new Resistor(1000);
        Capacitor c = new Capacitor(0.0001);
        new Node(v.positiveTerminal, r.firstTerminal);
        new Node(r.secondTerminal, c.positiveTerminal);
        new Node(c.negativeTerminal, v.negativeTerminal);
        // This first solve runs before any time step, so the capacitor is still uncharged and
        // start must be 0.
        v.getCircuit().solve();
        double start = Math.abs(c.getVoltage());
        for (int i = 0; i < 100; i++) { // one time constant, RC = 0.1 s
            // Time is advanced by 1 ms before each re-solve, so the new capacitor state is what
            // the solve sees.
            v.getCircuit().getCircuitContext().updateComponents(0.001);
            v.getCircuit().solve();
        }
        assertEquals(0, start, 1e-9);
        // After 100 steps t = RC = 0.1 s, where the charge is 5(1 - e^-1) ≈ 3.16 V; the 0.05
        // tolerance absorbs the error of stepping in 1 ms increments.
        assertEquals(5 * (1 - Math.exp(-1)), Math.abs(c.getVoltage()), 0.05);
    }

    @Test
    void batteryDischargesThroughLoad() {
        SimpleBattery bat = new SimpleBattery();
        Resistor r = new Resistor(10);
        new Node(bat.positiveTerminal, r.firstTerminal);
        new Node(bat.negativeTerminal, r.secondTerminal);
        bat.getCircuit().solve();
        double before = bat.getVoltage();
        // A single update of 100 drains the battery through 10 ohms, after which its voltage must
        // drop but stay above zero.
        bat.getCircuit().getCircuitContext().updateComponents(100);
        bat.getCircuit().solve();
        assertTrue(bat.getVoltage() < before && bat.getVoltage() > 0);
    }

    @Test
    void plotStepsTheCircuitInSeconds() {
        SimpleBattery bat = new SimpleBattery();
        Resistor r = new Resistor(10);
        new Node(bat.positiveTerminal, r.firstTerminal);
        new Node(bat.negativeTerminal, r.secondTerminal);
        bat.getCircuit().solve();
        StringWriter text = new StringWriter();
        // The plot is written to a StringWriter so its text can be checked, and bat::getVoltage
        // supplies the plotted value.
        Utils.writePlot(new PrintWriter(text), bat.getCircuit().getCircuitContext(), 10, 0, 20, bat::getVoltage);
        // trim drops a trailing line break so that no empty last row is counted, and the split
        // pattern matches any line-break sequence.
        String[] rows = text.toString().trim().split("\\R");
        assertEquals(3, rows.length);
        // The second space-separated field of the second row must parse above 4.9; the row is
        // passed as the message so that a failure shows it.
        assertTrue(Double.parseDouble(rows[1].split(" ")[1]) > 4.9, rows[1]);
    }

    @Test
    void acSeriesCircuitHasPhasorVoltages() {
        ACVoltageSource v = new ACVoltageSource(5, 40);
        Resistor r = new Resistor(1000);
        Capacitor c = new Capacitor(0.00001);
        Node n1 = new Node(v.positiveTerminal, r.firstTerminal);
        Node n2 = new Node(r.secondTerminal, c.positiveTerminal);
        Node ng = new Node(c.negativeTerminal, v.negativeTerminal);
        v.getCircuit().solve(ng);
        // Capacitive reactance at 40 Hz is 1 / (2π · 40 · 0.00001) ≈ 398 ohms, so the divider
        // leaves 5 · 398 / √(1000² + 398²) ≈ 1.85 V across the capacitor.
        double xc = 1 / (2 * Math.PI * 40 * 0.00001);
        double expected = 5 * xc / Math.hypot(1000, xc);
        // n1 sits on the source's terminal, so measured against ng its amplitude is the full 5 V.
        assertEquals(5, amplitude(n1.getACVoltage()), 1e-9);
        assertEquals(expected, amplitude(n2.getACVoltage()), 1e-6);
    }

    private static double amplitude(ACValue value) {
        // Only the first AC component is read, which covers circuits driven at one frequency;
        // iterator().next() throws NoSuchElementException if there is none.
        return value.getACComponents().iterator().next().getVoltage().abs();
    }

    @Test
    void nandFlipFlopHoldsSetAndReset() {
        NAndGate g1 = new NAndGate();
        NAndGate g2 = new NAndGate();
        SwitchInput set = new SwitchInput();
        SwitchInput reset = new SwitchInput();
        set.setState(true);
        // Both inputs start high, which is the hold state for cross-coupled NAND gates, since only
        // a low input forces its gate's output high.
        reset.setState(true);
        g1.getInput(0).connect(set.getOutput());
        g1.getInput(1).connect(g2.getOutput());
        g2.getInput(0).connect(g1.getOutput());
        g2.getInput(1).connect(reset.getOutput());

        set.toggle();
        // Toggling twice pulses set low and back high. During the pulse g1 goes high and g2 =
        // NAND(true, true) goes low, and the feedback keeps this state after set returns high.
        set.toggle();
        assertTrue(g1.getOutput().getValue());
        assertFalse(g2.getOutput().getValue());

        reset.toggle();
        // The reset pulse mirrors this: g2 is forced high, then g1 = NAND(true, true) goes low and
        // stays low.
        reset.toggle();
        assertFalse(g1.getOutput().getValue());
        assertTrue(g2.getOutput().getValue());
    }

    @Test
    void reconnectedInputIsReleasedByItsOldOutput() {
        NAndGate g = new NAndGate();
        SwitchInput s1 = new SwitchInput();
        SwitchInput s2 = new SwitchInput();
        g.getInput(0).connect(s1.getOutput());
        // Connecting input 0 a second time moves it to s2, so s1's output must drop it and s2's
        // output holds that one input.
        g.getInput(0).connect(s2.getOutput());
        assertTrue(s1.getOutput().getConnectedInputs().isEmpty());
        assertEquals(1, s2.getOutput().getConnectedInputs().size());
    }
}
