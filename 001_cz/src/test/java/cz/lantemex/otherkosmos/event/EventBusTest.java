/*
 * Checks that EventBus.emit calls subscribers by priority and not by the order they were
 * registered. Each subscriber appends its name to the shared calls list, so that list's order is
 * the order the calls were made.
 */
package cz.lantemex.otherkosmos.event;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class EventBusTest {

    /**
     * Static, because the subscriber classes are static nested classes with no reference to the
     * test instance.
     */
    private static final List<String> calls = new ArrayList<>();

    @Test
    void aHighPrioritySubscriberRegisteredLastIsCalledFirst() {
        EventBus bus = new EventBus();
        // The low-priority subscriber is registered first, so only priority can put Early ahead.
        bus.register(new Late());
        bus.register(new Early());

        bus.emit(new Ping());
        assertEquals(List.of("early", "late"), calls);
    }

    public static class Ping implements IEvent {
        @Override
        public Object[] getParams() {
            return new Object[0];
        }
    }

    public static class Late {
        @EventSubscriber(priority = EventPriority.LOW, eventType = Ping.class)
        public void onPing() {
            calls.add("late");
        }
    }

    public static class Early {
        @EventSubscriber(priority = EventPriority.HIGH, eventType = Ping.class)
        public void onPing() {
            calls.add("early");
        }
    }
}
