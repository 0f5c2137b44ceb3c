/*
 * Stores a fragment layout's views in public mutable fields that the owner assigns after
 * construction. Only variant is set by the constructor and stays fixed. getRoot returns the root
 * field, which is null until it is assigned.
 */
package com.google.android.gms.internal.ads;

import android.view.View;

/**
 * View holder of a fragment's inflated layout: the fragment looks up its views once in
 * onCreateView and keeps them in the lettered fields; the variant says which layout it holds.
 */
public final class Oh {
    public final int variant;
    /** The inflated layout's root view. */
    public View root;
    public View a;
    public View b;
    public View c;
    public View d;
    public View e;
    public View f;
    public View g;
    public View h;
    public View i;
    public View j;
    public View k;
    public View l;

    public Oh(int variant) {
        this.variant = variant;
    }

    public View getRoot() {
        return root;
    }
}
