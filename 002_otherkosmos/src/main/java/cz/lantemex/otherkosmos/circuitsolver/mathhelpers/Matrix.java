/*
 * Real-valued counterpart of ComplexMatrix: solves a square system whose right-hand sides are
 * LinearExpression objects by Gauss-Jordan elimination with partial pivoting. Fill data and x,
 * call gaussJordanElimination, then read x[i] as the solution for unknown i.
 */
package cz.lantemex.otherkosmos.circuitsolver.mathhelpers;

public class Matrix
{

    public double[][] data;
    public LinearExpression[] x; //rows
    public final int rows;
    public final int cols;

    public Matrix(int rows)
    {
        this.rows = rows;
        this.cols = this.rows + 1;
        
        data = new double[rows][rows];
        x = new LinearExpression[rows];
        for (int i = 0; i < rows; i++) {
            x[i] = new LinearExpression();
        }
    }

    /**
     * Gauss-Jordan elimination.
     */
    public void gaussJordanElimination()
    {
        // h counts rows that already hold a pivot; a column with no non-zero entry from h down
        // does not advance it.
        int h = 0;

        for (int k = 0; k < this.rows; k++) {
            int i_max = k;
            for (int i = h; i < this.rows; i++) {
                if (Math.abs(data[i][k]) > Math.abs(data[i_max][k])) {
                    i_max = i;
                }
            }

            if (data[i_max][k] != 0) {
                if (h != i_max) {
                    double[] row = data[h];
                    data[h] = data[i_max];
                    data[i_max] = row;

                    LinearExpression val = x[h];
                    x[h] = x[i_max];
                    x[i_max] = val;
                }

                for (int i = h + 1; i < this.rows; i++) {
                    double v = data[i][k] / data[h][k];
                    // Updated once per row, outside the column loop, since x is the single
                    // augmented column.
                    x[i].addEq(x[h].mul(-v));

                    for (int j = k + 1; j < this.cols - 1; j++) {
                        data[i][j] = data[i][j] - data[h][j] * v;
                    }

                    // Stored as exact zero rather than the rounded difference.
                    data[i][k] = 0;
                }

                h++;
            }
        }

        // Rows below i already have pivot 1, so v = 1/data[i][j] and row i loses data[i][j] times
        // row j; data[i][j]=3 subtracts three times row j.
        for (int i = this.cols - 2; i >= 0; i--) {
            for (int j = i + 1; j < this.cols - 1; j++) {
                if (data[i][j] != 0 && data[j][j] != 0) {
                    double v = data[j][j] / data[i][j];
                    for (int k = i; k < this.cols; k++) {
                        if (k == this.cols - 1) {
                            x[i].addEq(x[j].mul(-1.0 / v));
                        } else {
                            data[i][k] -= data[j][k] / v;
                        }
                    }

                }
            }

            // A zero pivot leaves the row unscaled; unlike ComplexMatrix no exception is raised
            // here.
            if (data[i][i] != 0) {
                x[i].mulEq(1.0 / data[i][i]);
                data[i][i] = 1.0;
            }
        }
        
        // cols-2 equals rows-1, so this tests the bottom diagonal entry, which is 1 after scaling
        // unless its pivot was zero.
        if(data[rows-1][cols-2] == 0) {
            throw new ArithmeticException("Dependent rows");
        }
    }

    /**
     * Get solution as readable text. Use after gaussJordanElimination.
     *
     * @return Solution text.
     */
    @Override
    public String toString()
    {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < this.rows; i++) {
            for (int j = 0; j < this.rows; j++) {
                // Four decimals per coefficient, then the row's numeric value and its expression.
                str.append(String.format("%3.4f", this.data[i][j]));
                str.append('\t');
            }

            str.append("|  ");
            str.append(x[i].getValue());
            str.append('\t');
            str.append(x[i].toString());
            str.append("\n\n");
        }

        return str.toString();
    }
}
