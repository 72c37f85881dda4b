/*
 * Holds one listener and its annotated method, together with the event class and priority it was
 * registered for, so the bus can filter, order and call it.
 */
package cz.lantemex.otherkosmos.event;

import cz.lantemex.otherkosmos.GameFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EventInvoker implements Comparable<EventInvoker>
{
	private Object listener;
	
	private EventPriority priority;
	
	private Class<? extends IEvent> eventType;
	
	private Method eventMethod;
	
	public EventInvoker(Object listener, EventPriority priority, Class<? extends IEvent> eventType, Method eventMethod)
	{
		this.listener = listener;
		this.priority = priority;
		this.eventType = eventType;
		this.eventMethod = eventMethod;
	}
	
	public void invoke(IEvent event)
	{
		try {
			// getParams is spread as the method's arguments, so it must match the subscriber's
			// parameters; reflection failures are logged, not rethrown.
			eventMethod.invoke(listener, event.getParams());
		} catch (IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			GameFactory.getInstance().getDebug().consoleException(e);
		}
	}
	
	@Override
	public int compareTo(EventInvoker o) {
		return priority.ordinal() - o.getPriority().ordinal();
	}
	
	public boolean isType(Class<? extends IEvent> type)
	{
		// Matches the exact class only, so events of a subclass of the type are not delivered.
		return eventType == type;
	}
	
	public EventPriority getPriority()
	{
		return priority;
	}
}
