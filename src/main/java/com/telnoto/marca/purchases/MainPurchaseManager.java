/*
 * Tracks which store subscriptions the user holds and drives buying them, over Google Play Billing
 * and HMS in-app purchases. initPurchaseManager splits the edition's enabled subscription ids into
 * MarcaPro, premium and consent lists. The inventory and purchase queries sort store results into
 * matching SkuItem lists, and Play results reach callers through a main-thread poll with a shared
 * timeout. The isSubscribed checks turn purchases into in-memory flags and PersistentData keys,
 * with a two-day grace for pending renewals. registerPurchase sends new purchase tokens for
 * logged-in users to the purchases web service through a three-request chain, and
 * initMarcaProTestAB assigns the no-ads A/B test segment.
 */
package com.telnoto.marca.purchases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.telnoto.marca.activities.BaseActivity;
import com.telnoto.marca.application.UEApplication;
import com.telnoto.marca.connections.APIPurchasesService;
import com.telnoto.marca.connections.PurchasesAuthRequest;
import com.telnoto.marca.connections.PurchasesAuthResponse;
import com.telnoto.marca.connections.PurchasesDataRequest;
import com.telnoto.marca.connections.PurchasesTokensRequest;
import com.telnoto.marca.connections.PurchasesTokensResponse;
import com.telnoto.marca.data.services.ApiUtils;
import com.telnoto.marca.utils.UEPercentageManager;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.datatype.master.Edition;
import com.ue.projects.framework.uecoreeditorial.datatype.master.NoAdsTestAB;
import com.ue.projects.framework.uecoreeditorial.datatype.master.SubscriptionWeb;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEPremiumConfig;
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.UERegistroSocialManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainPurchaseManager {

    /**
     * Receives the result of the Play inventory poll or the HMS inventory query: onInventoryLoaded
     * gets only the MarcaPro list, and onError fires on timeout, failure or an empty MarcaPro
     * list.
     */
    public interface ProductsCallback {
        void onInventoryLoaded(List<SkuItem> items);

        void onError();
    }

    /**
     * PersistentData keys for MarcaPro state: the subscribed flag, the sku last seen PURCHASED,
     * and when a PENDING renewal of that sku was first seen.
     */
    public static final String MARCA_PRO = "MARCAPro";
    public static final String MARCA_PRO_SKU = "MARCAProSku";
    public static final String MARCA_PRO_PEND_TIME = "MARCAProPendingTime";

    /**
     * Premium counterparts of the MarcaPro keys, used by checkSubscriptionPremium and
     * isSubscribedPremium.
     */
    public static final String PREMIUM_PEND_TIME = "PremiumPendingTime";
    public static final String PREMIUM_SKU = "PremiumSku";
    public static final String IS_PREMIUM = "Premium";
    /**
     * Kept in the default SharedPreferences, not in PersistentData, by setSwgSubscribed and
     * removePremiumSwg.
     */
    public static final String IS_PREMIUM_SWG = "PREMIUM_SWG";
    /**
     * String-set preference that getActiveSubsPremium falls back to when no premium ids are
     * loaded.
     */
    private static final String PREF_SUBS = "enabled_subs";
    private static final String PREF_SUBS_CONSENT = "enabled_subs_consent";
    /**
     * Edition configuration key whose value is the comma-separated list of enabled subscription
     * ids.
     */
    private static final String ENABLED_SUBSCRIPTIONS = "active_subs";
    /**
     * Sent as the application id in both the authorization and the token request of
     * registerPurchase.
     */
    private static final int PURCHASES_APPLICATION_ID = 9;
    /**
     * Substring that makes checkSubscriptionPremium take a product as premium and
     * checkSubscriptionsMarcaPRO skip it.
     */
    private static final String PREMIUM_TAG = "premium";
    /**
     * Substring marking consent products; it routes ids in the name-based classification and is
     * skipped by the MarcaPro and consent-less checks.
     */
    private static final String CONSENT_ = "consentimiento";

    /**
     * MarcaPro SkuItems from the last inventory load; the Play poll and getItem/getSkuItem lookups
     * read only this list.
     */
    protected ArrayList<SkuItem> mSkuItems;
    protected ArrayList<SkuItem> mSkuItemsPremium;
    protected ArrayList<SkuItem> mSkuItemsConsent;
    /**
     * Subscription ids enabled for the edition, split by initPurchaseManager; all three are
     * created together, so they are either all null or all non-null.
     */
    protected List<String> activeSubsMarcaPro;
    protected List<String> activeSubsPremium;
    protected List<String> activeSubsConsent;
    /**
     * Interval in milliseconds between two checks of the Play polling loops.
     */
    private final int mDelay = 200;
    /**
     * Remaining wait budget in milliseconds, shared by both polling loops; each wait method resets
     * it to 5000 before starting.
     */
    private long timeout = 5 * 1000;
    /**
     * Holds the handler of the latest inventory poll step, which is the one with the pending post.
     */
    private Handler mInventoryHandler;
    /**
     * Filled by the queryPurchasesAsync callback and read by the purchases poll; both are nulled
     * when a wait starts so stale results are not delivered.
     */
    private List<Purchase> mPurchases;
    private BillingResult mBillingResult;
    /**
     * In-memory subscription flags set by the isSubscribed checks and setSwgSubscribed, and
     * cleared by the setNoSubscriptions helpers and removePremiumSwg.
     */
    protected boolean isSubscribeMarcaPro;
    protected boolean isSubscribePremium;
    protected boolean isSubscribePremiumSwg;
    /**
     * Subscription whose page-view count initMarcaProTestAB stores when no A/B segment id was
     * chosen.
     */
    public static final String MARCA_AD_FREE_MONTHLY_199 = "marca_ad_free_monthly_199";
    protected String currentMarcaProSubscription;
    protected String currentPremiumSubscription;
    protected String currentConsentSubscription;
    /**
     * True when a consent subscription is held; set by updateConsentLessState and the isSubscribed
     * checks, and cleared only by setNoSubscriptionsConsentless.
     */
    public boolean consentLess;

    public static final String MONTHLY_PERIOD = "P1M";
    public static final String YEARLY_PERIOD = "P1Y";

    /**
     * CURRENT_* hold the token of the active subscription, PURCHASE_LAST_* the latest purchase
     * passed to registerPurchase, and PURCHASE_TOKEN_SENT* the last token the web service
     * accepted; each has a consent variant.
     */
    public static final String CURRENT_TOKEN_PREMIUM = "current_token_premium";
    public static final String CURRENT_TOKEN = "current_token";
    public static final String CURRENT_TOKEN_CONSENT = "current_token_consent";
    public static final String PURCHASE_LAST_PRODUCT_PREMIUM = "purchase_last_product_premium";
    public static final String PURCHASE_LAST_PRODUCT = "purchase_last_product";
    public static final String PURCHASE_LAST_PRODUCT_CONSENT = "purchase_last_product_consent";
    public static final String PURCHASE_LAST_TOKEN_PREMIUM = "purchase_last_token_premium";
    public static final String PURCHASE_LAST_TOKEN = "purchase_last_token";
    public static final String PURCHASE_LAST_TOKEN_CONSENT = "purchase_last_token_consent";
    public static final String PURCHASE_TOKEN_SENT_PREMIUM = "purchase_token_sent_premium";
    public static final String CONSENT_LESS_PURCHASE_EXPIRATION = "purchase_consent_expire";
    public static final String PURCHASE_TOKEN_SENT = "purchase_token_sent";
    public static final String PURCHASE_TOKEN_SENT_CONSENT = "purchase_token_sent_consent";

    /**
     * Stored A/B draws for universe and segment, the segment id the user joined, and the page
     * views before the offer is shown.
     */
    public static final String KEY_NO_ADS_TEST_AB_PERCENTAGE = "random_test_ab_no_ads_value";
    public static final String KEY_NO_ADS_TEST_AB_PERCENTAGE_SEGMENT = "random_test_ab_no_ads_segment_value";
    public static final String TAKE_PART_TEST_AB_SEGMENT_ID = "join_to_test_ab_ID";
    public static final String KEY_PV_TP_SHOW_OFFER = "pv_to_show_offer";

    /**
     * Whole days a PENDING renewal keeps counting as subscribed after it is first seen.
     */
    public static final int MARGIN_DAYS_PENDING_RENEW = 2;

    // main purchase manager singleton instance
    public static final String TAG = "PurchaseManager";
    protected static MainPurchaseManager INSTANCE;
    /**
     * Start time of the web registration in progress, 0 when none; it spaces out registerPurchase
     * calls by five minutes.
     */
    private static long lastWebSync;

    /**
     * Protected so that only subclasses create the instance; the subscription lists are built at
     * once from the master configuration.
     */
    protected MainPurchaseManager(Context context) {
        initPurchaseManager(context);
    }

    /**
     * Records the purchase as the latest one, then, for a logged-in user whose token differs from
     * the last one accepted, runs authorization, then token, then registration against the
     * purchases web service. Each step starts only from a successful, non-null response of the one
     * before.
     */
    public static void registerPurchase(@NonNull final Context context,
                                         @NonNull final String productId,
                                         @NonNull final String purchaseToken) {
        // The consent decision depends on the consent inventory known to PurchaseManager; it
        // selects which sent, last-token and last-product keys are used.
        final boolean isConsent = PurchaseManager.get(context).isItemConsent(productId);
        final String sendTokenPref = isConsent ? PURCHASE_TOKEN_SENT_CONSENT : PURCHASE_TOKEN_SENT;

        final String token = PersistentData.Companion.getString(context, sendTokenPref);
        // Saved before any check, so registerLastPurchase can retry a purchase that was not sent
        // because the user was logged out or a call failed.
        PersistentData.Companion.setString(context, isConsent ? PURCHASE_LAST_TOKEN_CONSENT : PURCHASE_LAST_TOKEN, purchaseToken);
        PersistentData.Companion.setString(context, isConsent ? PURCHASE_LAST_PRODUCT_CONSENT : PURCHASE_LAST_PRODUCT, productId);
        // Equal tokens mean the service already accepted this purchase, so nothing is sent again.
        if (!TextUtils.equals(token, purchaseToken) && UERegistroManager.getInstance().isUsuarioLogado(context)) {

            long now = Calendar.getInstance().getTimeInMillis();
            // Example: a sync started at 10:00 and still unanswered blocks calls until 10:05; a
            // register response resets lastWebSync to 0, so the next call goes through at once.
            if (lastWebSync != 0 && TimeUnit.MILLISECONDS.toMinutes(now - lastWebSync) < 5) {
                return;
            }
            // Set before the requests start; if an earlier step fails, the value stays and holds
            // off retries for five minutes.
            lastWebSync = now;
            // The login id is sent as the customer number; without one no request is made.
            final String adotCodsuc = UERegistroManager.getInstance().getNilLogin(context);
            if (!TextUtils.isEmpty(adotCodsuc)) {
                final APIPurchasesService service = ApiUtils.getPurchasesService();
                // Authorization is requested for application id 9, and its auth code is exchanged
                // for a bearer token in the next call.
                final PurchasesAuthRequest request = new PurchasesAuthRequest(PURCHASES_APPLICATION_ID);
                if (service != null) {
                    service.getAuthorization(request).enqueue(new Callback<PurchasesAuthResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<PurchasesAuthResponse> call, @NonNull Response<PurchasesAuthResponse> response) {
                            if (response.isSuccessful()) {
                                final PurchasesAuthResponse lResponse = response.body();
                                if (lResponse != null) {
                                    final String authCode = lResponse.getAuthCode();
                                    final PurchasesTokensRequest tokenRequest = new PurchasesTokensRequest(PURCHASES_APPLICATION_ID, "YOUR_PURCHASES_CLIENT_SECRET", authCode);
                                    service.getTokens(tokenRequest).enqueue(new Callback<PurchasesTokensResponse>() {
                                        @Override
                                        public void onResponse(@NonNull Call<PurchasesTokensResponse> call, @NonNull Response<PurchasesTokensResponse> response) {
                                            if (response.isSuccessful()) {
                                                final PurchasesTokensResponse lResponse = response.body();
                                                if (lResponse != null) {
                                                    final String bearer = lResponse.getToken();
                                                    // adotCodsuc must be numeric, since Integer.valueOf
                                                    // throws NumberFormatException otherwise.
                                                    final PurchasesDataRequest dataRequest = new PurchasesDataRequest(context.getPackageName(), productId, purchaseToken, Integer.valueOf(adotCodsuc));
                                                    Map<String, String> header = new HashMap<>();
                                                    // The bearer token travels in a header named token,
                                                    // on a service instance built just for this request.
                                                    header.put("token", bearer);
                                                    final APIPurchasesService serviceWithToken = ApiUtils.getPurchasesService(header);
                                                    if (serviceWithToken != null) {
                                                        serviceWithToken.registerPurchasesData(dataRequest).enqueue(new Callback<ResponseBody>() {
                                                            @Override
                                                            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                                                                // Any register response ends the throttle window so
                                                                // a later purchase can be sent without waiting.
                                                                lastWebSync = 0;
                                                                String error = "";
                                                                boolean ok = response.isSuccessful();
                                                                if (!ok) {
                                                                    try {
                                                                        if (response.errorBody() != null) {
                                                                            error = response.errorBody().string();
                                                                        }
                                                                        if (!TextUtils.isEmpty(error)) {
                                                                            Log.d(TAG, "onResponse: " + error);
                                                                            JSONObject jRequest = new JSONObject(error);
                                                                            int code = jRequest.optInt("code", 0);
                                                                            String message = jRequest.optString("message");
                                                                            // An error body with code 400 or 402 and one of the
                                                                            // two already-subscribed messages counts as success,
                                                                            // since the service already has the subscription.
                                                                            ok = (code == 400 || code == 402) &&
                                                                                    !TextUtils.isEmpty(message) &&
                                                                                    ((message.contains("Ya dispone de una") || message.contains("Customer has already this subscription")));
                                                                            if (!ok) {
                                                                                // Other JSON errors stop here without reloading
                                                                                // subscriptions; an empty error body or an
                                                                                // unreadable one falls through with ok false and
                                                                                // still reloads them.
                                                                                return;
                                                                            }
                                                                        }
                                                                    } catch (JSONException | IOException e) {
                                                                        Log.d(TAG, "onResponse: " + e.getMessage());
                                                                        ok = false;
                                                                    }
                                                                }
                                                                // Only an accepted or already-known purchase is
                                                                // marked as sent, so an unaccepted token is sent
                                                                // again on a later call.
                                                                if (ok) {
                                                                    PersistentData.Companion.setString(context, isConsent ? PURCHASE_TOKEN_SENT_CONSENT : PURCHASE_TOKEN_SENT, purchaseToken);
                                                                }
                                                                // Refreshes the user's subscriptions after every
                                                                // register response that gets this far, accepted or
                                                                // not.
                                                                UERegistroManager.getInstance().loadSubscriptions(context);
                                                            }

                                                            @Override
                                                            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                                                                // A transport failure shows a toast and leaves
                                                                // lastWebSync set, so retries wait out the five
                                                                // minutes.
                                                                Toast.makeText(context, "error conexión", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });

                                                    }

                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<PurchasesTokensResponse> call, @NonNull Throwable t) {
                                            Log.d(TAG, "onFailure: ");
                                        }
                                    });
                                }

                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<PurchasesAuthResponse> call, @NonNull Throwable t) {
                            Log.d(TAG, "onFailure: ");
                        }
                    });
                }
            }

        }

    }

    /**
     * Splits a store price string into a dot-decimal number and a currency symbol. Example: "4,99
     * €" gives "4,99" as the number part and " €" as the rest; "€" is not an ISO code, so it is
     * kept as is, and the result is ("4.99", "€").
     */
    public static Pair<String, String> getPriceAndCurrency(final String price) {
        // Keeps every run of digits, dots and commas, so a string with digits on both sides of its
        // currency text merges them into one number.
        final String only_price = price.replaceAll("[^.,0-9]+", "");
        // The number part is used as a regex, so a dot in it matches any character, not only a
        // literal dot.
        String only_currency = price.replaceAll(only_price, "").replaceAll("\\s+", "");
        final String fprice = only_price.replaceAll(",", ".");
        String formattedCurrency = "";
        try {
            // An ISO code such as "EUR" becomes its symbol for the default locale; anything else
            // throws IllegalArgumentException and the text is kept.
            Currency currency = Currency.getInstance(only_currency);
            if (currency != null && currency.getSymbol() != null) {
                only_currency = currency.getSymbol();
            }
        } catch (IllegalArgumentException ignored) {
        }
        if (only_currency != null && !only_currency.isEmpty()) {
            formattedCurrency = only_currency;
        } else {
            // With no currency text at all, for example "4.99", the symbol of the default locale's
            // currency is used; locales without one throw and leave the symbol empty.
            try {
                formattedCurrency = Currency.getInstance(Locale.getDefault()).getSymbol();
            } catch (Exception ignored) {
            }
        }
        return new Pair<>(fprice, formattedCurrency);
    }

    /**
     * Builds an unconnected Play client that reports purchase updates to listener; startConnection
     * must finish before any query or flow. Pending purchases are enabled for one-time products.
     */
    public BillingClient newBilling(@NonNull final Context context,
                                    @NonNull final PurchasesUpdatedListener listener) {
        return BillingClient.newBuilder(context)
                .setListener(listener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build())
                .build();
    }

    /**
     * Retries sending the latest recorded purchase, non-consent first, then consent; with neither
     * recorded, it sends the current premium token, or else the current consent token, so the web
     * service learns of an active subscription.
     */
    public void registerLastPurchase(final Context context) {
        String token = PersistentData.Companion.getString(context, PURCHASE_LAST_TOKEN);
        String product = PersistentData.Companion.getString(context, PURCHASE_LAST_PRODUCT);
        String token_consent = PersistentData.Companion.getString(context, PURCHASE_LAST_TOKEN_CONSENT);
        String product_consent = PersistentData.Companion.getString(context, PURCHASE_LAST_PRODUCT_CONSENT);

        // a new register
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(product)) {
            registerPurchase(context, product, token);
        } else {
            // consent
            if (!TextUtils.isEmpty(token_consent) && !TextUtils.isEmpty(product_consent)) {
                registerPurchase(context, product_consent, token_consent);
            } else {
                // there isnt any new register
                // check if we need to send current purchase token
                if (TextUtils.isEmpty(token) && TextUtils.isEmpty(product) && isSubscribedPremium()) {

                    final String currentToken = PersistentData.Companion.getString(context, CURRENT_TOKEN);
                    if (!TextUtils.isEmpty(currentToken) && !TextUtils.isEmpty(currentPremiumSubscription)) {
                        registerPurchase(context, currentPremiumSubscription, currentToken);
                    }
                } else {
                    // Reached when no pending non-consent pair exists and the user is not premium,
                    // and also when only one of token and product is set.
                    if (TextUtils.isEmpty(token_consent) && TextUtils.isEmpty(product_consent) && consentLess) {
                        final String currentTokenConsent = PersistentData.Companion.getString(context, CURRENT_TOKEN_CONSENT);
                        if (!TextUtils.isEmpty(currentTokenConsent) && !TextUtils.isEmpty(currentConsentSubscription)) {
                            registerPurchase(context, currentConsentSubscription, currentTokenConsent);
                        }
                    }
                }
            }
        }

    }


    /**
     * Clearing the latest poll handler stops the inventory loop, because the pending step is
     * always posted through it.
     */
    private void stopWaitingInventoryLoaded() {
        mInventoryHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Starts the inventory wait with empty lists, so the poll waits for the new query rather than
     * an earlier result.
     */
    private void waitInventoryLoaded(final ProductsCallback listener) {
        timeout = 5 * 1000;

        mSkuItems = new ArrayList<>();
        mSkuItemsConsent = new ArrayList<>();
        mSkuItemsPremium = new ArrayList<>();

        // The first check runs after mDelay, giving the asynchronous product query time to answer.
        checkInventoryLoadedMainThread(mDelay, listener);
    }

    private void waitPurchasesLoaded(final PurchasesResponseListener callback) {
        timeout = 5 * 1000;

        mPurchases = null;
        mBillingResult = null;

        checkPurchasesLoadedMainThread(mDelay, callback);
    }

    /**
     * Checks every aDelay milliseconds on the main thread whether MarcaPro items arrived. Example:
     * the budget goes 5000, 4800 and so on down to 0, each posting another check; the next entry
     * sees -200 and calls onError, about 5.2 seconds after the start.
     */
    private void checkInventoryLoadedMainThread(final long aDelay, final ProductsCallback listener) {
        // onError runs on the main thread, since every check after the first is posted to the main
        // looper.
        if (timeout < 0) {
            listener.onError();
            return;
        }
        timeout -= aDelay;
        // A new handler is created for each step and kept, so stopWaitingInventoryLoaded can
        // remove the pending step.
        mInventoryHandler = new Handler(Looper.getMainLooper());
        mInventoryHandler.postDelayed(() -> {
            if (mSkuItems != null && !mSkuItems.isEmpty()) {
                listener.onInventoryLoaded(mSkuItems);
            } else {
                checkInventoryLoadedMainThread(aDelay, listener);
            }
        }, aDelay);
    }

    /**
     * Same polling as the inventory loop, but the result is complete only when both the result and
     * the list are set.
     */
    private void checkPurchasesLoadedMainThread(final long aDelay, final PurchasesResponseListener callback) {
        // On timeout the loop just stops, and the callback is not called.
        if (timeout < 0) {
            return;
        }
        timeout -= aDelay;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (mPurchases != null && mBillingResult != null) {
                callback.onQueryPurchasesResponse(mBillingResult, mPurchases);
            } else {
                checkPurchasesLoadedMainThread(aDelay, callback);
            }
        }, aDelay);
    }

    /**
     * True only when the configuration enabled at least one MarcaPro subscription.
     */
    public boolean hasActiveSubs() {
        return activeSubsMarcaPro != null && !activeSubsMarcaPro.isEmpty();
    }

    /**
     * Clears the SkuItem lists and starts the poll, then queries Play for product details of all
     * enabled ids; the callback fills the lists, and the poll hands the MarcaPro list to listener
     * on the main thread.
     */
    public void getInventory(
            final BillingClient billingClient,
            final ProductsCallback listener) {
        // if there is something to sell -> activeSubs

        waitInventoryLoaded(listener);
        // The query callback only fills lists; delivery to listener is left to the poll, so a
        // non-OK or empty result surfaces as a timeout.
        getInventory(billingClient, (billingResult, productDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (!productDetailsList.isEmpty()) {

                    List<SkuItem> tempMarcaPro = new ArrayList<>();
                    List<SkuItem> tempPremium = new ArrayList<>();
                    List<SkuItem> tempConsent = new ArrayList<>();

                    //  remove extra sku
                    for (ProductDetails skuDetails : productDetailsList) {
                        // An id found in several lists goes to the first match in MarcaPro,
                        // consent, premium order; ids in none are dropped.
                        if (activeSubsMarcaPro.contains(skuDetails.getProductId())) {
                            tempMarcaPro.add(new SkuItem(skuDetails));
                        } else if (activeSubsConsent.contains(skuDetails.getProductId())) {
                            tempConsent.add(new SkuItem(skuDetails));
                        } else if (activeSubsPremium.contains(skuDetails.getProductId())) {
                            tempPremium.add(new SkuItem(skuDetails));
                        }
                    }
                    // Items are added only after the whole list is sorted, so the poll never sees
                    // a partly filled MarcaPro list.
                    mSkuItems.addAll(tempMarcaPro);
                    mSkuItemsConsent.addAll(tempConsent);
                    mSkuItemsPremium.addAll(tempPremium);
                }
            }
        });
    }

    /** The ids of the edition's active subscriptions: MarcaPro, then Premium, then consent. */
    private List<String> getActiveSubsIds() {
        List<String> skuList = new ArrayList<>();
        if (activeSubsMarcaPro != null) {
            skuList.addAll(activeSubsMarcaPro);
        }
        if (activeSubsPremium != null) {
            skuList.addAll(activeSubsPremium);
        }
        if (activeSubsConsent != null) {
            skuList.addAll(activeSubsConsent);
        }
        return skuList;
    }

    /**
     * Requests product details for every enabled id as a subscription product.
     */
    private void getInventory(
            final BillingClient billingClient,
            final ProductDetailsResponseListener listener) {

        List<String> skuList = getActiveSubsIds();
        // With no enabled ids no query is made and listener is never called.
        if (!skuList.isEmpty()) {
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            for (String sku : skuList) {
                products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(BillingClient.ProductType.SUBS).build());
            }
            billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), listener);
        }
    }

    /**
     * Queries the user's Play subscriptions and delivers them to callback on the main thread
     * through the purchases poll.
     */
    public void getPurchasesAsync(
            final BillingClient billingClient,
            final PurchasesResponseListener callback) {
        // Both lists are null only when initPurchaseManager found no enabled subscriptions; then
        // callback is not called.
        if (activeSubsMarcaPro == null &&
                activeSubsPremium == null) {
            return;
        }
        waitPurchasesLoaded(callback);
        // The listener only stores the result; the poll started above picks it up and calls
        // callback.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), (billingResult, purchases) -> {
            mBillingResult = billingResult;
            mPurchases = purchases;
        });
    }

    /**
     * Records the first PURCHASED or PENDING purchase whose first product is an enabled consent
     * id; otherwise removes the consent keys. consentLess is only ever set to true here, never
     * cleared.
     */
    public void updateConsentLessState(final Context context, final List<Purchase> purchases) {
        if (purchases != null && !purchases.isEmpty()) {
            //active consent
            for (Purchase purchase : purchases) {
                // PENDING counts too, so a consent purchase still awaiting payment grants the
                // consent state.
                if (purchase != null && (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED || purchase.getPurchaseState() == Purchase.PurchaseState.PENDING)) {
                    // verificar si contiene la subscripción en la configuración
                    if (activeSubsConsent != null && !activeSubsConsent.isEmpty()) {
                        for (String filter : activeSubsConsent) {
                            // Only the first product id of a purchase is compared, through getSku.
                            if (TextUtils.equals(filter, getSku(purchase))) {
                                PersistentData.Companion.setString(context, CURRENT_TOKEN_CONSENT, purchase.getPurchaseToken());
                                PersistentData.Companion.setLong(context, CONSENT_LESS_PURCHASE_EXPIRATION, purchase.getPurchaseTime());
                                currentConsentSubscription = filter;
                                consentLess = true;
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached when no purchase matched, including a null or empty list; the consent pending
        // register and current token are dropped.
        PersistentData.Companion.remove(context, PURCHASE_LAST_TOKEN_CONSENT);
        PersistentData.Companion.remove(context, PURCHASE_LAST_PRODUCT_CONSENT);
        PersistentData.Companion.remove(context, CURRENT_TOKEN_CONSENT);
        PersistentData.Companion.remove(context, CONSENT_LESS_PURCHASE_EXPIRATION);
    }

    /**
     * Returns the first product id of the purchase, or null for a null purchase or one with no
     * products.
     */
    private String getSku(@Nullable final Purchase purchase) {

        if (purchase == null || purchase.getProducts().isEmpty()) {
            return null;
        }
        return purchase.getProducts().get(0);
    }

    public SkuItem getSkuItem(final Purchase purchase) {
        return getSkuItem(getSku(purchase));
    }

    /**
     * Looks only in the MarcaPro list; returns null for a null sku, a null list or no match.
     */
    public SkuItem getSkuItem(final String sku) {
        if (mSkuItems != null) {
            for (SkuItem item : mSkuItems) {
                if (item != null && item.getCode() != null) {
                    if (sku != null && TextUtils.equals(item.getCode(), sku)) {
                        return item;
                    }
                }

            }
        }
        return null;
    }


    /**
     * True only while premium, by Play or SwG, is active and productID equals the current premium
     * subscription.
     */
    public boolean isSubscribedPurchased(String productID) {
        if (isSubscribedPremium()) {
            return currentPremiumSubscription != null && currentPremiumSubscription.equals(productID);
        }
        return false;
    }

    public boolean isSubscribedPremium() {
        return isSubscribePremium || isSubscribePremiumSwg;
    }

    public boolean isPremiumSwg() {
        return isSubscribePremiumSwg;
    }

    public boolean isSubscribedMarcaPro() {
        return isSubscribeMarcaPro;
    }

    public boolean isConsentLess() {
        return consentLess;
    }

    /**
     * HMS check of one owned product id against the MarcaPro list. A null or unlisted id clears
     * the MarcaPro state, and the consent state too unless consentLess is set. activeSubsMarcaPro
     * must have been built by initPurchaseManager.
     */
    public boolean isSubscribedMarcaPro(@NonNull final Context context, final String productID) {

        // Reset first so that the check below stores productID whenever a matching MarcaPro item
        // is known.
        currentMarcaProSubscription = "";
        for (String s : activeSubsMarcaPro) {
            if (s.equals(productID)) {
                PersistentData.Companion.setBool(context, MARCA_PRO, true);
                SkuItem item = getSkuItem(productID);
                if (item != null && item.isSubscription()) {
                    // With the field just set to "", this check always passes unless productID is
                    // empty; the current subscription is only set when the item is in the MarcaPro
                    // inventory.
                    if (currentMarcaProSubscription != null &&
                            !currentMarcaProSubscription.equals(productID)) {
                        currentMarcaProSubscription = productID;
                    }
                }
                isSubscribeMarcaPro = true;
                return true;
            }
        }
        // setNoSubscriptions also blanks CURRENT_TOKEN, which the premium path in
        // registerLastPurchase reads.
        setNoSubscriptions(context);
        if (!consentLess) {
            setNoSubscriptionsConsentless(context);
        }
        return false;
    }

    /**
     * Play check over all purchases. The first MarcaPro purchase returns true at once, so later
     * purchases are not examined. Consent-less purchases met earlier set consentLess but the loop
     * goes on.
     */
    public boolean isSubscribedMarcaPro(@NonNull final Context context, final List<Purchase> purchases) {

        currentMarcaProSubscription = "";
        if (purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                if (purchase != null) {
                    // checkSubscriptionsMarcaPRO also updates the stored MarcaPro sku and
                    // pending-renewal time as a side effect.
                    if (checkSubscriptionsMarcaPRO(context, purchase)) {
                        PersistentData.Companion.setBool(context, MARCA_PRO, true);
                        String sku = getSku(purchase);
                        SkuItem item = getSkuItem(sku);
                        if (item != null && item.isSubscription()) {
                            if (currentMarcaProSubscription != null &&
                                    !currentMarcaProSubscription.equals(sku)) {
                                currentMarcaProSubscription = getSku(purchase);
                            }
                        }
                        isSubscribeMarcaPro = true;
                        return true;
                    } else if (checkConsentLess(context, purchase)) {
                        PersistentData.Companion.setLong(context, CONSENT_LESS_PURCHASE_EXPIRATION, purchase.getPurchaseTime());
                        consentLess = true;
                    }
                }
            }
        }
        // No MarcaPro purchase: MarcaPro state is cleared, and consent state too unless
        // consentLess is already true from this or an earlier call.
        setNoSubscriptions(context);
        if (!consentLess) {
            setNoSubscriptionsConsentless(context);
        }
        return false;
    }

    /**
     * SwG premium is not counted here, unlike in isSubscribedPremium().
     */
    public boolean hasAnyPurchase() {
        return isSubscribeMarcaPro || isSubscribePremium || consentLess;
    }

    /**
     * True when the purchase has a MarcaPro product that is PURCHASED, or PENDING within the
     * renewal grace. Products containing the consent or premium tag are skipped.
     */
    private boolean checkSubscriptionsMarcaPRO(@NonNull final Context context, final Purchase purchase) {
        if (purchase != null
                && context != null
                && !purchase.getProducts().isEmpty()) {
            for (String productId : purchase.getProducts()) {
                // Any product whose id contains either tag is left to the premium and consent
                // checks.
                if (productId.contains(CONSENT_) || productId.contains((PREMIUM_TAG))) {
                    continue;
                }
                // A completed purchase ends any grace period and becomes the reference sku for
                // later PENDING checks.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    PersistentData.Companion.remove(context, MARCA_PRO_PEND_TIME);
                    PersistentData.Companion.setString(context, MARCA_PRO_SKU, productId);
                    return true;
                }
                // A PENDING purchase counts only if the stored flag is set (true when never
                // stored) and it is the same sku last seen PURCHASED.
                if (PersistentData.Companion.getBool(context, MARCA_PRO, true) &&
                        TextUtils.equals(productId, PersistentData.Companion.getString(context, MARCA_PRO_SKU, "")) &&
                        purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    // Example: first seen PENDING at 09:00 on day one stores now and returns true;
                    // at 08:00 on day three toDays gives 1, still true; from 09:00 it gives 2 and
                    // the product is skipped.
                    final long now = Calendar.getInstance().getTimeInMillis();
                    final long pendingRenewTime = PersistentData.Companion.getLong(context, MARCA_PRO_PEND_TIME);
                    if (pendingRenewTime > 0) {
                        // pending renewal margin expired
                        if (TimeUnit.MILLISECONDS.toDays(now - pendingRenewTime) >= MARGIN_DAYS_PENDING_RENEW) {
                            continue;
                        }
                        return true;
                    }
                    // The first PENDING sighting starts the grace clock; PURCHASE clears it again.
                    PersistentData.Companion.setLong(context, MARCA_PRO_PEND_TIME, now);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Play check for premium, the same way as the MarcaPro check: the first premium purchase wins
     * and stores its token as CURRENT_TOKEN. Otherwise premium state is cleared, and consent state
     * unless consentLess is set.
     */
    public boolean isSubscribedPremium(@NonNull final Context context, final List<Purchase> purchases) {
        currentPremiumSubscription = "";
        if (purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                if (purchase != null) {
                    if (checkSubscriptionPremium(context, purchase)) {
                        PersistentData.Companion.setBool(context, IS_PREMIUM, true);
                        String sku = getSku(purchase);
                        SkuItem item = getSkuItem(sku);
                        if (item != null && item.isSubscription()) {
                            if (currentPremiumSubscription != null &&
                                    !currentPremiumSubscription.equals(sku)) {
                                currentPremiumSubscription = getSku(purchase);
                            }
                        }
                        isSubscribePremium = true;
                        // The token goes to CURRENT_TOKEN, the key registerLastPurchase and
                        // startPurchaseFlowReplacingOld read for non-consent subscriptions.
                        PersistentData.Companion.setString(context, CURRENT_TOKEN, purchase.getPurchaseToken());
                        // A Play premium subscription replaces any SwG premium flag and its
                        // entitlements.
                        removePremiumSwg(context);
                        return true;
                    } else if (checkConsentLess(context, purchase)) {
                        PersistentData.Companion.setLong(context, CONSENT_LESS_PURCHASE_EXPIRATION, purchase.getPurchaseTime());
                        consentLess = true;
                    }
                }
            }
        }
        // setNoSubscriptionsPremium blanks CURRENT_TOKEN_PREMIUM and the premium last-purchase
        // keys, not CURRENT_TOKEN.
        setNoSubscriptionsPremium(context);
        if (!consentLess) {
            setNoSubscriptionsConsentless(context);
        }
        return false;
    }

    /**
     * Same grace rules as checkSubscriptionsMarcaPRO, but only products whose id contains the
     * lowercase premium tag are taken, and the premium keys are used.
     */
    private boolean checkSubscriptionPremium(@NonNull final Context context, final Purchase purchase) {
        if (purchase != null
                && context != null
                && !purchase.getProducts().isEmpty()) {
            for (String productId : purchase.getProducts()) {
                // The match is case-sensitive; ids that contain only a capitalised form are
                // skipped.
                if (!productId.contains((PREMIUM_TAG))) {
                    continue;
                }
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    PersistentData.Companion.remove(context, PREMIUM_PEND_TIME);
                    PersistentData.Companion.setString(context, PREMIUM_SKU, productId);
                    return true;
                }
                // IS_PREMIUM defaults to true when absent, so a first PENDING sighting of the
                // stored premium sku still counts.
                if (PersistentData.Companion.getBool(context, IS_PREMIUM, true) &&
                        TextUtils.equals(productId, PersistentData.Companion.getString(context, PREMIUM_SKU, "")) &&
                        purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    final long now = Calendar.getInstance().getTimeInMillis();
                    final long pendingRenewTime = PersistentData.Companion.getLong(context, PREMIUM_PEND_TIME);
                    if (pendingRenewTime > 0) {
                        // pending renewal margin expired
                        if (TimeUnit.MILLISECONDS.toDays(now - pendingRenewTime) >= MARGIN_DAYS_PENDING_RENEW) {
                            continue;
                        }
                        return true;
                    }
                    PersistentData.Companion.setLong(context, PREMIUM_PEND_TIME, now);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drops SwG premium in the preference, the in-memory flag and the social manager's stored
     * entitlements.
     */
    public void removePremiumSwg(@NonNull final Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(IS_PREMIUM_SWG, false).apply();
        isSubscribePremiumSwg = false;
        UERegistroSocialManager.Companion.getInstance().clearSwGEntitlements(context);
    }

    /**
     * When the app disables SwG checks, any SwG premium state is dropped and false is returned.
     */
    public boolean hasToCheckSwgEntitlements(@NonNull final Context context) {
        if (!UEApplication.isEnableSubscriptionSwgCheck(context)) {
            removePremiumSwg(context);
            return false;
        }
        // SwG entitlements are worth checking only with Play services, without Play premium, with
        // a Google login, and when the user is not premium on the web.
        return Utils.isGmsAvailable(context) &&
                !isSubscribePremium &&
                UERegistroSocialManager.Companion.getInstance().isGoogleLogged(context) &&
                !UERegistroManager.getInstance().isPremiumWeb(context);
    }

    /**
     * Marks the user as SwG premium for a non-empty id; an empty or null id changes nothing, so it
     * never clears the state.
     */
    public void setSwgSubscribed(@NonNull final Context context, @Nullable final String aSwgId) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!TextUtils.isEmpty(aSwgId)) {
            if (UEMaster.isInitialized()) {
                final UEConfig appConfig = UEMaster.getMaster(context).getmConfig();
                if (appConfig != null) {
                    final UEPremiumConfig config = appConfig.getPremiumConfig();
                    if (config != null && config.getSubscriptionWeb() != null) {
                        for (SubscriptionWeb item : config.getSubscriptionWeb()) {
                            // A configured subscription with this SwG id maps to its app id and
                            // stores its title for the social manager.
                            if (TextUtils.equals(item.getIdSwg(), aSwgId)) {
                                currentPremiumSubscription = item.getIdApp();
                                prefs.edit().putBoolean(IS_PREMIUM_SWG, true).apply();
                                UERegistroSocialManager.Companion.getInstance().setSwGProductTitle(context, item.getTitle());
                                isSubscribePremiumSwg = true;
                                return;
                            }
                        }
                    }
                }
            }
            // With no master, no config or no matching entry, the raw SwG id becomes the current
            // premium subscription.
            currentPremiumSubscription = aSwgId;
            prefs.edit().putBoolean(IS_PREMIUM_SWG, true).apply();
            isSubscribePremiumSwg = true;
        }

    }

    /**
     * True when a product of the purchase is PURCHASED and in the consent list. Products whose id
     * contains the consent tag are skipped. activeSubsConsent must be non-null when a product
     * passes that skip.
     */
    private boolean checkConsentLess(@NonNull final Context context, final Purchase purchase) {

        if (purchase != null
                && context != null
                && !purchase.getProducts().isEmpty()) {
            for (String productId : purchase.getProducts()) {
                if (productId.contains(CONSENT_)) {
                    continue;
                }

                // Only PURCHASED counts here; a PENDING product never grants consent-less access
                // through this check.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                        activeSubsConsent.contains(productId)) {
                    return true;
                } else if (PersistentData.Companion.containsKey(context, CONSENT_LESS_PURCHASE_EXPIRATION)) {
                    PersistentData.Companion.remove(context, CONSENT_LESS_PURCHASE_EXPIRATION);
                }
            }
        }
        return false;
    }

    /**
     * Depends on the consent inventory: before it is loaded every sku reads as non-consent.
     */
    public boolean isItemConsent(final String sku) {
        return getSkuItemConsent(sku) != null;
    }

    /**
     * Blanks the non-consent pending register and CURRENT_TOKEN with empty strings rather than
     * removing them; the isEmpty checks elsewhere treat both alike.
     */
    private void setNoSubscriptions(@NonNull final Context context) {
        PersistentData.Companion.setString(context, PURCHASE_LAST_TOKEN, "");
        PersistentData.Companion.setString(context, PURCHASE_LAST_PRODUCT, "");
        PersistentData.Companion.setString(context, CURRENT_TOKEN, "");
        PersistentData.Companion.setBool(context, MARCA_PRO, false);
        isSubscribeMarcaPro = false;
    }

    private void setNoSubscriptionsPremium(@NonNull final Context context) {
        PersistentData.Companion.setString(context, PURCHASE_LAST_TOKEN_PREMIUM, "");
        PersistentData.Companion.setString(context, PURCHASE_LAST_PRODUCT_PREMIUM, "");
        PersistentData.Companion.setString(context, CURRENT_TOKEN_PREMIUM, "");
        PersistentData.Companion.setBool(context, IS_PREMIUM, false);
        isSubscribePremium = false;
    }

    /**
     * Also clears consentLess, the only place in the class that sets it to false.
     */
    private void setNoSubscriptionsConsentless(@NonNull final Context context) {
        PersistentData.Companion.setString(context, PURCHASE_LAST_TOKEN_CONSENT, "");
        PersistentData.Companion.setString(context, PURCHASE_LAST_PRODUCT_CONSENT, "");
        PersistentData.Companion.setString(context, CURRENT_TOKEN_CONSENT, "");
        PersistentData.Companion.remove(context, CONSENT_LESS_PURCHASE_EXPIRATION);
        consentLess = false;
    }

    /**
     * HMS counterpart of getInventory: the same ids, sorted into the same three lists. Like the
     * Play poll, only a non-empty MarcaPro list counts as loaded.
     */
    public void getHmsInventory(final Activity context, final ProductsCallback listener) {
        List<String> skuList = getActiveSubsIds();
        if (skuList.isEmpty()) {
            listener.onError();
            return;
        }
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(IapClient.PriceType.IN_APP_SUBSCRIPTION);
        req.setProductIds(skuList);
        // On success the three lists are rebuilt from scratch, in the same MarcaPro, consent,
        // premium priority order as the Play inventory.
        Iap.getIapClient(context).obtainProductInfo(req).addOnSuccessListener(result -> {
            mSkuItems = new ArrayList<>();
            mSkuItemsConsent = new ArrayList<>();
            mSkuItemsPremium = new ArrayList<>();
            for (ProductInfo productInfo : result.getProductInfoList()) {
                if (activeSubsMarcaPro.contains(productInfo.getProductId())) {
                    mSkuItems.add(new SkuItem(null, productInfo));
                } else if (activeSubsConsent.contains(productInfo.getProductId())) {
                    mSkuItemsConsent.add(new SkuItem(null, productInfo));
                } else if (activeSubsPremium.contains(productInfo.getProductId())) {
                    mSkuItemsPremium.add(new SkuItem(null, productInfo));
                }
            }
            // Consent or premium products alone still end in onError, since only the MarcaPro list
            // is handed to listener.
            if (mSkuItems.isEmpty()) {
                listener.onError();
            } else {
                listener.onInventoryLoaded(mSkuItems);
            }
        }).addOnFailureListener(e -> {
            Log.d(TAG, "getHmsInventory: " + e.getMessage());
            listener.onError();
        });
    }

    /**
     * Reports whether the user owns an unexpired HMS subscription of the MarcaPro list, through
     * isSubscribedMarcaPro, which also clears the stored state when none is owned.
     */
    public void getPurchased(final Activity context, final PurchasesResult purchases) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(IapClient.PriceType.IN_APP_SUBSCRIPTION);
        // Purchase data entries are JSON strings; ones that fail to parse are logged and skipped.
        Iap.getIapClient(context).obtainOwnedPurchases(req).addOnSuccessListener(result -> {
            String productId = null;
            if (result.getInAppPurchaseDataList() != null) {
                for (String data : result.getInAppPurchaseDataList()) {
                    try {
                        InAppPurchaseData purchase = new InAppPurchaseData(data);
                        // Only the first unexpired entry is kept, so its id alone decides the
                        // result even if later entries hold a MarcaPro subscription.
                        if (purchase.getExpirationDate() > Calendar.getInstance().getTimeInMillis()) {
                            productId = purchase.getProductId();
                            break;
                        }
                    } catch (JSONException e) {
                        Log.d(TAG, "getPurchased: " + e.getMessage());
                    }
                }
            }
            // With no unexpired entry productId stays null, which isSubscribedMarcaPro reports as
            // not subscribed after clearing the state.
            purchases.purchaseResult(isSubscribedMarcaPro(context, productId));
        }).addOnFailureListener(e -> {
            Log.d(TAG, "getPurchased: " + e.getMessage());
            purchases.onFailure();
        });
    }

    /**
     * Opens the HMS payment screen, whose result comes back to the activity under REQ_CODE_BUY.
     * When the store can't start the payment, nothing is bought.
     */
    public void gotoPaySubs(final Activity context, final SkuItem item) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(item.getCode());
        req.setPriceType(IapClient.PriceType.IN_APP_SUBSCRIPTION);
        // The store answers with a status to resolve; starting it opens the payment screen for the
        // chosen product.
        Iap.getIapClient(context).createPurchaseIntent(req).addOnSuccessListener(result -> {
            try {
                result.getStatus().startResolutionForResult(context, BaseActivity.REQ_CODE_BUY);
            } catch (IntentSender.SendIntentException e) {
                Log.d(TAG, "gotoPaySubs: " + e.getMessage());
            }
        }).addOnFailureListener(e -> Log.d(TAG, "gotoPaySubs: " + e.getMessage()));
    }

    public void verifyPurchaseResult(final Activity context, final Intent data) {
    }

    public List<SkuItem> getItems() {
        return mSkuItems;
    }

    /**
     * Returns the first MarcaPro item, or null when nothing is loaded.
     */
    public SkuItem getItem() {
        return mSkuItems != null && !getItems().isEmpty() ? mSkuItems.get(0) : null;
    }

    public List<SkuItem> getItemsPremium() {
        return mSkuItemsPremium;
    }

    public SkuItem getFirstItemPremium() {
        return mSkuItemsPremium != null && !getItemsPremium().isEmpty() ? mSkuItemsPremium.get(0) : null;
    }

    /**
     * Compares with equals on the item code, so every loaded MarcaPro item must have a non-null
     * code.
     */
    public SkuItem getItem(final String code) {
        if (mSkuItems != null && !getItems().isEmpty()) {
            for (SkuItem item :
                    mSkuItems) {
                if (item.getCode().equals(code)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Builds the three active id lists from the edition's enabled subscriptions. Without a master,
     * context, edition, configuration key or a non-empty value, the lists stay null.
     */
    private void initPurchaseManager(@Nullable final Context context) {
        if (UEMaster.isInitialized() && context != null) {
            Edition edition = UEMaster.getMaster(context).getEdition();
            if (edition != null && edition.getConfiguration() != null
                    && edition.getConfiguration().containsKey(ENABLED_SUBSCRIPTIONS)) {

                // The configuration value must be a String; a value of another type fails the
                // cast.
                String allEnabledSubs = (String) edition.getConfiguration().get(ENABLED_SUBSCRIPTIONS);
                if (allEnabledSubs == null || TextUtils.isEmpty(allEnabledSubs)) {
                    return;
                }
                // get all active subs
                List<String> allFilteredEnabledSubs = new ArrayList<>(Arrays.asList(allEnabledSubs.split("\\s*,\\s*")));
                // Example: "a , b,c" splits into a, b and c, since the regex also consumes spaces
                // around each comma.
                activeSubsMarcaPro = new ArrayList<>();
                activeSubsPremium = new ArrayList<>();
                activeSubsConsent = new ArrayList<>();

                // Without a UEConfig the lists stay empty but non-null, so nothing is sold yet
                // null checks pass.
                UEConfig config = UEMaster.getMaster(context).getmConfig();
                if (config != null) {
                    final UEPremiumConfig premiumConfig =
                            config.getPremiumConfig();
                    if (premiumConfig != null && premiumConfig.getSubscriptionWeb() != null) {
                        for (String allFilteredEnabledSub : allFilteredEnabledSubs) {
                            for (SubscriptionWeb sub : premiumConfig.getSubscriptionWeb()) {
                                // Ids absent from the web subscription config are dropped; an id
                                // matching several entries is added once per match.
                                if (allFilteredEnabledSub.equals(sub.getIdApp())) {
                                    // consentAccess wins over paywall, and a subscription with
                                    // neither flag is MarcaPro.
                                    if (sub.getConsentAccess()) {
                                        activeSubsConsent.add(allFilteredEnabledSub);
                                    } else if (sub.getPaywall()) {
                                        activeSubsPremium.add(allFilteredEnabledSub);
                                    } else {
                                        activeSubsMarcaPro.add(allFilteredEnabledSub);
                                    }
                                }
                            }
                        }
                    } else {
                        // classify subs by their names only
                        for (String allFilteredEnabledSub : allFilteredEnabledSubs) {
                            // Without premium config the names decide: an id containing the
                            // consent tag is consent, one containing "Premium" is premium, any
                            // other is MarcaPro.
                            if (allFilteredEnabledSub.contains(CONSENT_)) {
                                activeSubsConsent.add(allFilteredEnabledSub);
                            } else if (allFilteredEnabledSub.contains(IS_PREMIUM)) {
                                activeSubsPremium.add(allFilteredEnabledSub);
                            } else {
                                activeSubsMarcaPro.add(allFilteredEnabledSub);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * True when the stored MarcaPro flag and the in-memory one disagree, for example after a
     * restart before purchases were checked.
     */
    public boolean isPendingToCheck(final Context context) {
        return checkSubscriptionLocally(context) != isSubscribedMarcaPro();
    }

    /**
     * Reads the MarcaPro flag saved by the last check, false when never stored or without a
     * context.
     */
    public boolean checkSubscriptionLocally(final Context context) {
        return context != null ?
                PersistentData.Companion.getBool(context, MARCA_PRO, false) : false;
    }

    /**
     * Acknowledges a purchase not yet acknowledged; an acknowledged one is left alone.
     */
    public void confirmPurchase(final BillingClient billingClient, final Purchase purchase) {

        if (!purchase.isAcknowledged()) {
            billingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build(),
                    new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(final BillingResult billingResult) {
                            // Only success is logged; a failed acknowledgement is not retried
                            // here.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Log.d(getClass().getSimpleName(), "onAcknowledgePurchaseResponse: " + "Confirmed");
                            }
                        }
                    });
        }
    }

    /**
     * Starts the Play flow for item with its first offer, replacing the user's current
     * subscription of the same kind when there is one.
     */
    public void startPurchaseFlowReplacingOld(
            final Activity activity,
            final BillingClient sbc,
            final SkuItem item) {
        // Consent items use the consent token and consent subscription; all others use
        // CURRENT_TOKEN and the premium subscription.
        final boolean isWeb = isItemConsent(item.getCode());
        String token = PersistentData.Companion.getString(activity, isWeb ? CURRENT_TOKEN_CONSENT : CURRENT_TOKEN);
        final ProductDetails sku = item.getSku();
        String oldSubscription = null;
        if (sku != null && sku.getSubscriptionOfferDetails() != null && !sku.getSubscriptionOfferDetails().isEmpty()) {
            // Only the first offer's token is used, and a product without offers starts no flow.
            String planId = sku.getSubscriptionOfferDetails().get(0).getOfferToken();
            List<BillingFlowParams.ProductDetailsParams> productDetailsParams = new ArrayList<>();
            productDetailsParams.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(sku)
                            .setOfferToken(planId)
                            .build()
            );
            BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParams);
            oldSubscription = isWeb ? currentConsentSubscription : currentPremiumSubscription;
            // Replacement is requested only with a stored token and a different current product;
            // buying the product already held starts a plain flow.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(oldSubscription) && !oldSubscription.equals(item.getCode())) {
                flowParams.setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setOldPurchaseToken(token)
                                .build()
                );
            }
            BillingFlowParams flow = flowParams.build();
            // A null client means no flow is launched.
            if (sbc != null) {
                sbc.launchBillingFlow(activity, flow);
            }
        }
    }

    public SkuItem getSkuItemConsent(final Purchase purchase) {
        return getSkuItemConsent(getSku(purchase));
    }


    /**
     * Looks only in the consent list; returns null for a null sku, a null list or no match.
     */
    public SkuItem getSkuItemConsent(final String sku) {
        if (mSkuItemsConsent != null) {
            for (SkuItem item : mSkuItemsConsent) {
                if (item != null && sku != null && TextUtils.equals(item.getCode(), sku)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the active premium subscriptions, falling back to the ones stored in preferences
     * when none are loaded.
     */
    public List<String> getActiveSubsPremium(@NonNull Context context) {
        // The preference set is copied into a new list; when both sources are empty the field
        // itself, possibly null, is returned.
        if (activeSubsPremium == null || activeSubsPremium.isEmpty()) {
            Set<String> activeSubsFromPrefs = PreferenceManager.getDefaultSharedPreferences(context).
                    getStringSet(PREF_SUBS, null);
            if (activeSubsFromPrefs != null && !activeSubsFromPrefs.isEmpty()) {
                return new ArrayList<>(activeSubsFromPrefs);
            }

        }
        return activeSubsPremium;
    }

    /**
     * Drops the stored draws and segment id, then reassigns the user even if subscribed.
     */
    public void restartMarcaProTestAB(@NonNull final Context context) {
        PersistentData.Companion.remove(context, KEY_NO_ADS_TEST_AB_PERCENTAGE);
        PersistentData.Companion.remove(context, KEY_NO_ADS_TEST_AB_PERCENTAGE_SEGMENT);
        PersistentData.Companion.remove(context, TAKE_PART_TEST_AB_SEGMENT_ID);
        initMarcaProTestAB(context, true);
    }

    public void initMarcaProTestAB(@NonNull final Context context) {
        initMarcaProTestAB(context, false);
    }

    /**
     * Assigns the no-ads A/B test segment and stores the page views before the offer. Draws are
     * saved once and reused, so the user keeps the same group across runs while the percentages
     * stay unchanged.
     */
    public void initMarcaProTestAB(@NonNull final Context context, boolean force) {
        UEConfig config = UEMaster.getMaster(context).getmConfig();
        if (config == null) {
            return;
        }
        // Unless forced, MarcaPro subscribers and web premium users keep their stored test state
        // untouched.
        if (!force && (PurchaseManager.get(context).isSubscribedMarcaPro() ||
                UERegistroManager.getInstance().isPremiumWeb(context))) {
            return;
        }

        NoAdsTestAB testAB = config.getNoAdsTestAB();
        String getKeyForIdGen = null;
        if (testAB != null && testAB.getActivate()) {
            int percentageValue = 0,
                    percentageValueSegment = 0;
            boolean isInUniverse = false,
                    isInSegment = false;
            // With no stored draw yet, new draws are made; later runs reuse the stored values.
            if (!PersistentData.Companion.containsKey(context, KEY_NO_ADS_TEST_AB_PERCENTAGE)) {
                // store universe and segment variables
                if (testAB.getLoggedUsers() && !UERegistroManager.getInstance().isUsuarioLogado(context)) {
                    // A test limited to logged users leaves anonymous users out: both flags stay
                    // false and no draw is stored, so the next run tries again.
                    PersistentData.Companion.remove(context, KEY_NO_ADS_TEST_AB_PERCENTAGE);
                    PersistentData.Companion.remove(context, KEY_NO_ADS_TEST_AB_PERCENTAGE_SEGMENT);
                } else {

                    // Draws against the universe and segment A percentages over a 0 to 100 range,
                    // saving each drawn value under its key for later runs.
                    isInUniverse = UEPercentageManager.Companion.getInstance().
                            haveToDoSomethingAndSaveValue(context, KEY_NO_ADS_TEST_AB_PERCENTAGE,
                                    testAB.getUniverse(), 0, 100);
                    isInSegment = UEPercentageManager.Companion.getInstance().
                            haveToDoSomethingAndSaveValue(context, KEY_NO_ADS_TEST_AB_PERCENTAGE_SEGMENT,
                                    testAB.getSegmentA(), 0, 100);
                }

            } else {
                // Stored draws are checked against the current percentages, so a config change can
                // move the user in or out without a new draw.
                percentageValue = PersistentData.Companion.getInt(context, KEY_NO_ADS_TEST_AB_PERCENTAGE);
                percentageValueSegment = PersistentData.Companion.getInt(context, KEY_NO_ADS_TEST_AB_PERCENTAGE_SEGMENT);
                isInUniverse = UEPercentageManager.Companion.getInstance().isIn(percentageValue, testAB.getUniverse());
                isInSegment = UEPercentageManager.Companion.getInstance().isIn(percentageValueSegment, testAB.getSegmentA());
            }

            // Inside the universe the segment flag picks the A or B segment id; outside it no id
            // is chosen.
            if (isInUniverse) {
                getKeyForIdGen = isInSegment ? testAB.getIdSegmentA() : testAB.getIdSegmentB();
            }

            if (!TextUtils.isEmpty(getKeyForIdGen)) {
                // store in segment id
                PersistentData.Companion.setString(context, TAKE_PART_TEST_AB_SEGMENT_ID, getKeyForIdGen);
            } else {
                // Users outside the test lose their segment id and their stored page-view count.
                PersistentData.Companion.remove(context, TAKE_PART_TEST_AB_SEGMENT_ID);
                PersistentData.Companion.remove(context, KEY_PV_TP_SHOW_OFFER);
            }

        } else {
            // An inactive or missing test clears the draws and segment id, but not the stored
            // page-view count.
            PersistentData.Companion.remove(context, KEY_NO_ADS_TEST_AB_PERCENTAGE);
            PersistentData.Companion.remove(context, KEY_NO_ADS_TEST_AB_PERCENTAGE_SEGMENT);
            PersistentData.Companion.remove(context, TAKE_PART_TEST_AB_SEGMENT_ID);
        }

        UEPremiumConfig premiumConfig = config.getPremiumConfig();
        if (premiumConfig != null && premiumConfig.getSubscriptionWeb() != null) {
            // With no segment id the default monthly ad-free product supplies the page-view count.
            if (TextUtils.isEmpty(getKeyForIdGen)) {
                getKeyForIdGen = MARCA_AD_FREE_MONTHLY_199;
            }
            // get offer view time
            for (SubscriptionWeb sub : premiumConfig.getSubscriptionWeb()) {
                // Each matching entry overwrites the count, so with duplicate ids the last one
                // wins.
                if (TextUtils.equals(sub.getIdApp(), getKeyForIdGen)) {
                    PersistentData.Companion.setInt(context, KEY_PV_TP_SHOW_OFFER, sub.getPvToShowOffer());
                }
            }
        }

    }

    public String getCurrentMarcaProSubscription() {
        return currentMarcaProSubscription;
    }

    public String getCurrentPremiumSubscription() {
        return currentPremiumSubscription;
    }

    public String getCurrentConsentSubscription() {
        return currentConsentSubscription;
    }

}
