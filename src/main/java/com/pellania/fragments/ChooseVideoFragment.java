package com.pellania.fragments;

import K2.s4_2;
import K2.y2_2;

import P4.d_2;
import P4.h_2;
import P4.p_2;

import Z4.D_2;
import Z4.v_2;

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
import androidx.lifecycle.G_2;
import androidx.lifecycle.J_2;
import androidx.lifecycle.Y;
import androidx.lifecycle.g0_2;
import androidx.lifecycle.h0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.u_2;

import com.applovin.mediation.nativeAds.a_2;
import com.google.android.gms.internal.ads.fj;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;

import app.audio.editor.ActionTask;

import g1.i;

import java.io.File;
import java.util.ArrayList;

import app.media.AudioItem;
import app.media.MediaFile;
import app.media.MediaUtils;
import app.media.RenderState;
import app.media.TrackRemovalContinuation;

import app.picker.ObjectFactory;
import app.picker.TrackListAdapter;

import app.render.ResultTask;

import app.media2.BaseFragment;
import app.media2.ChooseVideoAction;
import app.media2.FragmentListObserver;
import app.media2.PairAction;
import app.media2.RemuxVideoJob;
import app.media2.VideoLibraryViewModel;
import app.media2.VideoListLoader;
import app.media2.VideoPickerCallback;

import toasts.FileNames;

import app.ui.AppUtilsKt;
import ui.MediaCursors;

import app.util.EglHolder;

public final class ChooseVideoFragment extends BaseFragment {
    public TrackListAdapter adapter;
    public boolean googlePhotosMode;
    public VideoLibraryViewModel vm;
    public Uri pendingUri;
    public EglHolder binding;

