/*
 * Shows the image of today's cover for a menu item: a GET request to the item's JSON URL reads the
 * "url" field into a MarcaPortadaHoyItem, and populate loads that image into the view. onCreate
 * restores the item from the saved state, so onViewCreated skips the request when the item is
 * already there. Progress, error and content are three exclusive view states. The share action
 * stays hidden until the image has loaded, and then opens a dialog with the image's bitmap. The
 * hosting activity must implement OnTodayCoverListener; it is told the menu item on attach and
 * receives taps on the image.
 */
package com.telnoto.marca.fragments.secciones;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.telnoto.marca.R;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.datatypes.marcaPortadaHoy.MarcaPortadaHoyItem;
import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.fragments.dialogs.ShareMarcaPortadaHoyFragmentDialog;
import com.telnoto.marca.interfaces.ImageListener;
import com.telnoto.marca.parser.ParseUtils;
import com.telnoto.marca.utils.UEImageLoader;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyJSONObjectConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import org.json.JSONObject;

public class TodayCoverFragment extends BaseFragment {

    private static final String ARG_MENU_ITEM = "arg_menu_item";
    /**
     * Bundle key under which onCreate looks for the already fetched cover item in the saved state.
     */
    private static final String KEY_MARCA_PORTADA_ITEM = "key_marca_portada_item";
    /**
     * Tag of the share dialog in the child fragment manager; while a dialog is under this tag, no
     * second one is opened.
     */
    private static final String TAG_SHARE_FRAGMENT = "tag_share_fragment";

    /**
     * Hosting activity, set in onAttach and cleared in onDetach.
     */
    private OnTodayCoverListener mListener;

    /**
     * Cover data holding the image URL; null until the request answers or the saved state restores
     * it.
     */
    private MarcaPortadaHoyItem mMarcaPortadaHoyItem;
    private MenuItem mMenuItem;

    private ImageView mImageView;
    private View progressView;
    private View errorView;
    private LinearLayout contentView;

    /**
     * Share action of the options menu; null until onCreateOptionsMenu inflates it, and
     * refreshShareActionButton does nothing until then.
     */
    private android.view.MenuItem menuShareActionItem;

