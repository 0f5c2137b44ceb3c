/*
 * Wraps a deferred storage-permission request as a no-argument callback. The fragment, permission
 * type and request code are captured at construction, and invoking it forwards the type and code
 * to the fragment's main activity, then returns Unit.
 */
package app.media2;

import com.pellania.fragments.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionRequestAction implements Function0 {
    public final MainFragment fragment;
    public final String permissionType;
    public final int requestCode;

    public PermissionRequestAction(MainFragment mainFragment, String str, int i) {
        this.fragment = mainFragment;
        this.permissionType = str;
        this.requestCode = i;
    }

    @Override
    public final Object invoke() {
        MainFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        String permissionType = this.permissionType;
        Intrinsics.checkNotNullParameter(permissionType, "$permissionType");
        fragment.getMainActivity().requestStoragePermission(this.requestCode, permissionType);
        return Unit.INSTANCE;
    }
}
