/*
 * Holds the state of a video list screen and builds the media store query behind it. observeVideos
 * registers one content observer on the external video collection, then launches VideoLoader on
 * the IO dispatcher in the view model scope. queryVideos turns the storage type, search text and
 * album filter into a selection with its arguments. Deletion goes through a system delete request
 * whose intent sender is posted to deleteRequestData for the UI to launch. onCleared unregisters
 * the observer.
 */
package app.media2;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import app.support.ChainBuilder;
import app.media.MediaChangeObserver;
import app.media.MediaFile;
import app.nav2.FileNames;
import app.render.CallbackDispatcher;

import com.pellania.changebgofvideo.MainActivity;

import java.util.ArrayList;
import java.util.Locale;

public final class MyVideosViewModel extends androidx.lifecycle.AndroidViewModel {
   /**
    * Columns fetched for each video; the name of the display-name column is taken from
    * MainActivity.
    */
   public static final String[] PROJECTION = {"_id", "_size", "duration", MainActivity.displayNameColumn, "artist", "album", "_data"};
   public MediaFile repository;
   public final androidx.lifecycle.MutableLiveData deleteRequestData;
   public final androidx.lifecycle.MutableLiveData resultData;
   public androidx.lifecycle.MutableLiveData videosLiveData;
   public int storageType;
   public String searchQuery;
   public MediaChangeObserver mediaObserver;
   /**
    * An empty string means queryVideos adds no title filter.
    */
   public String searchText = "";
   /**
    * While true, queries keep only videos in the app's own folder or album.
    */
   public boolean filterByAlbum = true;
   // The internal volume is left out of the list while this is set (VideoLoader).
   public boolean hasSession = true;

   public MyVideosViewModel(Application application) {
      super(application);
      deleteRequestData = new androidx.lifecycle.MutableLiveData();
      resultData = new androidx.lifecycle.MutableLiveData();
   }

   // Storage type 2 queries the internal volume, anything else the external one
   public static final Cursor queryVideos(MyVideosViewModel viewModel, int storageType) {
      Uri mediaStoreUri;
      if (storageType == 2) {
         mediaStoreUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
      } else {
         mediaStoreUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
      }

      ArrayList<String> selectionArgs = new ArrayList<>();
      String galleryName;
      String column;
      // From API 29 the app folder is matched on relative_path ("Movies/Change Background Of
      // Video/"); earlier versions match the album column against the bare folder name.
      if (Build.VERSION.SDK_INT > 28) {
         galleryName = FileNames.concatStrings(Environment.DIRECTORY_MOVIES, "/Change Background Of Video/");
         column = "relative_path";
      } else {
         column = "album";
         galleryName = "Change Background Of Video";
      }

      String selection;
      if (viewModel.searchText.length() > 0) {
         // For example, search text "Cat" with the album filter on gives "(relative_path = ?) AND
         // (TITLE LIKE ?)" with args [gallery path, "%cat%"]. The text is lower-cased in the
         // default locale and wrapped in % to match any substring.
         selection = FileNames.concatStrings(viewModel.filterByAlbum ? ChainBuilder.concat("(", column, " = ?) AND ") : "", "(TITLE LIKE ?)");
         if (viewModel.filterByAlbum) {
            selectionArgs.add(galleryName);
         }

         String lowerCaseText = viewModel.searchText.toLowerCase(Locale.getDefault());
         selectionArgs.add("%" + lowerCaseText + "%");
      } else if (viewModel.filterByAlbum) {
         selection = "(" + column + " = ?)";
         selectionArgs.add(galleryName);
      } else {
         selection = null;
      }

      // With no selection the args are null too, so the query lists every video, newest _id first.
      String[] args = selection == null ? null : selectionArgs.toArray(new String[0]);
      return viewModel.getApplication().getContentResolver().query(mediaStoreUri, PROJECTION, selection, args, "_id DESC");
   }

   // Unregisters the media observer once the view model is cleared
   @Override
   public final void onCleared() {
      if (mediaObserver != null) {
         ContentResolver contentResolver = getApplication().getContentResolver();
         contentResolver.unregisterContentObserver(mediaObserver);
      }
   }

   public final void requestDelete(ArrayList uris) {
      // MediaStore.createDeleteRequest exists only from API 30. The intent sender is posted with
      // postValue, so this can be called off the main thread.
      PendingIntent pendingIntent = MediaStore.createDeleteRequest(getApplication().getContentResolver(), uris);
      deleteRequestData.postValue(pendingIntent.getIntentSender());
   }

   public final void observeVideos() {
      // The observer is created only on the first call, so later calls reload the list without
      // adding more observers. It watches the external video URI and its descendants, and its
      // handler runs on the main looper.
      if (mediaObserver == null) {
         ContentResolver contentResolver = getApplication().getContentResolver();
         Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
         CallbackDispatcher callbackDispatcher = new CallbackDispatcher(this, 8);
         Looper mainLooper = Looper.getMainLooper();
         Handler handler = new Handler(mainLooper);
         MediaChangeObserver observer = new MediaChangeObserver(callbackDispatcher, handler, 2);
         contentResolver.registerContentObserver(uri, true, observer);
         mediaObserver = observer;
      }
      // Each call starts a fresh load on the IO dispatcher; the job is cancelled together with the
      // view model scope.
      kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new VideoLoader(this, null));
   }
}
