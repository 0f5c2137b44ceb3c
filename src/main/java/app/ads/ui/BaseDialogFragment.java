/*
 * Common parent of these dialog fragments: onCreateDialog is final and always returns a plain
 * Dialog built with one fixed theme resource.
 */
package app.ads.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

public class BaseDialogFragment extends AppCompatDialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = new Dialog(requireContext(), 2132083048);
        return d;
    }
}
