/*
 * Shows a list of FAQ entries in a ListFragment, fetched as a JSON string and parsed by
 * UEFaqParser into UEFaqItem objects, with one contact entry appended at the end. The URL comes
 * from the MenuItem kept in the arguments, or else from the contact settings in the master config.
 * A successful fetch caches the raw JSON in the default SharedPreferences. A failed fetch parses
 * that cached copy instead, and with no cache the fragment shows a toast and finishes its
 * activity. FaqArrayAdapter uses two row types: entries with an answer get an expandable question
 * row, and the rest get a footer button that opens a mail to customer service.
 */
package com.ue.projects.framework.uecoreeditorial.fragments

import android.app.Activity
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.ListFragment
import androidx.preference.PreferenceManager

import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.datatype.UEFaqItem
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEUsuarioContactoConfig
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface
import com.ue.projects.framework.uecoreeditorial.interfaces.OnTextLinkClicked
import com.ue.projects.framework.uecoreeditorial.parser.UEFaqParser
import com.ue.projects.framework.uecoreeditorial.utils.UEUtils
import com.ue.projects.framework.uecoreeditorial.utils.Utils
import com.ue.projects.framework.uemenu.datatypes.MenuItem

class UEFaqFragment : ListFragment {
    /**
     * Null until parsed data arrives. onViewCreated uses it to choose between showing the list
     * again and requesting it, so a view recreated in the same instance makes no new request.
     */
    private var mItems: List<UEFaqItem>? = null
    private var mAdapter: FaqArrayAdapter? = null
    /**
     * Read from the arguments Bundle on every access rather than held in a field, so it comes back
     * with the arguments when the framework recreates the fragment.
     */
    @Suppress("DEPRECATION")
    val menuItem: MenuItem?
        get() = arguments?.getParcelable(ARG_MENU_ITEM)

    /**
     * The no-argument constructor lets the framework re-instantiate the fragment; the menu item
     * then returns through the restored arguments.
     */
    constructor()

    constructor(menuItem: MenuItem?) {
        arguments = Bundle().apply { putParcelable(ARG_MENU_ITEM, menuItem) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundResource(R.color.ue_faq_main_bg)
        val progressView = getProgressBarView(view)

        // BlendModeColorFilter exists only from API 29, so older versions keep the default
        // progress tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (view.context != null && progressView != null) {
                progressView.indeterminateDrawable?.colorFilter = BlendModeColorFilter(
                        ContextCompat.getColor(
                                view.context,
                                R.color.colorPrimary
                        ), BlendMode.SRC_IN)
            }
        }

