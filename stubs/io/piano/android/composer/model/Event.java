// Stand-in for Piano Composer (io.piano.android.composer, not served): model.Event.
package io.piano.android.composer.model;

public class Event<T> {
    private final EventExecutionContext eventExecutionContext;
    private final T eventData;

    public Event(EventExecutionContext eventExecutionContext, T eventData) { this.eventExecutionContext = eventExecutionContext; this.eventData = eventData; }
    public EventExecutionContext getEventExecutionContext() { return eventExecutionContext; }
    public T getEventData() { return eventData; }
}
