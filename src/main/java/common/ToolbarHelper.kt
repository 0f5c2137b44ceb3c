/*
 * Wraps the main activity to change one toolbar item's enabled state and redraw the toolbar.
 */
package common

import com.pellania.changebgofvideo.MainActivity

/** Changes the activity's toolbar items by id and lays the toolbar out again. */
class ToolbarHelper(val activity: MainActivity) {

    /** Does nothing for an id the current screen has not registered. */
    fun setItemEnabled(id: Int, enabled: Boolean) {
        val item = activity.toolbarItems[id] ?: return
        item.enabled = enabled
        // Runs only when the id was found, once for every change.
        activity.updateToolbarHor(1)
    }

    companion object {
        /**
         * Builds a new helper on every call; nothing is cached.
         */
        @JvmStatic
        fun get(activity: MainActivity): ToolbarHelper = ToolbarHelper(activity)
    }
}
