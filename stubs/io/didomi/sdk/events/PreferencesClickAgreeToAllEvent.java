// Stand-in for the Didomi consent SDK 2.x event io.didomi.sdk.events.PreferencesClickAgreeToAllEvent.
package io.didomi.sdk.events;

public class PreferencesClickAgreeToAllEvent {
}
