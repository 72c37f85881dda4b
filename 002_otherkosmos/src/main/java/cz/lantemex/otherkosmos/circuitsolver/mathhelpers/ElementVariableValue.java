/*
 * Subtypes tie the variable to an Element through getElement.
 */
package cz.lantemex.otherkosmos.circuitsolver.mathhelpers;

import cz.lantemex.otherkosmos.circuitsolver.Element;

public abstract class ElementVariableValue extends VariableValue
{
    public abstract Element getElement();
}
