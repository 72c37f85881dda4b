/*
 * Holds a polynomial in one variable as a sorted map from exponent to coefficient, with double
 * exponents, so fractional or negative powers can be stored. Operations come in pairs: the plain
 * form works on a copy and returns it, and the Eq form changes this object and returns it for
 * chaining. The add and sub methods, and mul(Polynomial), route through setCoef, which removes a
 * term whose coefficient becomes exactly zero. Scaling and division set values directly, so
 * optimize exists to drop zero entries afterwards. The polynomial can be evaluated at a real or
 * Complex point, and trim drops terms too small to matter at a given point.
 */
package cz.lantemex.otherkosmos.circuitsolver.mathhelpers;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Polynomial {

	/**
	 * Keys are exponents and values coefficients; ascending key order puts the highest exponent in
	 * lastEntry, which getDegree and getLead rely on.
	 */
	private TreeMap<Double,Double> coefficientOfDegree;

	public Polynomial() {
		coefficientOfDegree = new TreeMap<>();
	}

	public Polynomial(double constant) {
		coefficientOfDegree = new TreeMap<>();
		coefficientOfDegree.put(0d, constant);
	}

	public Polynomial(double power, double coef) {
		coefficientOfDegree = new TreeMap<>();
		coefficientOfDegree.put(power, coef);
	}


	public Polynomial(Polynomial p) {
		// Builds a separate map, so later changes to either polynomial do not reach the other.
		coefficientOfDegree = new TreeMap<>(p.coefficientOfDegree);
	}


	/**
	 * Storing zero is avoided by removing the entry, e.g. addEq of {2:-3} on {2:3} leaves an empty
	 * map, which eq(0) and toString treat as zero.
	 */
	public void setCoef(double power, double coef) {
		if (coef == 0)
			coefficientOfDegree.remove(power);
		else
			coefficientOfDegree.put(power, coef);
	}


	public Polynomial add(Polynomial other) {
		Polynomial r = new Polynomial(this);
		r.addEq(other);
		return r;
	}

	/**
	 * An exponent absent from this map counts as coefficient 0 before the sum is stored.
	 */
	public Polynomial addEq(Polynomial other) {
		for (Map.Entry<Double, Double> entry : other.coefficientOfDegree.entrySet()) {
			Double coef = coefficientOfDegree.get(entry.getKey());
			if (coef == null)
				coef = 0d;
			setCoef(entry.getKey(), coef + entry.getValue());

		}
		return this;
	}


	public Polynomial add(double power, double coefficient) {
		// Adds the single term coefficient*x^power to a copy, leaving this unchanged.
		return new Polynomial(this).addEq(power, coefficient);
	}

	public Polynomial addEq(double power, double coefficient) {
		Double currentCoef = coefficientOfDegree.get(power);
		if (currentCoef == null)
			currentCoef = 0d;
		setCoef(power, currentCoef + coefficient);
		return this;
	}

	public Polynomial sub(Polynomial other) {
		Polynomial res = new Polynomial(this);
		res.subEq(other);
		return res;
	}

	/**
	 * Mirrors addEq with subtraction, so cancelled terms are removed the same way.
	 */
	public Polynomial subEq(Polynomial other) {
		for (Map.Entry<Double, Double> entry : other.coefficientOfDegree.entrySet()) {
			Double coef = coefficientOfDegree.get(entry.getKey());
			if (coef == null)
				coef = 0d;

			setCoef(entry.getKey(), coef - entry.getValue());
		}
		return this;
	}

	public Polynomial sub(double power, double coefficient) {
		return new Polynomial(this).subEq(power, coefficient);
	}

	public Polynomial subEq(double power, double coefficient) {
		Double currentCoef = coefficientOfDegree.get(power);
		if (currentCoef == null)
			currentCoef = 0d;

		setCoef(power, currentCoef - coefficient);
		return this;
	}


	public Polynomial mul(double factor) {
		// A zero factor returns an empty polynomial at once instead of storing zero coefficients;
		// other factors scale the copy's entries in place through setValue.
		if (factor == 0)
			return new Polynomial();

		Polynomial res = new Polynomial(this);
		for (Map.Entry<Double, Double> entry : res.coefficientOfDegree.entrySet()) {
			entry.setValue(entry.getValue() * factor);
		}
		return res;
	}

	/**
	 * Every pair of terms contributes, exponents added and coefficients multiplied; addEq merges
	 * pairs that land on the same exponent, e.g. (x+1)(x-1) yields x^2, -x, x, -1, the x terms
	 * cancel and are removed, leaving x^2-1.
	 */
	public Polynomial mul(Polynomial other) {
		Polynomial res = new Polynomial();
		for (Map.Entry<Double, Double> entry1 : coefficientOfDegree.entrySet()) {
			for (Map.Entry<Double, Double> entry2 : other.coefficientOfDegree.entrySet()) {
				double power = entry1.getKey() + entry2.getKey();
				double coef = entry1.getValue() * entry2.getValue();
				res.addEq(power, coef);
			}
		}
		return res;
	}


	public Polynomial mulEq(Polynomial other) {
		// The product is built into a new polynomial before the map is replaced, so this map is
		// not changed while it is being iterated.
		coefficientOfDegree = mul(other).coefficientOfDegree;
		return this;
	}

	public Polynomial mulEq(double factor) {
		if (factor == 0)
			coefficientOfDegree.clear();
		else {
			for (Map.Entry<Double, Double> entry : coefficientOfDegree.entrySet()) {
				entry.setValue(entry.getValue() * factor);
			}
		}
		return this;
	}



	/**
	 * The int divisor is promoted to double, so no integer division happens; a zero divisor stores
	 * infinities or NaN.
	 */
	public void divEq(int divisor) {
		for (Map.Entry<Double, Double> entry : coefficientOfDegree.entrySet()) {
			entry.setValue(entry.getValue() / divisor);
		}
	}

	public void divEq(double divisor) {
		for (Map.Entry<Double, Double> entry : coefficientOfDegree.entrySet()) {
			entry.setValue(entry.getValue() / divisor);
		}
	}


	/**
	 * Equal sizes plus every key of this found in other with the exact same double value means
	 * both maps hold identical entries.
	 */
	public boolean eq(Polynomial other) {
		if (coefficientOfDegree.size() != other.coefficientOfDegree.size()) {
			return false;
		}
		for (Map.Entry<Double, Double> entry : coefficientOfDegree.entrySet()) {
			Double xVal = other.coefficientOfDegree.get(entry.getKey());
			if (xVal == null || xVal.doubleValue() != entry.getValue().doubleValue()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True for an empty map when value is 0, or when the only entry is the constant term and it
	 * equals value exactly.
	 */
	public boolean eq(double value) {
		if (value == 0 && coefficientOfDegree.size() == 0)
			return true;
		if (coefficientOfDegree.size() == 1) {
			Double val = coefficientOfDegree.get(0d);
			if (val != null && val == value)
				return true;
		}
		return false;
	}


	/**
	 * Only terms with a nonzero exponent and a nonzero coefficient count, so stored zero entries
	 * are ignored.
	 */
	public boolean containsVar() {
		for (Map.Entry<Double, Double> entry : coefficientOfDegree.entrySet()) {
			if (entry.getKey() != 0 && entry.getValue() != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts map entries other than exponent 0 without checking their values.
	 */
	public int getUnknownVariableTermsCount() {
		return coefficientOfDegree.size() - (coefficientOfDegree.containsKey(0d) ? 1 : 0);
	}


	/**
	 * Sums coefficient*varValue^exponent; Math.pow gives NaN for a negative varValue with a
	 * fractional exponent.
	 */
	public double getValue(double varValue) {
		double result = 0;
		for (Map.Entry<Double, Double> entry : coefficientOfDegree.entrySet()) {
			result += entry.getValue() * Math.pow(varValue, entry.getKey());
		}
		return result;
	}

	public Complex getValue(Complex varValue) {
		Complex result = new Complex();
		for (Map.Entry<Double, Double> entry : coefficientOfDegree.entrySet()) {
			result.addEq(varValue.pow(entry.getKey()).mul(entry.getValue()));
		}
		return result;
	}


	/**
	 * Removes entries whose coefficient is exactly zero; the iterator's remove is needed because
	 * removing from the map during a for-each loop would fail.
	 */
	public void optimize() {
		Iterator<Map.Entry<Double, Double>> i = coefficientOfDegree.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<Double, Double> entry = i.next();
			if (entry.getValue() == 0) {
				i.remove();
			}
		}
	}

	/**
	 * Evaluates each term at predictedValue, finds the largest ulp among those term values, and
	 * removes terms smaller in magnitude than it. For example, with terms worth 1e20 and 1,
	 * ulp(1e20) is 16384, so the term worth 1 is dropped. The second pass indexes values in the
	 * same ascending order as the first, so the map must not change between the passes.
	 */
	public void trim(double predictedValue) {
		double maxUlp = Double.NEGATIVE_INFINITY;
		double[] values = new double[coefficientOfDegree.size()];
		int i = 0;
		for (Map.Entry<Double, Double> entry : coefficientOfDegree.entrySet()) {
			values[i] = entry.getValue() * Math.pow(predictedValue, entry.getKey());
			double ulp = Math.ulp(values[i]);
			if (ulp > maxUlp)
				maxUlp = ulp;
			i++;
		}
		i = 0;
		Iterator<Map.Entry<Double, Double>> iterator = coefficientOfDegree.entrySet().iterator();
		while (iterator.hasNext()) {
			iterator.next();
			if (Math.abs(values[i]) < maxUlp)
				iterator.remove();
			i++;
		}
	}


	/**
	 * Same as the real trim, but real and imaginary parts have separate largest ulps, and a term
	 * is removed only when both of its parts are below them.
	 */
	public void trim(Complex predictedValue) {
		double maxReUlp = Double.NEGATIVE_INFINITY;
		double maxImUlp = Double.NEGATIVE_INFINITY;
		Complex[] values = new Complex[coefficientOfDegree.size()];
		int i = 0;
		for (Map.Entry<Double, Double> entry : coefficientOfDegree.entrySet()) {
			values[i] = predictedValue.pow(entry.getKey()).mul(entry.getValue());
			double ulp = Math.ulp(values[i].re);
			if (ulp > maxReUlp)
				maxReUlp = ulp;
			ulp = Math.ulp(values[i].im);
			if (ulp > maxImUlp)
				maxImUlp = ulp;
			i++;
		}
		i = 0;
		Iterator<Map.Entry<Double, Double>> iterator = coefficientOfDegree.entrySet().iterator();
		while (iterator.hasNext()) {
			iterator.next();
			if (Math.abs(values[i].re) < maxReUlp && Math.abs(values[i].im) < maxImUlp)
				iterator.remove();
			i++;
		}
	}


	public Polynomial copy() {
		return new Polynomial(this);
	}

	/**
	 * Returns the live entry view, so setValue or remove through it changes this polynomial
	 * without the zero check in setCoef.
	 */
	public Set<Map.Entry<Double, Double>> getAllCoefficients() {
		return coefficientOfDegree.entrySet();
	}

	/**
	 * Returns null, not 0, when no term has that exponent.
	 */
	public Double getCoefficientOfDegree(double degree) {
		return coefficientOfDegree.get(degree);
	}


	/**
	 * Terms print in ascending exponent order, with '+' before non-negative coefficients after the
	 * first and coefficient 1 omitted on non-constant terms; {0:-2,1:1,2:3} gives
	 * "-2.0+x+3.0x^2.0".
	 */
	@Override
	public String toString() {
		if (coefficientOfDegree.size() == 0)
			return "0";

		StringBuilder s = new StringBuilder();
		for (Map.Entry<Double, Double> entry : coefficientOfDegree.entrySet()) {
			if (entry.getKey() == 0 && entry.getValue() == 0)
				continue;
			if (s.length() > 0 && entry.getValue() >= 0)
				s.append('+');
			if (entry.getValue() != 0 && (entry.getValue() != 1 || entry.getKey() == 0)) {
				s.append(entry.getValue());
			}
			if (entry.getKey() != 0) {
				s.append("x");
				if (entry.getKey() != 1)
					s.append('^').append(entry.getKey());
			}
		}
		return s.toString();
	}

	/**
	 * An empty polynomial reports degree 0, the same as a constant.
	 */
	public double getDegree() {
		if (coefficientOfDegree.isEmpty())
			return 0;
		return coefficientOfDegree.lastEntry().getKey();
	}

	/**
	 * Returns null when there are no terms.
	 */
	public Map.Entry<Double, Double> getLead() {
		return coefficientOfDegree.lastEntry();
	}
}
