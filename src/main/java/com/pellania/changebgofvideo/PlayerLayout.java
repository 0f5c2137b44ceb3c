package com.pellania.changebgofvideo;

import android.graphics.RectF;

/**
 * Where the video sits in the player, in pixels. The rectangle stays empty until the video has
 * been fitted to the player's size; the background bitmap is then made at its size.
 */
public final class PlayerLayout {
    public static final RectF videoRect = new RectF();

    private PlayerLayout() {
    }
}
