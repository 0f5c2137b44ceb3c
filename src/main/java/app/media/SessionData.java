/*
 * Snapshot of a video editing session: thumbnails, timeline scale, marker and preview size, track
 * volumes and zoom, sound files, trims and offsets, the voice and music tracks, project info and
 * background settings. Apart from value semantics it has no behaviour. equals, hashCode and
 * toString each walk every field in declaration order, so a field added to the constructor must be
 * added to all three to keep them consistent.
 */
package app.media;

import android.graphics.RectF;
import android.net.Uri;

import app.audio.editor.SoundTrack;
import app.data.ProjectInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fields are final, but the constructor stores the lists, map, arrays and RectF objects as given,
 * without copying. Changes made through other references therefore show up in equals, hashCode and
 * toString.
 */
public final class SessionData {
    public final ArrayList vidThumbnails;
    public final ArrayList bgThumbnails;
    public final float slotPxs;
    public final float slotTime;
    public final float markerPos;
    public final int previewWidth;
    public final int previewHeight;
    public final boolean autoEraserEnabled;
    public final boolean audioBelongsToVideo;
    public final boolean saveChanges;
    public final Uri createdVideoUri;
    public final int gainsStep;
    public final int nReelToUpdate;
    public final int track1Volume;
    public final int track2Volume;
    public final int zoomLevel;
    public final ArrayList soundFiles;
    public final float[] normFactors;
    public final HashMap videoTrims;
    public final int[] reelOffsets;
    public final String videoPath;
    public final SoundTrack voiceTrack;
    public final SoundTrack musicTrack;
    public final ProjectInfo currProject;
    public final RectF videoFramesRectF;
    public final RectF normSubjectsAreaRectF;
    public final int scaleType;
    public final int bgColor;
    public final int fgVideoChunkId;
    public final boolean useSmartBg;
    public final boolean accurateSegmentation;
    public final boolean fgVideoHasEdgeFade;

    /**
     * No argument is checked here. hashCode dereferences every object field except
     * createdVideoUri, normFactors, reelOffsets, videoPath and currProject, so the remaining
     * object fields must be non-null for hashCode to succeed.
     */
    public SessionData(ArrayList vidThumbnails, ArrayList bgThumbnails, float slotPxs, float slotTime, float markerPos, int previewWidth, int previewHeight, boolean autoEraserEnabled, boolean audioBelongsToVideo, boolean saveChanges, Uri createdVideoUri, int gainsStep, int nReelToUpdate, int track1Volume, int track2Volume, int zoomLevel, ArrayList soundFiles, float[] normFactors, HashMap videoTrims, int[] reelOffsets, String videoPath, SoundTrack voiceTrack, SoundTrack musicTrack
            , ProjectInfo currProject, RectF videoFramesRectF, RectF normSubjectsAreaRectF, int scaleType, int bgColor, int fgVideoChunkId, boolean useSmartBg,
                       boolean accurateSegmentation, boolean fgVideoHasEdgeFade) {
        this.vidThumbnails = vidThumbnails;
        this.bgThumbnails = bgThumbnails;
        this.slotPxs = slotPxs;
        this.slotTime = slotTime;
        this.markerPos = markerPos;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.autoEraserEnabled = autoEraserEnabled;
        this.audioBelongsToVideo = audioBelongsToVideo;
        this.saveChanges = saveChanges;
        this.createdVideoUri = createdVideoUri;
        this.gainsStep = gainsStep;
        this.nReelToUpdate = nReelToUpdate;
        this.track1Volume = track1Volume;
        this.track2Volume = track2Volume;
        this.zoomLevel = zoomLevel;
        this.soundFiles = soundFiles;
        this.normFactors = normFactors;
        this.videoTrims = videoTrims;
        this.reelOffsets = reelOffsets;
        this.videoPath = videoPath;
        this.voiceTrack = voiceTrack;
        this.musicTrack = musicTrack;
        this.currProject = currProject;
        this.videoFramesRectF = videoFramesRectF;
        this.normSubjectsAreaRectF = normSubjectsAreaRectF;
        this.scaleType = scaleType;
        this.bgColor = bgColor;
        this.fgVideoChunkId = fgVideoChunkId;
        this.useSmartBg = useSmartBg;
        this.accurateSegmentation = accurateSegmentation;
        this.fgVideoHasEdgeFade = fgVideoHasEdgeFade;
    }

