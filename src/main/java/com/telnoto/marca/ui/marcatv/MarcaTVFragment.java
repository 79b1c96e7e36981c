/*
 * Shows a vertical list of video items for one section, loaded through VideoNewsLoader instances
 * run by the LoaderManager, with ads passed to the adapter alongside the items. onViewCreated
 * reads the section id, name and url from the arguments, wires swipe-to-refresh and starts the
 * online loader unless an adapter already exists. onLoadFinished then builds a fresh
 * MarcaTVAdapter from each accepted result. Tapping a row opens AdVideoPreRollActivity with the
 * item's video and the section's video ad unit, and the share buttons route to Facebook, Twitter,
 * WhatsApp or a generic send intent. The loading flags record which loader id has delivered, so an
 * offline-id result is shown only until an online one arrives.
 */
package com.telnoto.marca.ui.marcatv;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.telnoto.marca.R;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.loader.news.VideoNewsLoader;
import com.telnoto.marca.model.MarcaBaseObject;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.news.Item;
import com.telnoto.marca.model.news.MarcaBaseCollection;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.AdVideoPreRollActivity;
import com.telnoto.marca.ui.OnListClickListener;
import com.telnoto.marca.ui.fragment.PageFragment;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.widget.adapter.MarcaTVAdapter;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MarcaTVFragment extends PageFragment implements LoaderManager.LoaderCallbacks<MarcaBaseObject> {

    /**
     * Loader ids: results from LOADER_OFFLINE are used only while no online result has arrived,
     * and LOADER_ONLINE and LOADER_VIDEOS_ONLINE are always started together on refresh or chained
     * loads.
     */
    private final static int LOADER_OFFLINE = 1;
    private final static int LOADER_ONLINE = 2;
    private final static int LOADER_VIDEOS_ONLINE = 4;

    /**
     * Bundle key under which the section url is handed to VideoNewsLoader.
     */
    private static final String KEY_VIDEO_LIST = "key_video_list";
    private static final String TAG = "MarcaTVFragment";

    private RecyclerView mList;
    private MarcaTVAdapter mAdapter;

    private String mCurrentSectionId;
    private String mCurrentSectionName;
    private String mCurrentUrl;

    /**
     * mIsOnlineLoaded is the flag that matters in onLoadFinished: once true, offline-id results no
     * longer replace the adapter and empty offline-id results return early.
     */
    private boolean mIsOnlineLoading;
    private boolean mIsOfflineLoading;
    private boolean mIsOnlineLoaded;
    private boolean mIsOfflineLoaded;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * Row taps: the clicked view's tag must hold the row view, whose adapter position selects the
     * item. With no video ad unit for the section, the ad extra is sent as null.
     */
    private OnListClickListener mOnVideoListClickListener = new OnListClickListener() {
        @Override
        public void onClick(View v) {
            if (mList != null && mAdapter != null) {
                int pos = mList.getChildAdapterPosition(((View) v.getTag()));
                Item item = (Item) mAdapter.getItem(pos);
                String videoAdUnitId = null;
                if (getAdUnit(sectionId, "video") != null){
                    videoAdUnitId = getAdUnit(sectionId, "video").getAdUnitId();
                }
                Intent intent = new Intent(getActivity(), AdVideoPreRollActivity.class);
                // The item url serves both as the video to play and as the ad description url.
                intent.putExtra("VIDEO_URL_KEY", item.getUrl());
                intent.putExtra("AD_VIDEO_URL_KEY", videoAdUnitId);
                intent.putExtra("VIDEO_TITLE_KEY", item.getTitulo());
                intent.putExtra("AD_DESCRIPTION_URL_KEY", item.getUrl());
                startActivity(intent);

            }
        }
    };

    /**
     * Sends the preferred title (media headline if non-empty, else titulo) as subject, and that
     * title plus a space and the link as text. With a null item, the chooser still opens with only
     * the text/plain type set.
     */
    private void shareGeneral(Item item) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        if (item != null) {
            String msg = !TextUtils.isEmpty(item.getMediaNoticiaTitle()) ? item.getMediaNoticiaTitle() : item.getTitulo();
            msg += " " + item.getEnlace();
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    !TextUtils.isEmpty(item.getMediaNoticiaTitle()) ? item.getMediaNoticiaTitle() : item.getTitulo());
            shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
        }
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Fills the five %s slots in order: link, title, media title, image source (media content) and
     * description. A null media title is swapped for an empty string, because String.format would
     * otherwise print the word null.
     */
    private String createBodyContent(Item item) {
        String url = item.getEnlace();
        String titulo = !TextUtils.isEmpty(item.getMediaNoticiaTitle()) ? item.getMediaNoticiaTitle() : item.getTitulo();
        StringBuilder builder = new StringBuilder();
        builder.append("<html>");
        builder.append("<h2><a href=\"%s\">%s</a></h2>");
        builder.append("%s");
        builder.append("<br/><br/><img src=\"%s\" width=\"300\"/><br/> %s<br/> ¡Descárgate ya la app de <a href=\"http://www.marca.com\">Marca.com</a> ");
        builder.append("en tu Android a través de  <a href=\"https://play.google.com/store/apps/details?id=com.telnoto.marca\">Google Play</a>!");
        builder.append("</html>");
        String mediaTitle = item.getMediaTitle();
        if(mediaTitle==null){
            mediaTitle="";
        }
        String html = String.format(builder.toString(), url, titulo, mediaTitle, item.getMediaContent(), item.getDescription());
        return html;
    }

    /**
     * Shares the link through the Facebook SDK dialog when link content can be shown, using the
     * same title rule and the media title as description; otherwise only a toast is shown. A null
     * item does nothing.
     */
    private void shareFb(Item item) {
        if (item != null) {
            String title;
            if (!TextUtils.isEmpty(item.getMediaNoticiaTitle())) {
                title = item.getMediaNoticiaTitle();
            } else {
                title = item.getTitulo();
            }
            String caption = item.getMediaTitle();
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(title)
                        .setContentDescription(caption)
                        .setContentUrl(Uri.parse(item.getEnlace()))
                        .build();
                ShareDialog.show(getActivity(), linkContent);

            } else {
                Toast.makeText(getActivity(), "En estos momentos no es posible compartir por Facebook", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Unlike shareGeneral, the item must be non-null here. If no WhatsApp activity resolves, the
     * store page for the package is opened instead of sharing.
     */
    private void shareWhatsapp(Item item) {
        String msg = !TextUtils.isEmpty(item.getMediaNoticiaTitle()) ? item.getMediaNoticiaTitle() : item.getTitulo();
        msg += " " + item.getEnlace();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        if (isApkInstaled(sendIntent, "com.whatsapp")) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        } else {
            Intent whatsappMarketIntent = new Intent(Intent.ACTION_VIEW);
            whatsappMarketIntent.setData(Uri.parse("market://details?id=com.whatsapp"));
            startActivity(whatsappMarketIntent);
        }
    }


    /**
     * Both title and link are URL-encoded as UTF-8 before being placed in the tweet intent url.
     * For example, the title A & B becomes A+%26+B, so the ampersand cannot end the text parameter
     * early.
     */
    private void shareTwitter(Item item) {
        String text = !TextUtils.isEmpty(item.getMediaNoticiaTitle()) ? item.getMediaNoticiaTitle() : item.getTitulo();
        String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s&via=marca",
                text == null ? null : urlEncode(text), urlEncode(item.getEnlace()));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
        startActivity(intent);
    }

    /**
     * Queries activities for a copy of the intent with type text/plain, keeping only those
     * matching the default category, and leaves the package check to Utils.isAppInstaled. Copying
     * leaves the caller's intent without a type until it sets one itself.
     */
    private boolean isApkInstaled(Intent intent, String apk) {
        PackageManager localPackageManager = getActivity().getPackageManager();
        List<ResolveInfo> lst = localPackageManager.queryIntentActivities(
                new Intent(intent)
                        .setType("text/plain"),
                PackageManager.MATCH_DEFAULT_ONLY
        );
        return Utils.isAppInstaled(intent, lst, apk);
    }

    /**
     * Returns null only if UTF-8 is unsupported, which cannot happen on a conforming Java
     * platform, hence the wtf log level.
     */
    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf(TAG, "UTF-8 should always be supported", e);
            return null;
        }
    }

    /**
     * Same position lookup as the row listener. The button id picks the network, and the social
     * event is tracked before sharing. Ids not listed do nothing.
     */
    private View.OnClickListener mOnShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mList != null && mAdapter != null) {
                int pos = mList.getChildAdapterPosition(((View) v.getTag()));
                Item item = (Item) mAdapter.getItem(pos);
                switch (v.getId()) {
                    case R.id.boton_share_facebook:
                        StatsTracker.trackSocial("cont_redsocial", "facebook");
                        shareFb(item);
                        break;
                    case R.id.boton_share_twitter:
                        StatsTracker.trackSocial("cont_redsocial", "twitter");
                        shareTwitter(item);
                        break;
                    case R.id.boton_share_whatsapp:
                        StatsTracker.trackSocial("cont_redsocial", "whatsapp");
                        shareWhatsapp(item);
                        break;
                    case R.id.boton_share_todo:
                        StatsTracker.trackSocial("cont_redsocial", "otro");
                        shareGeneral(item);
                        break;
                }
            }
        }
    };

    public static MarcaTVFragment newInstance(Bundle args) {
        MarcaTVFragment f = new MarcaTVFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.marca_tv_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("UE", "OnViewCreated: " + sectionId);
        // getArguments() must be non-null here, since containsKey is called on it without a check;
        // each section field is read only if present.
        Bundle args = getArguments();
        //Obtener los datos de la seccion
        if (args.containsKey(Tables.MarcaTV.ID.fieldName)) {
            mCurrentSectionId = args.getString(Tables.MarcaTV.ID.fieldName);
        }
        if (args.containsKey(Tables.MarcaTV.NAME.fieldName)) {
            mCurrentSectionName = args.getString(Tables.MarcaTV.NAME.fieldName);
        }
        if (args.containsKey(Tables.MarcaTV.URL.fieldName)) {
            mCurrentUrl = args.getString(Tables.MarcaTV.URL.fieldName);
        }

        //recyclerview setup
        //lista
        mList = (RecyclerView) view.findViewById(R.id.page_items);
        // Item changes do not alter the RecyclerView's own size, so it can skip relayout of
        // itself.
        mList.setHasFixedSize(true);

        // setup a layout manager for the recycler view
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(layoutManager);
        //refresh del listview
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // The spinner alternates red and white.
        mSwipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.red),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.red),
                getResources().getColor(R.color.white));
        // On refresh both online loaders are restarted with load_mode 0. restartLoader discards
        // the previous run and loads again, while initLoader is used only when no loader with that
        // id exists yet. The videos loader's args additionally carry KEY_VIDEO_LIST.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                Bundle args2 = new Bundle();
                args2.putString("page_id", mCurrentSectionId);
                if (!TextUtils.isEmpty(mCurrentUrl)) {
                    args2.putString("url", mCurrentUrl);
                }

                args2.putInt("load_mode", 0);
                Loader<Cursor> loader = getLoaderManager().getLoader(LOADER_ONLINE);
                if (loader != null) {
                    getLoaderManager().restartLoader(LOADER_ONLINE, args2, MarcaTVFragment.this);
                } else {
                    getLoaderManager().initLoader(LOADER_ONLINE, args2, MarcaTVFragment.this);
                }
                args2.putString(KEY_VIDEO_LIST, mCurrentUrl);
                Loader<Cursor> loaderVideoOnline = getLoaderManager().getLoader(LOADER_VIDEOS_ONLINE);
                if (loaderVideoOnline != null) {
                    getLoaderManager().restartLoader(LOADER_VIDEOS_ONLINE, args2, MarcaTVFragment.this);
                } else {
                    getLoaderManager().initLoader(LOADER_VIDEOS_ONLINE, args2, MarcaTVFragment.this);
                }
            }
        });

        // Loads only when the list has no adapter or an empty one. If mAdapter survived while the
        // view was recreated, it is reattached instead of reloading.
        if (mList != null && (mList.getAdapter() == null || mList.getAdapter().getItemCount() < 1)) {
            if (mAdapter != null) {
                mList.setAdapter(mAdapter);
            } else {
                Bundle args2 = new Bundle();
                args2.putString("page_id", mCurrentSectionId);
                if (!TextUtils.isEmpty(mCurrentUrl)) {
                    args2.putString(KEY_VIDEO_LIST, mCurrentUrl);
                }
                args2.putInt("load_mode", 0);
                // If a loader with this id already exists, initLoader redelivers its last result
                // rather than loading again. This first load passes the url under KEY_VIDEO_LIST,
                // not under url.
                getLoaderManager().initLoader(LOADER_ONLINE, args2, this);
            }
        }
        // Posted so the spinner is turned on after the view is attached, and only while no adapter
        // exists yet.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null && mAdapter == null) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }
        });
    }


    @Override
    public Loader<MarcaBaseObject> onCreateLoader(int id, Bundle args) {
        // Every loader id uses the same loader class, and its load mode comes from the load_mode
        // argument.
        return new VideoNewsLoader(getActivity(), args);
    }

    @Override
    public void onPagerDatasetChanged() {

    }

    @Override
    public void onLoadFinished(Loader<MarcaBaseObject> loader, MarcaBaseObject data) {
        // Null or empty results are dropped, except an offline-id result arriving before any
        // online one. For example, an empty online result stops the spinner in mode 0 and keeps
        // the current adapter, while an empty offline-id result before online data falls through
        // and builds an empty adapter.
        if ((data == null || ((MarcaBaseCollection) data).getCollection().size() == 0) && (loader.getId() != LOADER_OFFLINE || mIsOnlineLoaded)) {
            if (mSwipeRefreshLayout != null && ((VideoNewsLoader) loader).getLoad_mode() == 0) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            return;
        }

        // The result is expected to be a MarcaBaseCollection holding Items.
        ArrayList<Item> datosLoader = (ArrayList<Item>) ((MarcaBaseCollection) data).getCollection();

        if (mList == null) {
            return;
        }
        RecyclerView innerList = mList;


        // && binds tighter than ||, so this reads (offline id and no online data yet) or online
        // id. LOADER_VIDEOS_ONLINE results never rebuild the adapter; they only affect the spinner
        // and chaining below.
        if (loader.getId() == LOADER_OFFLINE && !mIsOnlineLoaded || loader.getId() == LOADER_ONLINE) {
            if (loader.getId() == LOADER_ONLINE) {
                mIsOnlineLoaded = true;
                mIsOnlineLoading = false;
            }
            if (loader.getId() == LOADER_OFFLINE) {
                mIsOfflineLoaded = true;
                mIsOfflineLoading = false;
            }
            // The section's ad list and ad positions are fetched on every rebuild and passed to
            // the adapter with the items.
            List<UEAdItem> adsList = AdHelper.getInstance().getAdsListTypeList(sectionId, null);
            Integer[] adsPosition = AdHelper.getInstance().getAdsTypeListPositions(sectionId);
            // Without an activity (fragment detached), no adapter is built.
            if (getActivity() != null) {
                mAdapter = new MarcaTVAdapter(getActivity(), datosLoader, mOnVideoListClickListener, mOnShareListener, adsList, adsPosition);
                innerList.setAdapter(mAdapter);
            }
        }
        // A non-zero load mode chains an online load with mode 0, so that follow-up result cannot
        // chain again.
        if (((VideoNewsLoader) loader).getLoad_mode() != 0) {
            loadOnlineData();
        }



        // Mode 0 stops the spinner at once. Any other mode leaves it on for the chained load and
        // clears it after 20000 ms (20 s) if the fragment is still attached.
        if (mSwipeRefreshLayout != null && ((VideoNewsLoader) loader).getLoad_mode() == 0) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mSwipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSwipeRefreshLayout != null && getActivity() != null) {//Se ha desconectado de alguna manera del padre.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 20000);
        }
    }


    /**
     * Shows the spinner only when nothing is listed yet, and clears mIsOnlineLoaded so the next
     * online result replaces the adapter and offline-id results are accepted again meanwhile.
     */
    private void loadOnlineData() {
        if (mList != null && (mAdapter == null || mAdapter.getItemCount() <= 0)) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        mIsOnlineLoading = true;
        mIsOnlineLoaded = false;
        Bundle args = new Bundle();
        args.putString("page_id", mCurrentSectionId);
        args.putString("url", mCurrentUrl);
        args.putInt("load_mode", 0);

        Loader<Cursor> loaderOnline = getLoaderManager().getLoader(LOADER_ONLINE);
        if (loaderOnline != null) {
            getLoaderManager().restartLoader(LOADER_ONLINE, args, this);
        } else {
            getLoaderManager().initLoader(LOADER_ONLINE, args, this);
        }
        args.putString(KEY_VIDEO_LIST, mCurrentUrl);
        Loader<Cursor> loaderVideoOnline = getLoaderManager().getLoader(LOADER_VIDEOS_ONLINE);
        if (loaderVideoOnline != null) {
            getLoaderManager().restartLoader(LOADER_VIDEOS_ONLINE, args, this);
        } else {
            getLoaderManager().initLoader(LOADER_VIDEOS_ONLINE, args, this);
        }
    }


    /**
     * Nothing is released here; the adapter keeps its own copy of the list reference.
     */
    @Override
    public void onLoaderReset(Loader<MarcaBaseObject> loader) {

    }

    /**
     * Tracks the fixed section with the subsection taken from the name argument, falling back to
     * the title argument. Any exception is printed so tracking cannot break the page.
     */
    @Override
    protected void onStatsLoaded() {
        try {
            String seccion = "marca_tv";
            String subseccion = null;
            if (getArguments() != null && getArguments().containsKey(Tables.MarcaTV.NAME.fieldName)) {
                subseccion = getArguments().getString(Tables.MarcaTV.NAME.fieldName);
            }
            if (subseccion == null && getArguments() != null) {
                subseccion = getArguments().getString("title");
            }
            StatsTracker.track(seccion, subseccion, null, null, null, null, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the section's interstitial once ad data is available.
     */
    @Override
    protected void onAdsDataLoaded() {
        loadInterstitial(sectionId);
    }


    /**
     * resumeHuecos and pauseHuecos keep the adapter's ad slots in step with the fragment
     * lifecycle; pausing happens before super.onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.resumeHuecos();
        }
    }


    @Override
    public void onPause() {
        if (mAdapter != null) {
            mAdapter.pauseHuecos();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
