/*
 * Base fragment that tracks whether the side menu is open, whether the fragment is active or in
 * the background, and when it becomes visible, keeping menu and background state across recreation
 * through the saved-state bundle. Activation is detected from both setUserVisibleHint and
 * onResume; fragmentActive stops one activation from being reported twice, and isFirstTime lets a
 * caller skip the next report. Refresh requests fan out to child fragments, scroll listeners
 * report the last visible position and update ad slot visibility, and checkAvailableSurvey offers
 * a survey dialog for a section.
 */
package com.ue.projects.framework.uecoreeditorial;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecollections.adapters.PublicidadRecyclerAdapter;
import com.ue.projects.framework.uecollections.adapters.WrapperRecyclerAdapter;
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UESurvey;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAdsInterface;
import com.ue.projects.framework.uecoreeditorial.utils.UEUtils;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

import java.util.List;

public abstract class UEBaseFragment extends Fragment implements UEMenuObserver, UERefreshFrame {

    private static final String KEY_MENU_OPENED = "menuOpened";
    private static final String KEY_IS_BG = "is_bg";
    
    /**
     * Previous hint value, so setUserVisibleHint reacts only to the change from hidden to visible.
     */
    private boolean wasVisibleToUser = false;

    private boolean menuOpened = false;

    protected boolean fragmentActive = false;

    protected boolean isPianoLoaded = false;
    /**
     * When false, the next activation skips fragmentIsVisibleToUser once and resets this to true.
     */
    protected boolean isFirstTime = true;

    protected boolean isBackground;

    protected RecyclerView mAutoRefreshRecyclerView;

    /**
     * Starts at 0, so no change is reported until the last visible item sits at some other
     * position.
     */
    private int lastScrollPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores what onSaveInstanceState wrote; a fresh fragment keeps the field defaults.
        if (savedInstanceState != null) {
            menuOpened = savedInstanceState.getBoolean(KEY_MENU_OPENED);
            isBackground = savedInstanceState.getBoolean(KEY_IS_BG, false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutToLoad returns 0 unless overridden, and inflating resource id 0 throws, so a
        // subclass that keeps this method must supply a layout.
        return inflater.inflate(getLayoutToLoad(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    protected @Nullable
    ActionBar getActionBar() {
        FragmentActivity activity = getActivity();
        // Requires the host to be an AppCompatActivity, because the cast is unchecked; returns
        // null while the fragment is detached.
        if (isAdded() && activity != null)
            return ((AppCompatActivity) activity).getSupportActionBar();

        return null;
    }

    protected boolean isActiveConetion() {
        // false when the host is not a UEBaseActivity.
        return getActivity() instanceof UEBaseActivity &&
                ((UEBaseActivity) getActivity()).isActiveConnection();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(KEY_MENU_OPENED, menuOpened);
        outState.putBoolean(KEY_IS_BG, isBackground);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onMenuOpened() {
        menuOpened = true;
    }

    @Override
    public void onMenuClosed() {
        menuOpened = false;
    }

    @Override
    public final boolean isMenuOpened() {
        return menuOpened;
    }

    @Override
    @Deprecated
    public void refreshData() {
        refreshData(null);
    }

    @Override
    public void refreshDataChildren() {
        refreshDataChildren(null);
    }

    @Override
    public void refreshData(Bundle arguments) {
        // By default a refresh only goes to children; a child UEBaseFragment passes it to its own
        // children in turn, so it reaches the whole nested tree unless a subclass overrides this.
        refreshDataChildren(arguments);
    }

    @Override
    public void refreshDataChildren(Bundle arguments) {
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null) {
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragment childFrag = fragmentList.get(i);
                // Children that do not implement UERefreshFrame are skipped.
                if (childFrag instanceof UERefreshFrame)
                    ((UERefreshFrame) childFrag).refreshData(arguments);
            }
        }
    }

    @Deprecated
    public final void fragmentBecomeActive(String category){
        fragmentBecomeActive(category,null);
    }

    @Deprecated
    public void fragmentBecomeActive(String category,String path){

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires only on a hidden-to-visible change with a context attached, such as a pager page
        // swiped into view.
        if (!wasVisibleToUser && isVisibleToUser && getContext() != null) {
            fragmentActive = true;
            isBackground = false;
            if (isFirstTime)
                fragmentIsVisibleToUser();
            else
                isFirstTime = true;
        }
        wasVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing fragmentActive lets the next onResume report an activation again.
        fragmentActive = false;
        isBackground = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only if no activation has been reported since the last onPause, so a return to the
        // foreground already marked active by setUserVisibleHint is not reported twice.
        if (!fragmentActive && getUserVisibleHint()) {
            fragmentActive = true;
            isBackground = false;
            if (isFirstTime)
                fragmentIsVisibleToUser();
            else
                isFirstTime = true;
        }
    }

    /**
     * Hook for subclasses, called on each reported activation unless isFirstTime was false.
     */
    public void fragmentIsVisibleToUser(){ }

    public void setIsFirstTime(boolean isFirstTime){
        this.isFirstTime = isFirstTime;
    }

    protected int getLayoutToLoad() {
        return 0;
    }

    public void refresh() { }

    /**
     * Each call adds another listener and remembers the view in mAutoRefreshRecyclerView; the ad
     * adapter is looked up again on every scroll, so a later adapter swap is picked up.
     */
    protected void initRecyclerViewScrollListener(RecyclerView mRecyclerView) {
        this.mAutoRefreshRecyclerView = mRecyclerView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView mRecyclerView, int dx, int dy) {
                super.onScrolled(mRecyclerView, dx, dy);
                updateScrollPercent(mRecyclerView);

                // The ads interface is fetched on every scroll; when none is registered, the slots
                // get a refresh time of 5.
                final UEAdsInterface mAdsInterface = UECoreManager.Companion.getInstance().getAdsInterface();
                final PublicidadRecyclerAdapter mPublicidadRecyclerAdapter = getPublicidadRecyclerAdapter(mRecyclerView);
                //Actualiza visibilidad de los Huecos
                if (mPublicidadRecyclerAdapter != null)
                    mPublicidadRecyclerAdapter.updateHuecosVisibility(mRecyclerView,
                            (mAdsInterface != null ? mAdsInterface.getAdsRefreshTime() : 5));
            }
        });
    }

