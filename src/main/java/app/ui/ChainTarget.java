package app.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Property that gives an encoded field its tag number; FieldDescriptor keys it by this class.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ChainTarget {
    int tag();
}
