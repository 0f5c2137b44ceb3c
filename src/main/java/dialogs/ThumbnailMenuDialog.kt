package dialogs

import app.ads.ui.BaseDialogFragment
import app.media.MediaClip

/**
 * Menu of actions on one background thumbnail. [hasMultiple] tells whether there is more than one
 * background clip, [adapter] whether the thumbnail list is in selection mode; the chosen action is
 * handed to [callback].
 */
class ThumbnailMenuDialog : BaseDialogFragment() {
    @JvmField var clip: MediaClip? = null
    @JvmField var hasMultiple = false
    @JvmField var flag = false
    @JvmField var adapter = false
    @JvmField var callback: Function4<Any?, Any?, Any?, Any?, Any?>? = null
}
