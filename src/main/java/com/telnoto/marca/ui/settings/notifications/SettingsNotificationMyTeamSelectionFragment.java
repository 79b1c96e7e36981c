/*
 * Lets the user pick favourite teams from two league sections and registers the choice for
 * notifications. onCreateView restores the saved subscription list from shared preferences, keeps
 * a copy as the previous selection and starts one PagesLoader per section. Each finished cursor
 * becomes rows of up to four tappable shields, and taps edit only the in-memory list.
 * sendTeamsToServer unsubscribes the previous list, then mOnPost chains registration of the
 * current list, saves it and closes the activity. The saved list therefore changes only after both
 * requests return a non-empty response.
 */
package com.telnoto.marca.ui.settings.notifications;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.loader.PagesLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.notifications.Suscripcion;
import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.telnoto.marca.ui.MarcaActivity;
import com.telnoto.marca.ui.fragment.ITabbedFragment;
import com.telnoto.marca.utils.SharedHelper;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.widget.FlagImageView;

import java.util.ArrayList;

public class SettingsNotificationMyTeamSelectionFragment extends ITabbedFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader ids. onCreateLoader maps each one to the section id passed to PagesLoader, and
     * onLoadFinished maps it to the container it fills.
     */
    private static final int LIGA_BBVA_LOADER = 28072767;
    private static final int LIGA_ADELANTE_LOADER = 7101107;

    private static final String KEY_TEAM_SECTION = "key_team_section";

    private static final String LIGA_BBVA_ID = "2.1.1";
    private static final String LIGA_ADELANTE_ID = "2.1.2";

    /**
     * Stored as the tag of each section container and copied into every team's holder as the
     * competition of its Suscripcion.
     */
    private static final String LIGABBVA_KEY_NUM = "1";
    private static final String LIGAADELANTE_KEY_NUM = "2";

    private static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Current selection, edited by shield taps; it is the list that gets registered and saved.
     */
    ArrayList<Suscripcion> mIdsList = new ArrayList<Suscripcion>();
    /**
     * Selection as loaded from preferences, used only for the unsubscribe request; it is an empty
     * list when nothing was saved.
     */
    ArrayList<Suscripcion> mIdsOldList = new ArrayList<Suscripcion>();
    static final String MYTEAM_SELECTION_LIST_KEY = "MYTEAM_SELECTION_LIST_KEY";
    SharedHelper sh = MarcaApplication.getSharedPreferences();
    /**
     * Read once when the fragment object is constructed, defaulting to an empty string when no
     * value is stored.
     */
    String registrationId = sh.getValueForKey(PROPERTY_REG_ID, "");
    static final String TAG = "SettingsNotificationMyTeamSelectionFragment";

    /**
     * Request keys echoed back to mOnPost in params[1], telling the unsubscribe step (2) apart
     * from the register step (1).
     */
    static final int REQUEST_ADD_TEAMS_KEY = 1;
    static final int REQUEST_CLEAN_TEAMS_KEY = 2;

    private final static MarcaActivity.MainTab TAB = MarcaActivity.MainTab.SETTINGS_MYTEAM_SELECTION;

    /**
     * Kept as the tag of each shield so the click listener can recover the team and its selected
     * state.
     */
    public static class ViewHolder {
        public FlagImageView mTeamFlag;
        public TextView mTeamName;
        public String mTeamCompetition;
        public String mTeamId;
        /**
         * Mirrors whether the shield is drawn as selected; set from mIdsList when the row is built
         * and flipped on each tap.
         */
        public boolean checked;
    }

    private LinearLayout mBBVAList;
    private LinearLayout mAdelanteList;
    /**
     * Toggles one shield. Deselecting greys it out, clears its background, whitens the name and
     * removes the first subscription with that team id. Selecting colours it, adds the circle
     * background, reddens the name and appends a Suscripcion unless one with the same team id is
     * already present. For example, tapping an unselected team "10" in section "1" adds ("1",
     * "10"), and tapping it again removes it.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            String team_id = holder.mTeamId;
            if (holder.checked) {
                holder.checked = false;
                ((FlagImageView) v).setTransformToGrayScale(true);
                v.setBackgroundColor(Color.TRANSPARENT);
                holder.mTeamName.setTextColor(getResources().getColor(R.color.white));
                // checkIfIdIsInOldList scans mIdsList, so removal happens only when the current
                // list holds the team. The loop breaks right after remove, which keeps the
                // iteration from continuing over a modified list.
                if (checkIfIdIsInOldList(team_id)) {
                    for (Suscripcion suscripcion : mIdsList) {
                        if (suscripcion.getEquipo().equals(team_id)) {
                            mIdsList.remove(suscripcion);
                            break;
                        }
                    }
                }
            } else {
                holder.checked = true;
                ((FlagImageView) v).setTransformToGrayScale(false);
                v.setBackgroundResource(R.drawable.circle_team_background);
                holder.mTeamName.setTextColor(getResources().getColor(R.color.wheels_red));
                if (!checkIfIdIsInOldList(team_id))
                    mIdsList.add(new Suscripcion(holder.mTeamCompetition, holder.mTeamId));
            }

            ((FlagImageView) v).loadImage(team_id, CompetitionType.FOOTBALL_ES);
        }
    };
    View mProgressDialog;
    SharedHelper mHelper;

    public static SettingsNotificationMyTeamSelectionFragment newInstance(Bundle args) {
        SettingsNotificationMyTeamSelectionFragment fragment = new SettingsNotificationMyTeamSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MarcaActivity.MainTab getTab() {
        return TAB;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflaterView = inflater.inflate(R.layout.settings_myteam_section_selection, container, false);
        mProgressDialog = inflaterView.findViewById(R.id.settings_team_selection_progress);
        mHelper = MarcaApplication.getSharedPreferences();
        // When nothing is stored the result is null, and both lists then start empty. The
        // unchecked cast assumes the stored object is a list of Suscripcion.
        mIdsList = (ArrayList<Suscripcion>) mHelper.getObjectForKey(MYTEAM_SELECTION_LIST_KEY);
        if (mIdsList != null) {
            // ArrayList.clone copies the list but shares the Suscripcion objects, so taps that add
            // or remove entries in mIdsList leave this previous selection unchanged.
            mIdsOldList = (ArrayList<Suscripcion>) mIdsList.clone();
        }
        if (mIdsList == null)
            mIdsList = new ArrayList<Suscripcion>();
        View header = inflaterView.findViewById(R.id.page_section);
        ((TextView) header).setText(R.string.my_team);

        mBBVAList = (LinearLayout) inflaterView.findViewById(R.id.myteam_selection_bbva_list);
        mAdelanteList = (LinearLayout) inflaterView.findViewById(R.id.myteam_selection_adelante_list);

        // Each section fills its own container, so the order in which the two cursors arrive does
        // not matter.
        getLoaderManager().initLoader(LIGA_BBVA_LOADER, null, this);
        getLoaderManager().initLoader(LIGA_ADELANTE_LOADER, null, this);

        return inflaterView;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // An unknown id gives PagesLoader an empty bundle with no section id.
        Bundle params = new Bundle();
        switch (id) {
            case LIGA_BBVA_LOADER:
                params.putString(KEY_TEAM_SECTION, LIGA_BBVA_ID);
                break;
            case LIGA_ADELANTE_LOADER:
                params.putString(KEY_TEAM_SECTION, LIGA_ADELANTE_ID);
                break;
        }
        return new PagesLoader(getActivity(), TAB, params);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cur) {
        // A null cursor leaves the section empty. The tag is set before generateTeamList because
        // that method reads it as the competition for every team.
        if (cur != null) {
            switch (loader.getId()) {
                case LIGA_BBVA_LOADER:
                    mBBVAList.setTag(LIGABBVA_KEY_NUM);
                    generateTeamList(cur, mBBVAList);
                    break;
                case LIGA_ADELANTE_LOADER:
                    mAdelanteList.setTag(LIGAADELANTE_KEY_NUM);
                    generateTeamList(cur, mAdelanteList);
                    break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Appends one row for every four cursor rows, filling shields 1 to 4 in order, so 10 teams
     * give rows of 4, 4 and 2. Unused slots in the last row stay as inflated. The cursor is
     * first moved to before its first row. The title takes comp_name from the first team while it is still
     * empty.
     */
    private void generateTeamList(Cursor cur, LinearLayout list) {
        FlagImageView shield;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View row;
        final String competition = (String) list.getTag();
        final TextView title = (TextView) list.findViewById(R.id.myteam_selection_title);
        cur.moveToPosition(-1);
        while (cur.moveToNext()) {
            if (TextUtils.isEmpty(title.getText().toString()))
                title.setText(DBManager.getStringWithNull(cur, "comp_name"));
            // Inflated without a parent, so the root's layout_ attributes are not applied, and
            // addView later gives the row the container's default layout params.
            row = inflater.inflate(R.layout.myteam_item, null);
            shield = (FlagImageView) row.findViewById(R.id.myteam_item_shield_1);
            ViewHolder holder = new ViewHolder();
            holder.mTeamName = ((TextView) row.findViewById(R.id.myteam_item_name_1));
            holder.mTeamName.setText(DBManager.getStringWithNull(cur, Tables.Team.NAME));
            holder.mTeamFlag = shield;
            holder.mTeamCompetition = competition;
            holder.mTeamId = DBManager.getStringWithNull(cur, Tables.Team.ID);
            // setPadding takes pixels, so this inset does not scale with screen density.
            shield.setPadding(10, 10, 10, 10);
            // Preselected when mIdsList holds a Suscripcion equal to this (competition, team id)
            // pair.
            if (containsId(holder)) {
                holder.checked = true;
                shield.setTransformToGrayScale(false);
                holder.mTeamName.setTextColor(getResources().getColor(R.color.wheels_red));
                shield.setBackgroundResource(R.drawable.circle_team_background);
            } else
                shield.setTransformToGrayScale(true);
            // The holder travels as the view tag, and mClickListener casts it back; the click
            // target is the shield itself.
            shield.setTag(holder);
            shield.setOnClickListener(mClickListener);
            shield.loadImage(DBManager.getStringWithNull(cur, Tables.Team.ID), CompetitionType.FOOTBALL_ES);
            // Each further moveToNext takes the next team for the next slot. When it fails, the
            // cursor is past the end, so the outer while stops after this row is added.
            if (cur.moveToNext()) {
                shield = (FlagImageView) row.findViewById(R.id.myteam_item_shield_2);
                holder = new ViewHolder();
                holder.mTeamName = ((TextView) row.findViewById(R.id.myteam_item_name_2));
                holder.mTeamName.setText(DBManager.getStringWithNull(cur, Tables.Team.NAME));
                holder.mTeamFlag = shield;
                holder.mTeamCompetition = competition;
                holder.mTeamId = DBManager.getStringWithNull(cur, Tables.Team.ID);
                shield.setPadding(10, 10, 10, 10);
                if (containsId(holder)) {
                    holder.checked = true;
                    shield.setTransformToGrayScale(false);
                    holder.mTeamName.setTextColor(getResources().getColor(R.color.wheels_red));
                    shield.setBackgroundResource(R.drawable.circle_team_background);
                } else
                    shield.setTransformToGrayScale(true);
                shield.setTag(holder);
                shield.setOnClickListener(mClickListener);
                shield.loadImage(DBManager.getStringWithNull(cur, Tables.Team.ID), CompetitionType.FOOTBALL_ES);
                if (cur.moveToNext()) {
                    shield = (FlagImageView) row.findViewById(R.id.myteam_item_shield_3);
                    holder = new ViewHolder();
                    holder.mTeamName = ((TextView) row.findViewById(R.id.myteam_item_name_3));
                    holder.mTeamName.setText(DBManager.getStringWithNull(cur, Tables.Team.NAME));
                    holder.mTeamFlag = shield;
                    holder.mTeamCompetition = competition;
                    holder.mTeamId = DBManager.getStringWithNull(cur, Tables.Team.ID);
                    shield.setPadding(10, 10, 10, 10);
                    if (containsId(holder)) {
                        holder.checked = true;
                        shield.setTransformToGrayScale(false);
                        holder.mTeamName.setTextColor(getResources().getColor(R.color.wheels_red));
                        shield.setBackgroundResource(R.drawable.circle_team_background);
                    } else
                        shield.setTransformToGrayScale(true);
                    shield.setTag(holder);
                    shield.setOnClickListener(mClickListener);
                    shield.loadImage(DBManager.getStringWithNull(cur, Tables.Team.ID), CompetitionType.FOOTBALL_ES);
                    if (cur.moveToNext()) {
                        shield = (FlagImageView) row.findViewById(R.id.myteam_item_shield_4);
                        holder = new ViewHolder();
                        holder.mTeamName = ((TextView) row.findViewById(R.id.myteam_item_name_4));
                        holder.mTeamName.setText(DBManager.getStringWithNull(cur, Tables.Team.NAME));
                        holder.mTeamFlag = shield;
                        holder.mTeamCompetition = competition;
                        holder.mTeamId = DBManager.getStringWithNull(cur, Tables.Team.ID);
                        shield.setPadding(10, 10, 10, 10);
                        if (containsId(holder)) {
                            holder.checked = true;
                            shield.setTransformToGrayScale(false);
                            holder.mTeamName.setTextColor(getResources().getColor(R.color.wheels_red));
                            shield.setBackgroundResource(R.drawable.circle_team_background);
                        } else
                            shield.setTransformToGrayScale(true);
                        shield.setTag(holder);
                        shield.setOnClickListener(mClickListener);
                        shield.loadImage(DBManager.getStringWithNull(cur, Tables.Team.ID), CompetitionType.FOOTBALL_ES);
                    }
                }
            }
            // Added once per outer pass, after up to four slots are filled.
            list.addView(row);
        }
    }

    /**
     * Uses ArrayList.contains, so membership follows Suscripcion.equals, unlike the click path,
     * which compares team ids only.
     */
    private boolean containsId(ViewHolder holder) {
        return mIdsList.contains(new Suscripcion(holder.mTeamCompetition, holder.mTeamId));
    }

    @Override
    public void reloadArguments(Bundle arguments) {
    }

    /**
     * Searches mIdsList, the current selection, matching the team id case-insensitively and
     * ignoring the competition; returns true on the first match.
     */
    boolean checkIfIdIsInOldList(String team_id) {
        for (Suscripcion suscripcion : mIdsList) {
            if (suscripcion.getEquipo().equalsIgnoreCase(team_id))
                return true;
        }
        return false;
    }

    /**
     * Da de baja los equipos guardados anteriormente; al terminar se registran
     * los equipos seleccionados
     */
    public void sendTeamsToServer() {
        // The progress view stays visible until mOnPost runs. Only the unsubscribe is started
        // here; its key 2 makes mOnPost start the registration.
        mProgressDialog.setVisibility(View.VISIBLE);
        Utils.doUnsubscribeNotifications(getActivity(), mIdsOldList, registrationId, mOnPost, REQUEST_CLEAN_TEAMS_KEY);
    }

    /**
     * Receives each request result. It expects the response in params[0] and the request key as a
     * decimal string in params[1], the shape SendHttpRequestAsyncTask delivers.
     */
    private final OnPostActionListener mOnPost = new OnPostActionListener() {
        @Override
        public void onPostAction(String... params) {
            mProgressDialog.setVisibility(View.GONE);
            // A null or empty response shows a network error and ends the chain, so nothing is
            // registered or saved and the activity stays open.
            if (TextUtils.isEmpty(params[0])) {
                MarcaApplication app = MarcaApplication.getApplication();
                Toast.makeText(app, app.getString(R.string.settings_notification_network_error), Toast.LENGTH_LONG).show();
            } else {
                // parseInt throws NumberFormatException if the key is not numeric. Key 2 means the
                // old teams were unsubscribed, so the current list is registered with key 1 and
                // this listener runs again.
                if (Integer.parseInt(params[1]) == REQUEST_CLEAN_TEAMS_KEY) {
                    Utils.doRegisterTeamsNotifications(getActivity(), mIdsList, registrationId, mOnPost, REQUEST_ADD_TEAMS_KEY);
                } else {
                    // Reached after registration succeeds. The new selection becomes the saved
                    // list that the next onCreateView restores, and the activity closes if still
                    // attached. For example, with [A] saved, deselecting A and selecting B gives:
                    // unsubscribe [A], register [B], save [B].
                    mHelper.saveObjectForKey(MYTEAM_SELECTION_LIST_KEY, mIdsList);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both loaders are dropped with the fragment, so they stop delivering cursors to it.
        getLoaderManager().destroyLoader(LIGA_ADELANTE_LOADER);
        getLoaderManager().destroyLoader(LIGA_BBVA_LOADER);
    }

}
