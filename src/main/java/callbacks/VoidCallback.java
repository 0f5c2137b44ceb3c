/*
 * A callback that takes no arguments and returns an object.
 */
package callbacks;

public interface VoidCallback {
    Object invoke();
}
