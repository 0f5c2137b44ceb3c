/*
 * An empty abstract class in app.ui with no members or behavior.
 */
package app.ui;

public abstract class PlaceholderBase {
}
