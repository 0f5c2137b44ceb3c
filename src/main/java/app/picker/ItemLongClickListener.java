/*
 * One listener class serves several adapters, told apart by kind. Only kind 5 is handled; every
 * other kind returns false without touching the adapter.
 */
package app.picker;

import android.view.View;

import app.media2.MyAudiosAdapter;
import kotlin.jvm.functions.Function2;

/**
 * Long-click listener for list rows; kind names the adapter the row belongs to: 5 the recordings
 * list, whose handler gets the row view and its position.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final Object adapter;
    public final int kind;

    public ItemLongClickListener(Object adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 5: {
                // For kind 5 the adapter must be a MyAudiosAdapter, or this cast throws
                // ClassCastException.
                MyAudiosAdapter audiosAdapter = (MyAudiosAdapter) this.adapter;
                // A row that is no longer bound to an item leaves the long tap unhandled.
                Integer position = audiosAdapter.getPositionOf(view);
                if (position == null) {
                    return false;
                }
                Function2<View, Integer, kotlin.Unit> handler = audiosAdapter.getOnItemLongClickHandler();
                if (handler != null) {
                    handler.invoke(view, position);
                }
                // The long tap counts as handled even when no handler is set, so it is consumed
                // rather than passed on.
                return true;
            }
            default:
                return false;
        }
    }
}
