// A small working replacement of the repackaged EventBus de.greenrobot1.event.EventBus, written from the
// callers: it hands every call on to de.greenrobot.event.EventBus 2.4.0 (subscribers use onEventMainThread).
package de.greenrobot1.event;

public class EventBus {

    private static EventBus defaultInstance;

    private final de.greenrobot.event.EventBus bus;

    private EventBus(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public static synchronized EventBus getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new EventBus(de.greenrobot.event.EventBus.getDefault());
        }
        return defaultInstance;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public boolean hasSubscriberForEvent(Class<?> eventClass) {
        return bus.hasSubscriberForEvent(eventClass);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
