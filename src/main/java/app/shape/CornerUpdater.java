/*
 * Callback that turns one point of the selection rectangle into screen coordinates for
 * SelectionManager's handle array. Each call rotates the normalized point about the captured
 * center by the owner's current selection rotation, using the owner's shared tempPoint as scratch.
 * It then scales the result by the captured factor and offsets it by emptyRect's top-left corner.
 * The x and y values land in owner.coords at the two given indices, so that array must already be
 * allocated, as computeHandles does. The maxX and minY references are shared across every call of
 * one pass and end up holding the largest x and smallest y written.
 */
package app.shape;

import app.ui.AppUtilsKt;

import android.graphics.PointF;

import com.pellania.changebgofvideo.VideoEditorViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class CornerUpdater implements Function4 {
    public final SelectionManager owner;
    public final float centerX;
    public final float centerY;
    public final float scale;
    public final Ref.FloatRef maxX;
    public final Ref.FloatRef minY;

    public CornerUpdater(SelectionManager owner, float centerX, float centerY, float scale, Ref.FloatRef maxX, Ref.FloatRef minY) {
        this.owner = owner;
        this.centerX = centerX;
        this.centerY = centerY;
        this.scale = scale;
        this.maxX = maxX;
        this.minY = minY;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        float fFloatValue = (Float) obj;
        float fFloatValue2 = (Float) obj2;
        int iIntValue = (Integer) obj3;
        int iIntValue2 = (Integer) obj4;
        SelectionManager selectionManager = this.owner;
        Intrinsics.checkNotNullParameter(selectionManager, "this$0");
        Intrinsics.checkNotNullParameter(this.maxX, "$maxX");
        Intrinsics.checkNotNullParameter(this.minY, "$minY");
        PointF pointF = selectionManager.tempPoint;
        pointF.set(fFloatValue, fFloatValue2);
        AppUtilsKt.rotatePoint(pointF, this.centerX, this.centerY, selectionManager.getSelectionState().rotation);
        float[] fArr = selectionManager.coords;
        Intrinsics.checkNotNull(fArr);
        // Example: with scale 1080, emptyRect left 0, rotation 0 and point x 0.25, the stored x is
        // 0 + 0.25 × 1080 = 270.
        fArr[iIntValue] = VideoEditorViewModel.emptyRect.left + (pointF.x * this.scale);
        float[] fArr2 = selectionManager.coords;
        Intrinsics.checkNotNull(fArr2);
        fArr2[iIntValue2] = VideoEditorViewModel.emptyRect.top + (pointF.y * this.scale);
        float[] fArr3 = selectionManager.coords;
        Intrinsics.checkNotNull(fArr3);
        if (fArr3[iIntValue] > this.maxX.element) {
            float[] fArr4 = selectionManager.coords;
            Intrinsics.checkNotNull(fArr4);
            this.maxX.element = fArr4[iIntValue];
        }
        float[] fArr5 = selectionManager.coords;
        Intrinsics.checkNotNull(fArr5);
        if (fArr5[iIntValue2] < this.minY.element) {
            float[] fArr6 = selectionManager.coords;
            Intrinsics.checkNotNull(fArr6);
            this.minY.element = fArr6[iIntValue2];
        }
        return Unit.INSTANCE;
    }
}
