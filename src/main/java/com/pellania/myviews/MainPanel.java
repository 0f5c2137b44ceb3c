/*
 * Inflates the main_panel layout into itself and keeps references to the views in it that other
 * code works with: thumbnail reels, placeholders, the voice and music track layouts, option
 * buttons and thumbnail lists. All lookups happen once, in the constructor, and each result is
 * stored through its setter. Later code reaches those views through the getters. The setters only
 * swap the stored reference; they do not add, remove or replace anything in the view tree.
 */
package com.pellania.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellania.changebgofvideo.ThumbnailsRecyclerView;
import com.pellania.changebgofvideo.R;

public final class MainPanel extends ConstraintLayout {

    /**
     * The inflated layout's own root, found by id under this panel; it is a child of this panel,
     * not the panel itself.
     */
    public ConstraintLayout root;

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Changing this reference does not move or replace any view on screen.
     */
    public void setRoot(ConstraintLayout constraintLayout) {
        this.root = constraintLayout;
    }

    /**
     * Frame that holds the main video thumbnail reel.
     */
    public FrameLayout reelVidThumbnails;

    public FrameLayout getReelVidThumbnails() {
        return reelVidThumbnails;
    }

    public void setReelVidThumbnails(FrameLayout frameLayout) {
        this.reelVidThumbnails = frameLayout;
    }

    /**
     * Frame that holds the background thumbnail reel.
     */
    public FrameLayout reelBgThumbnails;

    public FrameLayout getReelBgThumbnails() {
        return reelBgThumbnails;
    }

    public void setReelBgThumbnails(FrameLayout frameLayout) {
        this.reelBgThumbnails = frameLayout;
    }

    /**
     * Frame that holds the music reel.
     */
    public FrameLayout reelMusic;

    public FrameLayout getReelMusic() {
        return reelMusic;
    }

    public void setReelMusic(FrameLayout frameLayout) {
        this.reelMusic = frameLayout;
    }

    /**
     * Image views shown where each reel's content would go; each one is looked up by its own id.
     */
    public ImageView imagesPlaceholder;

    public ImageView getImagesPlaceholder() {
        return imagesPlaceholder;
    }

    public void setImagesPlaceholder(ImageView imageView) {
        this.imagesPlaceholder = imageView;
    }

    public ImageView bgImagesPlaceholder;

    public ImageView getBgImagesPlaceholder() {
        return bgImagesPlaceholder;
    }

    public void setBgImagesPlaceholder(ImageView imageView) {
        this.bgImagesPlaceholder = imageView;
    }

    public ImageView musicPlaceholder;

    public ImageView getMusicPlaceholder() {
        return musicPlaceholder;
    }

    public void setMusicPlaceholder(ImageView imageView) {
        this.musicPlaceholder = imageView;
    }

    public ImageView voicePlaceholder;

    public ImageView getVoicePlaceholder() {
        return voicePlaceholder;
    }

    public void setVoicePlaceholder(ImageView imageView) {
        this.voicePlaceholder = imageView;
    }

    /**
     * Track layout for voice; found by id like the rest and stored as the concrete
     * SoundTrackLayout type.
     */
    public SoundTrackLayout voiceTrackLayout;

    public SoundTrackLayout getVoiceTrackLayout() {
        return voiceTrackLayout;
    }

    public void setVoiceTrackLayout(SoundTrackLayout soundTrackLayout) {
        this.voiceTrackLayout = soundTrackLayout;
    }

    public SoundTrackLayout musicTrackLayout;

    public SoundTrackLayout getMusicTrackLayout() {
        return musicTrackLayout;
    }

    public void setMusicTrackLayout(SoundTrackLayout soundTrackLayout) {
        this.musicTrackLayout = soundTrackLayout;
    }

    /**
     * Option buttons for the foreground thumbnails, background thumbnails, voice and music tracks,
     * each looked up by its own id.
     */
    public ImageButton qmFgThumbnailsOptions;

    public ImageButton getQmFgThumbnailsOptions() {
        return qmFgThumbnailsOptions;
    }

    public void setQmFgThumbnailsOptions(ImageButton imageButton) {
        this.qmFgThumbnailsOptions = imageButton;
    }

    public ImageButton qmBgThumbnailsOptions;

    public ImageButton getQmBgThumbnailsOptions() {
        return qmBgThumbnailsOptions;
    }

    public void setQmBgThumbnailsOptions(ImageButton imageButton) {
        this.qmBgThumbnailsOptions = imageButton;
    }

    public ImageButton qmVoiceOptions;

    public ImageButton getQmVoiceOptions() {
        return qmVoiceOptions;
    }

    public void setQmVoiceOptions(ImageButton imageButton) {
        this.qmVoiceOptions = imageButton;
    }

    public ImageButton qmMusicOptions;

    public ImageButton getQmMusicOptions() {
        return qmMusicOptions;
    }

    public void setQmMusicOptions(ImageButton imageButton) {
        this.qmMusicOptions = imageButton;
    }

    /**
     * Thumbnail lists for the foreground and background reels.
     */
    public ThumbnailsRecyclerView rvFgThumbnails;

    public ThumbnailsRecyclerView getRvFgThumbnails() {
        return rvFgThumbnails;
    }

    public void setRvFgThumbnails(ThumbnailsRecyclerView thumbnailsRecyclerView) {
        this.rvFgThumbnails = thumbnailsRecyclerView;
    }

    public ThumbnailsRecyclerView rvBgThumbnails;

    public ThumbnailsRecyclerView getRvBgThumbnails() {
        return rvBgThumbnails;
    }

    public void setRvBgThumbnails(ThumbnailsRecyclerView thumbnailsRecyclerView) {
        this.rvBgThumbnails = thumbnailsRecyclerView;
    }

    /**
     * `View.inflate` with this panel as root attaches the layout's views as children, so it must
     * run before every `findViewById`. A missing id leaves its field null. If a view's type does
     * not match its field, the assignment throws ClassCastException when this constructor runs.
     */
    public MainPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.main_panel, this);
        setRoot(findViewById(R.id.mainLayout));
        setReelVidThumbnails(findViewById(R.id.reelPrincipalThumbnails));
        setReelBgThumbnails(findViewById(R.id.reelFondoThumbnails));
        setReelMusic(findViewById(R.id.reelMusicThumbnails));

        setImagesPlaceholder(findViewById(R.id.imagesPlaceholder));
        setBgImagesPlaceholder(findViewById(R.id.bgImagesPlaceholder));
        setMusicPlaceholder(findViewById(R.id.musicPlaceholder));
        setVoicePlaceholder(findViewById(R.id.voicePlaceholder));

        setVoiceTrackLayout(findViewById(R.id.voiceTrackLayout));
        setMusicTrackLayout(findViewById(R.id.musicTrackLayout));

        setQmFgThumbnailsOptions(findViewById(R.id.qmVidOptions));
        setQmBgThumbnailsOptions(findViewById(R.id.qmBgVideosOptions));

        setQmVoiceOptions(findViewById(R.id.qmVoiceOptions));
        setQmMusicOptions(findViewById(R.id.qmMusicOptions));

        setRvFgThumbnails(findViewById(R.id.rvFgThumbnails));
        setRvBgThumbnails(findViewById(R.id.rvBgThumbnails));
    }
}
