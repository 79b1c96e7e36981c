/*
 * Extends the news detail screen so a match report shows header cells above its regular content.
 * getCellsList first lets the superclass fill mCellsList. It then reads the live football
 * narration from a parent listener, turns the goals into GolVista rows with a running score, and
 * prepends them as GolCell entries. It also prepends the item's first principal video or image.
 * Each prepended cell raises count_before_elements. Goal cells get their own view type, numbered
 * after the superclass's types, and are bound through GolesViewHolder. Analytics are also
 * forwarded with the tab name to a parent fragment or activity that implements AnalyticTrack.
 */
package com.telnoto.marca.fragments.detalles;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.datatypes.directos.GolCell;
import com.telnoto.marca.holders.narracion.GolesViewHolder;
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.interfaces.ScrollToTopListener;
import com.telnoto.marca.parser.directos.cronicas.CronicaJSONParser;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Goleador;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Narracion;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.GolVista;
import com.ue.projects.framework.ueeventosdeportivos.mapper.DirectosMapper;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Pantalla de detalle de crónica
 */

public class CronicaDetailFragment extends NoticiaDetailFragment  implements ScrollToTopListener {

    /**
     * Argument key for the tab name, which onCreate reads and sendAnalytics passes to the
     * analytics listener.
     */
    public static final String ARG_TAB_NAME = "arg_tab_name";

    private String mTabName;
    private AnalyticTrack mAnaliticaTrackListener;
    /**
     * Only GolVista entries in this list become cells. getCellsList replaces it only for football
     * matches with a narration, so otherwise it keeps whatever setHeaderList last stored.
     */
    private ArrayList<Object> mHeaderList;

    /**
     * New view type ids start where the superclass's count ends. For example, if the superclass
     * reports 10 types, this is 10, TYPE_GOL_CELL is 11 and the total count becomes 12.
     */
    protected int TYPE_ADDITIONAL_CMS_ITEM_CELL = super.getViewTypeCountCustomization();
    protected int TYPE_GOL_CELL = TYPE_ADDITIONAL_CMS_ITEM_CELL + 1;
    /**
     * Matches the two ids declared above and is added to the superclass's count in
     * getViewTypeCountCustomization.
     */
    protected int EXTRA_VIEWTYPE_COUNT = 2;

    /**
     * To create a new instance of CronicaDetailFragment
     */
    public static CronicaDetailFragment newInstance(String jsonUrl, String noticiaUrl, String tabName, String from) {
        // Same as the full factory but with no preloaded CMSItem.
        return newInstance(null, jsonUrl, noticiaUrl,tabName,from);
    }

