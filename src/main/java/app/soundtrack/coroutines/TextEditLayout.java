/*
 * Holds the controls of a text-editing panel as public fields that start null. The constructor
 * only passes the context to ConstraintLayout, so each control must be assigned from outside
 * before use. Every getter throws an UninitializedPropertyAccessException naming its field while
 * that field is still null, and every setter rejects null, so a read before setup fails at once
 * instead of returning null. Direct writes to the public fields skip the setter check.
 */
package app.soundtrack.coroutines;

import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellania.changebgofvideo.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/** Panel for entering text and editing its font, color, alignment, style and time interval. */
public final class TextEditLayout extends ConstraintLayout {

	/**
	 * The only text field; the rest are ImageButtons except fromTime and toTime, which are
	 * AppCompatButtons.
	 */
	public AppCompatEditText inputText;
	public ImageButton editFont;
	public ImageButton editColor;
	/**
	 * The three alignment buttons are separate fields with no shared state here, so keeping one of
	 * them selected is left to their users.
	 */
	public ImageButton editAlignLeft;
	public ImageButton editAlignCenter;
	public ImageButton editAlignRight;
	public ImageButton editBold;
	public ImageButton editItalic;
	public ImageButton editShadow;
	public ImageButton enterKey;
	public ImageButton playInterval;
	public AppCompatButton fromTime;
	public AppCompatButton toTime;

	/**
	 * Only the MainActivity context is passed on; no child is created or inflated, so every field
	 * is still null after construction.
	 */
	public TextEditLayout(MainActivity context) {
		super(context);
	}

	/**
	 * Reads the field once into a local and throws if it is null; the statement after the throw
	 * call is never reached.
	 */
	public final ImageButton getEditAlignCenter() {
		ImageButton editAlignCenter = this.editAlignCenter;
		if (editAlignCenter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("editAlignCenter");
			throw null;
		}
		return editAlignCenter;
	}

	public final ImageButton getEditAlignLeft() {
		ImageButton editAlignLeft = this.editAlignLeft;
		if (editAlignLeft == null) {
			Intrinsics.throwUninitializedPropertyAccessException("editAlignLeft");
			throw null;
		}
		return editAlignLeft;
	}

	public final ImageButton getEditAlignRight() {
		ImageButton editAlignRight = this.editAlignRight;
		if (editAlignRight == null) {
			Intrinsics.throwUninitializedPropertyAccessException("editAlignRight");
			throw null;
		}
		return editAlignRight;
	}

	public final ImageButton getEditBold() {
		ImageButton editBold = this.editBold;
		if (editBold == null) {
			Intrinsics.throwUninitializedPropertyAccessException("editBold");
			throw null;
		}
		return editBold;
	}

	public final ImageButton getEditColor() {
		ImageButton editColor = this.editColor;
		if (editColor == null) {
			Intrinsics.throwUninitializedPropertyAccessException("editColor");
			throw null;
		}
		return editColor;
	}

	public final ImageButton getEditFont() {
		ImageButton editFont = this.editFont;
		if (editFont == null) {
			Intrinsics.throwUninitializedPropertyAccessException("editFont");
			throw null;
		}
		return editFont;
	}

	public final ImageButton getEditItalic() {
		ImageButton editItalic = this.editItalic;
		if (editItalic == null) {
			Intrinsics.throwUninitializedPropertyAccessException("editItalic");
			throw null;
		}
		return editItalic;
	}

	public final ImageButton getEditShadow() {
		ImageButton editShadow = this.editShadow;
		if (editShadow == null) {
			Intrinsics.throwUninitializedPropertyAccessException("editShadow");
			throw null;
		}
		return editShadow;
	}

	/**
	 * Same null rule as the other getters: enterKey must be assigned before the first read.
	 */
	public final ImageButton getEnterKey() {
		ImageButton enterKey = this.enterKey;
		if (enterKey == null) {
			Intrinsics.throwUninitializedPropertyAccessException("enterKey");
			throw null;
		}
		return enterKey;
	}