    public String searchQuery = "";

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public final void onAttach(Context context) {
        h_2.f(context, "context");
        super.onAttach(context);
        h0_2 store = getViewModelStore();
        g0_2 factory = getDefaultViewModelProviderFactory();
        i0.b_2 defaultCreationExtras = getDefaultViewModelCreationExtras();
        h_2.f(store, "store");
        h_2.f(factory, "factory");
        h_2.f(defaultCreationExtras, "defaultCreationExtras");
        i provider = new i(store, factory, defaultCreationExtras);
        d_2 modelClass = p_2.a(VideoLibraryViewModel.class);
        String className = s4_2.a(modelClass);
        if (className != null) {
            this.vm = (VideoLibraryViewModel) provider.f(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));
            return;
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels".toString());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        h_2.f(inflater, "inflater");
        View obj = inflater.inflate(2131558484, container, false);
        int id = 2131362238;
        ImageButton imageButton = (ImageButton) y2_2.a(2131362238, obj);
        if (imageButton != null) {
            id = 2131362241;
            ImageButton imageButton2 = (ImageButton) y2_2.a(2131362241, obj);
            if (imageButton2 != null) {
                ConstraintLayout constraintLayout = (ConstraintLayout) obj;
                id = 2131362646;
                TextView textView = (TextView) y2_2.a(2131362646, obj);
                if (textView != null) {
                    id = 2131362758;
                    RecyclerView recyclerView = (RecyclerView) y2_2.a(2131362758, obj);
                    if (recyclerView != null) {
                        this.binding = new EglHolder(constraintLayout, imageButton, imageButton2, textView, recyclerView);
                        h_2.e(constraintLayout, "getRoot(...)");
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
        this.binding = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        h_2.f(item, "item");
        if (item.getItemId() == android.R.id.home) {
            onBackRequested();
        }
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            ArrayList urisFromIntent = MediaUtils.getUrisFromIntent(data);
            // Only the first URI of a multi-select result is used; an empty list yields nothing.
            Uri uri = urisFromIntent.isEmpty() ^ true ? (Uri) E4.k_2.l(urisFromIntent) : null;
            if (uri != null) {
                processPickedUri(uri);
            }
        }
    }

    @Override
    public final void onBackRequested() {
        // In photos mode back stops any list scroll and posts the exit to the list's queue instead
        // of leaving the screen.
        if (this.googlePhotosMode) {
            EglHolder eglHolder = this.binding;
            h_2.c(eglHolder);
            ((RecyclerView) eglHolder.recyclerView).i0();
            EglHolder eglHolder2 = this.binding;
            h_2.c(eglHolder2);
            ((RecyclerView) eglHolder2.recyclerView).post(new ChooseVideoAction(this, 2));
            return;
        }
        fj activityBinding = getMainActivity().binding;
        if (activityBinding != null) {
            View constraintLayout = (ConstraintLayout) activityBinding.k;
            h_2.e(constraintLayout, "pleaseWaitScreen");
            // While the please-wait screen is visible back is refused with a toast so an ongoing
            // operation is not left.
            if (constraintLayout.getVisibility() == 0) {
                MainActivity mainActivity = getMainActivity();
                String string = mainActivity.getString(2132017719);
                h_2.e(string, "getString(...)");
                Toast makeText = Toast.makeText(mainActivity, string, 0);
                FileNames.showToast(64, mainActivity, makeText, 48, 0);
                return;
            }
            getMainActivity().handleDeepLink();
            return;
        }
        h_2.i("binding");
        throw null;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        h_2.f(intent, "intent");
        ArrayList urisFromIntent = MediaUtils.getUrisFromIntent(intent);
        Uri uri = urisFromIntent.isEmpty() ^ true ? (Uri) E4.k_2.l(urisFromIntent) : null;
        if (uri != null) {
            handleSelectedUri(uri);
        }
    }

    @Override
    public final void onPermissionDenied(int requestCode) {
        String str;
        if (requestCode == 80) {
            MainActivity mainActivity = getMainActivity();
            if (Build.VERSION.SDK_INT >= 33) {
                str = "android.permission.READ_MEDIA_VIDEO";
            } else {
                str = "android.permission.READ_EXTERNAL_STORAGE";
            }
            // The confirmation dialog is shown only when the system says a rationale should be
            // shown for the permission just denied.
            if (E.k_2.j(mainActivity, str)) {
                AppUtilsKt.showConfirmationWithResIds(getMainActivity(), 2132017714, 2132017839, 2132017754, 2132017315, new ActionTask(requestCode, 1, this), null, null, 224);
            }
        }
    }

    @Override
    public final void onPermissionGranted(int requestCode) {
        // Request code 80 is the one handleSelectedUri uses; pendingUri must have been set there
        // before this grant arrives.
        if (requestCode == 80) {
            Uri uri = this.pendingUri;
            h_2.c(uri);
            handleSelectedUri(uri);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // resumedOnce marks an intent delivered while this fragment was not resumed; the flag and
        // pendingIntent are cleared before replaying so it is handled once.
        if (getMainActivity().resumedOnce) {
            getMainActivity().resumedOnce = false;
            Intent intent = getMainActivity().pendingIntent;
            if (intent != null) {
                getMainActivity().pendingIntent = null;
                onNewIntent(intent);
            }
        }
    }

    @Override
    public final void onSearchQueryChanged(String newQuery) {
        this.searchQuery = newQuery;
        applySearchFilter();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        h_2.f(view, "view");
        super.onViewCreated(view, savedInstanceState);
        getMainActivity();
        this.searchQuery = "";
        EglHolder eglHolder = this.binding;
        h_2.c(eglHolder);
        ((RecyclerView) eglHolder.recyclerView).g(new u_2(this, 2));
        EglHolder eglHolder2 = this.binding;
        h_2.c(eglHolder2);
        RecyclerView recyclerView = (RecyclerView) eglHolder2.recyclerView;
        h_2.e(recyclerView, "recyclerView");
        TrackListAdapter listAdapter = new TrackListAdapter(this, recyclerView);
        this.adapter = listAdapter;
        listAdapter.itemClickListener = new VideoPickerCallback(this, 1);
        listAdapter.itemActionListener = new VideoPickerCallback(this, 2);
        EglHolder eglHolder3 = this.binding;
        h_2.c(eglHolder3);
        TrackListAdapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            ((RecyclerView) eglHolder3.recyclerView).setAdapter(currentAdapter);
            EglHolder eglHolder4 = this.binding;
            h_2.c(eglHolder4);
            ((RecyclerView) eglHolder4.recyclerView).setHasFixedSize(true);
            EglHolder eglHolder5 = this.binding;
            h_2.c(eglHolder5);
            getMainActivity();
            ((RecyclerView) eglHolder5.recyclerView).setLayoutManager(new LinearLayoutManager(1));
            a_2 clickListener = new a_2(this, 24);
            EglHolder eglHolder6 = this.binding;
            h_2.c(eglHolder6);
            ((ImageButton) eglHolder6.fab).setOnClickListener(clickListener);
            if (getMainActivity().hasGooglePhotos()) {
                // The photos icon is 80% of the dimension resource, for example 56 px gives 44 px.
                int iconSize = (int) (getResources().getDimensionPixelSize(2131165390) * 0.8f);
                Drawable drawable = getMainActivity().createGooglePhotosIcon(iconSize, iconSize);
                EglHolder eglHolder7 = this.binding;
                h_2.c(eglHolder7);
                ((ImageButton) eglHolder7.fabGooglePhotos).setOnClickListener(clickListener);
                EglHolder eglHolder8 = this.binding;
                h_2.c(eglHolder8);
                ((ImageButton) eglHolder8.fabGooglePhotos).setImageDrawable(drawable);
            } else {
                EglHolder eglHolder9 = this.binding;
                h_2.c(eglHolder9);
                ImageButton imageButton = (ImageButton) eglHolder9.fabGooglePhotos;
                h_2.e(imageButton, "fabGooglePhotos");
                AppUtilsKt.hideView(imageButton);
            }
            // The list is loaded only on a fresh entry, not when returning through a pending
            // intent.
            if (!getMainActivity().resumedOnce) {
                MainActivity.showProgress(getMainActivity(), null, null, 3);
                FragmentListObserver fragmentListObserver = new FragmentListObserver(this, 1);
                VideoLibraryViewModel videoLibraryViewModel = this.vm;
                if (videoLibraryViewModel != null) {
                    // The live data and its first load are created once per view model, so
                    // rotation or re-entry reuses the existing list.
                    if (videoLibraryViewModel.videosLiveData == null) {
                        videoLibraryViewModel.videosLiveData = new J_2();
                        v_2.k(Y.i(videoLibraryViewModel), D_2.b, new VideoListLoader(videoLibraryViewModel, null), 2);
                    }
                    G_2 liveData = videoLibraryViewModel.videosLiveData;
                    h_2.c(liveData);
                    liveData.e(getViewLifecycleOwner(), fragmentListObserver);
                    VideoLibraryViewModel videoLibraryViewModel2 = this.vm;
                    if (videoLibraryViewModel2 != null) {
                        String str2 = videoLibraryViewModel2.searchQuery;
                        h_2.c(str2);
                        // A filter left over from a previous visit is reset to empty and the list
                        // reloaded, since searchQuery on this fragment was just cleared.
                        if (str2.length() > 0) {
                            VideoLibraryViewModel videoLibraryViewModel3 = this.vm;
                            if (videoLibraryViewModel3 == null) {
                                h_2.i("vm");
                                throw null;
                            } else if (!"".equals(videoLibraryViewModel3.searchQuery)) {
                                videoLibraryViewModel3.searchQuery = "";
                                v_2.k(Y.i(videoLibraryViewModel3), D_2.b, new VideoListLoader(videoLibraryViewModel3, null), 2);
                            }
                        }
                    } else {
                        h_2.i("vm");
                        throw null;
                    }
                } else {
                    h_2.i("vm");
                    throw null;
                }
            }
            toolbarMenu.setAction(Integer.valueOf(2131361915), Integer.valueOf(2131231160), Integer.valueOf(2132017772));
            getMainActivity().setToolbarTitleRes(2132017333);
            getMainActivity().updateToolbarLayout(1);
            return;
        }
        h_2.i("adapter");
        throw null;
    }

    @Override
    public final void onMenuAction(int menuItemId) {
        if (menuItemId == 16908332) {
            onBackRequested();
        } else if (menuItemId == 2131361915) {
            MainActivity.openHelp(getMainActivity(), true, false, 6);
        }
    }

    public final void handleSelectedUri(Uri uri) {
        // From API 33 video access needs READ_MEDIA_VIDEO; older versions use
        // READ_EXTERNAL_STORAGE.
        boolean api33 = Build.VERSION.SDK_INT >= 33;
        // If permission is already held the URI is processed now and pendingUri is cleared;
        // otherwise it is kept so onPermissionGranted with request code 80 can resume it.
        if (getMainActivity().requestStoragePermission(80, api33 ? "android.permission.READ_MEDIA_VIDEO" : "android.permission.READ_EXTERNAL_STORAGE")) {
            processPickedUri(uri);
            uri = null;
        }
        this.pendingUri = uri;
    }

    public final void copyAndOpenMedia(MediaFile mediaFile) {
        androidx.lifecycle.a_2 viewModel = getMainActivity().getViewModel();
        String str = mediaFile.path;
        h_2.f(str, "mediaPath");
        File filesDir = viewModel.e().getFilesDir();
        File mediaDir = new File(filesDir, "currProj/media");
        // Media is gathered under currProj/media in app files; files already there are not copied
        // again.
        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }
        File source = new File(str);
        if (!mediaDir.equals(source.getParentFile())) {
            File target = new File(mediaDir, source.getName());
            MediaUtils.copyFile(source, target);
            // The copy is stamped with the current time so it reads as newly added.
            target.setLastModified(System.currentTimeMillis());
            str = target.getAbsolutePath();
            h_2.e(str, "getAbsolutePath(...)");
        }
        mediaFile.path = str;
        // When an action was waiting on a video, the path is handed back through the deep-link
        // handler and the editor setup is skipped.
        if (getMainActivity().actionPending) {
            getMainActivity().actionPending = false;
            getMainActivity().savedQuery = mediaFile.path;
            getMainActivity().handleDeepLink();
            return;
        }
        RenderState.cropRect.setEmpty();
        getMainActivity().getViewModel().videoPath = mediaFile.path;
        // The crop rectangle and track index are reset before the new video's audio is added as
        // track 0.
        VideoEditorViewModel.trackToUpdate = 0;
        ArrayList selectedSongs = new ArrayList(1);
        getMainActivity();
        String path = mediaFile.path;
        h_2.c(path);
        // The extension is everything after the last dot, for example "clip.mp4" gives "mp4"; with
        // no dot the index is -1 and the whole path is taken.
        String extension = path.substring(X4.k_2.j(path, 6, ".") + 1);
        h_2.e(extension, "substring(...)");
        selectedSongs.add(new AudioItem(mediaFile.name, extension, mediaFile.path, mediaFile.id, mediaFile.external));
        getMainActivity().getViewModel().addSelectedSongs(selectedSongs);
        VideoEditorViewModel.audioBelongsToVideo = true;
        MainActivity.showProgress(getMainActivity(), null, null, 3);
        VideoEditorViewModel viewModel2 = getMainActivity().getViewModel();
        v_2.k(Y.i(viewModel2), D_2.b, new TrackRemovalContinuation(viewModel2, new ObjectFactory(7), new PairAction(this, 0), new ResultTask(this, 6), null), 2);
    }

    public final void processPickedUri(Uri uri) {
        MediaFile mediaFile = null;
        Context context = getMainActivity();
        h_2.f(uri, "uri");
        // file: URIs are read straight from their path; other schemes go through the content
        // resolver, and an empty cursor leaves mediaFile null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            String path = uri.getPath();
            h_2.c(path);
            boolean initialized = MainActivity.initialized;
            mediaFile = MediaUtils.createVideoItem(context, path);
        } else {
            Cursor query = context.getContentResolver().query(uri, VideoLibraryViewModel.VIDEO_PROJECTION, (String) null, (String[]) null, (String) null);
            if (query != null && query.moveToFirst()) {
                mediaFile = MediaCursors.readMediaFile(context, query, true);
            }
            if (query != null) {
                query.close();
            }
        }
        // When no readable local file can be found the URI content is imported instead, and the
        // callback continues from there.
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
            if (X4.k_2.c(path, ".mp4", true)) {
                // An MP4 is remuxed when it has no video duration or a seek to its middle lands 10 s or more away
                boolean badSeek = true;
                MediaExtractor mediaExtractor = new MediaExtractor();
                mediaExtractor.setDataSource(mediaFile.path);
                int trackCount = mediaExtractor.getTrackCount();
                long longestDuration = 0L;
                // Selects the video track with the longest durationUs; a missing mime skips the
                // track.
                for (int track = 0; track < trackCount; track++) {
                    MediaFormat trackFormat = mediaExtractor.getTrackFormat(track);
                    h_2.e(trackFormat, "getTrackFormat(...)");
                    String mime = trackFormat.getString("mime");
                    if (mime != null && X4.k_2.r(mime, "video/")) {
                        long duration = trackFormat.getLong("durationUs");
                        if (duration > longestDuration) {
                            mediaExtractor.selectTrack(track);
                            longestDuration = duration;
                        }
                    }
                }
                if (longestDuration > 0L) {
                    // Example: a 60 s track seeks to 30 000 000 µs; a sample landing at 41 s is 11
                    // s off and forces a remux.
                    long middle = longestDuration / 2;
                    mediaExtractor.seekTo(middle, 2);
                    // A negative sample time means no sample after the seek and is treated as
                    // fine, not a bad seek.
                    if (mediaExtractor.getSampleTime() < 0L || Math.abs(mediaExtractor.getSampleTime() - middle) < 10000000L) {
                        badSeek = false;
                    }
                }
                mediaExtractor.release();
                needsRemux = badSeek;
            }
            if (needsRemux) {
                v_2.k(Y.g(this), null, new RemuxVideoJob(this, mediaFile, null), 3);
            } else {
                copyAndOpenMedia(mediaFile);
            }
        } catch (Throwable th) {
            // Rethrows checked exceptions from MediaExtractor unchanged without declaring them.
            throw rethrow(th);
        }
    }

