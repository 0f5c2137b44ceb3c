/*
 * Packs many unrelated callback, listener and factory roles into one final class: `kind` picks the
 * role and `payload` holds the single object that role works on. Each interface method casts
 * `payload` to the type its role needs. Four constructors set the pair: one takes view-model
 * initializers with kind 20, one wraps a Context-built helper with kind 21, one takes payload and
 * kind directly, and one derives the payload from the kind alone. Methods that switch on `kind`
 * treat one value specially and send every other kind to the default branch, so a method called
 * under a kind whose payload has another type fails with a ClassCastException. The roles include
 * ViewModel creation by class lookup, copying a stream into a file, window inset handling, drawer
 * and swipe dismissal, JSON reporting of view geometry, view-tree walking and completing
 * segmentation tasks.
 */
package app.bridge;

import androidx.core.content.ContextCompat;

import kotlin.jvm.JvmClassMappingKt;
import K2.u4_2;
import K2.v4_2;
import K2.w4_2;

import kotlin.jvm.functions.Function1;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import Q.u_2;

import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonWriter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ViewUtils;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.internal.ads.D3_2;
import com.google.android.gms.internal.ads.E3_2;
import com.google.android.gms.internal.ads.Ej;
import com.google.android.gms.internal.ads.Gy;
import com.google.android.gms.internal.ads.Id;
import com.google.android.gms.internal.ads.Iv;
import com.google.android.gms.internal.ads.M4;
import com.google.android.gms.internal.ads.Oe;
import com.google.android.gms.internal.ads.RD;
import com.google.android.gms.internal.ads.bv;
import com.google.android.gms.internal.ads.ef;
import com.google.android.gms.internal.ads.ky;
import com.google.android.gms.internal.ads.q7;
import com.google.android.gms.internal.ads.ro;
import com.google.android.gms.internal.ads.t7;
import com.google.android.gms.internal.mlkit_vision_mediapipe.O0_2;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzhv;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzhy;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzhz;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.navigation.NavigationView;

import d2.e_2;
import d2.f_2;
import d2.g_2;

import e1.h_2;

import g1.r_2;
import g1.t_2;

import h.B_2;

import androidx.lifecycle.viewmodel.CreationExtras;

import j2.j_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import k1.m_2;
import k1.q_2;
import k1.v_2;
import k1.y_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every interface method exists on every instance, but only those whose casts match the payload's
 * runtime type work; `kind` is consulted only inside methods that switch on it.
 */
public final class TypedDelegate implements u_2, zzhz, bv, Z2.a_2, ef, D3_2, f_2, B1.a_2, OnApplyWindowInsetsListener, ViewModelProvider.Factory, ky, q_2, e1.b_2 {
    // selects which of the implemented behaviours this instance provides
    public final int kind;
    /**
     * Set once by a constructor; its runtime type must match what the methods used under the
     * chosen kind cast it to, e.g. an i0.d_2 array for kind 20 or a two-slot int array for kind
     * 24.
     */
    public final Object payload;
    /**
     * Keeps the caller's array itself rather than a copy; create(Class, CreationExtras) copies it
     * on each call, so changes the caller makes to the array afterwards still show up in later
     * lookups.
     */
    public TypedDelegate(i0.d_2[] initializers) {
        this.kind = 20;
        // Throws before anything is stored when the array is null, so create never meets a null
        // payload built by this constructor.
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.payload = initializers;
    }

    /**
     * Always throws, so a provider that calls only the single-argument create cannot use this
     * factory; lookups must go through the form that takes CreationExtras.
     */
    @Override
    public ViewModel create(Class modelClass) {
        throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
    }

    /**
     * Passes the code and the wall-clock time elapsed since startMillis to m of the payload's j;
     * startMillis must itself come from System.currentTimeMillis, e.g. a start of 1000 read back
     * at 1450 reports 450.
     */
    @Override
    public void b(int code, long startMillis) {
        ((Y1.f_2) this.payload).j.m(code, System.currentTimeMillis() - startMillis);
    }

