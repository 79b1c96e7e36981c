/*
 * Robolectric tests of the account flows, driven through the register activity against the local
 * server. They cover registering and logging in from the menu, saved news and my section for a
 * logged user, a second user who sees none of the first one's data, the account rows' forms,
 * device sessions, subscriptions, deactivation, the password reminder and the alias form's errors.
 * The logIn helper runs the register activity from the menu's account entry and hands its result
 * back to the main activity with receiveResult. waitFor settles the app repeatedly until a
 * condition holds.
 */
package com.telnoto.marca.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.telnoto.marca.AppDriver
import com.telnoto.marca.activities.mysection.ConfigMySectionActivity
import com.telnoto.marca.fragments.marcadores.AndroidRetrofitPlatform
import com.telnoto.marca.fragments.marcadores.tapRow
import com.telnoto.marca.fragments.menus.MenuFragment
import com.telnoto.marca.fragments.mysection.EditMySectionDialogFragment
import com.telnoto.marca.fragments.mysection.FragmentMySection
import com.ue.projects.framework.library.R
import com.ue.projects.framework.uecomponents.view.UEEditMailLayout
import com.ue.projects.framework.uecomponents.view.UEEditTextLayout
import com.ue.projects.framework.uecomponents.view.UEEditPasswordLayout
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.fragments.FragmentTabsRegister
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/**
 * The configuration applies the AndroidRetrofitPlatform shadow, instruments the retrofit2 package
 * and uses a 360×3000 dp screen.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h3000dp", shadows = [AndroidRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
class MarcaRegistroActivityTest {
    /**
     * Used by the first test's registration. logIn's own mail parameter shadows this field, but
     * both of its logins use the pass field.
     */
    private val mail = "nuevo.lector@correo.example"
    private val pass = "clave-nueva-1"

    private fun waitFor(done: () -> Boolean) {
        // Checks first and then settles, for up to 50 rounds. A last check gives a "timed out"
        // failure if the condition never held.
        repeat(50) { if (done()) return; AppDriver.settle(2) }
        assertTrue("timed out", done())
    }

    /** Registers [mail] from the menu's account entry and logs in with it. */
    private fun logIn(main: MainContainerActivity, mail: String) {
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().openRegister()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(MarcaRegistroActivity::class.java.name, started.intent.component?.className)
        // The account entry starts the register screen for result with request code 1000.
        // receiveResult later hands back this same intent.
        assertEquals(1000, started.requestCode)

        val registro = Robolectric.buildActivity(MarcaRegistroActivity::class.java, started.intent).setup().get()
        AppDriver.settle(5)
        // settle(5) lets the register fragment be added before it is looked up by its tag.
        assertTrue(registro.supportFragmentManager.findFragmentByTag(FragmentTabsRegister.TAG) is FragmentTabsRegister)
        // the "create account" tab, with an address the server does not know yet
        registro.findViewById<TabLayout>(R.id.register__tabs).getTabAt(1)!!.view.performClick()
        AppDriver.settle(5)
        registro.findViewById<UEEditMailLayout>(R.id.ue_register__et__email).text = mail
        registro.findViewById<UEEditPasswordLayout>(R.id.ue_register__et__password).text = pass
        // The age box and the "yes" radio button are set before the register button, so the form
        // is submitted with every field answered.
        registro.findViewById<CheckBox>(R.id.ue_register__cb__check_years).isChecked = true
        registro.findViewById<View>(R.id.ue_register__rb__yes).performClick()
        registro.findViewById<View>(R.id.ue_register__btn__register).performClick()
        // The back-to-login button exists only once the sent screen is shown, hence the safe call.
        waitFor { registro.findViewById<View>(R.id.ue_register_send__btn__back_login)?.isShown == true }

        // back to the login form, which holds the new address
        registro.findViewById<View>(R.id.ue_register_send__btn__back_login).performClick()
        AppDriver.settle(5)
        // Registration carries the new address over into the login form.
        assertEquals(mail, registro.findViewById<UEEditMailLayout>(R.id.ue_login__et__email).text.toString())
        registro.findViewById<View>(R.id.ue_login__btn__next).performClick()
        // The first "next" submits only the address. The password field appears afterwards, so the
        // test waits for it to exist before filling it in.
        waitFor { registro.findViewById<View>(R.id.ue_login__et__password) != null }
        registro.findViewById<UEEditPasswordLayout>(R.id.ue_login__et__password).text = pass
        registro.findViewById<View>(R.id.ue_login__btn__next).performClick()
        waitFor { registro.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(registro).resultCode)

        // Robolectric does not deliver the result itself. An empty Intent stands in when the
        // register screen set none.
        shadowOf(main).receiveResult(started.intent, shadowOf(registro).resultCode, shadowOf(registro).resultIntent ?: Intent())
        AppDriver.settle()
    }

    @Test
    fun menuAccountEntryRegistersANewAddressLogsInAndReturnsToTheMainScreen() {
        val main = AppDriver.start()
        logIn(main, mail)
        assertTrue(UERegistroManager.getInstance().isUsuarioLogado(main))
        assertFalse(main.isFinishing)
        assertNotNull(main.findViewById(com.telnoto.marca.R.id.main_layout))
        // a news saved from its detail is listed under "Guardados"
        val title = "El equipo vuelve a los entrenamientos con dos novedades en la convocatoria"
        // Drains the activities started so far, so the next one taken is the detail opened by the
        // tap.
        while (shadowOf(main.application).nextStartedActivity != null) Unit
        var item: View? = AppDriver.find(main.window.decorView, title)
        // Climbs from the title's text view to the nearest ancestor with a click listener, which
        // is the item that opens the detail.
        while (item != null && !item.hasOnClickListeners()) item = item.parent as? View
        item!!.performClick()
        val detail = Robolectric.buildActivity(CMSDetailActivity::class.java, shadowOf(main.application).nextStartedActivity).setup().get()
        AppDriver.settle()
        // The save action of the detail's menu marks the shown news as saved.
        shadowOf(detail).clickMenuItem(com.telnoto.marca.R.id.action_fav)
        AppDriver.settle()
        AppDriver.open(main, "favoritos")
        val saved = Robolectric.buildActivity(ConfigBaseActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { title in AppDriver.texts(saved.window.decorView) }
        // my section now shows the logged user's screen instead of the login prompt
        AppDriver.open(main, "mi_mundo")
        // Takes the last FragmentMySection added, the one the mi_mundo entry has just shown.
        val mine = main.supportFragmentManager.fragments.filterIsInstance<FragmentMySection>().last()
        // The empty view is gone, so the screen for a logged user is shown instead of the login
        // prompt.
        assertEquals(View.GONE, mine.requireView().findViewById<View>(com.telnoto.marca.R.id.my_section__empty).visibility)
        // a team added in its configuration (the empty news tab's "Configurar favoritos") lists its news there
        tapRow(main.window.decorView, "Configurar favoritos")
        val edit = shadowOf(main).nextStartedActivityForResult
        val config = Robolectric.buildActivity(ConfigMySectionActivity::class.java, edit.intent).setup().get()
        AppDriver.settle()
        config.findViewById<View>(com.telnoto.marca.R.id.config_my_section__lb__edit_teams).performClick()
        AppDriver.settle()
        // The teams sheet is a dialog fragment, so its rows are searched in the dialog's own
        // window, not in the activity's.
        val sheet = (config.supportFragmentManager.findFragmentByTag(EditMySectionDialogFragment.TAG) as DialogFragment).requireDialog().window!!.decorView
        // Waits until the team list has loaded and the team's row exists.
        waitFor { AppDriver.find(sheet, "Real Club Deportivo") != null }
        tapRow(sheet, "Real Club Deportivo")
        AppDriver.settle()
        sheet.findViewById<View>(com.telnoto.marca.R.id.dialog_edit_my_section__btn__save).performClick()
        AppDriver.settle()
        config.onBackPressedDispatcher.onBackPressed()
        // Back finishes the configuration screen. Its result code is then handed to the main
        // activity for the request it started.
        waitFor { config.isFinishing }
        shadowOf(main).receiveResult(edit.intent, shadowOf(config).resultCode, Intent())
        val news = "Las claves tácticas del derbi: así planea el técnico cerrar la banda derecha"
        // The team's news appears only after the result is received and my section reloads.
        waitFor { news in AppDriver.texts(mine.requireView()) }
        assertTrue("Real Club Deportivo" in AppDriver.texts(mine.requireView()))
        // the followed team (the first picked is the favourite) has its matches in the Calendario tab
        (AppDriver.find(mine.requireView(), "Calendario")!!.parent as View).performClick()
        waitFor { AppDriver.texts(mine.requireView()).containsAll(listOf("Atlético Ribera", "Unión Costa")) }

        // a second new user, logged in after the first logs out, sees neither the first one's news nor saved news
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().openRegister()
        val account = shadowOf(main).nextStartedActivityForResult
        val out = Robolectric.buildActivity(MarcaRegistroActivity::class.java, account.intent).setup().get()
        AppDriver.settle()
        // The close-session item of the account screen logs the first user out and finishes the
        // screen. Its result goes back to the main activity below.
        shadowOf(out).clickMenuItem(R.id.cerrar_sesion)
        waitFor { out.isFinishing }
        shadowOf(main).receiveResult(account.intent, shadowOf(out).resultCode, Intent())
        AppDriver.settle()
        // Registers and logs in a second address with the same password.
        logIn(main, "otro.lector@correo.example")
        AppDriver.open(main, "ultimahora")
        AppDriver.open(main, "mi_mundo")
        val theirs = main.supportFragmentManager.fragments.filterIsInstance<FragmentMySection>().last().requireView()
        // "Tu sección está vacía" shows that my section holds nothing from the first user.
        waitFor { "Tu sección está vacía" in AppDriver.texts(theirs) }
        assertFalse("Real Club Deportivo" in AppDriver.texts(theirs))
        while (shadowOf(main.application).nextStartedActivity != null) Unit
        AppDriver.open(main, "favoritos")
        val theirSaved = Robolectric.buildActivity(ConfigBaseActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The saved list's empty state shows for the second user, and the first user's saved title
        // must be absent.
        waitFor { theirSaved.findViewById<View>(com.telnoto.marca.R.id.saved_news__empty_state)?.isShown == true }
        assertFalse(title in AppDriver.texts(theirSaved.window.decorView))
    }

    @Test
    fun accountRowsShowAndKeepTheUsersDataAndDeactivationLogsOut() {
        val main = AppDriver.start()
        // This local pass shadows the field and is used both for the login and for every form that
        // asks for the password.
        val pass = "clave-cuenta-1"
        AppDriver.logIn(main, "cuenta@correo.example", pass)
        // the same account logged in on a second device
        (URL("https://seguro.deportes-b.example/registro/login").openConnection() as HttpURLConnection).run {
            doOutput = true
            setRequestProperty("User-Agent", "Tableta Android")
            outputStream.write("""{"email":"cuenta@correo.example","pass":"$pass"}""".toByteArray())
            inputStream.close()
        }
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().openRegister()
        // With a user logged in, the account entry opens the account screen with its rows instead
        // of the login form.
        val acc = Robolectric.buildActivity(MarcaRegistroActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        AppDriver.settle()
        val screen = { AppDriver.texts(acc.window.decorView) }
        val row = { text: String -> tapRow(acc.window.decorView, text); AppDriver.settle() }
        val back = { acc.onBackPressedDispatcher.onBackPressed(); AppDriver.settle() }
        val typePass = { acc.findViewById<UEEditPasswordLayout>(R.id.input_password_registro_unico).text = pass }

        // Perfil: an empty nick gets the form's error; a new one shows when Perfil is opened again
        row("Perfil"); row("Alias"); typePass()
        row("Aceptar")
        // Submitting with an empty nick keeps the form open with this error.
        assertTrue("Por favor, introduce un nick" in screen())
        acc.findViewById<UEEditTextLayout>(R.id.input_nick_registro_unico).text = "goleador9"
        row("Aceptar"); back(); row("Perfil")
        // After saving, a reopened Perfil shows the new nick followed by "(Marca)".
        waitFor { "goleador9 (Marca)" in screen() }
        back(); row("Datos de acceso")
        assertTrue("cuenta@correo.example" in screen())
        // Datos personales saves a name; Gustos y preferencias keeps a like
        back(); row("Datos personales")
        acc.findViewById<UEEditTextLayout>(R.id.input_nombre_registro_unico).text = "Lucía"
        typePass(); row("Aceptar")
        // The "Baja de la cuenta" row reappearing shows the save returned to the account list.
        waitFor { "Baja de la cuenta" in screen() }
        row("Datos personales")
        waitFor { "Lucía" in screen() }
        back(); row("Gustos y preferencias")
        AppDriver.find(acc.window.decorView, "Baloncesto")!!.performClick()
        row("Guardar")
        waitFor { "Baja de la cuenta" in screen() }
        row("Gustos y preferencias")
        // The checkbox is found again after reopening, so a checked state proves the like was
        // kept.
        waitFor { (AppDriver.find(acc.window.decorView, "Baloncesto") as? CheckBox)?.isChecked == true }
        // Comunicaciones comerciales shows the user's choice (none at registration) and keeps a new one
        back(); row("Comunicaciones comerciales")
        waitFor { acc.findViewById<RadioButton>(R.id.ue_register__rb__no)?.isChecked == true }
        acc.findViewById<View>(R.id.ue_register__rb__yes).performClick(); row("Aceptar")
        waitFor { "Baja de la cuenta" in screen() }
        row("Comunicaciones comerciales")
        waitFor { acc.findViewById<RadioButton>(R.id.ue_register__rb__yes)?.isChecked == true }
        // Dispositivos lists both sessions; closing the other one removes it
        back(); row("Dispositivos")
        waitFor { "Tableta Android" in screen() }
        // Climbs from the other session's name to its first ancestor that holds a logout button,
        // which is that session's row, so this device's own session is left open.
        val other = generateSequence(AppDriver.find(acc.window.decorView, "Tableta Android")) { it.parent as? View }
            .first { it.findViewById<View>(R.id.logout_button_active_session) != null }
        other.findViewById<View>(R.id.logout_button_active_session).performClick()
        waitFor { "Tableta Android" !in screen() }
        // settings' Dispositivos opens the same list
        while (shadowOf(main.application).nextStartedActivity != null) Unit
        AppDriver.open(main, "ajustes")
        main.findViewById<View>(com.telnoto.marca.R.id.ajustes_dispositivos).performClick()
        val devices = Robolectric.buildActivity(MarcaRegistroActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Settings' Dispositivos starts a separate register activity, which lists the current
        // session as "Este dispositivo".
        waitFor { "Este dispositivo" in AppDriver.texts(devices.window.decorView) }

        // Suscripciones: a new user has none; "Conoce más" opens the subscription screen
        back(); row("Suscripciones")
        waitFor { "No tienes suscripciones activas." in screen() }
        while (shadowOf(main.application).nextStartedActivity != null) Unit
        row("Conoce más")
        // The subscription screen is the next activity started by the account screen itself.
        val info = shadowOf(acc).nextStartedActivity
        assertEquals(PurchaseActivity::class.java.name, info.component?.className)
        val purchase = Robolectric.buildActivity(PurchaseActivity::class.java, info).setup().get()
        waitFor { purchase.findViewById<View>(com.telnoto.marca.R.id.btnSubscribe).isShown }

        // deactivating the profile (no subscriptions to cancel first) logs the user out
        back(); row("Baja de la cuenta"); row("Desactivar mi perfil"); typePass(); row("Dar de baja")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { acc.isFinishing }
        // Deactivation finishes the account screen and leaves no user logged in.
        assertFalse(UERegistroManager.getInstance().isUsuarioLogado(main))
        // the login form's "¿Has olvidado tu contraseña?" sends the mail
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().openRegister()
        val login = Robolectric.buildActivity(MarcaRegistroActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        AppDriver.settle(5)
        login.findViewById<UEEditMailLayout>(R.id.ue_login__et__email).text = "cuenta@correo.example"
        login.findViewById<View>(R.id.ue_login__btn__next).performClick()
        // The reminder button exists only after the address has been submitted.
        waitFor { login.findViewById<View>(R.id.ue_login__btn__remind_pass) != null }
        login.findViewById<View>(R.id.ue_login__btn__remind_pass).performClick()
        AppDriver.settle()
        tapRow(login.window.decorView, "Enviar correo")
        // The reminder sends the mail and confirms it with a text that names the address.
        waitFor { AppDriver.texts(login.window.decorView).any { it.startsWith("Te hemos enviado un correo a cuenta@correo.example") } }
    }

    @Test
    fun aliasFormClearsTheNickErrorOnceANickIsTyped() {
        val main = AppDriver.start()
        AppDriver.logIn(main, "alias@correo.example", "clave-alias-1")
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().openRegister()
        val acc = Robolectric.buildActivity(MarcaRegistroActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        AppDriver.settle()
        val row = { text: String -> tapRow(acc.window.decorView, text); AppDriver.settle() }
        // Reads the error of the TextInputLayout inside the given field view, which is null while
        // that field shows no error.
        val error = { id: Int -> acc.findViewById<View>(id).findViewById<TextInputLayout>(R.id.ue_text_input_layout).error }
        row("Perfil"); row("Alias")
        // Submitting with neither a nick nor a password shows the nick error.
        row("Aceptar")
        assertNotNull(error(R.id.input_nick_registro_unico))
        // a nick typed but no password: only the password is asked for
        acc.findViewById<UEEditTextLayout>(R.id.input_nick_registro_unico).text = "goleador9"
        row("Aceptar")
        assertNotNull(error(R.id.input_password_registro_unico))
        // Once a nick is typed, its error is cleared and only the password field is marked.
        assertNull(error(R.id.input_nick_registro_unico))
    }
}
