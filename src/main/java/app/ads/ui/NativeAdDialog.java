/*
 * pendingAction is a public field, so whoever shows the dialog assigns the action to run on
 * accept.
 */
package app.ads.ui;

import kotlin.jvm.functions.Function0;

/**
 * Dialog shown around a native ad, with accept and cancel buttons: accept dismisses it and then
 * runs pendingAction, cancel only dismisses it.
 */
public final class NativeAdDialog extends BaseDialogFragment {
    public Function0 pendingAction;
}
