/*
 * Restores a saved editor session from a Bundle and pushes the audio state to the native engine
 * through JNI.Companion. restoreSessionData decodes base64 serialized lists, delimited strings and
 * JSON from the bundle into a SessionData. For absent keys it falls back to the current static
 * values of VideoEditorViewModel. applyAudioState then drives the native side in a fixed order:
 * gains from trackGain, source paths (which also renumber each clip's channelCount), norm factors,
 * each track's trims, filters and splits, and the per-track index arrays built from those
 * channelCount values. Static fields of VideoEditorViewModel and ExportSettings are the shared
 * state read and written here.
 */
package com.pellania.changebgofvideo;

import kotlin.collections.CollectionsKt;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.ui.AppUtilsKt;
import app.ui.ExportSettings;
import app.ui.ThumbnailCodec;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64InputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.audio.editor.AudioClip;
import app.audio.editor.SoundTrack;

import app.media.SessionData;
import app.media.SongListTypeToken;

import app.data.ProjectInfo;

/**
 * Helpers for restoring a saved editor session and pushing the audio state to the native engine.
 */
public abstract class AmplitudeScale {

    /**
     * Scales a normalised rect by the shorter side of the preview rect and writes the result to [to].
     */
    public static void normalizedRectToPixels(RectF from, RectF to) {
        // Both rects must be non-null; the result is written into to rather than returned, so a
        // caller can reuse one RectF.
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        // The shorter side of the current preview rect is one scale for both axes, so the
        // normalised rect keeps its aspect ratio. Example: a 1080 by 1920 preview gives min 1080,
        // and from (0.1, 0.2, 0.5, 0.6) becomes (108, 216, 540, 648).
        RectF rectF = VideoEditorViewModel.previewRect;
        float min = Math.min(rectF.width(), rectF.height());
        to.set(
                from.left * min,
                from.top * min,
                from.right * min,
                from.bottom * min);
    }

    /** Collects the native source index of each clip into an array, in list order. */
    public static int[] channelCountsToArray(List list) {
        // Boxes each clip's channelCount. setAudioSourcesFrom sets that field to the clip's
        // position in the full sound file list, so the values here are source indexes once it has
        // run.
        ArrayList indexes = new ArrayList();
        // Each element is cast to AudioClip, so a list holding anything else throws
        // ClassCastException; an empty list yields an empty array.
        for (Object clip : list) {
            indexes.add(Integer.valueOf(((AudioClip) clip).channelCount));
        }
        int[] result = new int[indexes.size()];
        int size = indexes.size();
        for (int i = 0; i < size; i++) {
            Object value = indexes.get(i);
            Intrinsics.checkNotNullExpressionValue(value, "get(...)");
            result[i] = ((Number) value).intValue();
        }
        return result;
    }

    /** Returns the normalised gain for track [trackNum] (0 = voice, 1 = music).
     *  Values above 1 are squared. */
    public static float trackGain(int trackNum) {
        // Picks track1Volume for track 0 and track2Volume for any other number, then turns the
        // percent value into a fraction.
        float f = (trackNum == 0 ? VideoEditorViewModel.track1Volume : VideoEditorViewModel.track2Volume) / 100.0f;
        // Gains up to 1 pass through unchanged; above 1 they are squared, so the curve rises
        // faster past 100. Example: 80 gives 0.8, while 150 gives 1.5 squared, 2.25.
        return f > 1.0f ? (float) Math.pow(f, 2.0d) : f;
    }

