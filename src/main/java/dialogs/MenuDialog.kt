/*
 * Holds the tap listener for a menu dialog; it stays null until a caller assigns one.
 */
package dialogs

import app.ads.ui.BaseDialogFragment

/**
 * A dialog of menu options. A tap on an option hands the option's view id to [onOptionClick] and
 * closes the dialog (the shared click dispatcher, kind 21, does both).
 */
class MenuDialog : BaseDialogFragment() {
    var onOptionClick: ((Int) -> Unit)? = null
}
