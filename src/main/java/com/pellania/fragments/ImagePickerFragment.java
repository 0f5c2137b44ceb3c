/*
 * Collects image URIs from several sources and hands them to a background job. onAttach registers
 * two activity-result launchers and gets a GalleryViewModel from the fragment's own store.
 * onCreateView binds six required views into an AdDialogBinding, and onViewCreated wires a
 * three-column grid adapter, one shared click listener and an observer on the view model's images
 * LiveData. Results that arrive in onActivityResult are sorted by request code into one list of
 * URIs and passed to processSelectedUris, which runs ImagePickerJob on the lifecycle scope. The
 * camera file path is shared through the static MediaUtils.text: createCameraUri writes it and the
 * request-20 branch reads it back.
 */
package com.pellania.fragments;

import app.databinding.AdDialogBinding;

import kotlin.jvm.JvmClassMappingKt;
import androidx.viewbinding.ViewBindings;

import app.ui.AppUtilsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Reflection;

import app.util.StringUtils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.nativeAds.SharedClickListener;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;

import androidx.activity.result.ActivityResultLauncher;

import androidx.lifecycle.ViewModelProvider;

import androidx.lifecycle.viewmodel.CreationExtras;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import app.media.MediaUtils;
import app.picker.ImagePickerAdapter;
import app.media2.BaseFragment;
import app.media2.GalleryViewModel;
import app.media2.ImagePickerCallback;
import app.media2.ImagePickerJobKt;
import app.media2.ImagePickerUpdate;

import n0.ObserverAdapter;

import app.support.ChainBuilder;

public final class ImagePickerFragment extends BaseFragment {
    /**
     * Set in onViewCreated for each new view; the grid's adapter, whose listener is an
     * ImagePickerUpdate with variant 1.
     */
    public ImagePickerAdapter adapter;
    /**
     * Holds the bound views only between onCreateView and onDestroyView; every use outside that
     * window fails its checkNotNull.
     */
    public AdDialogBinding binding;
    /**
     * Registered in onAttach with the TakePicture contract, so it is launched with an output URI
     * such as the one createCameraUri returns.
     */
    public ActivityResultLauncher fileLauncher;
    /**
     * Registered in onAttach with GetMultipleContents, whose result is a list of content URIs.
     */
    public ActivityResultLauncher imageLauncher;
    /**
     * Scoped to this fragment's ViewModelStore, so it survives view recreation and the images it
     * holds are reused when the view is rebuilt.
     */
    public GalleryViewModel viewModel;

    /**
     * Every exit path goes through here: back press, refresh and new intents all call the main
     * activity's handleDeepLink.
     */
    public final void refreshGallery() {
        getMainActivity().handleDeepLink();
    }

    /** The back key and the toolbar's back arrow go back as a finished pick does. */
    @Override
    public final void onBackPressed() {
        refreshGallery();
    }

