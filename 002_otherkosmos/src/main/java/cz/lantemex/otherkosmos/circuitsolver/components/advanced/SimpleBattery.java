package cz.lantemex.otherkosmos.circuitsolver.components.advanced;

import cz.lantemex.otherkosmos.circuitsolver.IStepUpdate;
import cz.lantemex.otherkosmos.circuitsolver.components.VoltageSource;

/**
 * Voltage source whose voltage follows its state of charge, from 1 (full) down to 0, through a
 * shaped discharge curve.
 */
public class SimpleBattery extends VoltageSource implements IStepUpdate
{
	protected double capacity;
	protected double stateOfCharge;
	protected double nominalVoltage;
	protected double curveShape;
	
	/**
	 * Constructs a fully charged battery with a generic discharge curve
	 */
	public SimpleBattery()
	{
		// 5 V nominal, 360 J capacity, curve shape 0.987, with the internal resistance of 1 from
		// the overload below.
		this(5.0, 360, 0.987);
	}

	/**
	 * Constructs a fully charged battery with a specified discharge curve
	 * 
	 * @param voltage
	 *            nominal voltage of the battery in volts
	 * @param capacity
	 *            battery's capacity in joules
	 * @param curveShape
	 *            discharge curve shape factor
	 */
	public SimpleBattery(double voltage, double capacity, double curveShape)
	{
		this(voltage, capacity, curveShape, 1);
	}

	/**
	 * Constructs a fully charged battery with a specified discharge curve
	 * 
	 * @param voltage
	 *            nominal voltage of the battery in volts
	 * @param capacity
	 *            battery's capacity in joules
	 * @param curveShape
	 *            discharge curve shape factor
	 * @param internalResistance
	 *            The properties of a battery can be described with a voltage source and an internal resistance.
	 */
	public SimpleBattery(double voltage, double capacity, double curveShape, double internalResistance)
	{
		super(voltage);
		nominalVoltage = voltage;
		this.capacity = capacity;
		stateOfCharge = 1;
		this.curveShape = curveShape;
		this.internalResistance = internalResistance;
		// Gives the value for a full charge; at charge 1 the function returns exactly the nominal
		// voltage.
		setVoltage(voltageFunction());
	}

	/**
	 * Performs a deep copy of the component
	 * 
	 * @param b
	 *            the component to be copied
	 */
	public SimpleBattery(SimpleBattery b)
	{
		super(b);

		nominalVoltage = b.nominalVoltage;
		capacity = b.capacity;
		stateOfCharge = b.stateOfCharge;
		curveShape = b.curveShape;
		internalResistance = b.internalResistance;
		setVoltage(voltageFunction());
	}

	/**
	 * The discharge curve function has to pass through point [0,0] and [1,1]. The shape parameter is used to control the
	 * decrease in voltage with reduction of battery's state of charge.
	 * 
	 * @return voltage corresponding to battery's current state of charge
	 */
	protected double voltageFunction()
	{
		// Also guards the division: at charge 0 with shape 1 the denominator would be 0.
		if(stateOfCharge <= 0)
			return 0;
		// Example, nominal 5 V and shape 0.987: charge 1 gives 5 V; charge 0.5 gives 2.5 / (1 -
		// 0.4935) ≈ 4.94 V, so the voltage stays near nominal until the charge is almost gone.
		return nominalVoltage * stateOfCharge / (1 - curveShape * (1 - stateOfCharge));
	}

	/**
	 * Battery current state is integrated using 4th order Runge-Kutta method
	 * 
	 * @param deltaT
	 *            time step in seconds
	 */
	@Override
	public void update(double deltaT)
	{
		// Charge per second lost as power drawn over capacity; a positive current through the
		// source is taken as discharge. A capacity of zero makes this infinite or NaN.
		double consumption = -getVoltage() * getCurrent() / capacity;
		double startSOC = stateOfCharge;
		double k1 = consumption * deltaT;

		// Each intermediate stage sets the charge, and with it the voltage, then reads the power
		// again; the current is the last solved value and is not re-solved between stages.
		setStateOfCharge(startSOC + k1 * 0.5);
		consumption = -getVoltage() * getCurrent() / capacity;
		double k2 = consumption * deltaT;

		setStateOfCharge(startSOC + k2 * 0.5);
		consumption = -getVoltage() * getCurrent() / capacity;
		double k3 = consumption * deltaT;

		setStateOfCharge(startSOC + k3);
		consumption = -getVoltage() * getCurrent() / capacity;
		double k4 = consumption * deltaT;

		// The final set clamps the result to 0..1 and updates the voltage for the next solve.
		setStateOfCharge(startSOC + (k1 + 2 * k2 + 2 * k3 + k4) / 6);
	}

	public double getCapacity()
	{
		return capacity;
	}

	/**
	 * Sets new capacity
	 * 
	 * @param capacity
	 *            capacity in joules
	 */
	public void setCapacity(double capacity)
	{
		this.capacity = capacity;
	}

	public double getCurveShape()
	{
		return curveShape;
	}

	public void setCurveShape(double curveShape)
	{
		this.curveShape = curveShape;
	}

	public double getStateOfCharge()
	{
		return stateOfCharge;
	}

	public void setStateOfCharge(double stateOfCharge)
	{
		// Clamped to the range 0..1, so integration can never overshoot empty or full.
		this.stateOfCharge = Math.min(Math.max(stateOfCharge, 0), 1);
		setVoltage(voltageFunction());
	}

	@Override
	public double getInternalResistance()
	{
		return internalResistance;
	}

	@Override
	public void setInternalResistance(double internalResistance)
	{
		this.internalResistance = internalResistance;
	}

	@Override
	public String toString()
	{
		return "SimpleBattery(V = " + nominalVoltage + ", P = " + capacity + ", " + curveShape + ", " + stateOfCharge + ", Rint = " + internalResistance + ") I = " + getCurrent();
	}
}
