/*
 * Holds one sinusoidal term as a complex phasor plus its frequency in hertz.
 */
package cz.lantemex.otherkosmos.circuitsolver;

import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Complex;

public class ACComponent{
	Complex voltage;
	double frequency;

	public ACComponent(Complex voltage, double frequency){
		this.voltage = voltage;
		this.frequency = frequency;
	}
	
	public ACComponent(ACComponent value){
		voltage = value.voltage;
		frequency = value.frequency;
	}
	
	@Override
	public String toString(){
		// Prints the magnitude, then the phase in degrees only when nonzero, e.g. an angle of π/2
		// prints as 90.0.
		double angle = voltage.getAngle();
		return voltage.abs() + (angle!=0 ? "(" + Double.toString(angle/Math.PI*180)+"\ufffd)" : "")
				+ "@" + frequency + "Hz";
	}

	public Complex getVoltage(){
		return voltage;
	}

	public double getFrequency(){
		return frequency;
	}
}
