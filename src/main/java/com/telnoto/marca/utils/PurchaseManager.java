/*
 * Subscription state manager for the app's premium tier, working with two back ends: a
 * BillingClient from the Play Billing library and the HMS IAP client. A single shared instance
 * reads the allowed subscription ids from the edition configuration. It uses them to filter the
 * product inventory, into mSkuItems, and to judge ownership. Ownership checks store the result
 * both in the field subscribe and in the default SharedPreferences key MARCA_PRO, and get()
 * reloads the field from that key on each call. Static helpers cover HMS signature checking,
 * consumption and price-string parsing.
 */
package com.telnoto.marca.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.support.log.common.Base64;
import com.telnoto.marca.datatypes.inAppPurchases.SkuItem;
import com.ue.projects.framework.uecoreeditorial.datatype.master.Edition;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class PurchaseManager  {

    /**
     * Shared instance; get() rebuilds it whenever the id list could not be loaded.
     */
    private static PurchaseManager INSTANCE = null;

    public static final String TAG = "PurchaseManager";

    public static final String MARCA_PRO = "MARCAPro";
    public static final String MARCA_PRO_PEND_TIME = "MARCAProPendingTime";
    public static final String MARCA_PRO_SKU = "MARCAProSku";

    private static final String ACTIVE_SUBSCRIPTIONS = "active_subs";

    /**
     * Whole days a pending renewal of the stored sku still counts as subscribed.
     */
    public static final int MARGIN_DAYS_PENDING_RENEW = 1;

    /**
     * In-memory copy of the MARCA_PRO preference, refreshed by get() and by every isSubscribed
     * overload that takes a context or activity.
     */
    private boolean subscribe;

    private ArrayList<SkuItem> mSkuItems;

    /**
     * Subscription ids from the edition's "active_subs" entry; null until the master and edition
     * configuration are available.
     */
    private List<String> activeSubs;
    /**
     * First entry of activeSubs; the only product the HMS ownership check accepts.
     */
    private String productId;

    private PurchaseManager(Context context) {
        initPurchaseManager(context);
    }

    /**
     * Retrying construction while activeSubs is null lets a later call pick up the configuration
     * once the master is initialized.
     */
    public static PurchaseManager get(Context context) {
        if (INSTANCE == null || INSTANCE.activeSubs == null)
            INSTANCE = new PurchaseManager(context);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        INSTANCE.subscribe = preferences.getBoolean(MARCA_PRO, false);
        return INSTANCE;
    }

    public void getInventory(BillingClient billingClient, Callback listener) {
        // Only sku details whose id appears in activeSubs become SkuItems, and the filtered list
        // is kept for getItems and getItem.
        getInventory(billingClient, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                    skuDetailsList != null && !skuDetailsList.isEmpty()) {
                mSkuItems = new ArrayList<>();
                for (SkuDetails skuDetails : skuDetailsList) {
                    if (activeSubs.contains(skuDetails.getSku())) {
                        mSkuItems.add(new SkuItem(skuDetails));
                    }
                }
                listener.onInventoryLoaded(mSkuItems);
            } else {
                listener.onError();
            }
        });
    }

    /**
     * When activeSubs is null no query is sent, so the listener is never called.
     */
    public void getInventory(BillingClient billingClient, SkuDetailsResponseListener listener) {
        if (activeSubs != null) {
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(activeSubs).setType(BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(params.build(), listener);
        }
    }

    public void getPurchasesHistory(BillingClient billingClient,
                                    PurchaseHistoryResponseListener listener) {
        if (activeSubs != null) {
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(activeSubs).setType(BillingClient.SkuType.SUBS);
            // Asks for the subscription purchase history; the listener receives the result
            // directly.
            billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, listener);
        }
    }

    public void getPurchases(BillingClient billingClient, PurchasesResponseListener listener) {
        if (activeSubs != null) {
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(activeSubs).setType(BillingClient.SkuType.SUBS);
            // Queries the current subscription purchases; like the other queries it does nothing
            // while activeSubs is null.
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), listener);
        }
    }

    public void getHmsInventory(Activity activity, final HuaweiCallback callback) {
        Task<ProductInfoResult> task = Iap.getIapClient(activity).obtainProductInfo(createProductInfoReq());
        // An empty product list, or one with no id from activeSubs, is reported as an internet
        // error. A null result or list triggers no callback at all.
        task.addOnSuccessListener(result -> {
            if (result != null && result.getProductInfoList() != null) {
                if (result.getProductInfoList().isEmpty()) {
                    callback.onInternetError();
                } else {
                    mSkuItems = new ArrayList<>();
                    for (ProductInfo productInfo : result.getProductInfoList()) {
                        if (activeSubs.contains(productInfo.getProductId())) {
                            mSkuItems.add(new SkuItem(productInfo));
                        }
                    }
                    if (mSkuItems.isEmpty()) {
                        callback.onInternetError();
                    } else
                        callback.onHmsLoaded(result.getProductInfoList());
                }
            }
        }).addOnFailureListener(e -> {
            Log.e(TAG, e.toString());
            callback.onInternetError();
        });
    }

    public void getHmsPurchased(Activity activity, final OnSuccessListener<OwnedPurchasesResult> listener, OnFailureListener failureListener) {
        IapClient mClient = Iap.getIapClient(activity);
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(IapClient.PriceType.IN_APP_SUBSCRIPTION);
        // A null result is dropped silently; failures are logged and passed on when a failure
        // listener is given.
        mClient.obtainOwnedPurchases(ownedPurchasesReq).addOnSuccessListener(result -> {
            if (result != null && listener != null) {
                listener.onSuccess(result);
            }
        })
                .addOnFailureListener(e -> {
                    Log.e(TAG, e.toString());
                    if (failureListener != null)
                        failureListener.onFailure(e);
                });
    }

    private ProductInfoReq createProductInfoReq() {
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(IapClient.PriceType.IN_APP_SUBSCRIPTION);
        // Asks the store for exactly the configured subscription ids.
        req.setProductIds(new ArrayList<>(activeSubs));
        return req;
    }

    public boolean isSubscribed() {
        return subscribe;
    }

    /**
     * The first purchase that isSuscribed accepts marks the user as subscribed; otherwise,
     * including a null or empty list, both the preference and the field are set to false.
     */
    public boolean isSubscribed(Context context, List<Purchase> suscriptions) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (suscriptions != null && !suscriptions.isEmpty())
            for (Purchase purchase : suscriptions)
                if (isSuscribed(preferences, purchase)) {
                    preferences.edit().putBoolean(MARCA_PRO, true).apply();
                    subscribe = true;
                    return true;
                }
        preferences.edit().putBoolean(MARCA_PRO, false).apply();
        subscribe = false;
        return false;
    }

    private boolean isSuscribed(SharedPreferences preferences, Purchase purchase) {
        if (purchase == null || preferences == null)
            return false;

        // A completed purchase clears any pending timer and stores its first product as the sku to
        // compare later pending renewals against.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            preferences.edit().remove(MARCA_PRO_PEND_TIME).apply();
            preferences.edit().putString(MARCA_PRO_SKU, purchase.getProducts().get(0)).apply();
            return true;
        }

        // The MARCA_PRO default here is true, so a missing key still allows the pending grace. A
        // pending purchase only counts when its first product matches the stored sku.
        if (!preferences.getBoolean(MARCA_PRO, true) ||
                !TextUtils.equals(purchase.getProducts().get(0), preferences.getString(MARCA_PRO_SKU, "")) ||
                purchase.getPurchaseState() != Purchase.PurchaseState.PENDING)
            return false;

        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        long pendingTimeMillis = preferences.getLong(MARCA_PRO_PEND_TIME, 0);

        // A pending renewal of the stored sku keeps the subscription for a margin of days
        if (pendingTimeMillis > 0) {
            // toDays truncates: 23 hours after the first pending check gives 0 days and stays
            // subscribed, while 25 hours gives 1 day and is no longer subscribed.
            return TimeUnit.MILLISECONDS.toDays(currentTimeMillis - pendingTimeMillis) < MARGIN_DAYS_PENDING_RENEW;
        }

        // The first pending check records the current time and counts as subscribed.
        preferences.edit().putLong(MARCA_PRO_PEND_TIME, currentTimeMillis).apply();
        return true;
    }

    /**
     * HMS check: subscribed when any purchase entry is for productId and expires after now. A JSON
     * parse error ends the scan, so entries after it are not examined.
     */
    public boolean isSubscribed(Activity activity, OwnedPurchasesResult result) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (result != null && result.getInAppPurchaseDataList() != null &&
                !result.getInAppPurchaseDataList().isEmpty()) {
            List<String> listInAppData = result.getInAppPurchaseDataList();
            for (String inAppStr : listInAppData) {
                try {
                    InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(inAppStr);
                    if (inAppPurchaseData.getProductId().equals(productId)
                            && inAppPurchaseData.getExpirationDate() > Calendar.getInstance().getTimeInMillis()) {
                        subscribe = true;
                        preferences.edit().putBoolean(MARCA_PRO, true).apply();
                        return true;
                    }
                } catch (JSONException e) {
                    break;
                }
            }
        }
        // Removes the key rather than writing false; checkSubscriptionLocally then reads false,
        // while isSuscribed falls back to its default of true.
        preferences.edit().remove(MARCA_PRO).apply();
        subscribe = false;
        return false;
    }

    /**
     * Splits a price string on whitespace. Tokens that Utils.isNum accepts, as written or with
     * commas turned into dots, become the quantity, in dotted form. Any other token is tried as an
     * ISO 4217 code and replaced by its symbol, and the last such token is kept. For "4,99 EUR",
     * "4,99" yields "4.99" when accepted and "EUR" becomes the euro symbol for the default locale.
     */
    public static Pair<String, String> getPriceAndCurrency(String price) {
        String[] split = price.split("\\s+");
        String quantity = "";
        String currencyCode = "€";
        try {
            // The default is the symbol of the default locale's currency. Currency.getInstance
            // throws for locales without a supported country, which leaves "€".
            Currency currency = Currency.getInstance(Locale.getDefault());
            currencyCode = currency.getSymbol();
        } catch (Exception ignored) {
        }
        for (String unit : split) {
            if (TextUtils.isEmpty(unit))
                continue;
            String na_unit = unit.replace(",", ".");
            if (Utils.isNum(unit) || Utils.isNum(na_unit)) {
                quantity = na_unit.replace(",", ".");
            } else {
                try {
                    Currency currency = Currency.getInstance(unit);
                    if (currency != null && currency.getSymbol() != null) {
                        unit = currency.getSymbol();
                    }
                } catch (IllegalArgumentException ignored) {
                }
                currencyCode = unit;
            }
        }
        return new Pair<>(quantity, currencyCode);
    }

    public List<SkuItem> getItems() {
        return mSkuItems;
    }

    /**
     * Returns the first loaded item, or null before any inventory has been loaded.
     */
    public SkuItem getItem() {
        if (mSkuItems != null)
            return mSkuItems.get(0);
        return null;
    }


    private void initPurchaseManager(Context context) {
        if (UEMaster.isInitialized() && context != null) {
            Edition edition = UEMaster.getMaster(context).getEdition();
            if (edition != null && edition.getConfiguration() != null && edition.getConfiguration().containsKey(ACTIVE_SUBSCRIPTIONS)) {
                Object object = edition.getConfiguration().get(ACTIVE_SUBSCRIPTIONS);
                String activeSubsStr = object != null ? (String) object : null;
                if (activeSubsStr != null) {
                    // The pattern also strips whitespace around the commas, so "a , b,c" becomes
                    // [a, b, c].
                    activeSubs = new ArrayList<>(Arrays.asList(activeSubsStr.split("\\s*,\\s*")));
                }
                productId = activeSubs.get(0);
            }
        }
    }

    /**
     * True when the stored preference and the in-memory flag disagree.
     */
    public boolean isPendingToCheck(Context context) {
        return checkSubscriptionLocally(context) != isSubscribed();
    }

    public boolean checkSubscriptionLocally(Context context) {
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getBoolean(PurchaseManager.MARCA_PRO, false);
        } else
            return false;
    }

    /**
     * Verifies a SHA256withRSA signature over the UTF-8 bytes of the purchase data, using a Base64
     * X.509-encoded public key. A null signature or key, or a checked failure such as a bad key
     * spec, yields false, while runtime exceptions propagate.
     */
    public static boolean doHmsPurchaseCheck(String inAppPurchaseData, String inAppDataSignature, String publicKey) {
        if (null == inAppDataSignature || null == publicKey) {
            return false;
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] decode = Base64.decode(publicKey);
            PublicKey publicKey1 = keyFactory.generatePublic(new X509EncodedKeySpec(decode));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(publicKey1);
            signature.update(inAppPurchaseData.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(inAppDataSignature));
        } catch (RuntimeException rte) {
            throw rte;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void consumeOwnedPurchase(Context context, String inAppPurchaseData) {
        Log.i(TAG, "call consumeOwnedPurchase");
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(context)
                .consumeOwnedPurchase(PurchaseManager.createConsumeOwnedPurchaseReq(inAppPurchaseData));
        // On success the confirmation is shown as a short toast; failures are only logged, with
        // the status code when the error is an IapApiException.
        task.addOnSuccessListener(result -> {
            Log.i(TAG, "consumeOwnedPurchase success");
            Toast.makeText(context,
                    "Pay success, and the product has been delivered",
                    Toast.LENGTH_SHORT).show();
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, e.toString());
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            apiException.getStatus();
                            int returnCode = apiException.getStatusCode();
                            Log.e(TAG, "consumeOwnedPurchase fail,returnCode: " + returnCode);
                        }
                    }
                });
    }

    private static ConsumeOwnedPurchaseReq createConsumeOwnedPurchaseReq(
            String inAppPurchaseData) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        // If the data does not parse, the request is returned without a purchase token.
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            req.setPurchaseToken(inAppPurchaseDataBean.getPurchaseToken());
        } catch (JSONException e) {
            Log.e(TAG, "createConsumeOwnedPurchaseReq JSONExeption");
        }
        return req;
    }

    public void confirmPurchase(BillingClient billingClient, Purchase purchase) {
        // Only purchases not yet acknowledged are acknowledged; the result is only logged, and
        // only when it is OK.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(getClass().getSimpleName(), "onAcknowledgePurchaseResponse: Confirmed");
                    }
                }
            });
        }
    }

    /**
     * Receives the filtered Play Billing inventory, or onError when the query fails or comes back
     * empty.
     */
    public interface Callback {

        void onInventoryLoaded(List<SkuItem> items);

        void onError();

    }

    /**
     * onHmsLoaded is given the unfiltered product list; empty results and failures both arrive as
     * onInternetError.
     */
    public interface HuaweiCallback {
        void onHmsLoaded(List<ProductInfo> items);

        void onInternetError();
    }
}
