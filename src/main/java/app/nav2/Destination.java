/*
 * Holds the options as final fields that the constructor sets once, in the order it takes them;
 * only route can change afterwards.
 */
package app.nav2;

/**
 * Navigation options built by DestinationBuilder: launch mode, the destination to pop up to and
 * the four transition animations (-1 for none).
 */
public final class Destination {
    public final boolean singleTop;
    public final boolean restoreState;
    public final int popUpToId;
    public final boolean popUpToInclusive;
    public final boolean popUpToSaveState;
    public final int enterAnim;
    public final int exitAnim;
    public final int popEnterAnim;
    public final int popExitAnim;
    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public String route;

    /**
     * Arguments are positional and several share a type, so swapped booleans or animation ids
     * still compile.
     */
    public Destination(boolean singleTop, boolean restoreState, int popUpToId, boolean popUpToInclusive, boolean popUpToSaveState, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        this.singleTop = singleTop;
        this.restoreState = restoreState;
        this.popUpToId = popUpToId;
        this.popUpToInclusive = popUpToInclusive;
        this.popUpToSaveState = popUpToSaveState;
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        this.popEnterAnim = popEnterAnim;
        this.popExitAnim = popExitAnim;
    }
}