    public final void applySearchFilter() {
        if (this.googlePhotosMode) {
            EglHolder eglHolder = this.binding;
            h_2.c(eglHolder);
            ((RecyclerView) eglHolder.recyclerView).i0();
            EglHolder eglHolder2 = this.binding;
            h_2.c(eglHolder2);
            ((RecyclerView) eglHolder2.recyclerView).post(new ChooseVideoAction(this, 1));
            return;
        }
        // Trim leading and trailing whitespace from the query
        String str = this.searchQuery;
        // Drops chars at or below code 32 from both ends; an all-blank query gives start > end and
        // an empty filter.
        int end = str.length() - 1;
        boolean startFound = false;
        int start = 0;
        while (start <= end) {
            boolean isSpace = h_2.g(str.charAt(!startFound ? start : end), 32) <= 0;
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
            h_2.f(filter, "filter");
            // The reload and progress overlay run only when the trimmed filter differs from the
            // one last loaded.
            if (!filter.equals(videoLibraryViewModel.searchQuery)) {
                MainActivity.showProgress(getMainActivity(), null, null, 3);
                VideoLibraryViewModel videoLibraryViewModel2 = this.vm;
                if (videoLibraryViewModel2 != null) {
                    if (!filter.equals(videoLibraryViewModel2.searchQuery)) {
                        videoLibraryViewModel2.searchQuery = filter;
                        v_2.k(Y.i(videoLibraryViewModel2), D_2.b, new VideoListLoader(videoLibraryViewModel2, null), 2);
                        return;
                    }
                    return;
                }
                h_2.i("vm");
                throw null;
            }
            return;
        }
        h_2.i("vm");
        throw null;
    }
}
