/*
 * One-argument callback bound to a MainActivity, whose action code picks how the argument is used.
 * Most actions forward an Integer or MyAction to the current fragment, the pending video callback
 * or the toolbars, and do nothing when that target is null. Action 6 toggles the please-wait view,
 * and action 2 drives the progress circle held in the binding. Actions 7, 8, 9 and the default
 * post progress values to the view model, with 8 and 9 splitting 0 to 100 into two ranges. Every
 * action returns Unit.
 */
package app.media;

import com.google.android.gms.internal.ads.fj;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.myviews.ProgressCircle;
import app.media2.BaseFragment;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityConsumer implements Function1 {
    public final int action;
    public final MainActivity activity;

    public MainActivityConsumer(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0: {
                // Forwards the permission result code unchanged. With no current fragment, the
                // result is dropped.
                int intValue = ((Integer) obj).intValue();
                boolean loaded = MainActivity.mediaLoaded;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                BaseFragment baseFragment = mainActivity.currentFragment;
                if (baseFragment != null) {
                    baseFragment.onPermissionResult(intValue);
                    break;
                }
                break;
            }
            case 1: {
                // The selected tab index goes to the current fragment and is dropped if there is
                // none.
                int intValue2 = ((Integer) obj).intValue();
                boolean loaded = MainActivity.mediaLoaded;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                BaseFragment baseFragment2 = mainActivity.currentFragment;
                if (baseFragment2 != null) {
                    baseFragment2.onTabSelected(intValue2);
                    break;
                }
                break;
            }
            case 2: {
                Integer num = (Integer) obj;
                boolean loaded = MainActivity.mediaLoaded;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // A null value throws here. A value of 0 or less leaves the circle untouched. A
                // positive value first turns off indeterminate mode and then sets the progress, so
                // 35 shows 35.
                Intrinsics.checkNotNull(num);
                int intValue3 = num.intValue();
                if (intValue3 > 0) {
                    fj fjVar = mainActivity.binding;
                    // An uninitialised binding throws instead of being skipped.
                    if (fjVar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ProgressCircle progressCircle = (ProgressCircle) fjVar.j;
                    if (progressCircle.indeterminate) {
                        progressCircle.setIndeterminate(false);
                    }
                    fj fjVar2 = mainActivity.binding;
                    if (fjVar2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ProgressCircle) fjVar2.j).setProgress(intValue3);
                    break;
                }
                break;
            }
            case 3: {
                int intValue4 = ((Integer) obj).intValue();
                boolean loaded = MainActivity.mediaLoaded;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                BaseFragment baseFragment3 = mainActivity.currentFragment;
                if (baseFragment3 != null) {
                    // The Integer is a position in the horizontal toolbar adapter's current items.
                    // The fragment receives that item's id, not the position, and an out-of-range
                    // position throws.
                    baseFragment3.onMenuItemSelected(mainActivity.getToolbarHorAdapter().getItems().get(intValue4).id);
                    break;
                }
                break;
            }
            case 4: {
                MyAction myAction = (MyAction) obj;
                boolean loaded = MainActivity.mediaLoaded;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(myAction, "it");
                // The overflow list closes once one of its items is chosen.
                mainActivity.showToolbarVer(false);
                BaseFragment baseFragment4 = mainActivity.currentFragment;
                if (baseFragment4 != null) {
                    baseFragment4.onMenuItemSelected(myAction.id);
                    break;
                }
                break;
            }
            case 5: {
                MyAction myAction2 = (MyAction) obj;
                boolean loaded = MainActivity.mediaLoaded;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(myAction2, "it");
                // Hands the chosen action to pendingVideoCallback when one is set. Otherwise the
                // action is ignored.
                Function1 pendingCallback = mainActivity.pendingVideoCallback;
                if (pendingCallback != null) {
                    pendingCallback.invoke(myAction2);
                    break;
                }
                break;
            }
            case 6: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                boolean loaded = MainActivity.mediaLoaded;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // true shows the please-wait view with both arguments null, and false hides it.
                if (booleanValue) {
                    mainActivity.showPleaseWait(null, null);
                    break;
                } else {
                    mainActivity.hidePleaseWait();
                    break;
                }
            }
            case 7:
                ((Integer) obj).intValue();
                // Posts the value unchanged, and the default branch does the same.
                mainActivity.getViewModel().progress.postValue((Integer) obj);
                break;
            case 8:
                // Maps 0 to 100 onto 0 to 90 with truncation, so 50 gives 45 and 99 gives 89.1,
                // cut to 89.
                int intValue6 = ((int) (((Integer) obj).intValue() / 100.0f * 90));
                mainActivity.getViewModel().progress.postValue(Integer.valueOf(intValue6));
                break;
            case 9:
                // Maps 0 to 100 onto 90 to 100, so 0 gives 90, 50 gives 5 plus 90 = 95, and 100
                // gives 100.
                mainActivity.getViewModel().progress.postValue(Integer.valueOf(((int) (((Integer) obj).intValue() / 100.0f * 10)) + 90));
                break;
            default:
                ((Integer) obj).intValue();
                mainActivity.getViewModel().progress.postValue((Integer) obj);
                break;
        }
        return unit;
    }
}
