/*
 * Performs one of seven My Videos screen actions chosen by kind, each taking one argument:
 * applying a new name, showing an updated video list, launching a system request, opening a video,
 * updating the menu, or running a contextual menu action. Case 0 and the menu actions act on the
 * item at the fragment's counter index in the adapter's list. A rename starts at the menu action,
 * passes through a text dialog whose listener is a kind-0 instance, and ends in either a direct
 * rename or, from API 30, a MediaStore write request posted to the view model's resultData. Kinds
 * 2 and 3 launch an IntentSender through the fragment's result launcher.
 */
package app.media2;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.TextView;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.fragments.MyVideosFragment;

import java.util.ArrayList;
import java.util.List;

import app.picker.VideoAdapter;
import databinding.FragmentMyVideosBinding;
import app.ads.ui.TextInputFragment;
import app.media.MediaFile;
import app.media.MyAction;
import app.ui.AppUtilsKt;

public final class MyVideosCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final MyVideosFragment fragment;

    public MyVideosCallback(MyVideosFragment myVideosFragment, int i) {
        this.kind = i;
        this.fragment = myVideosFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MyVideosFragment myVideosFragment = this.fragment;
        // kind selects which of the fragment's callbacks this instance performs
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(myVideosFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "it");
                MyVideosViewModel myVideosViewModel = myVideosFragment.viewModel;
                if (myVideosViewModel == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                // The entered text is kept in searchQuery and the item at counter in repository.
                // The pre-API-30 branch reads both back from there.
                myVideosViewModel.searchQuery = str;
                VideoAdapter videoAdapter = myVideosFragment.adapter;
                if (videoAdapter == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                int position = myVideosFragment.counter;
                // counter must be a valid index into the adapter's items; otherwise get() throws.
                myVideosViewModel.repository = (MediaFile) videoAdapter.getItems().get(position);
                // From API 30, changing a MediaStore item the app does not own needs user consent.
                // So a write request is built for this one URI and its IntentSender is posted to
                // resultData. No rename happens in this branch.
                if (Build.VERSION.SDK_INT >= 30) {
                    MyVideosViewModel myVideosViewModel2 = myVideosFragment.viewModel;
                    if (myVideosViewModel2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    MediaFile mediaFile = myVideosViewModel2.repository;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(mediaFile);
                    Uri mediaUri = mediaFile.getMediaUri();
                    ContentResolver contentResolver = myVideosViewModel2.getApplication().getContentResolver();
                    ArrayList arrayList = new ArrayList(1);
                    arrayList.add(mediaUri);
                    PendingIntent intent = MediaStore.createWriteRequest(contentResolver, arrayList);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(intent, "createWriteRequest(...)");
                    myVideosViewModel2.resultData.postValue(intent.getIntentSender());
                } else {
                    MyVideosViewModel myVideosViewModel3 = myVideosFragment.viewModel;
                    if (myVideosViewModel3 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    String str2 = myVideosViewModel3.searchQuery;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(str2);
                    MyVideosViewModel myVideosViewModel4 = myVideosFragment.viewModel;
                    if (myVideosViewModel4 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    MediaFile mediaFile2 = myVideosViewModel4.repository;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(mediaFile2);
                    // Before API 30 the video is renamed directly to the entered text.
                    myVideosFragment.renameVideo(str2, mediaFile2);
                }
                return unit;
            case 1:
                ArrayList arrayList2 = (ArrayList) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(myVideosFragment, "this$0");
                // An empty list leaves nothing to select, so any active selection mode is switched
                // off and its count reset.
                if (arrayList2.isEmpty()) {
                    VideoAdapter videoAdapter2 = myVideosFragment.adapter;
                    if (videoAdapter2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    if (videoAdapter2.selectionMode) {
                        videoAdapter2.selectedCount = 0;
                        videoAdapter2.selectionMode = false;
                    }
                }
                VideoAdapter videoAdapter3 = myVideosFragment.adapter;
                if (videoAdapter3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // The list is submitted even when empty, which clears the shown items. The
                // please-wait indicator is hidden after every update.
                videoAdapter3.diffHelper.submitList(arrayList2);
                myVideosFragment.getMainActivity().hidePleaseWait();
                if (arrayList2.size() == 0) {
                    FragmentMyVideosBinding fragmentMyVideosBinding = myVideosFragment.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(fragmentMyVideosBinding);
                    TextView textView = fragmentMyVideosBinding.noItemsMessage;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "noItemsMessage");
                    AppUtilsKt.showView(textView);
                    // When the list is empty, one of two messages is shown, chosen by whether the
                    // activity's search is visible.
                    int messageRes = myVideosFragment.getMainActivity().isSearchVisible() ? 2132017681 : 2132017683;
                    FragmentMyVideosBinding fragmentMyVideosBinding2 = myVideosFragment.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(fragmentMyVideosBinding2);
                    fragmentMyVideosBinding2.noItemsMessage.setText(messageRes);
                } else {
                    FragmentMyVideosBinding fragmentMyVideosBinding3 = myVideosFragment.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(fragmentMyVideosBinding3);
                    TextView textView2 = fragmentMyVideosBinding3.noItemsMessage;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView2, "noItemsMessage");
                    AppUtilsKt.hideView(textView2);
                }
                // Menu state is reset to 0 after each list update.
                myVideosFragment.updateMenuState(0);
                return unit;
            case 2:
                IntentSender intentSender = (IntentSender) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(myVideosFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(intentSender);
                // Cases 2 and 3 are identical except for the storageType stored on the view model
                // (2 here, 1 below) just before the same launcher starts the request.
                // resultLauncher must already be registered; otherwise this throws.
                androidx.activity.result.IntentSenderRequest intentSenderRequest = new androidx.activity.result.IntentSenderRequest(intentSender, null, 0, 0);
                MyVideosViewModel myVideosViewModel5 = myVideosFragment.viewModel;
                if (myVideosViewModel5 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                myVideosViewModel5.storageType = 2;
                androidx.activity.result.ActivityResultLauncher activityResultLauncher = myVideosFragment.resultLauncher;
                if (activityResultLauncher == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("permissionAR");
                    throw null;
                }
                activityResultLauncher.launch(intentSenderRequest);
                return unit;
            case 3:
                IntentSender intentSender2 = (IntentSender) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(myVideosFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(intentSender2);
                androidx.activity.result.IntentSenderRequest intentSenderRequest2 = new androidx.activity.result.IntentSenderRequest(intentSender2, null, 0, 0);
                MyVideosViewModel myVideosViewModel6 = myVideosFragment.viewModel;
                if (myVideosViewModel6 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                myVideosViewModel6.storageType = 1;
                androidx.activity.result.ActivityResultLauncher activityResultLauncher2 = myVideosFragment.resultLauncher;
                if (activityResultLauncher2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("permissionAR");
                    throw null;
                }
                activityResultLauncher2.launch(intentSenderRequest2);
                return unit;
            case 4:
                // This position comes from the caller and indexes the adapter's current items. The
                // menu actions use counter instead.
                int itemPosition = ((Integer) obj).intValue();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(myVideosFragment, "this$0");
                MainActivity mainActivity = myVideosFragment.getMainActivity();
                VideoAdapter videoAdapter4 = myVideosFragment.adapter;
                if (videoAdapter4 != null) {
                    mainActivity.openVideoExternally((MediaFile) videoAdapter4.getItems().get(itemPosition));
                    return unit;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            case 5:
                int menuPosition = ((Integer) obj).intValue();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(myVideosFragment, "this$0");
                myVideosFragment.updateMenuState(menuPosition);
                return unit;
            default:
                MyAction myAction = (MyAction) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(myVideosFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(myAction, "it");
                // The contextual menu is hidden first for every action id, including ids that
                // match no branch below.
                myVideosFragment.getMainActivity().hideContextualMenu();
                VideoAdapter videoAdapter5 = myVideosFragment.adapter;
                if (videoAdapter5 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                List<MediaFile> items = videoAdapter5.getItems();
                int actionId = myAction.id;
                if (actionId == 2131361916) {
                    MediaFile mediaFile3 = items.get(myVideosFragment.counter);
                    AppUtilsKt.showFinalAlert(myVideosFragment.getMainActivity(), null, mediaFile3.path, 4);
                } else if (actionId == 2131361920) {
                    myVideosFragment.getMainActivity().shareVideo(items.get(myVideosFragment.counter));
                } else if (actionId == 2131361913) {
                    String str3 = items.get(myVideosFragment.counter).name;
                    // The rename dialog opens with the current name as its title. Its listener is
                    // a kind-0 instance of this class, which receives the entered text.
                    TextInputFragment textInputFragment = new TextInputFragment();
                    textInputFragment.title = str3;
                    textInputFragment.listener = new MyVideosCallback(myVideosFragment, 0);
                    AppUtilsKt.showDialogByTag(myVideosFragment.getMainActivity(), textInputFragment, "RenameVideo");
                } else if (actionId == 2131361865) {
                    // The delete action is VideoItemAction kind 2. It runs at once before API 30.
                    // From API 30 it runs only for file: URIs, whose scheme is compared
                    // case-insensitively.
                    VideoItemAction videoItemAction = new VideoItemAction(myVideosFragment, 2);
                    if (Build.VERSION.SDK_INT >= 30) {
                        VideoAdapter videoAdapter6 = myVideosFragment.adapter;
                        if (videoAdapter6 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                        int position2 = myVideosFragment.counter;
                        Uri mediaUri2 = ((MediaFile) videoAdapter6.getItems().get(position2)).getMediaUri();
                        if (kotlin.text.StringsKt.equals(mediaUri2.getScheme(), "file", true)) {
                            videoItemAction.invoke();
                        } else {
                            // On API 30 and later, a non-file URI is not deleted here; it goes to
                            // the view model's requestDelete as a one-element list.
                            MyVideosViewModel myVideosViewModel7 = myVideosFragment.viewModel;
                            if (myVideosViewModel7 == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("vm");
                                throw null;
                            }
                            ArrayList arrayList3 = new ArrayList(1);
                            arrayList3.add(mediaUri2);
                            myVideosViewModel7.requestDelete(arrayList3);
                        }
                    } else {
                        videoItemAction.invoke();
                    }
                }
                return unit;
        }
    }
}
