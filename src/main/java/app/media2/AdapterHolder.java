/*
 * Holds one final reference to a MyAudiosAdapter, set once at construction.
 */
package app.media2;

public final class AdapterHolder {
    public final MyAudiosAdapter adapter;

    public AdapterHolder(MyAudiosAdapter recordingsAdapter) {
        this.adapter = recordingsAdapter;
    }
}
