/*
 * Lists notification topics with switches once two inputs have arrived: the topic list from
 * ListServicesNotifications through onPostExecute, and the device's active ids from PrivateServer.
 * The two answers may come in either order, so showTopics draws nothing until both are set, then
 * hides the progress. Tapping a section pushes it onto openSections so its items replace the
 * current level, and delegateBackPressed pops it again. A switch change asks the server to
 * subscribe or unsubscribe, updates the active ids only on success, and redraws in either case.
 */
package com.telnoto.marca.fragments.ajustes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.telnoto.marca.R
import com.telnoto.marca.datatypes.NotificationItem
import com.telnoto.marca.datatypes.ajustes.ListServicesNotifications
import com.telnoto.marca.fragments.BaseFragment
import com.telnoto.marca.holders.configuracion.ConfigNotificationItemViewHolder
import com.telnoto.marca.holders.configuracion.NotificationInteractionListener
import com.telnoto.marca.notifications.PrivateServer
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import org.json.JSONObject

/**
 * Notification topics: sections open their topics, and each topic's switch subscribes or
 * unsubscribes the device at the notifications server.
 */
class ConfigNotificationFragment : BaseFragment(), NotificationInteractionListener,
    ListServicesNotifications.NotificationServiceTaskListener {

    private var recyclerView: RecyclerView? = null
    private var progressView: View? = null
    /**
     * Top-level topics; null until onPostExecute delivers them.
     */
    private var topics: List<NotificationItem>? = null
    /**
     * Null until the server answers; an error sets an empty list, so the topics still show with
     * none marked active.
     */
    private var activeTopicsIds: ArrayList<String>? = null
    /** Sections opened, the last one shown. */
    private val openSections = ArrayList<NotificationItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_services_notifications, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.config_notification__rv__content)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        progressView = view.findViewById(R.id.config_notification__container__progress)
        // The tab layout of this shared layout is hidden, so only the list is shown.
        view.findViewById<View>(R.id.config_notification__tab_layout__content)?.visibility = View.GONE
        progressView?.visibility = View.VISIBLE
        // Registers this fragment as the topic list callback; onDestroyView removes that
        // registration.
        ListServicesNotifications.init(context, this)
        PrivateServer.getSubscriptions(context, object : VolleyConnectionListener {
            override fun onSuccess(json: String) {
                val ids = ArrayList<String>()
                // A missing idsServicios array gives an empty list; optString turns each entry
                // into its string form.
                JSONObject(json).optJSONArray("idsServicios")?.let { array ->
                    for (i in 0 until array.length()) ids.add(array.optString(i))
                }
                setActiveTopicsIds(ids)
            }

            override fun onError(error: VolleyError) {
                setActiveTopicsIds(arrayListOf())
            }
        })
    }

    override fun onDestroyView() {
        // Unregisters the callback added in onViewCreated, so each init is paired with one
        // removal.
        ListServicesNotifications.getInstance().removeCallback(this)
        super.onDestroyView()
    }

    override fun analiticaStart() {
    }

    override fun onPostExecute(list: MutableList<NotificationItem>?) {
        topics = list
        showTopics()
    }

    fun getActiveTopicsIds(): List<String>? = activeTopicsIds

    fun setActiveTopicsIds(ids: ArrayList<String>) {
        activeTopicsIds = ids
        showTopics()
    }

    /** Back closes the open section first; false when there is none. */
    fun delegateBackPressed(): Boolean {
        // At the top level nothing is popped, and the caller handles back itself.
        if (openSections.isEmpty()) return false
        // Pops only the newest section, so nested sections unwind one level per back press.
        openSections.removeAt(openSections.size - 1)
        showTopics()
        return true
    }

    override fun onSectionClick(item: NotificationItem) {
        openSections.add(item)
        showTopics()
    }

    override fun onSwitchChange(item: NotificationItem, activated: Boolean) {
        // Items without an id, or changes made once the fragment has lost its context, send
        // nothing and skip the redraw.
        val id = item.id ?: return
        val ctx = context ?: return
        PrivateServer.addServiceSubscription(ctx, activated, listOf(id), object : PrivateServer.PrivateServerCallBack {
            override fun onSuccess() {
                // The id is removed first so a repeated activation never adds it twice; for
                // example, with ids [a], activating a gives [a] and deactivating a gives [].
                activeTopicsIds?.remove(id)
                if (activated) activeTopicsIds?.add(id)
                showTopics()
            }

            override fun onError() {
                // The redraw binds each switch again from the unchanged active ids, so the failed
                // change does not stay on screen.
                showTopics()
            }
        })
    }

    private fun showTopics() {
        // The open section's items take precedence over the top-level topics; with neither, or
        // with no active ids yet, nothing is drawn and the progress stays visible.
        val items = openSections.lastOrNull()?.items ?: topics ?: return
        val active = activeTopicsIds ?: return
        progressView?.visibility = View.GONE
        // A new adapter on every call captures the current items and active ids, so a redraw means
        // replacing the adapter.
        recyclerView?.adapter = object : RecyclerView.Adapter<ConfigNotificationItemViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ConfigNotificationItemViewHolder.onCreate(parent)

            override fun getItemCount() = items.size

            override fun onBindViewHolder(holder: ConfigNotificationItemViewHolder, position: Int) {
                val item = items[position]
                // A category header appears only where the category differs from the previous row;
                // for example, categories A, A, B get headers at rows 0 and 2.
                val showCategory = position == 0 || items[position - 1].category != item.category
                holder.onBind(item, true, active.contains(item.id), showCategory, this@ConfigNotificationFragment)
            }
        }
    }

    companion object {
        private const val ARG_ORIGEN = "origen"

        /**
         * Stores the Origen's int value in the arguments under ARG_ORIGEN.
         */
        fun newInstance(origen: Origen): ConfigNotificationFragment = newInstance(origen.value)

        fun newInstance(origen: Int): ConfigNotificationFragment = ConfigNotificationFragment().apply {
            arguments = Bundle().apply { putInt(ARG_ORIGEN, origen) }
        }
    }
}
