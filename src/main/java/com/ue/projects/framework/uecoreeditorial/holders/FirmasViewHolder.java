/*
 * Holds the signatures container and the date view so that other code can fill them through the
 * getters. Either view is null if the layout lacks its id.
 */
package com.ue.projects.framework.uecoreeditorial.holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ue.projects.framework.uecoreeditorial.R;

/**
 * Signatures cell of a detail: the rows go into the signatures container, beside the date.
 */
public class FirmasViewHolder extends UEViewHolder {
    protected final LinearLayout mSignaturesContainer;
    protected final TextView mDateText;

    public FirmasViewHolder(View itemView) {
        super(itemView);
        mSignaturesContainer = itemView.findViewById(R.id.ue_cms_item_detail_firmas_container);
        mDateText = itemView.findViewById(R.id.ue_cms_item_detail_date);
    }

    public LinearLayout getSignaturesContainer() {
        return mSignaturesContainer;
    }

    public TextView getDateText() {
        return mDateText;
    }

    @Override
    public void recycleHolder() {
        // Emptying the container on recycle stops rows added for one detail from piling up when
        // the holder is reused.
        if (mSignaturesContainer != null) mSignaturesContainer.removeAllViews();
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
