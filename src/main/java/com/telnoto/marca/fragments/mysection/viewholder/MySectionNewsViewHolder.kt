/*
 * Binds one personalised section card in a RecyclerView: a header with title, sport icon, optional
 * "show more" button and divider, followed by that section's news. onCreate inflates the card
 * layout and builds the holder, and the init block looks up its child views once. onBind fills the
 * header and then calls putContent. putContent rebuilds the header container on every bind: the
 * first parsed news item becomes a single embedded holder, either the live-event or the plain news
 * one, and any remaining items go to a MySectionLastNewsAdapter together with the ad holes. The
 * menu and favourite listeners are passed down to the child holders, cast to the interfaces those
 * holders take.
 */
package com.telnoto.marca.fragments.mysection.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.datatypes.UserArticlesResponse
import com.telnoto.marca.datatypes.portadilla.DirectoPatrocinado
import com.telnoto.marca.fragments.mysection.adapter.MySectionLastNewsAdapter
import com.telnoto.marca.holders.portadillas.DirectoPatrocinadoItemViewHolder
import com.telnoto.marca.holders.portadillas.NoticiaItemViewHolder
import com.telnoto.marca.interfaces.OnFavInteractionListener
import com.telnoto.marca.interfaces.OnFavInteractionListener.OnFavInterface
import com.telnoto.marca.views.FlagImageView
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener
import com.ue.projects.framework.uecoreeditorial.interfaces.UECMSListMenuItemListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.TypeSportsItem
import com.ue.projects.framework.uemenu.UEMenuManager

