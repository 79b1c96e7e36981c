/*
 * Builds the motor section's nested tab bar the first time this outer tab is selected, and lets
 * the user choose which of its three sub-tabs appear. On first selection it asks
 * MotorTabHostProvider for a TabHost, adds the rendered host under this tab's view, selects the
 * first sub-tab and wires the information button. Later selections only show the promo. The button
 * sends the current visibility flags to ConfigureNavBarActivity. The returned flags are written to
 * the shared preferences that MotorTabHostProvider reads, and the launcher activity is restarted
 * so the bar is rebuilt with them.
 */
package com.telnoto.marca.motor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;

import com.quanoza.tabwidget.Tab;
import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.telnoto.marca.ConfigureNavBarActivity;
import com.telnoto.marca.Marca;
import com.telnoto.marca.MarcaTabWidgetLauncher;
import com.telnoto.marca.R;

import java.util.ArrayList;

public class MotorTab extends Tab {

    /**
     * Set once the nested host has been built, so later selections neither rebuild it nor add a
     * second copy to the view.
     */
    private boolean isDataLoaded;

    /**
     * Request code passed to startActivityForResult; onActivityResult acts only when the returned
     * request code matches it.
     */
    private static int CONFIGURE_MOTOR_NAV_BAR = 1114;

    public MotorTab(Activity context, String tabTag) {
        super(context, tabTag);
    }

    public boolean onSelect() {

        MarcaTabWidgetLauncher launcher = (MarcaTabWidgetLauncher)context;
        Marca app = (Marca)launcher.getApplicationContext();
        // Runs on every selection, before either branch, so the application always holds the tag
        // of the most recently selected tab.
        app.setTabToRenderOnCreate(tabTag);

        if (isDataLoaded) {
            // promoURL is null unless whoever creates this tab sets it; when null, no promo is
            // requested.
            if (promoURL != null) {
                app.showPromo(promoURL);
            }
        } else {

            // The provider reads the dataset and visibility preferences only at this moment, so
            // saved changes take effect on a fresh build, which onActivityResult forces by
            // restarting the activity.
            TabHostProvider tabHostProvider = new MotorTabHostProvider(launcher);
            tabHostProvider.createTabHost();

            TabHost tabHost = tabHostProvider.getTabHost();

            TableLayout view = (TableLayout)tabView;
            view.addView(tabHost.render());

            // The null check guards against there being no tab at index 0.
            final Tab tab = tabHost.getTab(0);
            if (tab != null) {
                tab.select();
                // The scroll is posted 100 ms later on this thread's handler, so it runs after
                // this method has returned and the host has been added, not during the build.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    public void run() {
                        tab.parentTabHost.scrollToTab(tab, false);
                    }
                }, 100);
            }

            // Reached only on the first selection, so the click listener is attached once.
            bindControls();

            isDataLoaded = true;
        }

        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CONFIGURE_MOTOR_NAV_BAR) {

            Bundle config = data.getExtras();

            Activity activity = context;

            int mode = Activity.MODE_PRIVATE;
            SharedPreferences mySharedPreferences = activity.getSharedPreferences("marcaSharedPreferences", mode);

            SharedPreferences.Editor editor = mySharedPreferences.edit();

            // Each flag falls back to true when it is absent from the returned extras, so a
            // missing key keeps that sub-tab visible.
            editor.putBoolean(MotorTabHostProvider.MOTOR_FORMULA1_ID, config.getBoolean(MotorTabHostProvider.MOTOR_FORMULA1_ID, true));
            editor.putBoolean(MotorTabHostProvider.MOTOR_MOTOS_ID, config.getBoolean(MotorTabHostProvider.MOTOR_MOTOS_ID, true));
            editor.putBoolean(MotorTabHostProvider.MOTOR_RALLIES_ID, config.getBoolean(MotorTabHostProvider.MOTOR_RALLIES_ID, true));

            // commit writes synchronously, so the flags are stored before the restarted activity
            // reads them.
            editor.commit();

            // Finishing and relaunching the launcher makes a new provider build the bar from the
            // saved flags.
            Intent mainIntent = new Intent(activity, MarcaTabWidgetLauncher.class);
            activity.finish();
            activity.startActivity(mainIntent);
        }
    }

    private void bindControls() {

        ImageButton info = (ImageButton)context.findViewById(R.id.information);
        info.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        launchNavBarConfiguration();
                    }
                }
        );
    }

    /**
     * Each sub-tab is described by a four-integer list keyed by its preference key: title string
     * resource, a 0, visibility as 1 or 0, and position. The position is config.size() taken
     * before that list is put, so Formula 1, motos and rallies get 0, 1 and 2 in the order
     * written. The true defaults match those used by MotorTabHostProvider.
     */
    private void launchNavBarConfiguration() {

        Intent mainIntent = new Intent(context, ConfigureNavBarActivity.class);

        boolean renderFormula1Tab = true;
        boolean renderMotosTab = true;
        boolean renderRalliesTab = true;

        int mode = Activity.MODE_PRIVATE;
        SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences", mode);

        if (mySharedPreferences != null) {
            renderFormula1Tab = mySharedPreferences.getBoolean(MotorTabHostProvider.MOTOR_FORMULA1_ID, true);
            renderMotosTab = mySharedPreferences.getBoolean(MotorTabHostProvider.MOTOR_MOTOS_ID, true);
            renderRalliesTab = mySharedPreferences.getBoolean(MotorTabHostProvider.MOTOR_RALLIES_ID, true);
        }

        Bundle config = new Bundle();

        ArrayList<Integer> formula1Args = new ArrayList<Integer>();
        formula1Args.add(new Integer(R.string.formula1TabText));
        formula1Args.add(new Integer(0));
        formula1Args.add(new Integer(renderFormula1Tab ? 1 : 0));
        formula1Args.add(new Integer(config.size()));
        config.putIntegerArrayList(MotorTabHostProvider.MOTOR_FORMULA1_ID, formula1Args);

        ArrayList<Integer> motosArgs = new ArrayList<Integer>();
        motosArgs.add(new Integer(R.string.mundialMotosTabText));
        motosArgs.add(new Integer(0));
        motosArgs.add(new Integer(renderMotosTab ? 1 : 0));
        motosArgs.add(new Integer(config.size()));
        config.putIntegerArrayList(MotorTabHostProvider.MOTOR_MOTOS_ID, motosArgs);

        ArrayList<Integer> ralliesArgs = new ArrayList<Integer>();
        ralliesArgs.add(new Integer(R.string.ralliesTabText));
        ralliesArgs.add(new Integer(0));
        ralliesArgs.add(new Integer(renderRalliesTab ? 1 : 0));
        ralliesArgs.add(new Integer(config.size()));
        config.putIntegerArrayList(MotorTabHostProvider.MOTOR_RALLIES_ID, ralliesArgs);

        mainIntent.putExtras(config);

        // The request code routes the answer back to onActivityResult above.
        context.startActivityForResult(mainIntent, CONFIGURE_MOTOR_NAV_BAR);
    }
}