    /**
     * To create a new instance of CronicaDetailFragment
     */
    public static CronicaDetailFragment newInstance(CMSItem cmsItem, String jsonUrl, String noticiaUrl, String tabName, String from) {
        CronicaDetailFragment fragment = new CronicaDetailFragment();
        // Builds the shared detail arguments through the parent's helper, then adds the tab name
        // on top.
        Bundle args = NoticiaDetailFragment.getBundleArgs(cmsItem,jsonUrl,noticiaUrl, null,null,true, null, from);
        args.putString(ARG_TAB_NAME, tabName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The tab name and isCronica are set before super.onCreate runs, so the flag is already in
        // place for anything the superclass does there.
        if (getArguments() != null) {
            mTabName = getArguments().getString(ARG_TAB_NAME);
        }
        isCronica = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_marca_cronica_detail;
    }

    @Override
    protected boolean reloadAdsWhenVisibilityChanges() {
        return false;
    }

    @Override
    protected CMSItem parseItem(String json, String rulesJson, String rulesAtomos) {
        CronicaJSONParser JSONParser = new CronicaJSONParser(UEMaster.isUseAtomos(getContext()), UEMaster.isUseAtomosAds(getContext()));
        // The second argument is the inverse of isRedireccionAllowed(), and the parser's atomos
        // options come from UEMaster settings for this context.
        return JSONParser.parseItem(json, !isRedireccionAllowed(), false, false, rulesJson,rulesAtomos);
    }

    @Override
    public void onAttach(Context context) {
        // A parent fragment that implements AnalyticTrack wins over the activity. If neither
        // implements it, the listener is left as it was, and onDetach clears it.
        if (getParentFragment() != null && getParentFragment() instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) getParentFragment();
        } else if (getActivity() instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) getActivity();
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        mAnaliticaTrackListener = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void sendAnalytics() {
        // The superclass's analytics go out first, then the tab name is reported if a listener is
        // attached.
        super.sendAnalytics();
        if (mAnaliticaTrackListener != null) {
            mAnaliticaTrackListener.onAnalyticTrack(mTabName);
        }
    }

    @Override
    public void scrollToTop() {
        if (mScrollView != null) {
            // Keeps the current horizontal offset and only resets the vertical position.
            mScrollView.scrollTo(mScrollView.getScrollX(), 0);
        }
    }


    @Override
    protected boolean cargarImagenPrincipal(Multimedia multimedia) {
        // Declines to load the principal image here; addMultimediaHeader places the first
        // principal video or image into the cell list instead.
        return false;
    }

    //*********************************//
    //**********EXTENDED METHOD********//
    //*********************************//

    @Override
    protected int getViewTypeCountCustomization() {
        return super.getViewTypeCountCustomization() + EXTRA_VIEWTYPE_COUNT;
    }

    @Override
    protected int getItemViewTypeCustomization(CMSCell cmsCell,int position) {
        // Only GolCell items get the goal type; anything else falls back to the superclass's
        // mapping.
        if(cmsCell instanceof GolCell) {
            return TYPE_GOL_CELL;
        }
        return super.getItemViewTypeCustomization(cmsCell,position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        if(viewType == TYPE_GOL_CELL) {
            return GolesViewHolder.onCreate(parent);
        }
        return super.onCreateViewHolderItem(parent, viewType);
    }


    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder viewHolder, int position, CMSCell item) {
        // Dispatches on the holder class and casts item to GolCell, so a GolesViewHolder must only
        // be bound with a GolCell. The GolCell fields are copied into a fresh GolVista for the
        // holder.
        if(viewHolder instanceof GolesViewHolder) {
            GolVista golVista = new GolVista();
            GolCell golCell = (GolCell) item;
            golVista.setMinuto(golCell.getMinuto());
            golVista.setParte(golCell.getParte());
            golVista.setEscudoEquipo(golCell.getEscudoEquipo());
            golVista.setJugadorNombre(golCell.getJugadorNombre());
            golVista.setResultadoParcial(golCell.getResultadoParcial());
            ((GolesViewHolder)viewHolder).onBind(golVista);
        }
        else {
            super.onBindViewHolderItem(viewHolder,position,item);
        }
    }
    @Override
    protected void loadVideoByProvider(MultimediaVideo multimediaVideo) {
        // Hides the image container instead of loading the video.
        noticiaImagenContainer.setVisibility(View.GONE);
    }


    /**
     * Obtenemos las cells de esta noticia
     */
    @Override
    public List<CMSCell> getCellsList() {
        // The return value is ignored; this relies on the superclass filling mCellsList, which the
        // header cells are then inserted into.
        super.getCellsList();

        // Looks up the live-event listener through the parent fragments; the narration stays null
        // if there is no listener or no event.
        OnDirectosInteractionListener onDirectosInteractionListener = Utils.getOnDirectosInteractionListenerFromParents(getParentFragment());
        Narracion narracion = null;
        if (onDirectosInteractionListener != null && onDirectosInteractionListener.onGetDirecto() != null) {
            narracion = onDirectosInteractionListener.onGetDirecto().getNarracion();
        }
        //Creamos el listado con goles
        if (narracion != null && onDirectosInteractionListener.onGetDirecto() instanceof PartidoFutbol) {
            // Passing false selects the narration-based path, which computes partial scores,
            // rather than the per-team goal lists.
            List<GolVista> golVistas = getGolesHeader(narracion,onDirectosInteractionListener,false);
            ArrayList<Object> golList = new ArrayList<>(golVistas);
            setHeaderList(golList);
        }

        addMultimediaHeader();

        if ( mHeaderList != null) {
            List<CMSCell> golCells = new ArrayList<CMSCell>();
            for (Object golVista : mHeaderList) {
                if(golVista instanceof GolVista) {
                    golCells.add(new GolCell((GolVista) golVista));
                }
            }
            // Goal cells go in at index 0 after the multimedia cell was inserted there. With two
            // goals and a video, the list becomes [gol1, gol2, video, original cells…] and
            // count_before_elements grows by 3.
            mCellsList.addAll(0, golCells);
            count_before_elements += golCells.size();
        }

        return mCellsList;
    }

    private void addMultimediaHeader(){
        // Prefers the first principal video and falls back to the first principal image. Nothing
        // is added when there is no item or no media.
        if(getNoticiaItem()!=null){
            Multimedia multimedia  = getNoticiaItem().getFirstVideoPrincipal();
            if(multimedia==null){
                multimedia  =  getNoticiaItem().getFirstImagePrincipal();
            }
            if(multimedia!=null){
                mCellsList.add(0,multimedia);
                count_before_elements++;
            }
        }
    }

    public void setHeaderList(ArrayList<Object> headerList) {
        mHeaderList = headerList;
    }

    /**
     * Builds goal rows in one of two ways. With oldgoles it merges the local and visitor goal
     * lists through DirectosMapper and sorts them by GolVista's natural order. Otherwise it walks
     * the narration's goalscorers in chronological order.
     */
    private ArrayList<GolVista> getGolesHeader(Narracion narracion, OnDirectosInteractionListener onDirectosInteractionListener, boolean oldgoles) {
        ArrayList<GolVista> goleadores = new ArrayList<GolVista>();
        // Casts unconditionally; getCellsList only calls this after checking the event is a
        // PartidoFutbol.
        PartidoFutbol partidoFutbol = ((PartidoFutbol) onDirectosInteractionListener.onGetDirecto());
        if (oldgoles) {
            if (partidoFutbol != null) {
                if (partidoFutbol.getLocal() != null) {
                    goleadores.addAll(DirectosMapper.golesToGolesItem(partidoFutbol.getGolesLocal(), (EquipoFutbol)partidoFutbol.getLocal()));
                }
                if (partidoFutbol.getVisitante() != null) {
                    goleadores.addAll(DirectosMapper.golesToGolesItem(partidoFutbol.getGolesVisitante(), (EquipoFutbol)partidoFutbol.getVisitante()));
                }
                Collections.sort(goleadores);
            }
        } else {
            if (narracion.getGoleadores() != null && !narracion.getGoleadores().isEmpty()) {
                // Running score as goals occur. For a sequence of local, visitor, local goals, the
                // partial scores are "1 - 0", "1 - 1" and "2 - 1". The score is written back into
                // each Goleador object.
                int localScore = 0;
                int visitanteScore = 0;
                for (Goleador goleador : getGoleadoresShort(narracion)) {
                    if (goleador.isLocal()) {
                        localScore++;
                        goleador.setParcialScore(localScore + " - " + visitanteScore);
                    } else {
                        visitanteScore++;
                        goleador.setParcialScore(localScore + " - " + visitanteScore);
                    }
                    GolVista golVista = new GolVista();
                    // A non-empty cause other than "normal" appends its abbreviation in brackets
                    // after the player's name.
                    if(!TextUtils.isEmpty(goleador.getCause()) && !TextUtils.equals(goleador.getCause(),"normal")) {
                        golVista.setJugadorNombre(goleador.getName() + " (" + goleador.getAbbrCause() + ")");
                    }
                    else {
                        golVista.setJugadorNombre(goleador.getName());
                    }
                    golVista.setResultadoParcial(goleador.getParcialScore());
                    // The goal time string must be a plain integer, because Integer.parseInt
                    // throws NumberFormatException otherwise.
                    golVista.setMinuto(Integer.parseInt(goleador.getTime()));
                    golVista.setParte(goleador.getPeriodId());
                    if (partidoFutbol != null) {
                        String imageLocal = partidoFutbol.getLocal().getImageToLoad();
                        String imageVisitante = partidoFutbol.getVisitante().getImageToLoad();
                        // The crest is chosen from the scoring side's team image.
                        if (goleador.isLocal()) {
                            golVista.setEscudoEquipo(imageLocal);
                        } else {
                            golVista.setEscudoEquipo(imageVisitante);
                        }
                    }
                    goleadores.add(golVista);
                }
            }
        }
        return goleadores;
    }

    /**
     * Sorts the narration's own goalscorer list in place and returns that same list, so callers
     * and the narration see the new order.
     */
    public static ArrayList<Goleador> getGoleadoresShort(Narracion narracion) {
        ArrayList<Goleador> goleadores = narracion.getGoleadores();
        goleadores.sort(new Comparator<Goleador>() {
            @Override
            public int compare(Goleador lhs, Goleador rhs) {
                try{
                    // Dates are compared as ISO-8601 instants when both parse.
                    Instant elem1 =Instant.parse(lhs.getDate());
                    Instant elem2 =Instant.parse(rhs.getDate());
                    return elem1.compareTo(elem2);
                }catch (Exception e){
                    // If either date fails to parse, this is logged and the comparison falls back
                    // to the minute difference below.
                    Log.d("CronicaDetailFragment","Error al ordenar goles por fecha");
                }
                // Fallback ordering by minute. For example, times "12" and "45" give -33, so the
                // 12th-minute goal comes first.
                return  Integer.parseInt((lhs).getTime()) - Integer.parseInt(rhs.getTime());
            }
        });
        return goleadores;
    }

    @Override
    protected int getLastPositionToPreload() {
        // Returns -1 instead of a position from the superclass.
        return -1;
    }
}
