/*
 * Wraps an optional VoidCallback and always returns Unit. kind only selects a branch. Values 0 to
 * 4 call the callback directly, so its exceptions reach the caller. Any other value catches and
 * prints them. A null callback makes invoke do nothing.
 */
package app.media;

import kotlin.Unit;
import callbacks.VoidCallback;

public final class DialogResultListener implements VoidCallback {
    public final int kind;
    public final VoidCallback callback;

    public DialogResultListener(VoidCallback voidCallback, int i) {
        this.kind = i;
        this.callback = voidCallback;
    }

    @Override // callbacks.VoidCallback
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                VoidCallback voidCallback = this.callback;
                if (voidCallback != null) {
                    voidCallback.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                VoidCallback voidCallback2 = this.callback;
                if (voidCallback2 != null) {
                    voidCallback2.invoke();
                }
                return Unit.INSTANCE;
            case 2:
                VoidCallback voidCallback3 = this.callback;
                if (voidCallback3 != null) {
                    voidCallback3.invoke();
                }
                return Unit.INSTANCE;
            case 3:
                VoidCallback voidCallback4 = this.callback;
                if (voidCallback4 != null) {
                    voidCallback4.invoke();
                }
                return Unit.INSTANCE;
            case 4:
                VoidCallback voidCallback5 = this.callback;
                if (voidCallback5 != null) {
                    voidCallback5.invoke();
                }
                return Unit.INSTANCE;
            // Example: kind 5 with a throwing callback prints the stack trace and still returns
            // Unit.
            default:
                VoidCallback voidCallback6 = this.callback;
                if (voidCallback6 != null) {
                    try {
                        voidCallback6.invoke();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
