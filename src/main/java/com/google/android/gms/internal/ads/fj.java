/*
 * Keeps the main screen's views in final fields so code can reach them without further lookups.
 * The constructor copies its seventeen arguments in order, root first and then a through p, and
 * nothing reassigns them afterwards. Only root has a concrete type; every other field is a plain
 * View that callers cast to the widget they expect. A change of widget type in the layout
 * therefore shows up only as a ClassCastException where the field is read.
 */
package com.google.android.gms.internal.ads;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of the main activity layout (activity_main), looked up once in MainActivity.onCreate.
 * The fields follow the constructor order; callers cast each one to its widget type.
 */
public final class fj {
    /**
     * Typed as ConstraintLayout, so callers can use it without a cast, unlike the lettered fields.
     */
    public final ConstraintLayout root;
    /** action_back, an ImageButton. */
    public final View a;
    /** ad_container, the LinearLayout that holds the banner. */
    public final View b;
    /** content_frame, the FrameLayout around the nav host fragment. */
    public final View c;
    /** contextual_menu_bg, a ConstraintLayout. */
    public final View d;
    /** drawer_layout, a DrawerLayout. */
    public final View e;
    /** main_content, a ConstraintLayout. */
    public final View f;
    /** nav_view, a NavigationView. */
    public final View g;
    /** please_wait_cancel, an AppCompatButton. */
    public final View h;
    /** please_wait_message, a TextView. */
    public final View i;
    /** progress_circle, a ProgressCircle. */
    public final View j;
    /** please_wait_screen, a ConstraintLayout. */
    public final View k;
    /** rv_contextual_menu, a RecyclerView. */
    public final View l;
    /** rv_toolbar_hor, a RecyclerView. */
    public final View m;
    /** rv_toolbar_ver, a RecyclerView. */
    public final View n;
    /** toolbar_search, a SearchView. */
    public final View o;
    /** toolbar_title, a TextView. */
    public final View p;

    /**
     * Arguments are stored as passed, with no null checks. The letter each one lands in depends
     * only on its position in this list.
     */
    public fj(ConstraintLayout root, View actionBack, View adContainer, View contentFrame,
            View contextualMenuBg, View drawerLayout, View mainContent, View navView,
            View pleaseWaitCancel, View pleaseWaitMessage, View progressCircle,
            View pleaseWaitScreen, View rvContextualMenu, View rvToolbarHor, View rvToolbarVer,
            View toolbarSearch, View toolbarTitle) {
        this.root = root;
        this.a = actionBack;
        this.b = adContainer;
        this.c = contentFrame;
        this.d = contextualMenuBg;
        this.e = drawerLayout;
        this.f = mainContent;
        this.g = navView;
        this.h = pleaseWaitCancel;
        this.i = pleaseWaitMessage;
        this.j = progressCircle;
        this.k = pleaseWaitScreen;
        this.l = rvContextualMenu;
        this.m = rvToolbarHor;
        this.n = rvToolbarVer;
        this.o = toolbarSearch;
        this.p = toolbarTitle;
    }
}
