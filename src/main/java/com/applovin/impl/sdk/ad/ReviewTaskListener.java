/*
 * Serves as the callback for two different tasks and keeps their inputs in the shared untyped
 * fields a and b. A successful review-info task goes to launchReviewFlow together with the rater's
 * activity. The failure path only forwards null to a stored function, so the constructor used
 * decides which callback may be registered.
 */
package com.applovin.impl.sdk.ad;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.pellania.changebgofvideo.MainActivity;

import kotlin.jvm.functions.Function1;
import rating.AppRater;

/**
 * Task listener with two roles, told apart by what it was built with. Built with a review manager
 * and a rater, it completes the in-app review request: once the review info has arrived, the
 * review flow is launched from the rater's activity, and a failed request shows nothing. Built
 * with an activity and a result callback, it reports a failed task to the callback as null.
 */
public final class ReviewTaskListener implements OnCompleteListener<ReviewInfo>, OnFailureListener {
    /**
     * onComplete casts a to ReviewManager and b to AppRater, while onFailure casts b to Function1,
     * so each instance works only with the callback that matches its constructor.
     */
    public final Object a;
    public final Object b;

    public ReviewTaskListener(ReviewManager reviewManager, AppRater rater) {
        this.a = reviewManager;
        this.b = rater;
    }

    public ReviewTaskListener(MainActivity activity, Function1 resultCallback) {
        this.a = activity;
        this.b = resultCallback;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewManager reviewManager = (ReviewManager) this.a;
            // getResult is called only after isSuccessful is true, because reading the result of a
            // failed task throws.
            reviewManager.launchReviewFlow(((AppRater) this.b).activity, task.getResult());
        }
    }

    @Override
    public final void onFailure(Exception e) {
        // null stands for a failed task, as with the success path's empty result.
        ((Function1) this.b).invoke(null);
    }
}
