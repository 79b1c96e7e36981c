package com.telnoto.marca.fragments.directos;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.utils.Utils;

/**
 * Tab of a live event that names its own action bar title. Its analytics listener is the parent
 * fragment, else the activity; its event comes from the activity, else the nearest parent holding it.
 */
public abstract class BaseDirectoFragment extends BaseFragment {

    protected AnalyticTrack mAnaliticaTrackListener;
    protected OnDirectosInteractionListener mOnDirectosInteractionListener;

    public abstract String getActionBarTitle();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) getParentFragment();
        } else if (context instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) context;
        }
        if (context instanceof OnDirectosInteractionListener) {
            mOnDirectosInteractionListener = (OnDirectosInteractionListener) context;
        } else {
            mOnDirectosInteractionListener = Utils.getOnDirectosInteractionListenerFromParents(getParentFragment());
        }
    }

    @Override
    public void onDetach() {
        mAnaliticaTrackListener = null;
        mOnDirectosInteractionListener = null;
        super.onDetach();
    }
}
