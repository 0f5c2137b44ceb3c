/*
 * Seeks an AudioPlayer on the running thread and then posts the callback's onSeekComplete to the
 * given handler. kind is stored, but run does not read it, so every task seeks.
 */
package app.audio.editor;

import android.os.Handler;

import listeners.SeekCallback;

/**
 * Moves a player to a position off the main thread, then tells the callback on the handler's
 * thread. Kind 0, the one kind tracks start, is such a seek.
 */
public final class SeekTask implements Runnable {
    public final AudioPlayer player;
    public final Handler handler;
    public final int position;
    public final SeekCallback callback;
    public final int kind;

    public SeekTask(AudioPlayer player, Handler handler, int position, SeekCallback callback, int kind) {
        this.player = player;
        this.handler = handler;
        this.position = position;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        player.seekTo(position);
        handler.post(callback::onSeekComplete);
    }
}
