/*
 * Static fields shared by the editor, session restore and background render. The rectangles are
 * final and changed in place, so anyone holding a reference sees the new values.
 */
package app.media;

import android.graphics.RectF;

/**
 * Process-wide export state that the background render reads: whether a render is active and the
 * normalised rectangles restored from the saved session.
 */
public final class Globals {
    /** Set when the background render starts, cleared when its work has finished. */
    public static boolean renderActive;
    /** Where the foreground video frames are drawn, normalised by the preview's shorter side. */
    public static final RectF videoFramesRect = new RectF();
    /** The area searched for subjects, normalised to the frame. */
    public static final RectF normSubjectsAreaRect = new RectF();
    /** Where the subject area is drawn on the output frame. */
    public static final RectF subjectAreaDstRect = new RectF();
    /** The subject area as last shown on the editor screen. */
    public static final RectF subjectAreaOnScreen = new RectF();
    /** The crop applied to the foreground frame; empty means no crop. */
    public static final RectF cropRect = new RectF();

    /**
     * Private, so the class is never instantiated; everything in it is static.
     */
    private Globals() {
    }
}
