package com.telnoto.marca.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.telnoto.marca.ui.MarcaActivity;

/**
 * Base for tab fragments that ask the host activity to switch tabs or open pages.
 */
public abstract class ITabbedFragment extends Fragment {
    public interface OnSwapFragmentsListener {
        void swap(MarcaActivity.MainTab tab);
        void swap(MarcaActivity.MainTab tab, Bundle operation);
        void swapToLast(String sectionId, int pageNum, String sectionName);
        void openWebView(String sectionId, int pageNum, boolean isContest);
    }

    public abstract MarcaActivity.MainTab getTab();

    protected OnSwapFragmentsListener mListener;
    /**
     * Defaults to an empty string, not null.
     */
    public String mCurrentSectionName = "";

    /**
     * Called when the Fragment's Activity is ready to go, after
     * its content view has been installed; it is called both after
     * the initial fragment creation and after the fragment is re-attached
     * to a new activity.
     * Maybe safe place to get reference to context.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is (re)taken here, so it follows the activity after a re-attach. If the
        // activity does not implement the interface, swap requests are silently dropped.
        if (getActivity() instanceof OnSwapFragmentsListener) {
            mListener = (OnSwapFragmentsListener) getActivity();
        }
    }

    /**
     * Does nothing before onActivityCreated has found a listener.
     */
    public void swapFragments(MarcaActivity.MainTab to) {
        if (mListener != null) {
            mListener.swap(to);
        }
    }

    protected void swapFragments(MarcaActivity.MainTab to, Bundle params) {
        if (mListener != null) {
            mListener.swap(to, params);
        }
    }

    public abstract void reloadArguments(Bundle args);

    public String getCurrentSectionName() {
        return mCurrentSectionName;
    }

    public void setCurrentSectionName(String currentSectionName) {
        this.mCurrentSectionName = currentSectionName;
    }
}
