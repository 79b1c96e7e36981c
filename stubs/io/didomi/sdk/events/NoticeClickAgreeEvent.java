// Stand-in for the Didomi consent SDK 2.x event io.didomi.sdk.events.NoticeClickAgreeEvent.
package io.didomi.sdk.events;

public class NoticeClickAgreeEvent {
}
