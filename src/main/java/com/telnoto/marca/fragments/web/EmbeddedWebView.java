/*
 * Shows a menu item's web address in a WebView and loads it once per view: onCreate reads the
 * MenuItem and autoload flag from the arguments, and onCreateView sets up the WebView and may call
 * initLoad at once, while fragmentIsVisibleToUser calls it later for tabs. initLoad asks for any
 * missing permissions, or goes straight to previousUrlReview; a granted or refused permission
 * request also lands there. For the club item, previousUrlReview sets a stored flag and either
 * swaps a token into the URL asynchronously or copies stored cookies, then loadWebView attaches
 * the clients and loads the chosen URL. The shared loaded flag gates loading and is reset in
 * onDestroyView, while tracked gates page-view analytics.
 */
package com.telnoto.marca.fragments.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnoto.marca.R;
import com.telnoto.marca.activities.MainContainerActivity;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.fragments.MenuItemFragment;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.ueconnectivity.UECookiesManager;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface;
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData;
import com.ue.projects.framework.uecoreeditorial.utils.UEUtils;
import com.ue.projects.framework.uecoreeditorial.utils.WebviewUtils;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.listener.NavigationInterface;
import com.ue.projects.framework.ueregistro.listener.UESimpleDataInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 *
 * Class use to load a webview trough its URL. If the autoload param is set to false and the
 * fragment is inside a tabs fragment, the web is only loaded when the fragment becomes visible.
 * The web can be reloaded with the swipe gesture.
 */
public class EmbeddedWebView extends MenuItemFragment implements NavigationInterface {

    /**
     * Placeholder looked for in the club URL; previousUrlReview replaces it with the token
     * returned by the registration manager.
     */
    private static final String JWT_PARAM_KEY = "{jwt}";

    /** Bundle argument object that has the MenuItem data */
    private final String ARG_MENU_ITEM = "arg_menu_item";
    /** Bundle argument boolean flag that indicate if the fragment must be load [Default: False] */
    private final String ARG_AUTO_LOAD = "arg_auto_load";

    /** The fragment's menu item */
    private MenuItem mMenuItem;

    /**
     * Null after onDestroyView; canGoBack and goBack use it without a check, so they need a live
     * view.
     */
    private WebView mWebView;
    /**
     * Shown in place of the WebView when a main-frame request fails, and hidden again on each load
     * and each swipe refresh.
     */
    private View errorView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set in onPause and not cleared in this class, so every onResume after the first pause
     * re-runs the visibility path while the visible hint is true.
     */
    protected boolean isBackground;
    /**
     * Once true it stays true, because onCreate only reads the argument while the field is still
     * false.
     */
    private boolean mAutoload;

    /**
     * Set before the permission request or load starts, so repeated visibility calls cannot
     * request or load twice; reset in onDestroyView so a recreated view loads again.
     */
    boolean loaded = false;

