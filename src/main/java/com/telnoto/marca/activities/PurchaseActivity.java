/*
 * Shows a subscription landing screen: onCreate reads the A/B test flag from the remote config,
 * logs analytics and a visit count, then completeContent parses the edition's comma-separated list
 * of active subscriptions and loads the store inventory, through Google Play billing or, when that
 * is unavailable, HMS. Once the inventory arrives, bindViews picks the product to show and fills
 * in its price. It then offers either a subscribe button or, for a logged-in subscriber, a link to
 * manage the subscription. A missing configuration, an empty list, a billing connection or
 * inventory failure, or an unknown product switches to an error view whose retry button reruns
 * completeContent. Subscribing requires login, and continueSubscriptionAfterLogin carries that
 * intent across the login round trip.
 */
package com.telnoto.marca.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.core.view.WindowCompat;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.telnoto.marca.R;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.purchases.MainPurchaseManager;
import com.telnoto.marca.purchases.PurchaseManager;
import com.telnoto.marca.purchases.SkuItem;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.utils.UEPercentageManager;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.datatype.master.Edition;
import com.ue.projects.framework.uecoreeditorial.datatype.master.NoAdsTestAB;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData;
import com.ue.projects.framework.ueregistro.UERegistroManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class PurchaseActivity extends BaseActivity {
    /**
     * Intent extra key read as a boolean into mFromCounter; it defaults to false when the extra is
     * absent.
     */
    public static final String FROM_COUNTER = "fromCounter";
    /**
     * Default shared preferences key that counts landing visits by non-subscribers; countVisit
     * increments it.
     */
    public static final String LANDING_COUNTER = "LANDING_COUNTER";
    /**
     * Key in the edition configuration whose value is a comma-separated list of product ids.
     */
    private static final String ACTIVE_SUBSCRIPTIONS = "active_subs";
    /**
     * True only when the remote config holds an activated no-ads A/B test; it gates the impression
     * event and every A/B click event.
     */
    boolean isActiveTestAB = false;
    /**
     * Stays null until a list is parsed; here it is only checked for emptiness.
     */
    private List<String> activeSubs;
    /**
     * Set when a logged-out user taps subscribe; bindViews clears it and starts checkout once it
     * sees the user logged in.
     */
    private boolean continueSubscriptionAfterLogin = false;
    private View freeWeekTxt;
    /**
     * Origin of the visit from the "purchaseFrom" extra, passed on to checkout tracking; it stays
     * empty when the extra is missing.
     */
    private String mFrom = "";

    @Override
    protected int getMainLayout() {
        return R.layout.activity_purchase_marca_pro;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws the layout edge to edge, so updatePaddingInsets must pad the toolbar and main
        // container itself.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        freeWeekTxt = findViewById(R.id.semana_gratis_tv);

        // isActiveTestAB has to be resolved here, before the impression event below and the menu
        // click event, because both read it.
        UEConfig mConfig = UEMaster.getMaster(this).getmConfig();
        if (mConfig != null) {
            NoAdsTestAB noAdsTestAB = mConfig.getNoAdsTestAB();
            isActiveTestAB = noAdsTestAB != null && noAdsTestAB.getActivate();
        }

        if (isActiveTestAB) {
            StatsTracker.trackMarcaProImpressionEvent(this, getSegmentForAnalytics());
        }

        // requireNonNull throws when the activity is started without any extras, so callers must
        // always pass a bundle, even without "purchaseFrom".
        if (Objects.requireNonNull(getIntent().getExtras()).containsKey("purchaseFrom")) {
            mFrom = getIntent().getExtras().getString("purchaseFrom");
            mFromCounter = getIntent().getExtras().getBoolean(FROM_COUNTER, false);
            // A visit opened from the menu logs an extra click event, but only while the test is
            // active.
            if (TextUtils.equals(mFrom, "menu") && isActiveTestAB) {
                StatsTracker.trackMarcaProClickPopUpEvent(this, getSegmentForAnalytics(), "hazte pro menu");
            }
        }

        // completeContent starts the asynchronous inventory load; the visit count and page view
        // are recorded without waiting for it.
        completeContent();
        countVisit();
        sendAnalitica();
        // Back press logs a page_back event before closing, unlike the close button, which logs
        // only the A/B click.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                StatsTracker.trackFirebaseSimpleEvent(getApplicationContext(), "page_back");
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void refreshData() {
    }

    /**
     * Contar las pantallas de Landing visitadas.
     */
    private void countVisit() {
        // Subscribers are not counted; a missing key reads as 0, so the first visit stores 1, and
        // a stored 2 becomes 3.
        if (!PurchaseManager.get(this).isSubscribedMarcaPro()) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            settings.edit().putInt(LANDING_COUNTER, settings.getInt(LANDING_COUNTER, 0) + 1).apply();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the registration manager so its login flow can finish.
        UERegistroManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        if (requestCode == 1000) {
            // Rebinding rereads the login state, so if continueSubscriptionAfterLogin is set and
            // the user is now logged in, checkout starts.
            bindViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on create and again from the retry button, so each call reassigns the close listener,
     * shows the loading view and restarts the store query.
     */
    public void completeContent() {
        ImageView closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(view -> {
            if (isActiveTestAB) {
                StatsTracker.trackMarcaProClickPopUpEvent(this, getSegmentForAnalytics(), "cerrar");
            }
            finish();
        });

        showLoadingView();

        boolean isTablet = getResources().getBoolean(R.bool.device_is_tablet);
        // Phones are locked to portrait; a refused request is only logged, so setup continues.
        if (!isTablet) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        Edition edition = UEMaster.getMaster(this).getEdition();
        // Without the edition configuration or its subscription key, the screen goes straight to
        // the error view.
        if (edition != null && edition.getConfiguration() != null && edition.getConfiguration().containsKey(ACTIVE_SUBSCRIPTIONS)) {
            String subsList = (String) edition.getConfiguration().get(ACTIVE_SUBSCRIPTIONS);
            if (subsList != null) {
                // The regex also strips spaces around commas, so "a , b,c" becomes [a, b, c].
                activeSubs = new ArrayList<>(Arrays.asList(subsList.split("\\s*,\\s*")));
            }
            // A null config value leaves activeSubs as it was, so on a first call it is still null
            // and lands here.
            if (activeSubs == null || activeSubs.isEmpty()) {
                showErrorView();
                return;
            }

            // Google Play billing is preferred; HMS is tried only when it is unavailable, and with
            // neither, no store is queried and the loading view stays.
            if (Utils.isGmsAvailable(this)) {
                newBilling().startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        // Only an OK response goes on to load the inventory; any other code shows
                        // the error view.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The BillingClient is ready. You can query purchases here.
                            loadInventory();
                        } else {
                            showErrorView();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // A dropped connection is treated as an error; no reconnection is tried
                        // here, and the user must retry.
                        showErrorView();
                    }
                });
            } else if (Utils.isHmsAvailable(this)) {
                PurchaseManager.get(this).getHmsInventory(this, new MainPurchaseManager.ProductsCallback() {
                    @Override
                    public void onInventoryLoaded(List<SkuItem> skus) {
                        // The HMS path binds as soon as its inventory arrives, skipping
                        // loadInventory.
                        bindViews();
                    }

                    @Override
                    public void onError() {
                        showErrorView();
                    }
                });
            }

            // Resets the screen counter whenever the subscription list is non-empty; it runs right
            // after the store calls start, so before their callbacks and whatever their outcome.
            SharedPreferences sharedPreferences = getSharedPreferences("ofrecer_marcapro", Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt("COUNT_SCREENS", 0).apply();
        } else {
            showErrorView();
        }
    }

    private void loadInventory() {
        // Fetches products through a client from newBilling(); bindViews later looks them up by id
        // via getItem.
        PurchaseManager.get(this).getInventory(newBilling(), new MainPurchaseManager.ProductsCallback() {
            @Override
            public void onInventoryLoaded(List<SkuItem> skus) {
                bindViews();
            }

            @Override
            public void onError() {
                showErrorView();
            }
        });
    }

    private void bindViews() {
        String marcaProTestABId = PersistentData.Companion.getString(this, "join_to_test_ab_ID", "marca_ad_free_monthly_199");
        String userSubscription = PurchaseManager.get(this).getCurrentMarcaProSubscription();
        // Example: a subscribed user whose current subscription is "x" sees "x"; an empty
        // subscription or a non-subscriber falls back to the persisted A/B id or its default.
        String id = (TextUtils.isEmpty(userSubscription) || !PurchaseManager.get(this).isSubscribedMarcaPro()) ? marcaProTestABId : userSubscription;

        SkuItem skuItem = PurchaseManager.get(this).getItem(id);
        // The chosen id must be in the loaded inventory, otherwise the error view is shown.
        if (skuItem == null) {
            showErrorView();
            return;
        }
        boolean isUserLogged = UERegistroManager.getInstance().isUsuarioLogado(this);
        // Resumes the checkout interrupted by a login; clearing the flag first keeps a later
        // rebind from launching it twice.
        if (continueSubscriptionAfterLogin && isUserLogged) {
            continueSubscriptionAfterLogin = false;
            startSubscriptionFlow(skuItem);
        }

        TextView asteriskText = findViewById(R.id.asterisco_txt);

        String priceTxt = skuItem.getPrice();
        // With an offer, the free-week label shows; if a second-phase price exists, it replaces
        // the headline price and the asterisk note appears.
        if (skuItem.isOfferAvailable()) {
            if (freeWeekTxt != null) {
                freeWeekTxt.setVisibility(View.VISIBLE);
            }
            String priceSecondPhase = skuItem.getPriceSecondPhase();
            if (!TextUtils.isEmpty(priceSecondPhase)) {
                asteriskText.setVisibility(View.VISIBLE);
                priceTxt = priceSecondPhase;
            } else {
                asteriskText.setVisibility(View.GONE);
            }
        } else {
            asteriskText.setVisibility(View.GONE);
            if (freeWeekTxt != null) {
                freeWeekTxt.setVisibility(View.GONE);
            }
        }

        TextView priceTextView = findViewById(R.id.price_purchase);
        // The price is inserted into an HTML-formatted string, so the markup is rendered rather
        // than shown as text.
        priceTextView.setText(Html.fromHtml(getString(R.string.test_price_purchase_test2, priceTxt)));

        // Both footer links open in the web viewer, guarded against repeated taps.
        findViewById(R.id.purchase_footer_privacy).setOnClickListener(view -> {
            Utils.preventMultiClick(view);
            Utils.openOnWeb(PurchaseActivity.this, view, "https://www.sports-daily.example/corporativo/politica-privacidad.html?gdpr-consent=true");
        });
        findViewById(R.id.purchase_footer_condiciones).setOnClickListener(view -> {
            Utils.preventMultiClick(view);
            Utils.openOnWeb(PurchaseActivity.this, view, "https://www.sports-daily.example/corporativo/terminos-condiciones-uso.html?gdpr-consent=true");
        });

        Button subscribeBtn = findViewById(R.id.btnSubscribe);
        View btnShowSubscription = findViewById(R.id.btnShowSubscription);
        View alreadySubscribedContainer = findViewById(R.id.already_subscribed);
        LinearLayout priceContainer = findViewById(R.id.price_container);
        // Only a subscriber who is also logged in gets the manage view; a logged-out subscriber
        // still sees the purchase UI, and after login startSubscriptionFlow shows the
        // already-subscribed message.
        if (PurchaseManager.get(this).isSubscribedMarcaPro() && isUserLogged) {
            subscribeBtn.setVisibility(View.GONE);
            btnShowSubscription.setVisibility(View.VISIBLE);
            priceContainer.setVisibility(View.GONE);
            priceContainer.setVisibility(View.GONE);
            freeWeekTxt.setVisibility(View.GONE);
            alreadySubscribedContainer.setVisibility(View.VISIBLE);
        } else {
            subscribeBtn.setVisibility(View.VISIBLE);
            freeWeekTxt.setVisibility(View.VISIBLE);
            btnShowSubscription.setVisibility(View.GONE);
            priceContainer.setVisibility(View.VISIBLE);
            alreadySubscribedContainer.setVisibility(View.GONE);
        }

        // Listeners are reattached on every bind, so each one captures the current skuItem.
        alreadySubscribedContainer.setOnClickListener(view -> {
            Utils.preventMultiClick(view);
            showMessageAlreadySubs();
        });
        btnShowSubscription.setOnClickListener(view -> {
            // Opens the store's subscription management page for this app's package.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=" + getPackageName()));
            startActivity(browserIntent);
        });

        // isUserLogged is the value captured at this bind; a later login counts only after
        // bindViews runs again.
        subscribeBtn.setOnClickListener(view -> {
            Utils.preventMultiClick(view);
            if (!isUserLogged) {
                continueSubscriptionAfterLogin = true;
                goToLogin("suscripcion-marcapro");
                return;
            }
            startSubscriptionFlow(skuItem);
        });
        showContentView();
    }

    /**
     * Rechecks the subscription first, since it may have changed after login, then logs checkout.
     * The Google path launches only when offer details exist, and a product without Google details
     * goes to HMS payment.
     */
    private void startSubscriptionFlow(SkuItem skuItem) {
        if (PurchaseManager.get(this).isSubscribedMarcaPro()) {
            showMessageAlreadySubs();
            return;
        }
        if (isActiveTestAB) {
            StatsTracker.trackMarcaProClickPopUpEvent(this, getSegmentForAnalytics(), "hazte pro");
        }
        StatsTracker.trackStartCheckout(this, skuItem, mFrom);
        if (skuItem.getSku() != null) {
            ProductDetails skuDetails = skuItem.getSku();
            if (skuDetails.getSubscriptionOfferDetails() != null && !skuDetails.getSubscriptionOfferDetails().isEmpty()) {
                // The first offer in the list is used; its order comes from the billing library.
                String offerId = skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                List<BillingFlowParams.ProductDetailsParams> productDetailsParams = new ArrayList<>();
                productDetailsParams.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(skuDetails)
                        // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                        // for a list of offers that are available to the user
                        .setOfferToken(offerId)
                        .build());

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParams)
                        .build();
                newBilling().launchBillingFlow(this, billingFlowParams);
            }
        } else {
            if (Utils.isHmsAvailable(this)) {
                PurchaseManager.get(this).gotoPaySubs(this, skuItem);
            }
        }
    }

    private void showMessageAlreadySubs() {
        // Devices with HMS but without Google services get a toast with the HMS settings path; all
        // others get a dialog.
        if (!Utils.isGmsAvailable(this) && Utils.isHmsAvailable(this)) {
            Toast.makeText(this, getString(R.string.text_cancel_premium, "Ajustes > ID de Huawei > Pago y compras > Suscripciones"),
                    Toast.LENGTH_LONG).show();
        } else {
            Utils.showDialog(PurchaseActivity.this, R.string.purchase_already_owned, R.string.text_cancel_google_premium);
        }
    }


    /**
     * Returns "0" when the config is missing, the user already pays in the app or on the web, the
     * test is inactive, or the user is outside the universe. Otherwise it returns "A" or "B" from
     * the stored segment number.
     */
    private String getSegmentForAnalytics() {
        String segment = "0";
        UEConfig mConfig = UEMaster.getMaster(this).getmConfig();
        if (mConfig == null || PurchaseManager.get(this).isSubscribedMarcaPro()
                || UERegistroManager.getInstance().isPremiumWeb(this)) {
            return segment;
        }
        NoAdsTestAB noAdsTestAB = mConfig.getNoAdsTestAB();
        if (noAdsTestAB != null && noAdsTestAB.getActivate()) {
            int randomNumber = PersistentData.Companion.getInt(this, "random_test_ab_no_ads_value");
            int randomSegmentNumber = PersistentData.Companion.getInt(this, "random_test_ab_no_ads_segment_value");
            // Universe membership also requires the random value to be stored, so a device that
            // never stored it stays in segment "0".
            boolean isUniverse = PersistentData.Companion.containsKey(this, "random_test_ab_no_ads_value") && UEPercentageManager.Companion.getInstance().isIn(randomNumber, noAdsTestAB.getUniverse());
            boolean isSegmentA = UEPercentageManager.Companion.getInstance().isIn(randomSegmentNumber, noAdsTestAB.getSegmentA());
            if (isUniverse) {
                // Example: a stored value inside the universe and a segment number inside segment
                // A give "A", and any other segment number gives "B".
                segment = isSegmentA ? "A" : "B";
            }
        }
        return segment;
    }

    private void showLoadingView() {
        findViewById(R.id.progress_view).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the content and spinner; retry hides the error again and reruns completeContent, which
     * shows the spinner until the outcome.
     */
    private void showErrorView() {
        findViewById(R.id.full_container).setVisibility(View.GONE);
        View errorView = findViewById(R.id.marca_pro_error_view);
        errorView.setVisibility(View.VISIBLE);
        findViewById(R.id.progress_view).setVisibility(View.GONE);

        Button btnRetry = findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(view -> {
            Utils.preventMultiClick(view);
            errorView.setVisibility(View.GONE);
            completeContent();
        });
    }

    /**
     * The only place that reveals the content, reached only after a successful bind.
     */
    private void showContentView() {
        findViewById(R.id.full_container).setVisibility(View.VISIBLE);
        findViewById(R.id.marca_pro_error_view).setVisibility(View.GONE);
        findViewById(R.id.progress_view).setVisibility(View.GONE);
    }

    private void sendAnalitica() {
        HashMap<String, String> mCriteriosMap = new HashMap<>();
        // Marks the page view as ad-free under the "suscripcion" section.
        mCriteriosMap.put("be_page_publi", "sin publi");
        Analitica.sendAnalyticPageView(
                this,
                new String[]{"suscripcion"},
                null, null, null, null,
                "pagecontent",
                null, null, null, null, null,
                null,
                false,
                Analitica.getGalrerelUrlToTrack("suscripcion"),
                mCriteriosMap
        );
    }

    @Override
    public void updatePaddingInsets() {
        // Applies extra padding for system bars, which the edge-to-edge setting in onCreate no
        // longer handles.
        com.ue.projects.framework.uecoreeditorial.utils.Utils.configExtraPadding(findViewById(R.id.marca_pro_toolbar), findViewById(R.id.main_container));
    }
}
