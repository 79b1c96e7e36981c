/*
 * Runs the onboarding step where the user chooses an edition. When the view is created, it shows
 * default texts and fetches a master JSON through Volley. The response is parsed in a
 * GeneralAsyncTask with the app version code. onEditionAvailable then preselects the first
 * edition, switches the texts to that edition's countryCode and binds EditionAdapter. The adapter
 * shares editionSelected and selectedElevation with the fragment, and tile taps report back
 * through a callback. The next button stores the choice: it sets the locale, persists a flag,
 * tracks a stat, reinitializes the master and then advances OnBoardingActivity to STEP1.
 */
package com.telnoto.marca.fragments.onboarding

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.telnoto.marca.R
import com.telnoto.marca.activities.OnBoardingActivity
import com.telnoto.marca.activities.OnboardingStep
import com.telnoto.marca.asyncs.GeneralAsyncTask
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.localizedContext
import com.telnoto.marca.utils.setSafeOnClickListener
import com.telnoto.marca.views.FlagImageView
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication
import com.ue.projects.framework.uecoreeditorial.datatype.master.Edition
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.datatype.master.VersionEdition
import com.ue.projects.framework.uecoreeditorial.parser.UEMasterParser
import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData
import com.ue.projects.framework.uecoreeditorial.utils.Utils

class OnBoardingEditionFragment : Fragment() {

    private var gridEditions: RecyclerView? = null
    private var btnNext: Button? = null
    /**
     * Made visible while the editions request and the master init are pending, and hidden when
     * they finish or fail.
     */
    var progressView: ProgressBar? = null
    /**
     * Set only when a parsed result carries a non-null editions list; saveEditionSelected reads
     * the chosen edition from it.
     */
    private var mVersionEdition: VersionEdition? = null
    /**
     * Holds the card elevation captured at the first bind where it is positive, so selected tiles
     * can get it back after unselected ones are zeroed.
     */
    private var selectedElevation: Float = 0f
    /**
     * Index into the editions list, shared by the adapter's click handler and saveEditionSelected;
     * reset to 0 whenever new editions arrive.
     */
    private var editionSelected: Int = 0
    /**
     * Filled from the stored master on load, then overwritten with the chosen edition's name, or
     * "" when there is none.
     */
    private var mSelectedCountryName: String? = null
    /**
     * Kept so that a newer response or onDestroyView can cancel a parse that is still running.
     */
    private var mEditionsTask: GeneralAsyncTask<VersionEdition>? = null
    // countryCode de la edición que se previsualiza; se usa para re-localizar las strings.
    private var previewLanguageTag: String? = null
    private var insetsListenerAttached = false

