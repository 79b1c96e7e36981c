/*
 * Hosts a single sports-results fragment, chosen from the MenuItem passed in the launching intent,
 * and shows an error view when the item's action type matches no known case. onCreate locks phones
 * to portrait and sets the toolbar as the action bar with an up button. The title comes from the
 * item's nav title, or a default string when there is none. A new fragment is built only when none
 * is already registered under the content tag, so a recreated activity keeps the fragment the
 * manager restored. AdHelper's interstitial call runs when the activity is destroyed.
 */
package com.telnoto.marca.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.telnoto.marca.R;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.marcadores.ResultadosCiclismoFragment;
import com.telnoto.marca.fragments.marcadores.ResultadosMotorFragment;
import com.telnoto.marca.fragments.marcadores.ResultadosTenisFragment;
import com.telnoto.marca.fragments.marcadores.ResultadosTenisRondasFragment;
import com.telnoto.marca.fragments.marcadores.ResultsFootballFragment;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.utils.Utils;

/**
 * Activity wrapper for resultados fragments.
 */
public class ResultadosDetailActivity extends BaseActivity
				implements ResultadosTenisRondasFragment.OnResultadosInteractionListener {
	
	/**
	 * Extras key for the Parcelable MenuItem. Without it the title falls back to the default
	 * string and no fragment is added.
	 */
	public static final String ARG_MENU_ITEM = "arg_menu_item";
	
	/**
	 * The same tag is used to find a restored fragment and to register the new one, so both uses
	 * must keep this one value.
	 */
	private static final String TAG_CONTENT_FRAGMENT = "resultadodetailtag";
	
	private MenuItem mMenuItem;
	private View mErrorView;
	private View mContainerView;
	/**
	 * Ad model given to an item that arrives with none.
	 */
	public static final String ADMODEL_MARCADOR = "marcador";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// en el caso de smartphone se bloquea la orientacion del fragment
		if(!getResources().getBoolean(R.bool.device_is_tablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		setContentView(getMainLayout());
		
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		this.setSupportActionBar(mToolbar);
		mErrorView = findViewById(R.id.activity_resultados_detail_error);
		mContainerView = findViewById(R.id.activity_resultados_detail_container);
		
		// Looked up before anything is added, so it is non-null only when the fragment manager
		// restored the fragment after recreation. In that case the switch below is skipped.
		final Fragment resultadosFragment = getSupportFragmentManager().findFragmentByTag(TAG_CONTENT_FRAGMENT);
		
		final Bundle argumentos = getIntent().getExtras();
		if(argumentos != null) {
			mMenuItem = argumentos.getParcelable(ARG_MENU_ITEM);
		}
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			
			// A null or empty nav title falls through to the default string.
			if (mMenuItem != null && !TextUtils.isEmpty(mMenuItem.getTitleNav())) {
				actionBar.setTitle(mMenuItem.getTitleNav());
			} else {
				actionBar.setTitle(getString(R.string.title_resultados));
			}
		}
		
		if(resultadosFragment == null) {

			if (mMenuItem != null) {
				
				// Set before newInstance so that the fragment receives an item that already
				// carries an ad model.
				if (mMenuItem.getAdModel() == null) {
					mMenuItem.setAdModel(ADMODEL_MARCADOR);
				}
				
				final String actionType = mMenuItem.getActionType();
				
				// Several action types share one fragment. For example, "resultadosRugby" and
				// "resultadosFutbol" both open ResultsFootballFragment. Any unmatched value shows
				// the error view instead.
				switch(actionType) {
					//OTROS DEPORTES
					case "resultadosBalonmano":
					case "resultadosBaloncesto":
					case "resultadosFutbol":
					case "resultadosRugby":
						replaceFragment(ResultsFootballFragment.newInstance(mMenuItem, true));
						break;
					case "resultadosTenisRondas":
						replaceFragment(ResultadosTenisFragment.newInstance(mMenuItem, true));
						break;
					case "resultadosMotor":
					case "marcaMotor":
						replaceFragment(ResultadosMotorFragment.newInstance(mMenuItem, true));
						break;
					case "resultadosTenis":
						replaceFragment(ResultadosTenisRondasFragment.newInstance(mMenuItem));
						break;
					case "resultadosCiclismo":
						replaceFragment(ResultadosCiclismoFragment.newInstance(mMenuItem, true));
						break;
					default:
						showErrorView();
						break;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Called before super.onDestroy, while the activity is still alive.
		AdHelper.getInstance().showInterstitial();
		super.onDestroy();
	}

	private void replaceFragment(final Fragment fragment) {
		// replace removes whatever the container holds. commitAllowingStateLoss lets the commit go
		// ahead even after state has been saved, at the cost that the transaction may not survive
		// a restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_resultados_detail_container, fragment, TAG_CONTENT_FRAGMENT).commitAllowingStateLoss();
	}

	@Override
	protected int getMainLayout() {
		return R.layout.activity_resultados_detalle;
	}

	private void showErrorView() {
		Utils.changeVisibility(getApplicationContext(), mErrorView, mContainerView);
	}

	@Override
	public void refreshData() {

	}

	@Override
	public void onResultadosFragmentAttached(final MenuItem item) {
	}
}
