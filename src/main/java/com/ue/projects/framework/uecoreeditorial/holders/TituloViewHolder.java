/*
 * Binds a title cell, an ElementTitulo, into a RecyclerView row inflated from ue_cell_title. The
 * constructor looks up the row's text views, any of which may be missing, and records their layout
 * text sizes in static fields. Binding sets the title and section from HTML and resizes them from
 * those recorded sizes plus the shared text size modifier. The three-argument bind also toggles
 * the mediapro message layout, and recycleHolder empties all five texts before reuse.
 */
package com.ue.projects.framework.uecoreeditorial.holders;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class TituloViewHolder extends UEViewHolder {
	// Initial text sizes read from the layout; texts are resized from these by the text size modifier
    protected static float initialSectionTextFontSize;
    protected static float initialTitleTextFontSize;
    protected static float initialSubtitleTextFontSize;
    protected static float initialAuthorTextFontSize;
    protected static float initialDateTextFontSize;

    protected TextView mTitleText;
    protected TextView mSectionText;
    protected TextView mSubtitleText;
    protected TextView mAuthorText;
    protected TextView mDateText;
    protected LinearLayout mediapro_message;

    public static RecyclerView.ViewHolder onCreateViewHolderTitle(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_title, parent, false);
        return new TituloViewHolder(view);
    }

    public TituloViewHolder(View view) {
        super(view);
        mTitleText = (TextView) view.findViewById(R.id.ue_cms_item_detail_title);
        mSectionText = (TextView) view.findViewById(R.id.ue_cms_item_detail_section);
        mSubtitleText = (TextView) view.findViewById(R.id.ue_cms_item_detail_subtitle);
        mAuthorText = (TextView) view.findViewById(R.id.ue_cms_item_detail_author);
        mDateText = (TextView) view.findViewById(R.id.ue_cms_item_detail_date);
        mediapro_message = (LinearLayout) view.findViewById(R.id.mediapro_notif_layout);
        // These static fields are shared by all holders and rewritten by each new one. They come
        // from the freshly inflated layout, not from a bound view, so repeated binds add the
        // modifier to the same base and never compound it.
        if (mSectionText != null) initialSectionTextFontSize = mSectionText.getTextSize();
        if (mTitleText != null) initialTitleTextFontSize = mTitleText.getTextSize();
        if (mSubtitleText != null) initialSubtitleTextFontSize = mSubtitleText.getTextSize();
        if (mAuthorText != null) initialAuthorTextFontSize = mAuthorText.getTextSize();
        if (mDateText != null) initialDateTextFontSize = mDateText.getTextSize();
    }

    @Override
    public void recycleHolder() {
        // Clears all five views, including those the bind methods here never set, so a reused
        // holder shows no stale text.
        if (mTitleText != null) {
            mTitleText.clearComposingText();
            mTitleText.setText(null);
        }
        if (mAuthorText != null) {
            mAuthorText.clearComposingText();
            mAuthorText.setText(null);
        }
        if (mSectionText != null) {
            mSectionText.clearComposingText();
            mSectionText.setText(null);
        }
        if (mSubtitleText != null) {
            mSubtitleText.clearComposingText();
            mSubtitleText.setText(null);
        }
        if (mDateText != null) {
            mDateText.clearComposingText();
            mDateText.setText(null);
        }
    }

    /**
     * cmsCell must be an ElementTitulo or the cast throws ClassCastException. The mediapro message
     * is hidden first, so the three-argument overload can decide its visibility afterwards.
     */
    public void onBindViewHolderTitle(int position, CMSCell cmsCell) {
        final ElementTitulo item = (ElementTitulo) cmsCell;

        if (mediapro_message != null)
            mediapro_message.setVisibility(View.GONE);

        if (mTitleText != null) {
            if (!TextUtils.isEmpty(item.getTitulo())) {
                mTitleText.setText(Html.fromHtml(item.getTitulo()));
            }
            // The title is resized even when its text is empty, while the section is resized only
            // when it has text. Example: with a 48 px base and a modifier that Utils.spToPx turns
            // into 6 px, the size is set to 54 px.
            if (hasToResizeTextSize()) {
                mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTitleTextFontSize
                        + Utils.spToPx(mTitleText.getContext(), UEViewHolder.getTextSizeMod()));
            }
        }

        if (mSectionText != null) {
            // An empty cintillo hides the section view entirely instead of leaving blank space.
            if (!TextUtils.isEmpty(item.getCintillo())) {
                mSectionText.setText(Html.fromHtml(item.getCintillo()));
                if (hasToResizeTextSize()) {
                    mSectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialSectionTextFontSize
                            + Utils.spToPx(mSectionText.getContext(), UEViewHolder.getTextSizeMod()));
                }
                mSectionText.setVisibility(View.VISIBLE);
            } else {
                mSectionText.setVisibility(View.GONE);
            }
        }
    }

    public void onBindViewHolderTitle(int position, CMSCell cmsCell, boolean mediaProVisible) {
        // Runs the base bind first, which hides the message, then shows it only when
        // mediaProVisible is true.
        onBindViewHolderTitle(position, cmsCell);

        if (mediapro_message != null) {
            if (mediaProVisible) {
                mediapro_message.setVisibility(View.VISIBLE);
            } else {
                mediapro_message.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Subtitle, author and date are never filled by the bind methods here; these getters let other
     * code set them.
     */
    public TextView getTitleText() {
        return mTitleText;
    }

    public TextView getAuthorText() {
        return mAuthorText;
    }

    public TextView getSectionText() {
        return mSectionText;
    }

    public TextView getSubtitleText() {
        return mSubtitleText;
    }

    public TextView getDateText() {
        return mDateText;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