    /**
     * Builds the [SessionData] from the saved instance state: thumbnails and animations
     * (base64-encoded serialized lists), export settings, view state, the current project,
     * sound files with their points, video trims, both sound tracks and the saved rects.
     */
    public static SessionData restoreSessionData(VideoEditorViewModel viewModel, Context context, Bundle savedState, boolean includeThumbnails, boolean includeBgThumbnails) {
        SessionData sessionData;
        // Both lists are always created and passed to SessionData. The flags only decide whether
        // they get filled, so a skipped kind arrives as an empty list.
        ArrayList vidThumbnails = new ArrayList();
        ArrayList bgThumbnails = new ArrayList();
        ArrayList vidTarget = includeThumbnails ? vidThumbnails : null;
        ArrayList bgTarget = includeBgThumbnails ? bgThumbnails : null;
        // Each blob below is a base64 string of a Java-serialized ArrayList, read back through
        // Base64InputStream with default flags and an ObjectInputStream. An absent or empty key
        // skips decoding.
        if (vidTarget != null) {
            String vidThumbnailsBlob = savedState.getString("vidThumbnails", "");
            Intrinsics.checkNotNullExpressionValue(vidThumbnailsBlob, "getString(...)");
            if (vidThumbnailsBlob.length() > 0) {
                Object decoded;
                try {
                    byte[] bytes = vidThumbnailsBlob.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
                    ObjectInputStream objectStream = new ObjectInputStream(new Base64InputStream(byteStream, 0));
                    decoded = objectStream.readObject();
                } catch (Exception exc) {
                    exc.printStackTrace();
                    decoded = null;
                }
                // The cast expects an ArrayList; any other decoded type throws ClassCastException
                // here, outside the try.
                ArrayList thumbnailsList = (ArrayList) decoded;
                if (thumbnailsList != null) {
                    ThumbnailCodec.parseThumbnails(vidTarget, thumbnailsList);
                }
            }
            // Animations are applied to the same target list after its thumbnails were parsed. An
            // empty animations blob leaves the parsed thumbnails as they are.
            String vidAnimationsBlob = savedState.getString("vidAnimations", "");
            Intrinsics.checkNotNullExpressionValue(vidAnimationsBlob, "getString(...)");
            if (vidAnimationsBlob.length() > 0) {
                Object decoded;
                try {
                    byte[] bytes = vidAnimationsBlob.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
                    ObjectInputStream objectStream = new ObjectInputStream(new Base64InputStream(byteStream, 0));
                    decoded = objectStream.readObject();
                } catch (Exception exc) {
                    exc.printStackTrace();
                    decoded = null;
                }
                ArrayList animationsList = (ArrayList) decoded;
                if (animationsList != null) {
                    ThumbnailCodec.applyThumbnailDetails(vidTarget, animationsList);
                }
            }
        }
        // Same two-step decode for the background lists, enabled by includeBgThumbnails.
        if (bgTarget != null) {
            String bgThumbnailsBlob = savedState.getString("bgThumbnails", "");
            Intrinsics.checkNotNullExpressionValue(bgThumbnailsBlob, "getString(...)");
            if (bgThumbnailsBlob.length() > 0) {
                Object decoded;
                try {
                    byte[] bytes = bgThumbnailsBlob.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
                    ObjectInputStream objectStream = new ObjectInputStream(new Base64InputStream(byteStream, 0));
                    decoded = objectStream.readObject();
                } catch (Exception exc) {
                    exc.printStackTrace();
                    decoded = null;
                }
                ArrayList thumbnailsList = (ArrayList) decoded;
                if (thumbnailsList != null) {
                    ThumbnailCodec.parseThumbnails(bgTarget, thumbnailsList);
                }
            }

            String bgAnimationsBlob = savedState.getString("bgAnimations", "");
            Intrinsics.checkNotNullExpressionValue(bgAnimationsBlob, "getString(...)");
            if (bgAnimationsBlob.length() > 0) {
                Object decoded;
                try {
                    byte[] bytes = bgAnimationsBlob.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
                    ObjectInputStream objectStream = new ObjectInputStream(new Base64InputStream(byteStream, 0));
                    decoded = objectStream.readObject();
                } catch (Exception exc) {
                    exc.printStackTrace();
                    decoded = null;
                }
                ArrayList animationsList = (ArrayList) decoded;
                if (animationsList != null) {
                    ThumbnailCodec.applyThumbnailDetails(bgTarget, animationsList);
                }
            }
        }
        // The export settings list is decoded the same way and then read by position.
        String videoSettingsBlob = savedState.getString("videoSettings", "");
        Intrinsics.checkNotNullExpressionValue(videoSettingsBlob, "getString(...)");
        if (videoSettingsBlob.length() > 0) {
            Object decoded;
            try {
                byte[] bytes = videoSettingsBlob.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
                ObjectInputStream objectStream = new ObjectInputStream(new Base64InputStream(byteStream, 0));
                decoded = objectStream.readObject();
            } catch (Exception exc) {
                exc.printStackTrace();
                decoded = null;
            }
            ArrayList settings = (ArrayList) decoded;
            // The list must hold at least 13 string entries. Numeric positions go through
            // Integer.parseInt, and only the decode sits inside the try, so a shorter list or a
            // non-numeric entry throws. Entries 7 and 9 skip the null check because
            // Boolean.parseBoolean returns false for null.
            if (settings != null) {
                Object value0 = settings.get(0);
                Intrinsics.checkNotNullExpressionValue(value0, "get(...)");
                ExportSettings.setting0 = Integer.parseInt((String) value0);
                Object value1 = settings.get(1);
                Intrinsics.checkNotNullExpressionValue(value1, "get(...)");
                ExportSettings.setting1 = Integer.parseInt((String) value1);
                Object value2 = settings.get(2);
                Intrinsics.checkNotNullExpressionValue(value2, "get(...)");
                ExportSettings.setting2 = Integer.parseInt((String) value2);
                Object value3 = settings.get(3);
                Intrinsics.checkNotNullExpressionValue(value3, "get(...)");
                ExportSettings.setting3 = (String) value3;
                Object value4 = settings.get(4);
                Intrinsics.checkNotNullExpressionValue(value4, "get(...)");
                ExportSettings.setting4 = (String) value4;
                Object value5 = settings.get(5);
                Intrinsics.checkNotNullExpressionValue(value5, "get(...)");
                ExportSettings.setting5 = (String) value5;
                Object value6 = settings.get(6);
                Intrinsics.checkNotNullExpressionValue(value6, "get(...)");
                ExportSettings.setting6 = (String) value6;
                ExportSettings.setting7 = Boolean.parseBoolean((String) settings.get(7));
                Object value8 = settings.get(8);
                Intrinsics.checkNotNullExpressionValue(value8, "get(...)");
                ExportSettings.setting8 = Integer.parseInt((String) value8);
                ExportSettings.setting9 = Boolean.parseBoolean((String) settings.get(9));
                Object value10 = settings.get(10);
                Intrinsics.checkNotNullExpressionValue(value10, "get(...)");
                ExportSettings.setting10 = Integer.parseInt((String) value10);
                Object value11 = settings.get(11);
                Intrinsics.checkNotNullExpressionValue(value11, "get(...)");
                ExportSettings.setting11 = Integer.parseInt((String) value11);
                Object value12 = settings.get(12);
                Intrinsics.checkNotNullExpressionValue(value12, "get(...)");
                // Position 12 lands in totalSamples, which applyAudioState later passes to
                // setTotalSamples.
                ExportSettings.totalSamples = Integer.parseInt((String) value12);
            }
        }
        // Each scalar below defaults to the current static value in VideoEditorViewModel, so a
        // missing key keeps the editor's present value instead of resetting it.
        float slotPxs = savedState.getFloat("slotPxs", VideoEditorViewModel.slotPx);
        float slotTime = savedState.getFloat("slotTime", VideoEditorViewModel.slotTime);
        float markerPos = savedState.getFloat("markerPos", VideoEditorViewModel.markerPos);
        RectF rectF = VideoEditorViewModel.previewRect;

        // The preview size defaults to the current preview rect, truncated to int.
        int previewWidth = savedState.getInt("previewWidth", (int) rectF.width());
        int previewHeight = savedState.getInt("previewHeight", (int) rectF.height());
        int scaleType = savedState.getInt("scaleType", VideoEditorViewModel.scaleType);
        // -1 is the value when no foreground chunk id was saved.
        int fgVideoChunkId = savedState.getInt("fgVideoChunkId", -1);

        // The project is one string of six fields joined by "@%~#": id, title, size, thumbnail,
        // path and date. Any other field count gives null rather than a partly filled ProjectInfo;
        // a non-numeric id or date throws NumberFormatException.
        String currProject = savedState.getString("currProject", null);
        ProjectInfo projectInfo;
        if (currProject != null) {
            projectInfo = new ProjectInfo();
            String[] projectParts = (String[]) ((Collection) StringsKt.split(currProject, new String[]{"@%~#"}, false, 0)).toArray(new String[0]);
            if (projectParts.length == 6) {
                projectInfo.id = Integer.parseInt(projectParts[0]);
                projectInfo.title = projectParts[1];
                projectInfo.size = projectParts[2];
                projectInfo.thumbnail = projectParts[3];
                projectInfo.path = projectParts[4];
                projectInfo.date = Long.parseLong(projectParts[5]);
            } else {
                projectInfo = null;
            }
        } else {
            projectInfo = null;
        }

        boolean audioBelongsToVideo = savedState.getBoolean("audioBelongsToVideo", VideoEditorViewModel.audioBelongsToVideo);
        boolean autoEraserEnabled = savedState.getBoolean("autoEraserEnabled", VideoEditorViewModel.autoEraserEnabled);
        boolean saveChanges = savedState.getBoolean("saveChanges", VideoEditorViewModel.saveChanges);
        // An absent uri stays null; otherwise it goes through Uri.parse.
        String createdVideoUri = savedState.getString("createdVideoUri", null);
        Uri parse = createdVideoUri != null ? Uri.parse(createdVideoUri) : null;
        int gainStep = savedState.getInt("gainStep", VideoEditorViewModel.gainStep);
        int trackToUpdate = savedState.getInt("trackToUpdate", VideoEditorViewModel.trackToUpdate);
        int track1Volume = savedState.getInt("track1Volume", VideoEditorViewModel.track1Volume);
        int track2Volume = savedState.getInt("track2Volume", VideoEditorViewModel.track2Volume);
        int zoomLevel = savedState.getInt("zoomLevel", VideoEditorViewModel.zoomLevel);
        // Only clips whose blob is non-empty are added, and the positions in this list are what
        // collectTrackClips indexes into.
        ArrayList<AudioClip> soundFiles = new ArrayList<>();
        int nSoundFiles = savedState.getInt("nSoundFiles", 0);
        for (int fileIndex = 0; fileIndex < nSoundFiles; fileIndex++) {
            String soundFileBlob = savedState.getString("soundFile" + fileIndex, "");
            Intrinsics.checkNotNullExpressionValue(soundFileBlob, "getString(...)");
            if (soundFileBlob.length() > 0) {
                AudioClip clip = new AudioClip();
                // Fields are joined by "@#%": offset millis, enabled flag, file path, file name
                // and fade mode are required, so fewer than five fields throws
                // ArrayIndexOutOfBoundsException. An optional sixth field holds integer points
                // separated by ";". Example: "1200@#%true@#%x.wav@#%x.wav@#%0@#%5;9" gives offset
                // 1200 and points [5, 9].
                String[] strings = (String[]) ((Collection) StringsKt.split(soundFileBlob, new String[]{"@#%"}, false, 0)).toArray(new String[0]);
                clip.offsetMillis = Long.parseLong(strings[0]);
                clip.enabled = Boolean.parseBoolean(strings[1]);
                clip.filePath = strings[2];
                clip.fileName = strings[3];
                clip.fadeMode = Integer.parseInt(strings[4]);
                if (strings.length >= 6) {
                    String[] pointStrings = (String[]) ((Collection) StringsKt.split(strings[5], new String[]{";"}, false, 0)).toArray(new String[0]);
                    int length = pointStrings.length;
                    clip.points = new int[length];
                    for (int pointIndex = 0; pointIndex < length; pointIndex++) {
                        int[] points = clip.points;
                        Intrinsics.checkNotNull(points);
                        Number number = Integer.valueOf(pointStrings[pointIndex]);
                        Intrinsics.checkNotNullExpressionValue(number, "valueOf(...)");
                        points[pointIndex] = number.intValue();
                    }
                }
                // Every restored clip starts selected, with playbackPosition 100.
                clip.selected = true;
                clip.playbackPosition = 100;
                soundFiles.add(clip);
            }
        }
        // Reload each clip's points from its text file when the file is read completely
        for (AudioClip audioClip : soundFiles) {
            // The clip's text file, found through getTextFile, takes priority: when it reads back
            // in full, its points replace any points parsed from the blob.
            File textFile = audioClip.getTextFile(context);
            CharSequence pointsText;
            try {
                // The length is cast to int and the whole file is taken by a single read call into
                // one buffer.
                int fileLength = (int) textFile.length();
                byte[] bytes = new byte[fileLength];
                FileInputStream fileInputStream = new FileInputStream(textFile);
                int read = fileInputStream.read(bytes);
                fileInputStream.close();
                // A short read counts as failure and keeps the blob points; an IO error does the
                // same after printing.
                if (read == fileLength) {
                    pointsText = new String(bytes, Charsets.UTF_8);
                } else {
                    pointsText = null;
                }
            } catch (Exception exc) {
                exc.printStackTrace();
                pointsText = null;
            }

            if (pointsText != null) {
                List pointValues;
                // Splits on ";" by hand and keeps empty pieces, as Kotlin's split does with limit
                // 0. With no match the whole text is one element; otherwise each piece between
                // separators is added, then the tail. Example: "10;20;30" gives "10", "20", "30".
                Pattern compile = Pattern.compile(";");
                Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
                StringsKt.requireNonNegativeLimit(0);
                Matcher matcher = compile.matcher(pointsText);
                if (!matcher.find()) {
                    pointValues = CollectionsKt.listOf(pointsText.toString());
                } else {
                    ArrayList parts = new ArrayList(10);
                    int start = 0;
                    do {
                        parts.add(pointsText.subSequence(start, matcher.start()).toString());
                        start = matcher.end();
                    } while (matcher.find());
                    parts.add(pointsText.subSequence(start, pointsText.length()).toString());
                    pointValues = parts;
                }
                String[] strArr = (String[]) ((Collection) pointValues).toArray(new String[0]);
                int length = strArr.length;
                audioClip.points = new int[length];
                for (int pointIndex = 0; pointIndex < length; pointIndex++) {
                    int[] points = audioClip.points;
                    Intrinsics.checkNotNull(points);
                    // Integer.parseInt runs outside any try, so the file must hold only integers
                    // joined by ";". An empty piece, such as one left by a trailing ";", throws
                    // NumberFormatException.
                    points[pointIndex] = Integer.parseInt(strArr[pointIndex]);
                }
            }
        }
        String videoPath = savedState.getString("videoPath");
        String normFactorsText = savedState.getString("normFactors");
        // Norm factors and reel offsets are stored as array strings and converted by AppUtilsKt
        // helpers; an absent key gives null.
        float[] normFactors = normFactorsText != null ? AppUtilsKt.arrayStrToFloatArray(normFactorsText) : null;
        String videoTrimsJson = savedState.getString("videoTrims");
        HashMap videoTrims;
        // Trims are JSON parsed by Gson with the type from SongListTypeToken. A stored JSON null
        // fails the not-null check, while an absent key gives an empty map.
        if (videoTrimsJson != null) {
            Object parsedTrims = new Gson().fromJson(videoTrimsJson, TypeToken.get(new SongListTypeToken().getType()));
            Intrinsics.checkNotNull(parsedTrims);
            videoTrims = (HashMap) parsedTrims;
        } else {
            videoTrims = new HashMap();
        }
        String reelOffsetsText = savedState.getString("reelOffsets");
        int[] reelOffsets = reelOffsetsText != null ? AppUtilsKt.arrayStrToIntArray(reelOffsetsText) : null;
        int bgColor = savedState.getInt("bgColor", VideoEditorViewModel.bgColor);
        boolean useSmartBg = savedState.getBoolean("useSmartBg", VideoEditorViewModel.useSmartBg);
        String voiceState = savedState.getString("voiceST", "");
        String musicState = savedState.getString("musicST", "");
        // Both tracks are always built with the restored zoom level, voice as 0 and music as 1.
        // Each gets saved state and clips only when its state string is non-empty.
        SoundTrack soundTrack = new SoundTrack(viewModel, 0, zoomLevel);
        Intrinsics.checkNotNull(voiceState);
        if (voiceState.length() > 0) {
            // The track restores its own state from the string first, and the clips are appended
            // afterwards, so they follow whatever restoreFromString leaves in audioClips.
            ArrayList voiceClips = collectTrackClips(0, savedState, soundFiles);
            soundTrack.restoreFromString(voiceState);
            soundTrack.audioClips.addAll(voiceClips);
        }
        SoundTrack soundTrack2 = new SoundTrack(viewModel, 1, zoomLevel);
        Intrinsics.checkNotNull(musicState);
        if (musicState.length() > 0) {
            ArrayList musicClips = collectTrackClips(1, savedState, soundFiles);
            soundTrack2.restoreFromString(musicState);
            soundTrack2.audioClips.addAll(musicClips);
        }
        String videoFramesText = savedState.getString("videoFramesRectF");
        // An absent frame rect gives an empty RectF; an absent subjects area defaults to the whole
        // unit rect (0, 0, 1, 1).
        RectF videoFramesRect = videoFramesText != null ? AppUtilsKt.arrayStrToRectF(videoFramesText) : new RectF();
        boolean accurateSegmentation = savedState.getBoolean("accurateSegmentation", VideoEditorViewModel.accurateSegmentation);
        boolean fgVideoHasEdgeFade = savedState.getBoolean("fgVideoHasEdgeFade", VideoEditorViewModel.fgHasEdgeFade);
        String subjectsAreaText = savedState.getString("normSubjectsAreaRectF");
        RectF subjectsAreaRect = subjectsAreaText != null ? AppUtilsKt.arrayStrToRectF(subjectsAreaText) : new RectF(0.0f, 0.0f, 1.0f, 1.0f);
        // SessionData receives the restored values. This method writes no VideoEditorViewModel
        // field, though ExportSettings was already updated above.
        sessionData = new SessionData(vidThumbnails, bgThumbnails, slotPxs, slotTime, markerPos, previewWidth, previewHeight, autoEraserEnabled, audioBelongsToVideo, saveChanges, parse, gainStep, trackToUpdate, track1Volume, track2Volume, zoomLevel, soundFiles, normFactors, videoTrims, reelOffsets, videoPath, soundTrack, soundTrack2, projectInfo, videoFramesRect, subjectsAreaRect, scaleType, bgColor, fgVideoChunkId, useSmartBg, accurateSegmentation, fgVideoHasEdgeFade);
        return sessionData;
    }

