package cz.lantemex.otherkosmos.circuitsolver;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Pomocná utilitní třída statických, knihovnou nevyžadovaných metod.
 */
public class Utils {
	/**
	 * Informační rozhraní vracející nějakou skalární hodnotu.
	 */
	public interface PlotValue {
		/**
		 * Vrátí aktuální hodnotu.
		 * @return Aktuální hodnota veličiny pro plot.
		 */
		double getValue();
	}

	/**
	 * Zapíše hodnoty z CircuitContextu v určeném časovém rozmezí v daném časovém kroku do zadaného PrintWriter.
	 * @param out PrintWriter, do kterého se mají data zapsat.
	 * @param context Zdrojový context.
	 * @param timeStep Časový krok v sekundách.
	 * @param startTime Počáteční čas.
	 * @param endTime Koncový čas.
	 * @param values Hodnoty, které se v každém časovém kroku zapíší ve stejném pořadí.
	 */
	public static void writePlot(PrintWriter out, CircuitContext context, double timeStep, double startTime, double endTime, PlotValue ... values) {
		// The US locale forces a dot as decimal separator, so the output parses the same in every
		// default locale.
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		double time = startTime;
		out.print(nf.format(time));
		for (PlotValue val : values) {
			out.print(" ");
			out.print(nf.format(val.getValue()));
		}
		out.println();

		// Steps only while the whole step fits; with start 0, end 1 and step 0.3 rows are 0, 0.3,
		// 0.6 and 0.9. A non-positive step never terminates.
		while (time + timeStep <= endTime) {
			context.updateComponents(timeStep);
			time += timeStep;
			out.print(nf.format(time));
			for (PlotValue val : values) {
				out.print(" ");
				out.print(nf.format(val.getValue()));
			}
			out.println();
		}
	}



	/**
	 * Zarovná řetězec do středu – přidá mezery z obou stran řetězce (vlevo případně o jednu méně).
	 * @param str Zarovnávaný řetězec.
	 * @param width Cílová délka řetězce.
	 * @return Zarovnaný řetězec.
	 */
	public static String centerPad(String str, int width) {
		if (str.length() >= width) {
			return str;
		} else {
			StringBuilder s = new StringBuilder();

			// The left side gets the floor of the spare width, the right side the ceiling: "ab"
			// padded to 5 gets 1 space left and 2 right.
			for (int i = 0; i < (width - str.length()) / 2; i++)
				s.append(' ');

			s.append(str);

			for (int i = 0; i < (width - str.length() + 1) / 2; i++)
				s.append(' ');

			return s.toString();
		}
	}

	private static int[] strWidthHeight(String str) {
		int width = 0, height = 1, w = 0;
		// w counts characters on the current line; setting it to -1 at a newline makes the
		// increment restart it at 0, so "ab\nc" gives width 2 and height 2.
		for (int i = 0; i < str.length(); i++, w++)
			if (str.charAt(i) == '\n') {
				if (width < w)
					width = w;
				w = -1;
				height++;
			}
		if (width < w) width = w;

		return new int [] { width, height };
	}

	/**
	 * Vykreslí matici.
	 * @param m Řetězce buněk matice. Buňky mohou obsahovat i více řádků.
	 * @param padding Má výstup obsahovat mezery okolo prvků matice?
	 * @return Textová podoba matice.
	 */
	public static String formatMatrix(String[][] m, boolean padding) {
		// zmapuju si šířky sloupců a výšky řádků
		int[] rowHeights = new int[m.length];
		// Column count is taken from the first row; m must be non-empty and rows no wider than the
		// first.
		int[] colWidths = new int[m[0].length];
		for (int r = 0; r < m.length; r++) {
			for (int c = 0; c < m[r].length; c++) {
				int[] widthHeight = strWidthHeight(m[r][c]);

				if (colWidths[c] < widthHeight[0])
					colWidths[c] = widthHeight[0];
				if (rowHeights[r] < widthHeight[1])
					rowHeights[r] = widthHeight[1];
			}
		}
		// zjistim si celkovou velikost stringu
		int width = (padding) ? m[0].length : 1, height = (padding) ? m.length-1 : 0;
		for (int i = 0; i < colWidths.length; i++)
			width += colWidths[i];
		for (int i = 0; i < rowHeights.length; i++)
			height += rowHeights[i];

		// konstruuju odpovídající string
		StringBuilder s = new StringBuilder(width*height);
		for (int r = 0; r < m.length; r++) {
			for (int sr = 0; sr < rowHeights[r]; sr++) {
				// pro jeden podřádek řádku naskládám prvky do odpovídajících šířek sloupců
				for (int c = 0; c < m[r].length; c++) {
					if (c > 0 && padding)
						s.append(' ');

					// split drops trailing empty strings, so a cell ending with newlines counts
					// fewer subrows here than strWidthHeight reported.
					String[] subrows = m[r][c].split("\n");
					// Cells with fewer lines than their row are centred vertically, with the extra
					// blank line below when the gap is odd.
					int offset = (rowHeights[r] - subrows.length) / 2;
					if (sr-offset >= 0 && sr-offset < subrows.length)
						s.append(centerPad(subrows[sr-offset], colWidths[c]));
					else
						for (int i = 0; i < colWidths[c]; i++) // buňka má méně podřádků než řádek, doplním mezerami
							s.append(' ');
				}

				s.append("\n");
			}

			if (padding && r+1 < m.length)
				s.append("\n"); // prázdný řádek mezi řádky matice
		}

		return s.toString();
	}
}
