package app.media;

import android.os.Build;

import O4.a_2;
import P4.h_2;
import D4.t_2;
import com.pellania.changebgofvideo.EditAudioFragment;
import com.pellania.changebgofvideo.MainActivity;

/**
 * Asks MainActivity for a runtime permission under the given request code; action 0 asks for audio
 * read access, 1 for the microphone, any other value for notifications.
 */
public final class PermissionRequest implements a_2 {
    public final int action;
    public final int requestCode;
    public final EditAudioFragment fragment;

    public PermissionRequest(EditAudioFragment editAudioFragment, int requestCode, int action) {
        this.action = action;
        this.fragment = editAudioFragment;
        this.requestCode = requestCode;
    }

    @Override
    public final Object a() {
        Object unit;
        switch (this.action) {
            case 0:
                int code = this.requestCode;
                EditAudioFragment editAudioFragment = this.fragment;
                h_2.f(editAudioFragment, "this$0");
                // API 33 and up uses READ_MEDIA_AUDIO in place of READ_EXTERNAL_STORAGE for audio
                // files.
                String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.READ_EXTERNAL_STORAGE";
                MainActivity mainActivity = editAudioFragment.getMainActivity();
                mainActivity.requestStoragePermission(code, permission);
                unit = t_2.a;
                break;
            case 1:
                int code2 = this.requestCode;
                EditAudioFragment editAudioFragment2 = this.fragment;
                h_2.f(editAudioFragment2, "this$0");
                MainActivity mainActivity2 = editAudioFragment2.getMainActivity();
                mainActivity2.requestStoragePermission(code2, "android.permission.RECORD_AUDIO");
                unit = t_2.a;
                break;
            default:
                int code3 = this.requestCode;
                EditAudioFragment editAudioFragment3 = this.fragment;
                h_2.f(editAudioFragment3, "this$0");
                // POST_NOTIFICATIONS is only a runtime permission from API 33, so older devices
                // request nothing here.
                if (Build.VERSION.SDK_INT >= 33) {
                    MainActivity mainActivity3 = editAudioFragment3.getMainActivity();
                    mainActivity3.requestStoragePermission(code3, "android.permission.POST_NOTIFICATIONS");
                }
                unit = t_2.a;
                break;
        }
        return unit;
    }
}