    /** Returns the clips of the voice (0) or music (1) track in their saved order,
     *  looked up in [soundFiles] by the saved indexes. */
    public static ArrayList collectTrackClips(int trackIndex, Bundle bundle, ArrayList soundFiles) {
        String str;
        ArrayList trackClips = new ArrayList();
        // Key prefix and count key follow trackIndex: 0 reads voice keys, any other value reads
        // music keys.
        if (trackIndex == 0) {
            str = "voiceSFId";
        } else {
            str = "musicSFId";
        }
        int count = bundle.getInt(trackIndex == 0 ? "nVoiceSFSorted" : "nMusicSFSorted", 0);
        for (int i = 0; i < count; i++) {
            // A missing id key returns -1 and is skipped, so the result can be shorter than count.
            // A stored index outside soundFiles throws IndexOutOfBoundsException. Example: count 3
            // with ids 2, missing, 0 gives soundFiles[2] then soundFiles[0].
            int fileIndex = bundle.getInt(str + i, -1);
            if (fileIndex != -1) {
                trackClips.add(soundFiles.get(fileIndex));
            }
        }
        return trackClips;
    }

    /** Returns the top marker bitmap; fails if it has not been initialised. */
    public static Bitmap topMarkerBitmap() {
        Bitmap bitmap = VideoEditorViewModel.topMarkerBmp;
        if (bitmap != null) {
            return bitmap;
        }
        // throwUninitializedPropertyAccessException always throws, so the null return is never
        // reached: callers get either a bitmap or an exception.
        Intrinsics.throwUninitializedPropertyAccessException("topMarkerBmp");
        return null;
    }

