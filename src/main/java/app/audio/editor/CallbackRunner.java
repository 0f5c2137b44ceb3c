/*
 * Runnable that invokes a VoidCallback. Kind 0 skips a null callback, while any other kind invokes
 * it directly and throws NullPointerException when it is null.
 */
package app.audio.editor;

import callbacks.VoidCallback;

public final class CallbackRunner implements Runnable {

    public final int kind;
    public final VoidCallback callback;


    public CallbackRunner(VoidCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                VoidCallback optionalCallback = callback;
                if (optionalCallback != null) {
                    optionalCallback.invoke();
                }
                break;
            default:
                VoidCallback requiredCallback = callback;
                requiredCallback.invoke();
                break;
        }
    }
}
