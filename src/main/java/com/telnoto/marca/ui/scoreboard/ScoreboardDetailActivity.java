/*
 * Hosts one scoreboard detail fragment, chosen from the competition type in the launching intent's
 * extras. A fragment already registered under that type's name is re-attached. Otherwise an
 * argument bundle is built by copying extras under the keys the target fragment reads, and the
 * fragment is added to the container with the type name as its tag. Ball sports get a
 * LiveFragment, while cycling and wheels pick one of three wheels fragments. The toolbar home
 * button closes the activity.
 */
package com.telnoto.marca.ui.scoreboard;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.telnoto.marca.R;
import com.telnoto.marca.common.MarcaBaseActivity;
import com.telnoto.marca.model.Stats;
import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.telnoto.marca.ui.lives.LiveFragment;
import com.telnoto.marca.ui.scoreboard.wheels.ScoreboardWheelsDetailFragment;
import com.telnoto.marca.ui.scoreboard.wheels.ScoreboardWheelsDetailPagedFragment;
import com.telnoto.marca.ui.scoreboard.wheels.ScoreboardWheelsLiveUrlTabDetalFragment;

import java.io.Serializable;

public class ScoreboardDetailActivity extends MarcaBaseActivity {

    /**
     * Intent extra keys read in onCreate; callers must put values under these same strings.
     */
    public static final String KEY_DETAIL_ITEM = "_key_detailItem";
    public static final String KEY_COMPETITION_TYPE = "_key_comptype";
    public static final String KEY_WHEELS_MULTIPAGE = "_key_wheels_multipage";
    public static final String KEY_STATS_ITEM = "_key_stats_item";
    public static final String KEY_RACELIVE = "_key_isracelive";
    public static final String KEY_URL_ITEM = "_key_url_item";
    public static final String KEY_URL_EVENT ="_key_url_event_item";
    public static final String KEY_SCOREBOARD_SECTION_ID = "_key_scoreboard_section_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fManager = getSupportFragmentManager();
        setContentView(R.layout.scoreboard_detail_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setLogo(R.drawable.ic_logo);
            ActionBar ab = getSupportActionBar();
            ab.setDisplayUseLogoEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // The extras must exist and hold KEY_COMPETITION_TYPE, because its name() is used below as
        // the fragment tag.
        Bundle args = getIntent().getExtras();
        Fragment fmt = null;
        Bundle bundleTemp = null;

        Stats statsItem = (Stats) args.getSerializable(KEY_STATS_ITEM);
        CompetitionType competitionType = (CompetitionType) args.getSerializable(KEY_COMPETITION_TYPE);


        FragmentTransaction ft = fManager.beginTransaction();
        // After recreation the fragment manager restores its fragments, so the lookup by tag
        // avoids adding a second copy.
        Fragment f = fManager.findFragmentByTag(competitionType.name());
        if (f == null) {

            switch (competitionType) {

                case BASKET_ACB:
                case BASKET_NBA:
                case BASKET_NOFLAGS:
                case HANDBALL:
                case HANDBALL_MIXED:
                case FOOTBALL_ES_NOCLASIF:
                case FOOTBALL_ES:
                case FOOTBALL_NOFLAGS:
                case FOOTBALL_MIXED:
                case FOOTBALL_INDOOR:
                case FOOTBALL_INT:
                case FOOTBALL_NATIONS:
                    fmt = new LiveFragment();
                    // This is a new bundle whose keys are renamed for LiveFragment: the detail
                    // item goes under "__sc_ball_item" and the URL under "_key_live_url", while
                    // the competition type keeps the "_key_comptype" string.
                    bundleTemp = new Bundle();
                    bundleTemp.putSerializable(KEY_SCOREBOARD_SECTION_ID, args.getSerializable(KEY_SCOREBOARD_SECTION_ID));
                    bundleTemp.putSerializable("__sc_ball_item", args.getSerializable(KEY_DETAIL_ITEM));
                    bundleTemp.putSerializable("_key_live_url", args.getSerializable(KEY_URL_ITEM));
                    bundleTemp.putSerializable("_key_url_event_item", args.getSerializable(KEY_URL_EVENT));
                    bundleTemp.putSerializable("_key_comptype", args.getSerializable(KEY_COMPETITION_TYPE));
                    bundleTemp.putSerializable(KEY_STATS_ITEM, statsItem);
                    bundleTemp.putString("section_name", args.getString("section_name"));
                    bundleTemp.putString("title", args.getString("title"));
                    bundleTemp.putString("name", args.getString("name"));
                    bundleTemp.putString("_key_event_name_item", args.getString("_key_event_name_item"));
                
                    // The flag is copied only when present and true; an absent or false value
                    // leaves the key out.
                    if (args.containsKey("_key_open_live_tab")) {
                        if (args.getBoolean("_key_open_live_tab")) {
                            bundleTemp.putBoolean("_key_open_live_tab", true);
                        }
                    }

                    break;

                case CYCLING:
                case WHEELS:
                    // For these types KEY_DETAIL_ITEM holds a Bundle, which becomes the base of
                    // the arguments; the extras below are added on top of it.
                    bundleTemp = args.getBundle(KEY_DETAIL_ITEM);
                    if (bundleTemp == null) bundleTemp = new Bundle();
                    Serializable surl = args.getSerializable(KEY_URL_ITEM);
                    bundleTemp.putSerializable(KEY_COMPETITION_TYPE, args.getSerializable(KEY_COMPETITION_TYPE));
                    bundleTemp.putSerializable(KEY_URL_ITEM, surl);
                    if (statsItem != null) {
                        bundleTemp.putSerializable(KEY_STATS_ITEM, statsItem);
                    }
                    bundleTemp.putString("section_name", args.getString("section_name"));
                    bundleTemp.putString("title", args.getString("title"));
                    bundleTemp.putString("name", args.getString("name"));

                    // The fragment is picked in this order: a parts array gives the paged
                    // fragment, with the array under "__key_present_parts"; else a URL gives the
                    // live-URL tab fragment; else the plain detail fragment.
                    int[] parts = args.getIntArray(KEY_WHEELS_MULTIPAGE);
                    if (parts != null) {
                        fmt = new ScoreboardWheelsDetailPagedFragment();
                        bundleTemp.putIntArray("__key_present_parts", parts);
                    }
                    else if (surl != null)
                        fmt = new ScoreboardWheelsLiveUrlTabDetalFragment();
                    else
                        fmt = new ScoreboardWheelsDetailFragment();

                    break;

                // Other competition types add no fragment, so an empty transaction is committed
                // and the container stays blank.
                default:
                    break;

            }
            if (fmt != null) {
                fmt.setArguments(bundleTemp);
                ft.add(R.id.scoreboard_detail_fragment_container, fmt, competitionType.name());
            }

        }
        else {
            // Attaching rebuilds the view of a fragment found by tag instead of creating a new
            // one.
            ft.attach(f);
        }
        ft.commit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Returning true makes the inflated share menu display.
        inflater.inflate(R.menu.share_action_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow, enabled above when the toolbar exists, closes this activity rather
            // than navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
