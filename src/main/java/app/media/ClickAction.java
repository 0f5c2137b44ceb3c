/*
 * Runs one of nine single-argument callbacks, chosen by the integer kind fixed when the object is
 * built, with the two stored references as that callback's captured values. The kinds cover
 * several tasks: creating a project folder and starting an import, importing an audio item after a
 * storage permission check, wrapping segmentation subjects, forwarding a menu action, starting
 * thumbnail generation, applying an intent or a font, renaming a project, and counting paths.
 * Several branches hand off to lifecycle-scoped coroutines or to a DeferredAction, and these run
 * later. Each value returned is Unit.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LifecycleCoroutineScope;
import app.media2.ApplyIntentCoroutine;
import app.media2.BaseFragment;
import app.media2.MyProjectsRefreshCoroutineKt;
import app.picker.FontEntry;
import app.picker.ObjectFactory;
import app.picker.OptionsAdapterHolder;
import app.render.BackgroundWorker;
import app.render.VideoFrameSource;
import app.shape.EditablePath;
import com.google.mlkit.vision.segmentation.subject.Subject;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentationResult;
import com.google.mlkit.vision.common.InputImage;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.fragments.MainFragment;
import com.pellania.fragments.MyProjectsFragment;
import kotlin.Unit;
import app.nav2.FileNames;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.data.ProjectInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import kotlin.text.StringsKt;

/**
 * A Function1 whose behaviour depends on kind; the argument passed to invoke is the varying input,
 * such as a title, a result, an index or an item.
 */
public final class ClickAction implements Function1 {
    /**
     * Selects the switch branch in invoke: values 0 to 7 are explicit cases, and any other value
     * runs the path-counting default.
     */
    public final int kind;
    /**
     * What ref1 and ref2 hold depends on kind, for example the callback and the activity in case
     * 0, or the counter and the target id holder in the default case.
     */
    public final Object ref1;
    public final Object ref2;

    /**
     * The boolean parameter is not stored; the arguments map straight onto kind, ref1 and ref2.
     */
    public ClickAction(int kind, Object ref1, Object ref2, boolean v) {
        this.kind = kind;
        this.ref1 = ref1;
        this.ref2 = ref2;
    }

