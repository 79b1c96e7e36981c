/*
 * Builds one list that mixes CMS news items with ad slots and shows it in a RecyclerView. At
 * construction, `init` copies the news items into `mix` and wraps each ad in an `AdvItem` inserted
 * at its configured position. `getItemViewType` maps each entry of `mix` to a numeric type through
 * `findItemViewType`. `onCreateViewHolder` turns that type into a holder class, and
 * `onBindViewHolder` picks the binding path from the holder's class. `mix` is filled only in
 * `init`, so every position the RecyclerView asks about refers to the merged list, not to `data`.
 */
package com.telnoto.marca.fragments.mysection.adapter

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.telnoto.marca.datatypes.portadilla.DirectoPatrocinado
import com.telnoto.marca.datatypes.portadilla.MarcaBlogsCMSItem
import com.telnoto.marca.dfp.AdHelper
import com.telnoto.marca.holders.noticias.MCGraphWebViewCellViewHolder
import com.telnoto.marca.holders.noticias.MCYoutubeCellViewHolder
import com.telnoto.marca.holders.portadillas.DirectoPatrocinadoItemViewHolder
import com.telnoto.marca.holders.portadillas.NoticiaItemViewHolder
import com.telnoto.marca.interfaces.OnFavInteractionListener
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebViewGraph
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube
import com.ue.projects.framework.uecoreeditorial.holders.noticias.GraphWebViewCellViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.noticias.YoutubeCellViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.AlbumViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.OpinionViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener
import com.ue.projects.framework.uecoreeditorial.video.VideoUtils

/**
 * `holesPositions[i]` is the 1-based slot for `holes[i]`; the two are paired by index. `livesData`
 * is searched when binding live-match rows.
 */
