/*
 * Zero-argument callback bound to a MainActivity. Its action code picks one of four tasks: hiding
 * the ad banner, recording consent and starting ads, stopping the main preview, or returning a
 * preferences file.
 */
package app.media;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.fragments.MainFragment;
import app.media2.BaseFragment;
import app.ui.AppUtilsKt;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityAction implements Function0 {
    public final int action;
    public final MainActivity activity;

    public MainActivityAction(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        // Actions 0 to 2 return Unit. The default branch returns the SharedPreferences object
        // instead, so callers using that code must take the return value.
        switch (this.action) {
            case 0: {
                boolean loaded = MainActivity.mediaLoaded;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.hideAdBanner();
                break;
            }
            case 1: {
                boolean loaded = MainActivity.mediaLoaded;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Skipped while the activity is finishing. Otherwise the gdpr_obtained flag is
                // stored as true before initAds runs.
                if (!mainActivity.isFinishing()) {
                    AppUtilsKt.putPrefBoolean(mainActivity, "gdpr_obtained", true);
                    mainActivity.initAds();
                    break;
                }
                break;
            }
            case 2: {
                boolean loaded = MainActivity.mediaLoaded;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                BaseFragment baseFragment = mainActivity.currentFragment;
                MainFragment mainFragment = null;
                // Only a MainFragment has the preview to stop. Any other current fragment, or
                // none, makes this a no-op.
                if (baseFragment instanceof MainFragment) {
                    mainFragment = (MainFragment) baseFragment;
                }
                if (mainFragment != null) {
                    mainFragment.getPreview().stopPlayback(true, null);
                    break;
                }
                break;
            }
            default: {
                boolean loaded = MainActivity.mediaLoaded;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Opens the preferences file named filtersDefaults in mode 0, the private mode.
                return mainActivity.getSharedPreferences("filtersDefaults", 0);
            }
        }
        return unit;
    }
}
