/*
 * Shows an embedded Instagram post by asking a remote endpoint for its data and filling in the
 * image, caption and author. Binding builds the request URL from the post URL and the Facebook app
 * id and client token in the master config, then sends it through the shared connections
 * interface. Success and failure both end in onInstagramResult, which fills the views and attaches
 * handlers that open the post's original URL. The mBoundCell field ties each async reply to the
 * cell it was asked for, so late replies for a recycled holder are dropped.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementInstagram;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEFacebookConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.datatype.noticias.InstagramCell;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.utils.chrometab.CustomTabActivityHelper;

public class InstagramCellViewHolder extends UEViewHolder {

    protected ImageView mInstagramImage;
    protected TextView mInstagramText;
    protected TextView mInstagramAuthor;
    /**
     * Compared by reference in the request callbacks; a rebind replaces it, so replies for the
     * earlier cell no longer match and are ignored.
     */
    private CMSCell mBoundCell;

    public static RecyclerView.ViewHolder onCreateViewHolderInstagramCell(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(getLayoutToLoad(), parent, false);
        return new InstagramCellViewHolder(itemView);
    }

    /**
     * Called from the static factory, so that call always resolves to this class's layout.
     */
    protected static int getLayoutToLoad() {
        return R.layout.ue_cell_instagram;
    }

    public InstagramCellViewHolder(View itemView) {
        super(itemView);

        mInstagramImage = itemView.findViewById(R.id.ue_cell_instagram_image);
        mInstagramText = itemView.findViewById(R.id.ue_cell_instagram_text);
        mInstagramAuthor = itemView.findViewById(R.id.ue_cell_instagram_user);
    }

    @Override
    public void recycleHolder() {
        if(mInstagramText != null) {
            mInstagramText.clearComposingText();
            mInstagramText.setText(null);
        }
        if(mInstagramAuthor != null) {
            mInstagramAuthor.clearComposingText();
            mInstagramAuthor.setText(null);
            mInstagramAuthor.setOnClickListener(null);
        }
        if(mInstagramImage != null) {
            mInstagramImage.setImageDrawable(null);
            mInstagramImage.setOnClickListener(null);
        }
    }

    public void onBindViewHolderInstagramCell(CMSCell cmsCell){
        final ElementInstagram instagram = (ElementInstagram) cmsCell;
        mBoundCell = cmsCell;

        // When the URL is empty, the master is not initialized or the config is null, nothing is
        // requested and no error is shown. Only a missing app id or client token leads to the
        // error cell.
        if (!TextUtils.isEmpty(instagram.getUrl()) && UEMaster.isInitialized()) {
            UEConfig mConfig = UEMaster.getMaster(getContext()).getmConfig();
            if (mConfig != null) {
                UEFacebookConfig ueFacebookConfig = mConfig.getUeFacebookConfig();
                if (ueFacebookConfig != null && !TextUtils.isEmpty(ueFacebookConfig.getAppId()) && !TextUtils.isEmpty(ueFacebookConfig.getClientToken())) {
                    // The app id and client token are joined with a vertical bar into one format
                    // argument, after the post URL.
                    String requestUrl = getContext().getString(R.string.url_instagram_api, instagram.getUrl(), ueFacebookConfig.getAppId() + "|" + ueFacebookConfig.getClientToken());
                    // Only the InstagramCell receives this comma-encoded copy (commas become %2C);
                    // the request itself is sent with requestUrl.
                    final String finalUrl = requestUrl.replaceAll(",", "%2C");
                    UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(requestUrl,
                            true, new ConnectionsInterface() {
                                @Override
                                public void onSuccess(String response) {
                                    // Drops a reply that arrives after the holder was rebound to
                                    // another cell, so it cannot overwrite newer content.
                                    if (mBoundCell != cmsCell)
                                        return;
                                    onInstagramResult(new InstagramCell(response, finalUrl, instagram.getUrl()));
                                }

                                @Override
                                public void onError(String error) {
                                    if (mBoundCell != cmsCell)
                                        return;
                                    showError(instagram.getUrl());
                                }

                            });
                } else {
                    showError(instagram.getUrl());
                }
            }
        }
    }

    private void showError(String url){
        // The error cell carries the localized message and still records the post URL, so the
        // click handlers it gets can open the post.
        InstagramCell error = new InstagramCell(getContext().getString(R.string.error_instagram_load));
        error.setOriginalUrl(url);
        onInstagramResult(error);
    }

    /**
     * Opens the original post in a Custom Tab, falling back to an ACTION_VIEW intent. Any
     * exception, such as a context that is not an Activity, is caught and printed.
     */
    protected void onImageClick(final InstagramCell cell){
        try {
            Utils.openOnChromeCustomTab((Activity) itemView.getContext(), cell.getOriginalUrl(), new CustomTabActivityHelper.CustomTabFallback() {
                @Override
                public String getCustomAction() {
                    return "android.support.customtabs.action.CustomTabsService";
                }

                @Override
                public void openUri(Activity activity, Uri uri) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cell.getOriginalUrl())));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same opening logic as onImageClick but with no try block, so an exception here reaches the
     * caller.
     */
    protected void onAuthorClick(final InstagramCell cell){
        Utils.openOnChromeCustomTab((Activity) itemView.getContext(), cell.getOriginalUrl(), new CustomTabActivityHelper.CustomTabFallback() {
            @Override
            public String getCustomAction() {
                return "android.support.customtabs.action.CustomTabsService";
            }

            @Override
            public void openUri(Activity activity, Uri uri) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cell.getOriginalUrl())));
            }
        });
    }

    /**
     * The image is loaded and made tappable only when its URL is non-empty. The caption is set
     * only when the title is non-empty, otherwise the text cleared by recycleHolder stays. The
     * author view is always set, to an empty string when the author is null, and always gets a
     * click handler.
     */
    private void onInstagramResult(InstagramCell cell){
        if(cell != null){
            if(mInstagramImage != null && cell.getUrlImage() != null && !TextUtils.isEmpty(cell.getUrlImage())) {
                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), cell.getUrlImage(), mInstagramImage);
                mInstagramImage.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);
                    onImageClick(cell);
                });
            }
            if(mInstagramText != null && !TextUtils.isEmpty(cell.getTitle()))
                mInstagramText.setText(Html.fromHtml(cell.getTitle()));
            if(mInstagramAuthor != null) {
                mInstagramAuthor.setText(cell.getAuthor() == null ? "" : Html.fromHtml(cell.getAuthor()));
                mInstagramAuthor.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);
                    onAuthorClick(cell);
                });
            }
        }
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
