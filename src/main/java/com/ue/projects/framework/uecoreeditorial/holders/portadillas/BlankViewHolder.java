package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Loading cell at the end of a list: binding it asks the listener for the next page.
 */
public class BlankViewHolder extends RecyclerView.ViewHolder {

    public BlankViewHolder(ProgressBar view) {
        super(view);
    }

    public static BlankViewHolder onCreate(ViewGroup parent) {
        ProgressBar progress = new ProgressBar(parent.getContext());
        progress.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BlankViewHolder(progress);
    }

    public void onBind(UECMSListContinuousNavigatioRefreshListener listener) {
        if (listener != null) listener.onContinuousNavigationRefresh();
    }
}
