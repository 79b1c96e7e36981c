/*
 * Runs the first-launch flow as fragments swapped in one container: edition choice, welcome, then
 * personalisation. getOnboardingStatus derives the entry step from persisted flags, onCreate shows
 * it, and onActivityNextStep advances from a given step. A user who is not logged in is sent to
 * the login screen after the welcome step, and onActivityResult resumes the flow on return.
 * Personalisation appears only when no local or fetched preferences exist; otherwise
 * finishOnboarding writes the completion flag and closes with a result code.
 */
package com.telnoto.marca.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.view.WindowCompat

import com.telnoto.marca.R
import com.telnoto.marca.data.repository.user.preferences.UserPreferencesListener
import com.telnoto.marca.data.services.UserPreferencesUtils
import com.telnoto.marca.datatypes.UserPreferenceItem
import com.telnoto.marca.fragments.onboarding.OnBoardingEditionFragment
import com.telnoto.marca.fragments.onboarding.OnBoardingFirstFragment
import com.telnoto.marca.fragments.onboarding.OnBoardingPersonalizaMiMARCA
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData
import com.ue.projects.framework.ueregistro.UERegistroManager

class OnBoardingActivity : BaseActivity() {

    companion object {

        const val FINISH_ONBOARDING = 3323
        const val EVENT_CLOSE_APP_ONBOARDING = "cierre_app_onboarding"

        /**
         * Devuelve el paso en el que se quedo el usuario.
         * En el caso de que lo haya completado devuelve COMPLETE.
         */
        fun getOnboardingStatus(context: Context): OnboardingStep {
            // The edition step is chosen only while nnBoardingShown is unset and no language is
            // stored; once either holds, the later flags decide. Example: nnBoardingShown false,
            // language stored, welcome flag set, nnBoardingShown2 unset gives STEP3.
            if (!PersistentData.getBool(context, "nnBoardingShown")) {
                //Si ha seleccionado la edicion
                if (LanguageHelper.getLanguageOrEmpty(context).isNullOrEmpty()) {
                    return OnboardingStep.STEP1
                }
            }

            //Si se ha mostrado el tutorial
            return if (!PersistentData.getBool(context, "nnWelcomeAppV8_Shown")) {
                OnboardingStep.STEP2
            }else if (!PersistentData.getBool(context, "nnBoardingShown2"))  OnboardingStep.STEP3
            else OnboardingStep.COMPLETE
        }
    }

    private var startingNewActivity = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // Recomputed on every creation, so after recreation the replace below puts the step
        // derived from the flags back into the container.
        var nextStep: OnboardingStep = getOnboardingStatus(this)
        val isLogado: Boolean = UERegistroManager.getInstance().isUsuarioLogado(this)
        // Sin login no se puede personalizar, se vuelve al paso anterior
        if (nextStep == OnboardingStep.STEP3 && !isLogado) {
            nextStep = OnboardingStep.STEP2
        }

        // COMPLETE, or any step without a case here, yields no fragment and no tag, so the
        // activity finishes straight away below.
        val nextFragment = when (nextStep) {
            OnboardingStep.STEP1 -> OnBoardingEditionFragment()
            OnboardingStep.STEP2 -> OnBoardingFirstFragment()
            OnboardingStep.STEP3 -> OnBoardingPersonalizaMiMARCA()
            else -> null
        }

        val tag = when (nextStep) {
            OnboardingStep.STEP1 -> "OnBoardingEditionFragment"
            OnboardingStep.STEP2 -> "OnBoardingFirstFragment"
            OnboardingStep.STEP3 -> "OnBoardingPersMiMARCA"
            else -> null
        }

