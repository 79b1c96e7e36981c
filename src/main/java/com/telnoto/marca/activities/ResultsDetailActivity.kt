/*
 * Hosts one results screen chosen by the menu item passed in the launching intent's extras.
 * onCreate reads that item and sets the toolbar title from it. Only when no fragment with the
 * content tag exists yet, it picks a results fragment by the item's action type and places it in
 * the container. An unknown type switches to the error view instead. If no menu item arrives, the
 * container stays empty and no error view is shown. Both listener callbacks are empty.
 */
package com.telnoto.marca.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.telnoto.marca.R
import com.telnoto.marca.fragments.marcadores.ResultTennisFragment
import com.telnoto.marca.fragments.marcadores.ResultTennisRoundsFragment
import com.telnoto.marca.fragments.marcadores.ResultadosMotorFragment
import com.telnoto.marca.fragments.marcadores.ResultsCyclingFragment
import com.telnoto.marca.fragments.marcadores.ResultsFootballFragment
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.utils.Utils

/**
 * An activity representing a single Results detail screen.
 */
class ResultsDetailActivity : BaseActivity(), ResultTennisRoundsFragment.OnResultInteractionListener {
    private var mContainerView: View? = null
    private var mErrorView: View? = null
    private var mMenuItem: MenuItem? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait, as decided by the device_is_tablet resource; on tablets
        // the orientation is left unset here.
        if (!resources.getBoolean(R.bool.device_is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(mainLayout)
        mToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(mToolbar)
        mErrorView = findViewById(R.id.activity_resultados_detail_error)
        mContainerView = findViewById(R.id.activity_resultados_detail_container)
        // Looked up before any transaction so that, after recreation, a fragment the manager
        // restored is detected and not added a second time.
        val resultadoDetailFragment = supportFragmentManager.findFragmentByTag(TAG_CONTENT_FRAGMENT)
        val b = intent.extras
        if (b != null) {
            // Stays null when there are no extras; the title then falls back to the generic one
            // and nothing is placed in the container.
            mMenuItem = b.getParcelable("arg_menu_item")
        }

        // Show the Up button in the action bar.
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            // A null or empty titleNav also falls back to the generic results title.
            if (mMenuItem != null && !TextUtils.isEmpty(mMenuItem!!.titleNav)) {
                actionBar.title = mMenuItem!!.titleNav
            } else {
                actionBar.title =
                    getString(R.string.title_resultados)
            }
        }
        if (resultadoDetailFragment == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            if (mMenuItem != null) {
                // Sets the ad model on the menu item before it is handed to the fragment, so a
                // fragment built from an item without one sees marcador.
                if (mMenuItem!!.adModel == null) {
                    mMenuItem!!.adModel = ADMODEL_MARCADOR
                }
                // Football, basketball, handball and rugby all share ResultsFootballFragment, and
                // both motor types share ResultadosMotorFragment; any other action type shows the
                // error view.
                when (mMenuItem!!.actionType) {
                    "resultadosFutbol" -> replaceFragment(
                        ResultsFootballFragment.newInstance(
                            mMenuItem,
                            true
                        )
                    )

                    "resultadosBaloncesto" -> replaceFragment(
                        ResultsFootballFragment.newInstance(
                            mMenuItem,
                            true
                        )
                    )

                    "resultadosMotor" -> replaceFragment(
                        ResultadosMotorFragment.newInstance(
                            mMenuItem,
                            true
                        )
                    )

                    "resultadosBalonmano" -> replaceFragment(
                        ResultsFootballFragment.newInstance(
                            mMenuItem,
                            true
                        )
                    )

                    "resultadosCiclismo" -> replaceFragment(
                        ResultsCyclingFragment.newInstance(
                            mMenuItem,
                            true
                        )
                    )

                    "resultadosTenisRondas" -> replaceFragment(ResultTennisFragment.newInstance(mMenuItem, true))
                    "resultadosTenis" -> replaceFragment(
                        ResultTennisRoundsFragment.newInstance(
                            mMenuItem
                        )
                    )

                    "resultadosRugby" -> replaceFragment(
                        ResultsFootballFragment.newInstance(
                            mMenuItem,
                            true
                        )
                    )

                    "marcaMotor" -> replaceFragment(
                        ResultadosMotorFragment.newInstance(
                            mMenuItem,
                            true
                        )
                    )

                    else -> showErrorView()
                }
            }
        }
    }

    private fun replaceFragment(resultsFragment: Fragment) {
        // Every fragment gets the same tag, so the lookup in onCreate finds it. Allowing state
        // loss avoids the exception thrown after state is saved, but the change may then be lost
        // on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.activity_resultados_detail_container, resultsFragment, TAG_CONTENT_FRAGMENT)
            .commitAllowingStateLoss()
    }

    /**
     * onCreate passes this layout to setContentView.
     */
    override fun getMainLayout(): Int {
        return R.layout.activity_resultados_detalle
    }

    override fun onResultFragmentAttached(menuItem: MenuItem?) {}
    override fun refreshData() {}
    /**
     * Used only for an unrecognised action type; passes the error view and the container to the
     * shared visibility helper.
     */
    private fun showErrorView() {
        Utils.changeVisibility(applicationContext, mErrorView, mContainerView)
    }

    companion object {
        /**
         * Shared by replaceFragment and the restore check in onCreate.
         */
        private const val TAG_CONTENT_FRAGMENT = "resultadodetailtag"

        //Para google admodel
        const val ADMODEL_MARCADOR = "marcador"
    }
}
