/*
 * Renders a live-coverage item as a detail page by extending the news detail fragment. It supplies
 * the live editorial API URL and parses the returned JSON into a narration-backed item. It also
 * adds two RecyclerView view types, one for narration entries and one for buttons, on top of the
 * parent's adapter hooks. The type numbers are fixed in the constructor, and the view-type, create
 * and bind overrides must agree on them. A host implementing UECMSDetailUpdatedListener is held
 * only between onAttach and onDetach, so the refresh button reaches it only while attached. Cells
 * these overrides don't recognise fall through to the parent.
 */
package com.telnoto.marca.fragments.directos;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.datatypes.directos.Comentario;
import com.telnoto.marca.datatypes.directos.DirectoEditorial;
import com.telnoto.marca.fragments.detalles.NoticiaDetailFragment;
import com.telnoto.marca.holders.narracion.ButtonCMSItemViewHolder;
import com.telnoto.marca.holders.narracion.NarrationViewHolder;
import com.telnoto.marca.holders.noticias.UEButtonCMSItem;
import com.telnoto.marca.holders.noticias.UENarrationCMSItem;
import com.telnoto.marca.parser.directos.detalle.JSONDirectoParser;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Paragraph;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParagraphElement;
import com.ue.projects.framework.uecoreeditorial.interfaces.UECMSDetailUpdatedListener;

import java.util.ArrayList;
import java.util.List;

public class DirectoEditorialDetailFragment extends NoticiaDetailFragment {

    /**
     * Ad model name handed to the parent through getAdModel.
     */
    private static final String AD_MODEL_DIR = "directo";

    /**
     * Both view-type ids are set once in the constructor and read by getItemViewTypeCustomization
     * and onCreateViewHolderItem.
     */
    protected int TYPE_BUTTON_CMS_ITEM_CELL;
    protected int TYPE_NARRATION_CMS_ITEM_CELL;
    private UECMSDetailUpdatedListener mCMSDetailUpdatedListener;

    public DirectoEditorialDetailFragment() {
        super();
        // The custom view types follow the ones defined by the parent fragment
        TYPE_NARRATION_CMS_ITEM_CELL = super.getViewTypeCountCustomization();
        // The constructor calls super.getViewTypeCountCustomization() explicitly, because the
        // override here adds 2. For example, a parent count of 5 makes narration 5 and button 6,
        // which sit just past the parent's range.
        TYPE_BUTTON_CMS_ITEM_CELL = TYPE_NARRATION_CMS_ITEM_CELL + 1;

    }

    /**
     * Passes a null cmsItemURL, so parseItem later takes its link from cmsItem.
     */
    public static DirectoEditorialDetailFragment newInstance(NoticiaItem cmsItem, String siguiente, String anterior, boolean loadCommentsUrl, String sectionId, String from) {
        return newInstance(cmsItem, null, siguiente, anterior, loadCommentsUrl, sectionId, from);
    }

    public static DirectoEditorialDetailFragment newInstance(NoticiaItem cmsItem, String cmsItemURL, String siguiente, String anterior, boolean loadCommentsUrl, String sectionId, String from) {
        DirectoEditorialDetailFragment fragment = new DirectoEditorialDetailFragment();
        fragment.setArguments(getBundleArgs(cmsItem, cmsItemURL, siguiente, anterior, loadCommentsUrl, sectionId, from));
        return fragment;
    }

    @Override
    public String getJSONFromUrl() {
        return Utils.getCMSDirectoEditorialApiUrl(getContext(), cmsItem);
    }

    @Override
    protected int getViewTypeCountCustomization() {
        // Two extra types, matching the two ids assigned in the constructor.
        return super.getViewTypeCountCustomization() + 2;
    }

