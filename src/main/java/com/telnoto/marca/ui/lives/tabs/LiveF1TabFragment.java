/*
 * Shows a grand prix driver list in a swipe-to-refresh RecyclerView. newInstance packs the drivers
 * and the race id into the arguments, and onViewCreated unpacks them and attaches LiveF1Adapter.
 * For each row, the adapter's bind method chooses between three displays: a retirement label, up
 * to three session times selected by the race id, or a single gap time. Pull-to-refresh is handed
 * to the parent fragment, which onAttach captures as a listener, so onAttach has to run before
 * onViewCreated, as the fragment lifecycle orders them. The adapter receives no ad items, and its
 * ad-slot hooks do nothing.
 */
package com.telnoto.marca.ui.lives.tabs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.model.scoreboard.GrandPrix;
import com.telnoto.marca.model.scoreboard.GrandPrix.Piloto;
import com.telnoto.marca.widget.FlagImageView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.uecollections.recyclers.SectionableRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Jornada -> Tab
 */
public class LiveF1TabFragment extends Fragment {

	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Holds the parent fragment cast in onAttach; it is null when there is no parent fragment, and
	 * then no refresh listener is installed.
	 */
	private OnRefreshListener mOnListRefreshListener;
	private SectionableRecyclerView mList;
	/**
	 * Filled from the arguments in onViewCreated; it stays null without arguments, and then no
	 * adapter is set.
	 */
	private List<Piloto> mPilotsList;
	/**
	 * Must be non-null whenever a driver who is still in the race is bound, because it is compared
	 * with "5" there.
	 */
	private String mIdPrueba;

	public LiveF1TabFragment() {
	}

