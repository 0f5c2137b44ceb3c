/*
 * Shows a one-button warning dialog, then adjusts the alignment of its message text once the
 * dialog exists.
 */
package com.pellania.fragments

import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

/**
 * A warning with a single OK button. The message is centred unless alignStart is set, for longer
 * texts that read better from the start of the line.
 */
fun showWarningAlertDialog(activity: AppCompatActivity, message: String, alignStart: Boolean = false) {
    val dialog = AlertDialog.Builder(activity)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show()
    // The message view exists only after show() has built the dialog, so the gravity is set
    // afterwards; when it is not found, the default alignment stays.
    val messageView = dialog.findViewById<TextView>(android.R.id.message) ?: return
    messageView.gravity = if (alignStart) Gravity.START else Gravity.CENTER_HORIZONTAL
}
