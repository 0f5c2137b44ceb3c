/*
 * Serves as both a Kotlin no-argument function and a VoidCallback, so one object fits wherever the
 * activity expects either. invoke switches on kind. Every kind except 2 returns Unit, and kinds
 * not listed fall through to the same no-op.
 */
package actions;

import com.google.android.gms.internal.ads.VideoImporter;

import java.util.ArrayList;

import callbacks.VoidCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The main activity's callbacks that capture nothing, chosen by kind. Kind 2 makes the empty list
 * behind the activity's lazyRepo, to which picked colours are added; kind 4 cancels the video
 * import in progress; kind 3 has nothing to do.
 */
public final class StaticAction implements Function0<Object>, VoidCallback {
    public final int kind;

    public StaticAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 2:
                // A new list on every call, so two callers never share one.
                return new ArrayList<Integer>();
            case 4:
                // The copy loop of the import checks this flag between reads and deletes the
                // partial file; the next import clears it again.
                VideoImporter.cancelled = true;
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
