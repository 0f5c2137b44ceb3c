/*
 * Shows the user's videos in a RecyclerView and lets them filter, select, delete and rename them.
 * MyVideosViewModel holds the list in videosLiveData, which is created on first use and refilled
 * by observeVideos from searchText and filterByAlbum. VideoAdapter shows that list and keeps the
 * selection state (selectionMode, selectedCount and each MediaFile's flagged flag), and
 * updateMenuState turns that state into toolbar visibility. Calls must come in order: onAttach
 * creates the view model and result launcher, onCreateView builds the binding, and onViewCreated
 * creates the adapter and observers. Delete and rename go ahead only when requestStoragePermission
 * returns true, and otherwise resume through onPermissionResult with request codes 10 and 20.
 */
package com.pellania.fragments;

import kotlin.jvm.JvmClassMappingKt;
import androidx.viewbinding.ViewBindings;
import app.navigation.NavigationHelper;

import app.ui.AppUtilsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListScrollListener;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;
import com.pellania.changebgofvideo.VideoEditorViewModel;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import app.nav2.FileNames;

import n0.ObserverAdapter;

import app.scheduler.CallbackAdapter;

import app.picker.VideoAdapter;

import app.media.DeferredAction;
import app.media.ImportVideoCoroutineKt;
import app.media.MediaFile;
import app.media.MyAction;
import media.RenameVideoCoroutine;
import app.media.UiAction;

import databinding.FragmentMyVideosBinding;

import app.media2.BaseFragment;
import ui.MenuItemRegistry;
import app.media2.MyVideosCallback;
import app.media2.MyVideosRunnable;
import app.media2.MyVideosViewModel;
import app.media2.PairAction;
import app.media2.VideoItemAction;

public final class MyVideosFragment extends BaseFragment {
   public int counter;
   /**
    * Raw query from onMessage, kept untrimmed; applyFilter trims it before comparing with the view
    * model's searchText, and onViewCreated resets it to "" for each new view.
    */
   public String filterText = "";
   /**
    * Created in onViewCreated; methods that read it throw an uninitialized-property exception if
    * called before then.
    */
   public VideoAdapter adapter;
   /**
    * Valid only from onCreateView until onDestroyView, which sets it back to null.
    */
   public FragmentMyVideosBinding binding;
   /**
    * Scoped to this fragment's ViewModelStore in onAttach, so the list and search state outlive a
    * destroyed and recreated view.
    */
   public MyVideosViewModel viewModel;
   /**
    * While true, handleBack and applyFilter stop the current scroll and post a MyVideosRunnable to
    * the recycler instead of acting at once; it starts false.
    */
   public boolean isRecyclerReady = false;
   /**
    * Registered in onAttach, before the fragment is started, as the Activity Result API requires.
    */
   public ActivityResultLauncher resultLauncher;

   /**
    * Asks the view model to rebuild the list with its current searchText and filterByAlbum; used
    * after the filter toggle, after deletes, and from refresh and cleanUp.
    */
   public final void reloadVideos() {
      MyVideosViewModel vm = viewModel;
      if (vm != null) {
         vm.observeVideos();
      } else {
         // throwUninitializedPropertyAccessException always throws, so the following throw null is
         // never reached and only ends the branch for the compiler.
         Intrinsics.throwUninitializedPropertyAccessException("vm");
         throw null;
      }
   }

