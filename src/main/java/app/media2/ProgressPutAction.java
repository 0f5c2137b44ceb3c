/*
 * Turns three Integer arguments into a MyAction and stores it in the activity's toolbarItems under
 * the first Integer as key.
 */
package app.media2;

import app.media.MyAction;

import com.pellania.changebgofvideo.MainActivity;

import java.io.Serializable;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ProgressPutAction implements Function3 {
    public final BaseFragment fragment;

    public ProgressPutAction(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public final Object invoke(Object obj, Object serializable, Object obj2) {
        // Each argument must be an Integer: any other type throws ClassCastException, and a null
        // throws NullPointerException when it is unboxed, including the key.
        Integer key = (Integer) obj;
        int intValue = key;
        int intValue2 = (Integer) serializable;
        int intValue3 = (Integer) obj2;
        BaseFragment baseFragment = this.fragment;
        Intrinsics.checkNotNullParameter(baseFragment, "this$0");
        MainActivity mainActivity = baseFragment.getMainActivity();
        MyAction myAction = new MyAction(intValue, intValue2, intValue3);
        mainActivity.toolbarItems.put(key, myAction);
        return Unit.INSTANCE;
    }
}
