/*
 * One shared LinearInterpolator instance, for animations that run at constant speed.
 */
package animation;

import android.view.animation.LinearInterpolator;

/**
 * Interpolators shared by the animations.
 */
public abstract class Interpolators {
    public static final LinearInterpolator LINEAR = new LinearInterpolator();
}
