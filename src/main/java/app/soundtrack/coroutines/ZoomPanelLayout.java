/*
 * Holds zoom-panel controls in public fields that stay null until assigned from outside, because
 * the constructor only hands the MainActivity to ConstraintLayout. Each getter throws an
 * UninitializedPropertyAccessException naming its field while that field is null, and each setter
 * refuses null, so a read before setup fails at once. The nine fields mix ImageButtons, TextViews,
 * an ImageView and a CheckBox.
 */
package app.soundtrack.coroutines;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellania.changebgofvideo.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/** Panel holding the zoom and animation controls. */
public final class ZoomPanelLayout extends ConstraintLayout {

	public ImageButton btnPlayInterval;
	public ImageButton btnCenterFocus;
	public TextView tvZoom;
	/**
	 * Three separate TextViews with no shared state; each is set and read on its own.
	 */
	public TextView tvStartAnimation;
	public TextView tvDuringAnimation;
	public TextView tvEndAnimation;
	public TextView tvZoomLabel;
	public ImageView imgZoomArrow;
	/**
	 * The CheckBox's checked state is never read or written by this class.
	 */
	public CheckBox chkApplyToAll;

	/**
	 * No child views are created here; callers must assign every field before reading it through a
	 * getter.
	 */
	public ZoomPanelLayout(MainActivity context) {
		super(context);
	}

	/**
	 * Throws instead of returning null; the statement after the throw call is never reached.
	 */
	public final ImageButton getBtnCenterFocus() {
		ImageButton btnCenterFocus = this.btnCenterFocus;
		if (btnCenterFocus == null) {
			Intrinsics.throwUninitializedPropertyAccessException("btnCenterFocus");
			throw null;
		}
		return btnCenterFocus;
	}

	public final ImageButton getBtnPlayInterval() {
		ImageButton btnPlayInterval = this.btnPlayInterval;
		if (btnPlayInterval == null) {
			Intrinsics.throwUninitializedPropertyAccessException("btnPlayInterval");
			throw null;
		}
		return btnPlayInterval;
	}

	/**
	 * Returns the stored CheckBox itself, so its checked state is read from the control the panel
	 * holds.
	 */
	public final CheckBox getChkApplyToAll() {
		CheckBox chkApplyToAll = this.chkApplyToAll;
		if (chkApplyToAll == null) {
			Intrinsics.throwUninitializedPropertyAccessException("chkApplyToAll");
			throw null;
		}
		return chkApplyToAll;
	}

	public final ImageView getImgZoomArrow() {
		ImageView imgZoomArrow = this.imgZoomArrow;
		if (imgZoomArrow == null) {
			Intrinsics.throwUninitializedPropertyAccessException("imgZoomArrow");
			throw null;
		}
		return imgZoomArrow;
	}

	public final TextView getTvDuringAnimation() {
		TextView tvDuringAnimation = this.tvDuringAnimation;
		if (tvDuringAnimation == null) {
			Intrinsics.throwUninitializedPropertyAccessException("tvDuringAnimation");
			throw null;
		}
		return tvDuringAnimation;
	}

	public final TextView getTvEndAnimation() {
		TextView tvEndAnimation = this.tvEndAnimation;
		if (tvEndAnimation == null) {
			Intrinsics.throwUninitializedPropertyAccessException("tvEndAnimation");
			throw null;
		}
		return tvEndAnimation;
	}

	public final TextView getTvStartAnimation() {
		TextView tvStartAnimation = this.tvStartAnimation;
		if (tvStartAnimation == null) {
			Intrinsics.throwUninitializedPropertyAccessException("tvStartAnimation");
			throw null;
		}
		return tvStartAnimation;
	}

	/**
	 * tvZoom and tvZoomLabel are distinct fields; reading one never falls back to the other.
	 */
	public final TextView getTvZoom() {
		TextView tvZoom = this.tvZoom;
		if (tvZoom == null) {
			Intrinsics.throwUninitializedPropertyAccessException("tvZoom");
			throw null;
		}
		return tvZoom;
	}

	public final TextView getTvZoomLabel() {
		TextView tvZoomLabel = this.tvZoomLabel;
		if (tvZoomLabel == null) {
			Intrinsics.throwUninitializedPropertyAccessException("tvZoomLabel");
			throw null;
		}
		return tvZoomLabel;
	}

	/**
	 * Null is rejected before assignment, which leaves the old button in place; a non-null value
	 * simply replaces the reference.
	 */
	public final void setBtnCenterFocus(ImageButton btnCenterFocus) {
		Intrinsics.checkNotNullParameter(btnCenterFocus, "<set-?>");
		this.btnCenterFocus = btnCenterFocus;
	}

	public final void setBtnPlayInterval(ImageButton btnPlayInterval) {
		Intrinsics.checkNotNullParameter(btnPlayInterval, "<set-?>");
		this.btnPlayInterval = btnPlayInterval;
	}

	public final void setChkApplyToAll(CheckBox chkApplyToAll) {
		Intrinsics.checkNotNullParameter(chkApplyToAll, "<set-?>");
		this.chkApplyToAll = chkApplyToAll;
	}

	public final void setImgZoomArrow(ImageView imgZoomArrow) {
		Intrinsics.checkNotNullParameter(imgZoomArrow, "<set-?>");
		this.imgZoomArrow = imgZoomArrow;
	}

	public final void setTvDuringAnimation(TextView tvDuringAnimation) {
		Intrinsics.checkNotNullParameter(tvDuringAnimation, "<set-?>");
		this.tvDuringAnimation = tvDuringAnimation;
	}

	public final void setTvEndAnimation(TextView tvEndAnimation) {
		Intrinsics.checkNotNullParameter(tvEndAnimation, "<set-?>");
		this.tvEndAnimation = tvEndAnimation;
	}

	public final void setTvStartAnimation(TextView tvStartAnimation) {
		Intrinsics.checkNotNullParameter(tvStartAnimation, "<set-?>");
		this.tvStartAnimation = tvStartAnimation;
	}

	/**
	 * Setting a TextView here neither copies nor applies any text; it only stores the reference.
	 */
	public final void setTvZoom(TextView tvZoom) {
		Intrinsics.checkNotNullParameter(tvZoom, "<set-?>");
		this.tvZoom = tvZoom;
	}

	/**
	 * Like the other setters, it does not attach the view to this layout.
	 */
	public final void setTvZoomLabel(TextView tvZoomLabel) {
		Intrinsics.checkNotNullParameter(tvZoomLabel, "<set-?>");
		this.tvZoomLabel = tvZoomLabel;
	}
}
