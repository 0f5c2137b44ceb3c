package app.ui;

import java.lang.annotation.Annotation;

/**
 * A ChainTarget value made in code, carrying the tag number it was built with.
 */
public final class ChainTargetTag implements ChainTarget {
    private final int tag;

    public ChainTargetTag(int tag) {
        this.tag = tag;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return ChainTarget.class;
    }

    /**
     * Equal to any ChainTarget with the same tag, as annotations compare by their members.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ChainTarget)) return false;
        return tag == ((ChainTarget) other).tag();
    }

    @Override
    public int hashCode() {
        return (127 * "tag".hashCode()) ^ tag;
    }

    @Override
    public String toString() {
        return "@" + ChainTarget.class.getName() + "(tag=" + tag + ")";
    }
}
