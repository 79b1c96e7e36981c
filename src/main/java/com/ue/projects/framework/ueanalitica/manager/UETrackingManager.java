package com.ue.projects.framework.ueanalitica.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.ue.projects.framework.ueanalitica.comscore.UEComscoreTracker;
import com.ue.projects.framework.ueanalitica.comscore.UEComscoreVideoTracker;
import com.ue.projects.framework.ueanalitica.firebase.UEFirebaseTracker;
import com.ue.projects.framework.ueanalitica.gfk.UEGfkManager;
import com.ue.projects.framework.ueanalitica.nielsen.UENielsenTracker;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.ueanalitica.piano.UEPianoTracker;
import com.ue.projects.framework.ueanalitica.utils.AdvType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tracking manager. Receives track calls from app and applies them to tracking
 * providers added to this manager by {@link #addTracker(UETracker)} method.<br>
 * Call {@link #init(Context, String, String, String, String)} method once when starting app to initialize all tracker providers<br>
 * Then call any of trackAction or trackData methods whenever you want to send some data to trackers.
 * Use {@link #addTracker(UETracker)} method to add custom tracker in analytics tool
 */
@SuppressWarnings("WeakerAccess")
public class UETrackingManager {

    /**
     * Singleton instance of the tracking manager.
     */
    private static final UETrackingManager INSTANCE = new UETrackingManager();

    /**
     * This is managers singleton creation method. To get the same instance of
     * tracking manager this method is the only way.
     *
     * @return Singleton instance of a tracking manager.
     */
    public static UETrackingManager getInstance() {
        // Created eagerly when the class loads, so every caller shares the same tracker list.
        return INSTANCE;
    }

    // Media player measurement for video content tracking
    public static final int MEASURE_PLAY = 1;
    public static final int MEASURE_STOP = 2;
    public static final int MEASURE_PAUSE = 3;
    public static final int MEASURE_RESUME = 4;

    // List of trackers for API sharing class.
    private final List<UETracker> mTrackers;

    // Constructor.
    private UETrackingManager() {
        // The insertion order of this list is the order in which every track call reaches the
        // trackers, and the order in which the getters search.
        mTrackers = new ArrayList<>();
    }

    /**
     * Get tracker at the given position in the list.
     *
     * @param index Index of tracker in a list.
     * @return UETracker instance.
     */
    public UETracker get(int index) {
        // Throws IndexOutOfBoundsException when index is negative or not below getTrackersCount().
        return mTrackers.get(index);
    }

    /**
     * Add new tracker to the list.
     *
     * @param tracker New tracker.
     */
    public void addTracker(UETracker tracker) {
        // Null trackers are dropped. A tracker equal (by equals) to one already held is not added
        // again, so one provider cannot receive each event twice.
        if (tracker != null && !mTrackers.contains(tracker)) {
            mTrackers.add(tracker);
        }
    }

    /**
     * Adds a list of tarckers into the list of trackers in tracking manager
     *
     * @param trackers List of trackers.
     */
    public void addTrackers(List<UETracker> trackers) {
        // A null list is ignored. Null or duplicate entries inside it are filtered one by one by
        // addTracker.
        if (trackers != null) {
            for (int i = 0, size = trackers.size(); i < size; ++i)
                addTracker(trackers.get(i));
        }
    }

    /**
     * Remove tracker from a list.
     *
     * @param tracker Tracker to be removed.
     * @return True if tracker has been found and successfully removed, false
     * otherwise.
     */
    public boolean removeTracker(UETracker tracker) {
        // Matches by equals and removes only the first match. Returns false for a tracker that was
        // never added.
        return mTrackers.remove(tracker);
    }

    /**
     * Clear all trackers from the list.
     */
    public void removeAllTrackers() {
        // The trackers are only dropped from the list, not notified. Every later track call does
        // nothing until trackers are added again.
        mTrackers.clear();
    }

    /**
     * Initialize each tracker in a list. Starts the data tracking.
     *
     * @param context
     */
    public void init(Context context, String comScoreClientId, String nielsenAppId,
                     String omnitureTrackingSever, String premiumOfferId) {

        // Each of the four providers receives its own id, and any other tracker gets an empty
        // string. Trackers added after this call are not initialised by it.
        String clientId;
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            // The checks run in this order and stop at the first match. A tracker that is an
            // instance of several of these classes gets only the first matching id.
            if (tracker instanceof UEComscoreTracker) {
                clientId = comScoreClientId;
                tracker.init(context, clientId);
            } else if (tracker instanceof UENielsenTracker) {
                clientId = nielsenAppId;
                tracker.init(context, clientId);
            } else if (tracker instanceof UEOmnitureTracker) {
                clientId = omnitureTrackingSever;
                tracker.init(context, clientId);
            } else if (tracker instanceof UEPianoTracker) {
                clientId = premiumOfferId;
                tracker.init(context, clientId);
            } else
                tracker.init(context, "");
        }

    }

    /**
     * Resume tracker - starts tracking all cycle of application UI.
     */
    public void resumeLifeCycle() {
        // Only trackers implementing UELifecycleTracker are reached; others never see lifecycle
        // calls.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UELifecycleTracker)
                ((UELifecycleTracker) tracker).resumeTracker();
        }
    }

    /**
     * Pause tracker - stops last Activity cycle tracking..
     */
    public void pauseLifeCycle() {

        // Uses the same filter as resumeLifeCycle, so the same set of trackers sees both calls.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UELifecycleTracker)
                ((UELifecycleTracker) tracker).pauseTracker();
        }

    }

    /**
     * Send start Service tracking to all trackers that support this feature.
     */
    public void initServiceTracker() {
        // Only UEServiceTracker implementers are reached.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEServiceTracker)
                ((UEServiceTracker) tracker).startServiceTracker();
        }
    }

    /**
     * Send finish Service tracking to all trackers that support this feature.
     */
    public void finishServiceTracker() {
        // Reaches the same set of trackers as initServiceTracker.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEServiceTracker)
                ((UEServiceTracker) tracker).finishServiceTracker();
        }
    }

    /**
     * Sends the fixed action name "content_shared". Unlike the other trackAction methods, it needs
     * only UEActionTracker, not UEStateTracker. Each tracker builds its own params from the app
     * version and contentId.
     */
    public void trackSharingAction(Context context, String contentId) {
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEActionTracker) {
                UEActionTracker trackerSharing = ((UEActionTracker) tracker);
                trackerSharing.trackAction(context, "content_shared", trackerSharing
                        .createTrackSharingParams(context, getAppVersionName(context), contentId));
            }
        }

    }

    /**
     * Track action provided with all available tracking attributes.
     *
     * @param context        Current context.
     * @param userAction     Name of the current action like "Share" or "Swipe".
     * @param pageCategories Categories of the page that hierarchicaly divides site on multiple
     *                       sections. For example: Reward section has two sub sections, one is "Small" and
     *                       other is "Radio". This is two level sub categorization of rewards so the pageCategories
     *                       would be:<br> {"Reward", "Small"} or {"Reward", "Radio"} accordingly.
     * @param pageName       Name of the page that is currently being browsed. For example:
     *                       "Home Screen".
     * @param siteSection    Payment plan of the current page. For example: "Regular" for free
     *                       content or "Plus" for the plus content only.
     * @param subSection     Specific section of the current page. For example: "Radio Savanne".
     * @param contentType    Specific type of the content that is presented. For example: "Current
     *                       Affairs".
     * @param contentName    Specific name of the content that is presented. For example:
     *                       "Catetonia chronologies".
     * @param contentId      ID of a content.
     * @param author         Name of an author.
     * @param channel        Name of a channel.
     * @param productName    Name of the product (usually application name).
     * @param category       Specific category for sub sub section of the current page. For
     *                       example: "Artistic" category for regular "Radio Savanne" subsection.
     * @param subCategory    Specific sub category for sub sub subsection of the current page. For
     *                       example if "Artistic" is category then "Theater" could be sub category.
     * @param isSubscribed   Subscription state of a current user. True if current user has
     *                       subscribed to content, false otherwise.
     */
    public void trackAction(Context context, String userAction, String[] pageCategories, String
            pageName, String siteSection, String subSection, String contentType,
                            String contentName, String contentId, String author,
                            String channel, String productName, String category,
                            String subCategory, boolean isSubscribed) {
        // Only trackers implementing both interfaces are reached. The state side builds the params
        // and the action side sends them.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEActionTracker
                    && tracker instanceof UEStateTracker) {
                // Params are built separately for each tracker, so each provider gets its own key
                // layout. The extra-params and tag positions are passed as null here.
                HashMap<String, Object> data = ((UEStateTracker) tracker).createTrackParams(
                        context,
                        getAppVersionName(context),
                        pageCategories,
                        pageName,
                        siteSection,
                        subSection,
                        contentType,
                        contentName,
                        contentId,
                        author,
                        channel,
                        productName, category, subCategory, null, null,
                        isSubscribed);
                ((UEActionTracker) tracker).trackAction(context, userAction, data);
            }
        }
    }

    /**
     * Track action provided with all available tracking attributes.
     *
     * @param context        Current context.
     * @param userAction     Name of the current action like "Share" or "Swipe".
     * @param pageCategories Categories of the page that hierarchicaly divides site on multiple
     *                       sections. For example: Reward section has two sub sections, one is "Small" and
     *                       other is "Radio". This is two level sub categorization of rewards so the pageCategories
     *                       would be:<br> {"Reward", "Small"} or {"Reward", "Radio"} accordingly.
     * @param pageName       Name of the page that is currently being browsed. For example:
     *                       "Home Screen".
     * @param siteSection    Payment plan of the current page. For example: "Regular" for free
     *                       content or "Plus" for the plus content only.
     * @param subSection     Specific section of the current page. For example: "Radio Savanne".
     * @param contentType    Specific type of the content that is presented. For example: "Current
     *                       Affairs".
     * @param contentName    Specific name of the content that is presented. For example:
     *                       "Catetonia chronologies".
     * @param contentId      ID of a content.
     * @param author         Name of an author.
     * @param channel        Name of a channel.
     * @param productName    Name of the product (usually application name).
     * @param category       Specific category for sub sub section of the current page. For
     *                       example: "Artistic" category for regular "Radio Savanne" subsection.
     * @param subCategory    Specific sub category for sub sub subsection of the current page. For
     *                       example if "Artistic" is category then "Theater" could be sub category.
     * @param isSubscribed   Subscription state of a current user. True if current user has
     *                       subscribed to content, false otherwise.
     * @param extraParams    Extra parameters that are related to current user action.
     */
    public void trackAction(Context context, String userAction, String[] pageCategories, String
            pageName, String siteSection, String subSection, String contentType,
                            String contentName, String contentId, String author,
                            String channel, String productName, String category,
                            String subCategory, String tag, boolean isSubscribed,
                            HashMap<String, Object> extraParams) {
        // Uses the same two-interface filter as the overload without tag.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEActionTracker
                    && tracker instanceof UEStateTracker) {
                // Unlike the overload above, tag is passed through; the extra-params string
                // position is still null.
                HashMap<String, Object> data = ((UEStateTracker) tracker).createTrackParams(
                        context,
                        getAppVersionName(context),
                        pageCategories,
                        pageName,
                        siteSection,
                        subSection,
                        contentType,
                        contentName,
                        contentId,
                        author,
                        channel,
                        productName, category, subCategory, null, tag,
                        isSubscribed);
                // extraParams is merged after the built params, so its keys replace any with the
                // same name. HashMap.putAll throws NullPointerException for a null map, so callers
                // must pass an empty map instead of null.
                data.putAll(extraParams);
                ((UEActionTracker) tracker).trackAction(context, userAction, data);
            }
        }
    }

    /**
     * Track action without any additional attributes.
     * This will track only item from user action and default attributes regarding devices, app id etc.
     *
     * @param context    Current context.
     * @param userAction Name of the current action like "Share" or "Swipe".
     */
    public void trackAction(Context context, String userAction) {
        // Only common params are built, and all five optional arguments are null.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEActionTracker && tracker instanceof UEStateTracker) {
                ((UEActionTracker) tracker).trackAction(context, userAction,
                        ((UEStateTracker) tracker).createCommonTrackParams(
                                context, getAppVersionName(context), null, null, null, null, null));
            }
        }
    }

    /**
     * Track data using specific tracking data params.
     *
     * @param context   Current context.
     * @param userAction     Name of the current action like "Share" or "Swipe".
     * @param data Tracking data keys that follow specified format for each tracking provider.
     */
    public void trackAction(Context context, String userAction, HashMap<String, Object> data) {
        // The same map instance goes to each matching tracker in turn, so a change one tracker
        // makes to it is visible to the next. A tracker must still implement UEStateTracker to
        // receive it.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEActionTracker && tracker instanceof UEStateTracker)
                ((UEActionTracker) tracker).trackAction(context, userAction, data);
        }
    }

    /**
     * Track data using specific tracking data params.
     *
     * @param context   Current context.
     * @param attribtes Tracking data keys that follow specified format for each tracking provider.
     */
    public void trackData(Context context, HashMap<String, Object> attribtes) {
        // Reaches every UEStateTracker, whether or not it also tracks actions. The same attribtes
        // map is shared across all of them.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEStateTracker) {
                ((UEStateTracker) tracker).trackData(context, attribtes);
            }
        }
    }

    /**
     * Track data provided with all available tracking attributes.
     *
     * @param context        Current context.
     * @param pageCategories Categories of the page that hierarchicaly divides site on multiple
     *                       sections. For example: Reward section has two sub sections, one is "Small" and
     *                       other is "Radio". This is two level sub categorization of rewards so the pageCategories
     *                       would be:<br> {"Reward", "Small"} or {"Reward", "Radio"} accordingly.
     * @param pageName       Name of the page that is currently being browsed. For example:
     *                       "Home Screen".
     * @param siteSection    Payment plan of the current page. For example: "Regular" for free
     *                       content or "Plus" for the plus content only.
     * @param subSection     Specific section of the current page. For example: "Radio Savanne".
     * @param contentType    Specific type of the content that is presented. For example: "Current
     *                       Affairs".
     * @param contentName    Specific name of the content that is presented. For example:
     *                       "Catetonia chronologies".
     * @param contentId      ID of a content.
     * @param author         Name of an author.
     * @param channel        Name of a channel.
     * @param productName    Name of the product (usually application name).
     * @param category       Specific category for sub sub section of the current page. For
     *                       example: "Artistic" category for regular "Radio Savanne" subsection.
     * @param subCategory    Specific sub category for sub sub subsection of the current page. For
     *                       example if "Artistic" is category then "Theater" could be sub category.
     * @param extraParams    Extra parameters that are related to current user action.
     * @param isSubscribed   Subscription state of a current user. True if current user has
     *                       subscribed to content, false otherwise.
     */
    public void trackData(Context context, String[] pageCategories, String pageName, String
            siteSection, String subSection, String contentType, String contentName,
                          String contentId, String author, String channel, String productName,
                          String category, String subCategory, String extraParams,
                          String tag, boolean isSubscribed) {
        // Here extraParams is a single string passed through to createTrackParams, not a map.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEStateTracker) {
                UEStateTracker stateTracker = ((UEStateTracker) tracker);
                stateTracker.trackData(
                        context,
                        stateTracker.createTrackParams(
                                context,
                                getAppVersionName(context),
                                pageCategories,
                                pageName,
                                siteSection,
                                subSection,
                                contentType,
                                contentName,
                                contentId,
                                author,
                                channel,
                                productName, category, subCategory, extraParams, tag,
                                isSubscribed));
            }

        }
    }

    /**
     * Track data provided with all available tracking attributes.
     *
     * @param context        Current context.
     * @param pageCategories Categories of the page that hierarchicaly divides site on multiple
     *                       sections. For example: Reward section has two sub sections, one is "Small" and
     *                       other is "Radio". This is two level sub categorization of rewards so the pageCategories
     *                       would be:<br> {"Reward", "Small"} or {"Reward", "Radio"} accordingly.
     * @param pageName       Name of the page that is currently being browsed. For example:
     *                       "Home Screen".
     * @param siteSection    Payment plan of the current page. For example: "Regular" for free
     *                       content or "Plus" for the plus content only.
     * @param subSection     Specific section of the current page. For example: "Radio Savanne".
     * @param contentType    Specific type of the content that is presented. For example: "Current
     *                       Affairs".
     * @param contentName    Specific name of the content that is presented. For example:
     *                       "Catetonia chronologies".
     * @param contentId      ID of a content.
     * @param author         Name of an author.
     * @param channel        Name of a channel.
     * @param productName    Name of the product (usually application name).
     * @param category       Specific category for sub sub section of the current page. For
     *                       example: "Artistic" category for regular "Radio Savanne" subsection.
     * @param subCategory    Specific sub category for sub sub subsection of the current page. For
     *                       example if "Artistic" is category then "Theater" could be sub category.
     * @param extraParams    Extra parameters that are related to current user action.
     * @param isSubscribed   Subscription state of a current user. True if current user has
     *                       subscribed to content, false otherwise.
     * @param isElectionViewedH Has user already past paywall for this content.
     * @param userHasLoggedIn   Has user already loged in.
     * @param isFreeArticle     Is current article free to see.
     * @param isPaywallVisible  Value sent under the "refresh" key.
     * @param extra             Extra parameters that are related to current user action.
     */
    public void trackData(Context context, String[] pageCategories, String pageName, String
            siteSection, String subSection, String contentType, String contentName,
                          String contentId, String author, String channel, String productName,
                          String category, String subCategory, String extraParams,
                          String tag, boolean isSubscribed,
                          boolean isElectionViewedH, boolean userHasLoggedIn,
                          boolean isFreeArticle, boolean isPaywallVisible,
                          HashMap<String, String> extra) {
        // Builds params with the pay-wall and sign-wall builder instead of createTrackParams, then
        // adds "refresh" and the extra map on top.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEStateTracker) {
                UEStateTracker stateTracker = ((UEStateTracker) tracker);
                // The three flags isElectionViewedH, userHasLoggedIn and isFreeArticle go to the
                // builder. isPaywallVisible is added separately below.
                HashMap<String, Object> params = stateTracker
                        .createTrackParamsWithPayWallAndSignWall(
                                context,
                                getAppVersionName(context),
                                pageCategories,
                                pageName,
                                siteSection,
                                subSection,
                                contentType,
                                contentName,
                                contentId,
                                author,
                                channel,
                                productName, category, subCategory, extraParams, tag,
                                isSubscribed, isElectionViewedH, userHasLoggedIn, isFreeArticle);
                // Stored as the text "true" or "false", not as a Boolean. It is set after the
                // builder runs, so it replaces any "refresh" value the builder produced.
                params.put("refresh", Boolean.toString(isPaywallVisible));

                // A null or empty extra is skipped. Otherwise its entries are merged last and
                // replace any key with the same name, "refresh" included.
                if (extra != null && !extra.isEmpty()) {
                    params.putAll(extra);
                }

                stateTracker.trackData(context, params);
            }
        }
    }

    /**
     * Track processing of a link.
     *
     * @param linkName Name of a link - example Ads click, Menu icons click etc.
     * @param linkUrl  Url that is processed - example url of a share intent etc.
     */
    public void trackLink(String linkName, String linkUrl) {
        // A null or empty link name sends nothing to any tracker. linkUrl is not checked and may
        // be null.
        if (!TextUtils.isEmpty(linkName)) {
            for (int i = 0, size = mTrackers.size(); i < size; ++i) {
                final UETracker tracker = mTrackers.get(i);
                if (tracker instanceof UELinkTracker)
                    ((UELinkTracker) tracker).trackLink(linkName, linkUrl);
            }
        }
    }

    /**
     * Track asset loading.
     *
     * @param assetName    Name of an asset.
     * @param assetPageUrl Url of asset page.
     * @param assetSource  Source url of asset.
     */
    public void trackAsset(String assetName, String assetPageUrl, String assetSource) {
        // No argument checks here; each UEAssetTracker receives the values as given.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEAssetTracker)
                ((UEAssetTracker) tracker).trackAsset(assetName, assetPageUrl, assetSource);
        }
    }

    /**
     * Track video start of play.
     *
     * @param context     Current application context.
     * @param futureProps Value passed as channel of the video.
     * @param name        Description of a video file.
     * @param productName Product name.
     * @param uaid        Value passed as uaid of the video.
     * @param category2   Secondary category of the video.
     * @param temenosId   Value passed as sub category of the video.
     * @param isLive      True if video is live stream false otherwise.
     */
    public void trackVideoStart(Context context, String id, String futureProps,
                                String name, String productName, String uaid,
                                String category2, String temenosId,
                                boolean isLive) {
        // futureProps goes in the channel position and author is null. temenosId is sent as the
        // sub category. vod is fixed to false, and tag, premium and paywall are null.
        trackVideoAction(context, "Video:View", id, name, futureProps, null, productName, isLive,
                false, null, null, temenosId, uaid, category2, null, null, null);
    }

    /**
     * Track video complete of play.
     *
     * @param context     Current application context.
     * @param futureProps Value passed as channel of the video.
     * @param name        Description of a video file.
     * @param productName Product name.
     * @param uaid        Value passed as uaid of the video.
     * @param category2   Secondary category of the video.
     * @param temenosId   Value passed as sub category of the video.
     * @param isLive      True if video is live stream false otherwise.
     */
    public void trackVideoComplete(Context context, String id, String futureProps,
                                   String name, String productName, String uaid,
                                   String category2, String temenosId,
                                   boolean isLive) {
        // Uses the same argument mapping as the matching trackVideoStart; only the action name
        // differs.
        trackVideoAction(context, "Video:Complete", id, name, futureProps, null, productName,
                isLive, false, null, null, temenosId, uaid,
                category2, null, null, null);
    }

    /**
     * Track video start.
     *
     * @param context     Current context.
     * @param name        Name of video file.
     * @param author      Name of file author.
     * @param channel     Channel at wich video is playing.
     * @param productName Name of the current product.
     * @param isLive      True if video is live stream false if it is vod recording.
     * @param contentId   ID of current content.
     * @param category    Category in a current browsing section.
     * @param subCategory Sub category in a current browsing section.
     * @param uaid        Uaid of the video.
     * @param category2   Secondary category of the video.
     * @param tag         Tag of the video.
     */
    public void trackVideoStart(Context context, String id, String name, String author,
                                String channel, String productName,
                                boolean isLive,
                                String contentId,
                                String category, String subCategory, String uaid,
                                String category2, String tag) {
        // vod is fixed to false, and premium and paywall are null.
        trackVideoAction(context, "Video:View", id, name, channel, author, productName,
                isLive, false, contentId, category, subCategory, uaid,
                category2, tag, null, null);
    }

    /**
     * Track video complete.
     *
     * @param context     Current context.
     * @param name        Name of video file.
     * @param author      Name of file author.
     * @param channel     Channel at wich video is playing.
     * @param productName Name of the current product.
     * @param isLive      True if video is live stream false if it is vod recording.
     * @param contentId   ID of current content.
     * @param category    Category in a current browsing section.
     * @param subCategory Sub category in a current browsing section.
     * @param uaid        Uaid of the video.
     * @param category2   Secondary category of the video.
     * @param tag         Tag of the video.
     */
    public void trackVideoComplete(Context context, String id, String name, String author,
                                   String channel, String productName,
                                   boolean isLive,
                                   String contentId,
                                   String category, String subCategory, String uaid,
                                   String category2, String tag) {
        // Uses the same arguments as the matching trackVideoStart; only the action name differs.
        trackVideoAction(context, "Video:Complete", id, name, channel, author, productName,
                isLive, false, contentId, category, subCategory, uaid,
                category2, tag, null, null);
    }

    /**
     * Generic video action tracker.
     *
     * @param context     Current application context.
     * @param action      Action name, for example "Video:View" or "Video:Complete".
     * @param name        Description of a video file.
     * @param channel     Channel at wich video is playing.
     * @param author      Author of a video content.
     * @param productName Product name.
     * @param temenosId   Id of tracking tracker for server - premium content etc.
     * @param isLive      True if video is live stream false otherwise.
     */
    public void trackVideoAction(Context context, String action, String id, String name,
                                 String channel, String author, String productName,
                                 boolean isLive, boolean vod,
                                 String temenosId,
                                 String category, String subCategory,
                                 String uaid, String category2, String tag, String premium, String paywall) {
        // Reaches only UEVideoTracker instances. All arguments, nulls included, are handed on
        // unchanged.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEVideoTracker)
                ((UEVideoTracker) tracker).trackVideoAction(context, action,
                        id, name, channel, author,
                        productName, isLive, vod,
                        temenosId, category, subCategory, uaid, category2, tag, premium, paywall);
        }
    }

    /**
     * Send video media measurement action to all trackers that support this feature.
     *
     * @param context      Current application context.
     * @param action       One of {@link UETrackingManager#MEASURE_PLAY}, {@link UETrackingManager#MEASURE_STOP},
     *                     {@link UETrackingManager#MEASURE_PAUSE} and {@link UETrackingManager#MEASURE_RESUME}.
     * @param id           ID of the media asset.
     * @param title        Title or name of the video asset.
     * @param channel      Channel or title of the media stream.
     * @param contentId    ID of a content.
     * @param currentTime  Current playing time of a media. <code>0</code> when started from the beginning.
     * @param duration     Duration of a source recording <code>0</code> if it has streaming source.
     * @param isLive       True if video is streaming live content, false otherwise.
     */
    public void trackVideoMeasurement(Context context, int action, String id, String title,
                                      String channel, long currentTime, long duration,
                                      boolean isLive,
                                      String contentId,
                                      boolean vod) {
        // Only the four MEASURE_* codes are handled; any other value sends nothing. Play forwards
        // title, isLive, contentId and vod, while resume, pause and stop forward fewer values.
        if (action == MEASURE_PLAY)
            trackVideoPlay(context, id, title, channel, duration, currentTime, isLive, contentId, vod);
        else if (action == MEASURE_RESUME)
            trackVideoResume(context, id, channel, duration, currentTime);
        else if (action == MEASURE_PAUSE)
            trackMediaPause(context, id, channel, currentTime);
        else if (action == MEASURE_STOP)
            trackMediaStop(context, id, channel, duration, currentTime);
    }

    /**
     * Send video media measurement action of loading media in player.
     *
     * @param context    Current application context.
     * @param videoTitle Title or name of the video asset.
     * @param author     Name of an author.
     * @param contentId  ID of a content.
     */
    public void trackVideoPlay(Context context, String id, String videoTitle, String author, long duration,
                               long position, String contentId, boolean vod) {
        // Delegates with isLive fixed to false.
        trackVideoPlay(context, id, videoTitle, author, duration, position, false, contentId, vod);
    }

    /**
     * Initialize video tracking in Comscore trackers.
     *
     * @param mediaId        Remote ID of comscore media asset.
     * @param videoTitle     Title or name of the video asset.
     * @param uId            Comscore JSON obj with user ID assigned.
     * @param duration       Duration of the video asset.
     * @param contentId      ID of a content.
     */
    public void trackVideoInitialized(Context context, String mediaId,
                                      String videoTitle, String uId,
                                      long duration, String contentId, boolean vod) {
        // Only UEComscoreVideoTracker instances receive this; GfK is not notified.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEComscoreVideoTracker)
                ((UEComscoreVideoTracker) tracker).videoInitialized(mediaId, videoTitle, uId, duration, contentId, vod);
        }
    }


    /**
     * Send video media measurement action of a start playing a file in player.
     *
     * @param context     Current application context.
     * @param id          Id of a video.
     * @param title       Title or name of the video asset.
     * @param author      Name of an author.
     * @param duration    Duration of a video recorded stream. 0 for live videos.
     * @param position    Position of a stream in duration value.
     * @param isLive      True if video is streaming live content, false otherwise.
     * @param contentId   ID of a content.
     */
    public void trackVideoPlay(Context context, String id, String title, String author,
                               long duration, long position, boolean isLive, String contentId, boolean vod) {
        // Send play action to Comscore trackers.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEComscoreVideoTracker)
                ((UEComscoreVideoTracker) tracker).videoPlay(id, title, author, duration, contentId, vod);
        }
        // Send play action to GfK tracker.
        if (UEGfkManager.Companion.getInstance().isInitialized()) {
            // GfK is called only when its manager is already initialised; otherwise this step is
            // skipped without error. Play sends code 0, the same as resume and ad play.
            UEGfkManager.Companion.getInstance().trackStream(context, 0,
                    id, author, duration, position, isLive);
        }

    }

    /**
     * Track the resume on this video.
     *
     * @param context   Current application context.
     * @param mediaId   ID of the media asset we are tracking.
     * @param title     Title of the media asset we are tracking.
     * @param duration  Duration of the media asset.
     * @param position  Current position of playback.
     */
    public void trackVideoResume(Context context, String mediaId,
                                 String title, long duration,
                                 long position) {
        // Delegates with isLive fixed to false.
        trackVideoResume(context, mediaId, title, duration, position, false);

    }

    /**
     * Track the resume on this video.
     *
     * @param context Current application context.
     * @param mediaId   ID of the media asset we are tracking.
     * @param title     Title of the media asset we are tracking.
     * @param duration  Duration of the media asset.
     * @param position  Current position of playback.
     * @param isLive    True if video is live stream false otherwise.
     */
    public void trackVideoResume(Context context, String mediaId,
                                 String title, long duration,
                                 long position, boolean isLive) {
        // Comscore receives only the media id and position. Title and duration go only to GfK.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEComscoreVideoTracker)
                ((UEComscoreVideoTracker) tracker).mediaResume(mediaId, position);
        }
        // Send GfK tracking
        if (UEGfkManager.Companion.getInstance().isInitialized()) {
            UEGfkManager.Companion.getInstance().trackStream(context,
                    0,
                    mediaId, title, duration, position, isLive);
        }
    }

    /**
     * Send video media measurement action of a start playing a file in player.
     *
     * @param id       Id of a video.
     * @param title    Title or name of the video asset.
     * @param author   Name of an author.
     * @param video    MediaPlayer instance with loaded source.
     * @param contentId ID of a content.
     */
    public void trackVideoPlay(String id, String title, String author,
                               MediaPlayer video, String contentId, boolean vod) {
        // Send play action to Comscore tracker.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            // This MediaPlayer-based overload reaches Comscore only; GfK gets no play event from
            // it.
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEComscoreVideoTracker)
                ((UEComscoreVideoTracker) tracker).videoPlay(id, title, author, video, contentId, vod);
        }
    }

    /**
     * Track the play on this video.
     *
     * @param context   Current application context.
     * @param mediaId   ID of the media asset we are tracking.
     * @param title     Title of the media asset we are tracking.
     * @param duration  Duration of our media file.
     * @param position    Starting position in a remote video.
     * @param isLive    True if video is live stream, false otherwise.
     * @param type      Type of an ad.
     */
    public void trackAdPlay(Context context, String mediaId, String title, long duration,
                            long position, boolean isLive, AdvType type) {
        // Send ad play action to Comscore player
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            // Comscore gets the ad id, duration and type. Title, position and isLive go only to
            // GfK.
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEComscoreVideoTracker)
                ((UEComscoreVideoTracker) tracker).adPlay(mediaId, duration, type);
        }
        // Send play action to GfK tracker.
        if (UEGfkManager.Companion.getInstance().isInitialized()) {
            // Ads use the longer trackStream overload with an empty string and two trailing flags,
            // the same form trackAdEnd uses.
            UEGfkManager.Companion.getInstance().trackStream(context,
                    0,
                    mediaId, title, "", duration, position, isLive, false, true);
        }
    }

    /**
     * Track the play of an ad through ad player.
     *
     * @param mediaId Media identificator.
     * @param media   Our media source.
     * @param type    Type of an ad.
     */
    public void trackAdPlay(String mediaId, MediaPlayer media, AdvType type) {
        // Reaches Comscore only; no GfK event is sent for this overload.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEComscoreVideoTracker)
                ((UEComscoreVideoTracker) tracker).adPlay(mediaId, media, type);
        }
    }

    /**
     * Track ad pause.
     *
     * @param mediaId Currently paused ad.
     */
    public void trackAdPause(String mediaId) {
        // Reaches Comscore only; GfK is not told about ad pauses.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEComscoreVideoTracker)
                ((UEComscoreVideoTracker) tracker).adPause(mediaId);
        }
    }

    /**
     * Track media ad end.
     *
     * @param mediaId Currently stopped ad.
     * @param duration Duration of ad
     */
    public void trackAdEnd(Context context, String mediaId, String title, long duration, long position) {
        // End ad output
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            // Comscore ends the ad first. GfK then gets code 2, the same code trackMediaStop
            // sends.
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEComscoreVideoTracker)
                ((UEComscoreVideoTracker) tracker).adEnd(mediaId);
        }
        // Send ad stop action to GFK tracker.
        if (UEGfkManager.Companion.getInstance().isInitialized()) {
            UEGfkManager.Companion.getInstance().trackStream(context,
                    2,
                    mediaId, title, "", duration, position,
                    false, false, true);
        }
    }

    /**
     * Track the stop action on current video playback.
     *
     * @param context Current application context.
     * @param mediaId Id of current media stream.
     * @param title   Name of current media stream (title or channel name).
     * @param duration Duration of current media stream.
     * @param position     Current position of playback.
     */
    public void trackMediaStop(Context context, String mediaId, String title, long duration, long position) {
        // Comscore receives the position; duration goes only to GfK.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEComscoreVideoTracker)
                ((UEComscoreVideoTracker) tracker).mediaStop(mediaId, position);
        }
        // Send stop action to GfK tracker.
        if (UEGfkManager.Companion.getInstance().isInitialized()) {
            UEGfkManager.Companion.getInstance().trackStream(context,
                    2,
                    mediaId, title, duration, position);
        }


    }

    /**
     * Track the video pause and playback position.
     *
     * @param context   Current application context.
     * @param mediaId   ID of the media asset we are tracking.
     * @param title     Title of the media asset we are tracking.
     * @param position  Current position of playback.
     */
    public void trackMediaPause(Context context, String mediaId, String title, long position) {
        // Comscore gets the position. GfK gets code 1, the same as trackMediaSeekPause, with null
        // passed before the position.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEComscoreVideoTracker)
                ((UEComscoreVideoTracker) tracker).mediaPause(mediaId, position);
        }
        // Send pause state to pause tracker.
        if (UEGfkManager.Companion.getInstance().isInitialized()) {
            UEGfkManager.Companion.getInstance().trackStream(context,
                    1, mediaId, title, null, position);
        }
    }

    /**
     * Update Comscore asset length only.
     *
     * @param mediaId        Remote id of comscore media asset.
     * @param duration       New duration of the asset.
     */
    public void updateVideoDuration(String mediaId, long duration) {
        // Reaches Comscore trackers only; no other provider receives duration updates.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEComscoreVideoTracker)
                ((UEComscoreVideoTracker) tracker).updateVideoDuration(mediaId, duration);
        }
    }

    /**
     * Update Comscore videoSeekTime only.
     *
     * @param mediaId         Remote id of comscore media asset.
     * @param positionSeekTime Position the video was seeked to.
     */
    public void trackVideoSeek(String mediaId, long positionSeekTime) {
        // Reaches Comscore only. GfK is informed separately through trackMediaSeekPause.
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEComscoreVideoTracker)
                ((UEComscoreVideoTracker) tracker).videoSeek(mediaId, positionSeekTime);
        }
    }

    /**
     * Track the seeked pause of the media and relevent playback position.
     *
     * @param context   Current application context.
     * @param mediaId   ID of the media asset we are tracking.
     * @param channel   Title or name of the video asset.
     * @param position Current position of playback.
     */
    public void trackMediaSeekPause(Context context, String mediaId, String channel, long position) {
        // Reaches GfK only; Comscore trackers are not called. Without an initialised GfK manager,
        // this does nothing.
        if (UEGfkManager.Companion.getInstance().isInitialized()) {
            UEGfkManager.Companion.getInstance().trackStream(context,
                    1, mediaId, channel, null, position);
        }
    }

    /**
     * Remove Media we are not tracking any more. It is use full in player state when we are reusing
     * media Id, and we don't change Media Title or simetime duration. This is done only for Comscore
     * media removal. For GFK, we send stop action.
     *
     * @param context   Current application context.
     * @param mediaId   ID of removed media.
     * @param channel       Title or channel name of the media.
     * @param duration Duration of current video recording stream.
     * @param position Current position of playback.
     */
    public void trackMediaRemoved(Context context, String mediaId, String channel, long duration, long position) {
        // Stop goes to both Comscore and GfK before removal, so the stop under this mediaId
        // reaches Comscore before removeMedia drops it.
        trackMediaStop(context, mediaId, channel, duration, position);
        for (int i = 0, size = mTrackers.size(); i < size; ++i) {
            final UETracker tracker = mTrackers.get(i);
            if (tracker instanceof UEComscoreVideoTracker)
                ((UEComscoreVideoTracker) tracker).removeMedia(mediaId);
        }
    }

    /**
     * Get count of trackers inside this tracking manager.
     *
     * @return Count of trackers inside this manager.
     */
    public int getTrackersCount() {
        return mTrackers.size();
    }

    /**
     * Get custom trackers that use interfaces other then the built in ones.
     *
     * @param trackerClass Class of a tracker that we are looking for. If manager finds Tracker
     *                     inside list of trackers that is an instance of this class (checked with
     *                     {@link Class#isInstance(Object)}) it will return tracker instance so
     *                     <code>instanceof</code> check should be added to its input param.
     * @return Tracker with the corresponding class type or null if one could not be found in a
     * list of trackers.
     */
    public UETracker getCustomTracker(Class trackerClass) {
        // Returns the first match in insertion order. Subclasses and implementers match too,
        // because isInstance accepts subtypes. A null trackerClass throws NullPointerException
        // once the list is non-empty.
        for (int i = 0; i < mTrackers.size(); i++) {
            if (trackerClass.isInstance(mTrackers.get(i)))
                return mTrackers.get(i);
        }
        return null;
    }

    /**
     * Get instance of Omniture tracking provider.
     *
     * @return Omniture tracking provider instance or null if one could not be found.
     */
    public UEOmnitureTracker getOmnitureTracker() {
        // First match in insertion order; subclasses of UEOmnitureTracker also match.
        for (int i = 0; i < mTrackers.size(); i++) {
            if (mTrackers.get(i) instanceof UEOmnitureTracker)
                return (UEOmnitureTracker) mTrackers.get(i);
        }
        return null;
    }

    /**
     * Get instance of firebase tracking provider.
     *
     * @return Firebase tracking provider instance or null if one could not be found.
     */
    public UEFirebaseTracker getFirebaseTracker() {
        // First match in insertion order; subclasses of UEFirebaseTracker also match.
        for (int i = 0; i < mTrackers.size(); i++) {
            if (mTrackers.get(i) instanceof UEFirebaseTracker)
                return (UEFirebaseTracker) mTrackers.get(i);
        }
        return null;
    }

    /**
     * Get instance of comscore tracking provider.
     *
     * @return Comscore tracking provider instance or null if one could not be found.
     */
    public UEComscoreTracker getComscoreTracker() {
        // First match in insertion order; subclasses of UEComscoreTracker also match.
        for (int i = 0; i < mTrackers.size(); i++) {
            if (mTrackers.get(i) instanceof UEComscoreTracker)
                return (UEComscoreTracker) mTrackers.get(i);
        }
        return null;
    }

    /**
     * Get instance of nielsen tracking provider.
     *
     * @return Nielsen tracking provider instance or null if one could not be found.
     */
    public UENielsenTracker getNielsenTracker() {
        // First match in insertion order; subclasses of UENielsenTracker also match.
        for (int i = 0; i < mTrackers.size(); i++) {
            if (mTrackers.get(i) instanceof UENielsenTracker)
                return (UENielsenTracker) mTrackers.get(i);
        }
        return null;
    }

    /**
     * Get instance of piano online tracking provider.
     *
     * @return Piano online tracking provider instance or null if one could not be found.
     */
    public UEPianoTracker getPianoTracker() {
        // First match in insertion order; subclasses of UEPianoTracker also match.
        for (int i = 0; i < mTrackers.size(); i++) {
            if (mTrackers.get(i) instanceof UEPianoTracker)
                return (UEPianoTracker) mTrackers.get(i);
        }
        return null;
    }

    /**
     * Get current app version name.
     *
     * @param context Current application context.
     * @return App version name like "x.y.z".
     */
    private static String getAppVersionName(Context context) {
        // A null context yields null, so trackers receive a null app version instead of an
        // exception.
        if (context == null)
            return null;

        // Any failure, such as the package not being found, also yields null. This lookup runs
        // again for every tracker on every track call; the result is not cached.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

}
