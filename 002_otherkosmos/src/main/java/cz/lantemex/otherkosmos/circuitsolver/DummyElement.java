package cz.lantemex.otherkosmos.circuitsolver;

import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.ArithmeticExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.LinearExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Matrix;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.RFracMatrix;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.RationalFrac;

import java.util.List;

/**
 * Třída reprezentující elementy, které pouze spojují uzly v obvodu a dále se žádným zvláštním způsobem neprojevují.<br>
 * Užitečné jsou takové elementy při připojování "svorek" složitějších složených komponent.
 */
public abstract class DummyElement extends Element {
	/**
	 * Svorka reprezentovaná samotným dummy elementem.
	 */
	public class Terminal extends AbstractTerminal {
		/**
		 * The element itself is the component owning this terminal.
		 */
		@Override
		public Element getComponent() {
			return DummyElement.this;
		}
		
		@Override
		protected void onNodeChanged() {
			// Forwards node changes to the element so subclasses can react by overriding
			// onNodeChanged().
			DummyElement.this.onNodeChanged();
		}
	}


	/**
	 * Svorka dummy elementu.
	 */
	public final Terminal terminal = new Terminal();



	@Override
	public AbstractTerminal[] getTerminals() {
		// A new array on every call, so callers may not keep it to modify terminals.
		return new AbstractTerminal[] { terminal };
	}

	/**
	 * Je volána při změně uzlu, ke kterému je element připojen.
	 */
	protected void onNodeChanged() { }

	/**
	 * Dummy elements only join nodes, so they never add an equation to the DC or AC model.
	 */
	@Override
	public final boolean hasEquation() { return false; }

	@Override
	public final boolean hasACEquation() { return false; }

	/**
	 * Returns null, the documented value for an element without an equation; the matrix is left
	 * untouched.
	 */
	@Override
	public final LinearExpression modifyMatrix(Matrix m, int componentIndex, List<AbstractNode> nodes, List<Element> components) { return null; }

	@Override
	public final ArithmeticExpression<RationalFrac> modifyACMatrix(RFracMatrix m, int componentIndex, List<AbstractNode> nodes, List<Element> components) { return null; }

	/**
	 * Re-declared abstract so every dummy element must name the composite component it belongs to.
	 */
	@Override
	public abstract Component getParent();
}
