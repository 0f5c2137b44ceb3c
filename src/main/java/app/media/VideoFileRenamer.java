package app.media;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.pellania.changebgofvideo.MainActivity;

import java.io.File;

import coroutineimpl.SuspendLambda;
import coroutines.Continuation;
import functions.Function2;
import stdlib.Unit;
import results.ResultKt;
import runtime.Intrinsics;
import runtime.IntRef;
import scope.CoroutineScope;
import strings.FileNames;
import X4.k_2;

/**
 * Coroutine body that renames a video item either directly on disk or through the video media
 * store, writing the outcome into status.
 */
public final class VideoFileRenamer extends SuspendLambda implements Function2 {
    public final MediaFile item;
    public final String displayName;
    public final IntRef status;
    public final MainActivity activity;

    public VideoFileRenamer(MediaFile mediaFile, String str, IntRef intRef, MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.item = mediaFile;
        this.displayName = str;
        this.status = intRef;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation g(Object obj, Continuation continuation) {
        return new VideoFileRenamer(this.item, this.displayName, this.status, this.activity, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        VideoFileRenamer videoFileRenamer = (VideoFileRenamer) g((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.a;
        videoFileRenamer.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object obj) {
        int i;
        ResultKt.b(obj);
        MediaFile mediaFile = this.item;
        String fileExtension = MediaUtils.getFileExtension(mediaFile.path);
        long j = mediaFile.id;
        IntRef intRef = this.status;
        String str = this.displayName;
        // An id of -1 means the file is not in the media store, so it is renamed on disk while its
        // own extension is kept.
        if (j == -1) {
            File file = new File(mediaFile.path);
            File file2 = new File(file.getParentFile(), FileNames.join(MediaUtils.stripExtension(str, false), ".", fileExtension));
            if (file.renameTo(file2)) {
                // Status 1 means renamed; only then does the item's path change.
                intRef.b = 1;
                String absolutePath = file2.getAbsolutePath();
                Intrinsics.f(absolutePath, "<set-?>");
                mediaFile.path = absolutePath;
            } else {
                intRef.b = 0;
            }
        } else {
            boolean isAndroid10OrLater = MediaUtils.isAndroid10OrLater();
            String str2 = str;
            // From Android 10 on, the extension is appended unless the name already ends with it.
            if (isAndroid10OrLater && !k_2.c(str, ".".concat(fileExtension), false)) {
                str2 = FileNames.join(str, ".", fileExtension);
            }
            long j2 = mediaFile.id;
            MainActivity mainActivity = this.activity;
            Intrinsics.f(mainActivity, "context");
            ContentValues contentValues = new ContentValues();
            contentValues.put(MainActivity.displayNameColumn, str2);
            Uri withAppendedId = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, j2);
            Intrinsics.e(withAppendedId, "withAppendedId(...)");
            try {
                // Status is the number of rows updated, and 0 on any exception.
                i = mainActivity.getContentResolver().update(withAppendedId, contentValues, null, null);
            } catch (Exception unused) {
                i = 0;
            }
            intRef.b = i;
        }
        return Unit.a;
    }
}
