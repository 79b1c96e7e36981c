/*
 * Shows the account's newsletters as rows, each with a title, description, icon, periodicity,
 * example link and selection controls. Every control flips the `seleccionado` flag on the same
 * Newsletter objects held in `newsletters`. The list comes from the arguments or from saved state,
 * and a snapshot of the starting flags is kept beside it. checkToEditNewsletter compares the two.
 * If they differ, it reports the active labels to the event listener and asks RegistroActivity to
 * open the edit screen, passing this fragment as the callback. When the update finishes,
 * onUpdateNewslettersCompleted leaves the screen.
 */
package com.ue.projects.framework.ueregistro.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.ue.projects.framework.library.R
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.activity.RegistroActivity
import com.ue.projects.framework.ueregistro.listener.NewsletterInterface
import com.ue.projects.framework.ueregistro.listener.OnImageLoaded
import com.ue.projects.framework.ueregistro.listener.OnRegistroEventListener
import com.ue.projects.framework.ueregistro.model.Newsletter
import com.ue.projects.framework.ueregistro.utils.NewsletterUtils
import com.ue.projects.framework.ueregistro.utils.customMCStyle
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro

class FragmentMiCuentaNewsletters : FragmentWithTitle(),
    NewsletterInterface {

    /**
     * Working list whose items are changed in place by the row controls; it is written to saved
     * state as it stands, including toggles.
     */
    private var newsletters: ArrayList<Newsletter>? = null
    private var initialSelected: List<Boolean>? = null
    /**
     * Fetched from UERegistroManager on each onCreateView; while it is null,
     * sendAnalyticsActiveNotification sends nothing.
     */
    private var registerEventListener: OnRegistroEventListener? = null

    /**
     * Returns true only when NewsletterUtils reports a change and the host is RegistroActivity; in
     * every other case it returns false and navigates nowhere.
     */
    override fun checkToEditNewsletter(): Boolean {
        if (NewsletterUtils.listsAreDifferent(initialSelected, newsletters)) {
            // Analytics are sent as soon as a change is found, even when the host turns out not to
            // be RegistroActivity.
            sendAnalyticsActiveNotification()

            val activity = activity
            if (activity is RegistroActivity) {
                activity.irMiCuentaNewslettersEditar(NewsletterUtils.getCodeList(newsletters), this)
                return true
            }
        }

        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_mi_cuenta_newsletters, container, false)
        // When the fragment is detached, the bare layout is returned without reading arguments or
        // building rows.
        activity ?: return view

        registerEventListener = UERegistroManager.getInstance().registroEventInterface

        // obtener argumentos
        if(arguments != null && requireArguments().containsKey("listadoNewsletters")) {
            // Arguments take precedence: saved state is read only when the arguments lack the key.
            newsletters = requireArguments().getParcelableArrayList("listadoNewsletters")
        } else if (savedInstanceState?.containsKey("listadoNewsletters") == true) {
            newsletters = savedInstanceState.getParcelableArrayList("listadoNewsletters")
        }

        // Snapshot of the selection flags, taken before any toggle, and used by
        // checkToEditNewsletter to detect changes. It is kept across view recreation, so
        // returning from the back stack or rotating keeps the original baseline.
        initialSelected = initialSelected
            ?: savedInstanceState?.getBooleanArray("initialSelectedNewsletters")?.toList()
            ?: NewsletterUtils.getSelectedList(newsletters)

        // The `!!` throws if the inflated layout has no container with this id.
        val linearLayoutListadoNewsLetters = view.findViewById<LinearLayout>(R.id.capaListadoNewsLetters)!!
        if (activity is RegistroActivity) {
            val resources = activity?.resources
            // The customized account look also recolors the activity background, but only when the
            // host is RegistroActivity.
            if (resources != null && resources.getBoolean(R.bool.mi_cuenta_customized)) {
                context?.let { it ->
                    (activity as? RegistroActivity)?.setBackgroundColor(
                        ContextCompat.getColor(it, R.color.mi_cuenta_activity_bg)
                    )
                }
            }
        }

        // If the list is null, the container keeps whatever the layout defines.
        if (newsletters != null) {
            // Clearing first keeps rows from doubling when the view is rebuilt.
            linearLayoutListadoNewsLetters.removeAllViews()
            // The local copy gives the loop one non-null reference, because the field is mutable.
            val newsletters: ArrayList<Newsletter> = newsletters ?: return view

            // The position `indice` is stored later as the switch tag.
            for ((indice, newsletterItem) in newsletters.withIndex()) {
                // Items without detail get no row but still use up an index, so the tags keep
                // matching list positions.
                val detail = newsletterItem.detail ?: continue
                // The row is inflated with no parent, so its layout params are set by hand before
                // it is added.
                val lytNewsLetter = activity?.layoutInflater?.inflate(R.layout.item_mi_cuenta_newsletter, null)
                lytNewsLetter ?: continue
                val tvDescripcion = lytNewsLetter.findViewById<TextView>(R.id.texto_newsletter_descripcion)
                tvDescripcion?.text = detail.descripcion ?: ""
                val tvTitulo: TextView? = lytNewsLetter.findViewById(R.id.texto_newsletter_titulo)
                // The label is parsed as HTML in compact mode; a null label becomes empty text.
                tvTitulo?.text =
                    Html.fromHtml(detail.label ?: "", Html.FROM_HTML_MODE_COMPACT)

                val ivIcon: ImageView? = lytNewsLetter.findViewById(R.id.imvIconImage)
                ivIcon?.let {
                    // The dark image is used only in dark theme and only when it is non-empty;
                    // otherwise `imagen` is used, which may itself be null or empty.
                    val image = if (UtilUERegistro.isDarkTheme(lytNewsLetter.context) && detail.imagenDark.isNullOrEmpty().not()) {
                        detail.imagenDark
                    } else {
                        detail.imagen
                    }

                    if (image?.isNotEmpty() == true) {
                        val listener = object : OnImageLoaded {
                            override fun onSuccess() {
                                // The icon is made visible only after a successful load; on
                                // failure it keeps the visibility set in the item layout.
                                ivIcon.visibility = View.VISIBLE
                            }

                            override fun onError() {
                                // do nothing
                            }
                        }

                        UERegistroManager.getInstance()
                            .loadImage(image, ivIcon, listener)
                    }
                }


                // configurar periodicidad
                val tvPeriodicity: TextView? = lytNewsLetter.findViewById(R.id.tvPeriodicity)
                val tvSeparator: TextView? = lytNewsLetter.findViewById(R.id.tvSeparator)
                val periodicity = StringBuilder()
                if (!detail.periodicidad.isNullOrEmpty()) {
                    periodicity.append(detail.periodicidad)
                }

                // INVISIBLE rather than GONE keeps the separator's space. For example, a null
                // `periodicidad` leaves empty text and a hidden separator.
                tvSeparator?.visibility = if (periodicity.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                tvPeriodicity?.text = periodicity.toString()

                // configurar link de ejemplo
                val tvLinkExample: TextView? = lytNewsLetter.findViewById(R.id.tvExampleLink)
                val exampleLink = detail.ejemplo
                // A non-empty link shows the view and opens the URI with ACTION_VIEW; a null or
                // empty link removes the view from the layout.
                if (exampleLink.isNullOrEmpty().not()) {
                    tvLinkExample?.visibility = View.VISIBLE
                    tvLinkExample?.setOnClickListener{
                        val i = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(exampleLink)
                        }

                        ActivityCompat.startActivity(lytNewsLetter.context, i, null)
                    }
                } else {
                    tvLinkExample?.visibility = View.GONE
                }

                val imbtnSelectIcon = lytNewsLetter.findViewById<ImageButton>(R.id.imbtnStatusIcon)
                if (imbtnSelectIcon != null) {
                    // The starting icon reflects the item's current flag.
                    imbtnSelectIcon.setImageResource(if (newsletterItem.seleccionado) R.drawable.ic_newsletter_check else R.drawable.ic_newsletter_add)
                    imbtnSelectIcon.setOnClickListener {
                        // The flag is flipped first, and its new value then chooses the icon and
                        // the snackbar message.
                        newsletterItem.seleccionado = !newsletterItem.seleccionado

                        if (newsletterItem.seleccionado) {
                            imbtnSelectIcon.setImageResource(R.drawable.ic_newsletter_check)
                            val snackbar = Snackbar.make(
                                lytNewsLetter,
                                R.string.ue_registro_tus_newsletters_snackbar_add,
                                Snackbar.LENGTH_LONG
                            )
                            snackbar.customMCStyle(false, false)
                            snackbar.show()
                        } else {
                            imbtnSelectIcon.setImageResource(R.drawable.ic_newsletter_add)
                            val snackbar = Snackbar.make(
                                lytNewsLetter,
                                R.string.ue_registro_tus_newsletters_snackbar_remove,
                                Snackbar.LENGTH_LONG
                            )
                            snackbar.customMCStyle(false, false)
                            snackbar.show()
                        }
                    }
                }

                val opcionDatos = lytNewsLetter.findViewById<SwitchCompat>(R.id.opcion_datos_newsletter)
                if (opcionDatos != null) {
                    // The index is read back from the tag inside the listener and looked up in the
                    // field, not in the local copy.
                    opcionDatos.tag = indice
                    // The checked state is set before the listener is attached, so this first
                    // assignment changes no flag.
                    opcionDatos.isChecked = newsletterItem.seleccionado
                    opcionDatos.setOnCheckedChangeListener { compoundButton, value ->
                        val index = compoundButton.tag as Int
                        this@FragmentMiCuentaNewsletters.newsletters?.get(index)?.seleccionado = value
                    }
                }

                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // The margins are raw pixel values, 32 on every side.
                params.setMargins(32, 32, 32, 32)
                lytNewsLetter.layoutParams = params

                linearLayoutListadoNewsLetters.addView(lytNewsLetter)
            }
        }

        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelableArrayList("listadoNewsletters", newsletters)
        // A null snapshot is saved as null, so onCreateView rebuilds it from the list.
        outState.putBooleanArray("initialSelectedNewsletters", initialSelected?.toBooleanArray())
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Title, colors and action bar visibility are applied again on every resume.
        initToolbar()
    }

    private fun initToolbar() {
        val activity = activity ?: return
        when {
            // The two branches differ in their color resources, and only the default branch passes
            // the extra `true` flag.
            context?.resources?.getBoolean(R.bool.mi_cuenta_customized) == true -> {
                setFragmentTitleCustom(
                    getString(R.string.my_newsletters), R.color.ue_reg_toolbar_bg,
                    R.color.mi_cuenta_toolbar_text, R.color.mi_cuenta_toolbar_back_button
                )
            }
            else -> {
                setFragmentTitleCustom(
                    getString(R.string.my_newsletters), R.color.newsletter_toolbar_bg,
                    R.color.newsletter_toolbar_text, R.color.newsletter_toolbar_back_icon, true
                )
            }
        }

        // This cast throws if the host is not an AppCompatActivity.
        val appCompatActivity = activity as AppCompatActivity
        appCompatActivity.supportActionBar?.show()
    }

    /**
     * Called after the newsletter update: it pops the top back stack entry when one exists and
     * otherwise finishes the activity.
     */
    override fun onUpdateNewslettersCompleted() {
        activity ?: return
        if (requireActivity().supportFragmentManager.backStackEntryCount > 0) {
            requireActivity().supportFragmentManager.popBackStack()
        } else {
            requireActivity().finish()
        }
    }

    private fun sendAnalyticsActiveNotification() {
        val activeNotificationLabels = arrayListOf<String>()

        // Nothing is sent when the list is null or empty, or when no listener is set.
        if (newsletters.isNullOrEmpty() || registerEventListener == null) {
            return
        }

        newsletters?.forEach {
            // Only selected items with a non-null label are collected. For example, A selected
            // with label "x", B unselected, and C selected with a null label gives ["x"].
            if (it.seleccionado && it.detail != null) {
                it.detail?.label?.let { label ->
                    activeNotificationLabels.add(label)
                }
            }
        }

        // The list may be empty when every item is unselected, and it is still sent.
        registerEventListener?.onNewsletterActiveChanged(activeNotificationLabels)
    }

    companion object {
        const val TAG = "FragmentMiCuentaNewsletters"

        /**
         * Stores the list in the arguments under the key that onCreateView reads first.
         */
        fun getInstance(newsletters: ArrayList<Newsletter>): FragmentMiCuentaNewsletters {
            val fragment = FragmentMiCuentaNewsletters()
            val bundle = Bundle()
            bundle.putSerializable("listadoNewsletters", newsletters)
            fragment.arguments = bundle
            return fragment
        }
    }
}