    /**
     * Copies the whole InputStream into the file and returns true once read reports -1, or false
     * on any IOException. On success, on IOException and on any other throwable, which is
     * rethrown, the output stream is closed and the buffer handed back through h. `data` must be
     * an InputStream and `payload` a ro; `options` is not read and the input stream is never
     * closed here.
     */
    @Override
    public boolean c(Object data, File file, h_2 options) {
        InputStream inputStream = (InputStream) data;
        Class<byte[]> cls = byte[].class;
        ro arrayPool = (ro) this.payload;
        // The buffer is requested through d with 65536 and byte[].class; every exit path below
        // returns it through h.
        byte[] buffer = (byte[]) arrayPool.d(65536, cls);
        boolean result = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            while (true) {
                // read may fill less than the buffer, so only the first `read` bytes are written;
                // -1 marks the end of the stream.
                int read = inputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    outputStream.close();
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                    arrayPool.h(buffer);
                    return true;
                }
            }
        } catch (IOException e) {
            // Logs only when the StreamEncoder tag is enabled at debug level (3); bytes already
            // written stay in the file and false is returned.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            arrayPool.h(buffer);
            return result;
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            arrayPool.h(buffer);
            throw th;
        }
    }

    @Override
    public void d(Object obj) {
        // d and l both synchronize on this same payload, so their Y0 calls never run at the same
        // time on one instance.
        RD target = (Ej) this.payload;
        j_2 value = (j_2) obj;
        synchronized (target) {
            // The j_2 value is wrapped in an M4 with 25 before being handed to Y0.
            target.Y0(new M4(value, 25));
        }
    }

    @Override
    public void e(E3_2 value) {
        ((Id) this.payload).b(value);
    }

    /**
     * Returns whether the view was dismissed. Kind 0 works on a SwipeDismissBehavior; every other
     * kind treats the payload as a DrawerLayout and the view as one of its drawers.
     */
    @Override
    public boolean f(View view) {
        boolean rtl = true;
        Object target = this.payload;
        switch (this.kind) {
            case 0:
                SwipeDismissBehavior behavior = (SwipeDismissBehavior) target;
                if (behavior.canSwipeDismissView(view)) {
                    WeakHashMap viewMap = ViewCompat.sViewPropertyAnimatorMap;
                    // Layout direction 1 is right-to-left; any other value counts as
                    // left-to-right.
                    if (view.getLayoutDirection() != 1) {
                        rtl = false;
                    }
                    int width;
                    // Direction 0 (start to end) under right-to-left, or 1 (end to start) under
                    // left-to-right, moves the view left by its width; anything else moves it
                    // right, e.g. a 300-pixel view in left-to-right with direction 0 is offset by
                    // +300.
                    if ((behavior.swipeDirection == 0 && rtl) || (behavior.swipeDirection == 1 && !rtl)) {
                        width = -view.getWidth();
                    } else {
                        width = view.getWidth();
                    }
                    ViewCompat.offsetLeftAndRight(view, width);
                    // Alpha 0 hides the view once it has been moved a full width aside; returning
                    // true reports that the dismissal happened.
                    view.setAlpha(0.0f);
                    return true;
                }
                return false;
            default:
                DrawerLayout layout = (DrawerLayout) target;
                // Dereferences the payload so a null layout fails here rather than inside the
                // drawer calls.
                layout.getClass();
                // A drawer is closed, with animation, only when it is open and its lock mode is
                // not 2 (locked open), so a drawer locked open is never closed here.
                if (layout.isDrawerOpen(view) && layout.getDrawerLockMode(view) != 2) {
                    layout.closeDrawer(view, true);
                    return true;
                }
                return false;
        }
    }

    @Override
    public void h(int code, long startMillis, String message) {
        ((Y1.f_2) this.payload).j.q(code, System.currentTimeMillis() - startMillis, null, null, message);
    }

    /**
     * Finds the first initializer whose a equals the Kotlin class of modelClass and invokes its b
     * with the extras. When nothing matches, b is null or b returns null, it throws
     * IllegalArgumentException naming the canonical class name. With two initializers for the same
     * class, only the first is ever used.
     */
    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        KClass kClass = Reflection.getOrCreateKotlinClass(modelClass);
        i0.d_2[] initializers = (i0.d_2[]) this.payload;
        // The loop searches a copy of the array taken at this call.
        i0.d_2[] initializersCopy = Arrays.copyOf(initializers, initializers.length);
        Intrinsics.checkNotNullParameter(initializersCopy, "initializers");
        int length = initializersCopy.length;
        int index = 0;
        ViewModel viewModel;
        i0.d_2 match;
        while (true) {
            // Reset on each pass so viewModel stays null unless an initializer runs below.
            viewModel = null;
            if (index >= length) {
                match = null;
                break;
            }
            match = initializersCopy[index];
            // Matching uses KClass equality, so the class must match exactly; a subclass of a
            // registered class finds no initializer.
            if (Intrinsics.areEqual(match.a, kClass)) {
                break;
            }
            index++;
        }
        if (match != null) {
            Function1 initializer = match.b;
            if (initializer != null) {
                viewModel = (ViewModel) initializer.invoke(extras);
            }
        }
        if (viewModel != null) {
            return viewModel;
        }
        StringBuilder sb = new StringBuilder("No initializer set for given class ");
        sb.append(JvmClassMappingKt.getJavaClass(kClass).getCanonicalName());
        throw new IllegalArgumentException(sb.toString().toString());
    }

    @Override
    public Object j() {
        switch (this.kind) {
            case 14: {
                G.d_2 source = (G.d_2) this.payload;
                A1.h_2 first = (A1.h_2) source.d;
                B1.b_2 second = (B1.b_2) source.f;
                return new g1.j_2(first, second);
            }
            default: {
                I1.l_2 holder = (I1.l_2) this.payload;
                j1.d_2 first = (j1.d_2) holder.b;
                r_2 fifth = (r_2) holder.g;
                t_2 sixth = (t_2) holder.h;
                j1.d_2 second = (j1.d_2) holder.d;
                j1.d_2 third = (j1.d_2) holder.f;
                j1.d_2 fourth = (j1.d_2) holder.c;
                B1.b_2 seventh = (B1.b_2) holder.i;
                return new g1.q_2(first, second, third, fourth, fifth, sixth, seventh);
            }
        }
    }

    @Override
    public void k(int code, String message, String extra, boolean flag) {
        Oe callback = ((b2.b_2) this.payload).f;
        if (callback != null) {
            callback.c2();
        }
    }

    @Override
    public void l(Throwable error) {
        RD target = (Ej) this.payload;
        // The message may be null; it is wrapped in a Gy with 8 and passed to Y0 under the same
        // payload monitor that d uses.
        String message = error.getMessage();
        synchronized (target) {
            target.Y0(new Gy(message, 8));
        }
    }

    /**
     * Kind 16 gives the content view x of a B_2 top, left and right margins fitted to C and keeps
     * a guard view E_3 sized to that top margin. Unless J is set, a guard takes over the top
     * inset, so the insets passed on have top 0. Every other kind treats the payload as an h3.t_2
     * that is a NavigationView.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (this.kind) {
            case 16:
                // Kept for the comparison at the end; the insets are rebuilt only when adjustedTop
                // differs from this.
                int originalTop = insets.getSystemWindowInsetTop();
                B_2 delegate = (B_2) this.payload;
                delegate.getClass();
                int adjustedTop = insets.getSystemWindowInsetTop();
                boolean showGuard;
                View content = delegate.x;
                // Without a content view using margin layout params, no margins are touched and
                // any guard is hidden below.
                if (content != null && (content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                    ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) delegate.x.getLayoutParams();
                    boolean paramsChanged = true;
                    if (delegate.x.isShown()) {
                        // The two Rects are allocated on the first visible pass and reused
                        // afterwards; the margins are read from insetsRect after
                        // computeFitSystemWindows has run on C.
                        if (delegate.e0 == null) {
                            delegate.e0 = new Rect();
                            delegate.f0 = new Rect();
                        }
                        Rect insetsRect = delegate.e0;
                        Rect localRect = delegate.f0;
                        insetsRect.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                        ViewUtils.computeFitSystemWindows(delegate.C, insetsRect, localRect);
                        int top = insetsRect.top;
                        int left = insetsRect.left;
                        int right = insetsRect.right;
                        WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(delegate.C);
                        // The guard's side margins come from the root window insets of C, or 0
                        // when C has none, as happens while it is not attached.
                        int guardLeft;
                        if (rootInsets == null) {
                            guardLeft = 0;
                        } else {
                            guardLeft = rootInsets.getSystemWindowInsetLeft();
                        }
                        int guardRight;
                        if (rootInsets == null) {
                            guardRight = 0;
                        } else {
                            guardRight = rootInsets.getSystemWindowInsetRight();
                        }
                        boolean marginsChanged;
                        // Margins are written only when one differs; marginsChanged records
                        // whether setLayoutParams is needed further down.
                        if (contentParams.topMargin == top && contentParams.leftMargin == left && contentParams.rightMargin == right) {
                            marginsChanged = false;
                        } else {
                            contentParams.topMargin = top;
                            contentParams.leftMargin = left;
                            contentParams.rightMargin = right;
                            marginsChanged = true;
                        }
                        Context context = delegate.m;
                        // A guard is created only the first time a positive top margin is needed;
                        // once it exists it is resized instead, even when the top falls to 0.
                        if (top <= 0 || delegate.E_3 != null) {
                            View existingGuard = delegate.E_3;
                            if (existingGuard != null) {
                                ViewGroup.MarginLayoutParams guardParams = (ViewGroup.MarginLayoutParams) existingGuard.getLayoutParams();
                                if (!(guardParams.height == contentParams.topMargin && guardParams.leftMargin == guardLeft && guardParams.rightMargin == guardRight)) {
                                    guardParams.height = contentParams.topMargin;
                                    guardParams.leftMargin = guardLeft;
                                    guardParams.rightMargin = guardRight;
                                    delegate.E_3.setLayoutParams(guardParams);
                                }
                            }
                        } else {
                            // The new guard starts GONE (8), spans the full width (-1) with height
                            // equal to the top margin, is anchored top-left by gravity 51 and is
                            // appended as the last child of C.
                            delegate.E_3 = new View(context);
                            delegate.E_3.setVisibility(8);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, contentParams.topMargin, 51);
                            layoutParams.leftMargin = guardLeft;
                            layoutParams.rightMargin = guardRight;
                            delegate.C.addView(delegate.E_3, -1, layoutParams);
                        }
                        View currentGuard = delegate.E_3;
                        boolean hasGuard = currentGuard != null;
                        // The colour is chosen only while the guard is not VISIBLE (0), which is
                        // just before the visibility step below shows it.
                        if (hasGuard && currentGuard.getVisibility() != 0) {
                            View guardView = delegate.E_3;
                            // the colour depends on whether the light status bar flag is set
                            guardView.setBackgroundColor((guardView.getWindowSystemUiVisibility() & 8192) != 0 ? ContextCompat.getColor(context, 2131099654) : ContextCompat.getColor(context, 2131099653));
                        }
                        // Unless J is set, an existing guard takes the top inset, so the insets
                        // passed on below get a top of 0.
                        if (!delegate.J && hasGuard) {
                            adjustedTop = 0;
                        }
                        showGuard = hasGuard;
                        paramsChanged = marginsChanged;
                    } else if (contentParams.topMargin != 0) {
                        contentParams.topMargin = 0;
                        showGuard = false;
                    } else {
                        showGuard = false;
                        paramsChanged = false;
                    }
                    if (paramsChanged) {
                        delegate.x.setLayoutParams(contentParams);
                    }
                } else {
                    showGuard = false;
                }
                View guard = delegate.E_3;
                if (guard != null) {
                    guard.setVisibility(showGuard ? 0 : 8);
                }
                // E.g. a top inset of 63 with a guard and J false gives adjustedTop 0, so the
                // insets are rebuilt with top 0 and the other three sides unchanged.
                if (originalTop != adjustedTop) {
                    return ViewCompat.onApplyWindowInsets(view, insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), adjustedTop, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
                }
                return ViewCompat.onApplyWindowInsets(view, insets);
            default:
                h3.t_2 layout = (h3.t_2) this.payload;
                // The raw insets are stored in c, which is created once and overwritten on each
                // call.
                if (layout.c == null) {
                    layout.c = new Rect();
                }
                layout.c.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                h3.q_2 presenter = ((NavigationView) layout).presenter;
                presenter.getClass();
                int insetTop = insets.getSystemWindowInsetTop();
                // Header padding is recomputed only when the top inset changes: it receives the
                // inset only when c has no children and A is set, otherwise 0, e.g. a new top of
                // 48 with no children and A true pads the header by 48.
                if (presenter.C != insetTop) {
                    presenter.C = insetTop;
                    int childCount = presenter.c.getChildCount();
                    int headerPaddingTop;
                    if (childCount > 0 || !presenter.A) {
                        headerPaddingTop = 0;
                    } else {
                        headerPaddingTop = presenter.C;
                    }
                    presenter.b.setPadding(0, headerPaddingTop, 0, presenter.b.getPaddingBottom());
                }
                // The bottom padding always follows the bottom inset, whether or not the top
                // changed.
                presenter.b.setPadding(0, presenter.b.getPaddingTop(), 0, insets.getSystemWindowInsetBottom());
                ViewCompat.dispatchApplyWindowInsets(presenter.c, insets);
                // Drawing is turned off when all system window insets are zero or b is null.
                layout.setWillNotDraw(insets.getSystemWindowInsets().equals(Insets.NONE) || layout.b == null);
                layout.postInvalidateOnAnimation();
                // The returned insets have their system window part consumed.
                return insets.consumeSystemWindowInsets();
        }
    }

    @Override
    public void n(JsonWriter jsonWriter) throws IOException {
        Object obj = g_2.b;
        jsonWriter.name("params").beginObject();
        byte[] body = (byte[]) this.payload;
        int length = body.length;
        // Flag 0 is Base64.DEFAULT, which inserts line breaks into the encoded text.
        String encoded = Base64.encodeToString(body, 0);
        if (length < 10000) {
            jsonWriter.name("body").value(encoded);
        } else {
            String digest = e_2.a(encoded, "MD5");
            if (digest != null) {
                jsonWriter.name("bodydigest").value(digest);
            }
        }
        jsonWriter.name("bodylength").value(length);
        jsonWriter.endObject();
    }

    @Override
    public k1.p_2 o(v_2 factory) {
        switch (this.kind) {
            case 26:
                return new k1.c_2((y_2) this.payload, 1);
            default:
                return new l1.a_2((TypedDelegate) this.payload);
        }
    }

    @Override
    public ViewModel create(KClass modelClass, CreationExtras extras) {
        // Hands this factory, the Kotlin class and the extras to s0.a_2.a.
        return s0.a_2.a(this, modelClass, extras);
    }

    /**
     * Kind 23 ignores the view and returns a zero-geometry object from k4.b_2.a with a
     * noOutputDevice entry. Other kinds return the view's on-screen position and size, or zeros
     * when view is null.
     */
    public JSONObject toJsonInfo(View view) {
        JSONObject state;
        boolean noOutputDevice = false;
        switch (this.kind) {
            case 23:
                JSONObject deviceState = k4.b_2.a(0, 0, 0, 0);
                // Without a UiModeManager, or for any mode type other than 4 (television),
                // deviceType stays 2.
                UiModeManager uiModeManager = u4_2.a;
                int deviceType = 2;
                if (uiModeManager != null) {
                    int currentModeType = uiModeManager.getCurrentModeType();
                    if (currentModeType != 1 && currentModeType == 4) {
                        deviceType = w4_2.a;
                    }
                }
                // noOutputDevice becomes true only when the entry of k4.a_2.a at index
                // x.h_2.c(deviceType) equals 1.
                if (k4.a_2.a[x.h_2.c(deviceType)] == 1) {
                    noOutputDevice = true;
                }
                try {
                    deviceState.put("noOutputDevice", noOutputDevice);
                } catch (JSONException e) {
                    v4_2.a("Error with setting output device status", e);
                }
                return deviceState;
            default:
                if (view == null) {
                    state = k4.b_2.a(0, 0, 0, 0);
                } else {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    // The payload array is reused as the output of getLocationOnScreen on every
                    // call; afterwards it holds the view's screen x and y.
                    int[] location = (int[]) this.payload;
                    view.getLocationOnScreen(location);
                    state = k4.b_2.a(location[0], location[1], width, height);
                }
                return state;
        }
    }

    /**
     * Kind 23 ignores view and orderByZ and walks the distinct root views reached from the
     * sessions in h4.c_2.c, sorted by z. Other kinds walk the direct children of a ViewGroup,
     * optionally ordered by z, passing this as the delegate; a view that is not a group has
     * nothing to visit.
     */
    public void visitViewTree(View view, JSONObject jSONObject, i4.a_2 walker, boolean orderByZ, boolean propagate) {
        switch (this.kind) {
            case 23:
                ArrayList<View> rootViews = new ArrayList<>();
                h4.c_2 registry = h4.c_2.c;
                if (registry != null) {
                    Collection sessions = Collections.unmodifiableCollection(registry.b);
                    // Roots are deduplicated by instance identity, and the map is sized from the
                    // session count.
                    IdentityHashMap<View, View> seenRoots = new IdentityHashMap<>(sessions.size() * 2 + 3);
                    sessionLoop:
                    for (e4.j_2 session : (Collection<e4.j_2>) sessions) {
                        // A null from d.get(), or a view that is detached or not shown, skips the
                        // session.
                        View adView = (View) session.d.get();
                        if (adView != null && adView.isAttachedToWindow() && adView.isShown()) {
                            // skip views that sit inside a fully transparent ancestor
                            View current = adView;
                            // Only the view and its View ancestors are checked; the walk stops at
                            // the first parent that is not a View.
                            while (current != null) {
                                if (current.getAlpha() == 0.0f) {
                                    continue sessionLoop;
                                }
                                ViewParent parent = current.getParent();
                                if (parent instanceof View) {
                                    current = (View) parent;
                                } else {
                                    current = null;
                                }
                            }
                            View rootView = adView.getRootView();
                            // Each root is kept once and inserted after every earlier root whose z
                            // is not greater, so the list stays in ascending z order with ties in
                            // session order, e.g. roots with z 0, 2 and then 1 end up as 0, 1, 2.
                            if (rootView != null && !seenRoots.containsKey(rootView)) {
                                seenRoots.put(rootView, rootView);
                                float rootZ = rootView.getZ();
                                int insertAt = rootViews.size();
                                while (insertAt > 0 && rootViews.get(insertAt - 1).getZ() > rootZ) {
                                    insertAt--;
                                }
                                rootViews.add(insertAt, rootView);
                            }
                        }
                    }
                }
                // Each root goes to the walker with the nested TypedDelegate from the payload, not
                // this, as the delegate for the next level.
                for (View rootView : rootViews) {
                    ((l4.a_2) walker).a(rootView, (TypedDelegate) this.payload, jSONObject, propagate);
                }
                return;
            default:
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    int i = 0;
                    // Children are grouped by z and the groups visited in ascending z, keeping
                    // index order within a group, e.g. children with z 4, 0, 4 are visited as the
                    // second, then the first and the third.
                    if (orderByZ) {
                        HashMap childrenByZ = new HashMap();
                        for (int childIndex = 0; childIndex < viewGroup.getChildCount(); childIndex++) {
                            View childAt = viewGroup.getChildAt(childIndex);
                            ArrayList children = (ArrayList) childrenByZ.get(Float.valueOf(childAt.getZ()));
                            if (children == null) {
                                children = new ArrayList();
                                childrenByZ.put(Float.valueOf(childAt.getZ()), children);
                            }
                            children.add(childAt);
                        }
                        ArrayList zValues = new ArrayList(childrenByZ.keySet());
                        Collections.sort(zValues);
                        Iterator zIterator = zValues.iterator();
                        while (zIterator.hasNext()) {
                            Iterator childIterator = ((ArrayList) childrenByZ.get((Float) zIterator.next())).iterator();
                            while (childIterator.hasNext()) {
                                ((l4.a_2) walker).a((View) childIterator.next(), this, jSONObject, propagate);
                            }
                        }
                        return;
                    }
                    // Without ordering, children are visited in index order, and getChildCount is
                    // read again on each pass.
                    while (i < viewGroup.getChildCount()) {
                        ((l4.a_2) walker).a(viewGroup.getChildAt(i), this, jSONObject, propagate);
                        i++;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Stores a non-empty b of the event in listener.c unless the t7.Ba flag read through Z1.r_2.d
     * is true, then maps the event code a to a callback name passed to the listener's c method
     * with an argument map. Codes not listed below are ignored.
     */
    public void handleOverlayEvent(Iv iv) {
        b2.l_2 listener = (b2.l_2) this.payload;
        listener.getClass();
        String str = iv.b;
        if (!TextUtils.isEmpty(str)) {
            q7 flag = t7.Ba;
            Z1.r_2 config = Z1.r_2.d;
            // The flag comes back boxed and is unboxed here; when it is true the string is left
            // unchanged.
            if (!((Boolean) config.c.a(flag)).booleanValue()) {
                listener.c = str;
            }
        }
        int code = iv.a;
        switch (code) {
            case 8152:
                listener.c("onLMDOverlayOpened", new HashMap());
                return;
            case 8153:
                listener.c("onLMDOverlayClicked", new HashMap());
                return;
            case 8155:
                listener.c("onLMDOverlayClose", new HashMap());
                return;
            case 8157:
                // 8157 resets the stored string, b and d without invoking any callback.
                listener.c = null;
                listener.b = false;
                listener.d = null;
                return;
            case 8160:
            case 8161:
            case 8162:
                // E.g. code 8161 reports onLMDOverlayFailedToOpen with error "8161".
                HashMap hashMap = new HashMap();
                hashMap.put("error", String.valueOf(code));
                listener.c("onLMDOverlayFailedToOpen", hashMap);
                return;
            default:
                return;
        }
    }

    public TypedDelegate(Context context) {
        // Fixes kind 21 and stores a new W0.l_2 built from the context with 22.
        this.kind = 21;
        W0.l_2 helper = new W0.l_2(context, 22);
        this.payload = helper;
    }

    /**
     * Nothing is checked here; the caller must pair kind with a payload of the type that the
     * methods used under that kind cast to.
     */
    public TypedDelegate(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void zza(List list) {
        if (list != null && !list.isEmpty()) {
            long timestamp = ((zzhv) list.get(0)).zzb();
            // The packet timestamp is passed to f of the object that O0_2.i returns for this
            // label.
            O0_2.i("From creating image packet to getting result packet").f(timestamp);
            ConcurrentHashMap pendingTasks = ((W3.d_2) this.payload).f;
            t2.y_2.h(pendingTasks);
            W3.c_2 pending = (W3.c_2) pendingTasks.remove(Long.valueOf(timestamp));
            if (pending != null) {
                TaskCompletionSource taskSource = pending.a;
                try {
                    // keeps the checked exception of the catch below reachable
                    if (false) {
                        throw (O3.a_2) null;
                    }
                    pending.b.getClass();
                    t2.y_2.a("The output of Segmentation contains more than one packet, which is not expected.", list.size() == 1);
                    zzhv packet = (zzhv) list.get(0);
                    int width = zzhy.zzb(packet);
                    int height = zzhy.zza(packet);
                    // Four bytes per pixel, e.g. a 640 by 480 result needs 1228800 bytes; the
                    // direct buffer is set to native byte order before zzhy.zzd fills it.
                    ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
                    buffer.order(ByteOrder.nativeOrder());
                    zzhy.zzd(packet, buffer);
                    taskSource.setResult(new X3.a_2(buffer, width, height));
                } catch (O3.a_2 e) {
                    taskSource.setException(e);
                }
            }
        }
    }

    /**
     * Derives the payload from kind: 24 gets the two-slot int array that toJsonInfo reuses, 26 a
     * y_2 with 7 that o wraps, 27 an m_2 with 500L and 0, and 29 a nested TypedDelegate of kind
     * 27, the type the default branch of o casts to. Any other kind gets an empty
     * ConcurrentHashMap.
     */
    public TypedDelegate(int kind) {
        Object value;
        this.kind = kind;
        switch (kind) {
            case 24:
                value = new int[2];
                break;
            case 26:
                value = new y_2(7);
                break;
            case 27:
                value = new m_2(500L, 0);
                break;
            case 29:
                value = new TypedDelegate(27);
                break;
            default:
                value = new ConcurrentHashMap();
                new AtomicInteger(0);
                break;
        }
        this.payload = value;
    }
}
