/*
 * Abstract editable path whose subclasses must report a stroke width and rebuild their path.
 */
package app.shape;

public abstract class BaseShape extends EditablePath {
    public abstract float getStrokeWidth();

    @Override
    public abstract void refreshPath();

    protected BaseShape() {
        super(null, 0);
    }
}
