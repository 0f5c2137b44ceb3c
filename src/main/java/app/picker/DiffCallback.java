/*
 * Gives DiffUtil-based lists one item callback parameterized by kind, and the kind fixes the item
 * type both methods cast to: audio items, sound file info, media items, projects, actions or media
 * files. areItemsTheSame decides whether two entries are the same record, and only for such pairs
 * does DiffUtil ask areContentsTheSame whether the row needs rebinding. A kind that does not match
 * the list's element type fails with a ClassCastException on the first comparison.
 */
package app.picker;

import androidx.recyclerview.widget.DiffUtil;

import app.media.AudioItem;
import app.media.MediaFile;
import app.media.MediaItem;
import app.media.MyAction;
import app.media.SoundFileInfo;
import app.data.ProjectInfo;

import kotlin.jvm.internal.Intrinsics;

public final class DiffCallback extends DiffUtil.ItemCallback {
   /**
    * Kinds 1 and 4 compare identically, as do kinds 5 and 6; any value outside 0 to 6 treats items
    * as media files.
    */
   public final int kind;

   public DiffCallback(int kind) {
      super();
      this.kind = kind;
   }

   @Override
   public final boolean areContentsTheSame(final Object oldItem, final Object newItem) {
      switch(this.kind) {
      case 0:
         return Intrinsics.areEqual(((AudioItem)oldItem).title, ((AudioItem)newItem).title);
      case 1:
         return Intrinsics.areEqual(((SoundFileInfo)oldItem).title, ((SoundFileInfo)newItem).title);
      case 2:
         return Intrinsics.areEqual(((MediaItem)oldItem).name, ((MediaItem)newItem).name);
      case 3:
         // A project counts as changed when either its title or its version differs, so a version
         // bump rebinds the row even when the title is the same.
         return Intrinsics.areEqual(((ProjectInfo)oldItem).title, ((ProjectInfo)newItem).title) && ((ProjectInfo)oldItem).version == ((ProjectInfo)newItem).version;
      case 4:
         return Intrinsics.areEqual(((SoundFileInfo)oldItem).title, ((SoundFileInfo)newItem).title);
      case 5:
         // Actions are compared only on their enabled flag, so changes to other fields do not
         // trigger a rebind.
         return ((MyAction)oldItem).enabled == ((MyAction)newItem).enabled;
      case 6:
         return ((MyAction)oldItem).enabled == ((MyAction)newItem).enabled;
      default:
         return Intrinsics.areEqual(((MediaFile)oldItem).name, ((MediaFile)newItem).name);
      }
   }

   @Override
   public final boolean areItemsTheSame(final Object oldItem, final Object newItem) {
      switch(this.kind) {
      case 0:
         // An id of -1 on the old item means it has no id, so the path is compared instead. Only
         // the old item's id is tested: an old item with id -1 and a new one with id 7 still match
         // when their paths are equal.
         return (((AudioItem)oldItem).mediaId != -1L ? ((AudioItem)oldItem).mediaId == ((AudioItem)newItem).mediaId : Intrinsics.areEqual(((AudioItem)oldItem).path, ((AudioItem)newItem).path));
      case 1:
         return (((SoundFileInfo)oldItem).id != -1L ? ((SoundFileInfo)oldItem).id == ((SoundFileInfo)newItem).id : Intrinsics.areEqual(((SoundFileInfo)oldItem).path, ((SoundFileInfo)newItem).path));
      case 2:
         return (((MediaItem)oldItem).mediaId != -1L ? ((MediaItem)oldItem).mediaId == ((MediaItem)newItem).mediaId : Intrinsics.areEqual(((MediaItem)oldItem).path, ((MediaItem)newItem).path));
      case 3:
         return ((ProjectInfo)oldItem).id == ((ProjectInfo)newItem).id;
      case 4:
         return (((SoundFileInfo)oldItem).id != -1L ? ((SoundFileInfo)oldItem).id == ((SoundFileInfo)newItem).id : Intrinsics.areEqual(((SoundFileInfo)oldItem).path, ((SoundFileInfo)newItem).path));
      case 5:
         return ((MyAction)oldItem).id == ((MyAction)newItem).id;
      case 6:
         return ((MyAction)oldItem).id == ((MyAction)newItem).id;
      default:
         return (((MediaFile)oldItem).id != -1L ? ((MediaFile)oldItem).id == ((MediaFile)newItem).id : Intrinsics.areEqual(((MediaFile)oldItem).path, ((MediaFile)newItem).path));
      }
   }
}
