/*
 * Holds navigation options in public mutable fields and turns them into a Destination in build().
 * With no route, destinationId becomes the destination's id; with a route, the id is derived from
 * the route and the route is stored on the result.
 */
package app.nav2;

public final class DestinationBuilder {
    public boolean popUpInclusive;
    public boolean popUpSaveState;
    public boolean restoreState;
    public boolean singleTop;
    public int destinationId;
    public String route;
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;


    public final Destination build() {
        String str = this.route;
        if (str == null) {
            return new Destination(this.singleTop, this.restoreState, this.destinationId, this.popUpInclusive, this.popUpSaveState, this.enterAnim, this.exitAnim, this.popEnterAnim, this.popExitAnim);
        } else {
            boolean z = this.singleTop;
            boolean z2 = this.restoreState;
            boolean z3 = this.popUpInclusive;
            boolean z4 = this.popUpSaveState;
            int i = this.enterAnim;
            int i2 = this.exitAnim;
            int i3 = this.popEnterAnim;
            int i4 = this.popExitAnim;
            int index = 0;
            // The id is the hashCode of the route behind a fixed URI prefix, so destinationId is
            // ignored whenever route is set.
            String route = "android-app://androidx.navigation/".concat(str);
            Destination destination = new Destination(z, z2, route.hashCode(), z3, z4, i, i2, i3, i4);
            // The result keeps the bare route, without the prefix.
            destination.route = str;
            return destination;
        }
    }
}
