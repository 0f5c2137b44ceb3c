/*
 * Hand-built instance of the ChainNode annotation. It follows the Annotation contract for equals,
 * hashCode and toString, so it can stand in for a declared annotation as a map key or in a
 * comparison.
 */
package app.ui;

import java.lang.annotation.Annotation;

/**
 * A ChainNode value made in code, carrying the tag number it was built with.
 */
public final class ChainTag implements ChainNode {
    private final int tag;

    public ChainTag(int tag) {
        this.tag = tag;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        // Returns the annotation interface, as declared annotations do, so code that checks the
        // type treats this object like one.
        return ChainNode.class;
    }

    /**
     * Equal to any ChainNode with the same tag, as annotations compare by their members.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ChainNode)) return false;
        return tag == ((ChainNode) other).tag();
    }

    @Override
    public int hashCode() {
        // Follows the Annotation hashCode rule: 127 times the member name's hash, XOR the value's
        // hash, which for an int is the value itself. The result therefore equals a declared
        // ChainNode's hashCode for the same tag.
        return (127 * "tag".hashCode()) ^ tag;
    }

    @Override
    public String toString() {
        // For tag 5 this gives "@app.ui.ChainNode(tag=5)".
        return "@" + ChainNode.class.getName() + "(tag=" + tag + ")";
    }
}
