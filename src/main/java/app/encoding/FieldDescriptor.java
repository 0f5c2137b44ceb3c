package app.encoding;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map properties;

    // Initialize a public constructor for [FieldDescriptor].
    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    /**
     * Properties are keyed by annotation class. Returns null when the key is absent, and throws
     * ClassCastException if the stored value is not an Annotation.
     */
    public final Annotation getAnnotation(Class annotationClass) {
        // Returns the value in the map mapped by [annotationClass].
        return (Annotation) this.properties.get(annotationClass);
    }

    @Override
    public final boolean equals(Object other) {
        // Returns true if [other] is this object.
        if (this == other) return true;
        // Otherwise, if [other] is not a [FieldDescriptor] then return false.
        if (!(other instanceof FieldDescriptor)) return false;
        // Otherwise, [other] is a [FieldDescriptor] so check whether [this.name]
        // matches [other.name] and [this.properties] matches [other.properties].
        FieldDescriptor that = (FieldDescriptor) other;
        return this.name.equals(that.name) && this.properties.equals(that.properties);
    }

    /**
     * Uses the same two fields as equals, so equal descriptors hash alike. A null name throws here
     * and in equals.
     */
    @Override
    public final int hashCode() {
        return 31 * this.name.hashCode() + this.properties.hashCode();
    }

    @Override
    public final String toString() {
        // Only property values are printed, not their keys.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }

    // Returns a [FieldDescriptor] with the given name and no properties.
    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }
}
