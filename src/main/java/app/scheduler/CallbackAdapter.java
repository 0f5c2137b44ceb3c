/*
 * Adapts one stored target to several callback interfaces, and each interface method casts that
 * target to the type it needs. The SQLite helper factory, the cancel listener and apply ignore
 * kind, so the target alone must match whichever interface the caller uses. Activity results
 * branch on kind: a Boolean permission answer, a picker result for MainFragment, or a confirmation
 * result that leads to renameVideo or a MediaStore display-name update. commitContent wraps
 * content committed by an input method as a ContentInfoCompat and offers it to the target View.
 */
package app.scheduler;

import android.content.ClipData;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.SpecialEffectsController;
import androidx.lifecycle.LifecycleOwnerKt;

import androidx.core.os.CancellationSignal;
import app.collections.ListUtils;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.function.Function;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.media.AudioItem;
import app.media.MediaFile;
import app.media.MediaUtils;
import app.media.ReadyCoroutineKt;
import app.media.ScopedCollectCoroutineKt;
import app.media2.CopyFontJobKt;
import app.media2.DeleteDocumentJobKt;
import app.media2.MyVideosViewModel;
import app.media2.ValidateUriJobKt;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;
import androidx.core.app.ActivityCompat;
import app.picker.ObjectFactory;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.input.TouchGestureDetector;
import app.ui.AppUtilsKt;