    @Override
    protected int getItemViewTypeCustomization(CMSCell item, int position) {
        // Narration and button cells get their own types, and every other cell keeps the parent's
        // mapping.
        if (item instanceof UENarrationCMSItem) {
            return TYPE_NARRATION_CMS_ITEM_CELL;
        } else if (item instanceof UEButtonCMSItem) {
            return TYPE_BUTTON_CMS_ITEM_CELL;
        } else {
            return super.getItemViewTypeCustomization(item, position);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NARRATION_CMS_ITEM_CELL) {
            return onCreateViewHolderNarrationCMSItem(parent);
        } else if (viewType == TYPE_BUTTON_CMS_ITEM_CELL) {
            return onCreateViewHolderButtonCMSItem(parent);
        } else {
            return super.onCreateViewHolderItem(parent, viewType);
        }
    }

    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell cmsItem) {
        // Narration holders can receive either a full narration entry or a bare ParagraphElement.
        if (holder instanceof NarrationViewHolder) {
            if (cmsItem instanceof UENarrationCMSItem) {
                boolean firma = false;
                Comentario comentario = ((UENarrationCMSItem) cmsItem).getComentario();
                String hora = " ";
                // The time text is built from getHora. An empty value stays a single space, digits
                // gain a minute mark ("45" becomes "45'"), and anything else ("12:30") is shown as
                // is.
                if (!TextUtils.isEmpty(comentario.getHora())) {
                    if (!TextUtils.isDigitsOnly(comentario.getHora())) {
                        hora = comentario.getHora();
                    } else {
                        hora = comentario.getHora() + "'";
                    }
                }
                String narrador = null;
                if (comentario.getNarrador() != null) {
                    narrador = comentario.getNarrador().getName();
                }
                // this.cmsItem is the fragment's parsed item, which the cmsItem parameter shadows
                // here. Its bylines are compared by name with the narrator.
                List<FirmaItem> firmas = this.cmsItem.getFirmas();
                // When the narrator matches a byline, firma becomes true and the commentator is
                // not shown, even if the comment asks for it.
                if (narrador != null && !TextUtils.isEmpty(narrador) && firmas != null) {
                    for (FirmaItem firmaItem : firmas) {
                        if (TextUtils.equals(firmaItem.getName(), narrador)) {
                            firma = true;
                        }
                    }
                }
                ((NarrationViewHolder) holder).onBind(this, hora, comentario.getIcono(),
                        comentario.getNarrador(),
                        comentario.getTexto(),
                        !firma && comentario.isShowComentarista() == Boolean.TRUE, comentario.isDestacado(), comentario.isPinned(),
                        this.cmsItem.getLink(), this.cmsItem.getSectionId(), this, this, this, this);
            } else if (cmsItem instanceof ParagraphElement) {
                // A lone ParagraphElement is wrapped in a one-element Paragraph list, so the same
                // onBind renders it with empty time and icon and no narrator.
                List<Paragraph> paragraphs = new ArrayList<>();
                List<ParagraphElement> elements = new ArrayList<>();
                Paragraph paragraph = new Paragraph("", 1, true);
                elements.add((ParagraphElement) cmsItem);
                paragraph.setElements(elements);
                paragraphs.add(paragraph);
                ((NarrationViewHolder) holder).onBind(this, "", "", null, paragraphs,
                        false, false, false, this.cmsItem.getLink(), this.cmsItem.getSectionId(), this, this,
                        this, this);
            }
        } else if (holder instanceof ButtonCMSItemViewHolder) {
            ((ButtonCMSItemViewHolder) holder).onBindViewHolderButtonCMSItems(cmsItem, id -> {
                // The listener is null before onAttach and after onDetach, so clicks then do
                // nothing. Only the button whose id is actualiza_narracion triggers a refresh.
                if (mCMSDetailUpdatedListener != null) {
                    if (id == R.string.actualiza_narracion) {
                        mCMSDetailUpdatedListener.onCMSDetailUpdated();
                    }
                }
            });
        } else {
            super.onBindViewHolderItem(holder, position, cmsItem);
        }
    }

    private RecyclerView.ViewHolder onCreateViewHolderNarrationCMSItem(ViewGroup parent) {
        return NarrationViewHolder.onCreateEditorial(parent);
    }

    private RecyclerView.ViewHolder onCreateViewHolderButtonCMSItem(ViewGroup parent) {
        return ButtonCMSItemViewHolder.onCreate(parent);
    }

    @Override
    protected CMSItem parseItem(String json, String jsonRules, String jsonRulesAtomos) {
        // The parse result is cast to DirectoEditorial, and jsonRules is not used here.
        DirectoEditorial directoEditorial = (DirectoEditorial) JSONDirectoParser.getInstance().parseNarration(
                json, jsonRulesAtomos, true, true);
        // The link comes from the current item, or from cmsItemURL on a first load with no item
        // yet.
        CMSItem directoNoticiaItem = JSONDirectoParser.getDirectoNoticiaItem(directoEditorial, cmsItem != null ? cmsItem.getLink() : cmsItemURL);
        // Keep the previous item's cintillo when the parsed one has none
        if (directoNoticiaItem != null && cmsItem != null && TextUtils.isEmpty(directoNoticiaItem.getCintillo())) {
            directoNoticiaItem.setCintillo(cmsItem.getCintillo());
        }
        // Replacing the field means later binds, getContentType and the firmas check all read the
        // freshly parsed item.
        cmsItem = directoNoticiaItem;
        return cmsItem;
    }

    @Override
    protected String getAdModel() {
        return AD_MODEL_DIR;
    }

    @Override
    protected String getContentType() {
        // cmsItem must already be set, by the arguments or by parseItem, or this call fails.
        return cmsItem.getContentType("directoeditorial");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The refresh callback is taken only from a host Activity or context that implements the
        // listener interface.
        if(context instanceof UECMSDetailUpdatedListener) {
            mCMSDetailUpdatedListener = (UECMSDetailUpdatedListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops button clicks from reaching a host this fragment has left.
        mCMSDetailUpdatedListener = null;
    }

    @Override
    protected boolean hasToPreloadViewHolder(RecyclerView.ViewHolder viewHolder, CMSCell cmsCell, int position) {
        // For narration cells, the holder's canBePreloaded decides; other cells use the parent's
        // rule.
        if (viewHolder instanceof NarrationViewHolder && cmsCell instanceof UENarrationCMSItem) {
            UENarrationCMSItem narration = (UENarrationCMSItem) cmsCell;
            return ((NarrationViewHolder)viewHolder).canBePreloaded(narration);
        } else {
            return super.hasToPreloadViewHolder(viewHolder, cmsCell, position);
        }
    }

    @Override
    protected int getLastPositionToPreload() {
        // A fixed limit that does not depend on the number of cells loaded.
        return 4;
    }
}
