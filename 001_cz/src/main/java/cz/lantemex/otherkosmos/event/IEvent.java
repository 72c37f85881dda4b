/*
 * An event supplies the argument array passed to each subscriber method.
 */
package cz.lantemex.otherkosmos.event;

public interface IEvent
{	
	public Object[] getParams();
}
