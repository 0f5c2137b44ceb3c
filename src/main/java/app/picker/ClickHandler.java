/*
 * Routes clicks for several unrelated screens through one View.OnClickListener. The kind chosen at
 * construction picks a branch, and target and payload are cast to whatever that branch expects, so
 * a wrong combination fails with a ClassCastException on the first click. List branches (kinds 0
 * to 3) read the tapped row's layout position from the holder at click time, and kinds 1 to 3
 * check it against the adapter's current list before use. Dialog branches (4 to 6) dismiss their
 * fragment before handing the result to its listener, and the default branch drives clip editing
 * on the main screen. Each callback is null-checked before it is invoked.
 */
package app.picker;

import android.graphics.Point;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.AsyncListDiffer;

import app.ads.ui.ColorPickerFragment;
import app.ads.ui.NameEntryDialogFragment;
import app.ads.ui.TitleEditFragment;
import app.media.ButtonViewHolder;
import app.media.ItemViewHolder;
import app.media.MediaClip;
import app.media.MediaItem;
import app.media.OptionsAdapter;
import app.media.ThumbnailAdapter;
import app.media.ThumbnailState;
import app.media2.ThumbnailActionHandler;
import app.media2.ThumbnailRemovalAction;
import app.media2.ZoomActionHandler;
import app.soundtrack.coroutines.ZoomPanelLayout;