    /**
     * Argument order differs from the other constructor: the first object becomes ref2 and the
     * last becomes ref1.
     */
    public ClickAction(Object obj, int i, Object obj2) {
        this.kind = i;
        this.ref2 = obj;
        this.ref1 = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
    Unit unit = Unit.INSTANCE;
    Object obj2 = this.ref1;
    Object obj3 = this.ref2;
    switch (kind) {
        case 0: {
            String title = (String) obj;
            if (MainActivity.mediaLoaded) {
            }
            MainActivity mainActivity = (MainActivity) obj3;
            Intrinsics.checkNotNullParameter(mainActivity, "this$0");
            Intrinsics.checkNotNullParameter(title, "title");

            Context applicationContext = mainActivity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // Falls back to the app's internal files directory when external storage is
            // unavailable, so the Projects folder is always created somewhere.
            File externalFilesDir = applicationContext.getExternalFilesDir(null);
            if (externalFilesDir == null) {
                externalFilesDir = applicationContext.getFilesDir();
            }
            File file = new File(externalFilesDir, "Projects");
            if (!file.exists()) {
                file.mkdir();
            }
            File file2 = new File(file, title);
            // Only if the folder for the raw title can neither be found nor created does it fall
            // back to a sanitized, de-duplicated name.
            if (!file2.exists() && !file2.mkdir()) {
                String absolutePath = file2.getAbsolutePath();
                Intrinsics.checkNotNull(absolutePath);

                // Keeps only the last path segment, which is the title; spaces then become
                // underscores and every character that is not a letter, digit or underscore is
                // dropped, so "My Trip!" becomes "My_Trip".
                String substring = absolutePath.substring(StringsKt.lastIndexOf(absolutePath, "/", StringsKt.getLastIndex(absolutePath), false) + 1);
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                String n2 = StringsKt.replace(substring, " ", "_", false);
                StringBuilder sb = new StringBuilder();
                int length = n2.length();
                for (int i2 = 0; i2 < length; i2++) {
                    if (Character.isLetterOrDigit(n2.charAt(i2)) || n2.charAt(i2) == '_') {
                        sb.append(n2.charAt(i2));
                    }
                }

                String sb2 = sb.toString();
                Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
                // The suffix starts empty, so the first candidate is the bare sanitized name; then
                // it tries "1", "2" and so on, each joined to the name by FileNames.concatStrings.
                String str = "";
                int i3 = 0;
                // Find the first free folder name by appending a counter
                while (true) {
                    File parentFile = file2.getParentFile();
                    String i4 = FileNames.concatStrings(sb2, str);
                    File file3 = new File(parentFile, i4);
                    if (!file3.exists()) {
                        break;
                    } else {
                        i3++;
                        str = String.valueOf(i3);
                    }
                }
                File parentFile2 = file2.getParentFile();
                String i5 = FileNames.concatStrings(sb2, str);
                File file5 = new File(parentFile2, i5);
                // If even the sanitized folder cannot be made, file2 keeps the original unusable
                // path and the import still proceeds with it.
                if (file5.mkdir()) {
                    file2 = file5;
                }
            }
            mainActivity.showPleaseWait(2132017770, new ObjectFactory(5));
            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(mainActivity);
            Function1 callback = (Function1) obj2;

            // Copied into a variable that is never reassigned, because a Java lambda can only
            // capture effectively final locals and file2 may be reassigned above.
            File projectDir = file2;
            // The import runs in the activity's lifecycle scope, so it is cancelled if the
            // activity is destroyed; it receives the callback from ref1 along with the folder and
            // title.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> ImportResultCoroutineKt.importResult(mainActivity, callback, projectDir, title, cont));

            return unit;
        }

        case 1: {
            String term = (String) obj;
            if (MainActivity.mediaLoaded) {
            }
            AudioItem item = (AudioItem) obj2;
            Intrinsics.checkNotNullParameter(item, "$song");
            MainActivity activity = (MainActivity) obj3;
            Intrinsics.checkNotNullParameter(activity, "this$0");

            Intrinsics.checkNotNullParameter(term, "title");
            // Below API 30, or when the item has no media id (-1), the file must be reached
            // through a storage permission; otherwise the item goes straight to the current
            // fragment.
            if (Build.VERSION.SDK_INT < 30 || item.mediaId == -1) {
                String str;
                // API 33 and later use the granular audio permission; earlier versions request
                // broad external-storage write access.
                if (Build.VERSION.SDK_INT >= 33) {
                    str = "android.permission.READ_MEDIA_AUDIO";
                } else {
                    str = "android.permission.WRITE_EXTERNAL_STORAGE";
                }
                // Request code 140 identifies this request. When requestStoragePermission returns
                // false, the query and item are stored on the activity and no import starts.
                if (activity.requestStoragePermission(140, str)) {
                    activity.showPleaseWait(null, null);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImportSongJob(activity, item, term, null));
                } else {
                    activity.lastSearchQuery = term;
                    activity.currentVideo = item;
                }

            } else {
                activity.lastSearchQuery = term;
                activity.currentVideo = item;
                BaseFragment mainFragment2 = activity.currentFragment;
                if (mainFragment2 != null) {
                    // Skipped when no fragment is attached; the query and item are still stored on
                    // the activity.
                    mainFragment2.onBillingEvent(item);
                }
            }
            return unit;
        }

        case 2: {
            SubjectSegmentationResult result = (SubjectSegmentationResult) obj;
            if (MainActivity.mediaLoaded) {
            }
            Function1 onProcessed = (Function1) obj2;
            Intrinsics.checkNotNullParameter(onProcessed, "$onProcessed");
            InputImage image = (InputImage) obj3;
            Intrinsics.checkNotNullParameter(image, "$image");
            List<Subject> par = result.getSubjects();
            Intrinsics.checkNotNullExpressionValue(par, "getSubjects(...)");
            // An empty subject list is reported as null, not as an empty list, so callers must
            // handle null.
            if (par.size() == 0) {
                onProcessed.invoke(null);
            } else {
                ArrayList arrayList = new ArrayList();
                for (Subject s_subject : par) {
                    Intrinsics.checkNotNull(s_subject);
                    // Each subject is paired with the source image's width and height, for example
                    // 1080 by 1920, so later code has the full frame size alongside each subject.
                    SubjectSize s_subjectSize = new SubjectSize(s_subject, image.getWidth(), image.getHeight());
                    arrayList.add(s_subjectSize);
                }
                onProcessed.invoke(arrayList);
            }
            return unit;
        }

        case 3: {
            MyAction action = (MyAction) obj;
            MainFragment this$0 = (MainFragment) obj3;
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Function1 onOptionTapped = (Function1) obj2;
            Intrinsics.checkNotNullParameter(onOptionTapped, "$onOptionTapped");
            Intrinsics.checkNotNullParameter(action, "it");
            // The contextual menu is hidden before the tapped action is forwarded, so the handler
            // runs with the menu already closed.
            this$0.getMainActivity().hideContextualMenu();
            onOptionTapped.invoke(action);
            return unit;
        }

        case 4: {
            BackgroundWorker controller = (BackgroundWorker) obj;
            MainFragment this$02 = (MainFragment) obj3;
            Intrinsics.checkNotNullParameter(this$02, "this$0");
            String path = (String) obj2;
            Intrinsics.checkNotNullParameter(path, "$it");
            // A null worker means no frames can be read, and the file at the captured path is
            // deleted.
            if (controller != null) {
                ArrayList bitmaps = new ArrayList();

                Context context = this$02.getMainActivity();
                VideoFrameSource host = controller.host;
                Intrinsics.checkNotNull(host);
                String videoPath = host.videoPath;
                Intrinsics.checkNotNullParameter(videoPath, "videoPath");
                // The folder name comes from the video's last-modified time, so a changed video
                // gets a new thumbnail folder; File.lastModified returns 0 for a missing file,
                // which would make the name "0".
                String s = String.valueOf(new File(videoPath).lastModified());

                File filesDir = context.getFilesDir();
                String str2 = "currProj/thumbnails/";

                File file2 = new File(filesDir, str2); // thumbnails/
                if (!file2.exists()) {
                    file2.mkdirs();
                }

                File file = new File(file2, s);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // Kind 2 of DeferredAction is the completion step; it receives the same bitmaps
                // list that generateThumbnails fills, and merges it into the view model.
                DeferredAction callback = new DeferredAction(this$02, bitmaps, controller, 2);
                this$02.generateThumbnails(controller, bitmaps, file, callback);
            }
            else {
                new File(path).delete();
            }
            return unit;
        }

        case 5: {
            int index = (Integer) obj;
            MainFragment this$03 = (MainFragment) obj3;
            Intrinsics.checkNotNullParameter(this$03, "this$0");
            Intent intent = (Intent) obj2;
            Intrinsics.checkNotNullParameter(intent, "$intent");
            // launchWhenStarted holds the coroutine until the fragment is at least STARTED, so the
            // intent is applied only while the fragment is visible.
            LifecycleOwnerKt.getLifecycleScope(this$03).launchWhenStarted(new ApplyIntentCoroutine(index, this$03, intent, null));
            return unit;
        }
        case 6: {
            int index2 = (Integer) obj;
            OptionsAdapterHolder adapter = (OptionsAdapterHolder) obj3;
            Intrinsics.checkNotNullParameter(adapter, "$adapter");
            MainFragment this$04 = (MainFragment) obj2;
            Intrinsics.checkNotNullParameter(this$04, "this$0");
            // The index must be within adapter.items; the font name at that position is applied
            // and the editor is flagged as having unsaved changes.
            this$04.applyFont(((FontEntry) adapter.items.get(index2)).name);
            com.pellania.changebgofvideo.VideoEditorViewModel.saveChanges = true;
            return unit;
        }

        case 7: {
            String title2 = (String) obj;
            ProjectInfo projectInfo = (ProjectInfo) obj3;
            Intrinsics.checkNotNullParameter(projectInfo, "$project");
            MyProjectsFragment this$05 = (MyProjectsFragment) obj2;
            Intrinsics.checkNotNullParameter(this$05, "this$0");
            Intrinsics.checkNotNullParameter(title2, "title");
            // The new title is set on the project object before the refresh coroutine runs, so the
            // coroutine sees the renamed project.
            projectInfo.title = title2;
            this$05.getMainActivity().showPleaseWait(null, null);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$05), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> MyProjectsRefreshCoroutineKt.myProjectsRefreshCoroutine(this$05, title2, projectInfo, cont));
            return unit;
        }

        default: {
            EditablePath path2 = (EditablePath) obj;
            IntRef testIdGroup = (IntRef) obj3;
            Intrinsics.checkNotNullParameter(testIdGroup, "$testIdGroup");
            IntRef counter = (IntRef) obj2;
            Intrinsics.checkNotNullParameter(counter, "$counter");
            Intrinsics.checkNotNullParameter(path2, "it");
            // Used as a per-path callback: each path whose newColorId equals the shared target
            // adds one to the shared counter, which the caller reads after visiting all paths.
            if (path2.newColorId == testIdGroup.element) {
                counter.element++;
            }

            return unit;
        }
        }
    }

}
