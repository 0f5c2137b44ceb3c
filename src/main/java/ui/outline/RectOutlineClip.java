/*
 * Outline behavior for a plain rectangle. The constructor installs an OutlineProvider built with
 * this behavior and mode 2 on the host view. applyToView sets clip-to-outline from isClipping and
 * then redraws, and here isClipping just reports forceClip.
 */
package ui.outline;

import android.view.View;

public final class RectOutlineClip extends OutlineBehavior {
    public RectOutlineClip(View host) {
        attachOutline(host);
    }

    /**
     * Sets this behavior as the view's outline provider.
     */
    private void attachOutline(View view) {
        view.setOutlineProvider(new ui.providers.OutlineProvider(this,2));
    }

    @Override
    public final void applyToView(View view) {
        view.setClipToOutline(!isClipping());

        if (isClipping()) {
            view.invalidate();
        } else {
            view.invalidateOutline();
        }
    }

    @Override
    public final boolean isClipping() {
        if(forceClip) {
            return true;
        }

        return false;
    }
}
