/*
 * Drives the registration screen with Robolectric against the local test server. It covers sign-up
 * validation, login with a wrong and then the right password, logout from the account screen,
 * deep-link launches and the mail-sent fragment. Activities are built with the extras the app's
 * entry points add, and then the main looper is idled. Server answers arrive asynchronously, so
 * waitFor polls a condition between idles and sleeps. Login state is read from the
 * UERegistroManager singleton, which outlives each activity; that is why the logout step uses the
 * user logged in just before.
 */
package com.ue.projects.framework.ueregistro.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.telnoto.marca.TestServer
import com.telnoto.marca.activities.MarcaRegistroActivity
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.library.R
import com.ue.projects.framework.uecomponents.view.UEEditMailLayout
import com.ue.projects.framework.uecomponents.view.UEEditPasswordLayout
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.custom.UERegistroDialog
import com.ue.projects.framework.ueregistro.fragments.FragmentRegisterEmailSend
import com.ue.projects.framework.ueregistro.model.UEResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** Registration form, login and logout of the registration screen against the local content server. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class RegistroActivityTest {
    /**
     * The sign-up test registers this address. The login tests use reader, which account() first
     * creates on the server.
     */
    private val email = "socio@correo.example"
    private val reader = "lector@correo.example"
    private val pass = "clave-segura-1"
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Asks the registration manager whether a user is stored as logged in for the application.
     */
    private fun logged() = UERegistroManager.getInstance().isUsuarioLogado(app)

    /** Opens the screen with the extras the app's menu and "create account" entries put in. */
    private fun open(createAccount: Boolean = false): MarcaRegistroActivity {
        TestServer.ensureStarted()
        val intent = Intent(app, MarcaRegistroActivity::class.java).putExtra("GO_CREAR_CUENTA", createAccount)
        Utils.addParamsRegisterIntent(app, intent, false)
        // setup() takes the activity through create, start and resume. The extra idle runs work
        // posted during setup before the test reads any view.
        return Robolectric.buildActivity(MarcaRegistroActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(done: () -> Boolean) {
        // Runs up to 100 rounds of idle, check and 100 ms sleep, about ten seconds. The final
        // assertion turns a stall into a "timed out" failure instead of letting the test go on.
        repeat(100) { idle(); if (done()) return; Thread.sleep(100) }
        assertTrue("timed out", done())
    }

    /**
     * The custom field layouts wrap a TextInputLayout with this id. Its error stays null while the
     * field is accepted.
     */
    private fun error(field: View) = field.findViewById<TextInputLayout>(R.id.ue_text_input_layout).error

    /**
     * The checkbox is set to adult, and the yes radio button is clicked only when adult is true.
     * With false, both the checks error and the terms error can show.
     */
    private fun submit(a: Activity, mail: String, password: String, adult: Boolean) {
        a.findViewById<UEEditMailLayout>(R.id.ue_register__et__email).text = mail
        a.findViewById<UEEditPasswordLayout>(R.id.ue_register__et__password).text = password
        a.findViewById<CheckBox>(R.id.ue_register__cb__check_years).isChecked = adult
        if (adult) a.findViewById<View>(R.id.ue_register__rb__yes).performClick()
        a.findViewById<View>(R.id.ue_register__btn__register).performClick()
        idle()
    }

    /** An account made on the server directly, for the login test. */
    private fun account() = (URL("https://seguro.deportes-b.example/registro/usuario").openConnection() as HttpURLConnection).run {
        doOutput = true
        outputStream.write("""{"email":"$reader","pass":"$pass"}""".toByteArray())
        inputStream.close()
    }

    @Test
    fun registrationFormRefusesEmptyOrMalformedFieldsAndSendsAValidOne() {
        val a = open(createAccount = true)
        val mail = a.findViewById<View>(R.id.ue_register__et__email)
        val password = a.findViewById<View>(R.id.ue_register__et__password)
        // Empty fields with nothing ticked: both fields show errors, and both the checks and terms
        // error labels become visible.
        submit(a, "", "", false)
        assertNotNull(error(mail))
        assertNotNull(error(password))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ue_register__lb__checks_error).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ue_register__lb__term_accept_error).visibility)

        // An address without a domain is still refused, while the password is now accepted and
        // ticking hides the checks error.
        submit(a, "socio@", pass, true)
        assertNotNull(error(mail))
        assertNull(error(password))
        assertEquals(View.GONE, a.findViewById<View>(R.id.ue_register__lb__checks_error).visibility)

        submit(a, email, pass, true)
        assertNull(error(mail))
        // Waits until the fragment tagged "dialogFragment" is no longer added. The test takes that
        // as the sign that the registration request has finished.
        waitFor { a.supportFragmentManager.findFragmentByTag("dialogFragment")?.isAdded != true }
        // the server now holds the new account: logging in with it succeeds
        a.goLoginAction(false, email, pass)
        // A successful login finishes the activity, which is what this wait detects.
        waitFor { a.isFinishing }
        assertTrue(logged())
    }

    @Test
    fun loginRefusesAWrongPasswordAcceptsTheRightOneAndLogoutClearsTheUser() {
        val a = open()
        account()
        a.findViewById<UEEditMailLayout>(R.id.ue_login__et__email).text = reader
        // The first Next only submits the mail. The password field exists once that step has
        // answered, hence the wait on its view.
        a.findViewById<View>(R.id.ue_login__btn__next).performClick()
        waitFor { a.findViewById<View>(R.id.ue_login__et__password) != null }
        val password = a.findViewById<UEEditPasswordLayout>(R.id.ue_login__et__password)
        password.text = "otra-clave"
        a.findViewById<View>(R.id.ue_login__btn__next).performClick()
        // A wrong password shows a UERegistroDialog and leaves the user logged out with the screen
        // still open. The same field is then reused for the second try.
        waitFor { (ShadowDialog.getLatestDialog() as? UERegistroDialog)?.isShowing == true }
        assertFalse(logged())
        assertFalse(a.isFinishing)

        password.text = pass
        a.findViewById<View>(R.id.ue_login__btn__next).performClick()
        waitFor { a.isFinishing }
        assertTrue(logged())
        // RESULT_OK is what the caller receives after a successful login.
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)

        // "Cerrar sesión" in the account screen, which the logged user now gets
        val cuenta = open()
        shadowOf(cuenta).clickMenuItem(R.id.cerrar_sesion)
        waitFor { cuenta.isFinishing }
        assertFalse(logged())
        // Logout finishes with the screen's own LOGOUT_RESULT_CODE rather than RESULT_OK.
        assertEquals(RegistroActivity.LOGOUT_RESULT_CODE, shadowOf(cuenta).resultCode)
    }

    @Test
    fun loginWorksOnAScreenOpenedByADeepLink() {
        TestServer.ensureStarted()
        account()
        val link = Uri.parse("https://seguro.deportes-b.example/registro/otra.html?codSite=2")
        // Unlike open(), no register extras are added, so the screen must take what it needs, such
        // as codSite, from the link itself.
        val intent = Intent(Intent.ACTION_VIEW, link, app, MarcaRegistroActivity::class.java)
        val a = Robolectric.buildActivity(MarcaRegistroActivity::class.java, intent).setup().get().also { idle() }
        a.goLoginAction(false, reader, pass)
        waitFor { a.isFinishing }
        assertTrue(logged())
    }

    @Test
    fun aSecondDeepLinkToTheOpenScreenIsTheOneRead() {
        TestServer.ensureStarted()
        val link = { site: String -> Intent(Intent.ACTION_VIEW, Uri.parse("https://seguro.deportes-b.example/registro/otra.html?codSite=$site"), app, MarcaRegistroActivity::class.java) }
        // Keeps the controller rather than the activity, so newIntent can deliver a second link to
        // the same instance.
        val screen = Robolectric.buildActivity(MarcaRegistroActivity::class.java, link("2")).setup().also { idle() }
        screen.newIntent(link("4"))
        idle()
        // The portal code must follow the later link's codSite, 4, not the first link's 2.
        assertEquals("4", UERegistroManager.getInstance().codPortal)
    }

    @Test
    fun loginAnsweredWithoutDataStillFinishes() {
        val a = open()
        // Calls the personal-data step directly with an OK response that carries no user data and
        // a null third argument. The screen must still finish with RESULT_OK.
        a.getPersonalDataUser(UEResponse().apply { status = "OK" }, false, null)
        waitFor { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }

    @Test
    fun mailSentScreenKeepsItsLoginModeWhenAnotherIsMade() {
        val a = open()
        // Creates a login-mode instance, then a second non-login instance, and only then shows the
        // first. Its title must still name reader, so creating the second must not change the
        // first's arguments.
        val fromLogin = FragmentRegisterEmailSend.getInstance(reader, true, false)
        FragmentRegisterEmailSend.getInstance(email, false, false)
        a.supportFragmentManager.beginTransaction().replace(R.id.frameLayoutUERegistro, fromLogin).commitNow()
        assertTrue(a.findViewById<TextView>(R.id.ue_register_send__lb__title).text.contains(reader))
    }
}