    @Override
    public final boolean equals(Object o) {
        // The same instance returns true at once; anything that is not a SessionData, null
        // included, is unequal.
        if (this == o) {
            return true;
        }
        if (!(o instanceof SessionData)) {
            return false;
        }
        SessionData other = (SessionData) o;
        ArrayList otherVidThumbnails = other.vidThumbnails;
        // Intrinsics.areEqual is null-safe, so two null reference fields count as equal.
        if (!Intrinsics.areEqual(this.vidThumbnails, otherVidThumbnails)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bgThumbnails, other.bgThumbnails)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // the floatToIntBits values used in hashCode.
        if (Float.compare(this.slotPxs, other.slotPxs) != 0) {
            return false;
        }
        if (Float.compare(this.slotTime, other.slotTime) != 0) {
            return false;
        }
        if (Float.compare(this.markerPos, other.markerPos) != 0) {
            return false;
        }
        if (this.previewWidth != other.previewWidth) {
            return false;
        }
        if (this.previewHeight != other.previewHeight) {
            return false;
        }
        if (this.autoEraserEnabled != other.autoEraserEnabled) {
            return false;
        }
        if (this.audioBelongsToVideo != other.audioBelongsToVideo) {
            return false;
        }
        if (this.saveChanges != other.saveChanges) {
            return false;
        }
        if (!Intrinsics.areEqual(this.createdVideoUri, other.createdVideoUri)) {
            return false;
        }
        if (this.gainsStep != other.gainsStep) {
            return false;
        }
        if (this.nReelToUpdate != other.nReelToUpdate) {
            return false;
        }
        if (this.track1Volume != other.track1Volume) {
            return false;
        }
        if (this.track2Volume != other.track2Volume) {
            return false;
        }
        if (this.zoomLevel != other.zoomLevel) {
            return false;
        }
        if (!Intrinsics.areEqual(this.soundFiles, other.soundFiles)) {
            return false;
        }
        // Arrays go through areEqual, which calls the array's own equals and so compares identity.
        // Two sessions holding distinct normFactors or reelOffsets arrays with the same contents
        // compare unequal, even though hashCode hashes the contents.
        if (!Intrinsics.areEqual(this.normFactors, other.normFactors)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.videoTrims, other.videoTrims)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.reelOffsets, other.reelOffsets)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.videoPath, other.videoPath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.voiceTrack, other.voiceTrack)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.musicTrack, other.musicTrack)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currProject, other.currProject)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.videoFramesRectF, other.videoFramesRectF)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.normSubjectsAreaRectF, other.normSubjectsAreaRectF)) {
            return false;
        }
        if (this.scaleType != other.scaleType) {
            return false;
        }
        if (this.bgColor != other.bgColor) {
            return false;
        }
        if (this.fgVideoChunkId != other.fgVideoChunkId) {
            return false;
        }
        if (this.useSmartBg != other.useSmartBg) {
            return false;
        }
        if (this.accurateSegmentation != other.accurateSegmentation) {
            return false;
        }
        return this.fgVideoHasEdgeFade == other.fgVideoHasEdgeFade;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier chain: each field is added to the running value and the sum
        // is multiplied by 31. The last field is added without a final multiply, and int overflow
        // wraps silently. Example: an empty vidThumbnails list hashes to 1, giving 31, and an
        // empty bgThumbnails list then gives (1 + 31) * 31 = 992.
        int hash = this.vidThumbnails.hashCode() * 31;
        hash = (this.bgThumbnails.hashCode() + hash) * 31;
        hash = (Float.floatToIntBits(this.slotPxs) + hash) * 31;
        hash = (Float.floatToIntBits(this.slotTime) + hash) * 31;
        hash = (((Float.floatToIntBits(this.markerPos) + hash) * 31 + this.previewWidth) * 31 + this.previewHeight) * 31;
        // Booleans add 1231 for true and 1237 for false, the same values Boolean.hashCode returns.
        hash = (((hash + (this.autoEraserEnabled ? 1231 : 1237)) * 31 + (this.audioBelongsToVideo ? 1231 : 1237)) * 31
                + (this.saveChanges ? 1231 : 1237)) * 31;
        // Nullable fields (this Uri, both arrays, videoPath and currProject) add 0 when null
        // instead of throwing.
        Uri uri = this.createdVideoUri;
        hash = ((((((hash + (uri == null ? 0 : uri.hashCode())) * 31 + this.gainsStep) * 31 + this.nReelToUpdate) * 31
                + this.track1Volume) * 31 + this.track2Volume) * 31 + this.zoomLevel) * 31;
        hash = (this.soundFiles.hashCode() + hash) * 31;
        float[] normFactors = this.normFactors;
        // Arrays.hashCode hashes the elements, so arrays with the same values give the same hash.
        hash = (hash + (normFactors == null ? 0 : Arrays.hashCode(normFactors))) * 31;
        hash = (this.videoTrims.hashCode() + hash) * 31;
        int[] reelOffsets = this.reelOffsets;
        hash = (hash + (reelOffsets == null ? 0 : Arrays.hashCode(reelOffsets))) * 31;
        String videoPath = this.videoPath;
        hash = (hash + (videoPath == null ? 0 : videoPath.hashCode())) * 31;
        hash = (this.voiceTrack.hashCode() + hash) * 31;
        hash = (this.musicTrack.hashCode() + hash) * 31;
        ProjectInfo currProject = this.currProject;
        hash = (hash + (currProject != null ? currProject.hashCode() : 0)) * 31;
        hash = (this.videoFramesRectF.hashCode() + hash) * 31;
        return ((((((this.normSubjectsAreaRectF.hashCode() + hash) * 31 + this.scaleType) * 31 + this.bgColor) * 31
                + this.fgVideoChunkId) * 31 + (this.useSmartBg ? 1231 : 1237)) * 31
                + (this.accurateSegmentation ? 1231 : 1237)) * 31 + (this.fgVideoHasEdgeFade ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        // String.valueOf renders a null list or map as null instead of throwing.
        String vidThumbnails = String.valueOf(this.vidThumbnails);
        String bgThumbnails = String.valueOf(this.bgThumbnails);
        float slotPxs = this.slotPxs;
        float slotTime = this.slotTime;
        float markerPos = this.markerPos;
        int previewWidth = this.previewWidth;
        int previewHeight = this.previewHeight;
        boolean autoEraserEnabled = this.autoEraserEnabled;
        boolean audioBelongsToVideo = this.audioBelongsToVideo;
        boolean saveChanges = this.saveChanges;
        Uri createdVideoUri = this.createdVideoUri;
        int gainsStep = this.gainsStep;
        int nReelToUpdate = this.nReelToUpdate;
        int track1Volume = this.track1Volume;
        int track2Volume = this.track2Volume;
        int zoomLevel = this.zoomLevel;
        String soundFiles = String.valueOf(this.soundFiles);
        // Arrays.toString prints the element values, such as [1.0, 0.5], and null as null; a plain
        // array would print only its type and identity hash.
        String normFactors = Arrays.toString(this.normFactors);
        String videoTrims = String.valueOf(this.videoTrims);
        String reelOffsets = Arrays.toString(this.reelOffsets);
        String videoPath = this.videoPath;
        String text =
                "SessionData(vidThumbnails=" + vidThumbnails + ", bgThumbnails=" + bgThumbnails + ", slotPxs=" + slotPxs + ", slotTime=" + slotTime + ", markerPos=" + markerPos + ", previewWidth=" + previewWidth + ", previewHeight=" + previewHeight + ", autoEraserEnabled=" + autoEraserEnabled + ", audioBelongsToVideo=" + audioBelongsToVideo + ", saveChanges=" + saveChanges + ", createdVideoUri=" + createdVideoUri + ", gainsStep=" + gainsStep + ", nReelToUpdate=" + nReelToUpdate + ", track1Volume=" + track1Volume + ", track2Volume=" + track2Volume + ", zoomLevel=" + zoomLevel + ", soundFiles=" + soundFiles + ", normFactors=" + normFactors + ", videoTrims=" + videoTrims + ", reelOffsets=" + reelOffsets + ", videoPath=" + videoPath + ", voiceTrack=" + this.voiceTrack + ", musicTrack=" + this.musicTrack + ", currProject=" + this.currProject + ", videoFramesRectF=" + this.videoFramesRectF + ", normSubjectsAreaRectF=" + this.normSubjectsAreaRectF + ", scaleType=" + this.scaleType + ", bgColor=" + this.bgColor + ", fgVideoChunkId=" + this.fgVideoChunkId + ", useSmartBg=" + this.useSmartBg + ", accurateSegmentation=" + this.accurateSegmentation + ", fgVideoHasEdgeFade=" + this.fgVideoHasEdgeFade + ")";
        return text;
    }
}
