/*
 * Zero-argument callback that asks the fragment's MainActivity for one runtime permission under a
 * fixed request code. The permission is picked from the action and the device API level.
 */
package app.media;

import android.os.Build;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import com.pellania.changebgofvideo.EditAudioFragment;
import com.pellania.changebgofvideo.MainActivity;

public final class PermissionRequest implements Function0 {
    public final int action;
    public final int requestCode;
    public final EditAudioFragment fragment;

    public PermissionRequest(EditAudioFragment editAudioFragment, int requestCode, int action) {
        this.action = action;
        this.fragment = editAudioFragment;
        this.requestCode = requestCode;
    }

    @Override
    public final Object invoke() {
        Object unit;
        // Each branch passes the stored request code unchanged to requestStoragePermission and
        // returns Unit.
        switch (this.action) {
            case 0:
                int code = this.requestCode;
                EditAudioFragment editAudioFragment = this.fragment;
                Intrinsics.checkNotNullParameter(editAudioFragment, "this$0");
                // Audio read access depends on API level 33. At 33 or above it is
                // READ_MEDIA_AUDIO, and below that it is READ_EXTERNAL_STORAGE, so level 30 asks
                // for external storage.
                String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.READ_EXTERNAL_STORAGE";
                MainActivity mainActivity = editAudioFragment.getMainActivity();
                mainActivity.requestStoragePermission(code, permission);
                unit = Unit.INSTANCE;
                break;
            case 1:
                int code2 = this.requestCode;
                EditAudioFragment editAudioFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(editAudioFragment2, "this$0");
                MainActivity mainActivity2 = editAudioFragment2.getMainActivity();
                // The microphone recording permission is requested the same way on every API
                // level.
                mainActivity2.requestStoragePermission(code2, "android.permission.RECORD_AUDIO");
                unit = Unit.INSTANCE;
                break;
            default:
                int code3 = this.requestCode;
                EditAudioFragment editAudioFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(editAudioFragment3, "this$0");
                // POST_NOTIFICATIONS is only requested at API level 33 and above. Below that
                // nothing is asked, and Unit is still returned.
                if (Build.VERSION.SDK_INT >= 33) {
                    MainActivity mainActivity3 = editAudioFragment3.getMainActivity();
                    mainActivity3.requestStoragePermission(code3, "android.permission.POST_NOTIFICATIONS");
                }
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
