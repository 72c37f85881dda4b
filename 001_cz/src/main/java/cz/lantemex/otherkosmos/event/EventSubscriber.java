/*
 * Marks public listener methods for EventBus.register, which reads the annotation by reflection at
 * runtime to get the event class and priority.
 */
package cz.lantemex.otherkosmos.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventSubscriber
{
	EventPriority priority() default EventPriority.NORMAL;
	
	Class<? extends IEvent> eventType();
}
