/*
 * A debug settings screen that binds switches, text fields and buttons to flags kept in the
 * default SharedPreferences and in PersistentData. Each control is filled from its stored value
 * and writes back on every change. onCreate sets an interaction-area flag on the interstitial
 * singleton and onDestroy clears it, so the flag covers the fragment's whole life. onViewCreated
 * wires every control in one pass; the MARCA Pro A/B panel is wired only when a context and master
 * config exist and the config's noAdsTestAB is active, and its two fields share one result
 * evaluation. Other buttons clear the autoplay list, reopen onboarding, reset tutorials, post a
 * test notification and store a master URL override, and manageUrlAnalitica wires the analytics
 * URL controls last.
 */
package com.telnoto.marca.fragments.ajustes

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.android.material.textfield.TextInputEditText
import com.telnoto.marca.R
import com.telnoto.marca.activities.OnBoardingActivity
import com.telnoto.marca.fragments.BaseFragment
import com.telnoto.marca.notifications.AttachedDataNotification
import com.telnoto.marca.notifications.NewLocalNotification
import com.telnoto.marca.purchases.PurchaseManager
import com.telnoto.marca.utils.UEPercentageManager
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.dfplibrary.dfp.interstitial.InterstitialDFPSingleton
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData
import com.ue.projects.framework.uecoreeditorial.video.VideoUtils

/**
 * Declares no fields of its own; every setting lives in SharedPreferences or PersistentData, so
 * values outlast the fragment and its recreation.
 */
class DebugModeFragment : BaseFragment() {

    companion object {

        /**
         * PersistentData key for the interstitial time typed into the interstitials field; it is
         * removed whenever the field does not parse as an Int.
         */
        const val INTERSTITIAL_CUSTOM_TIME = "INTERSTITIAL_CUSTOM_TIME"
        /**
         * PersistentData key for the test product id string taken from the product field.
         */
        const val PRODUCT_ID_TEST_SUBS = "product_id_test"

        /**
         * Key in the default SharedPreferences for the cookies switch.
         */
        const val FORCE_COOKIES_DEBUG = "cookies_force_validation"

        @JvmStatic
        fun newInstance(): DebugModeFragment {
            return DebugModeFragment()
        }
    }

