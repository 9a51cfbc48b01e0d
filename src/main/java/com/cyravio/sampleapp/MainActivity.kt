/*
 * Shows a startup dialog whose button depends on whether an input method from this app's own
 * package is enabled. It then sends the user to the system input method settings and fills a text
 * view when that screen returns. onCreate calls isInputEnabled, which scans the enabled input
 * methods. On a match it also opens the system picker and uses showMessageOk, otherwise
 * showMessage. Both dialogs launch the settings screen with request code 99, the code
 * onActivityResult checks before writing the long text into tvKeyboard, so those numbers must stay
 * equal.
 */
package com.cyravio.sampleapp

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.cyravio.androidkeyboard.R

class MainActivity : AppCompatActivity() {

    /**
     * Bound in onCreate after setContentView, and read in onActivityResult, so that binding has to
     * happen before any result is handled.
     */
    private lateinit var tvKeyboard: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tvKeyboard = findViewById(R.id.tvKeyboard)

        // In the enabled case the picker lets the user switch to this keyboard at once, so the
        // dialog only needs an OK button.
        if (isInputEnabled()) {
            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showInputMethodPicker()
            showMessageOk(
                " আপনার ডাটা সম্পূর্ন নিরাপদ ",
                " বিজয় কীবোর্ড আপনার কোন তথ্য সংগ্রহ করে না।" +
                        "আপনার সামনে গুগল প্লে স্টোর থেকে যে ম্যাসেজ দেখানো হয়েছে তা এন্ড্রয়েড সিস্টেম থেকে সব থার্ডপার্টি কীবোর্ডের ক্ষেত্রেই দেখানো হয় ।\n" +
                        "বিজয় কীবোর্ড আপনার কোন গ\u09c7\u09beপন তথ\u200c্য যেমন পাসওয়ার্ড  বা ক্রেডিট কা\u200cর্ডের তথ\u200c্য কখ\u200cন\u09c7\u09be আপনার ডিভাইসে ও বিজয় কীবোর্ডে সংরক্ষণ করে না।বিজয় গণপ্রজাতন্ত্রী বাংলাদেশ সরকারের একমাত্র প্রমিত মান । এই প্রমিত মানটি হচ্ছে বিডিএস ১৭৩৮:২০১৮ । একই কীবোর্ড লেআউট আপনি ম্যাকিনটোস, উইন্ডোজ ও এন্ড্রয়েডে ব্যবহার করতে পারেন ।এই সফটওয়্যারটি এন্ড্রয়েডে ব্যবহার করার জন্য ।বিজয় দিয়ে আপনি বাংলা সকল বর্ণ অবিকৃতভাবে লিখতে পারেন । যুক্তাক্ষরসহ কোন বর্ণ ভাঙ্গেনা, নষ্ট হয়না ।সম্পূর্ন নিরাপদ থাকার জন্য, বিজয় কী\u200cব\u09c7\u09beর্ড ব\u200c্যবহার করুন,   বিজয় ব্যবহার করার জন্য আপনাকে অসংখ্য ধন\u200c্যবাদ ।\n "
            )
        } else {
            // In the not-enabled case the title and message are the same, but the button label
            // asks the user to enable the keyboard first.
            showMessage(
                " আপনার ডাটা সম্পূর্ন নিরাপদ ",
                " বিজয় কীবোর্ড আপনার কোন তথ্য সংগ্রহ করে না।" +
                        "আপনার সামনে গুগল প্লে স্টোর থেকে যে ম্যাসেজ দেখানো হয়েছে তা এন্ড্রয়েড সিস্টেম থেকে সব থার্ডপার্টি কীবোর্ডের ক্ষেত্রেই দেখানো হয় ।\n" +
                        "বিজয় কীবোর্ড আপনার কোন গ\u09c7\u09beপন তথ\u200c্য যেমন পাসওয়ার্ড  বা ক্রেডিট কা\u200cর্ডের তথ\u200c্য কখ\u200cন\u09c7\u09be আপনার ডিভাইসে ও বিজয় কীবোর্ডে সংরক্ষণ করে না।বিজয় গণপ্রজাতন্ত্রী বাংলাদেশ সরকারের একমাত্র প্রমিত মান । এই প্রমিত মানটি হচ্ছে বিডিএস ১৭৩৮:২০১৮ । একই কীবোর্ড লেআউট আপনি ম্যাকিনটোস, উইন্ডোজ ও এন্ড্রয়েডে ব্যবহার করতে পারেন ।এই সফটওয়্যারটি এন্ড্রয়েডে ব্যবহার করার জন্য ।বিজয় দিয়ে আপনি বাংলা সকল বর্ণ অবিকৃতভাবে লিখতে পারেন । যুক্তাক্ষরসহ কোন বর্ণ ভাঙ্গেনা, নষ্ট হয়না ।সম্পূর্ন নিরাপদ থাকার জন্য, বিজয় কী\u200cব\u09c7\u09beর্ড ব\u200c্যবহার করুন,   বিজয় ব্যবহার করার জন্য আপনাকে অসংখ্য ধন\u200c্যবাদ ।\n "
            )
        }
    }

    /**
     * The dialog is cancelable, so dismissing it without pressing the button launches nothing. In
     * that case onActivityResult never runs and tvKeyboard keeps its layout text.
     */
    private fun showMessage(title: String, message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(true)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(
            "Please enable keyboard first"
        ) { dialog, which ->
            startActivityForResult(
                Intent(Settings.ACTION_INPUT_METHOD_SETTINGS),
                99
            )
        }
        builder.show()
    }

    /**
     * Differs from showMessage only in its button label; the click also opens the input method
     * settings with request code 99.
     */
    private fun showMessageOk(title: String, message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(true)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(
            "OK"
        ) { dialog, which ->
            startActivityForResult(
                Intent(Settings.ACTION_INPUT_METHOD_SETTINGS),
                99
            )
        }
        builder.show()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Neither resultCode nor data is checked, so the text is set however the settings screen
        // was left. The value 99 is what ties this branch to the two dialog buttons.
        if (requestCode == 99) {
            tvKeyboard.text = "                        আপনার ডাটা সম্পূর্ন নিরাপদ\n" +
                    "বিজয় কীবোর্ড আপনার কোন তথ্য সংগ্রহ করে না।" +
                    "আপনার সামনে গুগল প্লে স্টোর থেকে যে ম্যাসেজ দেখানো হয়েছে তা এন্ড্রয়েড সিস্টেম থেকে সব থার্ডপার্টি কীবোর্ডের ক্ষেত্রেই দেখানো হয় ।\n" +
                    "বিজয় কীবোর্ড আপনার কোন গ\u09c7\u09beপন তথ\u200c্য যেমন পাসওয়ার্ড  বা ক্রেডিট কা\u200cর্ডের তথ\u200c্য কখ\u200cন\u09c7\u09be আপনার ডিভাইসে ও বিজয় কীবোর্ডে সংরক্ষণ করে না।বিজয় গণপ্রজাতন্ত্রী বাংলাদেশ সরকারের একমাত্র প্রমিত মান । এই প্রমিত মানটি হচ্ছে বিডিএস ১৭৩৮:২০১৮ । একই কীবোর্ড লেআউট আপনি ম্যাকিনটোস, উইন্ডোজ ও এন্ড্রয়েডে ব্যবহার করতে পারেন ।এই সফটওয়্যারটি এন্ড্রয়েডে ব্যবহার করার জন্য ।বিজয় দিয়ে আপনি বাংলা সকল বর্ণ অবিকৃতভাবে লিখতে পারেন । যুক্তাক্ষরসহ কোন বর্ণ ভাঙ্গেনা, নষ্ট হয়না ।সম্পূর্ন নিরাপদ থাকার জন্য, বিজয় কী\u200cব\u09c7\u09beর্ড ব\u200c্যবহার করুন,   বিজয় ব্যবহার করার জন্য আপনাকে অসংখ্য ধন\u200c্যবাদ ।\n\nCyravio Android App for Android OS is developed for writing Bangla in Unicode System with Cyravio Keyboard. You will have to download the App, set up and than use it. This App follows Cyravio Keyboard perfectly as it is in desktop PCs.\n" +
                    "\n" +
                    "Cyravio Android is a completely new version developed by us. After downloading the app install the APP, do the setup and you will be able to use it as it is being used in desktop PCs. This APP will work in the Android OS which supports Unicode Bangla. You can use it in Smartphones, Tablets and PCs.If you face any problem please contact us to have support. We are continuing its development and shall upload the newest version as soon as it is developed. Please use the newest version for more convenience."
        }
    }

    // True when one of the enabled input methods belongs to this package
    private fun isInputEnabled(): Boolean {
        val inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        var isEnabled = false
        // Input method ids are built from the owning package and the service class name, so a
        // substring match on packageName picks out this app's own keyboard. The loop never stops
        // early, so every enabled id is logged.
        for (inputMethodInfo in inputMethodManager.enabledInputMethodList) {
            Log.d("INPUT ID", inputMethodInfo.id)
            if (inputMethodInfo.id.contains(packageName ?: "")) {
                isEnabled = true
            }
        }
        // False when the enabled list is empty or when no id contains the package name.
        return isEnabled
    }
}
