package ui

import android.graphics.PointF
import android.graphics.RectF
import app.ui.AppUtilsKt

/** The centre of the rect. */
fun rectCenter(rect: RectF): PointF = AppUtilsKt.rectCenter(rect)

/** Rotates the point in place around (cx, cy) by angle radians. */
fun rotatePoint(point: PointF, cx: Float, cy: Float, angle: Float) = AppUtilsKt.rotatePoint(point, cx, cy, angle)

/** Values with a magnitude under 1e-6 become exactly 0. */
fun snapToZero(value: Float): Float = AppUtilsKt.snapToZero(value)

/** The real screen size in pixels, as measured when the activity started. */
fun screenSize(): android.graphics.Point = app.media.MediaUtils.screenSize