import com.pellania.fragments.MainFragment;
import com.larswerkman.holocolorpicker.ColorPicker;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {
   /**
    * Selects the branch in onClick: values 0 to 6 have their own case, and any other value falls
    * to the default main-screen branch.
    */
   public final int kind;
   /**
    * Object whose listener or state the branch acts on; its required type depends on kind, and for
    * kind 6 it is the text field rather than the fragment.
    */
   public final Object target;
   /**
    * Second per-kind object, usually the row holder whose position is read on click, or a picker,
    * text field or panel the branch reads from.
    */
   public final Object payload;

   public ClickHandler(Object target, int kind, Object payload) {
      super();
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void onClick(final View view) {
      // Stays null unless a branch confirms the tapped position lies inside the list; a null here
      // means the click is ignored.
      Number number = null;

      switch (this.kind) {
         case 0: {
            OptionsAdapterHolder adapter = (OptionsAdapterHolder) this.target;
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            MenuRowHolder holder = (MenuRowHolder) this.payload;
            Intrinsics.checkNotNullParameter(holder, "$holder");
            // Only entries flagged custom forward the tap, passing the entry and its layout
            // position; taps on other rows do nothing.
            if (((FontEntry) adapter.fonts.get(holder.getLayoutPosition())).custom) {
               Function2 listener = adapter.listener;
               if (listener != null) {
                  listener.invoke(adapter.fonts.get(holder.getLayoutPosition()), holder.getLayoutPosition());
               }
            }

            return;
         }
         case 1: {
            ImagePickerAdapter adapter = (ImagePickerAdapter)this.target;
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            ImageRowHolder holder = (ImageRowHolder)this.payload;
            Intrinsics.checkNotNullParameter(holder, "$holder");
            int position = holder.getLayoutPosition();
            AsyncListDiffer differ = adapter.differ;
            // getLayoutPosition can be negative when the holder has no position, so both ends of
            // the range are checked before the list is indexed.
            if (position >= 0) {
               List currentList = differ.getCurrentList();
               Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
               if (position < currentList.size()) {
                  number = position;
               }
            }

            if (number != null) {
               int index = number.intValue();
               List currentList = differ.getCurrentList();
               Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
               MediaItem mediaItem = (MediaItem)currentList.get(index);
               // Toggles the item in place and keeps selectedIndex as a running count of selected
               // items: with two selected, tapping an unselected third raises it to 3 and the
               // listener receives 3, while tapping a selected one lowers it.
               if (mediaItem.selected) {
                  mediaItem.selected = false;
                  --adapter.selectedIndex;
               } else {
                  mediaItem.selected = true;
                  ++adapter.selectedIndex;
               }

               // The item object is mutated rather than replaced, so the differ sees no list
               // change; this explicit notify is what makes the row rebind with its new selected
               // state.
               adapter.notifyItemChanged(index);
               Function1 listener = adapter.listener;
               if (listener != null) {
                  listener.invoke(adapter.selectedIndex);
               }
            }

            return;
         }
         case 2: {
            ThumbnailAdapter adapter = (ThumbnailAdapter)this.target;
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            ButtonViewHolder holder = (ButtonViewHolder)this.payload;
            Intrinsics.checkNotNullParameter(holder, "$holder");
            int position = holder.getLayoutPosition();
            // Checked against the adapter's items so a stale holder cannot report an index outside
            // the list.
            if (position >= 0 && position < adapter.getItems().size()) {
               number = position;
            }

            if (number != null) {
               int index = number.intValue();
               Function1 clickListener = adapter.clickListener;
               if (clickListener != null) {
                  // Only the index is passed, so the listener must look up the item itself.
                  clickListener.invoke(index);
               }
            }

            return;
         }
         case 3: {
            OptionsAdapter adapter = (OptionsAdapter)this.target;
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            ItemViewHolder holder = (ItemViewHolder)this.payload;
            Intrinsics.checkNotNullParameter(holder, "$holder");
            int position = holder.getLayoutPosition();
            if (position >= 0 && position < adapter.getCurrentItems().size()) {
               number = position;
            }

            if (number != null) {
               int index = number.intValue();
               Function1 onItemTapped = adapter.onItemTapped;
               if (onItemTapped != null) {
                  // Unlike kind 2, the listener receives the item from getCurrentItems rather than
                  // its index.
                  onItemTapped.invoke(adapter.getCurrentItems().get(index));
               }
            }

            return;
         }
         case 4: {
            ColorPickerFragment colorPickerFragment = (ColorPickerFragment)this.target;
            Intrinsics.checkNotNullParameter(colorPickerFragment, "this$0");
            ColorPicker colorPicker = (ColorPicker) this.payload;
            Intrinsics.checkNotNullParameter(colorPicker, "$picker");
            Intrinsics.checkNotNullParameter(view, "view12");
            int id = view.getId();
            // The view id tells which dialog button was pressed: this one dismisses and then
            // reports the picker's current color, the second id only dismisses, and any other id
            // is ignored.
            if (id == 2131362764) {
               colorPickerFragment.dismiss();
               Function1 onDismiss = colorPickerFragment.onDismiss;
               if (onDismiss != null) {
                  onDismiss.invoke(colorPicker.getColor());
               }
            } else if (id == 2131362076) {
               colorPickerFragment.dismiss();
            }

            return;
         }
         case 5: {
            NameEntryDialogFragment nameEntryDialogFragment = (NameEntryDialogFragment) this.target;
            Intrinsics.checkNotNullParameter(nameEntryDialogFragment, "this$0");
            EditText editText = (EditText) this.payload;
            Intrinsics.checkNotNullParameter(editText, "$videoNameInput");
            Intrinsics.checkNotNullParameter(view, "v");
            int id = view.getId();
            // Confirm button: the typed text is saved to the fragment's title even when empty; an
            // empty value then shows an error on the field and leaves the dialog open, while a
            // non-empty one dismisses it and passes the saved title to the listener.
            if (id == 2131362131) {
               String input = editText.getText().toString();
               nameEntryDialogFragment.title = input;
               Intrinsics.checkNotNull(input);
               if (input.length() == 0) {
                  editText.setError(nameEntryDialogFragment.getString(2132017419));
               } else {
                  nameEntryDialogFragment.dismiss();
                  Function1 listener = nameEntryDialogFragment.listener;
                  if (listener != null) {
                     String title = nameEntryDialogFragment.title;
                     Intrinsics.checkNotNull(title);
                     listener.invoke(title);
                  }
               }
            } else if (id == 2131362076) {
               nameEntryDialogFragment.dismiss();
            }

            return;
         }
         case 6: {
            // Roles are swapped here: target holds the text field and payload the fragment.
            EditText editText = (EditText) this.target;
            Intrinsics.checkNotNullParameter(editText, "$videoNameInput");
            TitleEditFragment fragment = (TitleEditFragment) this.payload;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullParameter(view, "v");
            int id = view.getId();
            if (id == 2131362808) {
               String input = editText.getText().toString();
               // Same empty check as kind 5, but the text goes straight to the listener and is not
               // stored on the fragment.
               if (input.length() == 0) {
                  editText.setError(fragment.getString(2132017419));
               } else {
                  fragment.dismiss();
                  Function1 listener = fragment.listener;
                  if (listener != null) {
                     listener.invoke(input);
                  }
               }
            } else if (id == 2131362076) {
               fragment.dismiss();
            }

            return;
         }
         default: {
            MainFragment fragment = (MainFragment)this.target;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            ZoomPanelLayout animationPanel = (ZoomPanelLayout) this.payload;
            Intrinsics.checkNotNullParameter(animationPanel, "$animationPanel");
            // Every action works on the clip currently selected in the view model's thumbnails;
            // with no clip selected, all buttons are ignored.
            MediaClip currentClip = MainFragment.selectedClip(fragment.getMainActivity().getViewModel().bgThumbnails);
            if (currentClip != null) {
               int id = view.getId();
               // Three ids open the clip menu with the same handler class in modes 0, 1 and 2; two
               // further ids open it with a zoom handler instead.
               if (id == 2131362972) {
                  fragment.showClipMenu(view, new ThumbnailActionHandler(fragment, currentClip, 0));
               } else if (id == 2131362970) {
                  fragment.showClipMenu(view, new ThumbnailActionHandler(fragment, currentClip, 1));
               } else if (id == 2131362971) {
                  fragment.showClipMenu(view, new ThumbnailActionHandler(fragment, currentClip, 2));
               } else if (id != 2131362973 && id != 2131362324) {
                  if (id == 2131362091) {
                     List durations = ThumbnailState.DURATIONS;
                     // Copies the apply-to-all checkbox into a static flag on ThumbnailState, so
                     // the setting is shared rather than kept per clip.
                     ThumbnailState.isSelected = animationPanel.getChkApplyToAll().isChecked();
                  } else if (id == 2131362067) {
                     fragment.getMainActivity().getViewModel();
                     // Centers the clip by placing its state at half the image size using integer
                     // division: a 1081 by 1920 image gives 540, 960. The preview is then
                     // refreshed so the move shows.
                     Point size = currentClip.imageSize;
                     Point center = new Point(size.x / 2, size.y / 2);
                     ThumbnailState state = currentClip.state;
                     state.x = center.x;
                     state.y = center.y;
                     fragment.getPreview().refresh(false);
                  } else if (id == 2131362702) {
                     // Passes a removal action bound to this fragment and clip to the preview's
                     // refreshThen.
                     fragment.getPreview().refreshThen(true, new ThumbnailRemovalAction(fragment, currentClip, 0));
                  }
               } else {
                  fragment.showClipMenu(view, new ZoomActionHandler(currentClip, animationPanel, fragment));
               }
            }

            return;
         }
      }
   }
}
