/*
 * Bundles a DestinationBuilder with pop-up settings; the constructor sets the builder's
 * destination id, its four animation fields and popUpTo to -1 instead of Java's default 0.
 */
package app.nav2;

public final class DestinationWrapper {

    public final DestinationBuilder options;
    public int popUpTo;
    public boolean inclusive;
    public boolean saveState;
    public boolean singleTopFlag;


    public DestinationWrapper() {
        DestinationBuilder builder = new DestinationBuilder();
        builder.destinationId = -1;
        builder.enterAnim = -1;
        builder.exitAnim = -1;
        builder.popEnterAnim = -1;
        builder.popExitAnim = -1;
        this.options = builder;
        this.popUpTo = -1;
    }
}
