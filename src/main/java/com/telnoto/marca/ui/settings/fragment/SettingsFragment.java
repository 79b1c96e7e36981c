/*
 * Shows the settings menu as a tab and passes each tapped entry to a listener as the tapped view's
 * id. newInstance sets the listener and an animate flag before the fragment is shown. onCreateView
 * binds one shared click handler to seven option rows and, when the flag is set, starts a shake
 * animation on the notifications icon. getTab reports the settings tab so the tabbed host can
 * match this fragment to it.
 */
package com.telnoto.marca.ui.settings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telnoto.marca.R;
import com.telnoto.marca.ui.MarcaActivity;
import com.telnoto.marca.ui.fragment.ITabbedFragment;

public class SettingsFragment extends ITabbedFragment {

    public static final String KEY_OPTION_ITEM_ID = "_key_option_item_id";

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private static final MarcaActivity.MainTab TAB = MarcaActivity.MainTab.SETTINGS;

    private OnSettingsItemSelectedListener onSettingsItemSelectedListener;

    private boolean mAnimateImage;

    /**
     * Sets the fields directly rather than through arguments. The listener must be non-null before
     * any option is tapped, because onOptionClick calls it directly; it can also be set later
     * through setOnSettingsItemSelectedListener.
     */
    public static SettingsFragment newInstance(boolean animate, OnSettingsItemSelectedListener onSettingsItemSelectedListener) {
        SettingsFragment fragment = new SettingsFragment();
        fragment.mAnimateImage = animate;
        fragment.onSettingsItemSelectedListener = onSettingsItemSelectedListener;
        return fragment;
    }

    @Override
    public void reloadArguments(Bundle params) {
        // Nothing
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.settings_fragment, container, false);

        view.findViewById(R.id.settings_visual_options).setOnClickListener(onOptionClick);
        view.findViewById(R.id.settings_offline_mode).setOnClickListener(onOptionClick);
        view.findViewById(R.id.settings_suggestions).setOnClickListener(onOptionClick);
        view.findViewById(R.id.settings_about).setOnClickListener(onOptionClick);
        view.findViewById(R.id.settings_license).setOnClickListener(onOptionClick);
        view.findViewById(R.id.settings_changelog).setOnClickListener(onOptionClick);
        view.findViewById(R.id.settings_notifications).setOnClickListener(onOptionClick);

        // Only the notifications row icon is animated, and only when newInstance received
        // animate=true; the animation is loaded from the shake resource each time the view is
        // created.
        if (mAnimateImage) {
            final ImageView im = (ImageView) view.findViewById(R.id.settings_notifications_icon);
            final Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            im.startAnimation(anim);
        }

        return view;
    }

	/**
	 * All seven rows share this handler, so the listener tells entries apart only by v.getId(),
	 * which is one of the R.id.settings_* ids bound in onCreateView.
	 */
	private final View.OnClickListener onOptionClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle params = new Bundle();
			params.putInt(KEY_OPTION_ITEM_ID, v.getId());

            onSettingsItemSelectedListener.onSettingsItemSelected(v.getId());
		}
	};

	/**
     * Call back interface to notify the owner of events from the {@link SettingsFragment}
     */
    public interface OnSettingsItemSelectedListener {
        void onSettingsItemSelected(int itemId);
    }

    /**
     * Replaces the listener given to newInstance, so later taps go to the new one.
     */
    public void setOnSettingsItemSelectedListener(OnSettingsItemSelectedListener onSettingsItemSelectedListener) {
        this.onSettingsItemSelectedListener = onSettingsItemSelectedListener;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public MarcaActivity.MainTab getTab() {
		return TAB;
	}

}
