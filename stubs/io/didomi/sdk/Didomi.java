// Stand-in for the Didomi consent SDK 2.x (io.didomi.sdk.Didomi): becomes ready on initialize, shows no UI of its
// own, keeps the user's choice (agree/disagree to all, or a given status) in SharedPreferences and reports it.
package io.didomi.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.fragment.app.FragmentActivity;
import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;
import java.util.*;

public class Didomi {
    /** Purposes and vendors of the stand-in's notice: the ids the app asks about. */
    static final Set<String> PURPOSES = new HashSet<>(Arrays.asList("cookies", "share_videos_third"));
    static final Set<String> VENDORS = new HashSet<>(Arrays.asList("77", "361", "373", "758", "c:marcausa-KqQYy9f6"));
    private static final Didomi INSTANCE = new Didomi();
    private final List<EventListener> listeners = new ArrayList<>();
    private final List<DidomiCallable> readyCallbacks = new ArrayList<>();
    private SharedPreferences prefs;

    public static Didomi getInstance() { return INSTANCE; }

    /**
     * Ready within this call, with the parameters ignored, where the Didomi SDK loads its
     * configuration and becomes ready asynchronously.
     */
    public void initialize(Application application, DidomiInitializeParameters parameters) {
        prefs = application.getSharedPreferences("didomi_stand_in", Context.MODE_PRIVATE);
        List<DidomiCallable> pending = new ArrayList<>(readyCallbacks);
        readyCallbacks.clear();
        for (DidomiCallable c : pending) call(c);
    }

    public boolean isInitialized() { return prefs != null; }
    public boolean isReady() { return prefs != null; }
    public boolean isNoticeVisible() { return false; }

    public void onReady(DidomiCallable callable) {
        if (isReady()) call(callable); else readyCallbacks.add(callable);
    }

    private static void call(DidomiCallable c) {
        try { c.call(); } catch (Exception e) { throw new RuntimeException(e); }
    }

    public void addEventListener(EventListener listener) { listeners.add(listener); }
    public void removeEventListener(EventListener listener) { listeners.remove(listener); }

    /** True until the user has made a choice. */
    public boolean shouldUserStatusBeCollected() { return !prefs.getBoolean("chosen", false); }

    public UserStatus getUserStatus() {
        return new UserStatus(
                new UserStatus.Ids(set("purposes_on"), set("purposes_off")),
                new UserStatus.Ids(set("vendors_on"), set("vendors_off")));
    }

    private Set<String> set(String key) { return new HashSet<>(prefs.getStringSet(key, Collections.emptySet())); }

    /**
     * The four legitimate-interest sets are ignored here, while Didomi's method records them too.
     */
    public boolean setUserStatus(Set<String> enabledPurposes, Set<String> disabledPurposes, Set<String> enabledLIPurposes,
                                 Set<String> disabledLIPurposes, Set<String> enabledVendors, Set<String> disabledVendors,
                                 Set<String> enabledLIVendors, Set<String> disabledLIVendors) {
        prefs.edit().putBoolean("chosen", true)
                .putStringSet("purposes_on", new HashSet<>(enabledPurposes)).putStringSet("purposes_off", new HashSet<>(disabledPurposes))
                .putStringSet("vendors_on", new HashSet<>(enabledVendors)).putStringSet("vendors_off", new HashSet<>(disabledVendors))
                .apply();
        for (EventListener l : new ArrayList<>(listeners)) l.consentChanged(new ConsentChangedEvent());
        return true;
    }

    public boolean setUserAgreeToAll() {
        return setUserStatus(PURPOSES, Collections.emptySet(), null, null, VENDORS, Collections.emptySet(), null, null);
    }

    public boolean setUserDisagreeToAll() {
        return setUserStatus(Collections.emptySet(), PURPOSES, null, null, Collections.emptySet(), VENDORS, null, null);
    }

    public void hideNotice() {
        for (EventListener l : new ArrayList<>(listeners)) l.hideNotice(new HideNoticeEvent());
    }

    /** The stand-in has no preferences screen: nothing is shown. */
    public void showPreferences(FragmentActivity activity) { }
    public void showPreferences(FragmentActivity activity, String view) { }

    /** No remote notice texts: callers fall back to their own. */
    public Map<String, String> getText(String key) { return Collections.emptyMap(); }

    public int getTotalVendorCount() { return VENDORS.size(); }
}
