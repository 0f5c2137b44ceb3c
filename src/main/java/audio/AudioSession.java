package audio;

/**
 * The clip a native job works on and the total its progress is counted against.
 */
public final class AudioSession {
    public Object clip;
    public int total;
}