    public EmbeddedWebView() {
        // Required empty public constructor
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * The web view can be load if the param "autoload" is true, or not
     * */
    public static EmbeddedWebView newInstance(MenuItem menuItem, boolean autoload) {
        // These literal keys must match ARG_MENU_ITEM and ARG_AUTO_LOAD, which onCreate reads
        // back.
        Bundle args = new Bundle();
        args.putParcelable("arg_menu_item", menuItem);
        args.putBoolean("arg_auto_load", autoload);

        EmbeddedWebView fragment = new EmbeddedWebView();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void analiticaStart() {
        // Tracks only while autoloaded or visible, once per tracked cycle, and only when attached
        // to an activity.
        if((mAutoload || getUserVisibleHint()) && !tracked && getActivity() != null)
        {
            String tagsAnalitica[] = Utils.getAnaliticaTags(mMenuItem);
            UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();

            // Sent before the tag check, so if tags are null this impression repeats on each
            // qualifying call because tracked is never set.
            if(analyticInterface != null && mMenuItem != null) {
                analyticInterface.trackGfkImpression(mMenuItem.getActionType());
            }

            if(tagsAnalitica != null) {
                String galrerelURL =  Analitica.getGalrerelUrlToTrack(mMenuItem);
                HashMap<String, String> extraMapKV = new HashMap<>();

                // Fixed value reported as be_page_publi on every page view from this fragment.
                String modoPublicidad = "sin publi";

                extraMapKV.put("be_page_publi", modoPublicidad);

                Analitica.sendAnalyticPageView(getActivity(),
                        tagsAnalitica,
                        mMenuItem.getId(),
                        null,
                        mMenuItem.getId(),
                        null,
                        "portada",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        true,
                        galrerelURL, extraMapKV);
                // Set only after a page view is sent; callers reset it to false to count a new
                // view.
                tracked = true;
            }
        }
    }

    @Override
    public MenuItem getMenuItemSelected() {
        return mMenuItem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A null argument here leaves mMenuItem null, and initLoad, isClubMarca and
            // loadWebView dereference it.
            mMenuItem = args.getParcelable(ARG_MENU_ITEM);
            if (!mAutoload) {
                mAutoload = args.getBoolean(ARG_AUTO_LOAD);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_embedded_webview, container, false);

        if(view != null)
        {
            // Safe browsing is turned off only on API 26 and above, where the setting exists.
            mWebView = (WebView) view.findViewById(R.id.embedded_web_view);
            errorView = view.findViewById(R.id.embedded_webview_error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mWebView.getSettings().setSafeBrowsingEnabled(false);
            }

            mSwipeRefreshLayout = view.findViewById(R.id.refresh_container);

            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setBuiltInZoomControls(false);
            mWebView.getSettings().setSupportZoom(false);
            Utils.removeExtraSessionData(mWebView);
            // Loads now when visible, autoloaded, without a parent, or inside a parent that is not
            // a tabs fragment; for example, a hidden tab with autoload false skips this and waits
            // for fragmentIsVisibleToUser.
            if(getUserVisibleHint() || mAutoload || getParentFragment()==null || !UEUtils.Companion.isParentTabsFragment(getParentFragment())) {
                initLoad();
            }
        }

        return view;
    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();

        if(isAdded())
        {
            // loaded is true only when this view already loaded, so returning to a visible tab
            // counts a fresh page view; on the first visit the load itself runs in initLoad below.
            if (loaded)
            {
                tracked = false;
                analiticaStart();
            }

        }

        // Does nothing if the view already loaded or has no context.
        initLoad();
    }

    /**
     * Check if the permissions needed to load are granted and request the missing ones; if there
     * aren't permissions to request, load its correspondent web.
     * The load is only done once per view, the first time the fragment has a context.
     */
    private void initLoad() {

        if(getContext()!=null && !loaded)
        {
            loaded = true;
            // Permissions are a comma-separated list without trimming; for "a,b" with a already
            // granted, only b is requested.
            if (!TextUtils.isEmpty(mMenuItem.getPermissions()))
            {
                String[] permissions = mMenuItem.getPermissions().split(",");
                List<String> permissionsToBeAsked = new ArrayList<>();

                for (String permission : permissions)
                {
                    int status = ContextCompat.checkSelfPermission(getContext(), permission);
                    if (status != PackageManager.PERMISSION_GRANTED)
                    {
                        permissionsToBeAsked.add(permission);
                    }
                }

                if (!permissionsToBeAsked.isEmpty())
                {
                    // The request code 12345 is matched in onRequestPermissionsResult, which
                    // continues to previousUrlReview.
                    requestPermissions(permissionsToBeAsked.toArray(new String[permissionsToBeAsked.size()]), 12345);
                }
                else
                {
                    previousUrlReview();
                }
            }
            else
            {
                previousUrlReview();
            }
        }
    }

    /**
     * Check if the menuItem data is from the club marca webview and if it is true, set the persistent
     * club flag as true.
     * For the club, if the URL has the JWT param, replace it with a generated JWT token before
     * loading; otherwise copy the stored cookies to the web view cookie manager.
     * Then load the web view.
     */
    private void previousUrlReview() {

        if(isClubMarca() && getContext()!=null) {

            PersistentData.Companion.setBool(getContext(),
                    "nnLandingClubShown",
                    true);

            String urlClub = mMenuItem.getUrlJSON();

            // The token path is asynchronous: loading happens in the callback and the return skips
            // the synchronous load below; a null result keeps the placeholder in the URL, and the
            // null check skips loading if the view was destroyed meanwhile.
            if (urlClub.contains(JWT_PARAM_KEY)) {

                UERegistroManager manager = UERegistroManager.getInstance();
                manager.generateTokeJwtRsa(getContext(), new UESimpleDataInterface() {
                    @Override
                    public void onResult(String result) {

                        if(result!=null) {
                            mMenuItem.setUrlJSON(urlClub.replace(JWT_PARAM_KEY, result));
                        }

                        if (mWebView != null) {
                            loadWebView();
                        }
                    }
                });

                return;
            } else {
                // Without a placeholder, each stored cookie is copied into the WebView's
                // CookieManager under its domain as name=value before loading.
                Map<String, UECookiesManager.UECookie> cookies = UECookiesManager.get().getCookies(getContext());

                if (cookies != null && !cookies.isEmpty()) {
                    for (String cookieName : cookies.keySet()) {
                        UECookiesManager.UECookie cookie = cookies.get(cookieName);
                        if (cookie != null) {
                            CookieManager.getInstance().setCookie(cookie.getDomain(), cookie.getName() + "=" + cookie.getValue());
                        }
                    }
                }
            }
        }

        // Reached for non-club items and for the club URL without a placeholder.
        loadWebView();
    }

    private boolean isClubMarca() {

        // The club item is recognised only by this exact action type.
        return TextUtils.equals(mMenuItem.getActionType(), "embeddedWebviewElClub");
    }

    /**
     * Method used to check the instance of the MenuItem, and set the WebView information,
     * the URL of correspondent menuItem.
     */
    private void loadWebView() {

        if(errorView!=null)
            errorView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);

        // Exposes functionToExecute to page scripts under the name JSInterface.
        JavaScriptInterface jsi = new JavaScriptInterface(getActivity());
        mWebView.addJavascriptInterface(jsi, "JSInterface");

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both overloads first act on app-specific schemes, then return whether the
                // WebView should not load the URL itself, as decided by checkExternalUrl.
                String url = request.getUrl().toString();
                checkGoTo(url);
                return checkExternalUrl(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                checkGoTo(url);

                return checkExternalUrl(url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request)
            {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends the swipe-refresh spinner started by the user's gesture.
                mSwipeRefreshLayout.setRefreshing(false);

                CookieManager cookieManager = CookieManager.getInstance();
                String cookie = cookieManager.getCookie(url);
                // Logs only whether cookies exist for the URL, never their values.
                Log.d("CookieManager", "Cookies present: " + (cookie != null));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                if (errorView != null) {
                    // Only main-frame failures swap in the error view; failed subresources leave
                    // the page visible.
                    if (request != null && request.isForMainFrame()) {
                        errorView.setVisibility(View.VISIBLE);
                        mWebView.setVisibility(View.GONE);
                    }
                }
            }
        });

        //Set database path for Geolocation.
        if (getContext() != null)
            mWebView.getSettings().setGeolocationDatabasePath(getContext().getFilesDir().getPath());
        // Grants geolocation to every origin that asks, without retaining the grant.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, true, false);
            }
        });

        // URL choice order: getUrlJSON, else getUrl, else getUrlWeb; for example, empty JSON and
        // empty url fall through to the web URL.
        String finalURL;
        if(!TextUtils.isEmpty(mMenuItem.getUrlJSON())) {
            finalURL = mMenuItem.getUrlJSON();
        } else {
            finalURL = mMenuItem.getUrl();
        }
        
        if (TextUtils.isEmpty(finalURL)) {
            finalURL = mMenuItem.getUrlWeb();
        }

        finalURL = addCustomParamsToURL(finalURL);

        // Stored cookies are sent as request headers, one per cookie name with its value; without
        // cookies the plain load is used.
        Map<String, String> headers = getHeaders();
        if (headers != null) {
            mWebView.loadUrl(finalURL, headers);
            
        } else {
            mWebView.loadUrl(finalURL);
            
        }

        // Registered on each loadWebView call; a refresh reloads the current page and resets
        // tracked so analiticaStart reports a new view.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if(errorView!=null) {
                errorView.setVisibility(View.GONE);
            }
            mWebView.setVisibility(View.VISIBLE);
            mWebView.reload();
            tracked = false;
            analiticaStart();

        });
    }

    /**
     * Returns null rather than an empty map when no cookies are stored; cookies sharing a name
     * overwrite each other, so the last one iterated wins.
     */
    private Map<String, String> getHeaders() {
        Map<String, UECookiesManager.UECookie> cookies = UECookiesManager.get().getCookies(getContext());
        if (cookies != null && !cookies.isEmpty()) {
            Map<String, String> headers = new HashMap<>();
            for (String cookieName : cookies.keySet()) {
                UECookiesManager.UECookie cookie = cookies.get(cookieName);
                if (cookie != null) {
                    headers.put(cookie.getName(), cookie.getValue());
                }
            }

            return headers;
        }

        return null;
    }

    /**
     * Runs before checkExternalUrl and does not itself stop the load: login matches app:login
     * anywhere in the URL, settings needs an exact match, whatsapp and mailto match by prefix.
     */
    private void checkGoTo(String url) {
        if (getContext() != null && url.contains("app:login")) {
            if (getActivity() instanceof MainContainerActivity) {
                ((MainContainerActivity) getActivity()).goToLogin(false);
            }
        } else if (getContext() != null && url.equals("app:settings")) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (getContext() != null && url.startsWith("whatsapp:")) {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(sendIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        else if (getContext() != null && url.startsWith("mailto:")) {
            String[] mailGet= url.split(":", -1);
            String mail = mailGet[1];

            UEUtils.Companion.mailTo(getContext(), mail,null,"",null, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The web loads whatever the user answered. This path goes through previousUrlReview,
        // so the club flag, token and cookie steps apply.
        if (12345 == requestCode) {
            previousUrlReview();
        }
    }

    private boolean checkExternalUrl(String url) {
        // Delegates the decision to WebviewUtils, passing the original JSON URL and the club flag,
        // with two callbacks that open the URL in the browser or in a Chrome custom tab.
        return WebviewUtils.INSTANCE.checkExternalUrl(getContext(), url, mMenuItem.getUrlJSON(), isClubMarca(), () -> {
            Utils.openOnWeb(getActivity(), getView(), url);
            return Unit.INSTANCE;
        }, () -> {
            Utils.openOnChromeCustomTab(getActivity(), url);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-runs the visible path when the fragment comes back from the background while its tab
        // is shown.
        if(isBackground && getUserVisibleHint())
        {
            fragmentIsVisibleToUser();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isBackground = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * When destroyed this fragment's view, stop and release the webview
     */
    @Override
    public void onDestroyView() {

        // The WebView is detached, stopped, pointed at a blank page and destroyed in that order,
        // then dropped so later code sees null.
        if(mWebView!=null)
        {
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup)mWebView.getParent()).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.loadUrl("about:blank");
            // destroy web view
            mWebView.destroy();
            mWebView = null;
        }
        // Lets the next view created for this fragment load its page again.
        loaded = false;

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Implent the interface for the webView operations with an external Activity,
     * this operations are use for communicate HTML with Java code.
     */
    public class JavaScriptInterface {
        private Activity activity;

        public JavaScriptInterface(Activity a) {
            activity = a;
        }

        @JavascriptInterface
        public void functionToExecute(String jsonObjectAsString) {
            // Shows whatever string the page passes as a long toast.
            Toast.makeText(EmbeddedWebView.this.getContext(), jsonObjectAsString,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Method use for adding information to URL that is managed for the application flow.
     * @param url original URL from JSON
     * @return URL [String] with information added
     */
    private String addCustomParamsToURL(String url) {
        String customURL = url;

        // Extra app parameters are added only to UE URLs and never to the club URL, which may
        // carry the token.
        if (Utils.isUrlFromUE(url) && !isClubMarca()) {
            customURL = Utils.addExtraParamsToUrl(url);
        }

        return customURL;
    }

    /**
     * We use this method to add a close button in the toolbar, only when this Webview its for club marca
     *
     * @return true if is clu marca, else false
     */
    @Override
    public boolean showCloseIconToMenu() {
        // The toolbar close icon appears only for the club item.
        return isClubMarca();
    }

    @Override
    public boolean canGoBack()
    {
        return mWebView.canGoBack();
    }

    @Override
    public void goBack()
    {
        mWebView.goBack();
    }
}
