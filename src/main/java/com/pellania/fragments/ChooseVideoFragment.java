/*
 * Lists the device's videos for picking, filtered by a search query, and opens the chosen video in
 * the editor. A URI arrives from a pick result straight into processPickedUri, or from a new
 * intent through handleSelectedUri. handleSelectedUri requests the storage permission and parks
 * the URI in pendingUri until onPermissionResult. processPickedUri turns the URI into a MediaFile,
 * or imports the video when no readable file is found. validateVideo remuxes MP4 files whose seek
 * test fails, and copyAndOpenMedia copies the file into the project folder and hands it to the
 * editor view model. The list and the applied filter live in VideoLibraryViewModel, so they
 * survive view recreation.
 */
package com.pellania.fragments;

import kotlin.jvm.JvmClassMappingKt;
import androidx.viewbinding.ViewBindings;

import kotlin.reflect.KClass;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider.Factory;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListScrollListener;

import com.applovin.mediation.nativeAds.SharedClickListener;
import com.google.android.gms.internal.ads.fj;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;

import app.audio.editor.ActionTask;

import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.util.ArrayList;

import app.media.AudioItem;
import app.media.MediaFile;
import app.media.MediaUtils;
import app.media.RenderState;
import app.media.TrackRemovalContinuation;

import app.picker.ObjectFactory;
import app.picker.TrackListAdapter;

import app.render.BackgroundWorker;
import app.render.CallbackTask;
import app.render.ResultTask;

import app.media2.BaseFragment;
import app.media2.ChooseVideoAction;
import app.media2.FragmentListObserver;
import app.media2.PairAction;
import app.media2.RemuxVideoJobKt;
import app.media2.VideoLibraryViewModel;
import app.media2.VideoListLoader;
import app.media2.VideoPickerCallback;

import app.nav2.FileNames;

import app.ui.AppUtilsKt;
import app.ui.CursorMapper;

import app.util.EglHolder;

public final class ChooseVideoFragment extends BaseFragment {
    /**
     * Created in onViewCreated and attached to the RecyclerView; reading it before then goes
     * through the "adapter" uninitialised-property error.
     */
    public TrackListAdapter adapter;
    /**
     * When true, back and search changes stop the list's scroll and post a ChooseVideoAction to it
     * instead of doing their usual work.
     */
    public boolean googlePhotosMode;
    /**
     * Obtained in onAttach from this fragment's own ViewModelStore, so it outlives view recreation
     * and keeps the loaded list and the last applied filter.
     */
    public VideoLibraryViewModel vm;
    /**
     * A URI waiting for the storage permission: set by handleSelectedUri, used by
     * onPermissionResult, and set to null when the permission was already granted.
     */
    public Uri pendingUri;
    /**
     * Non-null only between onCreateView and onDestroyView; each use passes through checkNotNull,
     * so touching the views outside that window throws.
     */
    public EglHolder binding;

    /**
     * Raw text last received by onMessage; applySearchFilter trims it before comparing it with the
     * view model's query.
     */
    public String searchQuery = "";

