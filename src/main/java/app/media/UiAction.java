/*
 * Runs one of several deferred UI or file actions, selected by kind, over a captured owner and
 * payload whose types depend on the kind. The actions are saving audio gain points, playing a song
 * in another app, removing views, handing an intent to the main fragment, deleting videos or a
 * song, and finishing a sound track load. A kind paired with objects of the wrong type throws
 * ClassCastException.
 */
package app.media;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.Oh;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;
import com.pellania.fragments.MyVideosFragment;
import com.pellania.fragments.RecordingsFragment;
import com.pellania.myviews.SoundTrackLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.audio.editor.AudioClip;
import app.media2.BaseFragment;
import app.media2.MyVideosViewModel;
import app.ui.AppUtilsKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class UiAction implements Function0 {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public UiAction(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        // Each kind is a separate action over the captured owner and payload
        switch (this.kind) {
            case 0: {
                AudioClip soundFile = (AudioClip) this.owner;
                VideoEditorViewModel viewModel = (VideoEditorViewModel) this.payload;
                File file = soundFile.getTextFile(viewModel.getApplication());
                // Holding viewModel.lock makes this write exclusive with any other code that
                // synchronizes on the same lock; write errors are printed and ignored.
                synchronized (viewModel.lock) {
                    String text = soundFile.getPointsText();
                    try {
                        FileOutputStream stream = new FileOutputStream(file);
                        byte[] bytes = text.getBytes(Charsets.UTF_8);
                        stream.write(bytes);
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                boolean loaded = MainActivity.mediaLoaded;
                MainActivity activity = (MainActivity) this.owner;
                AudioItem song = (AudioItem) this.payload;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(song.toPlayableUri(activity), "audio/*");
                    // Flag value 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app
                    // read the song's Uri.
                    intent.setFlags(1);
                    activity.startActivityForResult(intent, 0);
                } catch (Exception e) {
                    // Any failure, such as no app being able to handle the intent, shows an error
                    // toast instead.
                    activity.showErrorToast();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                boolean loaded = MainActivity.mediaLoaded;
                View view = (View) this.owner;
                MainActivity activity = (MainActivity) this.payload;
                ViewGroup parent = (ViewGroup) view.getParent();
                // A view that is already detached is skipped, but the fragment is notified either
                // way.
                if (parent != null) {
                    parent.removeView(view);
                }
                BaseFragment fragment = activity.currentFragment;
                if (fragment != null) {
                    fragment.onViewRemoved();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                MainFragment fragment = (MainFragment) this.owner;
                Oh binding = fragment.binding;
                Objects.requireNonNull(binding);
                ((ConstraintLayout) binding.a).removeView((View) this.payload);
                // Refreshes the fragment once the payload view has been removed.
                fragment.refreshViews();
                return Unit.INSTANCE;
            }
            case 4: {
                MainFragment fragment = (MainFragment) this.owner;
                Intent intent = (Intent) this.payload;
                // The intent is stored as pending and resumedOnce is set before refresh(false)
                // runs.
                fragment.getMainActivity().pendingIntent = intent;
                fragment.getMainActivity().resumedOnce = true;
                fragment.refresh(false);
                return Unit.INSTANCE;
            }
            case 5: {
                MainFragment fragment = (MainFragment) this.owner;
                Oh binding = fragment.binding;
                Objects.requireNonNull(binding);
                ((ConstraintLayout) binding.a).removeView((RecyclerView) this.payload);
                return Unit.INSTANCE;
            }
            case 6: {
                List msVideosToDelete = (List) this.owner;
                MyVideosFragment fragment = (MyVideosFragment) this.payload;
                // An empty list sends no delete request; otherwise each file's media Uri is
                // collected, in order, into a single requestDelete call.
                if (!msVideosToDelete.isEmpty()) {
                    MyVideosViewModel viewModel = fragment.viewModel;
                    Iterable iterable = msVideosToDelete;
                    // collectionSizeOrDefault sizes the list from the input's size, or uses 10
                    // when the input is not a Collection.
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (MediaFile mediaFile : (Iterable<MediaFile>) iterable) {
                        list.add(mediaFile.getMediaUri());
                    }
                    viewModel.requestDelete(list);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                AudioItem song = (AudioItem) this.owner;
                RecordingsFragment fragment = (RecordingsFragment) this.payload;
                // A mediaId of -1 marks a song with no MediaStore entry, which is deleted straight
                // from its path; any other song needs storage permission first.
                if (song.mediaId == -1L) {
                    new File(song.path).delete();
                    fragment.refreshRecordings();
                } else {
                    MainActivity activity = fragment.getMainActivity();
                    // Request code 150 goes with this permission request, which asks for
                    // READ_MEDIA_AUDIO on API 33 and later and for WRITE_EXTERNAL_STORAGE before
                    // that.
                    if (activity.requestStoragePermission(150,
                            Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        // Once permission is granted, the please-wait UI is shown and the import
                        // coroutine is launched in the activity's lifecycle scope, so it is
                        // cancelled when the activity is destroyed.
                        activity.showPleaseWait(null, null);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                                CoroutineStart.DEFAULT, (s, cont) -> DelayedImportCoroutineKt.delayedImportCoroutine(activity, song, cont));
                    } else {
                        // Without permission, the song is kept in currentVideo on the activity.
                        activity.currentVideo = song;
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                boolean clamp = SoundTrackLayout.clampScroll;
                SoundTrackLayout layout = (SoundTrackLayout) this.owner;
                // Fades out the layout's progress view, shows its waveform, and then runs the
                // callback if one was supplied.
                AppUtilsKt.fadeOutView(layout.getProgress(), null);
                layout.showWaveform(true, false);
                Function0 callback = (Function0) this.payload;
                if (callback != null) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
