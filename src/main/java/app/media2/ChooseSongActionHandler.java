/*
 * One Function1 callback for the song-choosing fragment, whose behaviour is chosen by the kind
 * passed at construction. Kind 0 opens the player dialog for the song at a given list position,
 * and kind 1 dims or undims the check button according to an integer. Any other kind maps an R.id
 * value to a filter setting, reloads the sounds and stores the setting. Each branch returns Unit,
 * and kind 0 and the default kind throw when the fragment's adapter or view model has not been
 * set.
 */
package app.media2;

import android.widget.ImageButton;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;
import com.pellania.fragments.ChooseSongFragment;

import databinding.FragmentChooseSongBinding;
import app.media.AudioItem;
import app.media.SoundFileInfo;
import app.picker.SongAdapter;
import app.ui.AppUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ChooseSongActionHandler implements Function1 {
    /**
     * Selects the branch of invoke and stays fixed for the life of the instance.
     */
    public final int kind;
    public final ChooseSongFragment fragment;

    public ChooseSongActionHandler(ChooseSongFragment chooseSongFragment, int i2) {
        this.kind = i2;
        this.fragment = chooseSongFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                int intValue = (Integer) obj;
                ChooseSongFragment chooseSongFragment = this.fragment;
                Intrinsics.checkNotNullParameter(chooseSongFragment, "this$0");
                SongAdapter songAdapter = chooseSongFragment.adapter;
                if (songAdapter != null) {
                    // The integer is a position in the adapter's current differ list; an index
                    // outside that list throws IndexOutOfBoundsException from List.get.
                    Object obj2 = songAdapter.differ.getCurrentList().get(intValue);
                    Intrinsics.checkNotNullExpressionValue(obj2, "get(...)");
                    SoundFileInfo soundFileInfo = (SoundFileInfo) obj2;
                    chooseSongFragment.getMainActivity();
                    // The SoundFileInfo is converted to an AudioItem through the activity class's
                    // static helper before the dialog is shown; the getMainActivity call just
                    // above discards its result.
                    AudioItem audioItem = MainActivity.toAudioItem(soundFileInfo);
                    chooseSongFragment.getMainActivity().showPlayerDialog(audioItem);
                    return Unit.INSTANCE;
                }
                // Reached only when adapter is null, so the fragment's adapter must be set before
                // a kind 0 callback fires.
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            case 1:
                int intValue2 = (Integer) obj;
                ChooseSongFragment chooseSongFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(chooseSongFragment2, "this$0");
                // Any value above zero undims the check button, and zero or a negative value dims
                // it; for example, 3 undims and 0 dims.
                if (intValue2 > 0) {
                    FragmentChooseSongBinding dbHolder = chooseSongFragment2.binding;
                    // Throws if the fragment's binding has been cleared by the time this callback
                    // runs.
                    Intrinsics.checkNotNull(dbHolder);
                    ImageButton imageButton = (ImageButton) dbHolder.fabCheck;
                    Intrinsics.checkNotNullExpressionValue(imageButton, "fabCheck");
                    AppUtilsKt.undim(imageButton);
                } else {
                    FragmentChooseSongBinding dbHolder2 = chooseSongFragment2.binding;
                    Intrinsics.checkNotNull(dbHolder2);
                    ImageButton imageButton2 = (ImageButton) dbHolder2.fabCheck;
                    Intrinsics.checkNotNullExpressionValue(imageButton2, "fabCheck");
                    AppUtilsKt.dim(imageButton2);
                }
                return Unit.INSTANCE;
            default:
                int intValue3 = (Integer) obj;
                ChooseSongFragment chooseSongFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(chooseSongFragment3, "this$0");
                // Each listed id maps to a number from 0 to 5 stored in the activity's
                // fullScreenSetting, and any id not listed gives 6; for example, all_sources gives
                // 1 and device_local gives 0.
                if (intValue3 == R.id.all_sources) {
                    chooseSongFragment3.getMainActivity().fullScreenSetting = 1;
                } else if (intValue3 == R.id.device_local) {
                    chooseSongFragment3.getMainActivity().fullScreenSetting = 0;
                } else if (intValue3 == R.id.telegram) {
                    chooseSongFragment3.getMainActivity().fullScreenSetting = 3;
                } else if (intValue3 == R.id.drive) {
                    chooseSongFragment3.getMainActivity().fullScreenSetting = 2;
                } else if (intValue3 == R.id.dropbox) {
                    chooseSongFragment3.getMainActivity().fullScreenSetting = 4;
                } else if (intValue3 == R.id.mega) {
                    chooseSongFragment3.getMainActivity().fullScreenSetting = 5;
                } else {
                    chooseSongFragment3.getMainActivity().fullScreenSetting = 6;
                }
                SoundFilesViewModel soundFilesViewModel = chooseSongFragment3.vm;
                if (soundFilesViewModel != null) {
                    // The view model gets the new filterType before loadSounds runs, so the reload
                    // uses the chosen value; the same number is then stored under the preference
                    // key key_fst.
                    soundFilesViewModel.filterType = chooseSongFragment3.getMainActivity().fullScreenSetting;
                    soundFilesViewModel.loadSounds();
                    AppUtilsKt.putPrefInt(chooseSongFragment3.getMainActivity(), chooseSongFragment3.getMainActivity().fullScreenSetting, "key_fst");
                    return Unit.INSTANCE;
                }
                // Reached only when vm is null, and by then fullScreenSetting has already been
                // changed.
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
        }
    }
}
