/*
 * Saves the open project from a coroutine. It clears the unsaved-changes flag, removes unused
 * media and the old thumbnail, writes the voice track's gain points when that file is absent, and
 * saves the view model state. It then copies the working project folder into the project's folder
 * in the projects directory. After a successful copy it writes a new thumbnail and project info,
 * updates the current ProjectInfo and stores it through Room. projectRef is set to -1 only when
 * the copy throws, and the view model must hold a current project throughout.
 */
package app.media;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.db.AppDb;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

import app.audio.editor.AudioClip;
import app.data.DbHolder;
import app.data.ProjectInfo;
import app.nav2.FileNames;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;

public final class ProjectSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Ref.IntRef projectRef;
    public final MainActivity activity;

    public ProjectSaveCoroutine(MainActivity activity, Ref.IntRef intRef, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.projectRef = intRef;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ProjectSaveCoroutine(this.activity, this.projectRef, continuation);
    }

    /**
     * Creates a fresh instance and runs its body directly; invokeSuspend never suspends, so all
     * the work is done before invoke returns Unit.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        ProjectSaveCoroutine coroutine = (ProjectSaveCoroutine) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the result passed in carries a failure.
        ResultKt.throwOnFailure(result);
        VideoEditorViewModel.saveChanges = false;
        this.activity.deleteUnusedMedia();
        ProjectInfo info = this.activity.getViewModel().currProject;
        Objects.requireNonNull(info);
        // When a thumbnail exists, its old copies in the project folder and in the currProj
        // working folder are deleted, because a new one is written after a successful copy.
        if (info.thumbnail != null) {
            Context applicationContext = this.activity.getApplicationContext();
            File externalFilesDir = applicationContext.getExternalFilesDir(null);
            // Falls back to internal storage when getExternalFilesDir returns null, which it does
            // when external storage is unavailable.
            File baseDir = externalFilesDir == null ? applicationContext.getFilesDir() : externalFilesDir;
            File projectsDir = new File(baseDir, "Projects");
            if (!projectsDir.exists()) {
                projectsDir.mkdir();
            }
            ProjectInfo info2 = this.activity.getViewModel().currProject;
            Objects.requireNonNull(info2);
            String folder = info2.path;
            Objects.requireNonNull(folder);
            File projectDir = new File(projectsDir, folder);
            ProjectInfo info3 = this.activity.getViewModel().currProject;
            Objects.requireNonNull(info3);
            String imageName = info3.thumbnail;
            Objects.requireNonNull(imageName);
            File imageFile = new File(projectDir, imageName);
            Context filesContext = this.activity.getApplicationContext();
            File filesDir = filesContext.getFilesDir();
            File currProjDir = new File(filesDir, "currProj");
            if (!currProjDir.exists()) {
                currProjDir.mkdirs();
            }
            ProjectInfo info4 = this.activity.getViewModel().currProject;
            Objects.requireNonNull(info4);
            String currImageName = info4.thumbnail;
            Objects.requireNonNull(currImageName);
            File currImageFile = new File(currProjDir, currImageName);
            imageFile.delete();
            currImageFile.delete();
        }
        Context applicationContext = this.activity.getApplicationContext();
        // The voice track's gain points are written only when the gains file does not exist yet
        // and a voice clip is loaded; write errors are printed and ignored.
        if (!MediaUtils.getAudioGainsFile(applicationContext).exists()) {
            VideoEditorViewModel viewModel = this.activity.getViewModel();
            File pointsFile = MediaUtils.getAudioGainsFile(viewModel.getApplication());
            AudioClip audioClip = viewModel.voiceTrack.audioInfo;
            if (audioClip != null) {
                String text = audioClip.getPointsText();
                try {
                    FileOutputStream stream = new FileOutputStream(pointsFile);
                    byte[] bytes = text.getBytes(Charsets.UTF_8);
                    stream.write(bytes);
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        this.activity.getViewModel().saveState();
        Context sourceContext = this.activity.getApplicationContext();
        File sourceDir = MediaUtils.getCurrentProjectDir(sourceContext);
        Context projectsContext = this.activity.getApplicationContext();
        File projectsDir = MediaUtils.getProjectsDir(projectsContext);
        ProjectInfo info5 = this.activity.getViewModel().currProject;
        Objects.requireNonNull(info5);
        String folder = info5.path;
        Objects.requireNonNull(folder);
        File projectDir = new File(projectsDir, folder);
        ExportPipeline pipeline = new ExportPipeline();
        MainActivityConsumer consumer = new MainActivityConsumer(this.activity, 10);
        // -2 when copying failed, -1 when the pipeline reports it was cancelled
        long size;
        try {
            String absolutePath = sourceDir.getAbsolutePath();
            // fileCount is reset so that the value read into totalFiles after countFiles starts
            // from zero rather than from any earlier count.
            pipeline.fileCount = 0;
            pipeline.countFiles(absolutePath);
            pipeline.totalFiles = pipeline.fileCount;
            // The listener is attached before copyDirectory, so the consumer is in place for the
            // whole copy.
            pipeline.listener = consumer;
            pipeline.copyDirectory(sourceDir, projectDir);
            // cancelled is a static flag on ExportPipeline, read only after copyDirectory returns.
            if (ExportPipeline.cancelled) {
                size = -1L;
            } else {
                size = pipeline.copiedBytes;
            }
        } catch (Exception e) {
            e.printStackTrace();
            size = -2L;
        }
        // A failed copy sets projectRef to -1. A cancelled copy (-1) leaves projectRef unchanged
        // and, like a failure, skips every later step.
        if (size == -2L) {
            this.projectRef.element = -1;
        } else if (size >= 0L) {
            this.activity.deleteUnusedMedia();
            // A new thumbnail name, derived from the current time in milliseconds and given a
            // .webp ending.
            String thumbName = FileNames.concatStrings(com.google.android.gms.internal.mlkit_vision_mediapipe.Y.g("t",
                    System.currentTimeMillis()), ".webp");
            File thumbFile = new File(projectDir, thumbName);
            this.activity.saveCroppedBitmap(thumbFile);
            String sizeText = MediaUtils.formatFileSize(size);
            ProjectInfo info6 = this.activity.getViewModel().currProject;
            Objects.requireNonNull(info6);
            String title = info6.title;
            Objects.requireNonNull(title);
            ProjectInfo info7 = this.activity.getViewModel().currProject;
            Objects.requireNonNull(info7);
            // The project info file is passed the title, the folder path, the formatted size and
            // the new thumbnail name before the in-memory ProjectInfo is updated to match.
            MainActivity.writeProjectInfo(projectDir, title, info7.path, sizeText, thumbName);
            String sizeText2 = MediaUtils.formatFileSize(size);
            ProjectInfo info8 = this.activity.getViewModel().currProject;
            Objects.requireNonNull(info8);
            info8.thumbnail = thumbName;
            ProjectInfo info9 = this.activity.getViewModel().currProject;
            Objects.requireNonNull(info9);
            info9.size = sizeText2;
            Context context = this.activity;
            RoomDatabase db = AppDb.instance;
            // The shared AppDb instance, a database named appDb, is built here inside a lock on
            // the AppDb class when it is missing or has been closed.
            if (db == null || !db.isOpen()) {
                Class<AppDb> c = AppDb.class;
                synchronized (c) {
                    AppDb.instance = (AppDb) Room.databaseBuilder(context, c, "appDb").build();
                }
            }
            AppDb database = AppDb.instance;
            Objects.requireNonNull(database);
            DbHolder dao = database.getProjectDao();
            ProjectInfo info10 = this.activity.getViewModel().currProject;
            Objects.requireNonNull(info10);
            // Persists the updated ProjectInfo, which now carries the new thumbnail name and size.
            dao.save(info10);
        }
        return Unit.INSTANCE;
    }
}
