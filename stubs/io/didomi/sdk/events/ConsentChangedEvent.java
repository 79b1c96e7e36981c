// Stand-in for the Didomi consent SDK 2.x event io.didomi.sdk.events.ConsentChangedEvent.
package io.didomi.sdk.events;

public class ConsentChangedEvent {
}
