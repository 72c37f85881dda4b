package cz.lantemex.otherkosmos.circuitsolver.components.advanced;

import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.Circuit;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.DummyElement;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.circuitsolver.components.ACVoltageSource;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Complex;

/**
 * SynchronousGenerator consists of three PhaseVoltageSource objects. The frequency is set according to the RPM and
 * number of poles. The internal resistance is applied equally to all of the phases.
 * 
 */
public class SynchronousGenerator extends Component
{
	/**
	 * One phase source that reports the generator as its parent, so the solver treats the three
	 * phases as parts of one component.
	 */
	private class PhaseVoltageSource extends ACVoltageSource
	{
		public PhaseVoltageSource(Complex voltage, double frequency)
		{
			super(voltage, frequency);
		}

		@Override
		public Component getParent()
		{
			return SynchronousGenerator.this;
		}

	}

	private transient PhaseVoltageSource phaseA;
	private transient PhaseVoltageSource phaseB;
	private transient PhaseVoltageSource phaseC;
	private double voltage;
	private double internalResistance;
	private int poles;
	private double rpm = 0;

	private transient DummyElement neutralTerminalComponent = new DummyElement()
	{
		@Override
		public Component getParent()
		{
			return SynchronousGenerator.this;
		}

		@Override
		protected void onNodeChanged()
		{
			// All three phase negative terminals follow the neutral: they are connected to its
			// node or all disconnected.
			Node node = terminal.getConnectedNode();
			
			if(node == null)
			{
				SynchronousGenerator.this.phaseA.negativeTerminal.disconnect();
				SynchronousGenerator.this.phaseB.negativeTerminal.disconnect();
				SynchronousGenerator.this.phaseC.negativeTerminal.disconnect();				
			}
			else
			{
				SynchronousGenerator.this.phaseA.negativeTerminal.connect(node);
				SynchronousGenerator.this.phaseB.negativeTerminal.connect(node);
				SynchronousGenerator.this.phaseC.negativeTerminal.connect(node);
			}
		}
	};

	public final transient AbstractTerminal phaseATerminal;
	public final transient AbstractTerminal phaseBTerminal;
	public final transient AbstractTerminal phaseCTerminal;
	/**
	 * Refers to the instance-initialized element above, so it must stay declared after it.
	 */
	public final transient AbstractTerminal neutralTerminal = neutralTerminalComponent.terminal;

	/**
	 * Constructs a two-pole ideal 320 volts generator
	 */
	public SynchronousGenerator()
	{
		// A two-pole 320 V generator at 0 RPM, so until setRPM is called every phase has frequency
		// 0.
		this(320, 2);
	}

	/**
	 * Constructs an ideal three phase generator
	 * 
	 * @param voltage
	 *            in volts
	 * @param poles
	 *            a multiple of two
	 */
	public SynchronousGenerator(double voltage, int poles)
	{
		this(voltage, poles, 0);
	}

	/**
	 * Constructs a three phase generator
	 * 
	 * @param voltage
	 *            in volts
	 * @param poles
	 *            a multiple of two
	 * @param internalResistance
	 *            applied equally for all three phases
	 */
	public SynchronousGenerator(double voltage, int poles, double internalResistance)
	{
		this.voltage = voltage;
		this.poles = poles;
		this.internalResistance = internalResistance;

		phaseA = new PhaseVoltageSource(new Complex(voltage, 0), 0);
		// Phases are 120 degrees (2π/3) apart with equal magnitude.
		phaseB = new PhaseVoltageSource(Complex.fromPolar(voltage, 2.0 * Math.PI / 3.0), 0);
		phaseC = new PhaseVoltageSource(Complex.fromPolar(voltage, 4.0 * Math.PI / 3.0), 0);

		phaseA.setInternalResistance(internalResistance);
		phaseB.setInternalResistance(internalResistance);
		phaseC.setInternalResistance(internalResistance);

		phaseATerminal = phaseA.positiveTerminal;
		phaseBTerminal = phaseB.positiveTerminal;
		phaseCTerminal = phaseC.positiveTerminal;
	}

	/**
	 * Performs a deep copy of the component
	 * 
	 * @param g
	 *            the component to be copied
	 */
	public SynchronousGenerator(SynchronousGenerator g)
	{
		super(g);

		voltage = g.voltage;
		poles = g.poles;
		internalResistance = g.internalResistance;

		// Fresh phase sources are built instead of being copied; the RPM is then restored through
		// setRPM so the copied frequencies match.
		phaseA = new PhaseVoltageSource(new Complex(voltage, 0), 0);
		phaseB = new PhaseVoltageSource(Complex.fromPolar(voltage, 2.0 * Math.PI / 3.0), 0);
		phaseC = new PhaseVoltageSource(Complex.fromPolar(voltage, 4.0 * Math.PI / 3.0), 0);

		phaseA.setInternalResistance(internalResistance);
		phaseB.setInternalResistance(internalResistance);
		phaseC.setInternalResistance(internalResistance);

		phaseATerminal = phaseA.positiveTerminal;
		phaseBTerminal = phaseB.positiveTerminal;
		phaseCTerminal = phaseC.positiveTerminal;

		setRPM(g.rpm);
	}

	/**
	 * Sets the RPM of the generator, it's phases get new frequencies according to the RPM and number of poles
	 * 
	 * @param rpm
	 *            revolutions per minute
	 */
	public void setRPM(double rpm)
	{
		this.rpm = rpm;
		// Synchronous frequency f = poles × rpm / 120; for example 2 poles at 3000 rpm give 50 Hz.
		double f = poles / 120.0 * rpm;

		phaseA.setFrequency(f);
		phaseB.setFrequency(f);
		phaseC.setFrequency(f);
	}

	public double getRPM()
	{
		return rpm;
	}

	@Override
	public AbstractTerminal[] getTerminals()
	{
		return new AbstractTerminal[] { phaseATerminal, phaseBTerminal, phaseCTerminal, neutralTerminal };
	}

	@Override
	public Circuit[] getCircuits()
	{
		// Only phase A's circuit is reported.
		return new Circuit[] { phaseA.getCircuit() };
	}
}