    private void updateScrollPercent(RecyclerView mRecyclerView) {
        // Assumes a LinearLayoutManager, since any other manager type fails this cast.
        LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (lm != null) {
            int last = lm.findLastVisibleItemPosition();
            // Reports only changes: when the last visible item goes from 5 to 7,
            // onScrollPositionChange(7) runs once, and further scrolling that keeps 7 last is not
            // reported. With nothing visible the position is -1 (RecyclerView.NO_POSITION).
            if (last != lastScrollPosition) {
                lastScrollPosition = last;
                onScrollPositionChange(lastScrollPosition);
            }
        }
    }

    protected void onScrollPositionChange(int last){
    };

    protected PublicidadRecyclerAdapter getPublicidadRecyclerAdapter(RecyclerView mRecyclerView) {

        // Unwraps one WrapperRecyclerAdapter level; deeper nesting or any other adapter gives
        // null.
        if (mRecyclerView != null && mRecyclerView.getAdapter() instanceof PublicidadRecyclerAdapter)
            return (PublicidadRecyclerAdapter) mRecyclerView.getAdapter();
        else if (mRecyclerView != null && mRecyclerView.getAdapter() instanceof WrapperRecyclerAdapter &&
                ((WrapperRecyclerAdapter) mRecyclerView.getAdapter()).getAdapter() instanceof PublicidadRecyclerAdapter)
            return (PublicidadRecyclerAdapter) ((WrapperRecyclerAdapter) mRecyclerView.getAdapter()).getAdapter();

        return null;
    }

    /**
     * Uses the adapter fixed at registration and, unlike the other overload, does not track the
     * scroll position.
     */
    protected void initRecyclerViewScrollListener(RecyclerView mRecyclerView, final PublicidadRecyclerAdapter mPublicidadRecyclerAdapter) {
        this.mAutoRefreshRecyclerView = mRecyclerView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView mRecyclerView, int dx, int dy) {
                super.onScrolled(mRecyclerView, dx, dy);

                final UEAdsInterface mAdsInterface = UECoreManager.Companion.getInstance().getAdsInterface();
                //Actualiza visibilidad de los Huecos
                if (mPublicidadRecyclerAdapter != null)
                    mPublicidadRecyclerAdapter.updateHuecosVisibility(mRecyclerView,
                            (mAdsInterface != null ? mAdsInterface.getAdsRefreshTime() : 5));
            }
        });
    }

    public void checkAvailableSurvey(String section) {
        // Nothing is shown without a context, with an empty or null section, or while surveys are
        // locked app-wide.
        if (getContext() != null && !TextUtils.isEmpty(section) &&
                !UECoreApplication.getInstance().isSurveysLocked()) {
            final UESurvey uESurvey = UEMaster.getMaster(getContext()).getSurveyFromSection(getContext(), section);
            if (uESurvey != null) {
                // Of the three callbacks, the first needs an activity and then opens the survey
                // URL, locks surveys and marks this survey shown; the second only locks surveys;
                // the third only marks the survey shown.
                UEUtils.Companion.showMaterialDialog(getContext(), R.string.survey_title,
                        R.string.survey_text, Integer.valueOf(R.string.survey_subtext),
                        Integer.valueOf(R.drawable.survey_dialog_logo), R.string.survey_ok, Integer.valueOf(R.string.survey_later),
                        Integer.valueOf(R.string.survey_cancel), (dialog, isChecked) -> {
                            if (getActivity() != null) {
                                Utils.openOnWeb(getActivity(), uESurvey.getUrl());
                                UECoreApplication.getInstance().lockSurveys();
                                uESurvey.markAsShowed(getActivity());
                            }
                        }, (dialog, isChecked) -> {
                            UECoreApplication.getInstance().lockSurveys();
                        }, (dialog, isChecked) -> {
                            if (getContext() != null)
                                uESurvey.markAsShowed(getContext());
                        });
            }
        }
    }

}
