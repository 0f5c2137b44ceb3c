/*
 * Value object holding a segmentation Subject together with the width and height of the image it
 * came from. Equality, hashing and the readable string are all built from these three fields.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;
import helpers.Helpers;
import com.google.mlkit.vision.segmentation.subject.Subject;

public final class SubjectSize {
    public final Subject subject;
    public final int origImgWidth;
    public final int origImgHeight;

    public SubjectSize(Subject subject, int width, int height) {
        this.subject = subject;
        this.origImgWidth = width;
        this.origImgHeight = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubjectSize)) {
            return false;
        }
        SubjectSize subjectSize = (SubjectSize) obj;
        // The subject is compared through its own equals with null-tolerant comparison; the two
        // sizes compare by value.
        return Intrinsics.areEqual(this.subject, subjectSize.subject) && this.origImgWidth == subjectSize.origImgWidth && this.origImgHeight == subjectSize.origImgHeight;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier hash over subject, width and height; a null subject throws
        // NullPointerException here.
        return (((this.subject.hashCode() * 31) + this.origImgWidth) * 31) + this.origImgHeight;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MySubject(subject=");
        sb.append(this.subject);
        sb.append(", origImgWidth=");
        sb.append(this.origImgWidth);
        sb.append(", origImgHeight=");
        // The height and the closing parenthesis are handed to Helpers.finishString, which returns
        // the finished string.
        return Helpers.finishString(sb, this.origImgHeight, ")");
    }
}
