package app.ads.ui;

/**
 * Coroutine block holding only the owning fragment; one run calls the owner's f(false, false) and
 * finishes.
 */
public final class LaunchBlock extends I4.f_2 implements O4.p_2 {
    public final SoundPlayerFragment owner;

    public LaunchBlock(SoundPlayerFragment owner, G4.d_2 continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final G4.d_2 g(Object obj, G4.d_2 continuation) {
        // Each launch gets a fresh instance bound to the same owner.
        return new LaunchBlock(owner, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        LaunchBlock launchBlock = (LaunchBlock) g((Z4.t_2) obj, (G4.d_2) obj2);
        D4.t_2 unit = D4.t_2.a;
        launchBlock.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object $result) {
        K2.s_2.b($result);
        owner.f(false, false);
        return D4.t_2.a;
    }
}
