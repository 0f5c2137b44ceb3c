/*
 * Turns an ML Kit subject segmentation result into the value a suspended coroutine waits for: null
 * when no subject was found, otherwise a list with one SubjectSize per subject. Every entry gets
 * the same width and height from the captured ImageSize.
 */
package app.media;

import com.google.mlkit.vision.segmentation.subject.Subject;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.imaging.ImageSize;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class SubjectsMapper implements Function1 {
    public final CancellableContinuation sink;
    public final ImageSize settings;

    public SubjectsMapper(CancellableContinuationImpl sink, ImageSize settings) {
        this.sink = sink;
        this.settings = settings;
    }

    @Override
    public final Object invoke(Object result) {
        List subjects = ((SubjectSegmentationResult) result).getSubjects();
        int size = subjects.size();
        CancellableContinuation sink = this.sink;
        // An empty result resumes with null rather than an empty list, so the caller must check
        // for null.
        if (size == 0) {
            ((CancellableContinuationImpl) sink).resumeWith(null);
        } else {
            ArrayList list = new ArrayList<>();
            // The list keeps the order of getSubjects, and each subject is checked for null before
            // it is wrapped.
            for (Subject subject : (List<Subject>) subjects) {
                Objects.requireNonNull(subject);
                ImageSize settings = this.settings;
                int width = settings.width;
                int height = settings.height;
                list.add(new SubjectSize(subject, width, height));
            }
            ((CancellableContinuationImpl) sink).resumeWith(list);
        }
        return Unit.INSTANCE;
    }
}