    /**
     * Casting to the type parameter lets a checked Throwable escape a method that declares none.
     * The return type exists only so callers can write throw rethrow(th) and satisfy flow
     * analysis.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        ViewModelStore store = getViewModelStore();
        Factory factory = getDefaultViewModelProviderFactory();
        androidx.lifecycle.viewmodel.CreationExtras defaultCreationExtras = getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullParameter(store, "store");
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(defaultCreationExtras, "defaultCreationExtras");
        // The key is "DefaultKey:" plus the canonical class name, the same key
        // ViewModelProvider.get(Class) uses, so any other lookup of VideoLibraryViewModel in this
        // store returns this instance.
        ViewModelProvider provider = new ViewModelProvider(store, factory, defaultCreationExtras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(VideoLibraryViewModel.class);
        String className = JvmClassMappingKt.getJavaClass(modelClass).getCanonicalName();
        // getCanonicalName is null for local and anonymous classes, which is why that case throws
        // instead of building a key.
        if (className != null) {
            this.vm = (VideoLibraryViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), JvmClassMappingKt.getJavaClass(modelClass));
            return;
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels".toString());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // id always holds the child currently being looked up, so when one is missing the
        // exception names that view's resource.
        View obj = inflater.inflate(2131558484, container, false);
        int id = 2131362238;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(obj, 2131362238);
        if (imageButton != null) {
            id = 2131362241;
            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(obj, 2131362241);
            if (imageButton2 != null) {
                ConstraintLayout constraintLayout = (ConstraintLayout) obj;
                id = 2131362646;
                TextView textView = (TextView) ViewBindings.findChildViewById(obj, 2131362646);
                if (textView != null) {
                    id = 2131362758;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(obj, 2131362758);
                    if (recyclerView != null) {
                        this.binding = new EglHolder(constraintLayout, imageButton, imageButton2, textView, recyclerView);
                        Intrinsics.checkNotNullExpressionValue(constraintLayout, "getRoot(...)");
                        return constraintLayout;
                    }
                }
            }
        }
        String resourceName = obj.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old view tree be collected while the fragment itself lives
        // on.
        this.binding = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() == android.R.id.home) {
            onBackRequested();
        }
        // Every item is reported as handled by returning true, including ones other than home.
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only the first URI of a multi-select result is used, and null data or an empty list
            // does nothing. This path skips the permission step that onNewIntent takes.
            ArrayList urisFromIntent = MediaUtils.getUrisFromIntent(data);
            Uri uri = urisFromIntent.isEmpty() ^ true ? (Uri) kotlin.collections.CollectionsKt.first(urisFromIntent) : null;
            if (uri != null) {
                processPickedUri(uri);
            }
        }
    }

    public final void onBackRequested() {
        // The fling is stopped first, so the posted action runs against a list that is not
        // scrolling.
        if (this.googlePhotosMode) {
            EglHolder eglHolder = this.binding;
            Intrinsics.checkNotNull(eglHolder);
            ((RecyclerView) eglHolder.recyclerView).stopScroll();
            EglHolder eglHolder2 = this.binding;
            Intrinsics.checkNotNull(eglHolder2);
            ((RecyclerView) eglHolder2.recyclerView).post(new ChooseVideoAction(this, 2));
            return;
        }
        fj activityBinding = getMainActivity().binding;
        if (activityBinding != null) {
            View constraintLayout = (ConstraintLayout) activityBinding.k;
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "pleaseWaitScreen");
            // While the please-wait overlay is visible (0 is View.VISIBLE), leaving is blocked and
            // a short toast is shown instead; otherwise handleDeepLink leaves the screen.
            if (constraintLayout.getVisibility() == 0) {
                MainActivity mainActivity = getMainActivity();
                String string = mainActivity.getString(2132017719);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                Toast makeText = Toast.makeText(mainActivity, string, 0);
                FileNames.showToastAt(64, mainActivity, makeText, 48, 0);
                return;
            }
            getMainActivity().handleDeepLink();
            return;
        }
        // A missing activity binding is reported as an uninitialised property rather than as a
        // plain null.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        ArrayList urisFromIntent = MediaUtils.getUrisFromIntent(intent);
        // Same first-URI rule as onActivityResult, but routed through handleSelectedUri so the
        // permission is checked.
        Uri uri = urisFromIntent.isEmpty() ^ true ? (Uri) kotlin.collections.CollectionsKt.first(urisFromIntent) : null;
        if (uri != null) {
            handleSelectedUri(uri);
        }
    }

    @Override
    public final void onPermissionDenied(int requestCode) {
        String str;
        // Only request code 80, the one handleSelectedUri uses, is handled here, and the
        // permission name follows the same API-33 rule as that method; the two must stay in step.
        // The dialog appears only when the system says a rationale should be shown; otherwise
        // nothing happens and pendingUri stays set.
        if (requestCode == 80) {
            MainActivity mainActivity = getMainActivity();
            if (Build.VERSION.SDK_INT >= 33) {
                str = "android.permission.READ_MEDIA_VIDEO";
            } else {
                str = "android.permission.READ_EXTERNAL_STORAGE";
            }
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, str)) {
                AppUtilsKt.showConfirmationWithResIds(getMainActivity(), 2132017714, 2132017839, 2132017754, 2132017315, new ActionTask(requestCode, 1, this), null, null, 224);
            }
        }
    }

    @Override
    public final void onPermissionResult(int requestCode) {
        if (requestCode == 80) {
            Uri uri = this.pendingUri;
            // Assumes handleSelectedUri parked a URI; a result for code 80 without one throws
            // here. The URI goes through handleSelectedUri again, so the permission is checked
            // once more.
            Intrinsics.checkNotNull(uri);
            handleSelectedUri(uri);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // hasPendingNavigation marks an intent delivered while this fragment was not resumed; the
        // flag and pendingIntent are cleared before replaying so it is handled once.
        if (getMainActivity().hasPendingNavigation) {
            getMainActivity().hasPendingNavigation = false;
            Intent intent = getMainActivity().pendingIntent;
            if (intent != null) {
                getMainActivity().pendingIntent = null;
                // Replaying through onNewIntent keeps the permission check on this path too.
                onNewIntent(intent);
            }
        }
    }

    @Override
    public final void onMessage(String newQuery) {
        this.searchQuery = newQuery;
        // The view model's query changes only inside applySearchFilter, which skips the reload
        // when the trimmed text already matches.
        applySearchFilter();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        getMainActivity();
        // A fresh view starts with an empty query, and further down the view model's query is
        // reset to match.
        this.searchQuery = "";
        EglHolder eglHolder = this.binding;
        Intrinsics.checkNotNull(eglHolder);
        ((RecyclerView) eglHolder.recyclerView).addOnScrollListener(new ListScrollListener(this, 2));
        EglHolder eglHolder2 = this.binding;
        Intrinsics.checkNotNull(eglHolder2);
        RecyclerView recyclerView = (RecyclerView) eglHolder2.recyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        TrackListAdapter listAdapter = new TrackListAdapter(this, recyclerView);
        this.adapter = listAdapter;
        listAdapter.listener = new VideoPickerCallback(this, 1);
        // The row's options button reports its view and row; the video of that row opens outside.
        VideoPickerCallback openExternally = new VideoPickerCallback(this, 2);
        // The button argument is ignored; only the row position reaches openExternally.
        listAdapter.callback = (button, position) -> {
            openExternally.invoke(position);
            return kotlin.Unit.INSTANCE;
        };
        EglHolder eglHolder3 = this.binding;
        Intrinsics.checkNotNull(eglHolder3);
        TrackListAdapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            ((RecyclerView) eglHolder3.recyclerView).setAdapter(currentAdapter);
            EglHolder eglHolder4 = this.binding;
            Intrinsics.checkNotNull(eglHolder4);
            ((RecyclerView) eglHolder4.recyclerView).setHasFixedSize(true);
            EglHolder eglHolder5 = this.binding;
            Intrinsics.checkNotNull(eglHolder5);
            getMainActivity();
            ((RecyclerView) eglHolder5.recyclerView).setLayoutManager(new LinearLayoutManager(getMainActivity(), 1, false));
            // One listener instance serves both floating buttons.
            SharedClickListener clickListener = new SharedClickListener(this, 24);
            EglHolder eglHolder6 = this.binding;
            Intrinsics.checkNotNull(eglHolder6);
            ((ImageButton) eglHolder6.fab).setOnClickListener(clickListener);
            if (getMainActivity().isGooglePhotosInstalled()) {
                // The icon is 80% of the dimension, truncated to whole pixels: a 60 px dimension
                // gives a 48 px square.
                int iconSize = (int) (getResources().getDimensionPixelSize(2131165390) * 0.8f);
                Drawable drawable = getMainActivity().getGooglePhotosIcon(iconSize, iconSize);
                EglHolder eglHolder7 = this.binding;
                Intrinsics.checkNotNull(eglHolder7);
                ((ImageButton) eglHolder7.fabGooglePhotos).setOnClickListener(clickListener);
                EglHolder eglHolder8 = this.binding;
                Intrinsics.checkNotNull(eglHolder8);
                ((ImageButton) eglHolder8.fabGooglePhotos).setImageDrawable(drawable);
            } else {
                EglHolder eglHolder9 = this.binding;
                Intrinsics.checkNotNull(eglHolder9);
                ImageButton imageButton = (ImageButton) eglHolder9.fabGooglePhotos;
                Intrinsics.checkNotNullExpressionValue(imageButton, "fabGooglePhotos");
                // The second button is hidden when isGooglePhotosInstalled is false, so it is not
                // shown without that app's icon.
                AppUtilsKt.hideView(imageButton);
            }
            // Skipped while a navigation intent is pending for onResume to replay; the list is
            // then not loaded or observed here.
            if (!getMainActivity().hasPendingNavigation) {
                // Shown before loading starts; while it is visible, onBackRequested refuses to
                // leave.
                getMainActivity().showPleaseWait(null, null);
                FragmentListObserver fragmentListObserver = new FragmentListObserver(this, 1);
                VideoLibraryViewModel videoLibraryViewModel = this.vm;
                if (videoLibraryViewModel != null) {
                    // The LiveData is created, and the first load is launched on the IO
                    // dispatcher, only once per view model; later views just observe the existing
                    // data again.
                    if (videoLibraryViewModel.videosLiveData == null) {
                        videoLibraryViewModel.videosLiveData = new MutableLiveData();
                        BuildersKt.launch(ViewModelKt.getViewModelScope(videoLibraryViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new VideoListLoader(videoLibraryViewModel, null));
                    }
                    LiveData liveData = videoLibraryViewModel.videosLiveData;
                    Intrinsics.checkNotNull(liveData);
                    // Observing with the view's lifecycle owner detaches the observer when the
                    // view is destroyed, so a recreated view does not receive duplicate callbacks.
                    liveData.observe(getViewLifecycleOwner(), fragmentListObserver);
                    VideoLibraryViewModel videoLibraryViewModel2 = this.vm;
                    if (videoLibraryViewModel2 != null) {
                        String str2 = videoLibraryViewModel2.searchQuery;
                        Intrinsics.checkNotNull(str2);
                        // A filter left over from a previous view is cleared and the full list is
                        // reloaded, matching the empty searchQuery set above. A null searchQuery
                        // in the view model throws at the check before this.
                        if (str2.length() > 0) {
                            VideoLibraryViewModel videoLibraryViewModel3 = this.vm;
                            if (videoLibraryViewModel3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("vm");
                                throw null;
                            } else if (!"".equals(videoLibraryViewModel3.searchQuery)) {
                                videoLibraryViewModel3.searchQuery = "";
                                BuildersKt.launch(ViewModelKt.getViewModelScope(videoLibraryViewModel3), Dispatchers.getIO(), CoroutineStart.DEFAULT, new VideoListLoader(videoLibraryViewModel3, null));
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
            }
            stateHolder.invoke(Integer.valueOf(2131361915), Integer.valueOf(2131231160), Integer.valueOf(2132017772));
            getMainActivity().setToolbarTitleRes(2132017333);
            getMainActivity().updateToolbarHor(1);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    @Override
    public final void onMenuItemSelected(int menuItemId) {
        // One id goes back through onBackRequested; the other opens the search field with empty
        // text.
        if (menuItemId == 16908332) {
            onBackRequested();
        } else if (menuItemId == 2131361915) {
            getMainActivity().setSearchVisible("", true, false);
        }
    }

    public final void handleSelectedUri(Uri uri) {
        boolean api33 = Build.VERSION.SDK_INT >= 33;
        // When requestStoragePermission returns true, the URI is processed at once and pendingUri
        // is set to null. When it returns false, the URI is kept for onPermissionResult under
        // request code 80.
        if (getMainActivity().requestStoragePermission(80, api33 ? "android.permission.READ_MEDIA_VIDEO" : "android.permission.READ_EXTERNAL_STORAGE")) {
            processPickedUri(uri);
            uri = null;
        }
        this.pendingUri = uri;
    }

    public final void copyAndOpenMedia(MediaFile mediaFile) {
        androidx.lifecycle.AndroidViewModel viewModel = getMainActivity().getViewModel();
        String str = mediaFile.path;
        Intrinsics.checkNotNullParameter(str, "mediaPath");
        File filesDir = viewModel.getApplication().getFilesDir();
        // Media is gathered under currProj/media in app-private storage, and the folder is created
        // on first use.
        File mediaDir = new File(filesDir, "currProj/media");
        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }
        File source = new File(str);
        // A file already in that folder is used in place. Any other file is copied in under its
        // own name, its modified time is set to now, and mediaFile.path switches to the copy; for
        // example, /sdcard/DCIM/a.mp4 becomes filesDir/currProj/media/a.mp4.
        if (!mediaDir.equals(source.getParentFile())) {
            File target = new File(mediaDir, source.getName());
            MediaUtils.copyFile(source, target);
            target.setLastModified(System.currentTimeMillis());
            str = target.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(str, "getAbsolutePath(...)");
        }
        mediaFile.path = str;
        // When the activity was waiting on a pick for another action, the path goes back through
        // savedQuery and handleDeepLink, and the editor state below is left untouched.
        if (getMainActivity().actionPending) {
            getMainActivity().actionPending = false;
            getMainActivity().savedQuery = mediaFile.path;
            getMainActivity().handleDeepLink();
            return;
        }
        RenderState.scratchRect.setEmpty();
        // A video already in the editor's player is let go, so the editor opens this one instead
        // and makes its thumbnails.
        BackgroundWorker open = getMainActivity().getViewModel().voiceSelection;
        if (open != null) {
            // The release runs on the worker's own handler thread, and the reference is dropped at
            // once so it is not used again.
            open.workerHandler.post(new CallbackTask(open, 5));
            getMainActivity().getViewModel().voiceSelection = null;
        }
        // The thumbnail list is cleared while holding RenderState.lock, so this does not overlap
        // other code that holds the same lock.
        synchronized (RenderState.lock) {
            getMainActivity().getViewModel().vidThumbnails.clear();
        }
        getMainActivity().getViewModel().videoPath = mediaFile.path;
        VideoEditorViewModel.trackToUpdate = 0;
        ArrayList selectedSongs = new ArrayList(1);
        getMainActivity();
        String path = mediaFile.path;
        Intrinsics.checkNotNull(path);
        // The extension is the text after the last dot, so ".../clip.MP4" gives "MP4". With no
        // dot, lastIndexOf gives -1 and the whole path is used.
        String extension = path.substring(kotlin.text.StringsKt.lastIndexOf(path, ".", kotlin.text.StringsKt.getLastIndex(path), false) + 1);
        Intrinsics.checkNotNullExpressionValue(extension, "substring(...)");
        // The video itself becomes the one selected audio track, and audioBelongsToVideo marks it
        // as such.
        selectedSongs.add(new AudioItem(mediaFile.name, extension, mediaFile.path, mediaFile.id, mediaFile.external));
        getMainActivity().getViewModel().addSelectedSongs(selectedSongs);
        VideoEditorViewModel.audioBelongsToVideo = true;
        getMainActivity().showPleaseWait(null, null);
        VideoEditorViewModel viewModel2 = getMainActivity().getViewModel();
        // The track work runs on the IO dispatcher in the editor view model's scope, so it is not
        // tied to this fragment's lifecycle. PairAction and ResultTask are the callbacks handed to
        // it.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel2), Dispatchers.getIO(), CoroutineStart.DEFAULT, new TrackRemovalContinuation(viewModel2, new ObjectFactory(7), new PairAction(this, 0), new ResultTask(this, 6), null));
    }

    public final void processPickedUri(Uri uri) {
        MediaFile mediaFile = null;
        Context context = getMainActivity();
        Intrinsics.checkNotNullParameter(uri, "uri");
        // A file URI is read from its path directly. Any other URI is looked up through the
        // ContentResolver with the view model's video projection, and only the first row is read.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            String path = uri.getPath();
            Intrinsics.checkNotNull(path);
            boolean initialized = MainActivity.mediaLoaded;
            mediaFile = MediaUtils.createVideoItem(context, path);
        } else {
            Cursor query = context.getContentResolver().query(uri, VideoLibraryViewModel.VIDEO_PROJECTION, (String) null, (String[]) null, (String) null);
            if (query != null && query.moveToFirst()) {
                mediaFile = CursorMapper.read(context, query, true);
            }
            // The cursor is closed whether or not a row was found.
            if (query != null) {
                query.close();
            }
        }
        // Missing metadata, or a path the app cannot read, falls back to importVideoFromUri, which
        // continues through a VideoPickerCallback.
        if (mediaFile != null && new File(mediaFile.path).canRead()) {
            validateVideo(mediaFile);
        } else {
            getMainActivity().importVideoFromUri(uri, new VideoPickerCallback(this, 0));
        }
    }

    public final void validateVideo(MediaFile mediaFile) {
        try {
            String path = mediaFile.path;
            boolean needsRemux = false;
            // Only names ending in .mp4, ignoring case, are probed; other formats go straight to
            // copyAndOpenMedia.
            if (kotlin.text.StringsKt.endsWith(path, ".mp4", true)) {
                // An MP4 is remuxed when it has no video duration or a seek to its middle lands 10 s or more away
                boolean badSeek = true;
                MediaExtractor mediaExtractor = new MediaExtractor();
                mediaExtractor.setDataSource(mediaFile.path);
                int trackCount = mediaExtractor.getTrackCount();
                long longestDuration = 0L;
                // Each video track whose durationUs is longer than any seen so far is selected, so
                // the longest video track sets the duration under test. Non-video tracks are
                // skipped.
                for (int track = 0; track < trackCount; track++) {
                    MediaFormat trackFormat = mediaExtractor.getTrackFormat(track);
                    Intrinsics.checkNotNullExpressionValue(trackFormat, "getTrackFormat(...)");
                    String mime = trackFormat.getString("mime");
                    if (mime != null && kotlin.text.StringsKt.startsWith(mime, "video/", false)) {
                        long duration = trackFormat.getLong("durationUs");
                        if (duration > longestDuration) {
                            mediaExtractor.selectTrack(track);
                            longestDuration = duration;
                        }
                    }
                }
                // badSeek starts as true, so only a measured seek can clear it.
                if (longestDuration > 0L) {
                    long middle = longestDuration / 2;
                    // Mode 2 is MediaExtractor.SEEK_TO_CLOSEST_SYNC. For a 60 s track, middle is
                    // 30,000,000 µs: landing at 24 s is 6 s off and the file is kept, while
                    // landing at 18 s is 12 s off and it is remuxed. A negative sample time also
                    // counts as a good seek.
                    mediaExtractor.seekTo(middle, 2);
                    if (mediaExtractor.getSampleTime() < 0L || Math.abs(mediaExtractor.getSampleTime() - middle) < 10000000L) {
                        badSeek = false;
                    }
                }
                // Released before either branch, so the extractor does not hold the file during
                // the remux or the copy.
                mediaExtractor.release();
                needsRemux = badSeek;
            }
            if (needsRemux) {
                // The remux runs in the fragment's lifecycle scope and is cancelled along with it.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> RemuxVideoJobKt.RemuxVideoJob(this, mediaFile, cont));
            } else {
                copyAndOpenMedia(mediaFile);
            }
        } catch (Throwable th) {
            // Any failure, including the checked IOException that setDataSource can throw, reaches
            // the caller unchanged.
            throw rethrow(th);
        }
    }

    public final void applySearchFilter() {
        // As with back, no filtering is done here; a different ChooseVideoAction is posted to the
        // list instead.
        if (this.googlePhotosMode) {
            EglHolder eglHolder = this.binding;
            Intrinsics.checkNotNull(eglHolder);
            ((RecyclerView) eglHolder.recyclerView).stopScroll();
            EglHolder eglHolder2 = this.binding;
            Intrinsics.checkNotNull(eglHolder2);
            ((RecyclerView) eglHolder2.recyclerView).post(new ChooseVideoAction(this, 1));
            return;
        }
        // Trim leading and trailing whitespace from the query
        String str = this.searchQuery;
        // Characters with code 32 or below count as whitespace. For "  cat ", start moves to 2 and
        // end moves from 5 to 4, giving "cat"; an empty or all-blank query ends with start past
        // end and yields "".
        int end = str.length() - 1;
        boolean startFound = false;
        int start = 0;
        while (start <= end) {
            boolean isSpace = Intrinsics.compare(str.charAt(!startFound ? start : end), 32) <= 0;
            if (!startFound) {
                if (!isSpace) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (!isSpace) {
                break;
            } else {
                end--;
            }
        }
        String filter = str.subSequence(start, end + 1).toString();
        VideoLibraryViewModel videoLibraryViewModel = this.vm;
        if (videoLibraryViewModel != null) {
            Intrinsics.checkNotNullParameter(filter, "filter");
            // The please-wait overlay and the reload happen only when the trimmed filter differs
            // from the view model's, so a repeat or a change in surrounding spaces does nothing.
            // The query is stored before the loader is launched.
            if (!filter.equals(videoLibraryViewModel.searchQuery)) {
                getMainActivity().showPleaseWait(null, null);
                VideoLibraryViewModel videoLibraryViewModel2 = this.vm;
                if (videoLibraryViewModel2 != null) {
                    if (!filter.equals(videoLibraryViewModel2.searchQuery)) {
                        videoLibraryViewModel2.searchQuery = filter;
                        BuildersKt.launch(ViewModelKt.getViewModelScope(videoLibraryViewModel2), Dispatchers.getIO(), CoroutineStart.DEFAULT, new VideoListLoader(videoLibraryViewModel2, null));
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("vm");
        throw null;
    }

    @Override
    public void onBackPressed() {
        onBackRequested();
    }
}
