/*
 * Turns a list of content Uris into readable local file paths and appends them to the caller's
 * localPaths. Above API 28 every Uri is copied through AppEnvironment.copyUriToFile. On older
 * versions each Uri is first resolved to a direct path, and it is copied only when that fails or
 * the file cannot be read. The body never suspends: invoke builds a fresh instance through create
 * and runs invokeSuspend at once.
 */
package app.media;

import android.app.Application;
import android.net.Uri;
import android.os.Build;

import app.support.AppEnvironment;
import app.ui.FilePathResolver;
import com.pellania.changebgofvideo.VideoEditorViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CollectUrisCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List uris;
    public final ArrayList localPaths;
    public final VideoEditorViewModel owner;

    public CollectUrisCoroutine(List list, ArrayList arrayList, VideoEditorViewModel videoEditorViewModel, Continuation continuation) {
        super(2, continuation);
        this.uris = list;
        this.localPaths = arrayList;
        this.owner = videoEditorViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        VideoEditorViewModel videoEditorViewModel = this.owner;
        return new CollectUrisCoroutine(this.uris, this.localPaths, videoEditorViewModel, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CollectUrisCoroutine collectUrisCoroutine = (CollectUrisCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        collectUrisCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        final ArrayList arrayList = new ArrayList();
        boolean z = Build.VERSION.SDK_INT > 28;
        final ArrayList arrayList2 = this.localPaths;
        final VideoEditorViewModel videoEditorViewModel = this.owner;
        List list = this.uris;
        // arrayList gathers the Uris that still need copying.
        if (z) {
            arrayList.addAll(list);
        } else {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Uri uri = (Uri) it.next();
                int i = VideoEditorViewModel.bgColor;
                String path = FilePathResolver.getPath(videoEditorViewModel.getApplication(), uri);
                if (path == null || !new File(path).canRead()) {
                    arrayList.add(uri);
                } else {
                    arrayList2.add(path);
                }
            }
        }
        // Progress treats paths resolved directly as done and grows with each successful copy.
        // Example: 4 Uris with 2 resolved post 75, then 100. A copy that returns null posts
        // nothing, and no progress is posted at all when nothing needs copying.
        int size = arrayList2.size();
        int size2 = list.size();
        if (arrayList.size() > 0) {
            int i2 = VideoEditorViewModel.bgColor;
            Application application = videoEditorViewModel.getApplication();
            AppEnvironment appEnvironment = new AppEnvironment(application, 7);
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                String copyUriToFile = appEnvironment.copyUriToFile((Uri) it2.next());
                if (copyUriToFile != null) {
                    size++;
                    arrayList2.add(copyUriToFile);
                    videoEditorViewModel.progress.postValue(new Integer((int) ((((float) size) / size2) * 100)));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
