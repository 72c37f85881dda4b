/*
 * Represents a voltage as a DC offset plus sinusoidal terms stored as phasors keyed by frequency,
 * with arithmetic and sampling helpers. Phasors added at an existing frequency are summed, so the
 * map holds at most one component per frequency.
 */
package cz.lantemex.otherkosmos.circuitsolver;

import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Complex;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.VariableValue;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ACValue extends VariableValue{
	public double dcComponent;
	/**
	 * Keys are compared with Double.equals, so only exactly equal frequencies merge; 40.0 and
	 * 40.0000001 stay separate.
	 */
	public HashMap<Double,ACComponent> acComponents;
	
	public ACValue(){
		dcComponent = 0;
		acComponents = new HashMap<Double,ACComponent>();
	}
	
	public ACValue(double dcVoltage) {
		dcComponent = dcVoltage;
		acComponents = new HashMap<Double,ACComponent>();
	}
	
	public ACValue(double voltage, double frequency) {
		this();
		addACComponent(new ACComponent(new Complex(voltage, 0), frequency));
	}
	
	public ACValue(Complex voltage, double frequency) {
		this();
		addACComponent(new ACComponent(voltage, frequency));
	}
	
	public void addACComponent(ACComponent c){
		// An existing phasor at the same frequency is replaced by the sum, e.g. 3 and 4j at 50 Hz
		// become 3+4j.
		ACComponent currentComponent = acComponents.get(c.getFrequency());
		if(currentComponent == null)
			acComponents.put(c.getFrequency(), c);
		else acComponents.put(c.getFrequency(), new ACComponent(c.getVoltage().add(currentComponent.getVoltage()), c.getFrequency()));
	}
	
	@Override
	public double getValue() {
		return getValue(0);
	}
	
	/**
	 * Computes dc + Σ |V|·sin(2πft + arg V); terms with frequency zero or below are skipped.
	 */
	public double getValue(double t){
		double val = dcComponent;
		for(ACComponent c : acComponents.values()){
			if(c.getFrequency() <= 0) continue;
			double amplitude = c.voltage.abs();
			double fazeOffset = c.voltage.getAngle();
			double x = t * c.frequency * 2 * Math.PI;
			val += amplitude * Math.sin(x + fazeOffset);
		}
		
		return val;
	}
	
	/**
	 * Example: DC 3 with one term of magnitude 4 gives sqrt(9 + 16/2) = sqrt(17) ≈ 4.12.
	 */
	public double getRMS(){
		double sum = dcComponent*dcComponent;
		for(ACComponent c : acComponents.values()){
			if(c.getFrequency() <= 0) continue;
			// Uses the magnitude of each phasor as the peak amplitude of its sine term, whose
			// mean square is half the squared peak.
			double amplitude = c.getVoltage().abs();
			sum += amplitude*amplitude/2;
		}
		
		return Math.sqrt(sum);		
	}
	
	@Override
	public String toString(){
		StringBuilder s = new StringBuilder();
				
		// Iterates a copy of the map in HashMap order, so components are not listed by frequency;
		// the DC part is omitted when zero.
		HashMap<Double,ACComponent> acComponents = new HashMap<Double,ACComponent>(this.acComponents);
				
		if(dcComponent != 0){
			s.append("DC=").append(dcComponent);
			if(!acComponents.isEmpty())
				s.append(' ');
		}
		
		s.append("AC=");
		for(Iterator<ACComponent> i = acComponents.values().iterator();i.hasNext();){
			s.append(i.next().toString());
			if(i.hasNext()) s.append(", ");
		}
		
		return s.toString();
	}

	public Collection<ACComponent> getACComponents() {
		return acComponents.values();
	}

	/**
	 * Subtracts phasor by phasor: shared frequencies give the difference, frequencies only in this
	 * value are copied, and those only in v are negated.
	 */
	public ACValue sub(ACValue v) {
		ACValue res = new ACValue();
		for(Map.Entry<Double,ACComponent> entry : acComponents.entrySet()){
			ACComponent c = v.acComponents.get(entry.getKey());
			if(c == null){
				res.addACComponent(new ACComponent(entry.getValue()));
			}else{
				res.addACComponent(new ACComponent(entry.getValue().getVoltage().sub(c.getVoltage()),entry.getKey()));
			}
		}
		
		for(Map.Entry<Double,ACComponent> entry : v.acComponents.entrySet()){
			ACComponent c = acComponents.get(entry.getKey());
			if(c == null){
				res.addACComponent(new ACComponent(entry.getValue().getVoltage().mul(-1),entry.getValue().getFrequency()));
			}
		}
		
		return res;
	}

	/**
	 * Divides the DC part and every phasor by value; a zero divisor makes the DC part infinite or
	 * NaN under double arithmetic.
	 */
	public ACValue div(double value) {
		ACValue res = new ACValue();
		res.dcComponent = this.dcComponent / value;
		for(Map.Entry<Double,ACComponent> entry : acComponents.entrySet()){
			res.addACComponent(new ACComponent(entry.getValue().getVoltage().div(value),entry.getValue().getFrequency()));
		}
		
		return res;
	}
}
