/*
 * Checks MainActivity's setup dialog and the text it shows after the input method settings screen
 * returns, using the launch, shownDialog and pressButton helpers in place of the launcher and the
 * user. Each test chooses the enabled input method ids before launching, because the expected
 * button label depends on whether this app's keyboard is among them.
 */
package com.cyravio.sampleapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cyravio.androidkeyboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val otherKeyboard = "com.other.keyboard/.OtherIme"
    /**
     * The id the tests treat as this app's keyboard; when it is enabled, the button label is
     * expected to read OK.
     */
    private val ownKeyboard = "com.cyravio.androidkeyboard/.KeyboardService"

    /**
     * Whatever the label, pressing the button must open input method settings with request code
     * 99.
     */
    private fun assertButtonOpensSettings(label: String, enabledInputMethods: List<String>) {
        val activity = launch(enabledInputMethods)
        val dialog = shownDialog()
        assertTrue(dialog.isShowing)
        assertEquals(label, dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        val started = pressButton(activity, dialog)
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, started.intent.action)
        assertEquals(99, started.requestCode)
    }

    @Test
    fun withOnlyAnotherKeyboardTheButtonAsksToEnableOursInSettings() =
        assertButtonOpensSettings("Please enable keyboard first", listOf(otherKeyboard))

    @Test
    fun withOurKeyboardEnabledTheButtonReadsOkAndOpensSettings() =
        assertButtonOpensSettings("OK", listOf(otherKeyboard, ownKeyboard))

    @Test
    fun comingBackFromSettingsShowsTheFullTextWhateverTheResult() {
        val activity = launch(listOf(otherKeyboard))
        val started = pressButton(activity, shownDialog())
        // Even a canceled result for request code 99 is expected to replace the layout text with
        // the full setup text, which is checked only at its start, at a middle stretch containing
        // a zero-width non-joiner, and at its end.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        val text = activity.findViewById<TextView>(R.id.tvKeyboard).text.toString()
        assertTrue(text.startsWith("                        আপনার ডাটা সম্পূর্ন নিরাপদ\n"))
        assertTrue(text.contains("ধন\u200c্যবাদ ।\n\nCyravio Android App for Android OS is developed"))
        assertTrue(text.endsWith("Please use the newest version for more convenience."))
    }

    @Test
    fun cancelingTheDialogOrAnotherRequestCodeKeepsTheLayoutText() {
        val activity = launch(listOf(otherKeyboard))
        val textView = activity.findViewById<TextView>(R.id.tvKeyboard)
        val layoutText = activity.getString(R.string.keyboard_setup)
        // Backing out dismisses the dialog without starting settings, so the text stays equal to
        // the layout's keyboard_setup string.
        shownDialog().onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shownDialog().isShowing)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(layoutText, textView.text.toString())

        // A result for request code 98 with another action must also leave the text unchanged, so
        // only request code 99 triggers the replacement.
        val other = Intent("com.other.ACTION")
        activity.startActivityForResult(other, 98)
        shadowOf(activity).receiveResult(other, Activity.RESULT_OK, null)
        assertEquals(layoutText, textView.text.toString())
    }
}
