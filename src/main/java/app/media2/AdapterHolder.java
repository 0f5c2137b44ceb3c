package app.media2;

/**
 * Holds a recordings adapter reference.
 */
public final class AdapterHolder {
    public final RecordingsAdapter adapter;

    public AdapterHolder(RecordingsAdapter recordingsAdapter) {
        this.adapter = recordingsAdapter;
    }
}
