/*
 * Dispatches events to listener methods found by reflection. register scans an object's public
 * methods for EventSubscriber, wraps each one in an EventInvoker and keeps the list sorted by
 * priority. emit calls, on the calling thread and in list order, each invoker whose declared type
 * equals the event's exact class. emitAsync submits each such call to the executor instead.
 * emitAndBan stops later synchronous emits of that class.
 */
package cz.lantemex.otherkosmos.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class EventBus
{
	/**
	 * Static, so every EventBus shares it; each constructor call replaces it, and the no-argument
	 * constructor sets it to null.
	 */
	private static ExecutorService threadPoolService;
	
	List<Class<? extends IEvent>> bannedEvents;
	
	List<EventInvoker> listeners = new ArrayList<EventInvoker>();	
	
	public EventBus()
	{
		this(null);
	}
	
	public EventBus(ExecutorService service)
	{
		bannedEvents = new ArrayList<Class<? extends IEvent>>();
		threadPoolService = service;
	}
	
	public void register(Object listener)
	{
		Method[] methods = listener.getClass().getMethods();
		
		for (Method m : methods)
		{
			if(m.isAnnotationPresent(EventSubscriber.class))
			{
				EventSubscriber subscriber = m.getAnnotation(EventSubscriber.class);
				listeners.add(new EventInvoker(listener, subscriber.priority(), subscriber.eventType(), m));
			}
		}
		// Higher priority first; the sort is stable, so equal priorities keep registration order.
		listeners.sort(Collections.reverseOrder());
	}
	
	public void unregister(Object listener) {}
	
	/**
	 * Emits the event and then bans any further emission of its type.
	 */
	public void emitAndBan(IEvent event)
	{
		emit(event);
		bannedEvents.add(event.getClass());
	}
	
	public void emit(IEvent event)
	{
		if(bannedEvents.contains(event.getClass()))
			return;
		
		for(EventInvoker in : listeners)
		{
			if(!in.isType(event.getClass()))
				continue;
			in.invoke(event);
		}
	}

	public void emitAsync(IEvent event)
	{
		if(threadPoolService == null)
		{
			emit(event);
			return;
		}
		for (EventInvoker in : listeners)
		{
			if(!in.isType(event.getClass()))
				continue;
			threadPoolService.submit(new Runnable()
					{
						public void run()
						{
							in.invoke(event);
						}
					});
		}
	}
}
