/*
 * Row holder for a list of sound files. Its constructor only passes the item view to
 * RecyclerView.ViewHolder, which leaves the progress circle, icon, root and title fields null
 * until they are assigned.
 */
package app.media2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.myviews.ProgressCircle;

public final class SoundFileViewHolder extends RecyclerView.ViewHolder {
    public ProgressCircle progressBar;
    public ImageView iconView;
    public View rootView;
    public TextView titleView;

    public SoundFileViewHolder(View view) {
        super(view);
    }
}
