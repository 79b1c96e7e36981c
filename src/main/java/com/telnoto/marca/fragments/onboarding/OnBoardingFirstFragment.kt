/*
 * Builds the first onboarding screen from a Spanish or default layout, with a start button that
 * moves the host activity to step two. A label joins two strings, the first in a regular font and
 * the rest in bold, and the welcome text follows the dark-theme check. Creating the view sets a
 * persisted flag, and onViewCreated then applies extra padding to the welcome label once per
 * fragment instance.
 */
package com.telnoto.marca.fragments.onboarding

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.telnoto.marca.R
import com.telnoto.marca.activities.OnBoardingActivity
import com.telnoto.marca.activities.OnboardingStep
import com.telnoto.marca.utils.CustomTypefaceSpan
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData

class OnBoardingFirstFragment : Fragment()  {

    companion object {
        const val TAG = "OnBoardingFirstFragment"
    }

    private var btnStartOnBoarding: Button? = null
    private var textViewWelcome: TextView? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the language code "es" selects the alternative layout; a null context falls back to
        // the default layout.
        val view = inflater.inflate(if (context?.let { LanguageHelper.getLanguage(it) } == "es") R.layout.fragment_onboarding_start_elclub else R.layout.fragment_onboarding_start, container, false)

        btnStartOnBoarding = view.findViewById(R.id.onboarding_start__btn_start)
        // The host must be OnBoardingActivity, or the cast throws when the button is tapped.
        btnStartOnBoarding?.setOnClickListener {
            (activity as OnBoardingActivity).onActivityNextStep(
                OnboardingStep.STEP2)
        }

        val lbConfigApp = view.findViewById<TextView?>(R.id.onboarding_start__lb__config)
        val configApp = getString(R.string.onboarding_config_app)
        val bestExperience = getString(R.string.onboarding_best_experience)
        // The spans split at configApp.length: with a 9-character first string, 0 to 9 gets the
        // regular font and 9 to the end, including the joining space, gets bold.
        val txtComplete = "$configApp $bestExperience"
        val builder = SpannableStringBuilder(txtComplete)
        val context: Context? = context
        // Without a context no spans are set, and the label shows plain text.
        if (context != null) {
            // Regular font for the first part, bold for the rest
            builder.setSpan(
                CustomTypefaceSpan(
                    "",
                    ResourcesCompat.getFont(context, R.font.barlow_regular)
                ), 0, configApp.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            builder.setSpan(
                CustomTypefaceSpan(
                    "",
                    ResourcesCompat.getFont(context, R.font.barlow_bold)
                ), configApp.length, txtComplete.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        lbConfigApp?.text = builder


        textViewWelcome = view.findViewById(R.id.onboarding_start__lb__welcome)

        val darkTheme = Utils.isDarkTheme(context)
        if(darkTheme) {
            textViewWelcome?.setText(R.string.onboarding_welcome_dark)
        } else {
            textViewWelcome?.setText(R.string.onboarding_welcome)
        }

        // This is written each time the view is created, not only on first display.
        PersistentData.setBool(activity, "nnWelcomeAppV8_Shown", true)

        return view
    }

    /**
     * This is kept on the fragment, not the view, so a recreated view of the same instance skips
     * the padding setup.
     */
    private var insetsListenerAttached = false;
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!insetsListenerAttached) {
            com.ue.projects.framework.uecoreeditorial.utils.Utils.configExtraPadding(textViewWelcome, view.findViewById(R.id.container))
            insetsListenerAttached = true;
        }
    }
}
