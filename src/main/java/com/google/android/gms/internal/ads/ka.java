/*
 * The request code and permission live in mutable fields shared across requests, so a second
 * request launched before the first is answered overwrites them. The launcher is registered once,
 * in the constructor, and reused for every request. When asking again is no longer possible, a()
 * takes over: it builds a ResultTask and shows a confirmation dialog that is given that task's
 * invoke as its action.
 */
package com.google.android.gms.internal.ads;

import androidx.activity.result.contract.ActivityResultContracts;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;

import java.util.LinkedHashMap;

import app.render.ResultTask;
import app.scheduler.CallbackAdapter;
import app.ui.AppUtilsKt;

/**
 * Asks for runtime permissions on behalf of the main activity. The activity stores the request
 * code and permission in a and b before launching d; the result comes back to CallbackAdapter
 * (kind 5), which calls e with the request code on a grant and f on a refusal. g counts the
 * refusals per permission, the same counts the activity keeps in the preferences.
 */
public final class ka {
    /** Request code of the permission request in progress. */
    public int a;
    /** The permission asked for. */
    public String b;
    /** The activity, a MainActivity. */
    public final Object c;
    /** The ActivityResultLauncher of String permissions. */
    public final Object d;
    /** Called with the request code when the permission is granted, a Function1. */
    public Object e;
    /** Called with the request code when the permission is refused, a Function1. */
    public Object f;
    /** Refusal count per permission, a LinkedHashMap of String to Integer. */
    public final Object g = new LinkedHashMap<String, Integer>();

    public ka(MainActivity activity) {
        // The activity is kept as Object; a() casts it back when it needs it.
        this.c = activity;
        // Registered while the activity is being created, as registerForActivityResult requires.
        this.d = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new CallbackAdapter(this, 5));
    }

    /**
     * The system no longer shows the permission dialog, so the user is sent to this app's page in
     * the system settings, after a dialog that says why.
     */
    public final void a() {
        // c is stored as Object, so it is cast back here to reach the activity for the dialog.
        MainActivity activity = (MainActivity) this.c;
        // ResultTask kind 5 holds this helper. Its invoke is passed below as the dialog's action,
        // after the settings and not-now labels.
        ResultTask openSettings = new ResultTask(this, 5);
        // Mask 224: no cancel or dismiss callback, and the dialog can be cancelled.
        AppUtilsKt.showConfirmationWithResIds(activity, R.string.permission_needed, R.string.permission_denied_settings,
                R.string.settings, R.string.not_now, openSettings::invoke, null, null, 224);
    }
}
