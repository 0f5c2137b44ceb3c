/*
 * Converts MediaClip lists to and from flat string lists made of fixed-size records.
 * flattenThumbnails and parseThumbnails cover each clip's own fields as nine strings per clip.
 * serializeThumbnails and applyThumbnailDetails cover its ThumbnailState as twelve strings, keyed
 * by the clip's list position. Restoring needs parseThumbnails first, because
 * applyThumbnailDetails looks clips up by index in the list that call fills.
 */
package app.ui;

import android.graphics.Point;

import app.media.MediaClip;
import app.media.ThumbnailState;

import java.util.ArrayList;
import java.util.List;

public abstract class ThumbnailCodec {

    public static void parseThumbnails(
            ArrayList<MediaClip> thumbnails,
            ArrayList<String> serializedThumbnails
    ) {
        int count = 9;
        // Records are 9 strings in the order flattenThumbnails writes them. A list whose size is
        // not a multiple of 9 fails with IndexOutOfBoundsException on the partial last record.
        for (int i = 0; i < serializedThumbnails.size(); i += count) {
            String path = serializedThumbnails.get(i);
            String label = serializedThumbnails.get(i + 1);
            String indexText = serializedThumbnails.get(i + 2);
            // parseFloat and parseInt throw NumberFormatException on malformed text. parseBoolean
            // returns false for anything other than "true", ignoring case.
            final float duration = Float.parseFloat(serializedThumbnails.get(i + 3));
            int imageX = Integer.parseInt(serializedThumbnails.get(i + 4));
            int imageY = Integer.parseInt(serializedThumbnails.get(i + 5));
            boolean sizeKnown = Boolean.parseBoolean(serializedThumbnails.get(i + 6));
            boolean muted = Boolean.parseBoolean(serializedThumbnails.get(i + 7));
            float scale = Float.parseFloat(serializedThumbnails.get(i + 8));

            MediaClip thumbnail = new MediaClip(path, duration);
            // An empty string stands for a null label, so a label that really was empty comes back
            // as null.
            thumbnail.setLabel(!label.isEmpty() ? label : null);
            thumbnail.setIndex(Integer.parseInt(indexText));
            // x and y are written into the Point that getImageSize returns; no new Point is set.
            Point imageSize = thumbnail.getImageSize();
            imageSize.x = imageX;
            imageSize.y = imageY;
            thumbnail.setSizeKnown(sizeKnown);
            thumbnail.setMuted(muted);
            thumbnail.setScale(scale);
            thumbnails.add(thumbnail);
        }
    }

    public static void applyThumbnailDetails(
            ArrayList<MediaClip> decodedThumbnails,
            ArrayList<String> serializedThumbnuls
    ) {
        // Each 12-string record starts with the clip's position; e.g. for two clips the second
        // record begins at i = 12 with "1". That position must be valid in decodedThumbnails.
        int i = 0;
        int count = 12;
        while (i < serializedThumbnuls.size()) {
            Integer clipIndex;
            clipIndex = Integer.parseInt(serializedThumbnuls.get(i));
            MediaClip thumbnail = decodedThumbnails.get(clipIndex);
            // Each record builds a fresh ThumbnailState that replaces the clip's previous state.
            // If a position repeats, the later record wins.
            ThumbnailState thumbnailState = new ThumbnailState(thumbnail);
            thumbnailState.setStartIndex(Integer.parseInt(serializedThumbnuls.get(i + 1)));
            thumbnailState.setEndIndex(Integer.parseInt(serializedThumbnuls.get(i + 2)));
            thumbnailState.setSelectedIndex(Integer.parseInt(serializedThumbnuls.get(i + 3)));
            thumbnailState.setScaleX(Float.parseFloat(serializedThumbnuls.get(i + 4)));
            thumbnailState.setScaleY(Float.parseFloat(serializedThumbnuls.get(i + 5)));
            thumbnailState.setZoom(Float.parseFloat(serializedThumbnuls.get(i + 6)));
            thumbnailState.setMarginLeft(Integer.parseInt(serializedThumbnuls.get(i + 7)));
            thumbnailState.setRowIndex(Integer.parseInt(serializedThumbnuls.get(i + 8)));
            thumbnailState.setVisible(Boolean.parseBoolean(serializedThumbnuls.get(i + 9)));
            // Bounds text is parsed by AppUtilsKt.arrayStrToRectF and copied into the existing
            // RectF through set, mirroring rectToStr on the writing side.
            thumbnailState.getBounds().set(AppUtilsKt.arrayStrToRectF(serializedThumbnuls.get(i + 10)));
            thumbnailState.getClipBounds().set(AppUtilsKt.arrayStrToRectF(serializedThumbnuls.get(i + 11)));
            thumbnail.setState(thumbnailState);
            i += count;
        }
    }

    public static ArrayList serializeThumbnails(List<MediaClip> thumbnails) {
        List<MediaClip> thumbnails2 = thumbnails;
        ArrayList<Object> mutableList = new ArrayList<>();
        for (MediaClip thumbnail : thumbnails2) {
            // indexOf returns the first element equal to this clip, so equal clips share the first
            // one's position, and the list is rescanned for every clip.
            mutableList.add(String.valueOf(thumbnails2.indexOf(thumbnail)));
            MediaClip mediaClip = thumbnail;
            // This field order must match the reads in applyThumbnailDetails at offsets 1 through
            // 11.
            mutableList.add(String.valueOf(mediaClip.getState().getStartIndex()));
            mutableList.add(String.valueOf(mediaClip.getState().getEndIndex()));
            mutableList.add(String.valueOf(mediaClip.getState().getSelectedIndex()));
            mutableList.add(String.valueOf(mediaClip.getState().getScaleX()));
            mutableList.add(String.valueOf(mediaClip.getState().getScaleY()));
            mutableList.add(String.valueOf(mediaClip.getState().getZoom()));
            mutableList.add(String.valueOf(mediaClip.getState().getMarginLeft()));
            mutableList.add(String.valueOf(mediaClip.getState().getRowIndex()));
            mutableList.add(String.valueOf(mediaClip.getState().getVisible()));
            mutableList.add(AppUtilsKt.rectToStr(mediaClip.getState().getBounds()));
            mutableList.add(AppUtilsKt.rectToStr(mediaClip.getState().getClipBounds()));
        }
        ArrayList list3 = mutableList;
        return list3;
    }


    public static ArrayList flattenThumbnails(ArrayList<MediaClip> thumbnails) {
        ArrayList<Object> result = new ArrayList<>();
        for (MediaClip thumbnail : thumbnails) {
            result.add(thumbnail.getPath());
            String label = thumbnail.getLabel();
            // A null label is stored as an empty string, which parseThumbnails turns back into
            // null.
            result.add(label != null ? label : "");
            result.add(String.valueOf(thumbnail.getIndex()));
            // Index comes before duration here, matching the i + 2 and i + 3 reads in
            // parseThumbnails.
            result.add(String.valueOf(thumbnail.getDuration()));
            result.add(String.valueOf(thumbnail.getImageSize().x));
            result.add(String.valueOf(thumbnail.getImageSize().y));
            result.add(String.valueOf(thumbnail.getSizeKnown()));
            result.add(String.valueOf(thumbnail.getMuted()));
            result.add(String.valueOf(thumbnail.getScale()));
        }
        return result;
    }


}
