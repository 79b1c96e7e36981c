/*
 * Shows the user's subscriptions for the current portal, or an empty state with a more-info
 * action. getInstance keeps only entries whose portalCode is empty or equals the manager's
 * codPortal, and stores them only if any remain. onCreateView reads them back; if there are none,
 * it tries to build one entry from the Google product title and order id kept by
 * UERegistroSocialManager. With still nothing, it shows the empty view. Otherwise it picks the
 * club image by portal code, wires the club and newsletters links, and lists every active
 * subscription plus the first inactive one, with cancel handed to the subscription interface.
 */
package com.ue.projects.framework.ueregistro.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.library.R
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.UERegistroSocialManager
import com.ue.projects.framework.ueregistro.activity.RegistroActivity
import com.ue.projects.framework.ueregistro.adapter.SuscripcionAdapter
import com.ue.projects.framework.ueregistro.model.UESuscripcion
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro

class FragmentMiCuentaSuscripcion : FragmentWithTitle() {

    /**
     * Null when the bundle has no list. Otherwise it holds the portal-filtered list, or the single
     * Google entry built below.
     */
    private var mSuscripcionesList: ArrayList<UESuscripcion>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_mi_cuenta_suscripcion, container, false)

        arguments?.let {
            if (it.containsKey(ARG_SUSCRIPCIONES)) {
                mSuscripcionesList = it.getParcelableArrayList(ARG_SUSCRIPCIONES)
            }
        }

        // A null list counts as having no subscriptions.
        var haveSubscriptions = mSuscripcionesList?.isNotEmpty() ?: false

        if (!haveSubscriptions) {
            // Google Subscriptions
            val swGProductTitle = UERegistroSocialManager.getInstance().getSwGProductTitle(view.context)
            val swGProductOrderId = UERegistroSocialManager.getInstance().getSwGProductOrderId(view.context)

            // Only the title is checked; an empty order id is still stored as numContr.
            if (!TextUtils.isEmpty(swGProductTitle)) {
                val subsCreated = UESuscripcion()
                subsCreated.planName = swGProductTitle
                subsCreated.numContr = swGProductOrderId
                // This methodPay is what onSubscriptionCancel receives when this entry's cancel is
                // tapped.
                subsCreated.methodPay = "Google"
                subsCreated.state = getString(R.string.ue_subs_state_active)

                mSuscripcionesList = ArrayList()
                mSuscripcionesList?.add(subsCreated)

                haveSubscriptions = true
            }
        }

        // Empty state: show the message, hide the list, and return early, so none of the club,
        // newsletter or list setup below runs.
        if (!haveSubscriptions) {
            view.findViewById<View>(R.id.no_suscripciones)?.let {
                it.visibility = View.VISIBLE
            }
            view.findViewById<View>(R.id.list_suscripciones)?.let {
                it.visibility = View.GONE
            }

            view.findViewById<View>(R.id.boton_conoce_mas)?.let {
                it.setOnClickListener { v ->
                    UtilUERegistro.preventMultiClick(v)
                    val suscripcionInterface = UERegistroManager.getInstance().subscriptionInterface
                    val activity = activity
                    // The click is ignored unless both the activity and the subscription interface
                    // are present.
                    if (activity != null && suscripcionInterface != null) {
                        suscripcionInterface.onSubscriptionMoreInfo(activity)
                    }
                }
            }

            return view
        }

        val club = view.findViewById<ImageView>(R.id.image_view_club)
        // Only codPortal values "4" and "8" change the image; any other value keeps the layout's
        // default.
        if (TextUtils.equals("4", UERegistroManager.getInstance().codPortal)) {
            club?.setImageResource(R.drawable.ic_elclub_expansion)
        } else if (TextUtils.equals("8", UERegistroManager.getInstance().codPortal)) {
            club?.setImageResource(R.mipmap.ic_elclub)
        }

        view.findViewById<View>(R.id.elclub_view)?.let {
            it.setOnClickListener { v ->
                UtilUERegistro.preventMultiClick(v)
                // Go to El Club
                val registroEventInterface = UERegistroManager.getInstance().registroEventInterface
                // activity may be null here and is passed on as is.
                registroEventInterface.openLink(activity, getString(R.string.url_acceso_club))
            }
        }

        view.findViewById<View>(R.id.tus_newsletters_link_textview)?.let {
            it.setOnClickListener { v ->
                UtilUERegistro.preventMultiClick(v)
                // The newsletters link only acts when the host is a RegistroActivity, and it is
                // called with false.
                with(activity) {
                    if (this is RegistroActivity) {
                        irMiCuentaNewsletters(false)
                    }
                }
            }
        }

        // Show active subscriptions and only the first non active subcription
        val activeSubscriptions = mSuscripcionesList?.filterNotNull()?.partition {
            it.isActived == true
        }?.let { partitionedSubscriptions ->
            partitionedSubscriptions.first +
                    partitionedSubscriptions.second.filterNotNull().firstOrNull()?.let {
                        listOf(it)
                    }.orEmpty()
        }.orEmpty()

        // Reached only when the list held nothing but null entries, since any non-null entry
        // survives as an active one or as the first inactive one.
        if (activeSubscriptions.isEmpty()) {
            view.findViewById<View>(R.id.no_suscripciones)?.let {
                it.visibility = View.VISIBLE
            }
            view.findViewById<View>(R.id.list_suscripciones)?.let {
                it.visibility = View.GONE
            }
            return view
        }

        val rvCuentaSubs = view.findViewById<RecyclerView>(R.id.list_suscripciones)
        if (rvCuentaSubs != null) rvCuentaSubs.visibility = View.VISIBLE
        view.findViewById<View>(R.id.no_suscripciones)?.visibility = View.GONE

        // Each item's cancel action needs both an attached activity and a subscription interface;
        // it passes that entry's methodPay.
        val _mAdapter = SuscripcionAdapter(activeSubscriptions) { suscripcion ->
            val suscripcionInterface = UERegistroManager.getInstance().subscriptionInterface
            val activity = activity

            if (activity != null && suscripcionInterface != null) {
                suscripcionInterface.onSubscriptionCancel(activity, suscripcion.methodPay)
            }
        }

        rvCuentaSubs?.adapter = _mAdapter

        return view
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            if (context?.resources?.getBoolean(R.bool.mi_cuenta_customized) == true) {
                setFragmentTitleCustom(
                    getString(R.string.my_subscriptions),
                    R.color.mi_cuenta_toolbar_bg,
                    R.color.mi_cuenta_toolbar_text,
                    R.color.mi_cuenta_toolbar_back_button
                )
            } else {
                setFragmentTitle(getString(R.string.my_subscriptions))
            }
        }
    }

    companion object {
        const val ARG_SUSCRIPCIONES: String = "ARG_SUSCRIPCIONES"

        const val TAG = "FragmentMiCuentaSuscripcion"

        /**
         * An entry with an empty portalCode is kept for every portal; a null input gives an empty
         * list.
         */
        fun getInstance(suscripciones: List<UESuscripcion>?): FragmentMiCuentaSuscripcion {
            val fragment = FragmentMiCuentaSuscripcion()

            val _portalSuscripciones = ArrayList<UESuscripcion>().apply {
                val codePortal = UERegistroManager.getInstance().codPortal
                suscripciones?.forEach(action = {
                    if (TextUtils.isEmpty(it.portalCode) || TextUtils.equals(it.portalCode, codePortal)) {
                        add(it)
                    }
                })
            }

            // When nothing matches, no arguments are set, so onCreateView sees a null list and
            // falls back to the Google subscription.
            if (_portalSuscripciones.isNotEmpty()) {
                val args = Bundle()
                args.putParcelableArrayList(ARG_SUSCRIPCIONES, _portalSuscripciones)
                fragment.arguments = args
            }

            return fragment
        }
    }
}
