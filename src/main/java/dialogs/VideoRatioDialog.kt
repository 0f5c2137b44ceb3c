package dialogs

import android.graphics.Bitmap
import app.ads.ui.BaseDialogFragment

/**
 * Dialog for choosing the video's aspect ratio, shown over the current background frame; the
 * scale type chosen is handed to [listener].
 */
class VideoRatioDialog : BaseDialogFragment() {
    @JvmField var scaleType = 0
    @JvmField var bitmap: Bitmap? = null
    @JvmField var listener: ((Any?) -> Unit)? = null
}