    override fun analiticaStart() {
        //no analytics for debug mode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set to true here and back to false in onDestroy, so the singleton sees the interaction
        // area for exactly the fragment's lifetime; removing either call leaves the flag in the
        // wrong state.
        InterstitialDFPSingleton.getInstance().setInteractionArea(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_debug_mode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All switches below except the "test_ab" one read and write this one default
        // SharedPreferences instance; the other controls go through PersistentData calls instead.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(view.context)
      
        // May be null; only the MARCA Pro A/B block checks and uses it.
        val config = UEMaster.getMaster(context).getmConfig()

        view.findViewById<SwitchCompat>(R.id.onboarding_shown_debug_switch)
            .apply {
                // Every switch follows this pattern: isChecked comes from the stored value (false
                // when absent) and is set before the listener is attached, so the initial
                // assignment writes nothing; after that each toggle is saved with apply(), which
                // writes asynchronously.
                isChecked = sharedPreferences.getBoolean("nnBoardingShown", false)
                setOnCheckedChangeListener { _, isChecked ->
                    sharedPreferences.edit().putBoolean("nnBoardingShown", isChecked).apply()
                }
            }

        view.findViewById<SwitchCompat>(R.id.welcome_shown_debug_switch)
            .apply {
                isChecked = sharedPreferences.getBoolean("nnWelcomeAppV8_Shown", false)
                // A toggle keeps three keys in step: both shown flags take the new state and
                // COUNT_SESSION_CLUB is reset to 0, whether the switch goes on or off; each edit
                // is committed separately.
                setOnCheckedChangeListener { _, isChecked ->
                    sharedPreferences.edit().putBoolean("nnWelcomeAppV8_Shown", isChecked).apply()
                    sharedPreferences.edit().putBoolean("nnLandingClubShown", isChecked).apply()
                    sharedPreferences.edit().putInt("COUNT_SESSION_CLUB",0).apply()
                }
            }


        view.findViewById<SwitchCompat>(R.id.taboola_feed_debug_switch)
            .apply {
                isChecked = sharedPreferences.getBoolean("USE_FEED_MODE", false)
                setOnCheckedChangeListener { _, isChecked ->
                    sharedPreferences.edit().putBoolean("USE_FEED_MODE", isChecked).apply()
                    // Besides saving USE_FEED_MODE, the new state is passed to UEMaster straight
                    // away, using the fragment's context, which is null if the fragment is
                    // detached.
                    UEMaster.setTaboolaFeedEnabled(this@DebugModeFragment.context, isChecked)
                }
            }

        view.findViewById<SwitchCompat>(R.id.analitica_debug_snackbar_switch)
            .apply {
                isChecked = sharedPreferences.getBoolean("use_analitica_debug", false)
                setOnCheckedChangeListener { _, isChecked ->
                    sharedPreferences.edit().putBoolean("use_analitica_debug", isChecked).apply()
                }
            }

        view.findViewById<SwitchCompat>(R.id.publi_debug_switch)
            .apply {
                isChecked = sharedPreferences.getBoolean("use_publi_debug", false)
                setOnCheckedChangeListener { _, isChecked ->
                    sharedPreferences.edit().putBoolean("use_publi_debug", isChecked).apply()
                }
            }

        view.findViewById<SwitchCompat>(R.id.publi_roba_debug_switch)
            .apply {
                // This switch is backed by PersistentData under "test_ab", not by the default
                // SharedPreferences.
                isChecked = PersistentData.getBool(view.context, "test_ab")
                setOnCheckedChangeListener { _, isChecked ->
                    PersistentData.setBool(view.context, "test_ab", isChecked)
                }
            }

        view.findViewById<SwitchCompat>(R.id.cookies_debug_switch)
                .apply {
                    isChecked = sharedPreferences.getBoolean(FORCE_COOKIES_DEBUG, false)

                    setOnCheckedChangeListener { _, isChecked ->
                        sharedPreferences.edit().putBoolean(FORCE_COOKIES_DEBUG, isChecked ).apply()
                    }
                }

        view.findViewById<TextInputEditText>(R.id.intersticials_time_edit)
                .apply {
                    // The field is filled only when the key exists, so an unset time shows an
                    // empty field rather than a default number.
                    if (PersistentData.containsKey(this@DebugModeFragment.context, INTERSTITIAL_CUSTOM_TIME)) {
                        setText(PersistentData.getInt(this@DebugModeFragment.context, INTERSTITIAL_CUSTOM_TIME).toString())
                    }
                    val editText = this as TextView
                    editText.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            //implementation not needed in this case
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            //implementation not needed in this case
                        }

                        // Runs after every edit and reads the field's whole text, not s. "30"
                        // stores 30; empty text, "3a" or an overflowing "9999999999" throws
                        // NumberFormatException and removes the key, so clearing the field clears
                        // the override.
                        override fun afterTextChanged(s: Editable?) {
                            try {
                                val customTime = text.toString().toInt()
                                PersistentData.setInt(this@DebugModeFragment.context, INTERSTITIAL_CUSTOM_TIME, customTime)
                            } catch (e: NumberFormatException) {
                                //no es un int
                                PersistentData.remove(this@DebugModeFragment.context, INTERSTITIAL_CUSTOM_TIME)
                            }
                        }

                    })
                }

        view.findViewById<TextInputEditText>(R.id.product_edit)
                .apply {
                    if (PersistentData.containsKey(this@DebugModeFragment.context, PRODUCT_ID_TEST_SUBS)) {
                        // Fills the field with the stored product id when one exists.
                        setText(PersistentData.getString(this@DebugModeFragment.context, PRODUCT_ID_TEST_SUBS))
                    }
                    val editText = this as TextView
                    editText.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            //implementation not needed in this case
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            //implementation not needed in this case
                        }

                        override fun afterTextChanged(s: Editable?) {
                            try {
                                // Any text, including an empty one, is stored as typed on every
                                // keystroke, and each change starts a MARCA Pro subscription check
                                // for that id while the fragment still has a context.
                                val productId = text.toString()
                                PersistentData.setString(this@DebugModeFragment.context, PRODUCT_ID_TEST_SUBS, productId)

                                // Comprobar suscripción MARCA Pro
                                this@DebugModeFragment.context?.let { PurchaseManager.get(it).isSubscribedMarcaPro(it, productId) }
                            } catch (e: NumberFormatException) {
                                PersistentData.remove(this@DebugModeFragment.context, PRODUCT_ID_TEST_SUBS)
                            }
                        }

                    })
                }


        // Test MarcaPro TestAB
        if(context != null && config != null) {
            // The whole A/B panel is wired only when noAdsTestAB exists and is active; otherwise
            // its fields and restart button get no listeners.
            val noAdsTestAB = config.noAdsTestAB
            if (noAdsTestAB != null && noAdsTestAB.activate) {

            val testMarcaUniverse = view.findViewById<TextInputEditText>(R.id.test_marca_pro_universo)
            val testMarcaSegment = view.findViewById<TextInputEditText>(R.id.test_marca_pro_segmento)
            val testMarcaTxt = view.findViewById<TextView>(R.id.test_marca_pro_txt)
            val testMarcaDescription = view.findViewById<TextView>(R.id.test_marca_pro_description)
            val testMarcaResult = view.findViewById<TextView>(R.id.test_marca_pro_result)

            // Restart asks PurchaseManager to restart the test, then reads the universe and
            // segment values back from PersistentData into the fields. Since the watchers below
            // are attached by the time anyone clicks, these setText calls fire them, which store
            // the values again and call initMarcaProTestAB.
            view.findViewById<View>(R.id.restart_test_marca_pro).setOnClickListener {
                context?.let { PurchaseManager.get(it).restartMarcaProTestAB(it) }
                val universe = PersistentData.getInt(context, "random_test_ab_no_ads_value")
                val segment = PersistentData.getInt(context, "random_test_ab_no_ads_segment_value")
                testMarcaUniverse.setText(universe.toString())
                testMarcaSegment.setText(segment.toString())
            }


            testMarcaTxt.text = "Test de MARCA Pro: Activado"
            // Built from the config's universe and segmentA percentages; with universe 30 and
            // segmentA 50 it begins "Universo < 30% | Segmento A: < 50%".
            testMarcaDescription.text = "Universo < " + noAdsTestAB.universe + "% | Segmento A: < " + noAdsTestAB.segmentA + "% | Segmento B: > " + noAdsTestAB.segmentA + "%"

            // The fields are filled before the watchers are attached, so this initial fill neither
            // writes back nor re-runs the test init.
            val universe = PersistentData.getInt(context, "random_test_ab_no_ads_value")
            val segment = PersistentData.getInt(context, "random_test_ab_no_ads_segment_value")
            testMarcaUniverse.setText(universe.toString())
            testMarcaSegment.setText(segment.toString())

            // Entry into the test depends on comparing universe with noAdsTestAB.universe, and A
            // versus B on comparing segment with segmentA, both through UEPercentageManager.isIn;
            // the segment check only affects the text when the universe check passes.
            val isInTestMarcaProUniverse = UEPercentageManager.getInstance().isIn(universe, noAdsTestAB.universe)
            val isInSegmentMarcaProTest = UEPercentageManager.getInstance().isIn(segment, noAdsTestAB.segmentA)
            // With isIn true for the universe and false for the segment, the text reads "entramos
            // en el Test y cae en el segmento B."; with the universe false it is "no entramos en
            // el Test." whatever the segment.
            val resultMarcaProTest = if(isInTestMarcaProUniverse) "entramos en el Test y ".plus(if(isInSegmentMarcaProTest) "cae en el segmento A" else "cae en el segmento B.") else "no entramos en el Test."
            testMarcaResult.text = "Con los valores introducidos $resultMarcaProTest"

            // Actualizar valores e inicializar
            testMarcaUniverse.apply {
                val tmpTextView = this as TextView
                tmpTextView.addTextChangedListener(object: TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        //implementation not needed in this case
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        //implementation not needed in this case
                    }

                    // Both fields are parsed on every change because the result needs the pair; if
                    // either is empty or not an Int, the exception is swallowed, nothing is stored
                    // and the previous result text stays. Only the edited field's value is saved
                    // here.
                    override fun afterTextChanged(s: Editable?) {
                        try {
                            val testMarcaAdsUniverse = testMarcaUniverse.text.toString().toInt()
                            val testMarcaAdsSegment = testMarcaSegment.text.toString().toInt()

                            PersistentData.setInt(this@DebugModeFragment.context, "random_test_ab_no_ads_value",testMarcaAdsUniverse)

                            val isInUniverse = UEPercentageManager.getInstance().isIn(testMarcaAdsUniverse, noAdsTestAB.universe)
                            val isInSegment = UEPercentageManager.getInstance().isIn(testMarcaAdsSegment, noAdsTestAB.segmentA)

                            val result = if(isInUniverse) "entramos en el Test y ".plus(if(isInSegment) "cae en el segmento A" else "cae en el segmento B.") else "no entramos en el Test."

                            testMarcaResult.text = "Con los valores introducidos $result"

                            // Runs after the new value is in PersistentData; requireContext()
                            // throws if the fragment is detached when the text changes.
                            PurchaseManager.get(requireContext()).initMarcaProTestAB(requireContext())

                        } catch (ignore: NumberFormatException) {}
                    }
                })
            }

            testMarcaSegment.apply {
                val tmpTextView = this as TextView
                tmpTextView.addTextChangedListener(object: TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        //implementation not needed in this case
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        //implementation not needed in this case
                    }

                    // Same as the universe watcher except that it saves the segment value, so
                    // editing either field refreshes the same result message.
                    override fun afterTextChanged(s: Editable?) {
                        try {
                            val testMarcaAdsUniverse = testMarcaUniverse.text.toString().toInt()
                            val testMarcaAdsSegment = testMarcaSegment.text.toString().toInt()

                            PersistentData.setInt(this@DebugModeFragment.context, "random_test_ab_no_ads_segment_value",testMarcaAdsSegment)

                            val isInUniverse = UEPercentageManager.getInstance().isIn(testMarcaAdsUniverse, noAdsTestAB.universe)
                            val isInSegment = UEPercentageManager.getInstance().isIn(testMarcaAdsSegment, noAdsTestAB.segmentA)

                            val result = if(isInUniverse) "entramos en el Test y ".plus(if(isInSegment) "cae en el segmento A" else "cae en el segmento B.") else "no entramos en el Test."

                            testMarcaResult.text = "Con los valores introducidos $result"

                            PurchaseManager.get(requireContext()).initMarcaProTestAB(requireContext())

                        } catch (ignore: NumberFormatException) {}
                    }
                })
            }
            }
        }

        view.findViewById<Button>(R.id.autoplay_debug_button)
            .apply {
                setOnClickListener {
                    // Clears the VideoUtils list of autoplayed videos and confirms with a long
                    // toast.
                    VideoUtils.clearAutoplayedVideos(this@DebugModeFragment.context)
                    Toast.makeText(this@DebugModeFragment.context, "Se ha limpiado la lista de videos ya iniciados con autoplay", Toast.LENGTH_LONG).show()
                }
            }

        val openOnboardingButton = view.findViewById<Button>(R.id.open_onboarding_debug_mode)
        openOnboardingButton.setOnClickListener {
            // preventMultiClick is applied to the button on each click before anything else.
            // nnBoardingShown2 is then set to false before launch, and the activity starts with
            // request code 1000 from the host activity, so its result goes to that activity rather
            // than to this fragment.
            Utils.preventMultiClick(openOnboardingButton)
            activity?.let {
                val intent = Intent(it, OnBoardingActivity::class.java)
                PersistentData.setBool(context, "nnBoardingShown2", false)
                ActivityCompat.startActivityForResult(it, intent, 1000, null)
            }

        }

        // Nothing is reset when there is no activity, yet the toast still shows; when there is
        // one, both tutorial flags become false and the host activity is finished.
        view.findViewById<Button>(R.id.reset_tutorial_debug_mode).setOnClickListener {
            activity?.let {
                PersistentData.setBool(it, "tabs-agenda_tutorial_shown", false)
                PersistentData.setBool(it, "mi_marca_tutorial_shown", false)
            }
            Toast.makeText(context, "Tutoriales reiniciados", Toast.LENGTH_SHORT).show()
            activity?.finish()
        }

        // Tapping this label shows or hides the test button and both input fields together,
        // deciding by the button's visibility alone.
        val notificationDebug = view.findViewById<TextView>(R.id.notification_debug)

        val notificationDebugButton = view.findViewById<Button>(R.id.notification_debug_button)
        val titleNotifTest = view.findViewById<EditText>(R.id.title_notif_test)
        val urlNotifTest = view.findViewById<EditText>(R.id.url_notif_test)

        notificationDebug.setOnClickListener {
            if(notificationDebugButton.visibility == View.VISIBLE){
                notificationDebugButton.visibility = View.GONE
                titleNotifTest.visibility = View.GONE
                urlNotifTest.visibility = View.GONE
            } else {
                notificationDebugButton.visibility = View.VISIBLE
                titleNotifTest.visibility = View.VISIBLE
                urlNotifTest.visibility = View.VISIBLE
            }
        }

        notificationDebugButton.setOnClickListener {

            var url = urlNotifTest.text.toString()
            var title = titleNotifTest.text.toString()

            // Empty fields fall back to a built-in test URL and title.
            if(url.isEmpty()){
                url = "https://news.example/sports/league/report/sample-article.html?site=test"
            }
            if(title.isEmpty()){
                title="Notifici\u00f3n de Prueba"
            }

            // On Android 13 and later without the POST_NOTIFICATIONS grant, a SHOW_MESSAGE
            // broadcast carrying id, title and url goes out through the activity instead of
            // posting; otherwise NewLocalNotification posts directly. Below API 33 the check is
            // skipped because that runtime permission does not exist there.
            context?.let { ctx ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                    val intent = Intent("SHOW_MESSAGE").apply {
                        putExtra("notification_id", "11")
                        putExtra("notification_title", title)
                        putExtra("notification_url", url)
                    }
                    activity?.sendBroadcast(intent)
                }else {
                    NewLocalNotification.notify(ctx, AttachedDataNotification("11", title, url, null), "2", null)
                }
            }
        }

        //Para cambiar master en debug
        val masterDebugButton = view.findViewById<Button>(R.id.master_debug_button)
        // Filled only with a saved URL that differs from the default master URL, so a stored
        // default shows as an empty field.
        val masterDebugEdit = view.findViewById<EditText>(R.id.master_debug_edittext)

        // Obtener el valor de la clave "master_url_debug"
        val savedUrl = sharedPreferences.getString("master_url_debug", "")

        // Verificar si la URL guardada es diferente a la URL de producción
        if (!savedUrl.isNullOrEmpty() && savedUrl != "https://cdn.example/master/app-master-android.json") {
            masterDebugEdit.setText(savedUrl)
        }

        // An empty field stores the default URL rather than removing the key, which keeps it in
        // line with the fill check above: save empty, and next time the field is empty again.
        masterDebugButton.setOnClickListener {

            val urlSaved = masterDebugEdit.text.toString()
            val url = if(urlSaved.isEmpty()){
                "https://cdn.example/master/app-master-android.json"
            } else {
                urlSaved
            }
            sharedPreferences.edit().putString("master_url_debug",url).apply()

        }

        // The analytics URL controls are wired last, with the same preferences instance.
        manageUrlAnalitica(view,sharedPreferences)

    }

    /**
     * Every view lookup is null-aware, so a missing view skips its wiring; a null preferences
     * leaves the switch unchecked and turns writes into no-ops.
     */
    private fun manageUrlAnalitica(view: View, preferenceManager: SharedPreferences?) {
        // The listener is attached through ?. on the apply result after isChecked is set, so the
        // initial state is not written back.
        view.findViewById<SwitchCompat>(R.id.analitica_debug_url_switch)?.apply {
            isChecked = preferenceManager?.getBoolean("use_analitica_url_debug", false) ?: false
        }?.setOnCheckedChangeListener { _, isChecked ->
            preferenceManager?.edit()?.putBoolean("use_analitica_url_debug", isChecked)?.apply()
        }

        view.findViewById<EditText>(R.id.analitica_debug_custom_url_edittext)?.apply {
            // Shows the stored custom URL, or an empty field when none is set.
            setText(preferenceManager?.getString("use_analitica_custom_url_debug", ""))
        }

        val customUrl = view.findViewById<EditText>(R.id.analitica_debug_custom_url_edittext)

        view.findViewById<Button>(R.id.analitica_debug_custom_url_button)?.apply {
            setOnClickListener {
                // If the EditText is missing, customUrl?.text is null and toString() yields
                // "null", which fails the http check and shows the error toast.
                val url = customUrl?.text.toString()
                if(url.isNotEmpty() && url.startsWith("http")) {
                    preferenceManager?.edit()?.putString("use_analitica_custom_url_debug", url)?.apply()
                    Toast.makeText(this@DebugModeFragment.context, "URL modificada a: " + url, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@DebugModeFragment.context, "Debe indicar una URL que comience por http/https", Toast.LENGTH_SHORT).show()
                }

            }
        }

    }

    override fun onDestroy() {
        // Clears the flag set in onCreate before the base teardown runs.
        InterstitialDFPSingleton.getInstance().setInteractionArea(false)
        super.onDestroy()
    }
}