        // commitAllowingStateLoss lets the swap happen even after state has been saved, at the
        // cost of it not being restored if that state is later used.
        if (nextFragment!=null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.onboarding__container, nextFragment, tag)
                .commitAllowingStateLoss()
        } else {
            finishOnboarding()
        }
        updateStatusBarContentColor(
            window,
            Utils.isDarkTheme(this)
        )
    }


    @Deprecated("Deprecated in Java")
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        startingNewActivity = true;
        ActivityCompat.startActivityForResult(this, intent, requestCode, null);
    }

    fun startActivity(intent: Intent, requestCode: Int) {
        startingNewActivity = true;
        ActivityCompat.startActivityForResult(this, intent, requestCode, null);
    }

    override fun onResume() {
        startingNewActivity = false;
        super.onResume()


    }

    /**
     * Continua con el siguiente paso
     * @param previousStatus paso actual
     */
    fun onActivityNextStep(previousStatus: OnboardingStep) {
        // STEP3 and COMPLETE fall through to the else branch and end the flow.
        when (previousStatus) {
            OnboardingStep.STEP1 -> {
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.onboarding__container,
                        OnBoardingFirstFragment(),
                        "OnBoardingFirstFragment"
                    )
                    .commitAllowingStateLoss()
            }

            OnboardingStep.STEP2 -> {
                val isLogado: Boolean =
                    UERegistroManager.getInstance().isUsuarioLogado(this)

                // The welcome fragment is removed synchronously before login is launched, leaving
                // the container empty so that on return onActivityResult alone decides whether
                // personalisation or finishing follows.
                if (!isLogado) {
                    supportFragmentManager.findFragmentByTag("OnBoardingFirstFragment")
                        ?.let {
                            supportFragmentManager.beginTransaction().remove(it)
                                .commitNowAllowingStateLoss()
                        }
                    goToLogin()
                } else checkUserPreferences()
            }

            else -> finishOnboarding()
        }
    }

    private fun goToLogin() {
        val intent = Intent(this, MarcaRegistroActivity::class.java)
        if (!UERegistroManager.getInstance().isUsuarioLogado(this)) {
            StatsTracker.trackEventShowLoginWithOrigen("onboarding")
        }
        Utils.addParamsRegisterIntent(this, intent, false)

        // Request code 1000 is not checked in onActivityResult, which reacts the same way to any
        // returning activity.
        ActivityCompat.startActivityForResult(this, intent, 1000, null)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Personalisation continues only if login succeeded and the stored flags still point at
        // STEP3; a cancelled login, or flags at any other step, ends the onboarding.
        if (UERegistroManager.getInstance()
                .isUsuarioLogado(this) && getOnboardingStatus(this) == OnboardingStep.STEP3
        ) {
            checkUserPreferences()
        } else finishOnboarding()
    }

    private fun checkUserPreferences(){
        if (UserPreferencesUtils.getLocalUserPreferences(this).isEmpty()) {
            UserPreferencesUtils.getUserPreferences(this,
                object : UserPreferencesListener {
                    override fun onReady(userPreferenceItems: List<UserPreferenceItem>) {
                        // A user who already has saved preferences skips personalisation.
                        if (userPreferenceItems.isEmpty()) showPersonalizeMySection()
                        else finishOnboarding()
                    }

                    // A failed fetch is treated like having no preferences, so the personalise
                    // screen is still offered.
                    override fun onError() {
                        showPersonalizeMySection()
                    }
                })
        } else finishOnboarding()
    }
    /**
     * Mostrar el view de personalizar mi MARCA
     */
    private fun showPersonalizeMySection() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.onboarding__container,
                OnBoardingPersonalizaMiMARCA(),
                "OnBoardingPersMiMARCA"
            )
            .commitAllowingStateLoss()
    }

    private fun finishOnboarding() {
        // Sets the last flag read by getOnboardingStatus; COMPLETE follows later only if
        // nnWelcomeAppV8_Shown is set too, and this is the only flag written in this class.
        PersistentData.setBool(this, "nnBoardingShown2", true)
        setResult(FINISH_ONBOARDING)
        finish()
    }

    private fun updateStatusBarContentColor(window: Window, darkMode: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView)
            .apply {
                // A light status bar appearance draws dark icons, so the flag is the inverse of
                // the dark theme to keep the icons readable.
                isAppearanceLightStatusBars = !darkMode
            }
    }



    fun checkNotificationPermissions() {
        checkAndRequestPermissions()
    }

    override fun callOnBack() {
        with(supportFragmentManager.findFragmentByTag("OnBoardingPersMiMARCA")){
            // Inside with, this is the tagged fragment; when it is the personalise fragment and
            // previousStep returns true, back is consumed by stepping within it and the activity
            // stays open.
            if (this !is OnBoardingPersonalizaMiMARCA || !previousStep()) {
                if (
                    !UERegistroManager.getInstance()
                        .isUsuarioLogado(applicationContext)
                ) {
                    // Result code 1 is set only for a user who is not logged in, separating that
                    // exit from FINISH_ONBOARDING; a logged user leaves with whatever result was
                    // set before.
                    setResult(1);
                }
                super.callOnBack();
            }
        }
    }

    override fun setToolbarTittle(title: String) {
        findViewById<TextView>(R.id.onboarding_personaliza__lb__title).text = title
    }
}