import com.applovin.impl.tl;
import com.google.android.gms.internal.ads.ka;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.fragments.MainFragment;
import com.pellania.fragments.MyVideosFragment;
import com.pellania.fragments.RecordingsFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class CallbackAdapter implements SupportSQLiteOpenHelper.Factory, CancellationSignal.OnCancelListener, Function, ActivityResultCallback {
    /**
     * Selects the onActivityResult branch: 5 handles a Boolean answer, 6 a MainFragment picker
     * result, 7 a MyVideosFragment result, and any other value a RecordingsFragment result.
     */
    public final int kind;
    /**
     * Cast on every call to the type the invoked method needs, so a mismatched target fails with
     * ClassCastException when the call happens, not at construction.
     */
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds a framework helper that keeps the database in the no-backup directory and allows data
     * loss on recovery. The target must be a Context, the configuration must carry a callback, and
     * a null or empty name throws before any helper is built.
     */
    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration config) {
        Context context = (Context) target;
        Intrinsics.checkNotNullParameter(context, "$context");
        SupportSQLiteOpenHelper.Callback callback = (SupportSQLiteOpenHelper.Callback) config.callback;
        Intrinsics.checkNotNullParameter(callback, "callback");

        String name = (String) config.name;

        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException(
                    "Must set a non-null database name to a configuration that uses the no backup directory."
                            .toString());
        }

        boolean useNoBackupDirectory = true;
        boolean allowDataLossOnRecovery = true;

        return new FrameworkSQLiteOpenHelper(context, name, callback, useNoBackupDirectory, allowDataLossOnRecovery);
    }

    /**
     * Ignores kind and passes the argument, cast to tl, to a static method together with the
     * target; an argument of another type throws ClassCastException.
     */
    @Override
    public Object apply(Object o) {
        tl request = (tl) o;
        return com.applovin.impl.sdk.ad.b_2.N((com.applovin.impl.sdk.ad.f_2) target, request);
    }

    /**
     * Ignores kind and cancels the stored special-effects operation directly.
     */
    @Override
    public void onCancel() {
        SpecialEffectsController.Operation owner = (SpecialEffectsController.Operation) this.target;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.cancel();
    }

    @Override
    public void onActivityResult(Object o) {
        // Only 5, 6 and 7 are matched explicitly; every other kind, including 0 to 4, falls to the
        // recordings branch.
        switch (this.kind) {
            case 5:
                Boolean flag = (Boolean) o;
                ka owner = (ka) this.target;
                Intrinsics.checkNotNullParameter(owner, "this$0");

                // A true answer calls the Function1 held in owner.e with owner.a, or does nothing
                // if e is null, and leaves the counter untouched.
                if (flag) {
                    Function1 listener = (Function1) owner.e;

                    if (listener != null) {
                        listener.invoke(owner.a);
                    }
                } else {
                    String key = owner.b;
                    AppCompatActivity adapter = (AppCompatActivity) owner.c;
                    boolean shouldClear = ActivityCompat.shouldShowRequestPermissionRationale(adapter, key);

                    LinkedHashMap counterMap =
                            (LinkedHashMap) owner.g;

                    // Without a rationale, the counter under key b is seeded to 0 if absent and
                    // then read. A count of 0 or less calls owner.a(), and the break leaves the
                    // switch with nothing incremented or saved. Example: a first answer with an
                    // absent key stores 0 and takes this exit.
                    if (!shouldClear) {
                        String key2 = owner.b;

                        if (!counterMap.containsKey(key2)) {
                            counterMap.put(key2, 0);
                        }

                        Object value = counterMap.get(key2);
                        Intrinsics.checkNotNull(value);

                        int count = ((Number) value).intValue();

                        if (count <= 0) {
                            owner.a();
                            break;
                        }
                    }

                    // Reached when a rationale would be shown or the count is already positive;
                    // the counter is raised by one. Example: rationale true with an absent key
                    // goes from 0 to 1 and saves 1, and a later answer without rationale reads 1,
                    // skips the exit above and saves 2.
                    String key2 = owner.b;

                    if (!counterMap.containsKey(key2)) {
                        counterMap.put(key2, 0);
                    }

                    Object value = counterMap.get(key2);
                    Intrinsics.checkNotNull(value);

                    int newValue = ((Number) value).intValue() + 1;
                    counterMap.put(key2, newValue);

                    Object updatedValue = counterMap.get(key2);
                    Intrinsics.checkNotNull(updatedValue);

                    // The new count is written to preferences under the same key, using the
                    // activity from owner.c as context. The Function1 in owner.f, if set, is then
                    // called with owner.a.
                    AppUtilsKt.putPrefInt(adapter, ((Number) updatedValue).intValue(), key2);

                    Function1 listener = (Function1) owner.f;

                    if (listener != null) {
                        listener.invoke(owner.a);
                    }
                }

                break;
            case 6:
                ActivityResult result = (ActivityResult) o;
                MainFragment fragment = (MainFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                // A null result is ignored. A URI is kept only for RESULT_OK (-1) with non-null
                // data, and only the first URI read from the intent is used; any other outcome
                // leaves uri null and launches nothing.
                if (result != null) {
                    Uri uri = null;

                    if (result.getResultCode() == -1 && result.getData() != null) {
                        ArrayList list =
                                MediaUtils.getUrisFromIntent(result.getData());

                        if (!list.isEmpty()) {
                            uri = (Uri) ListUtils.first(list);
                        }
                    }

                    if (uri != null) {
                        Uri pickedUri = uri;
                        // Mode 0 runs copyFontJob through scopedCollect, while 1 runs
                        // deleteDocumentJob and 2 runs validateUriJob through ready with a title
                        // resource and an ObjectFactory. Any other mode does nothing.
                        int mode = fragment.pickerMode;

                        if (mode != 0) {
                            if (mode != 1) {
                                if (mode == 2) {
                                    Integer titleRes =
                                            2132017752;

                                    ObjectFactory factory =
                                            new ObjectFactory(8);

                                    Function2 job =
                                            (s, cont) -> ValidateUriJobKt.validateUriJob(fragment, pickedUri, (Continuation) cont);

                                    // Each job is launched in the fragment's lifecycle scope with
                                    // default start, so it begins at once and is cancelled when
                                    // that lifecycle is destroyed; the lambda captures the picked
                                    // URI.
                                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> ReadyCoroutineKt.ready(s,
                                                    fragment,
                                                    titleRes,
                                                    factory,
                                                    job,
                                                    cont
                                            ));
                                }
                            } else {
                                Integer titleRes =
                                        2132017292;

                                ObjectFactory factory =
                                        new ObjectFactory(9);

                                Function2 job =
                                        (s, cont) -> DeleteDocumentJobKt.deleteDocumentJob(fragment, pickedUri, (Continuation) cont);

                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> ReadyCoroutineKt.ready(s,
                                                fragment,
                                                titleRes,
                                                factory,
                                                job,
                                                cont
                                        ));
                            }
                        } else {
                            Function2 job =
                                    (s, cont) -> CopyFontJobKt.copyFontJob(fragment, pickedUri, (Continuation) cont);

                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> ScopedCollectCoroutineKt.scopedCollect(s, fragment, job, cont));
                        }
                    }
                }
                break;
            case 7:
                ActivityResult result2 = (ActivityResult) o;
                MyVideosFragment myfragment = (MyVideosFragment) this.target;
                Intrinsics.checkNotNullParameter(myfragment, "this$0");
                // Only RESULT_OK proceeds, and an uninitialized view model throws with the
                // property name vm.
                if (result2.getResultCode() == -1) {
                    MyVideosViewModel viewModel = myfragment.viewModel;

                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }

                    // The rename happens only for storage type 1, and checkNotNull throws unless
                    // searchQuery and repository are both non-null. The view model is read again
                    // from the fragment before the repository is taken.
                    if (viewModel.storageType == 1) {
                        String query = viewModel.searchQuery;
                        Intrinsics.checkNotNull(query);
                        MyVideosViewModel vm = myfragment.viewModel;

                        if (vm == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vm");
                            throw null;
                        }

                        MediaFile repository =
                                vm.repository;

                        Intrinsics.checkNotNull(repository);
                        myfragment.renameVideo(query, repository);
                    }
                }

                break;
            default :
                ActivityResult rResult = (ActivityResult) o;
                RecordingsFragment recordFragment = (RecordingsFragment) this.target;
                Intrinsics.checkNotNullParameter(recordFragment, "this$0");
                if (rResult.getResultCode() == -1) {
                    // Only a pending request code of 1 is handled. The new name comes from the
                    // activity's lastSearchQuery and the row from the current item's mediaId, and
                    // both must be non-null.
                    if (recordFragment.getPendingRequestCode() == 1) {
                        Context ctx = recordFragment.getMainActivity();
                        String lastSearch = recordFragment.getMainActivity().lastSearchQuery;
                        Intrinsics.checkNotNull(lastSearch);
                        AudioItem item = recordFragment.getMainActivity().currentVideo;
                        Intrinsics.checkNotNull(item);

                        ContentValues values = new ContentValues();
                        values.put(MainActivity.displayNameColumn, lastSearch);
                        Uri uriz = ContentUris.withAppendedId(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                item.mediaId);
                        Intrinsics.checkNotNullExpressionValue(uriz, "withAppendedId(...)");

                        try {
                            ctx.getContentResolver().update(uriz, values, null, null);

                        } catch (Exception e) {

                        }
                    }
                }
        }
    }

    /**
     * Offers content committed by an input method to the target View as a paste request. It
     * returns true only when the View consumes all of it, because performReceiveContent returns
     * the unconsumed remainder, or null when nothing remains.
     */
    public boolean commitContent(InputContentInfoCompat info, int flags, Bundle opts) {
        if (Build.VERSION.SDK_INT >= 25) {
            // On API 25 and later, bit 1 of flags asks for a permission grant first; a failed
            // request is logged and returns false without offering anything to the View.
            if ((flags & 1) != 0) {
                try {
                    info.requestPermission();

                } catch (Exception e) {
                    Log.w("InputConnectionCompat", 
                            "Can't insert content from IME; requestPermission() failed", e);
                    return false;
                }

                Object localObject =
                        (Parcelable) info.unwrap();

                // A fresh Bundle is built here, so the caller's bundle is not modified; the copy
                // carries the unwrapped content info. Below API 25, or without the flag, opts
                // passes through as given and may be null.
                if (opts == null) {
                    opts = new Bundle();
                } else {
                    opts = new Bundle(opts);
                }

                opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", 
                        (Parcelable) localObject);
            }
        }

        ContentInfoCompat.Builder clipBuilder;
        InputContentInfoCompat contentInfo  = info;
        ClipData clipData = new ClipData(
                contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));

        // API 31 and later pass clip and source to the builder at once; older releases set them on
        // it one by one. Both set source 2 and carry the same clip, link URI and extras.
        if (Build.VERSION.SDK_INT >= 31) {
            clipBuilder = new ContentInfoCompat.Builder(clipData, 2);

        } else {
            ContentInfoCompat.Builder compatBuilder = new ContentInfoCompat.Builder(clipData, 2);
            compatBuilder.setClip(clipData);
            compatBuilder.setSource(2);
            clipBuilder = compatBuilder;
        }

        clipBuilder.setLinkUri(contentInfo.getLinkUri());
        clipBuilder.setExtras(opts);
        ContentInfoCompat pasteRequest = clipBuilder.build();

        return ViewCompat.performReceiveContent((View) this.target, pasteRequest) == null;
    }
}
