/*
 * One holder type serves two screens, and the constructor that ran decides what each field means.
 * The object keeps no record of which one that was, so a reader must already know the screen
 * before casting.
 */
package com.google.android.gms.internal.ads;

/**
 * View holder shared by the recordings screen and the name-entry dialog; each constructor fills
 * the fields its screen reads, and callers cast a field to the view type they know it holds.
 */
public final class ed {
    /** The root layout of either screen. */
    public final Object b;
    /** The recordings screen's record button; the dialog's cancel button. */
    public final Object c;
    /** The recordings screen's root layout; the dialog's done button. */
    public final Object d;
    /** The recordings screen's empty-list message; the dialog's name field. */
    public final Object f;
    /** The recordings screen's list; the dialog's warning text. */
    public final Object g;

    /** Name-entry dialog: root, done button, cancel button, name field, warning text. */
    public ed(Object root, Object doneButton, Object cancelButton, Object inputField, Object warningText) {
        this.b = root;
        // Here d is the done button; the recordings constructor puts its root layout in d instead.
        this.d = doneButton;
        this.c = cancelButton;
        this.f = inputField;
        this.g = warningText;
    }

    /**
     * Recordings screen: record button, root layout, empty-list message, list. The layout kind and
     * flag only pick this constructor; nothing reads them back.
     */
    public ed(Object fabMic, Object mainLayout, Object emptyText, Object recyclerView, int layoutKind, boolean flag) {
        this.b = mainLayout;
        this.c = fabMic;
        // mainLayout goes into both b and d, so on the recordings screen those two fields hold the
        // same view.
        this.d = mainLayout;
        this.f = emptyText;
        this.g = recyclerView;
    }
}
