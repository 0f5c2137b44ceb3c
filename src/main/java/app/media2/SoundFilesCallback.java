/*
 * Callback for a sound-files list whose invoke handles one of three events, chosen by the
 * constructor's action code. Code 0 removes the row at the given position. Code 1 opens the player
 * dialog for a tapped row, but only when its clip is selected. Any other code treats the argument
 * as the MyAction picked from the contextual menu that SoundFilesHandler shows; that handler
 * registers this class with code 2 as the activity's pending callback. All menu actions act on
 * fragment.position, which the handler stores before the menu appears.
 */
package app.media2;

import java.util.ArrayList;

import com.pellania.fragments.SoundFilesFragment;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.editor.AudioClip;
import app.media.AudioItem;
import app.media.MyAction;
import app.picker.TrackListAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SoundFilesCallback implements Function1 {
    public final int action;
    public final SoundFilesFragment fragment;

    public SoundFilesCallback(SoundFilesFragment soundFilesFragment, int i) {
        this.action = i;
        this.fragment = soundFilesFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.action) {
            case 0: {
                int position = ((Integer) obj).intValue();
                SoundFilesFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.removeItem(position);
                break;
            }
            case 1: {
                int position = ((Integer) obj).intValue();
                SoundFilesFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ArrayList arrayList = fragment.soundFiles;
                if (arrayList == null) {
                    // The fragment's list is late-initialised, so reading it before it is set
                    // throws with the name soundFilesSorted.
                    Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
                    throw null;
                }
                if (((AudioClip) arrayList.get(position)).selected) {
                    ArrayList sorted = fragment.soundFiles;
                    if (sorted == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
                        throw null;
                    }
                    Object item = sorted.get(position);
                    Intrinsics.checkNotNullExpressionValue(item, "get(...)");
                    AudioClip audioClip = (AudioClip) item;
                    String path = audioClip.filePath;
                    Intrinsics.checkNotNull(path);
                    String name = audioClip.fileName;
                    Intrinsics.checkNotNull(name);
                    long mediaId = audioClip.offsetMillis;
                    boolean internal = audioClip.enabled;
                    // The AudioItem gets the clip's file name and path, an empty second string,
                    // the clip's offsetMillis and its enabled flag. filePath and fileName must be
                    // non-null, or checkNotNull throws.
                    AudioItem audioItem = new AudioItem(name, "", path, mediaId, internal);
                    fragment.getMainActivity().showPlayerDialog(audioItem);
                }
                break;
            }
            default: {
                MyAction it = (MyAction) obj;
                SoundFilesFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(it, "it");
                // The menu is hidden first, whichever entry was chosen.
                fragment.getMainActivity().hideContextualMenu();
                int id = it.id;
                if (id == 2131362112) {
                    ArrayList arrayList = fragment.soundFiles;
                    if (arrayList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
                        throw null;
                    }
                    int index = fragment.position;
                    // Inserts the same AudioClip reference again at the same index, so two entries
                    // share one object. For [A, B] with position 1, the list becomes [A, B, B],
                    // and editing either B edits both.
                    arrayList.add(index, arrayList.get(index));
                    RecyclerView.Adapter adapter = fragment.adapter;
                    if (adapter != null) {
                        // notifyItemInserted updates only the new row instead of rebinding the
                        // whole list.
                        adapter.notifyItemInserted(fragment.position);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                } else if (id == 2131362114) {
                    // The two move entries differ only in the boolean passed to moveItem.
                    fragment.moveItem(fragment.position, true);
                } else if (id == 2131362113) {
                    fragment.moveItem(fragment.position, false);
                } else {
                    // Any other id, including the fourth menu entry, falls through to removal: the
                    // adapter's onItemRemoved listener is called with the index first, then the
                    // adapter is told that the row is gone.
                    TrackListAdapter trackListAdapter = fragment.adapter;
                    if (trackListAdapter != null) {
                        int index = fragment.position;
                        Function1 removeListener = trackListAdapter.onItemRemoved;
                        if (removeListener != null) {
                            removeListener.invoke(Integer.valueOf(index));
                        }
                        trackListAdapter.notifyItemRemoved(index);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