    public static TodayCoverFragment newInstance(final MenuItem menuItem) {
        TodayCoverFragment fragment = new TodayCoverFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MENU_ITEM, menuItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void analiticaStart() {
        // The page view is sent at most once, because tracked blocks repeats, and nothing is sent
        // while the fragment is detached.
        if (getActivity() != null && !tracked) {
            String[] analiticaTags = Utils.getAnaliticaTags(mMenuItem);
            UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();
            // The GfK impression goes out whenever the page view is still pending. If there are no
            // analytics tags, tracked stays false, so a later call sends the impression again.
            if (analyticInterface != null && mMenuItem != null) {
                analyticInterface.trackGfkImpression(mMenuItem.getActionType());
            }
            if (analiticaTags != null) {
                Analitica.sendAnalyticPageView(getActivity(), analiticaTags, null, null, null, null, "especial", null, null, null, null, null, null, false, null, null);
                tracked = true;
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanteState) {
        super.onCreate(savedInstanteState);
        Bundle args = getArguments();
        if (args != null) mMenuItem = args.getParcelable(ARG_MENU_ITEM);

        // A saved cover item lets onViewCreated go straight to populate without a new request.
        if (savedInstanteState != null) {
            mMarcaPortadaHoyItem = savedInstanteState.getParcelable(KEY_MARCA_PORTADA_ITEM);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_portada_marca_hoy, container, false);

        mImageView = (ImageView) rootView.findViewById(R.id.marca_portada_hoy_imagen);
        progressView = rootView.findViewById(R.id.marca_portada_hoy_progress);
        errorView = rootView.findViewById(R.id.marca_portada_hoy_error);
        contentView = (LinearLayout) rootView.findViewById(R.id.marca_portada_hoy_content);

        // The root view is passed to preventMultiClick before the host is told of the tap.
        mImageView.setOnClickListener((View v) -> {
            Utils.preventMultiClick(rootView);
            mListener.onTodayCoverImageClick(v);
        });

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment starts on the progress state; populate or the request's error then switches
        // to content or error.
        showProgress();
        // Enables the options menu so the share action can be shown once the image is loaded.
        setHasOptionsMenu(true);
        if (getActionBar() != null) {
            getActionBar().setElevation(getResources().getDimension(R.dimen.action_bar_default_elevation));
        }

        if (mMarcaPortadaHoyItem == null) {
            launchGetMarcaPortadaHoy();
        } else {
            populate();
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must implement the listener; otherwise attaching fails with ClassCastException.
        if (activity instanceof OnTodayCoverListener) {
            mListener = (OnTodayCoverListener) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implement " + OnTodayCoverListener.class.getSimpleName());
        }

        // On a fresh attach onAttach runs before onCreate, so the menu item is read from the
        // arguments here as well, before it is reported to the host.
        if (mMenuItem == null && getArguments() != null)
            mMenuItem = getArguments().getParcelable(ARG_MENU_ITEM);

        mListener.onTodayCoverAttached(mMenuItem);
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (inflater != null) {
            inflater.inflate(R.menu.menu_portada_hoy, menu);
            menuShareActionItem = menu.findItem(R.id.action_share);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Only the share action is handled here and consumed with true; every other item goes to
        // the superclass.
        switch (item.getItemId()) {
            case R.id.action_share:
                shareMarcaPortadaHoy();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void refreshShareActionButton(final boolean isVisible) {
        if (menuShareActionItem != null) {
            menuShareActionItem.setVisible(isVisible);
        }
    }

    private void shareMarcaPortadaHoy() {
        // The dialog stays null, and nothing opens, unless no share dialog is already present and
        // the image view holds a BitmapDrawable with a non-null bitmap.
        ShareMarcaPortadaHoyFragmentDialog fragmentDialog = null;
        if (getChildFragmentManager().findFragmentByTag(TAG_SHARE_FRAGMENT) == null) {
            if (mImageView != null) {
                Drawable drawable = mImageView.getDrawable();
                if (drawable != null) {
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bm = ((BitmapDrawable) mImageView.getDrawable()).getBitmap();
                        if (bm != null)
                            fragmentDialog = ShareMarcaPortadaHoyFragmentDialog.newInstance(bm);
                    }
                }
            }
        }
        if (fragmentDialog != null)
            fragmentDialog.show(getChildFragmentManager(), TAG_SHARE_FRAGMENT);
    }

    public boolean isTheSameItem(MenuItem item) {
        // True only when both items are non-null and equal by equals.
        return item != null && mMenuItem != null && item.equals(mMenuItem);
    }

    private void populate() {
        // Share is hidden while the image loads and becomes visible only on a successful load.
        refreshShareActionButton(false);
        // A missing item or an empty URL goes straight to the error state.
        if (mMarcaPortadaHoyItem == null || TextUtils.isEmpty(mMarcaPortadaHoyItem.getUrl())) {
            showError();
        } else {
            UEImageLoader
                    .Companion
                    .loadImage(getContext(),
                            mMarcaPortadaHoyItem.getUrl(),
                            mImageView,
                            new ImageListener() {
                                @Override
                                public void onSuccess() {
                                    // The image can finish loading after the fragment has left its
                                    // activity, so views are only switched while it is added.
                                    if (isAdded()) {
                                        showContent();
                                        refreshShareActionButton(true);
                                    }
                                }

                                @Override
                                public void onError() {
                                    showError();
                                    refreshShareActionButton(false);
                                }
                            });
        }
        // Analytics runs once the load has started, whatever the load's result.
        analiticaStart();
    }

    /**
     * In each of these three helpers the first view passed is the state the method's name shows,
     * and the other two are the views hidden.
     */
    private void showProgress() {
        com.ue.projects.framework.uecoreeditorial.utils.Utils.changeVisibility(getContext(), progressView, contentView, errorView);
    }

    private void showError() {
        com.ue.projects.framework.uecoreeditorial.utils.Utils.changeVisibility(getContext(), errorView, progressView, contentView);
    }

    private void showContent() {
        com.ue.projects.framework.uecoreeditorial.utils.Utils.changeVisibility(getContext(), contentView, errorView, progressView);
    }

    private void launchGetMarcaPortadaHoy() {
        // Progress is shown before the context check, so without a context the fragment stays on
        // the progress state.
        showProgress();
        if (getContext() == null) return;
        VolleyConnection
                .Companion
                .getInstance(getContext())
                .createJSONObjectGetRequest(mMenuItem.getUrlJSON(),
                        true,
                        null,
                        new VolleyJSONObjectConnectionListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                // Only the url field of the response is read; if it is empty,
                                // populate shows the error state.
                                String url = ParseUtils.optString(response, "url");
                                mMarcaPortadaHoyItem = new MarcaPortadaHoyItem();
                                mMarcaPortadaHoyItem.setUrl(url);
                                // The item is stored even when the fragment is no longer added, so
                                // a later onViewCreated can populate from it without a new
                                // request.
                                if (isAdded()) {
                                    populate();
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                showError();
                            }
                        });
    }

    /**
     * Implemented by the hosting activity; onAttach requires it.
     */
    public interface OnTodayCoverListener {
        void onTodayCoverImageClick(View v);

        void onTodayCoverAttached(MenuItem menuItem);
    }
}
