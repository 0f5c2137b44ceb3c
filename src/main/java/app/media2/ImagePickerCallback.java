/*
 * Result callback for an image picker fragment. Kind 0 handles a list of picked URIs. Any other
 * kind handles a boolean capture result and turns the fixed MediaUtils path into a one-item URI
 * list. Both routes end in processSelectedUris.
 */
package app.media2;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.internal.Intrinsics;

import app.media.MediaUtils;
import com.pellania.fragments.ImagePickerFragment;

import java.util.ArrayList;
import java.util.List;

public final class ImagePickerCallback implements ActivityResultCallback {

    public final int kind;
    public final ImagePickerFragment fragment;

    public ImagePickerCallback(ImagePickerFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (kind) {
            case 0: {
                List uris = (List) result;
                ImagePickerFragment owner = fragment;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNull(uris);
                // An empty selection is ignored, and a null list throws.
                if (!uris.isEmpty()) {
                    owner.processSelectedUris(uris);
                }
                return;
            }
            default: {
                boolean success = (Boolean) result;
                ImagePickerFragment owner = fragment;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // On a false result nothing happens.
                if (success) {
                    Uri uri = owner.getUriForPath(MediaUtils.text);
                    ArrayList uris = new ArrayList(1);
                    uris.add(uri);
                    owner.processSelectedUris(uris);
                }
                return;
            }
        }
    }
}
