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

/**
 * One callback type shared by several fragment hooks; kind picks the behaviour in e, and each kind
 * expects a different argument type, so a mismatched kind fails with a ClassCastException.
 */
public final class MyVideosCallback implements O4.l_2 {
    public final int kind;
    public final MyVideosFragment fragment;

    public MyVideosCallback(MyVideosFragment myVideosFragment, int i) {
        this.kind = i;
        this.fragment = myVideosFragment;
    }

    @Override
    public final Object e(Object obj) {
        D4.t_2 unit = D4.t_2.a;
        MyVideosFragment myVideosFragment = this.fragment;
        // kind selects which of the fragment's callbacks this instance performs
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                P4.h_2.f(myVideosFragment, "this$0");
                P4.h_2.f(str, "it");
                MyVideosViewModel myVideosViewModel = myVideosFragment.vm;
                if (myVideosViewModel == null) {
                    P4.h_2.i("vm");
                    throw null;
                }
                myVideosViewModel.filter = str;
                VideoAdapter videoAdapter = myVideosFragment.adapter;
                if (videoAdapter == null) {
                    P4.h_2.i("adapter");
                    throw null;
                }
                // The rename dialog stores no item of its own: the target is whatever index
                // pendingAction holds when the name comes back, so that index must still point at
                // the same list entry.
                int position = myVideosFragment.pendingAction;
                myVideosViewModel.selected = (MediaFile) videoAdapter.getItems().get(position);
                // From API 30 a rename of a shared media item first needs user consent through a
                // MediaStore write request; the rename itself then waits for the result. Older
                // versions rename directly.
                if (Build.VERSION.SDK_INT >= 30) {
                    MyVideosViewModel myVideosViewModel2 = myVideosFragment.vm;
                    if (myVideosViewModel2 == null) {
                        P4.h_2.i("vm");
                        throw null;
                    }
                    MediaFile mediaFile = myVideosViewModel2.selected;
                    P4.h_2.c(mediaFile);
                    Uri mediaUri = mediaFile.getMediaUri();
                    ContentResolver contentResolver = myVideosViewModel2.getContext().getContentResolver();
                    // createWriteRequest takes a collection; a one-element list asks consent for
                    // just the selected file.
                    ArrayList arrayList = new ArrayList(1);
                    arrayList.add(mediaUri);
                    PendingIntent intent = MediaStore.createWriteRequest(contentResolver, arrayList);
                    P4.h_2.e(intent, "createWriteRequest(...)");
                    // Posting the IntentSender lets an observer launch it, which lands in kind 2
                    // or 3 below.
                    myVideosViewModel2.pendingRequest.i(intent.getIntentSender());
                } else {
                    MyVideosViewModel myVideosViewModel3 = myVideosFragment.vm;
                    if (myVideosViewModel3 == null) {
                        P4.h_2.i("vm");
                        throw null;
                    }
                    String str2 = myVideosViewModel3.filter;
                    P4.h_2.c(str2);
                    MyVideosViewModel myVideosViewModel4 = myVideosFragment.vm;
                    if (myVideosViewModel4 == null) {
                        P4.h_2.i("vm");
                        throw null;
                    }
                    MediaFile mediaFile2 = myVideosViewModel4.selected;
                    P4.h_2.c(mediaFile2);
                    myVideosFragment.renameVideo(str2, mediaFile2);
                }
                return unit;
            case 1:
                ArrayList arrayList2 = (ArrayList) obj;
                P4.h_2.f(myVideosFragment, "this$0");
                // An empty list leaves nothing to select, so selection mode is dropped and the
                // selected index reset before the adapter sees the new list.
                if (arrayList2.isEmpty()) {
                    VideoAdapter videoAdapter2 = myVideosFragment.adapter;
                    if (videoAdapter2 == null) {
                        P4.h_2.i("adapter");
                        throw null;
                    }
                    if (videoAdapter2.selectionMode) {
                        videoAdapter2.selectedIndex = 0;
                        videoAdapter2.selectionMode = false;
                    }
                }
                VideoAdapter videoAdapter3 = myVideosFragment.adapter;
                if (videoAdapter3 == null) {
                    P4.h_2.i("adapter");
                    throw null;
                }
                videoAdapter3.diffHelper.submitList(arrayList2);
                myVideosFragment.getMainActivity().hidePleaseWait();
                // The empty-state message is shown only when the list has no items, with the text
                // chosen by theme; otherwise it is hidden.
                if (arrayList2.size() == 0) {
                    FragmentMyVideosBinding fragmentMyVideosBinding = myVideosFragment.binding;
                    P4.h_2.c(fragmentMyVideosBinding);
                    TextView textView = fragmentMyVideosBinding.noItemsMessage;
                    P4.h_2.e(textView, "noItemsMessage");
                    AppUtilsKt.showView(textView);
                    int messageRes = myVideosFragment.getMainActivity().isDarkTheme() ? 2132017681 : 2132017683;
                    FragmentMyVideosBinding fragmentMyVideosBinding2 = myVideosFragment.binding;
                    P4.h_2.c(fragmentMyVideosBinding2);
                    fragmentMyVideosBinding2.noItemsMessage.setText(messageRes);
                } else {
                    FragmentMyVideosBinding fragmentMyVideosBinding3 = myVideosFragment.binding;
                    P4.h_2.c(fragmentMyVideosBinding3);
                    TextView textView2 = fragmentMyVideosBinding3.noItemsMessage;
                    P4.h_2.e(textView2, "noItemsMessage");
                    AppUtilsKt.hideView(textView2);
                }
                // The menu is refreshed with 0 after every list change so it matches the new
                // contents.
                myVideosFragment.updateMenuState(0);
                return unit;
            case 2:
                IntentSender intentSender = (IntentSender) obj;
                P4.h_2.f(myVideosFragment, "this$0");
                P4.h_2.c(intentSender);
                // Kinds 2 and 3 differ only in requestType, which is how the shared permissionAR
                // result handler tells which request (2 or 1) came back.
                e.j_2 intentSenderRequest = new e.j_2(intentSender, null, 0, 0);
                MyVideosViewModel myVideosViewModel5 = myVideosFragment.vm;
                if (myVideosViewModel5 == null) {
                    P4.h_2.i("vm");
                    throw null;
                }
                // requestType is set before launching so it is already in place when the result
                // arrives.
                myVideosViewModel5.requestType = 2;
                e.c_2 activityResultLauncher = myVideosFragment.permissionAR;
                if (activityResultLauncher == null) {
                    P4.h_2.i("permissionAR");
                    throw null;
                }
                activityResultLauncher.a(intentSenderRequest);
                return unit;
            case 3:
                IntentSender intentSender2 = (IntentSender) obj;
                P4.h_2.f(myVideosFragment, "this$0");
                P4.h_2.c(intentSender2);
                e.j_2 intentSenderRequest2 = new e.j_2(intentSender2, null, 0, 0);
                MyVideosViewModel myVideosViewModel6 = myVideosFragment.vm;
                if (myVideosViewModel6 == null) {
                    P4.h_2.i("vm");
                    throw null;
                }
                myVideosViewModel6.requestType = 1;
                e.c_2 activityResultLauncher2 = myVideosFragment.permissionAR;
                if (activityResultLauncher2 == null) {
                    P4.h_2.i("permissionAR");
                    throw null;
                }
                activityResultLauncher2.a(intentSenderRequest2);
                return unit;
            case 4:
                int itemPosition = ((Integer) obj).intValue();
                P4.h_2.f(myVideosFragment, "this$0");
                MainActivity mainActivity = myVideosFragment.getMainActivity();
                VideoAdapter videoAdapter4 = myVideosFragment.adapter;
                if (videoAdapter4 != null) {
                    // itemPosition must be a valid index into the adapter's current items, or get
                    // throws.
                    mainActivity.openVideoExternally((MediaFile) videoAdapter4.getItems().get(itemPosition));
                    return unit;
                }
                P4.h_2.i("adapter");
                throw null;
            case 5:
                int menuPosition = ((Integer) obj).intValue();
                P4.h_2.f(myVideosFragment, "this$0");
                myVideosFragment.updateMenuState(menuPosition);
                return unit;
            default:
                MyAction myAction = (MyAction) obj;
                P4.h_2.f(myVideosFragment, "this$0");
                P4.h_2.f(myAction, "it");
                // The contextual menu is closed first, whatever action was chosen; an unrecognised
                // action id does nothing else.
                myVideosFragment.getMainActivity().hideContextualMenu();
                VideoAdapter videoAdapter5 = myVideosFragment.adapter;
                if (videoAdapter5 == null) {
                    P4.h_2.i("adapter");
                    throw null;
                }
                List<MediaFile> items = videoAdapter5.getItems();
                int actionId = myAction.id;
                if (actionId == 2131361916) {
                    MediaFile mediaFile3 = items.get(myVideosFragment.pendingAction);
                    AppUtilsKt.showFinalAlertWithDefaults(myVideosFragment.getMainActivity(), null, mediaFile3.path, 4);
                } else if (actionId == 2131361920) {
                    myVideosFragment.getMainActivity().shareVideo(items.get(myVideosFragment.pendingAction));
                } else if (actionId == 2131361913) {
                    String str3 = items.get(myVideosFragment.pendingAction).name;
                    TextInputFragment textInputFragment = new TextInputFragment();
                    textInputFragment.title = str3;
                    // Kind 0 handles the entered name, so the rename finishes in this same class.
                    textInputFragment.listener = new MyVideosCallback(myVideosFragment, 0);
                    AppUtilsKt.showDialogByTag(myVideosFragment.getMainActivity(), textInputFragment, "RenameVideo");
                } else if (actionId == 2131361865) {
                    VideoItemAction videoItemAction = new VideoItemAction(myVideosFragment, 2);
                    // From API 30, items with a file: URI are deleted directly, while MediaStore
                    // content URIs go through requestDelete, which can ask the user for consent.
                    // Before 30 every item is deleted directly.
                    if (Build.VERSION.SDK_INT >= 30) {
                        VideoAdapter videoAdapter6 = myVideosFragment.adapter;
                        if (videoAdapter6 == null) {
                            P4.h_2.i("adapter");
                            throw null;
                        }
                        int position2 = myVideosFragment.pendingAction;
                        Uri mediaUri2 = ((MediaFile) videoAdapter6.getItems().get(position2)).getMediaUri();
                        // Scheme match ignores case, so "FILE" counts as a file URI too.
                        if (X4.k_2.d(mediaUri2.getScheme(), "file", true)) {
                            videoItemAction.a();
                        } else {
                            MyVideosViewModel myVideosViewModel7 = myVideosFragment.vm;
                            if (myVideosViewModel7 == null) {
                                P4.h_2.i("vm");
                                throw null;
                            }
                            ArrayList arrayList3 = new ArrayList(1);
                            arrayList3.add(mediaUri2);
                            myVideosViewModel7.requestDelete(arrayList3);
                        }
                    } else {
                        videoItemAction.a();
                    }
                }
                return unit;
        }
    }
}
