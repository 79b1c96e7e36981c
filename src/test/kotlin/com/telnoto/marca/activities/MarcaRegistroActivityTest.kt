package com.telnoto.marca.activities

import com.telnoto.marca.AppDriver
import com.telnoto.marca.fragments.menus.MenuFragment
import com.ue.projects.framework.library.R
import com.ue.projects.framework.uecomponents.view.UEEditMailLayout
import com.ue.projects.framework.ueregistro.fragments.FragmentTabsRegister
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MarcaRegistroActivityTest {

    @Test
    fun menuAccountEntryOpensRegistroOnItsLoginForm() {
        val main = AppDriver.start()
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().openRegister()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(MarcaRegistroActivity::class.java.name, started.intent.component?.className)
        assertEquals(1000, started.requestCode)

        val registro = Robolectric.buildActivity(MarcaRegistroActivity::class.java, started.intent).setup().get()
        AppDriver.settle(5)
        assertTrue(registro.supportFragmentManager.findFragmentByTag(FragmentTabsRegister.TAG) is FragmentTabsRegister)
        assertNotNull(registro.findViewById<UEEditMailLayout>(R.id.ue_login__et__email))
        assertNotNull(registro.findViewById(R.id.ue_login__btn__next))
    }
}
