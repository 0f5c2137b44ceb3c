/*
 * Imports a picked media item as a coroutine body. It opens the content URI, hands the stream to
 * VideoEncoder with the projects directory's parent as the target, and on success runs the project
 * DAO's prepared statement in a Room transaction and then migrates projects into the database. The
 * encoder's boolean goes into copyFlag and the outcome into resultHolder, which gets Unit on
 * success or the Throwable raised. Callers read both Ref holders after the task, because the task
 * itself only returns Unit.
 */
package app.media2;

import android.net.Uri;

import app.media.MediaUtils;
import app.media.VideoEncoder;
import androidx.room.Room;
import androidx.documentfile.provider.DocumentFile;
import app.util.TransactionSource;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.db.AppDb;
import com.pellania.fragments.MainFragment;

import kotlin.coroutines.Continuation;
import app.data.DbHolder;
import androidx.room.RoomDatabase;
import kotlin.jvm.functions.Function2;
import kotlin.io.CloseableKt;
import kotlin.ResultKt;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.File;
import java.io.InputStream;

public final class ImportSoundTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives Unit on success or the caught Throwable; nothing is thrown out of the task.
     */
    public final Ref.ObjectRef resultHolder;
    public final MainFragment fragment;
    public final Uri uri;
    /**
     * Set to the encoder's result as soon as encode returns, before the failure flag is checked,
     * so it can be true even when a failure is then reported.
     */
    public final Ref.BooleanRef copyFlag;

    public ImportSoundTask(Ref.ObjectRef resultHolder, MainFragment mainFragment, Uri uri, Ref.BooleanRef booleanHolder, Continuation continuation) {
        super(2, continuation);
        this.resultHolder = resultHolder;
        this.fragment = mainFragment;
        this.uri = uri;
        this.copyFlag = booleanHolder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ImportSoundTask(this.resultHolder, this.fragment, this.uri, this.copyFlag, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ImportSoundTask task = (ImportSoundTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Ref.ObjectRef resultHolder = this.resultHolder;
        MainFragment mainFragment = this.fragment;
        Uri uri = this.uri;
        Ref.BooleanRef booleanHolder = this.copyFlag;
        Object result;
        try {
            File projectsDir = MediaUtils.getProjectsDir(mainFragment.getMainActivity());
            InputStream inputStream = mainFragment.getMainActivity().getContentResolver().openInputStream(uri);
            // A null stream from the resolver skips the import and still records Unit as the
            // result.
            if (inputStream != null) {
                Throwable error = null;
                try {
                    VideoEncoder videoEncoder = new VideoEncoder();
                    MainActivity mainActivity = mainFragment.getMainActivity();
                    DocumentFile dispatchHolder = DocumentFile.fromSingleUri(mainActivity, uri);
                    long contentLength = dispatchHolder.length();
                    // The failure report gets a time stamp taken one second before encoding
                    // starts.
                    long currentTimeMillis = System.currentTimeMillis() - 1000;
                    boolean encode = booleanHolder.element = videoEncoder.encode(inputStream, projectsDir.getParent(), contentLength, new MainFragmentCallback(19, mainFragment));
                    // The static VideoEncoder.failed flag is checked before the returned boolean,
                    // so a reported failure wins even when encode returned true.
                    if (VideoEncoder.failed) {
                        MainFragment.showFailure(mainFragment, currentTimeMillis);
                    } else if (encode) {
                        MainActivity mainActivity2 = mainFragment.getMainActivity();
                        RoomDatabase roomDatabase = AppDb.instance;
                        // The shared database is rebuilt when it is missing or closed, and the
                        // build itself runs under the AppDb class lock.
                        if (roomDatabase == null || !roomDatabase.isOpen()) {
                            synchronized (AppDb.class) {
                                AppDb.instance = (AppDb) Room.databaseBuilder(mainActivity2, AppDb.class, "appDb").build();
                            }
                        }
                        AppDb appDb = AppDb.instance;
                        Intrinsics.checkNotNull(appDb);
                        DbHolder projectDao = appDb.getProjectDao();
                        RoomDatabase projectDb = (RoomDatabase) projectDao.database;
                        // Room's check rejects this blocking path when it is called from inside a
                        // suspending transaction.
                        projectDb.assertNotSuspendingTransaction();
                        TransactionSource source = (TransactionSource) projectDao.source;
                        // the statement is released even when the transaction fails
                        SupportSQLiteStatement statement = source.acquire();
                        try {
                            // Marking the transaction successful before endTransaction is what
                            // commits the update; an exception from executeUpdateDelete skips that
                            // mark, and the transaction is rolled back.
                            projectDb.beginTransaction();
                            try {
                                statement.executeUpdateDelete();
                                projectDb.setTransactionSuccessful();
                            } finally {
                                projectDb.endTransaction();
                            }
                        } finally {
                            source.release(statement);
                        }
                        // Migration runs only after the statement's transaction has ended.
                        MediaUtils.migrateProjectsToDb(mainFragment.getMainActivity());
                    }
                } catch (Throwable th) {
                    // The error is kept so that closeFinally can attach any close failure to it as
                    // suppressed, and it is then rethrown to the outer catch.
                    error = th;
                    throw th;
                } finally {
                    CloseableKt.closeFinally(inputStream, error);
                }
            }
            result = Unit.INSTANCE;
        } catch (Throwable th2) {
            // Any Throwable, including one from opening the stream or the database, is stored
            // rather than thrown.
            result = th2;
        }
        resultHolder.element = result;
        return Unit.INSTANCE;
    }
}
