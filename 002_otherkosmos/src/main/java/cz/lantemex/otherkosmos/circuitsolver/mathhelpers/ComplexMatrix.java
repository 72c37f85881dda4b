/*
 * Solves a square complex system by Gauss-Jordan elimination, where each right-hand side is an
 * ArithmeticExpression of variables rather than a number, so each unknown ends up as an
 * expression. Every swap and row operation is applied to data and x together.
 */
package cz.lantemex.otherkosmos.circuitsolver.mathhelpers;

public class ComplexMatrix
{

    public Complex[][] data;
    /**
     * x is the augmented column; cols counts it, which is why data has only rows columns.
     */
    public ArithmeticExpression<Complex>[] x; //rows
    public final int rows;
    public final int cols;

    public ComplexMatrix(int rows)
    {
        this.rows = rows;
        this.cols = this.rows + 1;

        this.data = new Complex[rows][rows];
        @SuppressWarnings("unchecked")
        ArithmeticExpression<Complex>[] x = new ArithmeticExpression[rows];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < this.cols - 1; c++) {
                data[r][c] = new Complex();
            }

            x[r] = new ArithmeticExpression<Complex>();
        }

        this.x = x;
    }

    public void gaussJordanElimination()
    {
        // h is the next row to get a pivot; it advances only when column k has a non-zero pivot.
        int h = 0;
        for (int k = 0; k < this.rows; k++) {
            int i_max = k;
            // Only rows from h down are searched for the pivot.
            for (int i = h; i < this.rows; i++) {
                // Picks the pivot by its magnitude.
                if (data[i][k].abs() > data[i_max][k].abs()) {
                    i_max = i;
                }
            }

            if (!data[i_max][k].eq(0)) {
                if (h != i_max) {
                    Complex[] row = data[h];
                    data[h] = data[i_max];
                    data[i_max] = row;

                    ArithmeticExpression<Complex> val = x[h];
                    x[h] = x[i_max];
                    x[i_max] = val;
                }

                for (int i = h + 1; i < this.rows; i++) {
                    Complex v = data[i][k].div(data[h][k]);
                    for (int j = k + 1; j < this.cols; j++) {
                        // The last index stands for the augmented column, so row i's expression
                        // gets minus v times row h's.
                        if (j == this.cols - 1) {
                            x[i].addEq(x[h].mul(v.mul(-1)));
                        } else {
                            data[i][j] = data[i][j].sub(data[h][j].mul(v));
                        }
                    }

                    // Set to exact zero instead of the rounded difference, so later eq(0) tests
                    // see zero.
                    data[i][k].re =0.0;
                    data[i][k].im =0.0;
                }

                h++;
            }
        }

        // Rows below i already have pivot 1, so v is 1/data[i][j] and row i loses data[i][j] times
        // row j; with data[i][j]=2, v=0.5 and row j is doubled before subtracting.
        for (int i = this.cols - 2; i >= 0; i--) {
            for (int j = i + 1; j < this.cols - 1; j++) {
                if (!data[i][j].eq(0.0)) {
                    Complex v = data[j][j].div(data[i][j]);
                    for (int k = 0; k < this.cols; k++) {
                        if (k == this.cols - 1) {
                            x[i].addEq(x[j].mul(new Complex(-1, 0).div(v)));
                        } else {
                            data[i][k] = data[i][k].sub(data[j][k].div(v));
                        }
                    }
                }
            }

            // A zero pivot means dependent rows; otherwise the row is scaled so its pivot becomes
            // 1.
            if(data[i][i].eq(0.0)) {
                throw new ArithmeticException();
            } else {
                x[i].mulEq(new Complex(1, 0).div(data[i][i]));
                data[i][i].re = 1.0;
                data[i][i].im = 0.0;
            }
        }
    }

    @Override
    public String toString()
    {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < this.rows; i++) {
            for (int j = 0; j < this.rows; j++) {
                str.append(this.data[i][j]);
                str.append('\t');
            }

            str.append("|  ");
            str.append(x[i].toString());
            str.append("\n\n");
        }

        return str.toString();
    }
}
