package com.telnoto.marca

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app under Robolectric against the local content server: resolves the LAUNCHER activity of
 * the manifest, starts it, lets its background work finish and writes a PNG of its window.
 * mvn test -Dtest=StartApp [-Dscreenshot=path.png]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the JDK's own TLS talks to the local content server (Conscrypt as first provider breaks its EC groups)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun launch() {
        TestServer.ensureStarted()
        val ctx = RuntimeEnvironment.getApplication()
        println("Application: ${ctx.javaClass.name}")
        val launch = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
            ?: error("no launcher activity in manifest")
        val name = launch.component!!.className
        val cls = try {
            Class.forName(name).asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            println("Could not start $name: it is not in the build yet (build/exclude.txt)")
            return
        }
        val activity: Activity = if (cls == com.telnoto.marca.activities.MainContainerActivity::class.java) AppDriver.start()
            else Robolectric.buildActivity(cls, Intent(launch)).setup().get().also { AppDriver.settle() }
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File(System.getProperty("screenshot") ?: "target/screenshots/${cls.simpleName}.png").absoluteFile
        out.parentFile.mkdirs()
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${cls.name}; now showing ${activity.javaClass.name}; screenshot ${root.width}x${root.height} -> $out")
    }
}
