/*
 * Ties app services to one Context: the same object acts as an EmojiCompat metadata loader, a
 * Glide ModelLoaderFactory and a Supplier of the ConnectivityManager. The kind field, fixed at
 * construction, decides which context the two-argument constructor keeps and which media store
 * loader build returns. Other methods read package and instant-app data, derive a screen size
 * class and action bar height from resources, wire sources into an AudioPipelineHolder, and copy
 * Uri content into the app's files directory. Most methods read context, so an instance from the
 * one-argument constructor needs context set first, as create does.
 */
package app.support;

import java.util.function.Supplier;

import app.instance.ContextInstance;

import app.runtime.AudioPipelineHolder;
import app.runtime.CompositeFactory;
import app.runtime.DefaultFactory;

import app.creation.ContextBoundFactory;

import androidx.emoji2.text.EmojiCompat;

import com.bumptech.glide.load.model.MediaStoreFileLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.MediaStoreImageThumbLoader;
import com.bumptech.glide.load.model.stream.MediaStoreVideoThumbLoader;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.wrappers.InstantApps;

import kotlin.jvm.internal.Intrinsics;

import app.util.ConfirmBinding;
import app.util.EglHolder;
import app.util.PlaybackListenerAdapter;

import app.util.StringUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.webkit.MimeTypeMap;

import java.util.concurrent.ThreadFactory;

import com.google.android.gms.internal.ads.ed;
import com.google.android.gms.internal.mlkit_vision_mediapipe.Y;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;


import app.nav2.FileNames;

import app.media.MediaUtils;

import app.scope.Memoizer;

import app.provide.Source;

import app.input.TouchGestureDetector;

import app.shared.SharedFactory;

import app.defaults.DefaultFactories;

import app.wiring.WiringConfig;

public final class AppEnvironment implements EmojiCompat.MetadataRepoLoader, ModelLoaderFactory, Supplier {

    /**
     * Set once at construction; build picks its loader from it, and the two-argument constructor
     * uses it to decide how context is stored.
     */
    public final int kind;
    /**
     * Left null by the one-argument constructor; buildGraph rejects null explicitly, while the
     * other methods that read it would fail with a NullPointerException.
     */
    public Context context;

    public AppEnvironment(int kind) {
        this.kind = kind;
    }

    public AppEnvironment(Context context, int kind) {
        this.kind = kind;
        // Only kind 7 keeps the caller's context, after a non-null check; every other kind stores
        // the application context instead, so a passed activity is not held.
        switch (kind) {
            case 7:
                Intrinsics.checkNotNullParameter(context, "context");
                this.context = context;
                break;
            default:
                this.context = context.getApplicationContext();
                break;
        }
    }

    public AppEnvironment(Context context, int kind, boolean flag) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * Produces a kind 6 instance and stores the given context unchanged, bypassing the
     * application-context switch.
     */
    public static AppEnvironment create(Context context) {
        AppEnvironment appEnvironment = new AppEnvironment(6);
        appEnvironment.context = context;
        return appEnvironment;
    }

    /**
     * Takes flags before packageName, the reverse of PackageManager.getApplicationInfo; an unknown
     * package throws NameNotFoundException.
     */
    public final ApplicationInfo getAppInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    // Maps the screen size in dp to a size class from 2 to 5.
    public final int getScreenSizeClass() {
        Configuration configuration = context.getResources().getConfiguration();
        int width = configuration.screenWidthDp;
        int height = configuration.screenHeightDp;
        // Each width and height pair also needs width above 720, so in effect class 5 means
        // smallestScreenWidthDp or screenWidthDp above 600.
        if (configuration.smallestScreenWidthDp > 600 || width > 600 || ((width > 960 && height > 720) || (width > 720 && height > 960))) {
            return 5;
        }
        // The second pair lets a narrow portrait screen reach class 4: width 490 and height 800
        // fail width >= 500 but pass width > 480 && height > 640.
        if (width >= 500 || ((width > 640 && height > 480) || (width > 480 && height > 640))) {
            return 4;
        }
        // Example: a 411 by 731 dp screen misses both tests above and gets 3, while one 320 dp
        // wide gets 2.
        return width >= 360 ? 3 : 2;
    }