class MySectionLastNewsAdapter(
        data: List<CMSItem>,
        private val livesData: List<DirectoPatrocinado?>?,
        private val listener: UECMSListInteractionListener?,
        private val favListener: OnFavInteractionListener.OnFavInterface?,
        holes: List<UEAdItem>,
        private val holesPositions: Array<Int>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val data = data
    private val holes = holes
    /**
     * Every index used by `getItemCount`, `getItemViewType` and `onBindViewHolder` points into
     * this list, so each inserted ad shifts the positions of the news items after it.
     */
    private val mix: ArrayList<CMSItem> = ArrayList()

    companion object {

        const val TYPE_HOLE = 1000

        // Checks run in a fixed order: null gives 0, an ad gives `TYPE_HOLE`, a playable video
        // comes next, and only then are the header and list rules applied.
        fun findItemViewType(cmsItem: CMSItem?,isHeader: Boolean = false): Int {
            if (cmsItem == null) {
                return 0
            }
            if (cmsItem is AdvItem) {
                return TYPE_HOLE
            }

            // Because the video check comes first, a list item of type "directo" that carries a
            // YouTube video with an id gets 15, not 11.
            if (cmsItem.hasMultimedia()) {
                val videoYoutube = VideoUtils.getVideoYoutube(cmsItem)
                if (videoYoutube != null && !TextUtils.isEmpty(videoYoutube.id)) {
                    return if (isHeader) 16 else 15
                } else {
                    val videoTwitch = VideoUtils.getVideoTwitch(cmsItem)
                    // A Twitch video counts if it has either an id or a channel id, but a Vimeo
                    // video needs an id. Both give 21, which `onCreateViewHolder` sends to the
                    // graph web-view holder.
                    if (videoTwitch != null && (!TextUtils.isEmpty(videoTwitch.id) || !TextUtils.isEmpty(videoTwitch.channelId))) {
                        return 21
                    }

                    val videoVimeo = VideoUtils.getVideoVimeo(cmsItem)
                    if (videoVimeo != null && !TextUtils.isEmpty(videoVimeo.id)) {
                        return 21
                    }
                }
            }

            // `getItemViewType` in this adapter always passes false, so this branch is never taken
            // from here.
            if (isHeader) {
                if (cmsItem is AlbumItem) {
                    return 8
                }
                if ((cmsItem.assignedBlock != null && cmsItem.assignedBlock == "full_breaking")) {
                    // The check is a substring match, so "cronicadirecto" also gives 20. A
                    // full_breaking item with a null type gives 18.
                    return if ((cmsItem.type != null && cmsItem.type!!.contains("directo"))) 20 else 18
                } else if (cmsItem.assignedBlock != null && cmsItem.assignedBlock == "flex_coverage") {
                    return 19
                } else {
                    if (cmsItem is NoticiaItem && TextUtils.equals((cmsItem as NoticiaItem).type, "opinion")) {
                        return 7
                    }
                    if (cmsItem is NoticiaItem && TextUtils.equals((cmsItem as NoticiaItem).type, "cronica")) {
                        return 9
                    } else if (TextUtils.equals(cmsItem.type, "directo")
                            || TextUtils.equals(cmsItem.type, "cronicadirecto")
                            || TextUtils.equals(cmsItem.type, "directoeditorial")
                            || TextUtils.equals(cmsItem.type, "directobaloncesto")
                            || TextUtils.equals(cmsItem.type, "directotenis")
                    ) {
                        // In the header branch, all five live types collapse into 12.
                        return 12
                    }
                }
                return 6
            } else {
                // Order matters in the list branch: blogs come first, then the live types, then
                // flex_coverage, then opinion, crónica and album. Anything else falls through to
                // 0.
                if (cmsItem is MarcaBlogsCMSItem) {
                    return 10;
                }
                if (TextUtils.equals(cmsItem.type, "directo")
                        || TextUtils.equals(cmsItem.type, "cronicadirecto")
                        || TextUtils.equals(cmsItem.type, "directoeditorial")
                ) {
                    return 11;
                } else if (TextUtils.equals(cmsItem.type, "directobaloncesto")) {
                    return 13;
                } else if (TextUtils.equals(cmsItem.type, "directotenis")) {
                    return 14;
                } else if (cmsItem.assignedBlock == "flex_coverage") {
                    return 19
                } else {
                    // Opinion and crónica need a `NoticiaItem`. Any other `CMSItem` with those
                    // type strings ends at 0.
                    if (cmsItem is NoticiaItem && TextUtils.equals((cmsItem as NoticiaItem).type, "opinion")) {
                        return 1
                    } else if (cmsItem is NoticiaItem && TextUtils.equals((cmsItem as NoticiaItem).type, "cronica")) {
                        return 3;
                    } else if (cmsItem is AlbumItem) {
                        return 2;
                    }
                }
                return 0;
            }
        }
    }

    init {
        mix.addAll(data)
        // Ads go in at their 1-based positions, shifted by the ads already inserted
        var index = 0
        var counter = 0
        holesPositions.forEach {
            val position = it
            // A position of 0 or less is skipped. `counter` still advances, so the ad paired with
            // that position is dropped.
            if (position > 0) {
                val mixSize = mix.size
                // `ArrayList.add` accepts an index up to the current size. Example: with 5 items
                // and positions [3, 6], the first ad goes in at index 2 and the size becomes 6.
                // The second ad goes in at index 6 + 1 - 1 = 6, which is the end of the list. A
                // position past the end is skipped.
                if (mixSize >= position + index - 1) {
                    // If there are more positions than ads, the extra positions are ignored.
                    if (holes.size > counter) {
                        mix.add(
                                (position + index - 1),
                                AdvItem(holes[counter])
                        )
                        index++
                    }
                }
            }
            // `counter` advances for every position, including skipped ones, which keeps
            // `holes[i]` tied to `holesPositions[i]`.
            counter++
        }
    }


    /**
     * The type number chooses the holder class. Types 3, 11, 13 and 14 go to the sponsored-live
     * holder with the type passed on. Types 15 and 16 differ only in the boolean flag. Every other
     * type, including 0, 1, 2, 10 and 19, gets a `NoticiaItemViewHolder`.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            3,
            11,
            13,
            14 -> DirectoPatrocinadoItemViewHolder.onCreate(viewGroup, viewType)
            15 -> MCYoutubeCellViewHolder.onCreateViewHolderMCYoutubeCell(viewGroup, false)
            16 -> MCYoutubeCellViewHolder.onCreateViewHolderMCYoutubeCell(viewGroup, true)
            21 -> MCGraphWebViewCellViewHolder.onCreateGraphViewHolderWebViewCell(viewGroup)
            TYPE_HOLE -> getHoleViewHolder(viewGroup)
            else -> NoticiaItemViewHolder.onCreate(viewGroup, viewType, false)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val cmsItem = mix.get(position)

        // Ads are handled before the other checks. Both the holder and the item must be ad types.
        if (viewHolder is HoleViewHolder && cmsItem is AdvItem) {
            onBindHoleViewHolder(viewHolder, cmsItem.adItem)
            return
        }
        // Dispatch here goes by the holder's class, not by the view type. A holder that matches no
        // branch continues to the news binding at the end.
        when (viewHolder) {
            is DirectoPatrocinadoItemViewHolder -> {
                // The first live whose event id equals the item's `idApiSportEvent` is chosen. If
                // `livesData` is null or nothing matches, `directo` stays null.
                var directo: DirectoPatrocinado? = null
                livesData?.let {
                    for (live in it) {
                        if (live?.event?.id == cmsItem.idApiSportEvent) {
                            directo = live
                            break
                        }
                    }
                }
                viewHolder.onBind(
                        position,
                        cmsItem,
                        null,
                        favListener?.checkInLocalFavList(cmsItem) ?: false,
                        listener,
                        favListener as OnFavInteractionListener.Callback?,
                        directo
                )
                return
            }
            is YoutubeCellViewHolder -> {
                val videoYoutube: MultimediaVideo? = VideoUtils.getVideoYoutube(cmsItem)
                // If no YouTube video is found, the holder is left unbound.
                if (videoYoutube != null) {
                    val elementYoutube = ElementYoutube()
                    elementYoutube.videoId = videoYoutube.id
                    elementYoutube.autoplay = videoYoutube.autoplay
                    val sectionId = cmsItem.sectionId
                    var category: String? = null
                    var category2: String? = null
                    // Example: "futbol/primera" gives category "futbol" and category2 "primera".
                    // "futbol" alone leaves category2 null. Trailing empty parts are dropped
                    // before indexing.
                    sectionId?.takeIf { it.isNotEmpty() }?.let { it2 ->
                        val categoriasAux = it2.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                        if (categoriasAux.isNotEmpty()) category = categoriasAux[0]
                        if (categoriasAux.size > 1) category2 = categoriasAux[1]
                    }
                    (viewHolder as MCYoutubeCellViewHolder).onBindViewHolderYoutubeNativeCell(
                                    elementYoutube,
                                    videoYoutube.categoria,
                                    videoYoutube.provider,
                                    videoYoutube.title,
                                    cmsItem,
                                    cmsItem.cintillo,
                                    cmsItem.titulo,
                                    category,
                                    category2,
                                    cmsItem.link,
                                    null,
                        false,
                         listener,
                         position,
                         videoYoutube.isLiveStream)
                }
                return
            }
            is GraphWebViewCellViewHolder -> {
                val videoVimeo : MultimediaVideo? = VideoUtils.getVideoVimeo(cmsItem)

                val videoTwitch : MultimediaVideo? = VideoUtils.getVideoTwitch(cmsItem)
                // Twitch and Vimeo are bound independently; if an item has both, the Vimeo bind
                // runs second on the same holder. Here only non-null is checked, not the ids that
                // `findItemViewType` required.
                if (videoTwitch != null) {
                    val elementWebViewGraph : ElementWebViewGraph = VideoUtils.mapToTwitchWebview(cmsItem.cintillo,cmsItem.titulo,videoTwitch.autoplay,videoTwitch.id,videoTwitch.channelId,videoTwitch.provider)
                    viewHolder.onBindViewHolderWebViewCell(
                            elementWebViewGraph as CMSCell, cmsItem,listener,position)
                }
                if (videoVimeo != null) {
                    val elementWebViewGraph : ElementWebViewGraph = VideoUtils.mapToVimeoWebview(cmsItem.cintillo,cmsItem.titulo,videoVimeo.autoplay,videoVimeo.id,videoVimeo.provider)
                    viewHolder.onBindViewHolderWebViewCell(
                            elementWebViewGraph as CMSCell, cmsItem,listener,position)
                }

                return
            }
            is OpinionViewHolder -> {
                viewHolder.onBind(position,cmsItem,null,listener)
                return
            }
            is AlbumViewHolder -> {
                viewHolder.onBind(position,cmsItem,null,listener)
                return
            }
        }

        // Any holder that reaches this line must be a `NoticiaItemViewHolder`, or the cast throws.
        val newsVH = viewHolder as NoticiaItemViewHolder
        newsVH.onBind(
                position,
                cmsItem,
                favListener?.checkInLocalFavList(cmsItem) ?: false,
                listener,
                favListener as OnFavInteractionListener.Callback?
        )

    }

    override fun getItemCount(): Int {
        return mix.size
    }

    /**
     * Passing false means header-only types such as 6, 7, 8, 9, 12, 16, 18 and 20 never come from
     * this adapter.
     */
    override fun getItemViewType(position: Int): Int {
        return MySectionLastNewsAdapter.findItemViewType(mix[position], false)
    }

    /**
     * The layout is inflated without attaching to the parent, because the RecyclerView attaches
     * item views itself.
     */
    fun getHoleViewHolder(viewGroup: ViewGroup): HoleViewHolder {
        val layoutResId = R.layout.dfp_roba_list_item
        return HoleViewHolder(
                LayoutInflater
                        .from(viewGroup.context)
                        .inflate(layoutResId, viewGroup, false)
        )
    }

    fun onBindHoleViewHolder(holder: HoleViewHolder, ueAdItem: UEAdItem) {
        // Loading starts only while the row's banner view reports that it is not loaded, so
        // rebinding a row with a loaded banner does nothing.
        if(!holder.itemView.findViewById<UEBannerView>(R.id.bannerview).isLoaded) {
            AdHelper.getInstance().setMaxSize(ueAdItem, holder.itemView)
            AdHelper.getInstance().startLoadDefaultHuecoList(holder.itemView, ueAdItem, this, false)
        }
    }

    inner class HoleViewHolder(view: View) : RecyclerView.ViewHolder(view)
    /**
     * Wraps an ad so it can sit in the same `List<CMSItem>` as news items. Only `adItem` is
     * written to the parcel, so `createFromParcel` restores just that.
     */
    class AdvItem(val adItem: UEAdItem) : CMSItem(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(adItem, flags)
        }

        companion object CREATOR : Parcelable.Creator<AdvItem> {
            override fun createFromParcel(parcel: Parcel): AdvItem {
                return AdvItem(parcel.readParcelable(AdvItem::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<AdvItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
