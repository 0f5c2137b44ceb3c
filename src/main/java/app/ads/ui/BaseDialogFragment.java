package app.ads.ui;

import android.app.Dialog;

import h.E_2;

public class BaseDialogFragment extends E_2 {
    @Override
    public final Dialog g() {
        Dialog d = new Dialog(requireContext(), 2132083048);
        return d;
    }
}
