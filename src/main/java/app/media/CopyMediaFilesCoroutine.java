/*
 * Copies each AudioItem's file into currProj/media under the app's files directory, named by
 * MediaUtils.findFreeAudioName from the artist. Item paths are rewritten, and successes are
 * counted in the shared counter. A missing or empty file gets an empty path. A file already in
 * that folder is only counted. The rest are read through the content resolver from the item's
 * media Uri. Progress is posted after every item.
 */
package app.media;

import android.content.Context;
import android.net.Uri;

import com.pellania.changebgofvideo.VideoEditorViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class CopyMediaFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Ref.IntRef counter;
    public final VideoEditorViewModel owner;
    public final List uris;

    public CopyMediaFilesCoroutine(VideoEditorViewModel videoEditorViewModel, List list, Ref.IntRef intRef, Continuation continuation) {
        super(2, continuation);
        this.owner = videoEditorViewModel;
        this.uris = list;
        this.counter = intRef;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new CopyMediaFilesCoroutine(this.owner, this.uris, this.counter, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CopyMediaFilesCoroutine copyMediaFilesCoroutine = (CopyMediaFilesCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        copyMediaFilesCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int i = VideoEditorViewModel.bgColor;
        VideoEditorViewModel videoEditorViewModel = this.owner;
        File file = new File(videoEditorViewModel.getApplication().getFilesDir(), "currProj/media");
        if (!file.exists()) {
            file.mkdirs();
        }
        String absolutePath = file.getAbsolutePath();
        List list = this.uris;
        Iterator it = list.iterator();
        int i2 = 0;
        // i2 is the zero-based index and i3 the one-based position; the negative check stops an
        // index that has wrapped past Integer.MAX_VALUE.
        while (it.hasNext()) {
            int i3 = i2 + 1;
            if (i2 < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            AudioItem audioItem = (AudioItem) it.next();
            String str = audioItem.path;
            File file2 = new File(str);
            // A target is computed for every item, even skipped ones, because its parent folder is
            // what the same-folder test compares against.
            String fileName = MediaUtils.findFreeAudioName(absolutePath, audioItem.artist);
            File file3 = new File(absolutePath, fileName);
            if (!file2.exists()) {
                audioItem.path = "";
            } else if (file2.length() == 0) {
                audioItem.path = "";
            } else {
                File parentFile = file2.getParentFile();
                Ref.IntRef intRef = this.counter;
                // A file already in the media folder, or one with no parent, keeps its path and is
                // counted without copying.
                if (parentFile == null || parentFile.equals(file3.getParentFile())) {
                    int i4 = intRef.element;
                    intRef.element = i4 + 1;
                    new Integer(i4);
                } else {
                    Context e = videoEditorViewModel.getApplication();
                    Uri uri = audioItem.toMediaUri();
                    try {
                        // Bytes come from toMediaUri, not from the path checked above. If the
                        // resolver returns null, the target is created empty and the item is still
                        // counted with the new path.
                        InputStream openInputStream = e.getContentResolver().openInputStream(uri);
                        FileOutputStream fileOutputStream = new FileOutputStream(file3);
                        if (openInputStream != null) {
                            byte[] bArr = new byte[8192];
                            for (int read = openInputStream.read(bArr); read >= 0; read = openInputStream.read(bArr)) {
                                fileOutputStream.write(bArr, 0, read);
                            }
                        }
                        if (openInputStream != null) {
                            openInputStream.close();
                        }
                        fileOutputStream.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        audioItem.path = "";
                        str = null;
                    }
                    if (str != null) {
                        String absolutePath2 = file3.getAbsolutePath();
                        audioItem.path = absolutePath2;
                        int i5 = intRef.element;
                        intRef.element = i5 + 1;
                        new Integer(i5);
                    }
                }
            }
            // Example: the third of four items posts 75. Skipped and failed items still advance
            // the percentage.
            videoEditorViewModel.progress.postValue(new Integer((int) ((((float) i3) / list.size()) * 100)));
            i2 = i3;
        }
        return Unit.INSTANCE;
    }
}
