/*
 * Complex numbers with public, mutable real and imaginary parts, used as coefficients in
 * ArithmeticExpression and as ComplexMatrix entries. Methods without the Eq suffix return a new
 * object; the Eq forms overwrite this object and return it, so every holder of the reference sees
 * the change. Comparisons use exact double equality.
 */
package cz.lantemex.otherkosmos.circuitsolver.mathhelpers;

public class Complex implements IArithmeticOperations<Complex>
{

    public double re, im;

    /**
     * The angle is in radians, as Math.cos and Math.sin expect; radius 2 and angle 0 give 2+0i.
     */
    public static Complex fromPolar(double radius, double angle)
    {
        return  new Complex(radius * Math.cos(angle), radius * Math.sin(angle));
    }

    public Complex()
    {
        this.re = 0.0;
        this.im = 0.0;
    }

    public Complex(double re, double im)
    {
        this.re = re;
        this.im = im;
    }

    public Complex(Complex src)
    {
        this.re = src.re;
        this.im = src.im;
    }

    @Override
    public Complex add(Complex x)
    {
        return new Complex(this.re + x.re, this.im + x.im);
    }

    @Override
    public Complex add(double x)
    {
        return new Complex(this.re + x, this.im);
    }

    @Override
    public Complex addEq(Complex x)
    {
        this.re += x.re;
        this.im += x.im;
        return this;
    }

    @Override
    public Complex addEq(double x)
    {
        this.re += x;
        return this;
    }

    @Override
    public Complex sub(Complex x)
    {
        return new Complex(this.re - x.re, this.im - x.im);
    }

    @Override
    public Complex sub(double x)
    {
        return new Complex(this.re - x, this.im);
    }

    @Override
    public Complex subEq(Complex x)
    {
        this.re -= x.re;
        this.im -= x.im;
        return this;
    }

    @Override
    public Complex subEq(double x)
    {
        this.re -= x;
        return this;
    }

    @Override
    public Complex mul(Complex x)
    {
        return new Complex(this.re * x.re - this.im * x.im, this.re * x.im + this.im * x.re);
    }

    @Override
    public Complex mul(double x)
    {
        return new Complex(this.re * x, this.im * x);
    }

    @Override
    public Complex mulEq(Complex x)
    {
        // The new real part waits in a local because the next line still needs the old re;
        // (1+2i)(3+4i) gives -5+10i.
        double resRe = this.re * x.re - this.im * x.im;
        this.im = this.re * x.im + this.im * x.re;
        this.re = resRe;
        return this;
    }

    @Override
    public Complex mulEq(double x)
    {
        this.re *= x;
        this.im *= x;
        return this;
    }

    @Override
    public Complex div(Complex x)
    {
        // Multiplies by the conjugate of x and divides by its squared modulus: (1+2i)/(3+4i) gives
        // (11+2i)/25, that is 0.44+0.08i. A zero divisor makes the denominator zero, so the parts
        // become NaN or infinite.
        return new Complex((this.re * x.re + this.im * x.im) / (x.re * x.re + x.im * x.im),
                (this.im * x.re - this.re * x.im) / (x.re * x.re + x.im * x.im));
    }

    @Override
    public Complex div(double x)
    {
        return new Complex(this.re  / x, this.im / x);
    }

    @Override
    public Complex divEq(Complex x)
    {
        // As in mulEq, the real part is held back until the imaginary part is computed from the
        // old values.
        double resRe = (this.re * x.re + this.im * x.im) / (x.re * x.re + x.im * x.im);
        this.im = (this.im * x.re - this.re * x.im) / (x.re * x.re + x.im * x.im);
        this.re = resRe;
        return this;
    }

    @Override
    public Complex divEq(double x)
    {
        this.re /= x;
        this.im /= x;
        return this;
    }

    public Complex pow(double power)
    {
        // r2 is the squared modulus, so raising it to power/2 gives the modulus to the power; the
        // angle is multiplied by power, so i squared comes out as about -1.
        double r2 = re * re + im * im;
        double theta = Math.atan2(im, re);
        double rpow = Math.pow(r2, 0.5 * power);
        return new Complex(rpow * Math.cos(power * theta), rpow * Math.sin(power * theta));
    }

    public boolean eq(Complex x)
    {
        // Values that differ only by rounding are not equal.
        return this.re == x.re && this.im == x.im;
    }

    public boolean eq(double x)
    {
        return this.re == x && this.im == 0.0;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }

        if (this.getClass() == obj.getClass()) {
            return this.eq( (Complex)obj );
        } else {
            return false;
        }
    }

    public double abs()
    {
        return Math.sqrt(this.re * this.re + this.im * this.im);
    }

    public double getAngle()
    {
        return Math.atan2(this.im, this.re);
    }

    @Override
    public String toString()
    {
        // Zero parts are left out: 1+2i prints as "1.0+2.0i", 2i as "2.0i".
        if (re == 0.0 && im == 0.0) {
            return "0";
        }
        
        StringBuilder s = new StringBuilder();
        if (re != 0) {
            s.append(re);
        }
        
        if (re != 0 && im != 0) {
            s.append('+');
        }
        
        if (im != 0) {
            s.append(im);
            s.append('i');
        }
        
        return s.toString();
    }

    @Override
    public Complex copy()
    {
        // ArithmeticExpression stores copies, so its later addEq or mulEq calls leave the caller's
        // value untouched.
        return new Complex(this);
    }

    @Override
    public boolean isZero()
    {
        return this.re == 0 && this.im == 0;
    }
}
