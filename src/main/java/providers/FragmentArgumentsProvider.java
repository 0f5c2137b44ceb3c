/*
 * Function0 that NavArgsLazy calls to fetch a fragment's argument Bundle when the arguments are
 * needed.
 */
package providers;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a fragment's navigation arguments to NavArgsLazy; kind names the screen: 10 the voice
 * recorder. A fragment opened without arguments fails here, when its arguments are first read.
 */
public final class FragmentArgumentsProvider implements Function0<Bundle> {
    public final Fragment fragment;
    /**
     * kind is only stored; invoke behaves the same for every kind.
     */
    public final int kind;

    public FragmentArgumentsProvider(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Bundle invoke() {
        // Read on every call and not cached here, so arguments set after construction but before
        // first use are seen.
        Bundle arguments = this.fragment.getArguments();
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
        }
        return arguments;
    }
}
