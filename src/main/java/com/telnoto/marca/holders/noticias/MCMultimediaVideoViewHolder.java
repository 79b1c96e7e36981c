/*
 * Video cell of a news detail that adds a title footer to the framework's multimedia video cell.
 * The footer shows the video title when there is one and is hidden otherwise, and recycling clears
 * the title text.
 */
package com.telnoto.marca.holders.noticias;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MultimediaVideoCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;

public class MCMultimediaVideoViewHolder extends MultimediaVideoCellViewHolder {

    private TextView title;
    private View titleLay;

    public static RecyclerView.ViewHolder onCreateViewHolderMultimediaVideoCell(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.marca_cell_multimedia_video, parent, false);
        return new MCMultimediaVideoViewHolder(itemView);
    }

    private MCMultimediaVideoViewHolder(View itemView) {
        super(itemView);
        // Both views come from marca_cell_multimedia_video, and binding uses them without null
        // checks.
        title = itemView.findViewById(R.id.ue_cms_item_detail_multimedia_title);
        titleLay = itemView.findViewById(R.id.ue_cms_item_detail_foot_container);
    }

    @Override
    public void recycleHolder() {
        super.recycleHolder();
        // The title is cleared on recycle so that a reused cell does not show the previous video's
        // text.
        if (title != null) {
            title.clearComposingText();
            title.setText(null);
        }
    }

    @Override
    public void onBindViewHolderMultimediaVideoCell(Context context, MultimediaVideo item, UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {
        // The framework binds the video itself first; only the title footer is handled here.
        super.onBindViewHolderMultimediaVideoCell(context, item, mListener);

        // A null or empty title hides the whole footer, not just the text.
        if (item.getTitle() != null
                && !item.getTitle().isEmpty()) {
            title.setText(item.getTitle());
            titleLay.setVisibility(View.VISIBLE);
        } else {
            titleLay.setVisibility(View.GONE);
        }
    }
}