	/**
	 * Returns the stored instance itself, so callers work on the same button the panel holds in
	 * fromTime.
	 */
	public final AppCompatButton getFromTime() {
		AppCompatButton fromTime = this.fromTime;
		if (fromTime == null) {
			Intrinsics.throwUninitializedPropertyAccessException("fromTime");
			throw null;
		}
		return fromTime;
	}

	/**
	 * Fails until setInputText or a direct field write has supplied the edit text.
	 */
	public final AppCompatEditText getInputText() {
		AppCompatEditText inputText = this.inputText;
		if (inputText == null) {
			Intrinsics.throwUninitializedPropertyAccessException("inputText");
			throw null;
		}
		return inputText;
	}

	/**
	 * playInterval and ZoomPanelLayout's btnPlayInterval are separate fields with no link between
	 * them here.
	 */
	public final ImageButton getPlayInterval() {
		ImageButton playInterval = this.playInterval;
		if (playInterval == null) {
			Intrinsics.throwUninitializedPropertyAccessException("playInterval");
			throw null;
		}
		return playInterval;
	}

	public final AppCompatButton getToTime() {
		AppCompatButton toTime = this.toTime;
		if (toTime == null) {
			Intrinsics.throwUninitializedPropertyAccessException("toTime");
			throw null;
		}
		return toTime;
	}

	/**
	 * Setters check only for null and store the reference; they do not add the view to this layout
	 * or detach the previous one.
	 */
	public final void setEditAlignCenter(ImageButton editAlignCenter) {
		Intrinsics.checkNotNullParameter(editAlignCenter, "<set-?>");
		this.editAlignCenter = editAlignCenter;
	}

	public final void setEditAlignLeft(ImageButton editAlignLeft) {
		Intrinsics.checkNotNullParameter(editAlignLeft, "<set-?>");
		this.editAlignLeft = editAlignLeft;
	}

	public final void setEditAlignRight(ImageButton editAlignRight) {
		Intrinsics.checkNotNullParameter(editAlignRight, "<set-?>");
		this.editAlignRight = editAlignRight;
	}

	public final void setEditBold(ImageButton editBold) {
		Intrinsics.checkNotNullParameter(editBold, "<set-?>");
		this.editBold = editBold;
	}

	public final void setEditColor(ImageButton editColor) {
		Intrinsics.checkNotNullParameter(editColor, "<set-?>");
		this.editColor = editColor;
	}

	public final void setEditFont(ImageButton editFont) {
		Intrinsics.checkNotNullParameter(editFont, "<set-?>");
		this.editFont = editFont;
	}

	public final void setEditItalic(ImageButton editItalic) {
		Intrinsics.checkNotNullParameter(editItalic, "<set-?>");
		this.editItalic = editItalic;
	}

	public final void setEditShadow(ImageButton editShadow) {
		Intrinsics.checkNotNullParameter(editShadow, "<set-?>");
		this.editShadow = editShadow;
	}

	public final void setEnterKey(ImageButton enterKey) {
		Intrinsics.checkNotNullParameter(enterKey, "<set-?>");
		this.enterKey = enterKey;
	}

	/**
	 * A second call replaces the reference, and getFromTime then returns the newer button.
	 */
	public final void setFromTime(AppCompatButton fromTime) {
		Intrinsics.checkNotNullParameter(fromTime, "<set-?>");
		this.fromTime = fromTime;
	}

	public final void setInputText(AppCompatEditText inputText) {
		Intrinsics.checkNotNullParameter(inputText, "<set-?>");
		this.inputText = inputText;
	}

	public final void setPlayInterval(ImageButton playInterval) {
		Intrinsics.checkNotNullParameter(playInterval, "<set-?>");
		this.playInterval = playInterval;
	}

	/**
	 * Null here throws before the field changes, so toTime keeps its previous value.
	 */
	public final void setToTime(AppCompatButton toTime) {
		Intrinsics.checkNotNullParameter(toTime, "<set-?>");
		this.toTime = toTime;
	}
}
