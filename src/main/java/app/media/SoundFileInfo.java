/*
 * Immutable description of a media store audio file, plus a mutable selected flag that the picker
 * toggles.
 */
package app.media;

/**
 * One audio file as read from the media store for the song picker. The id is -1 when the store
 * gave none; external marks files read from the external volume rather than the internal one.
 */
public final class SoundFileInfo {
    public final String path;
    public final String title;
    public final long id;
    public final String artist;
    public final String album;
    public final boolean isRingtone;
    public final boolean isAlarm;
    public final boolean isNotification;
    public final boolean external;
    /**
     * The only mutable field; isSelected reads it.
     */
    public boolean selected;

    public SoundFileInfo(String path, String title, long id, String artist, String album,
            boolean isRingtone, boolean isAlarm, boolean isNotification, boolean external) {
        this.path = path;
        this.title = title;
        this.id = id;
        this.artist = artist;
        this.album = album;
        this.isRingtone = isRingtone;
        this.isAlarm = isAlarm;
        this.isNotification = isNotification;
        this.external = external;
    }

    public final boolean isSelected() {
        return this.selected;
    }
}