    /**
     * Applies the complete audio state to the native engine: global volumes, audio sources,
     * norm factors, both tracks and the reel source mappings, then seeks to the first sample
     * and sets the total sample count.
     */
    public static void applyAudioState(List soundFiles, SoundTrack voiceTrack, SoundTrack musicTrack) {
        Intrinsics.checkNotNullParameter(soundFiles, "soundFiles");
        Intrinsics.checkNotNullParameter(voiceTrack, "voiceTrack");
        Intrinsics.checkNotNullParameter(musicTrack, "musicTrack");

        // Order matters here. setAudioSourcesFrom numbers each clip's channelCount by its list
        // position, and applyReelSources reads those numbers later, so sources must be set before
        // reel sources.
        applyGlobalVolume();
        setAudioSourcesFrom(soundFiles);

        // Norm factors come from the view model static, not from a parameter, and are sent only
        // when present.
        float[] normFactors = VideoEditorViewModel.normFactors;
        if (normFactors != null) {
            JNI.Companion.setNormFactors(normFactors);
        }

        pushTrackToNative(voiceTrack);
        pushTrackToNative(musicTrack);

        applyReelSources(voiceTrack.audioClips, musicTrack.audioClips);

        JNI.Companion companion = JNI.Companion;
        // Once all state is pushed, playback moves to sample 0 with the static buffer count and
        // reel offsets. The export total sample count is applied last.
        companion.seekAudioSample(0, VideoEditorViewModel.bufferCount, VideoEditorViewModel.reelOffsets);
        companion.setTotalSamples(ExportSettings.totalSamples);
    }

