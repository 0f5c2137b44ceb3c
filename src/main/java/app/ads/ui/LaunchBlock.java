/*
 * Lets a coroutine scope run the owner's dismissal: create makes a new block for each launch, and
 * invokeSuspend does the work without ever suspending.
 */
package app.ads.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine block holding only the owning fragment; one run calls the owner's dismiss() and
 * finishes.
 */
public final class LaunchBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundPlayerFragment owner;

    public LaunchBlock(SoundPlayerFragment owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LaunchBlock(owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh block with the given continuation rather than reusing this one,
        // then runs it at once with Unit as the resumed value.
        LaunchBlock launchBlock = (LaunchBlock) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        launchBlock.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the coroutine was resumed with a failure, so dismiss is skipped in that
        // case.
        ResultKt.throwOnFailure($result);
        owner.dismiss();
        return Unit.INSTANCE;
    }
}
