package util

import android.app.Activity
import android.view.Display
import app.ui.AppUtilsKt

/** The activity's display; the window manager's default display before API 30. */
val Activity.defaultDisplayCompat: Display
    get() = AppUtilsKt.getDefaultDisplayCompat(this)
