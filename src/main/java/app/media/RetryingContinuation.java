package app.media;

public final class RetryingContinuation extends I4.b_2 {
    public Object result;
    public int label;
    public P4.o_2 owner;
    public final MediaUtils owner2;
    public RetryingContinuation(MediaUtils utils, G4.d_2 completion) {
        super(completion);
        this.owner2 = utils;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // Setting the sign bit marks this call as a resume, so resolveFilePath continues from its
        // saved label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.owner2.resolveFilePath(null, null, this);
    }
}
