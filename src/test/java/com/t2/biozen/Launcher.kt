package com.t2.biozen

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import com.t2.biozen.ui.StartupActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in Robolectric, its host, as a launcher would: builds StartupActivity, answers the
 * permission request with "Allow", follows each activity started, prints the screen reached and saves
 * a picture of it as target/launcher.png. Run: see README.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Launcher {
    @Test
    fun launch() {
        // Not made visible: StartupActivity keeps its splash screen on while it waits, drawing frame after frame.
        var activity: Activity = Robolectric.buildActivity(StartupActivity::class.java).create().start().resume().get()
        shadowOf(activity).lastRequestedPermission?.let { request ->
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            if (next.component == null) continue // the host's own screens, such as the permission dialog
            println("Started ${next.component!!.className}")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className)
                .asSubclass(Activity::class.java), next).setup().get()
            idle()
        }
        println("Screen reached: ${activity.javaClass.name}")
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/launcher.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/launcher.png")
    }
}
