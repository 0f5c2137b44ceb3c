/*
 * Runs a given decode loop on a thread named DecodeThread, so it can be told apart while
 * debugging.
 */
package decoding;

/**
 * The thread that decodes audio for a player while it plays; the player stops it by clearing its
 * running flag and then joins it.
 */
public final class DecodeThread extends Thread {
    public DecodeThread(Runnable decodeLoop) {
        super(decodeLoop, "DecodeThread");
    }
}
