/*
 * Solves a square linear system whose coefficients are RationalFrac values and whose right-hand
 * sides are ArithmeticExpression values. The system is solved in place by Gauss-Jordan
 * elimination, which leaves the identity in data and each unknown's solution in x. Every row
 * operation is applied to data and x together, so each equation keeps its right-hand side.
 */
package cz.lantemex.otherkosmos.circuitsolver.mathhelpers;

import cz.lantemex.otherkosmos.circuitsolver.Utils;

import java.util.Map;

public class RFracMatrix {

	/**
	 * Only the rows*rows coefficient block; the augmented column is kept in x.
	 */
	public RationalFrac[][] data;
	/**
	 * x[r] is row r's right-hand side, and after elimination the value of unknown r.
	 */
	public ArithmeticExpression<RationalFrac>[] x;

	public final int rows;
	/**
	 * Counts x as one column, so loops over data stop at cols - 1.
	 */
	public final int cols;

	public RFracMatrix(int rows) {
		this.rows = rows;
		this.cols = rows + 1;
		data = new RationalFrac[rows][rows];
		// Created as a raw array because Java cannot directly create an array of a generic type.
		ArithmeticExpression<RationalFrac>[] x = new ArithmeticExpression[rows];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols - 1; c++) {
				data[r][c] = new RationalFrac();
			}
			x[r] = new ArithmeticExpression<>();
		}

		this.x = x;

	}


	public void gaussJordanElimination() {
		// Forward elimination to row echelon form. The pivot prefers constant entries
		// with the largest magnitude, then entries with a constant denominator or
		// fewer variable terms.
		int h = 0;

		for (int k = 0; k < rows; k++) {
			int i_max = k;
			for (int i = h; i < rows; i++) {
				if (!data[i][k].isZero()) {
					if (data[i_max][k].isZero()) {
						i_max = i;
					} else if (!data[i_max][k].containsVar()) {
						if (!data[i][k].containsVar() && Math.abs(data[i][k].getValue(1)) > Math.abs(data[i_max][k].getValue(1))) {
							i_max = i;
						}
					} else {
						if (!data[i][k].containsVar()) {
							i_max = i;
						} else if (data[i][k].getDenominator().eq(1) && !data[i_max][k].getDenominator().eq(1) ||
							data[i][k].getUnknownVariableTermsCount() < data[i_max][k].getUnknownVariableTermsCount()) {
							i_max = i;
						}
					}
				}
			}

			if (data[i_max][k].isZero())
				continue;

			if (h != i_max) {
				RationalFrac[] row = data[h];
				data[h] = data[i_max];
				data[i_max] = row;

				ArithmeticExpression<RationalFrac> val = x[h];
				x[h] = x[i_max];
				x[i_max] = val;
			}


			// For each row below, v = entry/pivot and v times the pivot row is subtracted from
			// both x and data; the eliminated entry is set to a fresh zero rather than computed.
			for (int i = h + 1; i < rows; i++) {

				if (data[i][k].isZero())
					continue;

				RationalFrac v = data[i][k].div(data[h][k]);
				v.optimize();
				x[i].subEq(x[h].mul(v));
				for (Map.Entry<VariableValue, RationalFrac> entry : x[i].getVariables()) {
					entry.getValue().optimize();
				}

				// Columns left of k are already zero in rows h and below, so the subtraction
				// starts at k+1.
				for (int j = k + 1; j < cols - 1; j++) {
					if (!data[h][j].isZero()) {
						data[i][j].subEq(data[h][j].mul(v).optimize()).optimize();
					}
				}
				data[i][k] = new RationalFrac();
			}

			h++;
		}

		// Back substitution, leaving the identity matrix on the left side
		for (int r = rows - 1; r >= 0; r--) {
			for (int c = r + 1; c < cols - 1; c++) {
				if (!data[r][c].isZero()) {
					RationalFrac v = data[r][c].div(data[c][c]);
					v.optimize();
					x[r].subEq(x[c].mul(v));
					for (Map.Entry<VariableValue, RationalFrac> entry : x[r].getVariables()) {
						entry.getValue().optimize();
					}
					data[r][c] = new RationalFrac();
				}
			}
			if (data[r][r].isZero())
				throw new ArithmeticException();
			x[r].divEq(data[r][r]);
			data[r][r] = RationalFrac.One();
		}
	}

	/**
	 * Writes a nested brace list with each row's coefficients followed by its x value, e.g.
	 * {{a,b,x0},{c,d,x1}} for two rows.
	 */
	public String toWAString() {

		StringBuilder s = new StringBuilder();

		s.append("{");

		for (int r = 0; r < rows; r++) {
			s.append("{");
			for (int c = 0; c < cols - 1; c++) {
				s.append(data[r][c].toString());
				s.append(",");
			}
			s.append(x[r].toString());


			s.append("}");
			if (r + 1 < rows)
				s.append(",");
		}

		s.append("}");

		return s.toString();
	}

	@Override
	public String toString() {
		// Each row holds its coefficients, a "|" separator and then its x value, so it needs cols
		// + 1 cells.
		String[][] strm = new String[rows][cols + 1];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols - 1; c++) {
				strm[r][c] = data[r][c].toString();
			}
			strm[r][cols - 1] = "|";
			strm[r][cols] = x[r].toString();
		}
		return Utils.formatMatrix(strm, true);
	}
}