class MySectionNewsViewHolder(
    v: View,
    val listener: UECMSListMenuItemListener?,
    val favListener: OnFavInterface?
) : RecyclerView.ViewHolder(v) {

    /**
     * Every view reference is nullable and is only used through safe calls, so a layout missing
     * one of these ids leaves that part unbound instead of crashing.
     */
    private var imgSection: FlagImageView? = null
    private var btnShowMore: TextView? = null
    private var lbTitleSection: TextView? = null
    private var dividerView: View? = null
    private var containerHeader: LinearLayout? = null
    private var containerLastNews: LinearLayout? = null
    private var rwLastNews: RecyclerView? = null

    init {
        imgSection = itemView.findViewById(R.id.my_section_news__img__section)
        lbTitleSection = itemView.findViewById(R.id.my_section_news__lb__title)
        btnShowMore = itemView.findViewById(R.id.my_section_news__btn__show_more)
        dividerView = itemView.findViewById(R.id.divider_item)
        containerHeader = itemView.findViewById(R.id.my_section_news__container__news_header)
        containerLastNews = itemView.findViewById(R.id.my_section_news__container__last_news)
        rwLastNews = itemView.findViewById(R.id.my_section_news__rw__last_news)
    }

    fun onBind(
        element: UserArticlesResponse,
        lives: List<DirectoPatrocinado>?,
        showDivider: Boolean,
        holes: List<UEAdItem>,
        holesPositions: Array<Int>
    ) {
        // Always writes the title, even as an empty string, so a recycled holder never keeps the
        // previous section's name.
        lbTitleSection?.text = element.name ?: ""

        // A local drawable is used only when there is no image URL and type is "1". Any other
        // combination loads the remote logo below.
        if ((element.imageUrl.isNullOrEmpty()) && element.type == "1") {
            // For example, apiId "02" picks ic_baloncesto. An unmatched apiId yields null, and the
            // image is then loaded with a null URL and the SPORT item type.
            val resource = when (element.apiId) {
                "01" -> {
                    R.drawable.ic_menu_futbol
                }
                "02" -> {
                    R.drawable.ic_baloncesto
                }
                "04" -> {
                    R.drawable.ic_tenis
                }
                "03" -> {
                    R.drawable.ic_balonmano
                }
                else -> {
                    null
                }
            }
            if (resource != null) {
                imgSection?.setImageResource(resource)
            } else {
                imgSection?.loadImage(null, null, false, TypeSportsItem.SPORT)
            }
        } else {
            imgSection?.let {
                // The logo URL comes from the element using the view's context, and the
                // placeholder style is chosen by mapping element.type through
                // TypeSportsItem.getItemByValue.
                it.loadImage(
                    element.getUrlLogo(imgSection!!.context),
                    null,
                    false,
                    TypeSportsItem.getItemByValue(element.type)
                )
            }
        }

        //path q controlaremos para redireccionar
        if (element.path != null) {
            // Visibility is set in both branches because the holder is recycled between sections
            // with and without a path.
            btnShowMore?.visibility = View.VISIBLE
            btnShowMore?.setOnClickListener {
                // The domain is resolved at click time and joined directly to element.path, so the
                // path must supply its own leading separator.
                val path = "${getDomain()}${element.path}"
                val context = itemView.context
                val menu = element.createCMSListMenuItem(context, path)
                listener?.onMenuItemClick(path, element.name, element.id, menu)
            }
        } else {
            btnShowMore?.visibility = View.GONE
        }

        dividerView?.visibility = if (showDivider) View.VISIBLE else View.GONE

        putContent(element, lives, holes, holesPositions)
    }

    /**
     * Finds the menu for the home menu's action type and keeps its urlJSON up to the last
     * "/json/", e.g. "a/b/json/c" gives "a/b". If there is no home menu, no matching menu or no
     * urlJSON, the fixed default domain is returned. If "/json/" is missing, the whole urlJSON is
     * returned.
     */
    private fun getDomain(): String {
        return UEMenuManager.getInstance().menuHome?.let { menuHome ->
            UEMenuManager.getInstance()
                .getMenuFromContentType(menuHome.actionType)?.urlJSON?.substringBeforeLast("/json/")
        }
            ?: "https://www.marca.com"
    }

    private fun putContent(
        element: UserArticlesResponse,
        lives: List<DirectoPatrocinado>?,
        holes: List<UEAdItem>,
        holesPositions: Array<Int>
    ) {
        containerHeader?.apply {
            // Clearing first stops header views from piling up when the holder is rebound.
            removeAllViews()
            val items = element.parseNewsToCmsList()
            val singleView: View = if (items.isNotEmpty()) {
                val newsItem = items[0]

                // The flag true asks the adapter's shared type logic for the header variant, so
                // the header and the list classify items the same way.
                val viewType =
                    MySectionLastNewsAdapter.findItemViewType(newsItem, true)

                val single = when (viewType) {
                    // Live event item types
                    9, 12, 20 -> {
                        DirectoPatrocinadoItemViewHolder.onCreate(
                            this,
                            TYPE_HEADER_SINGLE_MY_SECTION
                        ).apply {
                            // The sponsored live entry is matched by sport event id. The result is
                            // null when lives is null or nothing matches, and null entries are
                            // skipped by the safe call.
                            val live = lives?.find {
                                it?.event?.id == newsItem.idApiSportEvent
                            }
                            onBind(
                                0,
                                newsItem,
                                null,
                                favListener?.checkInLocalFavList(newsItem) ?: false,
                                listener as UECMSListInteractionListener?,
                                favListener as OnFavInteractionListener.Callback?,
                                live
                            )
                        }
                    }
                    else -> {
                        //En cualquier caso pintamos el holder de noticia simple
                        (NoticiaItemViewHolder.onCreate(
                            this,
                            TYPE_HEADER_SINGLE_MY_SECTION,
                            false
                        ) as NoticiaItemViewHolder).apply {
                            onBind(
                                0, newsItem, favListener?.checkInLocalFavList(newsItem) ?: false,
                                listener as UECMSListInteractionListener?,
                                favListener as OnFavInteractionListener.Callback?
                            )
                        }
                    }
                }
                // Items after the first go to a new adapter built on each bind. The ad holes and
                // their positions go to that adapter, never to the header.
                if (items.size > 1) {
                    val adapter = MySectionLastNewsAdapter(
                        items.drop(1),
                        lives,
                        listener as UECMSListInteractionListener?,
                        favListener,
                        holes,
                        holesPositions
                    )
                    rwLastNews?.adapter = adapter
                    containerLastNews?.visibility = View.VISIBLE
                } else {
                    // With exactly one item, only the header is shown.
                    containerLastNews?.visibility = View.GONE
                }
                single.itemView
            } else {
                // With no items, the list is hidden and a no-data view takes the header's place.
                containerLastNews?.visibility = View.GONE
                LayoutInflater.from(this.context)
                    .inflate(R.layout.my_section_item_no_data, this, false)
            }
            // The background colour depends on whether there is content, so it is reset on every
            // bind.
            setBackgroundResource(if (items.isNotEmpty()) R.color.enlaces_bg else R.color.activity_bg)
            addView(singleView)
        }
    }

    companion object {
        /**
         * This view type is passed when the header's child holder is created.
         */
        const val TYPE_HEADER_SINGLE_MY_SECTION = 1321
        const val TYPE_HEADER_MULTIPLE_MY_SECTION = 1322

        @JvmStatic
        fun onCreate(
            viewGroup: ViewGroup,
            viewType: Int,
            listener : UECMSListMenuItemListener?,
            favListener: OnFavInterface?,
        ): MySectionNewsViewHolder {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            val laidoutView =
                LayoutInflater.from(viewGroup.context)
                    .inflate( R.layout.my_section_news_item, viewGroup, false)
            return MySectionNewsViewHolder(
                laidoutView,
                listener,
                favListener
            )
        }
    }
}
