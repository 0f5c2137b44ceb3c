package app.media;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs the callback for every kind. A null callback is ignored, and Unit is always returned.
 */
public final class DialogResultListener implements Function0 {
    public final int kind;
    public final Function0 callback;

    public DialogResultListener(Function0 voidCallback, int i) {
        this.kind = i;
        this.callback = voidCallback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Function0 voidCallback = this.callback;
                if (voidCallback != null) {
                    voidCallback.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                Function0 voidCallback2 = this.callback;
                if (voidCallback2 != null) {
                    voidCallback2.invoke();
                }
                return Unit.INSTANCE;
            case 2:
                Function0 voidCallback3 = this.callback;
                if (voidCallback3 != null) {
                    voidCallback3.invoke();
                }
                return Unit.INSTANCE;
            case 3:
                Function0 voidCallback4 = this.callback;
                if (voidCallback4 != null) {
                    voidCallback4.invoke();
                }
                return Unit.INSTANCE;
            case 4:
                Function0 voidCallback5 = this.callback;
                if (voidCallback5 != null) {
                    voidCallback5.invoke();
                }
                return Unit.INSTANCE;
            // Only the default kind catches exceptions from the callback and prints them. Kinds 0
            // to 4 let them propagate.
            default:
                Function0 voidCallback6 = this.callback;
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
