/*
 * Drives MainActivity under Robolectric the way the launcher, input method settings and the user
 * would. launch registers the enabled input method ids with the shadowed InputMethodManager, then
 * creates, starts and resumes the activity. shownDialog picks up the AlertDialog that the activity
 * shows, and pressButton clicks its positive button and returns the activity that was started for
 * a result. The ids must be set before setup() runs the lifecycle, and the main looper must be
 * idled after the click before the started activity is read.
 */
package com.cyravio.sampleapp

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cyravio.androidkeyboard.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Does the host's part that Android's launcher and settings do for MainActivity, as the README's
 * command runs it: `mvn test -Dtest=Launcher -DenabledInputMethods=package/class,...`.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {

    @Test
    fun launch() {
        // An unset or empty property yields no ids, because splitting an empty string gives one
        // blank entry and the filter drops it.
        val activity = launch(System.getProperty("enabledInputMethods", "").split(',').filter { it.isNotBlank() })
        val dialog = shownDialog()
        println("Dialog title: " + dialog.findViewById<TextView>(R.id.alertTitle)?.text)
        println("Dialog message: " + dialog.findViewById<TextView>(android.R.id.message)?.text)
        println("Dialog button: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        val started = pressButton(activity, dialog)
        println("Started: " + started.intent.action + " for request code " + started.requestCode)
        // Replies with RESULT_OK on the same intent, so the activity gets back the request code it
        // started settings with.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        println("Text view: " + activity.findViewById<TextView>(R.id.tvKeyboard).text)
    }
}

/** Sets the system's enabled input methods (ids package/class) and starts MainActivity as the launcher does. */
fun launch(enabledInputMethods: List<String>): MainActivity {
    val inputMethodManager = RuntimeEnvironment.getApplication()
        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    shadowOf(inputMethodManager).setEnabledInputMethodInfoList(enabledInputMethods.map {
        // An id such as com.other.keyboard/.OtherIme gives package com.other.keyboard and service
        // .OtherIme; an id without a slash gives the whole id for both.
        InputMethodInfo(it.substringBefore('/'), it.substringAfter('/'), it, null)
    })
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

fun shownDialog() = ShadowDialog.getLatestDialog() as AlertDialog

/** Presses the dialog's button as the user does and gives the screen that this started. */
fun pressButton(activity: Activity, dialog: AlertDialog) = dialog.getButton(AlertDialog.BUTTON_POSITIVE).run {
    performClick()
    // Runs the work the click queued on the main looper, so the start is recorded before it is
    // read.
    shadowOf(Looper.getMainLooper()).idle()
    shadowOf(activity).nextStartedActivityForResult
}
