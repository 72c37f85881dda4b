/*
 * Runs demonstrations of the circuit and logic solvers: each builds components, wires their
 * terminals through nodes, solves, then prints values or writes time plots. Readings are taken
 * only after solve, since node values before that are meaningless. Plot files open under the plots
 * directory, which must already exist or the PrintWriter constructor throws FileNotFoundException.
 */
package cz.lantemex.otherkosmos;

import cz.lantemex.otherkosmos.circuitsolver.Circuit;
import cz.lantemex.otherkosmos.circuitsolver.CircuitContext;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.circuitsolver.Utils;
import cz.lantemex.otherkosmos.circuitsolver.components.ACVoltageSource;
import cz.lantemex.otherkosmos.circuitsolver.components.Capacitor;
import cz.lantemex.otherkosmos.circuitsolver.components.Diode;
import cz.lantemex.otherkosmos.circuitsolver.components.Inductor;
import cz.lantemex.otherkosmos.circuitsolver.components.Resistor;
import cz.lantemex.otherkosmos.circuitsolver.components.VoltageSource;
import cz.lantemex.otherkosmos.circuitsolver.components.advanced.SPDTSwitch;
import cz.lantemex.otherkosmos.circuitsolver.components.advanced.SimpleBattery;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Complex;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.ComplexMatrix;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.VariableValue;
import cz.lantemex.otherkosmos.logicsolver.SwitchInput;
import cz.lantemex.otherkosmos.logicsolver.gates.NAndGate;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class Examples {
	public static void main(String[] args) throws IOException {
		// An IOException from any plot writer stops the examples that follow it.
		batteryShortCircuit(); logicRSFlipFlop(); capacitorChargingAndDischarging(); acCircuit();
		complexMatrixSolve(); dischargingBatteryVoltage(); diodeVoltageInAc();
	}

	static void batteryShortCircuit(){
		SimpleBattery b = new SimpleBattery();
		
		b.setInternalResistance(10);
		// One node joining both terminals shorts the battery, leaving the 10 Ω internal resistance
		// as the only load.
		new Node(b.positiveTerminal, b.negativeTerminal);
		b.getCircuitContext().solve();
		// 40000 steps of 0.05 advance the context by 2000 time units before the voltage is
		// printed.
		for(int i=0;i<40000;i++)
			b.getCircuitContext().updateComponents(0.05);
		System.out.println(b.getVoltage());
	}

	static void logicRSFlipFlop(){
		NAndGate g1 = new NAndGate();
		NAndGate g2 = new NAndGate();
		SwitchInput iSet = new SwitchInput();
		SwitchInput iReset = new SwitchInput();
		// Both inputs start high, the idle level of a cross-coupled NAND latch whose set and reset
		// act when low.
		iSet.setState(true);
		iReset.setState(true);
		g1.getInput(0).connect(iSet.getOutput());
		// Each gate takes the other's output as an input, forming the feedback loop that stores
		// the state.
		g1.getInput(1).connect(g2.getOutput());
		g2.getInput(0).connect(g1.getOutput());
		g2.getInput(1).connect(iReset.getOutput());
		System.out.print("Q = ");System.out.println(g1.getOutput().getValue());
		System.out.print("~Q = ");System.out.println(g2.getOutput().getValue());
		
		System.out.println("Set");
		// Toggling twice drives Set low and back high, so Q is read after a complete pulse, the
		// same as for Reset below.
		iSet.toggle();iSet.toggle();
		System.out.print("Q = ");System.out.println(g1.getOutput().getValue());
		System.out.print("~Q = ");System.out.println(g2.getOutput().getValue());
		
		System.out.println("Reset");
		iReset.toggle();iReset.toggle();
		System.out.print("Q = ");System.out.println(g1.getOutput().getValue());
		System.out.print("~Q = ");System.out.println(g2.getOutput().getValue());
	}

	static void capacitorChargingAndDischarging() throws IOException{
		PrintWriter out = 
				new PrintWriter("plots/capacitorChargeAndDischarge.dat", "UTF-8");
		
		VoltageSource v = new VoltageSource(5);
		// With the 1000 Ω resistor the time constant RC is about 1000 × 0.00005 = 0.05.
		Capacitor c = new Capacitor(0.000049999998736893760);
		Resistor r = new Resistor(1000);
		SPDTSwitch s = new SPDTSwitch(true);
		
		Node nu = new Node();
		Node ng = new Node();
		Node n1 = new Node();
		Node n2 = new Node();
		
		nu.connect(v.positiveTerminal, s.firstTerminal);
		ng.connect(v.negativeTerminal, s.secondTerminal, r.secondTerminal);
		// The switch's common terminal feeds the capacitor: one position puts the source in series
		// with C and R, the other closes C and R through ground, giving charge then discharge.
		n1.connect(s.commonTerminal, c.negativeTerminal);
		n2.connect(c.positiveTerminal, r.firstTerminal);

		v.getCircuit().solve();
		// The plotted quantity is the capacitor's negative-terminal voltage minus its
		// positive-terminal voltage.
		Utils.writePlot(out, v.getCircuit().getCircuitContext(), 0.01, 20, 0, () -> {return n1.getVoltage() - n2.getVoltage();});

		// Flipping the switch changes the topology, so the circuit is solved again before the
		// second plot.
		s.toggle();

		v.getCircuit().solve();
		Utils.writePlot(out, v.getCircuit().getCircuitContext(), 0.01, 20, 0.2, () -> {return n1.getVoltage() - n2.getVoltage();});
		
		out.close();
	}

	static void acCircuit(){
		ACVoltageSource v = new ACVoltageSource(5, 40);
		Resistor r = new Resistor(1000);
		Capacitor c = new Capacitor(0.00001);
		Inductor l = new Inductor(1);
		
		Node n1 = new Node(v.positiveTerminal, r.firstTerminal);
		Node n2 = new Node(r.secondTerminal, c.positiveTerminal);
		Node n3 = new Node(c.negativeTerminal, l.positiveTerminal);
		Node ng = new Node(l.negativeTerminal, v.negativeTerminal);
		// Solving with ng makes the inductor-source junction the zero reference for all printed
		// phasors.
		v.getCircuit().solve(ng);
		
		System.out.print("Node 1 voltage = ");
		System.out.println(n1.getACVoltage());
		System.out.print("Node 2 voltage = ");
		System.out.println(n2.getACVoltage());
		System.out.print("Node 3 voltage = ");
		System.out.println(n3.getACVoltage());
		
		System.out.print("Node 1 immediate voltage = ");
		// ACValue.getValue samples the waveform at t = 0, so these print instantaneous values at
		// time zero, not amplitudes.
		System.out.println(n1.getACVoltage().getValue());
		System.out.print("Node 2 immediate voltage = ");
		System.out.println(n2.getACVoltage().getValue());
		System.out.print("Node 3 immediate voltage = ");
		System.out.println(n3.getACVoltage().getValue());		
	}
	
	static void complexMatrixSolve(){
		double r = 1000;
		// ω = 2π·40 ≈ 251.3, so ωC ≈ 0.00251 and 1/(ωL) ≈ 0.00398.
		double om = 2*Math.PI*40;
		double c = 0.00001;
		double l = 1;
		
		// A hand-built nodal system for the acCircuit network: columns 0 to 2 belong to its three
		// nodes, column 3 to the source branch, and the last row pins node 1 to the source
		// voltage.
		ComplexMatrix m = new ComplexMatrix(4);
		m.data[0][0] = new Complex(1/r,0);
		m.data[0][1] = new Complex(-1/r,0);
		m.data[0][2] = new Complex();
		m.data[0][3] = new Complex(+1,0);
		
		m.data[1][0] = new Complex(-1/r,0);
		m.data[1][1] = new Complex(1/r,om*c);
		m.data[1][2] = new Complex(0,-om*c);
		m.data[1][3] = new Complex();
		
		m.data[2][0] = new Complex();
		m.data[2][1] = new Complex(0,-om*c);
		// Admittance of the capacitor plus the -1/(omega*L) term of the inductor, both placed on
		// the imaginary axis.
		m.data[2][2] = new Complex(0,om*c - 1/(om*l));
		m.data[2][3] = new Complex();
		
		m.data[3][0] = new Complex(1,0);
		m.data[3][1] = new Complex();
		m.data[3][2] = new Complex();
		m.data[3][3] = new Complex();
		
		// Binds the last entry of x to 1 times a constant 5, the amplitude used in acCircuit.
		m.x[3].set(new Complex(1,0), new VariableValue() {
			
			@Override
			public double getValue() {
				return 5;
			}
		});
		
		System.out.println(m);
		
		m.gaussJordanElimination();
		
		System.out.println(m);		
		for(int i=0;i<m.x.length;i++)
			System.out.println(m.x[i].getValue());
	}
	
	static void dischargingBatteryVoltage() throws FileNotFoundException, UnsupportedEncodingException{
		PrintWriter out = new PrintWriter("plots/battery_discharge_rk4_10s_step.dat", "UTF-8");
		SimpleBattery bat = new SimpleBattery();
		Resistor r = new Resistor(10);
		new Node(bat.positiveTerminal, r.firstTerminal);
		new Node(bat.negativeTerminal, r.secondTerminal);
		
		Circuit c = bat.getCircuit();
		c.solve();
		// A 10 Ω load drains the battery while its terminal voltage is plotted.
		Utils.writePlot(out, bat.getCircuit().getCircuitContext(), 10, 0, 1000, () -> {return bat.getVoltage();});
		
		out.close();
	}
	
	static void diodeVoltageInAc() throws FileNotFoundException, UnsupportedEncodingException{
		PrintWriter out = new PrintWriter("plots/diode_5V_1Hz.dat", "UTF-8");		

		ACVoltageSource v = new ACVoltageSource();
		v.setFrequency(1.0);

		Diode d = new Diode();
		Resistor r = new Resistor();

		Node n1 = new Node(v.positiveTerminal, d.negativeTerminal);
		Node n2 = new Node(d.positiveTerminal, r.firstTerminal);
		Node ng = new Node(r.secondTerminal, v.negativeTerminal);
		CircuitContext g = v.getCircuit().getCircuitContext();
		// Solved through the diode's circuit with ng as reference, then both node voltages are
		// plotted against time.
		d.getCircuit().solve(ng);
		

		Utils.writePlot(out, g, 0.05, 0, 2, ()->{return n1.getImmediateVoltage();},() -> {return n2.getImmediateVoltage();});
		
		out.close();
	}
}