        if (mItems != null) {
            populate()
        } else {
            launchGetData()
        }
    }

    /**
     * Follows the first child at each level until it finds a ProgressBar and returns null when a
     * group has no children. Every view visited must be a ViewGroup, otherwise the cast throws.
     */
    private fun getProgressBarView(view: View): ProgressBar? {
        val progressView = (view as ViewGroup).getChildAt(0) ?: return null
        val progressBarView = if (progressView is ProgressBar) progressView else null
        return if (progressBarView != null) progressBarView else getProgressBarView(
                progressView
        )
    }

    /**
     * With no URL from faqUrl, nothing is requested and no adapter is set.
     */
    private fun launchGetData() {
        val url = this.faqUrl
        if (!url.isNullOrEmpty()) {
            UECoreManager.getInstance().connectionsDataInterface.getStringRequest(
                    url,
                    true,
                    object : ConnectionsInterface {
                        // Parses, caches the raw JSON for the error path below, then binds the
                        // list. The cache write is skipped once the fragment has no context.
                        override fun onSuccess(json: String) {
                            setItemList(UEFaqParser.parseData(json))

                            if (context != null) {
                                val sp =
                                        PreferenceManager.getDefaultSharedPreferences(
                                                context!!
                                        )
                                sp.edit()
                                        .putString(FAQ_DATA, json)
                                        .apply()
                            }

                            populate()
                        }

                        // Falls back to the last JSON cached by onSuccess, so the FAQ can still be
                        // shown after a failed request if an earlier one succeeded.
                        override fun onError(message: String) {
                            var data: String? = null
                            if (context != null) {
                                data = PreferenceManager.getDefaultSharedPreferences(
                                        requireContext()
                                ).getString(
                                        FAQ_DATA,
                                        null
                                )
                            }

                            if (data.isNullOrEmpty()) {
                                if (context != null) {
                                    showError()
                                }
                                // Finishing runs whether or not the toast was shown; with no host
                                // activity the safe call does nothing.
                                activity?.finish()
                            } else {
                                setItemList(UEFaqParser.parseData(data))
                                populate()
                            }

                        }
                    })
        }
    }

    /**
     * Appends one item whose question is the contact-us string and whose answer is null, which
     * getItemViewType turns into the footer button. For example, three parsed entries become four
     * rows, the last being the button. A null list stays null, so populate then reuses any earlier
     * adapter.
     */
    private fun setItemList(list: List<UEFaqItem>?) {
        mItems = list?.plus(UEFaqItem((context?.getString(R.string.contact_us)), null))
    }

    private fun showError() {
        Toast.makeText(context, R.string.no_carga_info_error, Toast.LENGTH_LONG).show()
    }

    /**
     * Builds a new adapter only when items exist. With none, listAdapter is set to whatever
     * mAdapter already holds, which may be null. Nothing happens while the fragment has no
     * context.
     */
    fun populate() {
        if (context != null) {
            if (mItems != null) {
                mAdapter = FaqArrayAdapter(context!!, R.layout.app_item, mItems ?: emptyList())
            }
            listAdapter = mAdapter
        }
    }

    /**
     * Prefers a non-empty URL from the menu item. Otherwise it uses the config's faqUrl, but only
     * when the fragment has a context and UEMaster is initialized; in every other case it returns
     * null.
     */
    private val faqUrl: String?
        get() {
            if (menuItem?.url.isNullOrEmpty().not()) {
                return menuItem?.url
            }
            return if (context != null && UEMaster.isInitialized()) {
                UEMaster.getMaster(requireContext()).getmConfig()?.usuarioContactoConfig?.faqUrl
            } else {
                null
            }
        }

    companion object {
        private const val FAQ_DATA = "FAQ_DATA"
        private const val ARG_MENU_ITEM = "menu_item"
        /**
         * Address used by the contact button when the contact settings have no atencionCliente
         * value.
         */
        private const val ATT_CLIENTE: String = "help@service.example"

        fun newInstance(menuItem: MenuItem?): UEFaqFragment {
            return UEFaqFragment(menuItem)
        }
    }

    private class FaqArrayAdapter(
            context: Context,
            resource: Int,
            private val objects: List<UEFaqItem>
    ) :
            ArrayAdapter<UEFaqItem>(context, resource, objects) {
        private val inflater: LayoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        /**
         * Because getViewTypeCount returns 2, a recycled convertView already has the layout for
         * this position's type. Only a new view needs choosing between faq_item and
         * faq_footer_item.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = if (getItemViewType(position) == 0) { //Card Item
                    inflater.inflate(R.layout.faq_item, null)
                } else {
                    inflater.inflate(R.layout.faq_footer_item, null) //Footer item
                }

            }
            val item: UEFaqItem? = getItem(position)
            if (item != null && convertView != null) {
                val itemQuestionText =
                        convertView.findViewById<TextView>(R.id.item_question)
                val itemAnswerText =
                        convertView.findViewById<TextView>(R.id.item_answer)
                val questionLayout =
                        convertView.findViewById<View>(R.id.ue_faq_question_layout)
                val contactUsButton =
                        convertView.findViewById<Button>(R.id.ue_faq_button)

                // The presence of ue_faq_button in the row, not the view type, picks which of the
                // two bindings runs.
                if (contactUsButton != null) {
                    contactUsButton.text = item.question
                    contactUsButton.setOnClickListener {
                        // The tap does nothing unless UEMaster is initialized and both the config
                        // and its contact settings are non-null.
                        if (UEMaster.isInitialized()) {
                            val mConfig = UEMaster.getMaster(
                                    context
                            ).getmConfig()
                            if (mConfig != null) {
                                val contactoConfig: UEUsuarioContactoConfig? = mConfig.usuarioContactoConfig
                                if (contactoConfig != null) {
                                    UEUtils.mailTo(
                                            context,
                                            contactoConfig.atencionCliente ?: ATT_CLIENTE,
                                            contactoConfig.atencionCliente
                                    )
                                }
                            }
                        }
                    }
                } else {
                    if (itemQuestionText != null) {
                        itemQuestionText.text = item.question
                    }

                    if (itemAnswerText != null) {
                        // Links in the answer are split by scheme. A mailto link opens a mail to
                        // the address after the prefix, with the question as the third argument.
                        // Any other URL goes to Utils.openOnWeb, and the cast there throws unless
                        // the adapter's context is an Activity.
                        Utils.customSetText(
                                context,
                                item.answer,
                                itemAnswerText,
                                object : OnTextLinkClicked {
                                    override fun onClicked(url: String) {
                                        if (url.startsWith("mailto:")) {
                                            UEUtils.mailTo(
                                                    context,
                                                    url.replace("mailto:", ""),
                                                    item.question
                                            )
                                        } else {
                                            Utils.openOnWeb(context as Activity, url)
                                        }
                                    }
                                })
                    }

                    // Tapping the question toggles the answer between VISIBLE and GONE. The !!
                    // throws if the row has a question layout but no item_answer view.
                    questionLayout?.setOnClickListener {
                        itemAnswerText!!.visibility = if (itemAnswerText.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    }
                }
            }
            return convertView!!
        }

        /**
         * Returns type 0 for entries with a non-blank answer (the question card) and type 1
         * otherwise (the footer). The contact item from setItemList has a null answer, so it is
         * always type 1.
         */
        override fun getItemViewType(position: Int): Int {
            if (objects[position].answer.isNullOrBlank().not()) return 0
            return 1
        }

        override fun getViewTypeCount(): Int {
            return 2
        }
    }

}