   /**
    * Handles back in priority order: a pending recycler action, then leaving selection mode, then
    * navigation; at most one of them runs per call.
    */
   public final void handleBack() {
      VideoAdapter adapter;
      if (isRecyclerReady) {
         binding.recyclerView.stopScroll();
         RecyclerView recyclerView = binding.recyclerView;
         MyVideosRunnable runnable = new MyVideosRunnable(this, 1);
         recyclerView.post(runnable);
      } else {
         adapter = this.adapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
         }
         // Back with selection mode on only clears the selection and resets the toolbar, and does
         // not navigate.
         if (adapter.selectionMode) {
            adapter.selectedCount = 0;
            adapter.selectionMode = false;
            adapter.clearSelection();
            updateMenuState(0);
         } else if (MainActivity.mediaLoaded) {
            NavigationHelper.findNavController(this).popBackStack(2131362156, false);
         } else {
            getMainActivity().handleDeepLink();
         }
      }
   }

   /**
    * Resumes an action after the permission request: code 10 repeats the delete, code 20 repeats
    * the rename, and any other code is ignored.
    */
   @Override
   public final void onPermissionResult(int requestCode) {
      if (requestCode != 10) {
         if (requestCode != 20) {
            return;
         }

         MyVideosViewModel vm = viewModel;
         if (vm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
         }

         // The rename uses the name and file stored in the view model's searchQuery and repository
         // fields; checkNotNull throws if either was not stored before the request.
         String name = vm.searchQuery;
         Intrinsics.checkNotNull(name);
         MyVideosViewModel vm2 = viewModel;
         if (vm2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
         }

         MediaFile video = vm2.repository;
         Intrinsics.checkNotNull(video);
         renameVideo(name, video);
      } else {
         deleteSelectedVideos();
      }
   }

   @Override
   public final void onMessage(String query) {
      // Stores the query as typed; applyFilter decides whether it actually changes the list.
      filterText = query;
      applyFilter();
   }

   @Override
   public final void onAttach(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      super.onAttach(context);
      ViewModelStore viewModelStore = getViewModelStore();
      ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
      CreationExtras defaultCreationExtras = getDefaultViewModelCreationExtras();
      Intrinsics.checkNotNullParameter(viewModelStore, "store");
      Intrinsics.checkNotNullParameter(factory, "factory");
      Intrinsics.checkNotNullParameter(defaultCreationExtras, "defaultCreationExtras");
      // Builds the provider by hand with the default key,
      // "androidx.lifecycle.ViewModelProvider.DefaultKey:" plus the canonical class name, which is
      // the key ViewModelProvider.get(Class) uses, so repeat attaches get the same stored
      // instance.
      ViewModelProvider provider = new ViewModelProvider(viewModelStore, factory, defaultCreationExtras);
      KClass kClass = Reflection.getOrCreateKotlinClass(MyVideosViewModel.class);
      String modelCanonicalName;
      modelCanonicalName = JvmClassMappingKt.getJavaClass(kClass).getCanonicalName();
      // Local and anonymous classes have no canonical name, so no key can be built and the branch
      // below throws.
      if (modelCanonicalName != null) {
         String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(modelCanonicalName);
         viewModel = (MyVideosViewModel) provider.get(key, JvmClassMappingKt.getJavaClass(kClass));
         // Results of IntentSender launches come back through a CallbackAdapter bound to this
         // fragment.
         resultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new CallbackAdapter(this, 7));
      } else {
         throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels".toString());
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // id holds the ID of the last lookup, so if either required child is missing the exception
      // names that view's resource.
      View view = inflater.inflate(2131558491, container, false);
      ConstraintLayout root = (ConstraintLayout)view;
      int id = R.id.tv_no_videos;
      TextView tvNoVideo = (TextView) ViewBindings.findChildViewById(view, id);
      if (tvNoVideo != null) {
         id = R.id.recyclerView;
         RecyclerView rvVideos = (RecyclerView) ViewBindings.findChildViewById(view, id);
         if (rvVideos != null) {
            // The ConstraintLayout root is passed twice, once as the binding root and once as its
            // own layout field.
            this.binding = new FragmentMyVideosBinding(root, root, tvNoVideo, rvVideos);
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            return root;
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Drops the old view tree so it is not held after the view dies; any later binding access
      // before a new onCreateView throws.
      this.binding = null;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      filterText = "";
      // Each new view gets a fresh scroll listener, adapter and layout manager, because the old
      // ones belonged to the destroyed RecyclerView.
      binding.recyclerView.addOnScrollListener(new ListScrollListener(this, 4));
      VideoAdapter adapter = new VideoAdapter(this, binding.recyclerView);
      this.adapter = adapter;
      binding.recyclerView.setAdapter(adapter);
      RecyclerView rv = binding.recyclerView;
      getMainActivity();
      rv.setLayoutManager(new LinearLayoutManager(getMainActivity(), 1, false));
      adapter.onItemClick = new MyVideosCallback(this, 4);
      adapter.onItemLongClick = new MyVideosCallback(this, 5);
      adapter.onSelectionChange = new PairAction(this, 2);
      // The wait indicator is shown before the first load.
      getMainActivity().showPleaseWait(null, null);
      MyVideosViewModel vm = viewModel;
      if (vm == null) {
         Intrinsics.throwUninitializedPropertyAccessException("vm");
         throw null;
      }
      // filterByAlbum is read from the "showJustCreated" preference, defaulting to true, before
      // the list is created, so the first observeVideos already uses it.
      vm.filterByAlbum = AppUtilsKt.getPrefBoolean(getMainActivity(), "showJustCreated", true);
      // the video list is created and loaded on first access
      if (vm.videosLiveData == null) {
         vm.videosLiveData = new MutableLiveData();
         vm.observeVideos();
      }
      LiveData items = vm.videosLiveData;
      Intrinsics.checkNotNull(items);
      LifecycleOwner owner = getViewLifecycleOwner();
      MyVideosCallback itemsCallback = new MyVideosCallback(this, 1);
      items.observe(owner, new ObserverAdapter(4, itemsCallback));
      // A search left over from an earlier view is cleared and the list reloaded, so the new view
      // starts unfiltered like the reset filterText.
      if (vm.searchText.length() > 0 && !"".equals(vm.searchText)) {
         vm.searchText = "";
         vm.observeVideos();
      }

      // Both observers are tied to the view lifecycle, so they are removed with the view and
      // attached again on the next onViewCreated.
      vm.deleteRequestData
         .observe(getViewLifecycleOwner(), new ObserverAdapter(4, new MyVideosCallback(this, 2)));
      vm.resultData
         .observe(getViewLifecycleOwner(), new ObserverAdapter(4, new MyVideosCallback(this, 3)));
      // toolbar items
      Integer itemId = 2131361915;
      Integer iconId = 2131231160;
      Integer titleId = 2132017772;
      // Registers the toolbar entries with the stateHolder registry; updateMenuState later reads
      // ids 2131361924, 2131361866, 2131361918, 2131361872 and 2131361915 from the activity's
      // toolbarItems with getNonNullValue, and each of those ids appears in this block.
      MenuItemRegistry menu = this.stateHolder;
      menu.invoke(itemId, iconId, titleId);
      menu.invoke(FileNames.create(2132017383, menu,
         FileNames.create(2132017383, menu,
         FileNames.create(2132017780, menu, FileNames.create(2132017376, menu, 2131361924, 2131231079, 2131361918), 2131231163, 2131361866),
         2131231080, 2131361872), 2131231089, 2131361895), 2131231114, 2132017595);
      // Sets the first toolbar state; if the list has not loaded yet, updateMenuState returns
      // without changing anything.
      updateMenuState(0);
   }

   @Override
   public final void onMenuItemSelected(int itemId) {
      VideoAdapter adapter;
      if (itemId == android.R.id.home) {
         this.handleBack();
      } else if (itemId == R.id.action_help) {
         // Makes the activity's search visible, starting from an empty string.
         this.getMainActivity().setSearchVisible("", true, false);
      } else if (itemId == R.id.menu_justCreated) {
         MyVideosViewModel vm = this.viewModel;
         if (vm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
         }
         // Flips the filter, saves it under the same preference key onViewCreated reads so it
         // persists, and reloads the list with the new value.
         vm.filterByAlbum = !vm.filterByAlbum;
         updateMenuState(0);
         MainActivity activity = this.getMainActivity();
         MyVideosViewModel vm2 = this.viewModel;
         if (vm2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
         }

         AppUtilsKt.putPrefBoolean(activity, "showJustCreated", vm2.filterByAlbum);
         this.reloadVideos();
      } else if (itemId == R.id.action_select_videos) {
         adapter = this.adapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
         }
         // Enters selection mode with a zero count and rebinds every row so each can show its
         // selection state.
         adapter.selectedCount = 0;
         adapter.selectionMode = true;
         adapter.notifyItemRangeChanged(0, adapter.getItemCount());
         updateMenuState(0);
      } else if (itemId == R.id.action_select_all_videos) {
         adapter = this.adapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
         }

         // Flags every item in the adapter; for example, with 5 items selectedCount becomes 5 and
         // updateMenuState(5) takes its all-selected branch if the view model's list also has 5
         // entries.
         Iterator iterator = ((Iterable) adapter.getItems()).iterator();
         while (iterator.hasNext()) {
            ((MediaFile) iterator.next()).flagged = true;
         }

         adapter.selectedCount = adapter.getItems().size();
         adapter.notifyItemRangeChanged(0, adapter.getItems().size());
         VideoAdapter adapter2 = this.adapter;
         if (adapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
         }

         updateMenuState(adapter2.getItems().size());
      } else if (itemId == R.id.action_deselect_all) {
         adapter = this.adapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
         }

         adapter.clearSelection();
         updateMenuState(0);
      } else if (itemId == R.id.action_delete_selected) {
         // On API 30 and above, flagged items are split into those with a media-store id and those
         // whose id is -1, which are not in the media store.
         if (Build.VERSION.SDK_INT >= 30) {
            adapter = this.adapter;
            if (adapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("adapter");
               throw null;
            }

            Iterable items = (Iterable) adapter.getItems();
            ArrayList indexedSelected = new ArrayList<>();
            for (Object element : items) {
               MediaFile it = (MediaFile) element;
               if (it.flagged && it.id != -1L) {
                  indexedSelected.add(element);
               }
            }

            VideoAdapter adapter2 = this.adapter;
            if (adapter2 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("adapter");
               throw null;
            }

            Iterable items2 = (Iterable) adapter2.getItems();
            ArrayList unindexed = new ArrayList<>();
            for (Object element : items2) {
               if (((MediaFile) element).flagged && ((MediaFile) element).id == -1L) {
                  unindexed.add(element);
               }
            }

            UiAction action = new UiAction(indexedSelected, 6, this);
            if (!unindexed.isEmpty()) {
               // If any unindexed file is flagged, a confirmation dialog comes first, and the
               // DeferredAction receives both the unindexed list and the action for the indexed
               // ones; otherwise the indexed delete runs at once.
               AppUtilsKt.showConfirmationDialog(getMainActivity(), 2132017379, new DeferredAction(unindexed, this, action, 3)::invoke);
            } else {
               action.invoke();
            }
         } else {
            // Below API 30 the delete waits for a confirmation dialog whose callback is a
            // VideoItemAction bound to this fragment.
            AppUtilsKt.showConfirmationWithResIds(getMainActivity(), null, 2132017379, null, null, new VideoItemAction(this, 0)::invoke,
               null, null, 237);
         }
      } else if (itemId == R.id.action_more) {
         // Toggles the activity's vertical toolbar between shown and hidden.
         this.getMainActivity().showToolbarVer(!this.getMainActivity().isToolbarVerVisible());
      }
   }

   @Override
   public final void onNewIntent(Intent intent) {
      Intrinsics.checkNotNullParameter(intent, "intent");
      // Stores the intent on the activity, then runs the same back handling, so a new intent first
      // closes selection mode or navigates away.
      this.getMainActivity().pendingIntent = intent;
      this.handleBack();
   }

   public final void deleteSelectedVideos() {
      // Uses READ_MEDIA_VIDEO on API 33 and above and WRITE_EXTERNAL_STORAGE below; request code
      // 10 routes a later grant back through onPermissionResult.
      if (getMainActivity().requestStoragePermission(10,
            Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_VIDEO"
            : "android.permission.WRITE_EXTERNAL_STORAGE")) {
         MainActivity activity = this.getMainActivity();
         VideoAdapter adapter = this.adapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
         }

         List items = adapter.getItems();
         ArrayList selected = new ArrayList<>();
         boolean hasUnindexed = false;

         // Collects every flagged file and records whether any has id -1, so the coroutine knows
         // some files are outside the media store.
         for (MediaFile video : (List<MediaFile>) items) {
            if (video.flagged) {
               selected.add(video);
               if (video.id == -1L) {
                  hasUnindexed = true;
               }
            }
         }

         activity.showPleaseWait(null, null);
         // Copied into a second local because the lambda below may only capture effectively final
         // variables.
         boolean anyUnindexed = hasUnindexed;
         // Runs in the activity's lifecycle scope, so the work is not cancelled when this
         // fragment's view is destroyed.
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> ImportVideoCoroutineKt.importVideoCoroutine(activity, anyUnindexed, selected, cont));
         VideoAdapter adapter2 = this.adapter;
         if (adapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
         }

         // The count is reset and the list reloaded right after launch, without waiting for the
         // coroutine to finish.
         adapter2.selectedCount = 0;
         this.reloadVideos();
      }
   }

   public final void applyFilter() {
      if (this.isRecyclerReady) {
         this.binding.recyclerView.stopScroll();
         RecyclerView recyclerView = this.binding.recyclerView;
         MyVideosRunnable runnable = new MyVideosRunnable(this, 0);
         recyclerView.post(runnable);
      } else {
         // strip leading and trailing characters up to ' '
         String text = this.filterText;
         // Trims every character up to and including a space from both ends; for "  cat \n" start
         // moves to 2 and end falls from 6 to 4, giving "cat", while an all-blank string leaves
         // start past end and gives "".
         int end = text.length() - 1;
         int start = 0;
         boolean startFound = false;

         while (start <= end) {
            boolean isBlank = Intrinsics.compare(text.charAt(!startFound ? start : end), 32) <= 0;
            if (!startFound) {
               if (!isBlank) {
                  startFound = true;
                  continue;
               }
               start++;
               continue;
            }
            if (!isBlank) {
               break;
            }
            end--;
         }

         String filter = text.subSequence(start, end + 1).toString();
         MyVideosViewModel vm = this.viewModel;
         if (vm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
         }

         Intrinsics.checkNotNullParameter(filter, "filter");
         // A trimmed filter equal to the current searchText does nothing, so repeating a query, or
         // only adding spaces, does not reload the list.
         if (!filter.equals(vm.searchText)) {
            this.getMainActivity().showPleaseWait(null, null);
            MyVideosViewModel vm2 = this.viewModel;
            if (vm2 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("vm");
               throw null;
            }

            if (!filter.equals(vm2.searchText)) {
               vm2.searchText = filter;
               vm2.observeVideos();
            }
         }
      }
   }

   public final void renameVideo(String videoName, MediaFile video) {
      // Same permission choice as the delete, with request code 20, so a later grant reruns the
      // rename from the view model's stored fields.
      if (getMainActivity().requestStoragePermission(20,
            Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_VIDEO"
            : "android.permission.WRITE_EXTERNAL_STORAGE")) {
         MainActivity activity = getMainActivity();
         Intrinsics.checkNotNullParameter(videoName, "videoName");
         Intrinsics.checkNotNullParameter(video, "video");
         activity.showPleaseWait(null, null);
         // The rename coroutine also runs in the activity's lifecycle scope, behind the wait
         // indicator shown just before.
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RenameVideoCoroutine(activity, video, videoName, null));
      }
   }

   /**
    * Recomputes the toolbar from the adapter's selection mode and the given selectedCount, not
    * from adapter.selectedCount, so callers must pass the count they want shown.
    */
   public final void updateMenuState(int selectedCount) {
      MyVideosViewModel vm = this.viewModel;
      if (vm == null) {
         Intrinsics.throwUninitializedPropertyAccessException("vm");
         throw null;
      }

      if (vm.videosLiveData == null) {
         vm.videosLiveData = new MutableLiveData();
         vm.observeVideos();
      }

      LiveData items = vm.videosLiveData;
      Intrinsics.checkNotNull(items);
      ArrayList list = (ArrayList) items.getValue();
      // A null value means the list has not loaded yet, and the toolbar is left as it is.
      if (list == null) {
         return;
      }

      // Selections are cleared before any flags are set, so each branch below only switches on the
      // items it needs.
      getMainActivity().clearSelections();
      MainActivity activity = this.getMainActivity();
      VideoAdapter adapter = this.adapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
         throw null;
      }

      boolean selectionMode = adapter.selectionMode;
      LinkedHashMap toolbarItems = activity.toolbarItems;
      if (selectionMode) {
         String title = this.getString(2132017784, Integer.valueOf(adapter.selectedCount));
         Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
         getMainActivity().setToolbarTitle(title);
         // If no videos remain while selecting, selection mode is left and the menu redrawn with a
         // count of 0.
         if (list.isEmpty()) {
            VideoAdapter adapter2 = this.adapter;
            if (adapter2 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("adapter");
               throw null;
            }

            adapter2.setSelectionMode(false);
            VideoAdapter adapter3 = this.adapter;
            if (adapter3 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("adapter");
               throw null;
            }

            adapter3.clearSelection();
            this.updateMenuState(0);
         } else if (selectedCount > 0 && selectedCount == list.size()) {
            ((MyAction) FileNames.getNonNullValue(2131361924, toolbarItems)).visible = true;
            ((MyAction) FileNames.getNonNullValue(2131361866, toolbarItems)).visible = true;
         } else if (selectedCount > 0) {
            ((MyAction) FileNames.getNonNullValue(2131361924, toolbarItems)).visible = true;
            ((MyAction) FileNames.getNonNullValue(2131361918, toolbarItems)).visible = true;
         } else {
            ((MyAction) FileNames.getNonNullValue(2131361918, toolbarItems)).visible = true;
         }
      } else {
         // Outside selection mode, entries 2131361872 and 2131361915 are shown only when there is
         // at least one video.
         boolean hasVideos = !list.isEmpty();
         ((MyAction) FileNames.getNonNullValue(2131361872, toolbarItems)).visible = hasVideos;
         ((MyAction) FileNames.getNonNullValue(2131361915, toolbarItems)).visible = hasVideos;
         getMainActivity().setToolbarTitleRes(2132017668);
      }

      // Applies the changed visibility flags to the horizontal toolbar.
      getMainActivity().updateToolbarHor(1);
   }


   @Override
   public void onBackPressed() {
      // The system back press uses the same priority order as the toolbar's home button.
      handleBack();
   }

   @Override
   public void refresh() {
      // Reloads the list with the view model's current filter and search text.
      reloadVideos();
   }

   /** Runs after files that are not in the media store were renamed or deleted: no media change tells of them. */
   @Override
   public void cleanUp() {
      reloadVideos();
   }
}
