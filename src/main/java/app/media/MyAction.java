/*
 * Holds an action's id, its image and text ids, and its enabled and visible flags, with value
 * equality over all five fields.
 */
package app.media;

public final class MyAction {
    public final int id;
    public final int imageId;
    public final int textId;
    public boolean enabled;
    public boolean visible;

    public MyAction(int id, int imageId, int textId) {
        this.id = id;
        this.imageId = imageId;
        this.textId = textId;
        // New actions start enabled and visible.
        this.enabled = true;
        this.visible = true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MyAction)) {
            return false;
        }
        MyAction action = (MyAction) obj;
        int i = action.id;
        if (this.id != i) {
            return false;
        }
        if (this.imageId != action.imageId) {
            return false;
        }
        if (this.textId != action.textId) {
            return false;
        }
        if (this.enabled != action.enabled) {
            return false;
        }
        return this.visible == action.visible;
    }

    /**
     * Mirrors equals over all five fields, using 1231 and 1237, the values Boolean.hashCode
     * returns. Example: id 1, imageId 2, textId 3 and both flags true give 1026, then 33037, then
     * 1025378. Because enabled and visible can change, changing either alters the hash of an
     * object already held in a hash-based collection.
     */
    @Override
    public final int hashCode() {
        return ((((((((this.id * 31) + this.imageId) * 31) + this.textId) * 31) + (this.enabled ? 1231 : 1237)) * 31) + (this.visible ? 1231 : 1237));
    }

    @Override
    public final String toString() {
        boolean enabled = this.enabled;
        boolean visible = this.visible;
        return "MyAction(id=" + this.id + ", imageId=" + this.imageId + ", textId=" + this.textId + ", enabled=" + enabled + ", visible=" + visible + ")";
    }
}
