// Stand-in for the Didomi consent SDK 2.x event listener (io.didomi.sdk.events.EventListener): every event is a no-op.
package io.didomi.sdk.events;

public class EventListener {
    public void consentChanged(ConsentChangedEvent event) { }
    public void hideNotice(HideNoticeEvent event) { }
    public void noticeClickAgree(NoticeClickAgreeEvent event) { }
    public void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event) { }
    public void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event) { }
    public void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent event) { }
}
