/*
 * Starts the background video render, or re-attaches to one that is running, as a coroutine body.
 * It frees the activity's loopers, clears the native audio sources and queries WorkManager for
 * work infos. If the first info is running, the fragment observes it by id; otherwise a
 * VideoRendererWorker request is built, observed, recorded under the key_rr preference and
 * enqueued as unique work. Both paths end by hiding the please-wait screen.
 */
package app.media2;

import com.pellania.changebgofvideo.JNI;
import com.pellania.changebgofvideo.VideoRendererWorker;
import com.pellania.fragments.VideoRendererFragment;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import app.ui.AppUtilsKt;
import builder.WorkRequestBuilder;
import kotlin.coroutines.Continuation;
import androidx.work.impl.WorkManagerImpl;
import kotlin.jvm.functions.Function2;
import future.LiveData;
import results.LiveDataImpl;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import androidx.work.WorkInfo;
import work.WorkRequest;
import workimpl.WorkEnqueuer;
import androidx.work.WorkManager;
import workquery.WorkInfoQuery;

public final class StartRenderingTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoRendererFragment fragment;

    public StartRenderingTask(VideoRendererFragment videoRendererFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = videoRendererFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StartRenderingTask(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StartRenderingTask task = (StartRenderingTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VideoRendererFragment videoRendererFragment = this.fragment;
        // Loopers and native audio sources are released before any render work is looked up or
        // started.
        videoRendererFragment.getMainActivity().releaseLoopers();
        UUID id = null;
        JNI.Companion.setAudioSources(null);
        WorkManager workManager = WorkManager.getInstance(videoRendererFragment.getMainActivity());
        WorkInfoQuery workInfoQuery = new WorkInfoQuery(workManager);
        ((WorkManagerImpl) workManager).getWorkTaskExecutor().getSerialTaskExecutor().execute(workInfoQuery);
        LiveData liveData = (LiveDataImpl) workInfoQuery.liveData;
        Intrinsics.checkNotNullExpressionValue(liveData, "getWorkInfosByTag(...)");
        // reuse the first queued render when its state code is 2
        if (((List) liveData.get()).size() > 0 && ((WorkInfo) ((List) liveData.get()).get(0)).getState() == WorkInfo.State.RUNNING) {
            id = ((WorkInfo) ((List) liveData.get()).get(0)).getId();
        }
        if (id != null) {
            VideoRendererFragment.observeWorkInfo(videoRendererFragment, WorkManager.getInstance(videoRendererFragment.getMainActivity()), id);
        } else {
            WorkRequestBuilder builder = new WorkRequestBuilder(VideoRendererWorker.class);
            ((LinkedHashSet) builder.tags).add("videoRenderedWorker");
            WorkRequest workRequest = builder.build();
            WorkManager workManager2 = WorkManager.getInstance(videoRendererFragment.getMainActivity());
            // The observer is attached by request id before the request is enqueued, and the
            // "key_rr" preference is set to true between the two steps.
            VideoRendererFragment.observeWorkInfo(videoRendererFragment, workManager2, workRequest.id);
            AppUtilsKt.putPrefBoolean(videoRendererFragment.getMainActivity(), "key_rr", true);
            List list = Collections.singletonList(workRequest);
            // The request is enqueued as unique work named videoRenderedWorker with policy code 1;
            // checkNotNull throws if enqueue returns null.
            Intrinsics.checkNotNull(new WorkEnqueuer(workManager2, "videoRenderedWorker", 1, list).enqueue());
        }
        videoRendererFragment.getMainActivity().hidePleaseWait();
        return Unit.INSTANCE;
    }
}
