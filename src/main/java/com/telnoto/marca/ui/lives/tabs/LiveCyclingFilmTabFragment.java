/*
 * Shows a live cycling race as a sectioned list. Each group of riders gets a header with its
 * translated name, rider count and time gap, followed by one row per rider. newInstance stores the
 * group entries and a rider map keyed by number in the fragment arguments. onViewCreated reads
 * them back and hands the entries to the inner adapter, which looks up each row's rider details in
 * the map. Pull-to-refresh is handled by the parent fragment: onAttach captures it as the
 * listener, before the view is created and the listener is wired.
 */
package com.telnoto.marca.ui.lives.tabs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.model.lives.LiveCyclingGroupRider;
import com.telnoto.marca.model.lives.LiveCyclingRider;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.uecollections.recyclers.SectionableRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveCyclingFilmTabFragment extends Fragment {

    private SectionableRecyclerView mList;
    /**
     * Keyed by rider number as a string; every bound row with a non-empty number reads its rider
     * from here.
     */
    private HashMap<String, LiveCyclingRider> mRidersList;
    /**
     * Flat list of entries; isTheSameSection groups consecutive entries with the same name into
     * one section.
     */
    private List<LiveCyclingGroupRider> mGapsRider;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The parent fragment cast in onAttach; null when there is no parent, in which case swipe
     * refresh is never wired.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnListRefreshListener;

    /**
     * gapsRider is cast to ArrayList, so passing any other List implementation throws
     * ClassCastException here.
     */
    public static LiveCyclingFilmTabFragment newInstance(HashMap<String, LiveCyclingRider> ridersList, List<LiveCyclingGroupRider> gapsRider) {
        LiveCyclingFilmTabFragment liveCyclingFilmTabFragment = new LiveCyclingFilmTabFragment();
        Bundle args = new Bundle();
        args.putSerializable("mRidersList", ridersList);
        args.putSerializable("mGapsRider", (ArrayList<LiveCyclingGroupRider>) gapsRider);
        liveCyclingFilmTabFragment.setArguments(args);

        return liveCyclingFilmTabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.swipe_refresh_layout_container_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If the layout has no view with this id, the list still works but without
        // pull-to-refresh.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_cycling_container);
        if (mSwipeRefreshLayout != null) {
            // Starts with the spinner hidden; the spinner cycles through red, white, red, white.
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red), getResources().getColor(R.color.white), getResources().getColor(R.color.red), getResources().getColor(R.color.white));
            // onAttach runs before onViewCreated in the fragment lifecycle, so the listener is
            // already known here.
            if (mOnListRefreshListener != null) {
                mSwipeRefreshLayout.setOnRefreshListener(mOnListRefreshListener);
            }
        }

        mList = (SectionableRecyclerView) view.findViewById(R.id.recyclerview_content);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mList.setLayoutManager(manager);

        // Arguments are read on each view creation, so a recreated view rebuilds the same list.
        Bundle args = getArguments();
        if (args != null) {
            mRidersList = (HashMap<String, LiveCyclingRider>) args.getSerializable("mRidersList");
            mGapsRider = (ArrayList<LiveCyclingGroupRider>) args.getSerializable("mGapsRider");
        }

        // Without group entries or an attached activity no adapter is set and the list stays
        // empty.
        if (mGapsRider != null && getActivity() != null) {
            LiveCyclingFilmAdapter adapter = new LiveCyclingFilmAdapter(getActivity(), mGapsRider);
            mList.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A parent that does not implement OnRefreshListener causes a ClassCastException. A null
        // parent just gives a null listener.
        mOnListRefreshListener = (SwipeRefreshLayout.OnRefreshListener) getParentFragment();
    }

    @Override
    public void onPause() {
        // Clears the refreshing state so the spinner is not left running when the fragment comes
        // back.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.destroyDrawingCache();
            mSwipeRefreshLayout.clearAnimation();
        }

        super.onPause();
    }

    /**
     * Binds group entries as section headers and rider rows. The ad type parameter is fixed to
     * UEAdItem, but the ad list passed in is always empty.
     */
    private class LiveCyclingFilmAdapter extends SectionablePublicidadRecyclerAdapter<LiveCyclingGroupRider, UEAdItem> {


        public LiveCyclingFilmAdapter(Context context, List<LiveCyclingGroupRider> groupList) {
            // A zero-capacity empty list, so no ad items are supplied to the base adapter.
            super(context, groupList, new ArrayList<UEAdItem>(0), LiveCyclingGroupRider.class, UEAdItem.class);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup viewGroup, int i) {
            // Uses the activity's application context, so getActivity() must be non-null while
            // view holders are being created.
            View v = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.live_cycling_film_tab_list_item, viewGroup, false);

            return new LiveCyclingFilmItemViewHolder(v);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup viewGroup) {
            View v = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.live_cycling_film_tab_list_section_item, viewGroup, false);

            return new LiveCyclingFilmHeaderViewHolder(v);
        }

        @SuppressWarnings("ResourceType")
        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder viewHolder, int i, LiveCyclingGroupRider item) {
            LiveCyclingFilmItemViewHolder holder = (LiveCyclingFilmItemViewHolder) viewHolder;

            // Views are recycled, so both branches must reset the row height and container
            // visibility. Otherwise a row collapsed for an entry without a number would stay
            // hidden when reused for a rider.
            if (!TextUtils.isEmpty(item.getNumber())) {

                holder.itemView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                holder.raiderContainer.setVisibility(View.VISIBLE);

                // Assumes mRidersList has an entry for this number; a missing key gives null and
                // the next lines throw NullPointerException.
                LiveCyclingRider rider = mRidersList.get(item.getNumber());

                holder.raiderPosition.setText(item.getStandingPosition());
                holder.raiderName.setText(rider.getFirstname() + " " + rider.getLastname());
                holder.raiderCountry.setText(rider.getRiderNationality() + " / " + rider.getCode());

                // The leader shows the absolute time, and every other position shows a gap
                // prefixed with "a ". For example, position "3" with time "00:45" becomes "a
                // 00:45".
                if("1".equals(item.getStandingPosition())) {
                    holder.raiderTime.setText(item.getStandingTime());
                } else {
                    holder.raiderTime.setText("a " + item.getStandingTime());
                }

                // The jersey string decides the row background; see getColorResourceFromString for
                // the mapping.
                int colorResource = getColorResourceFromString(item.getJersey());
                holder.raiderContainer.setBackgroundResource(colorResource);
            } else {
                holder.itemView.getLayoutParams().height = 0;
                holder.raiderContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindViewHolderSection(RecyclerView.ViewHolder viewHolder, int i, LiveCyclingGroupRider item) {
            LiveCyclingFilmHeaderViewHolder holder = (LiveCyclingFilmHeaderViewHolder) viewHolder;

            holder.title.setText(getSpanishName(item.getName()));

            // The count is compared as text: "1" gives "1 corredor" and "12" gives "12
            // corredores". A value such as "01" would take the plural form.
            if (!TextUtils.isEmpty(item.getNbrider())) {

                String numRaidersPluralText = "%s corredores";
                String numRaidersSingularText = "%s corredor";
                String numRaidersText;

                if("1".equals(item.getNbrider())) {
                    numRaidersText = String.format(numRaidersSingularText, item.getNbrider());
                } else {
                    numRaidersText = String.format(numRaidersPluralText, item.getNbrider());
                }

                holder.numRaiders.setVisibility(View.VISIBLE);
                holder.numRaiders.setText(numRaidersText);

            } else {
                // INVISIBLE rather than GONE, so the count's space in the header is kept.
                holder.numRaiders.setVisibility(View.INVISIBLE);
            }

            // The gap text is shown as given, with no formatting or empty check.
            holder.timeRaiders.setText(item.getGap());
        }

        @Override
        public boolean hasToPreload(UEAdItem hueco) {
            // Takes the preload decision directly from the ad item's own flag.
            return hueco.isPreload();
        }

        @Override
        public void startLoadHueco(View huecoView, UEAdItem hueco) {
            
        }

        @Override
        public void pauseHueco(View huecoView) {

        }

        @Override
        public void resumeHueco(View huecoView) {

        }

        @Override
        public View getHuecoView(int huecoType, UEAdItem hueco, ViewGroup viewGroup) {
            return null;
        }

        @Override
        public boolean isTheSameSection(LiveCyclingGroupRider previousItem, LiveCyclingGroupRider originalItem) {
            // An entry starts a new section when there is no previous entry or the names differ.
            // For example, names A, A, B give two sections, A with two entries and B with one.
            return previousItem != null && previousItem.getName().equals(originalItem.getName());
        }

        class LiveCyclingFilmHeaderViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView numRaiders;
            TextView timeRaiders;

            public LiveCyclingFilmHeaderViewHolder(View itemView) {
                super(itemView);

                this.title = (TextView) itemView.findViewById(R.id.live_cycling_film_tab_section_raiders_title);
                this.numRaiders = (TextView) itemView.findViewById(R.id.live_cycling_film_tab_section_raiders_num);
                this.timeRaiders = (TextView) itemView.findViewById(R.id.live_cycling_film_tab_section_raiders_time);
            }
        }

        class LiveCyclingFilmItemViewHolder extends RecyclerView.ViewHolder {

            TextView raiderPosition;
            TextView raiderName;
            TextView raiderCountry;
            TextView raiderTime;
            View raiderContainer;

            public LiveCyclingFilmItemViewHolder(View itemView) {
                super(itemView);

                this.raiderPosition = (TextView) itemView.findViewById(R.id.live_cycling_film_tab_position_rider);
                this.raiderName = (TextView) itemView.findViewById(R.id.live_cycling_film_tab_name_raider);
                this.raiderCountry = (TextView) itemView.findViewById(R.id.live_cycling_film_tab_country_rider);
                this.raiderTime = (TextView) itemView.findViewById(R.id.live_cycling_film_tab_time_raider);
                this.raiderContainer = itemView.findViewById(R.id.live_cycling_film_tab_container);
            }
        }

        /**
         * Returns the white resource for an empty or unknown jersey. The "white" jersey itself
         * maps to a gray resource, so a white-jersey row stands out from the default background.
         * For example, "green" returns cycling_green and "blue" returns white.
         */
        private int getColorResourceFromString(String color) {
            int resourceColor = R.color.white;

            if (!TextUtils.isEmpty(color)) {
                if (color.equals("yellow")) {
                    resourceColor = R.color.yellow;
                } else if (color.equals("red")) {
                    resourceColor = R.color.red;
                } else if (color.equals("green")) {
                    resourceColor = R.color.cycling_green;
                } else if (color.equals("white")) {
                    resourceColor = R.color.blogs_frontpage_gray;
                }

            }

            return resourceColor;
        }

        /**
         * Compares the name against each original_* string resource in turn and returns the paired
         * spanish_* resource for the first match. Names that match nothing, and empty or null
         * names, are returned unchanged. Each comparison fetches the string again from the
         * activity, so the activity must be attached.
         */
        private String getSpanishName(String name) {
            if (!TextUtils.isEmpty(name)) {
                if (name.equals(getActivity().getString(R.string.original_cabeza_carrera_text))) {

                    name = getActivity().getString(R.string.spanish_cabeza_carrera_text);

                } else if (name.equals(getActivity().getString(R.string.original_perseguidores_text))) {

                    name = getActivity().getString(R.string.spanish_perseguidores_text);

                } else if (name.equals(getActivity().getString(R.string.original_perseguidor_text))) {

                    name = getActivity().getString(R.string.spanish_perseguidor_text);

                } else if (name.equals(getActivity().getString(R.string.original_peloton_text))) {

                    name = getActivity().getString(R.string.spanish_peloton_text);

                } else if (name.equals(getActivity().getString(R.string.original_descolgados_text))) {

                    name = getActivity().getString(R.string.spanish_descolgados_text);

                } else if (name.equals(getActivity().getString(R.string.original_descolgado_text))) {

                    name = getActivity().getString(R.string.spanish_descolgado_text);

                } else if (name.equals(getActivity().getString(R.string.original_gr_maillot_amarillo_text))) {

                    name = getActivity().getString(R.string.spanish_gr_maillot_amarillo_text);

                } else if (name.equals(getActivity().getString(R.string.original_2eme_peloton))) {

                    name = getActivity().getString(R.string.spanish_2eme_peloton);
                }
            }

            return name;
        }
    }
}
