/*
 * Holds one screen's views as untyped final references. The constructor assigns root and then the
 * fields a through q in parameter order, and nothing changes them afterwards. Nothing in the type
 * records which widget each letter holds, so a caller's cast is the only check, and a mismatch
 * shows up as a ClassCastException where the field is used.
 */
package com.google.android.gms.internal.ads;

/**
 * View holder of the voice recorder screen. Fields follow the constructor's order; callers cast
 * each to the view type it holds.
 */
public final class Zk {
    /**
     * The layout's root, kept as Object like every other field here.
     */
    public final Object root;
    /** Accept-recording button. */
    public final Object a;
    /** Hide-video button. */
    public final Object b;
    /** Pause-recording button. */
    public final Object c;
    /** Play-recording button. */
    public final Object d;
    /** Full timer text. */
    public final Object e;
    /** Player slider. */
    public final Object f;
    /** Player time text. */
    public final Object g;
    /** Player play/pause toggle. */
    public final Object h;
    /** Record button background text. */
    public final Object i;
    /** Record options container. */
    public final Object j;
    /** Recording message. */
    public final Object k;
    /** Resume-recording button. */
    public final Object l;
    /** Show-video button. */
    public final Object m;
    /** Start-recording button. */
    public final Object n;
    /** Stop-recording button. */
    public final Object o;
    /** Video player container. */
    public final Object p;
    /** Video player. */
    public final Object q;

    /**
     * Every argument is stored exactly as passed, null included; nothing is checked or converted.
     * A mix-up in argument order at the call site therefore goes unnoticed until a field is cast.
     */
    public Zk(Object root, Object acceptRecording, Object hideVideo, Object pauseRecording, Object playRecording,
              Object fullTimerText, Object playerSlider, Object playerTime, Object playerToggle,
              Object recordButtonBackground, Object recordOptionsContainer, Object recordingMessage,
              Object resumeRecording, Object showVideo, Object startRecording, Object stopRecording,
              Object videoPlayerContainer, Object videoPlayer) {
        this.root = root;
        this.a = acceptRecording;
        this.b = hideVideo;
        this.c = pauseRecording;
        this.d = playRecording;
        this.e = fullTimerText;
        this.f = playerSlider;
        this.g = playerTime;
        this.h = playerToggle;
        this.i = recordButtonBackground;
        this.j = recordOptionsContainer;
        this.k = recordingMessage;
        this.l = resumeRecording;
        this.m = showVideo;
        this.n = startRecording;
        this.o = stopRecording;
        this.p = videoPlayerContainer;
        this.q = videoPlayer;
    }
}
