/*
 * Keeps the option picker's current choice and its confirm listener.
 */
package dialogs

import app.ads.ui.BaseDialogFragment

/**
 * A dialog for picking one of several options. A tap on an option selects it and keeps the dialog
 * open; confirm closes it and hands the selected option's view id to [onOptionSelected]; cancel
 * only closes it (the shared click dispatcher, kind 22).
 */
class OptionPickerDialog : BaseDialogFragment() {
    var onOptionSelected: ((Int) -> Unit)? = null

    /** The view id of the selected option; -1 until one is selected. */
    var selectedOption = -1

    fun selectOption(id: Int) {
        // Overwrites any earlier choice, so only the last tapped option is confirmed; the id is
        // not checked.
        selectedOption = id
    }
}
