/*
 * Shows an RSS feed picked from a spinner, either one of eight groups or one of thirty-two teams,
 * depending on type. On the first selection, onSelect binds the spinner, picks a default entry,
 * sets rssUrl, marks the tab loaded and then calls RSSTab.onSelect. Later selections return true
 * without rebinding. After that, each spinner change rewrites rssUrl and tabTag and calls
 * loadData. Names, feed URLs and flag images sit in parallel arrays that share one index.
 */
package com.telnoto.marca.grupos_mundial;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.telnoto.marca.R;
import com.telnoto.marca.rss.RSSTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GruposTab  extends RSSTab {
	/**
	 * Values for type. Any other value leaves the spinner without an adapter and rssUrl unchanged.
	 */
	public static int TIPO_GRUPOS = 0;
	public static int TIPO_SELECCIONES = 1;

	private Spinner spinner;
	/**
	 * Must be set before the first onSelect, because bindControls reads it to choose the arrays.
	 */
	public int type;

	/**
	 * Position i maps to arrayURLGrupos[i], so both arrays must keep the same length and order.
	 */
	private String[] arrayGrupos = {
			"Grupo A", 
			"Grupo B",
			"Grupo C",
			"Grupo D",
			"Grupo E",
			"Grupo F",
			"Grupo G",
			"Grupo H"
	};
	/**
	 * Entry i pairs with arrayURLSelecciones[i] and arrayCountryImages[i], so all three arrays
	 * must keep 32 entries in the same order.
	 */
	private String[] arraySelecciones = {
			"Alemania", 
			"Argelia",
			"Argentina",
			"Australia",
			"Brasil",
			"Camerún",
			"Chile",
			"Corea del Norte",
			"Corea del Sur",
			"Costade Marfil",
			"Dinamarca",
			"Eslovaquia",
			"Eslovenia",
			"España",
			"Estados Unidos",
			"Francia",
			"Ghana",
			"Grecia",
			"Holanda",
			"Honduras",
			"Inglaterra",
			"Italia",
			"Japón",
			"México",
			"Nigeria",
			"Nueva Zelanda",
			"Paraguay",
			"Portugal",
			"Serbia",
			"Sudáfrica",
			"Suiza",
			"Uruguay"
	};
	/**
	 * Indexed directly by the spinner position, so a shorter array than the labels would throw
	 * ArrayIndexOutOfBoundsException for the trailing rows.
	 */
	private String[] arrayURLSelecciones = {
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_alemania_8ff34fae93473a0966d2fa74b9e8a741.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_argelia_d62fa74d46ee9ec14b122c4481ab4775.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_argentina_70b10c16839b3e10312a9480009b3929.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_australia_db4f1143c6e3fbfb183d7e544ea8023d.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_brasil_cbddf84be9ea97b170f80196ef14f5a2.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_camerun_4da3d62cb14eee389394b387c7b38162.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_chile_960a167e436a96b78e38d3f258b8b60d.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_corea_del_norte_7c479db84c09b9ed03f85587a2b4a9c6.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_corea_055420a449be345021b9e9e8ed2e4fb4.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_costa_de_marfil_308db8de59f5beb067bae5dbcd5ad143.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_dinamarca_fc3d5f9eac0207e73f09d6c760cb67cc.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_eslovaquia_bd58c30e1579a4d693239e063da25752.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_eslovenia_8af26953b7284101cd4a0ebb7265a18c.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_espana_55b2dcdfe3147719dce6d874c1dd1eff.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_eeuu_41a226261179123b521e88ddac4fb74d.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_francia_ba5aa8faaa66b3f183bb5ae5f6e4645e.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_ghana_00113754489e6677d3290383d3c6ea72.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_grecia_a9a6269b7b95bca031d8b502f544abf5.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_holanda_e2262583119a4cc2a7e7d463e07523d6.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_honduras_a5454f02adcb7de1b904284f6da49c46.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_inglaterra_a5f1df197bb91d02ee08e719769a987b.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_italia_7e824d7d5037bf7648088ce58b33621b.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_japon_9a953ad32d58713ee337d849db6284a4.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_mexico_9a220242a9f0f1b78e51cd31610ed136.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_nigeria_4c308e47d0635d75b88df1a327e3e6b2.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_nueva_zelanda_b239bdd539e7ddf5451625b183637394.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_paraguay_c32217dc17d367262126c883ed998920.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_portugal_ed091a072510742cfdf547951f0ab8ab.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_serbia_72ffd821eb89acac2345503f51609613.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_sudafrica_b3b6402db8e994af2d209a232b4a1094.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_suiza_2f4a1cbf224e4e7805b16603759fdaa8.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_selecciones_uruguay_e02cc06a388044f0daf7261c5b80e450.xml",
	};
	private String[] arrayURLGrupos = {
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_grupo_a_f6d3201a06bfb82798ae86576272a1f2.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_grupo_b_cf937331f13d585934c16078098ac1e8.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_grupo_c_0e64e731d0d281ea8ed22af38072c8a7.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_grupo_d_8d0fa42991892352509b7e665e6e5672.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_grupo_e_2ab7c5322e3554532359c9de4361bd99.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_grupo_f_cea32f16dd8c22b0a4f4395b588e2c51.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_grupo_g_50ed1ba1c98dc6bf8f0c6afe0dca9420.xml",
			"http://estaticos.sportsnews.example/rss/c/futbol_mundial_2010_grupo_h_fa2d83d6ed4078d7013bd28b59a936b1.xml",

	};

	/**
	 * Drawable ids are stored as strings because SimpleAdapter binds String values; for an
	 * ImageView it treats a numeric string as a resource id.
	 */
	private String[] arrayCountryImages = {
			Integer.toString(R.drawable.de),
			Integer.toString(R.drawable.dz),
			Integer.toString(R.drawable.ar),
			Integer.toString(R.drawable.au),
			Integer.toString(R.drawable.br),
			Integer.toString(R.drawable.cm),
			Integer.toString(R.drawable.cl),
			Integer.toString(R.drawable.kp),
			Integer.toString(R.drawable.kr),
			Integer.toString(R.drawable.ci),
			Integer.toString(R.drawable.dk),
			Integer.toString(R.drawable.sk),
			Integer.toString(R.drawable.si),
			Integer.toString(R.drawable.es),
			Integer.toString(R.drawable.us),
			Integer.toString(R.drawable.fr),
			Integer.toString(R.drawable.gh),
			Integer.toString(R.drawable.gr),
			Integer.toString(R.drawable.nl),
			Integer.toString(R.drawable.hn),
			Integer.toString(R.drawable.uk),
			Integer.toString(R.drawable.it),
			Integer.toString(R.drawable.jp),
			Integer.toString(R.drawable.mx),
			Integer.toString(R.drawable.ng),
			Integer.toString(R.drawable.nz),
			Integer.toString(R.drawable.py),
			Integer.toString(R.drawable.pt),
			Integer.toString(R.drawable.rs),
			Integer.toString(R.drawable.za),
			Integer.toString(R.drawable.ch),
			Integer.toString(R.drawable.uy)

	};


	/**
	 * Guards both the one-time binding in onSelect and the reloads from the spinner listener.
	 */
	private boolean isDataLoaded = false;
	/**
	 * Row maps for the team SimpleAdapter, each holding countryName and countryImg.
	 */
	private List<Map<String, String>> mCountriesData = new ArrayList<Map<String, String>>();

	public GruposTab(Activity activityContext, String tabTag) {
		super(activityContext, tabTag);
	}

	@Override
	public boolean onSelect() {
		boolean result;
		// Already loaded: returns true without rebinding or calling the base class, so the current
		// feed stays as it is.
		if(isDataLoaded)
		{
			result = true;
		}
		else
		{
			// Binding sets rssUrl to the default entry first, so the base onSelect below runs with
			// that feed in place.
			bindControls();
			// Set before super.onSelect so that later spinner changes call loadData; a listener
			// callback that arrives before this line only updates rssUrl and tabTag.
			isDataLoaded = true;
			result = super.onSelect();
		}
		return result;
	}

	private void bindControls(){
		// Looked up on the whole activity, so the tab's layout must already be attached when
		// onSelect first runs; otherwise spinner is null and the next call throws.
		spinner = (Spinner) context.findViewById(R.id.spinner);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Picks the feed for the chosen row, then gives each type and position pair its
				// own tag; for example, TIPO_SELECCIONES at position 13 gives MUNDIAL_GRUPOS_1_13.
				if(type == TIPO_GRUPOS){
					rssUrl = arrayURLGrupos[position];
				}
				else if(type == TIPO_SELECCIONES){
					rssUrl = arrayURLSelecciones[position];
				}

				//Tenemos que cambiar el tag para que el rssTab sepa a que hemos cambiado
				tabTag = "MUNDIAL_GRUPOS_"+type+"_"+position;
				//Solo recargamos si onSelect ya ha sido invocado
				if(isDataLoaded)
					loadData();
			}
			// Nothing to do here: rssUrl and tabTag keep the last selection.
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		if(type == TIPO_GRUPOS){
			// Plain text rows from arrayGrupos, using the platform's stock spinner item and
			// dropdown layouts.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, arrayGrupos);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			// The default is index 7, the last entry, Grupo H. rssUrl is also set directly so it
			// holds that feed even before any listener callback.
			spinner.setSelection(7);
			rssUrl = arrayURLGrupos[7];
		}
		else if(type == TIPO_SELECCIONES){
			// One row map per team, with index i taking the name and the flag from the parallel
			// arrays.
			for (int i = 0; i < arraySelecciones.length; i++) {

				HashMap<String, String> data = new HashMap<String, String>();
				data.put("countryName", arraySelecciones[i]);

				data.put("countryImg", arrayCountryImages[i]);

				mCountriesData.add(data); // add to List
			}

			// from[] and to[] pair up by position: countryImg fills R.id.countryImage and
			// countryName fills R.id.countryNameTextView in each selecciones_row.
			SimpleAdapter adapter = new SimpleAdapter(
					context,
					mCountriesData,     // list of data to show
					R.layout.selecciones_row,  //  layout for item
					new String[] {"countryImg", "countryName"},
					new int[] {R.id.countryImage, R.id.countryNameTextView}
			);

			// mCountriesData is filled only once, since bindControls runs only while isDataLoaded
			// is false.
			spinner.setAdapter(adapter);

			// The default is index 13, España. rssUrl is set here too so it points at that team's
			// feed before any listener callback.
			spinner.setSelection(13);
			rssUrl = arrayURLSelecciones[13];
		}
	}

}
