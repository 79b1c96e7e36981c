/*
 * Asks the user to rate the app, either with this dialog or with an in-app review flow, once a
 * news counter reaches a fixed value. The public showRateApp shows the dialog at most once per
 * install by checking and then setting a flag in default shared preferences, while showInAppReview
 * hands off to InAppReviewManager without that flag. The dialog and the review path send the same
 * page-view event through analyticStart.
 */
package com.telnoto.marca.fragments.dialogs

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import com.telnoto.marca.R
import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.inappreviews.InAppReviewManager
import com.telnoto.marca.utils.Utils
import java.util.HashMap

class RateAppDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        dialog?.let { dialog ->

            if (dialog.window != null) {
                dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
            }
        }

        val view = inflater.inflate(R.layout.dialog_fragment_valorar, container)

        // Opens the store listing for this package; if the fragment has no activity, nothing
        // happens and the dialog stays open.
        view.findViewById<View>(R.id.valorar_si).setOnClickListener {
            Utils.preventMultiClick(it)
            activity?.let { activity ->
                val marketStr = if (!Utils.isGmsAvailable(context) && Utils.isHmsAvailable(context)) "app" else ""
                val rateAppIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse("${marketStr}market://details?id=${activity.packageName}"))
                try {
                    startActivity(rateAppIntent)
                } catch (e: ActivityNotFoundException) {
                    // No app can open the store link; the dialog simply closes.
                }
                // Dismissed whether or not a store app could be opened.
                dismiss()
            }
        }
        view.findViewById<View>(R.id.valorar_cerrar).setOnClickListener { dismiss() }
        // Sent on each view creation, so again after the dialog is recreated.
        analyticStart(context)
        return view

    }

    override fun onDestroyView() {
        dialog?.setOnDismissListener(null)
        super.onDestroyView()
    }

    companion object {

        const val TAG = "Valorar APP"

        /**
         * Both entry points act only when news equals this value exactly, so a count of 29 or 31
         * does nothing.
         */
        const val NUMERO_NOTICIAS = 30

        fun newInstance(): RateAppDialogFragment {
            return RateAppDialogFragment()
        }

        /**
         * Sends a page view for the rating screen marked as having no ads; with a null context
         * nothing is sent.
         */
        private fun analyticStart(context: Context?) {
            context?.let {
                val dimensionMap = HashMap<String, String>()
                dimensionMap["be_page_publi"] = "sin publi"
                Analitica.sendAnalyticPageView(
                    context,
                    arrayOf("valorar aplicacion"),
                    null,
                    null,
                    null,
                    null,
                    "pagecontent",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    Analitica.getGalrerelUrlToTrack("valorar aplicacion"),
                    dimensionMap
                )
            }
        }

        private fun showRateApp(context: Context, manager: FragmentManager) {
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            // The flag is set right after show, so later calls never show the dialog again, even
            // if the user closed it without rating.
            val valorar = sp.getBoolean("_valorar_app_key", false)
            if (!valorar) {
                val dialog = RateAppDialogFragment()
                dialog.show(manager, "Valorar APP")
                sp.edit().putBoolean("_valorar_app_key", true).apply()
            }
        }

        @JvmStatic
        fun showRateApp(context: Context?, manager: FragmentManager?, news: Int) {
            // Null context or manager silently skips the dialog even at the trigger count.
            if (news == NUMERO_NOTICIAS) {
                if (context != null && manager != null) {
                    showRateApp(context, manager)
                }
            }
        }

        /**
         * Does not read or set the preference flag, so the review is requested whenever news
         * equals the trigger count.
         */
        fun showInAppReview(context: Context?, news: Int) {
            if (news == NUMERO_NOTICIAS) {
                val inAppReviewManager = InAppReviewManager.instance
                inAppReviewManager.reviewApp(context)
                analyticStart(context)
            }
        }
    }
}
