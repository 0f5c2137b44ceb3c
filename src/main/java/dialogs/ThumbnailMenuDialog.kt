/*
 * Opens the clip edit dialog for one background thumbnail: the owner fills the five public fields,
 * and each time the view is created they are copied into the parent dialog's own fields before the
 * parent builds its views.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.ui.ClipEditFragment
import app.media.MediaClip

/**
 * Menu of actions on one background thumbnail: the clip edit dialog (its duration, apply-to-all,
 * animation, resizer and delete buttons). [hasMultiple] tells whether there is more than one
 * background clip, [adapter] whether the thumbnail list is in selection mode; the chosen action is
 * handed to [callback].
 */
class ThumbnailMenuDialog : ClipEditFragment() {
    @JvmField var clip: MediaClip? = null
    @JvmField var hasMultiple = false
    @JvmField var flag = false
    @JvmField var adapter = false
    @JvmField var callback: Function4<Any?, Any?, Any?, Any?, Any?>? = null

    /**
     * The copy runs on every view creation, so the fields must be set before the dialog is shown;
     * changing them later reaches the dialog only when its view is built again.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog reads its clip and callback under the clip edit dialog's names: the resizer
        // buttons only make sense with more than one clip, and the list's selection mode is the
        // resizing state.
        clipInfo = clip
        viewModel = callback
        showTimeline = hasMultiple
        isLocked = flag
        isResizing = adapter
        return super.onCreateView(layoutInflater, container, savedInstanceState)
    }
}
