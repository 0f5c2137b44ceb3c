/*
 * Captures HashMap<Integer, List<TrackRange>> as a full generic type so Gson can deserialize it.
 */
package app.media;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public final class SongListTypeToken extends TypeToken<HashMap<Integer, List<? extends TrackRange>>> {
}