    /**
     * Pushes a [SoundTrack]'s trim ranges, filter data and splits to the native engine,
     * then updates its total length and the length of its audio info.
     */
    public static void pushTrackToNative(SoundTrack from) {
        Intrinsics.checkNotNullParameter(from, "from");

        // Gap ranges are a flat array of start and end pairs, so length divided by 2 is the pair
        // count, sent with the track's channelMode.
        int[] trimRanges = from.getGapRanges();
        JNI.Companion companion = JNI.Companion;
        companion.updateTrimsArray(trimRanges, trimRanges.length / 2, from.channelMode);

        // Filter data packs 8 floats per entry, so its length divided by 8 is the entry count.
        float[] filterData = from.buildDrawData();
        companion.updateFiltersArray(filterData, filterData.length / 8, from.channelMode);

        from.pushSplitsToNative();

        // The track length is the sum of end minus start over all pairs. Example: [0, 100, 200,
        // 350] gives 100 + 150 = 250.
        int totalSamples = 0;
        for (int i = 0; i < trimRanges.length; i += 2) {
            totalSamples += trimRanges[i + 1] - trimRanges[i];
        }

        from.groupLength = totalSamples;
        AudioClip audioInfo = from.audioInfo;
        if (audioInfo != null) {
            // Frame count becomes trimEnd minus that sum; this step is skipped when the track has
            // no audioInfo.
            audioInfo.frameCount = audioInfo.trimEnd - totalSamples;
        }
        from.updateDurationLimit();
    }

