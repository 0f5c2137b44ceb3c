package app.ui

import android.content.Context
import app.shape.EditablePath
import app.shape.EllipseShape
import app.shape.RectShape
import app.shape.TextElement
import kotlin.jvm.internal.Ref

/**
 * Saves the drawn shapes as one string and reads them back. Each shape is written by its own
 * toString (newline-separated fields, the shape's mode first), then its time window (minX and
 * minY, which toString leaves out), and followed by RECORD_SEPARATOR.
 */
object PathCodec {
    const val RECORD_SEPARATOR = '\u001E'

    /** Appends the shape and a trailing separator to the text held by out. */
    fun encodeInto(out: Ref.ObjectRef<String>, path: EditablePath) {
        out.element = out.element + path.toString() + "\n" + path.minX + "\n" + path.minY + RECORD_SEPARATOR
    }

    /**
     * Adds the shapes saved in encoded to paths, in saved order. The trailing separator may be
     * present or dropped. A record whose mode names no known shape is skipped.
     */
    fun decodeInto(context: Context, paths: ArrayList<EditablePath>, encoded: String) {
        for (record in encoded.split(RECORD_SEPARATOR)) {
            if (record.isEmpty()) continue
            val fields = record.split("\n")
            val shape: EditablePath = when (fields[0].toInt()) {
                3 -> RectShape(context)
                4 -> EllipseShape(context)
                9 -> TextElement(context)
                else -> continue
            }
            // loadFromList reads its fields by index and stops before the time window at the end.
            shape.loadFromList(fields)
            shape.minX = fields[fields.size - 2].toFloat()
            shape.minY = fields[fields.size - 1].toFloat()
            // The box and the drawn path come from the points, as for a newly added overlay.
            shape.rebuildOutline()
            shape.updatePath(shape.path, true, shape.relative)
            paths.add(shape)
        }
    }
}