    /**
     * These lateinit views are assigned in onCreateView before applyPreviewStrings reads them;
     * reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var tvTitle: TextView
    private lateinit var tvDesc: TextView
    private lateinit var tvInfo: TextView

    /** Override methods */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_onboarding_select_edition, container, false)
        .apply {
            // Inside apply, `this` is the inflated View, so the fragment's fields need the
            // qualified receiver.
            this@OnBoardingEditionFragment.gridEditions = findViewById(R.id.onboarding_edition__rg__editions)
            this@OnBoardingEditionFragment.progressView = this.findViewById(R.id.onboarding_edition__pb__loading)
            this@OnBoardingEditionFragment.tvTitle = findViewById(R.id.onboarding_edition__lb__title)
            this@OnBoardingEditionFragment.tvDesc = findViewById(R.id.onboarding_edition__lb__config)
            this@OnBoardingEditionFragment.tvInfo = findViewById(R.id.onboarding_edition__lb__info_setting)
            // setSafeOnClickListener blinda el botón contra double-tap
            this@OnBoardingEditionFragment.btnNext = findViewById<Button>(R.id.onboarding_edition__btn__next)
                .also { btn -> btn?.setSafeOnClickListener { saveEditionSelected() } }
            // aplica las strings por defecto antes de cargar las ediciones
            applyPreviewStrings()
            // The request starts before onViewCreated, and its callbacks only touch views already
            // found above.
            loadEditions(this@OnBoardingEditionFragment.context)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is cleared in onDestroyView, so the padding setup runs once per view.
        if (!insetsListenerAttached) {
            Utils.configExtraPadding(tvTitle, view.findViewById(R.id.container))
            insetsListenerAttached = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a pending parse task, if any, when the view is torn down.
        mEditionsTask?.cancel(true)
        // Resetting the flag lets the next view get its padding configured again.
        insetsListenerAttached = false
    }

    /**
     * Aplica las strings localizadas al idioma de la edición que se previsualiza
     */
    private fun applyPreviewStrings() {
        // requireContext throws IllegalStateException if the fragment is detached when the adapter
        // callback or onEditionAvailable calls this.
        val ctx = requireContext()
        // With a tag such as "es", strings come from ctx.localizedContext("es"); with null, they
        // come from the plain context.
        val localized = previewLanguageTag
            ?.let { ctx.localizedContext(it) }
            ?: ctx
        tvTitle.text = localized.getString(R.string.onboarding_select_edition)
        tvDesc.text = localized.getString(R.string.onboarding_edition_desc)
        tvInfo.text = localized.getString(R.string.onboarding_info_setting)
        btnNext?.text = localized.getString(R.string.next)
    }

    /** Private methods */
    private fun loadEditions(context: Context?) {
        // With a null context, nothing is requested and the spinner stays hidden.
        context?.let {
            mSelectedCountryName = UEMaster.getMaster(context).edition.countryName
            val requestListener = object : VolleyConnectionListener {
                override fun onSuccess(response: String) {
                    parseEditions(response)
                }

                override fun onError(error: VolleyError) {
                    // On error, only the spinner is hidden; no editions are bound and the request
                    // is not retried.
                    progressView?.visibility = View.GONE
                    Log.d("LOAD_EDITIONS", "onError: ${error.message}")
                }
            }
            val connection = VolleyConnection.getInstance(it)
            progressView?.visibility = View.VISIBLE
            connection.createGetRequest("https://media.example/master/marca-master-android.json", true, requestListener)
        }
    }

    private fun setEnableButton(enable: Boolean) {
        // An alpha of 255 is fully opaque and 128 is about half, which dims the button's
        // background when it is disabled.
        btnNext?.background?.alpha = if (enable) 255 else 128
        btnNext?.isClickable = enable
        btnNext?.isEnabled = enable
    }

    private fun parseEditions(response: String) {
        // Cancels any earlier parse so that two results cannot both reach onEditionAvailable.
        mEditionsTask?.cancel(true)
        // Stays at -1 if the package lookup fails; then the check below skips parsing entirely.
        var versionCode = -1
        val context: Context? = context
        context?.let {
            val manager = it.packageManager
            try {
                val info = manager.getPackageInfo(it.packageName, 0)
                versionCode = info.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            if (versionCode > 0) {
                mEditionsTask = GeneralAsyncTask<VersionEdition>(
                    object : GeneralAsyncTask.OnTaskListener<VersionEdition> {
                        // Runs off the main thread; data[0] is the raw response passed to execute,
                        // and it is parsed along with the version code.
                        override fun doInBackground(vararg data: String?): VersionEdition =
                            UEMasterParser.getMasterFromData(data[0], versionCode)

                        // A null result passes through to onEditionAvailable, which then changes
                        // nothing.
                        override fun onFinish(versionEdition: VersionEdition?) {
                            progressView?.visibility = View.GONE
                            onEditionAvailable(versionEdition)
                        }
                    }
                ).also { it.execute(response) }
            }
        }
    }

    fun onEditionAvailable(versionEdition: VersionEdition?) {
        // A null result or a null editions list leaves the previous state and adapter untouched.
        versionEdition?.editions?.let { editions ->
            mVersionEdition = versionEdition
            editionSelected = 0
            setEnableButton(true)
            // captura y aplica el countryCode de la primera edición (preseleccionada)
            previewLanguageTag = editions[editionSelected].countryCode
            applyPreviewStrings()
            context?.let { context ->
                val adapter = EditionAdapter(editions) {
                    this.previewLanguageTag = it
                    applyPreviewStrings()
                }
                gridEditions?.adapter = adapter
            }
        }
    }

    private fun saveEditionSelected() {
        // If nothing has been parsed, edition is null, so the name becomes "" and setLocale
        // receives a null code.
        val edition = mVersionEdition?.editions?.get(editionSelected)
        mSelectedCountryName = edition?.countryName ?: ""
        context?.let {
            LanguageHelper.setLocale(it, edition?.countryCode)
        }
        // Persists the onboarding flag under this exact key before the master is reinitialized.
        PersistentData.setBool(context, "nnBoardingShown", true)
        sendAnalytic(edition?.countryCode)
        progressView?.visibility = View.VISIBLE
        // On success, the master is rebuilt for the app version code and the activity moves to
        // STEP1. On error, the user stays here with the button still active.
        activity?.let { activity ->
            UECoreApplication.getInstance()
                .initMaster(activity, com.telnoto.marca.utils.Utils.getAppVersionCode(activity), object : UEMaster.MasterInterface {
                override fun onMasterInitialized() {
                    progressView?.visibility = View.GONE
                    (activity as? OnBoardingActivity)?.onActivityNextStep(OnboardingStep.STEP1)
                }

                override fun onMasterError(s: String) {
                    progressView?.visibility = View.GONE
                }
            })
        }
    }

    private fun sendAnalytic(countryCode: String?) {
        StatsTracker.trackEditionSelect(context, countryCode)
    }

    /** Inner class */
    inner class EditionAdapter(
        private val editions: List<Edition>?,
        // notifica al fragment padre el countryCode de la edición que se previsualiza
        private val onPreview: (String) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * A null list shows no tiles.
         */
        override fun getItemCount() = editions?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.onboarding_edition_item, parent, false))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vh = holder as ViewHolder
            val edition: Edition? = editions?.get(position)
            vh.lbNameEdition.text = edition?.countryName ?: ""
            vh.lbNameLang.text = edition?.languageName ?: ""
            // Hides the language label when the edition has no language name.
            vh.lbNameLang.visibility = if (vh.lbNameLang.text.isEmpty()) View.GONE else View.VISIBLE
            // The idSite fills the %s in URL_EDITION_FLAG, so an idSite of 3 loads icon_3.png; a
            // null idSite is formatted as "null".
            vh.imgFlag.loadImage(String.format(URL_EDITION_FLAG, edition?.idSite), null, false)
            // Captured once: a recycled holder may already have elevation 0 from an unselected
            // bind, so the first positive value is kept. For example, a card laid out at 4f sets
            // selectedElevation to 4f for every later bind.
            selectedElevation = if (selectedElevation == 0f && vh.layoutCardViewBg.elevation > 0) vh.layoutCardViewBg.elevation else selectedElevation

            if (editionSelected == position) {
                vh.switchImg.visibility = View.VISIBLE
                vh.layoutBg.setBackgroundResource(R.drawable.ed_bg_filter_item_selected)
                vh.layoutCardViewBg.elevation = selectedElevation
            } else {
                vh.switchImg.visibility = View.GONE
                vh.layoutBg.setBackgroundResource(R.drawable.ed_bg_filter_item_unselected)
                vh.layoutCardViewBg.elevation = 0f
            }

            vh.itemView.setOnClickListener { view ->
                com.telnoto.marca.utils.Utils.preventMultiClick(view)
                // With tile 0 selected and tile 2 clicked, editionSelected becomes 2 and item 0 is
                // rebound as unselected. The clicked tile is restyled directly instead of being
                // rebound.
                val lastPosition = editionSelected
                editionSelected = position
                notifyItemChanged(lastPosition)
                vh.switchImg.visibility = View.VISIBLE
                vh.layoutBg.setBackgroundResource(R.drawable.ed_bg_filter_item_selected)
                vh.layoutCardViewBg.elevation = selectedElevation
                setEnableButton(true)
                // actualiza las strings inmediatamente al countryCode del tile clickeado
                onPreview(edition?.countryCode ?: "en")
            }
        }

        /**
         * Looks up each tile's views once per holder so that binds reuse them.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val imgFlag: FlagImageView = v.findViewById(R.id.edition_flag)
            val lbNameEdition: TextView = v.findViewById(R.id.edition_name)
            val lbNameLang: TextView = v.findViewById(R.id.edition_lang)
            val switchImg: AppCompatImageView = v.findViewById(R.id.edition_switch)
            val layoutBg: ViewGroup = v.findViewById(R.id.layout_edition)
            val layoutCardViewBg: CardView = v.findViewById(R.id.layout_card_edition)
        }
    }

    companion object {
        const val TAG = "OnBoardingEditionFragment"
        /**
         * The %s placeholder is replaced with the edition's idSite in onBindViewHolder.
         */
        const val URL_EDITION_FLAG = "https://media.example/marca/images/ediciones/icon_%s.png"
    }
}