    /**
     * Numbers the clips by their position in the list and registers their paths
     * with the native engine.
     *
     * @return the number of clips minus the count returned by the native engine.
     */
    public static int setAudioSourcesFrom(List soundFiles) {
        Intrinsics.checkNotNullParameter(soundFiles, "soundFiles");

        ArrayList pathList = new ArrayList();
        int size = soundFiles.size();
        // An empty list clears the native sources with null and returns 0 without touching any
        // clip.
        if (size <= 0) {
            JNI.Companion.setAudioSources(null);
            return 0;
        }
        int count = ((Collection) soundFiles).size();
        for (int index = 0; index < count; index++) {
            AudioClip audioClip = (AudioClip) soundFiles.get(index);
            // This overwrites channelCount with the clip's list position; channelCountsToArray and
            // applyReelSources rely on this numbering. Each filePath must be non-null, or the
            // check throws.
            audioClip.channelCount = index;
            String path = audioClip.filePath;
            Intrinsics.checkNotNull(path);
            pathList.add(path);
        }
        String[] paths = (String[]) pathList.toArray(new String[0]);
        // Example: with three clips, a native count of 3 gives 0 and a native count of 2 gives 1.
        return size - JNI.Companion.setAudioSources(paths);
    }

    /**
     * Sends the source indexes of the voice and music clips to the native engine.
     */
    public static void applyReelSources(List voiceSortedSF, List musicSortedSF) {
        Intrinsics.checkNotNullParameter(voiceSortedSF, "voiceSortedSF");
        Intrinsics.checkNotNullParameter(musicSortedSF, "musicSortedSF");

        // Track 0 gets the voice clips' indexes and track 1 the music clips' indexes, each in list
        // order.
        int[] channelCounts = channelCountsToArray(voiceSortedSF);

        JNI.Companion companion = JNI.Companion;
        companion.setReelSources(0, channelCounts);
        companion.setReelSources(1, channelCountsToArray(musicSortedSF));
    }

    /**
     * Pushes the track gains changed by a volume ruler to the native engine, so playback resumed
     * afterwards uses them.
     */
    public static void refresh() {
        // Only the gains are resent; sources, tracks and sample position stay as last pushed.
        applyGlobalVolume();
    }

    /**
     * Sends the current track gains to the native engine.
     */
    public static void applyGlobalVolume() {
        // Slot 0 holds the voice gain from track1Volume and slot 1 the music gain from
        // track2Volume. The length 2 is passed along with the array.
        float[] volumes = new float[2];

        volumes[0] = trackGain(0);
        volumes[1] = trackGain(1);

        JNI.Companion.updateGlobalVolume(volumes, volumes.length);
    }
}
