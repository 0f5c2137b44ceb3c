/*
 * Sets the play button's image to the play icon, then either refreshes the controller's screen
 * while seeking is set or calls clearFrame with the stored blackFrame flag. The controller's state
 * is read when run executes, not when the object is built.
 */
package com.applovin.impl;

import android.widget.ImageButton;

import com.pellania.changebgofvideo.R;

import app.media.PlaybackController;

/**
 * Main-thread part of stopping playback: the play button shows the play icon again and the
 * preview is redrawn, on a black frame when blackFrame is set. kind names the caller's use.
 */
public final class V1_2 implements Runnable {
    public final int kind;
    public final PlaybackController controller;
    /**
     * Fixed at construction, so a later change on the caller's side does not alter what this
     * runnable passes to clearFrame.
     */
    public final boolean blackFrame;

    public V1_2(int kind, PlaybackController controller, boolean blackFrame) {
        this.kind = kind;
        this.controller = controller;
        this.blackFrame = blackFrame;
    }

    @Override
    public void run() {
        ((ImageButton) controller.getBinding().g).setImageResource(R.drawable.ic_play);
        // clearFrame does nothing while playback still counts as running, so the frame is then
        // only redrawn.
        if (controller.seeking) {
            controller.refreshScreen();
        } else {
            controller.clearFrame(blackFrame);
        }
    }
}
