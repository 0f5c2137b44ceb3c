/*
 * Exposes the editor's preview rectangle under a second name; both names refer to one RectF
 * object, so a write through either is seen by both.
 */
package com.pellania.changebgofvideo;

import android.graphics.RectF;

/**
 * Where the video sits in the player, in pixels. The rectangle stays empty until the video has
 * been fitted to the player's size; the background bitmap is then made at its size. It is the
 * editor's preview rect under the player's name.
 */
public final class PlayerLayout {
    public static final RectF videoRect = VideoEditorViewModel.previewRect;

    private PlayerLayout() {
    }
}
