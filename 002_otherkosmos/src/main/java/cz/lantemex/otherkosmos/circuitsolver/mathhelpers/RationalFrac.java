/*
 * Represents a fraction of two polynomials and provides its arithmetic in two forms: plain methods
 * return a new fraction, and Eq methods change this fraction's polynomials and return this for
 * chaining. Fractions with equal denominators are combined through their numerators; otherwise
 * they are cross-multiplied, so denominators keep growing until optimize is called. optimize drops
 * zero terms, tries the constant-multiple check or single-term folding, then uses long division to
 * remove a denominator that divides the numerator exactly. getValue evaluates both polynomials at
 * a real or complex value and divides.
 */
package cz.lantemex.otherkosmos.circuitsolver.mathhelpers;

import cz.lantemex.otherkosmos.circuitsolver.Utils;

import java.util.Map;

// numerator / denominator, where numerator and denominator are polynomials
public class RationalFrac implements IArithmeticOperations<RationalFrac> {
    Polynomial numerator;
    Polynomial denominator;

    /**
     * Both sides are the constant 1, giving the value 1.
     */
    public static RationalFrac One(){
        return new RationalFrac(
                new Polynomial(1),
                new Polynomial(1));
    }
    public RationalFrac() {
        numerator = new Polynomial();
        denominator = new Polynomial(1);
    }
    /**
     * Keeps references to the given polynomials rather than building new ones.
     */
    public RationalFrac(Polynomial numerator, Polynomial denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public RationalFrac(RationalFrac frac)
    {
        this.numerator = new Polynomial(frac.numerator);
        this.denominator = new Polynomial(frac.denominator);
    }

    /**
     * Returns the live polynomial, so changing it changes this fraction.
     */
    public Polynomial getNumerator(){
        return numerator;
    }

    public Polynomial getDenominator(){
        return denominator;
    }

    /**
     * Equal denominators only sum the numerators; otherwise a/b + c/d becomes (a*d + c*b)/(b*d),
     * e.g. 1/x + 1/(x+1) = (2x+1)/(x^2+x), with no reduction.
     */
    public RationalFrac add(RationalFrac x) {
        if(this.denominator.eq(x.denominator))
            return new RationalFrac(
                    this.numerator.add(x.numerator),
                    new Polynomial(this.denominator));
        else
            return new RationalFrac(
                    this.numerator.mul(x.denominator).addEq(x.numerator.mul(this.denominator)),
                    this.denominator.mul(x.denominator));
    }

    public RationalFrac addEq(RationalFrac x) {
        if(this.denominator.eq(x.denominator)) {
            numerator.addEq(x.numerator);
        }
        else {
            // The cross term reads this.denominator before the next line multiplies it; swapping
            // the two lines would use the already scaled denominator.
            numerator.mulEq(x.denominator).addEq(x.numerator.mul(this.denominator));
            denominator.mulEq(x.denominator);
        }

        return this;
    }

    public RationalFrac sub(RationalFrac x) {
        if(this.denominator.eq(x.denominator))
            return new RationalFrac(
                    this.numerator.sub(x.numerator),
                    new Polynomial(this.denominator));
        else
            return new RationalFrac(
                    this.numerator.mul(x.denominator).subEq(x.numerator.mul(this.denominator)),
                    this.denominator.mul(x.denominator));
    }

    public RationalFrac subEq(RationalFrac x) {
        if(this.denominator.eq(x.denominator)) {
            numerator.subEq(x.numerator);
        }
        else {
            numerator.mulEq(x.denominator).subEq(x.numerator.mul(this.denominator));
            denominator.mulEq(x.denominator);
        }

        return this;
    }

    public RationalFrac mul(RationalFrac x) {
        return new RationalFrac(
                this.numerator.mul(x.numerator),
                this.denominator.mul(x.denominator));
    }

    public RationalFrac mulEq(RationalFrac x) {
        numerator.mulEq(x.numerator);
        denominator.mulEq(x.denominator);
        return this;
    }

    /**
     * Multiplies by the reciprocal: (a/b) / (c/d) = (a*d)/(b*c).
     */
    public RationalFrac div(RationalFrac x) {
        return new RationalFrac(
                this.numerator.mul(x.denominator),
                this.denominator.mul(x.numerator));
    }

    public RationalFrac divEq(RationalFrac x) {
        numerator.mulEq(x.denominator);
        denominator.mulEq(x.numerator);
        return this;
    }

    /**
     * A constant is written as x*b/b, so only the numerator changes, e.g. 1/x + 2 = (1 + 2x)/x.
     */
    public RationalFrac add(double x) {
        return new RationalFrac(
                this.numerator.add(this.denominator.mul(x)),
                new Polynomial(this.denominator));
    }

    public RationalFrac addEq(double x) {
        numerator.addEq(denominator.mul(x));
        return this;
    }

    public RationalFrac sub(double x) {
        return new RationalFrac(
                this.numerator.sub(this.denominator.mul(x)),
                new Polynomial(this.denominator));
    }

    public RationalFrac subEq(double x) {
        numerator.subEq(denominator.mul(x));
        return this;
    }

    public RationalFrac mul(double x) {
        return new RationalFrac(
                this.numerator.mul(x),
                new Polynomial(this.denominator));
    }

    public RationalFrac mulEq(double x) {
        numerator.mulEq(x);
        return this;
    }

    /**
     * Dividing by a constant only scales the denominator.
     */
    public RationalFrac div(double x) {
        return new RationalFrac(
                new Polynomial(this.numerator),
                denominator.mul(x));
    }

    public RationalFrac divEq(double x) {
        denominator.mulEq(x);
        return this;
    }

    /**
     * Scaling both sides by the same factor keeps the value for any nonzero x.
     */
    public void expand(double x) { denominator.mulEq(x); numerator.mulEq(x); }

    /**
     * Checks only the numerator, so 0 over any denominator counts as zero.
     */
    public boolean isZero() { return numerator.eq(0); }

    public boolean containsVar() {
        return numerator.containsVar() || denominator.containsVar();
    }

    /**
     * A denominator that evaluates to 0 follows double division, giving infinity or NaN.
     */
    public double getValue(double varValue) {
        return numerator.getValue(varValue) / denominator.getValue(varValue);
    }

    public Complex getValue(Complex varValue) {
        return numerator.getValue(varValue).div(denominator.getValue(varValue));
    }

    public RationalFrac copy() {
        return new RationalFrac(this);
    }

    public void trim(double predictedValue) {
        this.numerator.trim(predictedValue);
        this.denominator.trim(predictedValue);
    }

    public void trim(Complex predictedValue){
        this.numerator.trim(predictedValue);
        this.denominator.trim(predictedValue);
    }

    // optimizes the fraction
    public RationalFrac optimize() {
        removeZeroes();

        // A zero numerator makes the fraction 0, so the denominator is reset to 1 and the later
        // steps are skipped.
        if(numerator.eq(0))
        {
            this.denominator = new Polynomial(1);
            return this;
        }

        // Single-term folding runs only if the constant-multiple check has not already set the
        // denominator to 1.
        if(!optimizeNumeratorMultipleOfDenominator())
            optimizeSingleTermDenominator();

        // If the remainder has no terms left once its zero terms are dropped, the quotient
        // replaces the fraction over 1.
        LongDivisionResult res = longDivision();

        res.remainder.optimize();
        if(res.remainder.eq(0))
        {
            numerator = res.quotient;
            denominator = new Polynomial(1);
        }

        if(denominator.eq(1))
            return this;
        else
            return this;
    }

    // make sure no zero coefficients are present
    public void removeZeroes() {
        numerator.optimize();
        denominator.optimize();
    }

    // simplify by removing common multiple of numerator and denominator
    public boolean optimizeNumeratorMultipleOfDenominator() {
        // The numerator can only be a constant multiple of the denominator if both have the same
        // number of terms and, as the loop checks, each numerator degree also appears in the
        // denominator.
        if(numerator.getAllCoefficients().size() != denominator.getAllCoefficients().size())
            return false;

        // NaN means no ratio has been seen yet; every later term must give exactly the same
        // double, e.g. (2x+4)/(x+2) gives 2 twice and becomes 2/1.
        double coef = Double.NaN;
        for(Map.Entry<Double, Double> entry : numerator.getAllCoefficients()) {
            double degree = entry.getKey();
            Double denomVal = denominator.getCoefficientOfDegree(degree);

            if (denomVal == null)
                return false;

            double c = entry.getValue() / denomVal;
            if (Double.isNaN(coef)) {
                coef = c;
                continue;
            }

            // is not multiple of denominator
            if (coef != c)
                return false;
        }

        numerator = new Polynomial(coef);
        denominator = new Polynomial(1);
        return true;
    }

    // optimize denominator with single term so that it is 1 by adjusting numerator
    public void optimizeSingleTermDenominator() {
        // A denominator c*x^d moves into the numerator as (1/c)*x^-d, e.g. (x^2+3)/(2x) becomes
        // 0.5x + 1.5x^-1 over 1, so degrees may become negative.
        if(denominator.getAllCoefficients().size() == 1)
        {
            Map.Entry<Double, Double> term = denominator.getAllCoefficients().iterator().next();
            double coef = term.getValue();
            double degree = term.getKey();
            coef = 1.0 / coef;
            degree = degree * -1.0;
            numerator.mulEq(new Polynomial(degree, coef));
            denominator = new Polynomial(1);
        }
    }

    // reduce potentially large exponents in coefficients
    public void reduceExponents() {
        // Collects the smallest and largest binary exponents (Math.getExponent) over the
        // coefficients of both polynomials.
        int maxExp = Integer.MIN_VALUE;
        int minExp = Integer.MAX_VALUE;
        for(Map.Entry<Double, Double> entry : numerator.getAllCoefficients())
        {
            int exp = Math.getExponent(entry.getValue());
            if(exp > maxExp)
                maxExp = exp;
            if(exp < minExp)
                minExp = exp;
        }
        for(Map.Entry<Double, Double> entry : denominator.getAllCoefficients())
        {
            int exp = Math.getExponent(entry.getValue());
            if(exp > maxExp)
                maxExp = exp;
            if(exp < minExp)
                minExp = exp;
        }
        // Picks a power of two that centres the exponent range on zero, e.g. exponents -10..20
        // give red = 10 - 15 = -5, which moves them to -15..15. Scaling both sides by the same
        // power of two keeps the value.
        int red = (maxExp-minExp) / 2;
        red = -minExp - red;

        if(red == 0) return;

        double r = Math.pow(2, red);
        numerator.mulEq(r);
        denominator.mulEq(r);
    }
    // reduce potentially large exponents in polynomial degrees
    public void reduceDegrees() {
        // Finds the lowest and highest degree used in either polynomial.
        double maxDegree = Double.NEGATIVE_INFINITY;
        double minDegree = Double.POSITIVE_INFINITY;
        for(Map.Entry<Double, Double> entry : numerator.getAllCoefficients())
        {
            double degree = entry.getKey();
            if(degree > maxDegree)
                maxDegree = degree;
            if(degree < minDegree)
                minDegree = degree;
        }
        for(Map.Entry<Double, Double> entry : denominator.getAllCoefficients())
        {
            double degree = entry.getKey();
            if(degree > maxDegree)
                maxDegree = degree;
            if(degree < minDegree)
                minDegree = degree;
        }
        // if both are not of same sign, ignore
        if((minDegree <= 0 || maxDegree <= 0) && (minDegree >= 0 || maxDegree >= 0))
            return;

        // Reached only when all degrees are strictly positive or all are strictly negative;
        // multiplying both sides by a single term of degree -minDegree moves the lowest degree to
        // 0, e.g. degrees 2..3 become 0..1 and -3..-1 become 0..2.
        Polynomial p = new Polynomial(-minDegree, 1);
        numerator.mulEq(p);
        denominator.mulEq(p);
    }

    /**
     * Degrees subtract and coefficients divide, e.g. 6x^3 over 2x gives 3x^2.
     */
    private Polynomial dividePolynomialTerms(Map.Entry<Double,Double> dividend, Map.Entry<Double,Double> divisor){
        return new Polynomial(
                dividend.getKey()-divisor.getKey(),
                dividend.getValue()/divisor.getValue());
    }

    /**
     * Holds the quotient and remainder produced by longDivision.
     */
    public class LongDivisionResult {
        public Polynomial quotient;
        public Polynomial remainder;
    };

    /**
     * Divides the remainder's lead term by the denominator's lead term, adds the result to the
     * quotient and subtracts it times the denominator, until the remainder is zero or below the
     * denominator's degree. Example: (x^2-1)/(x-1) gives x with remainder x-1, then 1 with
     * remainder 0, so the quotient is x+1.
     */
    public LongDivisionResult longDivision(){
        LongDivisionResult res = new LongDivisionResult();
        res.quotient = new Polynomial();
        res.remainder = numerator;
        while(!res.remainder.eq(0) && res.remainder.getDegree() >= denominator.getDegree()){
            Polynomial t = dividePolynomialTerms(res.remainder.getLead(), denominator.getLead());
            res.quotient.addEq(t);
            res.remainder = res.remainder.sub(t.mul(denominator));
        }
        return res;
    }

    // assumes denominator != 0
    public RationalFrac flip() {
        // Swaps the references in place, so this instance itself becomes b/a.
        Polynomial temp = this.numerator;
        this.numerator = this.denominator;
        this.denominator = temp;
        return this;
    }

    public int getUnknownVariableTermsCount() {
        return numerator.getUnknownVariableTermsCount() + denominator.getUnknownVariableTermsCount();
    }

    /**
     * A fraction with no variable is constant, so it prints as one double evaluated at 0.
     * Otherwise it prints the numerator, a dash rule and the denominator on three lines, each
     * centred to the longer width.
     */
    @Override
    public String toString() {
        // handle numeric case
        if(!numerator.containsVar() && !denominator.containsVar())
            return Double.toString(numerator.getValue(0) / denominator.getValue(0));

        String numStr = numerator.toString();

        // if denominator is constant 1, or numerator is 0 and denominator != 0, return numerator value
        if(denominator.eq(1) || (numerator.eq(0) && !denominator.eq(0)))
            return numStr;

        String denStr = denominator.toString();

        int width = Math.max(numStr.length(), denStr.length());

        // Room for three lines of width characters, each followed by a newline.
        StringBuilder s = new StringBuilder(3*(width+1));
        s.append(Utils.centerPad(numStr, width));
        s.append('\n');
        for(int i = 0; i < width; i++)
            s.append("-");
        s.append('\n');
        s.append(Utils.centerPad(denStr, width));

        return s.toString();
    }
}