	/**
	 * Requires a non-null prox; the drivers and race id go under the same keys that onViewCreated
	 * reads back.
	 */
	public static LiveF1TabFragment newInstance(GrandPrix prox) {
		LiveF1TabFragment fragment = new LiveF1TabFragment();
		Bundle b = new Bundle();
		b.putParcelableArrayList("mPilotsList", prox.getPilotos());
		b.putString("mIdPrueba", prox.getIdPrueba());
		fragment.setArguments(b);
		return (fragment);
	}



	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Passes false for attach because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.swipe_refresh_layout_container_recyclerview, container, false);
		return (v);
	}



	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_cycling_container);
		// The refresh container may be missing from the layout; the list still works without it.
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			// The spinner cycles red, white, red, white.
			mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red), getResources().getColor(R.color.white), getResources().getColor(R.color.red), getResources().getColor(R.color.white));
			// Installed only if onAttach found a listener; nothing replaces it later.
			if(mOnListRefreshListener!=null){
				mSwipeRefreshLayout.setOnRefreshListener(mOnListRefreshListener);
			}
		}

		mList = (SectionableRecyclerView) view.findViewById(R.id.recyclerview_content);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mList.setLayoutManager(layoutManager);

		Bundle b = getArguments();
		if (b != null) {
			mPilotsList = (java.util.List<Piloto>) b.getSerializable("mPilotsList");
			mIdPrueba = b.getString("mIdPrueba");
		}

		// Needs both the data and a host activity; without either, the recycler has no adapter and
		// stays empty.
		if (mPilotsList != null && getActivity() != null) {
			LiveF1Adapter adapter = new LiveF1Adapter(getActivity(), mPilotsList);
			mList.setAdapter(adapter);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the parent fragment does not implement OnRefreshListener,
		// and yields null when there is no parent.
		mOnListRefreshListener = (OnRefreshListener) getParentFragment();
	}

	@Override
	public void onPause() {
		// Stops any spinner still running and clears its drawing cache and animation before the
		// fragment leaves the foreground.
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.destroyDrawingCache();
			mSwipeRefreshLayout.clearAnimation();
		}
		super.onPause();
	}



	private class LiveF1Adapter extends SectionablePublicidadRecyclerAdapter<Piloto, UEAdItem>{

		public LiveF1Adapter(Context ctx, List<Piloto> dataList) {
			// Passes an empty ad list with initial capacity 0, so the adapter holds only drivers.
			super(ctx, dataList, new ArrayList<UEAdItem>(0), Piloto.class, UEAdItem.class);
		}

		private class LiveF1ItemViewHolder extends RecyclerView.ViewHolder {

			/**
			 * Looked up once per inflated row so that binds do not search the view tree again.
			 */
			private TextView puesto, nombre,boxes, equipo, tiempo1, tiempo2, tiempo3, abandono;
			private FlagImageView bandera;
			private View tiemposBlock;
			private View pilotContainer;

			public LiveF1ItemViewHolder(View view) {
				super(view);
				pilotContainer =  view.findViewById(R.id.live_f1_tab_container);

				puesto = (TextView) view.findViewById(R.id.carrera_item_puesto);
				boxes = (TextView) view.findViewById(R.id.carrera_item_paradas);
				nombre = (TextView) view.findViewById(R.id.carrera_item_nombre);
				equipo = (TextView) view.findViewById(R.id.carrera_item_equipo);
				tiempo1 = (TextView) view.findViewById(R.id.carrera_item_tiempo1);
				tiempo2 = (TextView) view.findViewById(R.id.carrera_item_tiempo2);
				tiempo3 = (TextView) view.findViewById(R.id.carrera_item_tiempo3);
				abandono = (TextView) view.findViewById(R.id.carrera_item_abandono);
				bandera = (FlagImageView) view.findViewById(R.id.carrera_item_escudo);
				tiemposBlock = view.findViewById(R.id.carrera_item_tiempos_block);
			}
		}

		
		private class LiveF1HeaderViewHolder extends RecyclerView.ViewHolder {
			private TextView puesto;
			private TextView piloto;
			private TextView boxes;
			private TextView tiempo;
			private View headerContainer;

			public LiveF1HeaderViewHolder(View view) {
				super(view);
				headerContainer = view.findViewById(R.id.live_f1_tab_section_header);
				
				puesto = (TextView) view.findViewById(R.id.live_f1_tab_section_position);
				piloto = (TextView) view.findViewById(R.id.live_f1_tab_section_pilot);
				tiempo = (TextView) view.findViewById(R.id.live_f1_tab_section_timeLap);
				boxes = (TextView) view.findViewById(R.id.live_f1_tab_section_boxes);

			}
		}

		@Override
		public boolean hasToPreload(UEAdItem hueco) {
			// Delegates to the ad item's own preload flag.
			return hueco.isPreload();
		}

		@Override
		public boolean isTheSameSection(Piloto previousItem, Piloto currentItem) {
			// Returns false for the first item (null previous) and after any driver whose position
			// is "0"; otherwise it returns true. The current item is never consulted.
			return previousItem!=null && !previousItem.getPuesto().equals("0");
		}

		@Override
		public ViewHolder onCreateViewHolderItem(ViewGroup viewGroup, int i) {
			View v = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.live_f1_tab_list_item, viewGroup, false);
			LiveF1ItemViewHolder viewHolder = new LiveF1ItemViewHolder(v);	
			return (viewHolder);
		}

		@Override
		public ViewHolder onCreateViewHolderSection(ViewGroup viewGroup) {
			View v = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.live_f1_tab_list_section_item, viewGroup, false);
			LiveF1HeaderViewHolder viewHolder = new LiveF1HeaderViewHolder(v);	
			return (viewHolder);
		}

		@Override
		public void onBindViewHolderItem(ViewHolder holder, int position,GrandPrix.Piloto item) {
			LiveF1ItemViewHolder itemHolder = (LiveF1ItemViewHolder) holder;
			// Rows are recycled, so height and visibility are reset on every bind before the
			// fields are filled.
			itemHolder.itemView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			itemHolder.pilotContainer.setVisibility(View.VISIBLE);

			//Carga datos
			itemHolder.puesto.setText(item.getPuesto());
			

			itemHolder.nombre.setText(item.getNombre());
			itemHolder.equipo.setText(item.getEquipo());
			// The flag is loaded from a URL built from the country value, so country "es" gives
			// ".../es.png". With no country, the flag view is left untouched and keeps whatever
			// the recycled row showed before.
			if ((item.getPais() != null) && (!item.getPais().isEmpty()))
				itemHolder.bandera.loadImageFromURL("http://static.example/deporte/iconos/app-movil/" +item.getPais() + ".png");

			// A null or empty pit count shows "-".
			if ((item.getBoxes() != null) && (!(item.getBoxes().length() == 0)))
				itemHolder.boxes.setText(item.getBoxes());
			else
				itemHolder.boxes.setText("-");

			// Out-of-race rows hide the times and the pit count and show only the status label. An
			// estado not handled below leaves the label text from this row's previous bind.
			if (item.isOutOfRace()) {
				/*5 - Accidente, 2 - Desclaificado, 3 - Abandono Desconocido, 4- Averia,6 - Salido de la pista,7 - No Comenzado */
				if (item.getEstado().equals("5")) {
					itemHolder.abandono.setText(R.string.jornada_carreras_accidente);
					// For codes 5, 2, 4 and 6 a non-empty lap is appended after a single space, e.g.
					// lap "12" gives the label followed by " 12".
					if ((item.getVueltaAbandono() != null) && (item.getVueltaAbandono().length() != 0))
						itemHolder.abandono.setText(itemHolder.abandono.getText() + " " + item.getVueltaAbandono());
				}
				else
					if (item.getEstado().equals("2")) {
						itemHolder.abandono.setText(R.string.jornada_carreras_descalificacion);
						if ((item.getVueltaAbandono() != null) && (item.getVueltaAbandono().length() != 0))
							itemHolder.abandono.setText(itemHolder.abandono.getText() + " " + item.getVueltaAbandono());
					}
					else
						if (item.getEstado().equals("4")) {
							itemHolder.abandono.setText(R.string.jornada_carreras_averia);
							if ((item.getVueltaAbandono() != null) && (item.getVueltaAbandono().length() != 0))
								itemHolder.abandono.setText(itemHolder.abandono.getText() + " " + item.getVueltaAbandono());
						}
						else
							if (item.getEstado().equals("7")) {
								itemHolder.abandono.setText(R.string.jornada_carreras_no_comenzado);
							}
							else
								if (item.getEstado().equals("6")) {
									itemHolder.abandono.setText(R.string.jornada_carreras_salida_de_pista);
									if ((item.getVueltaAbandono() != null) && (item.getVueltaAbandono().length() != 0))
										itemHolder.abandono.setText(itemHolder.abandono.getText() + " " + item.getVueltaAbandono());
								}
								else
									if (item.getEstado().equals("3")) {
										// Code 3 appends the lap as " en vuelta: 12" only when
										// non-empty. Code 7 never shows a lap.
										itemHolder.abandono.setText(R.string.jornada_carreras_abandono_desconocido);
										// Comprobar que no es nullo y que la cadena no esta vacia
										if ((item.getVueltaAbandono()!= null) && (!(item.getVueltaAbandono().length() == 0)))
											itemHolder.abandono.setText(itemHolder.abandono.getText() + " en vuelta: " + item.getVueltaAbandono());
									}

				itemHolder.tiemposBlock.setVisibility(View.GONE);
				itemHolder.boxes.setVisibility(View.GONE);
				itemHolder.abandono.setVisibility(View.VISIBLE);
			} else {
				// For race id "5", up to three session times are listed newest first. Example: Q1
				// "1:20.5", Q2 "1:19.8", Q3 "" makes the second branch show "Q2: 1:19.8" then "Q1:
				// 1:20.5".
				if (mIdPrueba.equals("5")) {
					itemHolder.tiemposBlock.setVisibility(View.VISIBLE);
					itemHolder.boxes.setVisibility(View.VISIBLE);
					itemHolder.abandono.setVisibility(View.GONE);
					// Only Q1 filled: one line, "Q1: ..." in bold.
					if (item.getQ2().equals("") && item.getQ3().equals("")&&!item.getQ1().equals("")) {
						itemHolder.tiempo1.setText(Html.fromHtml("Q1: <strong>" + item.getQ1() + "</strong>"));
						itemHolder.tiempo1.setVisibility(View.VISIBLE);
						itemHolder.tiempo2.setVisibility(View.GONE);
						itemHolder.tiempo3.setVisibility(View.GONE);
					} else if (item.getQ3().equals("")) {
						itemHolder.tiempo1.setText(Html.fromHtml("Q2: <strong>" + item.getQ2() + "</strong>"));
						itemHolder.tiempo1.setVisibility(View.VISIBLE);
						itemHolder.tiempo2.setText(Html.fromHtml("Q1: <strong>" + item.getQ1() + "</strong>"));
						itemHolder.tiempo2.setVisibility(View.VISIBLE);
						itemHolder.tiempo3.setVisibility(View.GONE);
					} else if (!item.getQ2().equals("") && !item.getQ3().equals("") && !item.getQ1().equals("")) {
						itemHolder.tiempo1.setText(Html.fromHtml("Q3: <strong>" + item.getQ3() + "</strong>"));
						itemHolder.tiempo2.setText(Html.fromHtml("Q2: <strong>" + item.getQ2() + "</strong>"));
						itemHolder.tiempo3.setText(Html.fromHtml("Q1: <strong>" + item.getQ1() + "</strong>"));
						itemHolder.tiempo1.setVisibility(View.VISIBLE);
						itemHolder.tiempo2.setVisibility(View.VISIBLE);
						itemHolder.tiempo3.setVisibility(View.VISIBLE);
					} else {
						itemHolder.tiempo1.setVisibility(View.GONE);
						itemHolder.tiempo2.setVisibility(View.GONE);
						itemHolder.tiempo3.setVisibility(View.GONE);
					}
				} else {
					//En el primero no hay relleno en el campo de tiempo
					itemHolder.tiemposBlock.setVisibility(View.VISIBLE);
					itemHolder.boxes.setVisibility(View.VISIBLE);
					itemHolder.abandono.setVisibility(View.GONE);
					// Position 1 shows the time as given. Any other position gets a "+ " prefix
					// unless the trimmed time already starts with '+'. So "12.3" at position 4
					// becomes "+ 12.3", while "+1 vuelta" stays unchanged. The check uses the
					// trimmed text, but the untrimmed text is displayed.
					if (!item.getTiempo().trim().equals("")) {
						/* 
						 * Si no es ciclismo, debe traer un '+' 
						 * OJO QUE SI EL GRUPO VIENE VACIO,ESTAMOS ASIGNANDO UN + AL PRINCIPIO
						 */
						if (position == 1 || item.getTiempo().trim().charAt(0) == '+')
							itemHolder.tiempo1.setText(item.getTiempo());
						else
							itemHolder.tiempo1.setText("+ " + item.getTiempo());
					} else {
						// A blank or empty time shows " - ".
						itemHolder.tiempo1.setText(" - ");
					}

					itemHolder.tiempo1.setVisibility(View.VISIBLE);
					itemHolder.tiempo2.setVisibility(View.GONE);
					itemHolder.tiempo3.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onBindViewHolderSection(ViewHolder holder, int position,GrandPrix.Piloto item) {
			// A header only restores its height and visibility; its labels come from the layout,
			// and item is not used.
			LiveF1HeaderViewHolder sectionHolder = (LiveF1HeaderViewHolder) holder;
			sectionHolder.itemView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			sectionHolder.headerContainer.setVisibility(View.VISIBLE);
			
		}

		@Override
		public View getHuecoView(int tipo, UEAdItem hueco, ViewGroup parent) {
			// Returns null; with an empty ad list this adapter builds no slot view.
			return null;
		}

		/**
		 * Empty, like pauseHueco and resumeHueco, because this list carries no ad slots.
		 */
		@Override
		public void startLoadHueco(View view, UEAdItem hueco) {
			
		}

		@Override
		public void pauseHueco(View viewHueco) {
			
		}

		@Override
		public void resumeHueco(View viewHueco) {
			
		}

	}
}
