/*
 * Runtime-retained annotation with a single int member, tag, so reflection can read it.
 */
package app.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Property that numbers a node of a handler's chain; chain maps key it by this class.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ChainNode {
    int tag();
}
