package cz.lantemex.otherkosmos.circuitsolver;

import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.ArithmeticExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.LinearExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Matrix;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.RFracMatrix;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.RationalFrac;

import java.util.LinkedList;
import java.util.List;

/**
 * Třída reprezentující jeden element umístěný v obvodu. Element přispívá svou rovnicí do matice modelu obvodu.
 */
public abstract class Element extends Component {
	/**
	 * Each new element starts in its own one-element circuit until connected; transient, so it is
	 * not part of serialized state.
	 */
	transient Circuit circuit = new Circuit(this);
	transient LinkedList<IComponentObserver> solveObservers = new LinkedList<>();

	public Element() {}

	/**
	 * Vytvoří nový element jako kopii elementu e.
	 * @param e Zdrojový element.
	 */
	public Element(Element e) {
		// Only user data is copied; the copy gets a fresh circuit and no observers, so it starts
		// disconnected.
		super(e);
	}


	/**
	 * Vrátí obvod, do kterého je element připojen. Element je vždy jen v jednom obvodu.
	 * @return Obvod, ke kterému je element připojen.
	 */
	public Circuit getCircuit() { return circuit; }

	/**
	 * Always exactly one circuit, so getCircuits()[0] is valid for elements.
	 */
	@Override
	public Circuit[] getCircuits() { return new Circuit[] { circuit }; }

	@Override
	public CircuitContext getCircuitContext() { return getCircuit().getCircuitContext(); }

	/**
	 * Registruje observer, který bude notifikován po vyřešení obvodu.
	 * @param observer Observer k registraci.
	 */
	public void registerSolveObserver(IComponentObserver observer) { solveObservers.add(observer); }

	/**
	 * Odregistruje observer.
	 * @param observer Observer k odregistraci.
	 */
	public void unregisterSolveObserver(IComponentObserver observer) { solveObservers.remove(observer); }

	/**
	 * Package-private, so only the solver can trigger it. An observer that registers or
	 * unregisters during update modifies the list while it is iterated and throws
	 * ConcurrentModificationException.
	 */
	void notifySolveObservers() {
		for (IComponentObserver observer : solveObservers)
			observer.update(this);
	}



	/**
	 * Má element vlastní rovnici v modelu obvodu?
	 * @return Má element vlastní rovnici v modelu obvodu?
	 */
	public abstract boolean hasEquation();

	/**
	 * Má element vlastní AC rovnici v modelu obvodu?
	 * @return Má element vlastní AC rovnici v modelu obvodu?
	 */
	public abstract boolean hasACEquation();



	/**
	 * Vloží do matice modelu obvodu rovnici elementu.
	 * @param m Matice modelu obvodu.
	 * @param componentIndex Index elementu, jehož rovnice se zapisuje.
	 * @param nodes Všechny uzly modelu.
	 * @param components Všechny elementy modelu.
	 * @return Výraz reprezentující rovnici elementu, nebo null, pokud element rovnici nemá.
	 */
	public abstract LinearExpression modifyMatrix(Matrix m, int componentIndex, List<AbstractNode> nodes, List<Element> components);

	/**
	 * Vloží do AC matice modelu obvodu rovnici elementu.
	 * @param m AC matice modelu obvodu.
	 * @param componentIndex Index elementu, jehož rovnice se zapisuje.
	 * @param nodes Všechny uzly modelu.
	 * @param components Všechny elementy modelu.
	 * @return Výraz reprezentující AC rovnici elementu, nebo null, pokud element rovnici nemá.
	 */
	public abstract ArithmeticExpression<RationalFrac> modifyACMatrix(RFracMatrix m, int componentIndex, List<AbstractNode> nodes, List<Element> components);
}
