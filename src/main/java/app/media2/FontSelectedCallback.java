/*
 * Handles a font pick from an options list. It strips the file extension from the chosen font's
 * name, puts the name into a localized apply-font prompt and asks the user to confirm. On
 * confirmation the work goes to an ActionTask built from the picked position, the constant 2 and
 * the adapter; the callback itself only returns Unit.
 */
package app.media2;

import com.pellania.changebgofvideo.R;
import com.pellania.fragments.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.audio.editor.ActionTask;
import app.picker.FontEntry;
import app.picker.OptionsAdapterHolder;
import app.ui.AppUtilsKt;

public final class FontSelectedCallback implements Function2 {
    public final MainFragment fragment;
    public final OptionsAdapterHolder adapter;

    public FontSelectedCallback(MainFragment mainFragment, OptionsAdapterHolder optionsAdapterHolder) {
        this.fragment = mainFragment;
        this.adapter = optionsAdapterHolder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FontEntry font = (FontEntry) obj;
        // The second argument is the picked item's position, unboxed from an Integer.
        int intValue = ((Integer) obj2).intValue();
        MainFragment mainFragment = this.fragment;
        Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        OptionsAdapterHolder adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "$adapter");
        Intrinsics.checkNotNullParameter(font, "font");
        String fontName = font.name;
        Intrinsics.checkNotNullParameter(fontName, "fileName");
        // The search runs back from the last character, so only the final extension goes:
        // "Serif.Bold.ttf" becomes "Serif.Bold", and a name with no dot is kept whole.
        int dotIndex = kotlin.text.StringsKt.lastIndexOf(fontName, ".", kotlin.text.StringsKt.getLastIndex(fontName), false);
        if (dotIndex != -1) {
            fontName = fontName.substring(0, dotIndex);
            Intrinsics.checkNotNullExpressionValue(fontName, "substring(...)");
        }
        String string = mainFragment.getString(R.string.apply_font, fontName);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        AppUtilsKt.showConfirmationWithMessage(mainFragment.getMainActivity(), string, new ActionTask(intValue, 2, adapter));
        return Unit.INSTANCE;
    }
}