    /**
     * Turns a result into a list of URIs and passes it on only if the list is not empty, so a null
     * intent, an unknown request code or a branch that finds nothing does no work. A resultCode of
     * -1 is Activity.RESULT_OK.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ClipData clipData;
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            ArrayList arrayList = new ArrayList();
            int index = 0;
            // A multi-item ClipData takes priority over getData, so a multi-select result is never
            // reduced to its single data URI.
            if (resultCode == -1 && requestCode == 40) {
                if (intent.getClipData() != null) {
                    clipData = intent.getClipData();
                    Intrinsics.checkNotNull(clipData);
                    int itemCount = clipData.getItemCount();
                    while (index < itemCount) {
                        ClipData.Item itemAt = clipData.getItemAt(index);
                        Intrinsics.checkNotNullExpressionValue(itemAt, "getItemAt(...)");
                        arrayList.add(itemAt.getUri());
                        index++;
                    }
                } else if (intent.getData() != null) {
                    Uri data = intent.getData();
                    Intrinsics.checkNotNull(data);
                    arrayList.add(data);
                }
            } else if (requestCode == 30) {
                arrayList.addAll(MediaUtils.getUrisFromIntent(intent));
            } else if (requestCode == 10) {
                if (intent.getClipData() != null) {
                    clipData = intent.getClipData();
                    Intrinsics.checkNotNull(clipData);
                    int itemCount2 = clipData.getItemCount();
                    while (index < itemCount2) {
                        ClipData.Item itemAt2 = clipData.getItemAt(index);
                        Intrinsics.checkNotNullExpressionValue(itemAt2, "getItemAt(...)");
                        Uri uri = itemAt2.getUri();
                        Intrinsics.checkNotNullExpressionValue(uri, "getUri(...)");
                        arrayList.add(uri);
                        index++;
                    }
                } else if (intent.getData() != null) {
                    Uri data2 = intent.getData();
                    Intrinsics.checkNotNull(data2);
                    arrayList.add(data2);
                } else {
                    String stringExtra = intent.getStringExtra("data");
                    if (stringExtra != null) {
                        // The extra holds file paths joined by '|', taken literally. For example
                        // "a.jpg|b.jpg" becomes two file URIs.
                        Collection elements = StringUtils.split(stringExtra, new String[]{"|"});
                        // The split result is copied into an array so it can be walked by the same
                        // index counter used by the other branches.
                        String[] paths = (String[]) elements.toArray(new String[0]);
                        int length = paths.length;
                        while (index < length) {
                            Uri fromFile = Uri.fromFile(new File(paths[index]));
                            Intrinsics.checkNotNullExpressionValue(fromFile, "fromFile(...)");
                            arrayList.add(fromFile);
                            index++;
                        }
                    }
                }
            } else if (requestCode == 20 && resultCode == -1) {
                // Trim leading and trailing whitespace from the stored camera image path
                CharSequence charSequence = MediaUtils.text;
                // The loop scans inward from both ends, treating any char with code 32 or less as
                // blank. For example, "  x.jpg " has end 7; start moves from 0 to 2 at 'x', then
                // end moves back from 7 to 6 at 'g', giving subSequence(2, 7) = "x.jpg".
                int end = charSequence.length() - 1;
                boolean trimmingEnd = false;
                int start = 0;
                while (start <= end) {
                    boolean isWhitespace = Intrinsics.compare(charSequence.charAt(!trimmingEnd ? start : end), 32) <= 0;
                    if (trimmingEnd) {
                        if (!isWhitespace) {
                            break;
                        }
                        end--;
                    } else if (isWhitespace) {
                        start++;
                    } else {
                        trimmingEnd = true;
                    }
                }
                // The path read here is the one createCameraUri stored before the camera was
                // launched, so that call must come first.
                Uri fromFile2 = Uri.fromFile(new File(charSequence.subSequence(start, end + 1).toString()));
                arrayList.add(fromFile2);
            }
            // All four branches feed this single call, so every result source ends in the same
            // ImagePickerJob.
            if (!arrayList.isEmpty()) {
                processSelectedUris(arrayList);
            }
        }
    }

    /**
     * Launchers are registered here because AndroidX requires registerForActivityResult to run
     * before the fragment reaches the created state; registering later throws.
     */
    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The integer passed to each ImagePickerCallback tells the two callbacks apart: 0 for the
        // gallery contract and 1 for the camera contract.
        this.imageLauncher = registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), new ImagePickerCallback(
                this, 0));
        this.fileLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), new ImagePickerCallback(
                this, 1));
        final ViewModelStore store = getViewModelStore();
        final ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        final CreationExtras defaultCreationExtras = getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullParameter(store, "store");
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(defaultCreationExtras, "defaultCreationExtras");
        // Built from the fragment's own store, factory and default creation extras, so the view
        // model lives as long as this fragment and no longer.
        ViewModelProvider viewModelProvider = new ViewModelProvider(store, factory,
                defaultCreationExtras);
        KClass kClass = Reflection.getOrCreateKotlinClass(GalleryViewModel.class);
        String canonicalName = JvmClassMappingKt.getJavaClass(kClass).getCanonicalName();
        // The key matches the one ViewModelProvider.get(Class) builds, so a plain lookup by class
        // in this store returns the same instance. Local and anonymous classes have no canonical
        // name, so that case throws.
        if (canonicalName != null) {
            this.viewModel = (GalleryViewModel) viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName), JvmClassMappingKt.getJavaClass(kClass));
            return;
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels".toString());
    }

    /**
     * Inflates R.layout.dialog_ad without attaching it and looks up each required child in turn.
     * The whole view is rejected if any one of them is missing.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.dialog_ad, viewGroup, false);
        // missingId always holds the id being looked up at that moment, so the exception below
        // names the first absent view. For example, if R.id.gallery is absent, the message carries
        // that resource's name.
        int missingId = R.id.one;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(inflate,
                R.id.one);
        if (imageButton != null) {
            missingId = R.id.two;
            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(
                    inflate, R.id.two);
            if (imageButton2 != null) {
                missingId = R.id.fab_pick_video;
                ImageButton imageButton3 = (ImageButton) ViewBindings.findChildViewById(inflate, R.id.fab_pick_video);
                if (imageButton3 != null) {
                    missingId = R.id.three;
                    ImageButton imageButton4 = (ImageButton) ViewBindings.findChildViewById(
                            inflate, R.id.three);
                    if (imageButton4 != null) {
                        missingId = R.id.gallery;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.gallery);
                        if (recyclerView != null) {
                            missingId = R.id.text_empty;
                            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.text_empty);
                            if (textView != null) {
                                // The root of the layout must be a ConstraintLayout, or this cast
                                // throws ClassCastException.
                                ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                AdDialogBinding adDialogBinding = new AdDialogBinding();
                                adDialogBinding.buttonOne = imageButton;
                                adDialogBinding.buttonTwo = imageButton2;
                                adDialogBinding.fabGooglePhotos = imageButton3;
                                adDialogBinding.buttonThree = imageButton4;
                                adDialogBinding.recyclerView = recyclerView;
                                adDialogBinding.emptyText = textView;
                                this.binding = adDialogBinding;
                                Intrinsics.checkNotNullExpressionValue(constraintLayout, "getRoot(...)");
                                return constraintLayout;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    /**
     * Clears the binding after the view is torn down so it does not outlive its views; the
     * fragment itself may stay alive, so fields set in onAttach remain.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    /**
     * Relies on onCreateView having set binding. The images LiveData is observed with the view's
     * lifecycle owner, so the observer is removed when the view is destroyed and added again for
     * the next view.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        AdDialogBinding adDialogBinding = this.binding;
        Intrinsics.checkNotNull(adDialogBinding);
        getMainActivity();
        // Lays the images out in three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getMainActivity(), 3);
        RecyclerView recyclerView = (RecyclerView) adDialogBinding.recyclerView;
        recyclerView.setLayoutManager(gridLayoutManager);
        // A new adapter is created for each view, so no item state carries over from an earlier
        // view.
        this.adapter = new ImagePickerAdapter(this);
        this.adapter.listener = new ImagePickerUpdate(this, 1);
        AdDialogBinding adDialogBinding2 = this.binding;
        Intrinsics.checkNotNull(adDialogBinding2);
        ImagePickerAdapter imagePickerAdapter = this.adapter;
        if (imagePickerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        ((RecyclerView) adDialogBinding2.recyclerView).setAdapter(imagePickerAdapter);
        getMainActivity();
        // One listener instance, variant 26, serves all four buttons.
        SharedClickListener clickListener = new SharedClickListener(this, 26);
        AdDialogBinding adDialogBinding3 = this.binding;
        Intrinsics.checkNotNull(adDialogBinding3);
        ((ImageButton) adDialogBinding3.fabGooglePhotos).setOnClickListener(clickListener);
        AdDialogBinding adDialogBinding4 = this.binding;
        Intrinsics.checkNotNull(adDialogBinding4);
        ((ImageButton) adDialogBinding4.buttonOne).setOnClickListener(clickListener);
        AdDialogBinding adDialogBinding5 = this.binding;
        Intrinsics.checkNotNull(adDialogBinding5);
        ((ImageButton) adDialogBinding5.buttonTwo).setOnClickListener(clickListener);
        AdDialogBinding adDialogBinding6 = this.binding;
        Intrinsics.checkNotNull(adDialogBinding6);
        ((ImageButton) adDialogBinding6.buttonThree).setOnClickListener(clickListener);
        // When isGooglePhotosInstalled is true, the button bound from R.id.fab_pick_video gets an
        // icon 80% of ad_icon_size, with the fraction cut off by the int cast: 57 px gives 45.6,
        // so 45. Otherwise that button is hidden.
        if (getMainActivity().isGooglePhotosInstalled()) {
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.ad_icon_size);
            int iconSize = (int) (dimensionPixelSize * 0.8f);
            Drawable drawable = getMainActivity().getGooglePhotosIcon(iconSize, iconSize);
            AdDialogBinding adDialogBinding7 = this.binding;
            Intrinsics.checkNotNull(adDialogBinding7);
            ((ImageButton) adDialogBinding7.fabGooglePhotos).setOnClickListener(clickListener);
            AdDialogBinding adDialogBinding8 = this.binding;
            Intrinsics.checkNotNull(adDialogBinding8);
            ((ImageButton) adDialogBinding8.fabGooglePhotos).setImageDrawable(drawable);
        } else {
            AdDialogBinding adDialogBinding9 = this.binding;
            Intrinsics.checkNotNull(adDialogBinding9);
            ImageButton imageButton = (ImageButton) adDialogBinding9.fabGooglePhotos;
            Intrinsics.checkNotNullExpressionValue(imageButton, "fabGooglePhotos");
            AppUtilsKt.hideView(imageButton);
        }
        getMainActivity().showPleaseWait(null, null);
        GalleryViewModel galleryViewModel = this.viewModel;
        if (galleryViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        // images is created only while it is null, so startLoading runs once for each view model
        // rather than once for each view; after the view is recreated, the loaded data is simply
        // observed again.
        if (galleryViewModel.images == null) {
            galleryViewModel.images = new MutableLiveData();
            galleryViewModel.startLoading();
        }
        LiveData liveData = galleryViewModel.images;
        Intrinsics.checkNotNull(liveData);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        ImagePickerUpdate updateListener = new ImagePickerUpdate(this, 0);
        // The update listener with variant 0 receives every value the images LiveData emits while
        // the view is at least started.
        liveData.observe(viewLifecycleOwner, new ObserverAdapter(2, updateListener));
        GalleryViewModel galleryViewModel2 = this.viewModel;
        if (galleryViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        // A leftover non-empty query is cleared and loading is restarted, so each new view begins
        // from an unfiltered list. The toolbar title is the same on both paths.
        if (galleryViewModel2.query.length() <= 0) {
            getMainActivity().setToolbarTitleRes(R.string.select_foreground);
        } else {
            GalleryViewModel galleryViewModel3 = this.viewModel;
            if (galleryViewModel3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            }
            galleryViewModel3.query = "";
            galleryViewModel3.startLoading();
            getMainActivity().setToolbarTitleRes(R.string.select_foreground);
        }
    }

    /**
     * The intent is stored on the main activity before refreshGallery runs, so it is already in
     * place when handleDeepLink is called.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        getMainActivity().pendingIntent = intent;
        refreshGallery();
    }

    /**
     * Turns a file path into a URI that another app can open.
     */
    public final Uri getUriForPath(String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT <= 23) {
            Uri fromFile = Uri.fromFile(file);
            Intrinsics.checkNotNull(fromFile);
            return fromFile;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getMainActivity().getPackageName());
        sb.append(".provider");
        // The authority is "<package name>.provider". FileProvider throws IllegalArgumentException
        // if that authority is not declared or the file lies outside its configured paths.
        Uri uriForFile = FileProvider.getUriForFile(getMainActivity(), sb.toString(), file);
        Intrinsics.checkNotNull(uriForFile);
        return uriForFile;
    }

    /**
     * Builds an output target for the camera inside the app's files directory under "camera", and
     * records its path for onActivityResult.
     */
    public final Uri createCameraUri() {
        File file = new File(getMainActivity().getFilesDir(), "camera");
        file.mkdirs();
        MediaUtils.deleteRecursively(file);
        // Calendar fields 5, 2, 1, 10, 12 and 13 are DAY_OF_MONTH, MONTH, YEAR, HOUR, MINUTE and
        // SECOND. MONTH counts from 0, hence the +1, and HOUR is on the 12-hour clock, so the name
        // holds no AM/PM and is not zero-padded.
        Calendar instance = Calendar.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append(instance.get(5));
        sb.append('-');
        sb.append(instance.get(2) + 1);
        sb.append('-');
        sb.append(instance.get(1));
        sb.append('-');
        sb.append(instance.get(10));
        sb.append('-');
        sb.append(instance.get(12));
        sb.append('-');
        sb.append(instance.get(13));
        String fileName = ChainBuilder.concat("VideoLyrics(", sb.toString(), ").jpg");
        String path = new File(file, fileName).getPath();
        // This static field is the only link to the request-20 branch of onActivityResult, which
        // trims it and turns it back into a file URI.
        MediaUtils.text = path;
        return getUriForPath(path);
    }

    /**
     * Shows the wait indicator, then hands the URIs to ImagePickerJob together with this fragment.
     */
    public final void processSelectedUris(List list) {
        getMainActivity().showPleaseWait(null, null);
        // launchWhenStarted runs the job only while the lifecycle is at least STARTED and suspends
        // it otherwise. Because the scope belongs to this fragment rather than to its view, the
        // job is cancelled only when the fragment is destroyed.
        LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted((s, cont) -> ImagePickerJobKt.ImagePickerJob(this, list, cont));
    }

    /**
     * Same path as a back press.
     */
    @Override
    public void refresh() {
        refreshGallery();
    }
}