    @Override
    public final void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        ThreadFactory threadFactory = runnable -> new Thread(runnable, "EmojiCompatInitializer");
        // Core size 0 with an unbounded queue means execute queues the task and starts the single
        // worker named EmojiCompatInitializer, so the callback runs off the caller's thread; each
        // load call creates its own executor.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(() -> reportLoaderUnavailable(callback, threadPoolExecutor));
    }

    // The font-backed metadata loader the library builds is reachable only from inside its own
    // package, so this loader reports the repo as unavailable and frees its worker thread.
    private static void reportLoaderUnavailable(EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        try {
            callback.onFailed(new IllegalStateException("EmojiCompat metadata loader unavailable"));
        } finally {
            executor.shutdown();
        }
    }

    /**
     * Same argument order as getAppInfo; an unknown package throws NameNotFoundException.
     */
    public final PackageInfo fetchPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    @Override
    public final Object get() {
        // The service is looked up on every call rather than kept; the cast fixes the type handed
        // out through Supplier.
        return (ConnectivityManager) context.getSystemService("connectivity");
    }

    public final int getActionBarSize() {
        int[] attrs = androidx.appcompat.R.styleable.ActionBar;
        Context appContext = context;
        TypedArray obtainStyledAttributes = appContext.obtainStyledAttributes(null, attrs, 2130968582, 0);
        // Reads entry 13 of the ActionBar styleable from the styled attributes, with 0 when it is
        // not set.
        int layoutDimension = obtainStyledAttributes.getLayoutDimension(13, 0);
        Resources resources = appContext.getResources();
        // When the boolean resource is false, the height is capped at the dimension resource.
        if (!context.getResources().getBoolean(2131034112)) {
            layoutDimension = Math.min(layoutDimension, resources.getDimensionPixelSize(2131165193));
        }
        // Recycled only after both reads, since a TypedArray must not be used once returned to the
        // pool.
        obtainStyledAttributes.recycle();
        return layoutDimension;
    }

    public final boolean isCallerInstantApp() {
        // Outside a Binder transaction getCallingUid returns this process's own uid, so the first
        // branch then checks this app itself.
        int callingUid = Binder.getCallingUid();
        int myUid = android.os.Process.myUid();
        Context appContext = context;
        if (callingUid == myUid) {
            return InstantApps.isInstantApp(appContext);
        }
        // PackageManager.isInstantApp(String) exists only from Android O, so on older versions a
        // foreign caller is reported as not instant.
        if (PlatformVersion.isAtLeastO()) {
            String nameForUid = appContext.getPackageManager().getNameForUid(Binder.getCallingUid());
            // getNameForUid gives null for an unknown uid, which counts as not instant.
            return nameForUid != null && appContext.getPackageManager().isInstantApp(nameForUid);
        }
        return false;
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory registry) {
        // Kind 3 gives image thumbnails, kind 4 video thumbnails, and any other kind, including
        // the 0 used by EnvironmentHolder, the media store file loader.
        switch (kind) {
            case 3:
                return new MediaStoreImageThumbLoader(context);
            case 4:
                return new MediaStoreVideoThumbLoader(context);
            default:
                return new MediaStoreFileLoader(context);
        }
    }

    // Loaders built here keep nothing to release.
    @Override
    public final void teardown() {
    }

    // Wires the shared sources together; fails if no context was set.
    public final AudioPipelineHolder buildGraph() {
        Context appContext = this.context;
        if (appContext == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        AudioPipelineHolder audioPipelineHolder = new AudioPipelineHolder();
        // Sources are built in dependency order: the context instance before both
        // ContextBoundFactory objects that take it, then the adapter and egl sources, and
        // mainSource last because it wraps factories built from the rest.
        audioPipelineHolder.defaultSource = Memoizer.of(DefaultFactory.INSTANCE);
        ContextInstance contextInstance = new ContextInstance(appContext);
        audioPipelineHolder.contextSource = contextInstance;
        // Both factories are ContextBoundFactory, told apart only by the int argument 0 or 1.
        ContextBoundFactory adapterFactory = new ContextBoundFactory(contextInstance, 0);
        audioPipelineHolder.adapterSource = Memoizer.of(adapterFactory);
        ContextBoundFactory eglFactory = new ContextBoundFactory(audioPipelineHolder.contextSource, 1);
        Source eglSource = Memoizer.of(eglFactory);
        audioPipelineHolder.eglSource = eglSource;
        Integer touchGestureDetector = 16;
        // This one array instance goes to both the first CompositeFactory and wiring, so both see
        // the same contents.
        Object[] sharedDeps = {audioPipelineHolder.contextSource, eglSource, touchGestureDetector};
        CompositeFactory composite = new CompositeFactory(audioPipelineHolder.defaultSource, audioPipelineHolder.adapterSource, sharedDeps, audioPipelineHolder.eglSource, eglSource);
        SharedFactory sharedFactory = DefaultFactories.SHARED;
        WiringConfig wiring = new WiringConfig();
        wiring.context = audioPipelineHolder.contextSource;
        wiring.adapter = audioPipelineHolder.adapterSource;
        wiring.primaryStore = audioPipelineHolder.eglSource;
        wiring.sharedDeps = sharedDeps;
        wiring.defaults = audioPipelineHolder.defaultSource;
        wiring.secondaryStore = audioPipelineHolder.eglSource;
        wiring.sharedFactory = sharedFactory;
        Object[] binding = {audioPipelineHolder.defaultSource, audioPipelineHolder.eglSource, sharedDeps, audioPipelineHolder.eglSource, 3};
        // Returns the holder with all five source fields set; mainSource is the one built from the
        // others.
        audioPipelineHolder.mainSource = Memoizer.of(new CompositeFactory(composite, wiring, binding));
        return audioPipelineHolder;
    }

    public final String copyUriToFile(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Context appContext = this.context;
        ContentResolver contentResolver = appContext.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
        // When getType is null or MimeTypeMap has no extension for it, the extension falls back to
        // png.
        String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
        String extension = extensionFromMimeType == null ? "png" : extensionFromMimeType;
        // Only the first row is read, for display name and byte size; size stays 0 when the cursor
        // is null or has no row.
        Cursor query = contentResolver.query(uri, null, null, null, null);
        long size = 0L;
        String name;
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    int columnIndex = query.getColumnIndex("_display_name");
                    int sizeColumnIndex = query.getColumnIndex("_size");
                    name = lastPathSegment(query.getString(columnIndex));
                    size = query.getLong(sizeColumnIndex);
                } else {
                    name = null;
                }
            } catch (Exception e) {
                name = Y.g("t", System.currentTimeMillis()) + "." + extension;
                e.printStackTrace();
            }
            query.close();
        } else {
            name = null;
        }
        // Fall back to a generated name and make sure the name has an extension.
        if (name == null) {
            name = FileNames.concatThree(Y.g("t", System.currentTimeMillis()), ".", extension);
        } else if (!StringUtils.contains(name, ".")) {
            name = FileNames.concatThree(name, ".", extension);
        }
        // The stored file name is built from the name and size only.
        String fileName = MediaUtils.appendTimestamp(name, size);
        File imagesDir = new File(appContext.getFilesDir(), "currProj/images");
        if (!imagesDir.exists()) {
            imagesDir.mkdirs();
        }
        File target = new File(imagesDir, fileName);
        // An existing file of that name is returned as it is, without copying again.
        if (target.exists()) {
            return target.getAbsolutePath();
        }
        try {
            InputStream openInputStream = contentResolver.openInputStream(uri);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(target);
                byte[] buffer = new byte[4096];
                // openInputStream may return null; the check then throws inside the inner try, so
                // the target just created is deleted and null returned.
                Intrinsics.checkNotNull(openInputStream);
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                for (int read = openInputStream.read(buffer, 0, 4096); read >= 0; read = openInputStream.read(buffer, 0, 4096)) {
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A partial copy is removed so it is never reused as a complete file.
                target.delete();
                if (openInputStream != null) {
                    openInputStream.close();
                }
                return null;
            }
            if (openInputStream != null) {
                openInputStream.close();
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Example: a/b\c.png gives c.png, a name with no separator is kept whole, and a name ending in
     * a separator or equal to . or .. gives null, which copyUriToFile replaces with a generated
     * name.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        String segment = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (segment.isEmpty() || segment.equals(".") || segment.equals("..")) {
            return null;
        }
        return segment;
    }
}
