/*
 * Forwards each content change notification to a Kotlin function as a boxed Boolean, delivered
 * with the Handler given to the super constructor. Kind 0 allows a null listener and then ignores
 * the change; kinds 1, 2 and any other value call the listener directly, so they need it non-null.
 */
package app.media;

import android.database.ContentObserver;
import android.os.Handler;

import kotlin.jvm.functions.Function1;

public final class MediaChangeObserver extends ContentObserver {
    public final int kind;
    public final Function1 listener;

    public MediaChangeObserver(Function1 listener, Handler handler, int kind) {
        super(handler);
        this.kind = kind;
        this.listener = listener;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z) {
        switch (this.kind) {
            case 0:
                Function1 function1 = this.listener;
                if (function1 != null) {
                    function1.invoke(Boolean.valueOf(z));
                    return;
                }
                return;
            case 1:
                this.listener.invoke(Boolean.valueOf(z));
                return;
            case 2:
                this.listener.invoke(Boolean.valueOf(z));
                return;
            default:
                this.listener.invoke(Boolean.valueOf(z));
                return;
        }
    }
}
