/*
 * Routes clicks for adapters, dialogs, fragments and text fields through one listener class. The
 * action code fixed at construction selects a branch in onClick, and inside most branches the
 * clicked view's id picks the operation, so one instance can sit on several buttons of the same
 * screen. Branches read the target's binding, callbacks and flags only at click time, so they see
 * whatever the target holds at that moment. Any action outside 0 to 28 falls to the last branch,
 * which treats target as a RecordingsFragment and navigates.
 */
package com.applovin.mediation.nativeAds

import adapters.ChooseVideoAdapter
import adapters.ChooseVideoViewHolder
import adapters.MediaFileAdapter
import adapters.ThumbnailsAdapter
import app.picker.VideoAdapter
import ads.AppOpenAdManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.datepicker.MaterialCalendar
import com.google.android.material.textfield.TextInputLayout
import com.pellania.changebgofvideo.MainActivity
import com.pellania.fragments.ChooseSongFragment
import com.pellania.fragments.ChooseVideoFragment
import com.pellania.fragments.HelpFragment
import com.pellania.fragments.ImagePickerFragment
import com.pellania.fragments.RecordingsFragment
import app.media2.MyAudiosAdapter
import app.ads.ui.RadioChoiceFragment2
import app.ads.ui.ActionDialogFragment
import dialogs.MenuDialog
import app.ads.ui.ClipEditFragment
import dialogs.OptionPickerDialog
import app.ads.ui.RadioChoiceFragment
import app.ads.ui.ResizeMediaFragment
import app.ads.ui.ScrollButtonFragment
import app.ads.ui.SegmenterFragment
import app.ads.ui.SoundPlayerFragment
import app.ads.ui.TextInputFragment
import app.ui.hideView
import L2.showView
import java.util.Locale
import java.util.regex.Pattern
import app.media.MediaItem
import app.media.PlaybackController
import app.media.TrackController
import app.nav2.FileNames

/**
 * One click listener shared by many screens; action picks the branch and fixes the type target is
 * cast to, so a mismatched pair throws ClassCastException on the first click rather than at
 * construction.
 */
class SharedClickListener(
    val target: Any,
    val action: Int,
) : View.OnClickListener {

    /**
     * Apart from the launch attempts wrapped in try, nothing here catches exceptions, so a failed
     * cast or a !! on a null binding reaches the view framework. Only action 19 returns early;
     * every other branch simply ends.
     */
    override fun onClick(view: View) {
        // The Int action is matched by value once per click, and Kotlin's when has no
        // fall-through, so exactly one branch runs.
        when (this.action) {
            0 -> {
                MaxNativeAdView.b(this.target as MaxNativeAd, view)
            }

            1 -> {
                // The material calendar's selector toggle (l()) is package-private in the served
                // material library, so it cannot be called from here; the branch keeps its cast and
                // its unconditional throw.
                this.target as MaterialCalendar<*>
                // This branch always throws NullPointerException after l() returns, so any view
                // wired with action 1 crashes on every click.
                throw NullPointerException()
            }

            2 -> {
                val adapter = this.target as ChooseVideoAdapter
                val id = view.id
                // Both paths below ask this RecyclerView for the holder of a row view, so the row
                // passed in must be a direct child of it.
                val recyclerView = adapter.recyclerView
                if (id == 2131362797) {
                    // The clicked view is itself the row, so the holder is looked up from it
                    // directly; the callback runs only when handleSelection returns true.
                    val layoutPosition = (recyclerView.getChildViewHolder(view) as ChooseVideoViewHolder).layoutPosition
                    if (adapter.handleSelection(layoutPosition)) {
                        adapter.onItemClick?.invoke(layoutPosition)
                    }
                } else if (view.id == 2131362990) {
                    // This id sits one level inside the row, so the holder comes from the parent;
                    // selection changes here never fire onItemClick.
                    val parent = view.parent as View
                    adapter.handleSelection((recyclerView.getChildViewHolder(parent) as ChooseVideoViewHolder).layoutPosition)
                }
            }

            3 -> {
                val adapter = this.target as MediaFileAdapter
                val id = view.id
                if (id == 2131362844) {
                    // The more button is nested two levels below the row view, so its position is
                    // resolved from the grandparent; a null position means the row is no longer
                    // bound and the click is dropped.
                    val position = adapter.getItemPosition(view.parent.parent as View)
                    if (position != null) {
                        // The callback receives the clicked button itself rather than the row,
                        // together with the row's resolved position.
                        adapter.onMoreClick?.invoke(view, position)
                    }
                } else if (id == 2131362780) {
                    // In selection mode a row tap toggles the row instead of opening it, so
                    // onItemClick never fires while selecting.
                    if (adapter.selectionMode) {
                        adapter.toggleSelection(view)
                    } else {
                        // Outside selection mode the clicked view is the row, so it is passed to
                        // getItemPosition directly, without walking up the parents.
                        val position = adapter.getItemPosition(view)
                        if (position != null) {
                            adapter.onItemClick?.invoke(position)
                        }
                    }
                }
            }

            4 -> {
                val adapter = this.target as VideoAdapter
                val id = view.id
                if (id == 2131362844) {
                    // Same layout rule as action 3: the more button's row is its grandparent.
                    val position = adapter.getItemPosition(view.parent.parent as View)
                    if (position != null) {
                        // Unlike action 3, the more button here reports through onSelectionChange,
                        // still passing the button and the resolved position.
                        adapter.onSelectionChange?.invoke(view, position)
                    }
                } else if (id == 2131362780) {
                    // As in action 3, selection mode takes the tap before onItemClick can fire.
                    if (adapter.selectionMode) {
                        adapter.toggleSelection(view)
                    } else {
                        val position = adapter.getItemPosition(view)
                        if (position != null) {
                            adapter.onItemClick?.invoke(position)
                        }
                    }
                }
            }

            5 -> {
                val adapter = this.target as ThumbnailsAdapter
                // positionOf gives null for a view it cannot place, and then clickListener is not
                // called.
                val position = adapter.positionOf(view)
                if (position != null) {
                    adapter.clickListener?.invoke(position)
                }
            }

            6 -> {
                // The clear-text end icon's delegate is package-private in the served material
                // library; its text field and icon refresh are reached through the layout it serves.
                val layout = this.target as TextInputLayout
                // TextInputLayout.getEditText returns null when no field is attached, and then
                // this click changes nothing.
                val editText = layout.editText
                if (editText != null) {
                    // Clearing goes through the existing Editable rather than setText, and the
                    // refresh runs only when the field exists.
                    editText.text?.clear()
                    // Refreshing after the text is cleared lets the end icon's drawable state
                    // follow the field, which is now empty.
                    layout.refreshEndIconDrawableState()
                }
            }

            7 -> {
                // The dropdown end icon's show/hide (u()) is private to its package-private
                // delegate in the served material library; the layout's dropdown field is toggled
                // directly instead.
                val layout = this.target as TextInputLayout
                // The field is cast to AutoCompleteTextView without a null check, so this action
                // fits only layouts whose field is such a dropdown.
                val dropdown = layout.editText as AutoCompleteTextView
                // Checking isPopupShowing makes each tap flip the list: the first tap opens it and
                // the next one closes it.
                if (dropdown.isPopupShowing) {
                    dropdown.dismissDropDown()
                } else {
                    dropdown.showDropDown()
                }
            }

            8 -> {
                // The password toggle's delegate is package-private in the served material
                // library; its text field and icon refresh are reached through the layout it serves.
                val layout = this.target as TextInputLayout
                val textField = layout.editText
                if (textField != null) {
                    // Swapping the transformation method resets the cursor, so the end position is
                    // saved first and restored afterwards; a negative value means there was no
                    // selection and nothing is restored.
                    val selectionEnd = textField.selectionEnd
                    // The field is read a second time to test its current transformation. A null
                    // result here takes the masking branch.
                    val current = layout.editText
                    // Toggles between plain and masked text: a password transformation present
                    // means the text is currently hidden.
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        textField.transformationMethod = null
                    } else {
                        textField.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        textField.setSelection(selectionEnd)
                    }
                    // The end icon is refreshed after the swap, so its drawable state follows the
                    // new masked or plain mode.
                    layout.refreshEndIconDrawableState()
                }
            }

            9 -> {
                val controller = this.target as TrackController
                // The two id checks are separate ifs, not else-if, so both run on every click.
                // This id ends track editing, and with no track loaded it does nothing.
                if (view.id == 2131362706) {
                    val track = controller.track
                    if (track != null) {
                        track.editing = false
                        // Only the track layout is invalidated, which redraws it without the
                        // editing state.
                        controller.trackLayout.invalidate()
                    }
                }
                // The editor's play button plays and stops its track.
                if (view.id == com.pellania.changebgofvideo.R.id.play_button) {
                    controller.togglePlayPause()
                }
            }

            // Runs the no-argument function supplied as target and ignores its result; the clicked
            // view is not passed on.
            10 -> {
                (this.target as Function0<*>).invoke()
            }

            11 -> {
                val controller = this.target as PlaybackController
                if (view.id == 2131362706) {
                    // Editing is ended on the fragment before the layout is touched, and
                    // refreshScreen runs even when soundTrackLayout is null.
                    controller.fragment.editing = false
                    val soundTrackLayout = controller.soundTrackLayout
                    if (soundTrackLayout != null) {
                        // The scroller is stopped before refresh so a running fling does not keep
                        // moving the track after editing ends.
                        soundTrackLayout.mScroller.forceFinished(true)
                    }
                    controller.refreshScreen()
                }
                // The play button starts and pauses playback.
                if (view.id == com.pellania.changebgofvideo.R.id.play_button) {
                    // A MainFragmentAction is built with code 4 and the controller's fragment,
                    // then invoked at once; nothing is kept.
                    app.media2.MainFragmentAction(4, controller.fragment).invoke()
                }
            }

            12 -> {
                val dialog = this.target as ActionDialogFragment
                val id = view.id
                if (id == 2131362068) {
                    // Dismiss happens before the callback in each branch, so a callback that opens
                    // another dialog is not covered by this one; any other id just closes it.
                    dialog.dismiss()
                    // onPositive may be null, and then the click only closes the dialog; the same
                    // holds for onNegative below.
                    dialog.onPositive?.invoke()
                } else if (id == 2131362069) {
                    dialog.dismiss()
                    dialog.onNegative?.invoke()
                } else {
                    dialog.dismiss()
                }
            }

            13 -> {
                val dialog = this.target as RadioChoiceFragment2
                // The dialog is closed for every button, but a choice is reported only for the
                // confirm id: 0 for the first radio button, 1 for anything else, including no
                // selection.
                dialog.dismiss()
                if (view.id == 2131362658) {
                    val binding = dialog.binding!!
                    val choice = if (binding.radioGroup.checkedRadioButtonId == 2131362749) 0 else 1
                    // onSelect is optional. Without it, the confirm button only closes the dialog.
                    dialog.onSelect?.invoke(choice)
                }
            }

            14 -> {
                val fragment = this.target as SoundPlayerFragment
                // Only this id is handled, so other views wired with action 14 do nothing.
                if (view.id == 2131362707) {
                    val player = fragment.player
                    if (player != null) {
                        // Acts as a play/pause toggle; with no player yet, the tap does nothing.
                        if (player.isPlaying) {
                            // player is read again before pausing, and the icon is switched to its
                            // paused state only after pause() has returned.
                            val currentPlayer = fragment.player
                            if (currentPlayer != null) {
                                currentPlayer.pause()
                                fragment.updatePlayIcon(false)
                            }
                        } else {
                            fragment.startPlayback()
                        }
                    }
                }
            }

            // Any view wired with this action closes the fragment, whatever its id.
            15 -> {
                (this.target as ScrollButtonFragment).dismiss()
            }

            16 -> {
                val fragment = this.target as RadioChoiceFragment
                // dismiss runs first for every id, so cancel and confirm both close the dialog,
                // and only confirm goes on to report.
                fragment.dismiss()
                if (view.id == 2131362658) {
                    // binding is read after dismiss(), so this relies on it still being set at
                    // that point; the checked id is passed as is, -1 when nothing is checked.
                    val binding = fragment.binding!!
                    val radioButtons = binding.radioGroup
                    val checkedRadioButtonId = radioButtons.checkedRadioButtonId
                    fragment.listener?.invoke(checkedRadioButtonId)
                }
            }

            17 -> {
                val fragment = this.target as ResizeMediaFragment
                // The callback gets the raw view id, so each option button's id is the value the
                // listener sees.
                fragment.listener?.invoke(view.id)
                // The listener runs before dismiss(), so it still sees the fragment open. With no
                // listener set, the click only closes it.
                fragment.dismiss()
            }

            18 -> {
                val fragment = this.target as TextInputFragment
                val id = view.id
                if (id == 2131362076) {
                    // This id closes the dialog without reading or storing the typed text.
                    fragment.dismiss()
                } else if (id == 2131362764) {
                    val binding = fragment.binding!!
                    // The text is stored on the fragment even when empty; an empty value shows an
                    // error and keeps the dialog open.
                    val text = binding.titleInput.text.toString()
                    fragment.title = text
                    if (text.isNotEmpty()) {
                        val callback = fragment.listener
                        if (callback != null) {
                            // The dialog closes only when a callback is set, so with no listener a
                            // valid entry leaves it open.
                            callback.invoke(fragment.title!!)
                            fragment.dismiss()
                        }
                    } else {
                        // On an empty entry nothing is reported; the error is set on the input
                        // field itself and the dialog stays open for another try.
                        fragment.binding!!.titleInput.error = fragment.getString(2132017418)
                    }
                }
            }

            19 -> {
                val fragment = this.target as SegmenterFragment
                val id = view.id
                if (id == 2131362243) {
                    // The fast and accurate buttons only switch the mode and its check mark, then
                    // fall through to report the id and close.
                    fragment.checkFast = true
                    // The checkFast flag and the two check marks change together, so after either
                    // mode button the flag and the visible mark agree.
                    showView(fragment.binding!!.checkFast)
                    hideView(fragment.binding!!.checkAccurate)
                } else if (id == 2131361841) {
                    fragment.checkFast = false
                    hideView(fragment.binding!!.checkFast)
                    showView(fragment.binding!!.checkAccurate)
                } else if (id == 2131362213) {
                    // Stays open after reporting this option
                    fragment.autoSegmenterEnabled = true
                    fragment.updateSegmentationButtons()
                    fragment.listener?.invoke(view.id)
                    // return skips the shared report-and-dismiss below, so this option is reported
                    // once and the dialog is not closed.
                    return
                }
                // Every other id, including the two mode buttons above, is reported once here and
                // then the dialog closes.
                fragment.listener?.invoke(view.id)
                fragment.dismiss()
            }

            20 -> {
                val dialog = this.target as ClipEditFragment
                // The text is read again on each click, so a corrected value is parsed on the next
                // tap.
                val input = dialog.binding!!.tmDurationInput.text.toString()
                // Accepts an optional sign, optional integer part and an optional dot followed by
                // at least one digit: "-1.5", "+.5" and "3" match, "1." and "" do not, so toFloat
                // below gets only matched input.
                val pattern = Pattern.compile("[-+]?\\d*\\.?\\d+")
                if (pattern.matcher(input).matches()) {
                    // Every string the pattern accepts is a valid float literal, so toFloat does
                    // not throw here. For example, "+.5" gives 0.5 and "-1.5" gives -1.5.
                    val value = input.toFloat()
                    val callback = dialog.viewModel
                    if (callback != null) {
                        // The callback receives the target item, the clicked view id, the parsed
                        // value and the checkbox state; the dialog closes even with no callback
                        // set.
                        callback.invoke(dialog.clipInfo!!, view.id, value, dialog.binding!!.tmCheckBox.isChecked)
                    }
                    dialog.dismiss()
                } else {
                    // On a mismatch nothing is reported, and the dialog stays open with the error
                    // shown on the duration field.
                    dialog.binding!!.tmDurationInput.error = dialog.getString(2132017666)
                }
            }

            21 -> {
                val dialog = this.target as MenuDialog
                // The clicked id is reported before closing. With no onOptionClick set, the click
                // only closes the menu.
                dialog.onOptionClick?.invoke(view.id)
                dialog.dismiss()
            }

            22 -> {
                val dialog = this.target as OptionPickerDialog
                val id = view.id
                // Confirm reports the currently selected option after closing; any id other than
                // confirm and cancel is taken as an option to select, and the dialog stays open.
                if (id == 2131362659) {
                    dialog.dismiss()
                    // selectedOption is read after dismiss(), so it holds the value the last
                    // selectOption call left.
                    dialog.onOptionSelected?.invoke(dialog.selectedOption)
                } else if (id == 2131362077) {
                    dialog.dismiss()
                } else {
                    dialog.selectOption(id)
                }
            }

            23 -> {
                val fragment = this.target as ChooseSongFragment
                val id = view.id
                if (id == 2131362235) {
                    // Only selected rows are converted and added; an empty selection still calls
                    // addSongs with an empty list.
                    val selectedSongs = fragment.adapter.currentList.filter { it.isSelected }
                    val songs = selectedSongs.map { song ->
                        fragment.mainActivity
                        MainActivity.toAudioItem(song)
                    }
                    // filter and map both keep order, so the songs arrive in the adapter's order
                    // of selected rows.
                    fragment.handlePickedSongs(songs)
                } else if (id == 2131362241) {
                    // These flags are set before launching the picker so returning from it is
                    // treated as coming back from an external app, not as a fresh resume.
                    AppOpenAdManager.resetOnStop = false
                    AppOpenAdManager.skipNextAd = true
                    // OPEN_DOCUMENT with the OPENABLE category returns only documents that can be
                    // opened as a stream, and ALLOW_MULTIPLE lets several audio files come back in
                    // one result.
                    val intent = Intent("android.intent.action.OPEN_DOCUMENT")
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
                    intent.addCategory("android.intent.category.OPENABLE")
                    intent.type = "audio/*"
                    try {
                        // Request code 3 is shared with the video picker in action 24; a missing
                        // handler is reported to the user instead of crashing.
                        fragment.startActivityForResult(intent, 3)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        fragment.mainActivity.showErrorToast()
                    }
                } else if (id == 2131362239) {
                    fragment.navigate(2131362161)
                }
            }

            24 -> {
                val fragment = this.target as ChooseVideoFragment
                val id = view.id
                // Here the flags are set for any click, including ids that launch nothing.
                AppOpenAdManager.resetOnStop = false
                AppOpenAdManager.skipNextAd = true
                if (id == 2131362241) {
                    val intent = Intent("android.intent.action.OPEN_DOCUMENT")
                    // Single selection here, unlike the multi-select audio picker in action 23.
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false)
                    intent.addCategory("android.intent.category.OPENABLE")
                    intent.type = "video/*"
                    try {
                        fragment.startActivityForResult(intent, 3)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        fragment.mainActivity.showErrorToast()
                    }
                } else if (id == 2131362238) {
                    val intent = Intent()
                    intent.action = "android.intent.action.PICK"
                    intent.type = "video/*"
                    // The explicit package restricts the pick to that app; if it is absent or
                    // refuses, the second attempt targets its picker activity directly before
                    // giving up.
                    intent.setPackage("com.google.android.apps.photos")
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false)
                    try {
                        // Request code 4 differs from the document picker's 3, so the two results
                        // can be told apart.
                        fragment.startActivityForResult(intent, 4)
                    } catch (e: Exception) {
                        // Retry with the Photos app's external picker activity
                        try {
                            // The component is set on the same intent, so the action, type,
                            // package and extra from the first attempt are kept.
                            intent.component = ComponentName(
                                "com.google.android.apps.photos",
                                "com.google.android.apps.photos.picker.external.ExternalPickerActivity"
                            )
                            fragment.startActivityForResult(intent, 4)
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                            fragment.mainActivity.showErrorToast()
                        }
                    }
                }
            }

            25 -> {
                val fragment = this.target as HelpFragment
                val activity = fragment.mainActivity
                val locale: Locale
                // Configuration.locales exists only from API 24; older versions read the single
                // deprecated locale field.
                if (Build.VERSION.SDK_INT >= 24) {
                    // The first entry of the locale list is the user's top preference, and it is
                    // the only one used.
                    locale = activity.resources.configuration.locales.get(0)
                } else {
                    locale = activity.resources.configuration.locale!!
                }
                val language = locale.language
                val context: Context = fragment.mainActivity
                // Only the language code is appended, so "en-GB" and "en-US" both yield hl=en.
                val url = "https://www.appmaker.example/policies/change_bg_of_video.php?hl=" + language
                // The page opens in whichever app handles VIEW for this URI, with the language
                // code as the hl query value.
                context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
            }

            26 -> {
                val fragment = this.target as ImagePickerFragment
                // The add button stays inside the app, so it is the one id that leaves the resume
                // flags alone.
                if (view.id != 2131362240) {
                    AppOpenAdManager.resetOnStop = false
                    AppOpenAdManager.skipNextAd = true
                }
                val id = view.id
                if (id == 2131362238) {
                    val intent = Intent()
                    intent.action = "android.intent.action.PICK"
                    intent.type = "image/*"
                    // Same package pinning and component fallback as action 24, but with multiple
                    // selection and request code 30.
                    intent.setPackage("com.google.android.apps.photos")
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
                    try {
                        fragment.startActivityForResult(intent, 30)
                    } catch (e: Exception) {
                        // Retry with the Photos app's external picker activity
                        try {
                            intent.component = ComponentName(
                                "com.google.android.apps.photos",
                                "com.google.android.apps.photos.picker.external.ExternalPickerActivity"
                            )
                            fragment.startActivityForResult(intent, 30)
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                            fragment.mainActivity.showErrorToast()
                        }
                    }
                } else if (id == 2131362236) {
                    try {
                        // createCameraUri runs inside the try, so a failure to create the URI also
                        // leads to the fallback, which calls it again.
                        val uri = fragment.createCameraUri()
                        // If the activity-result launcher throws, the older IMAGE_CAPTURE intent
                        // with the same kind of output URI and request code 20 is used instead.
                        fragment.fileLauncher.launch(uri)
                    } catch (e: Exception) {
                        val intent = Intent("android.media.action.IMAGE_CAPTURE")
                        // createCameraUri() is called again here, so the fallback gets a new URI,
                        // not the one from the failed attempt.
                        try {
                            intent.putExtra("output", fragment.createCameraUri())
                            // Request code 20 keeps this capture result apart from the gallery's
                            // 30 and the document picker's 40.
                            fragment.startActivityForResult(intent, 20)
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                            fragment.mainActivity.showErrorToast()
                        }
                    }
                } else if (id == 2131362237) {
                    try {
                        // The fallback asks for multiple images through OPEN_DOCUMENT with request
                        // code 40.
                        fragment.imageLauncher.launch("image/*")
                    } catch (e: Exception) {
                        val intent = Intent("android.intent.action.OPEN_DOCUMENT")
                        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
                        intent.addCategory("android.intent.category.OPENABLE")
                        intent.type = "image/*"
                        try {
                            fragment.startActivityForResult(intent, 40)
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                            fragment.mainActivity.showErrorToast()
                        }
                    }
                } else if (id == 2131362240) {
                    // Selected items keep the adapter's order and are turned into URIs before the
                    // emptiness check.
                    val selectedImages = (fragment.adapter.differ.currentList as List<MediaItem>).filter { it.selected }.map { it.toUri() }
                    // An empty selection shows a message instead of calling addImages.
                    if (selectedImages.isEmpty()) {
                        val activity = fragment.mainActivity
                        FileNames.showMessage(
                            64,
                            activity,
                            activity.getString(2132017781),
                            48,
                            0
                        )
                    } else {
                        // Reached only with a non-empty list, because the empty case returns after
                        // showing the message.
                        fragment.processSelectedUris(selectedImages)
                    }
                }
            }

            27 -> {
                val inputText = this.target as AppCompatEditText
                val text = inputText.text.toString()
                val selectionEnd = inputText.selectionEnd
                // Inserts a newline at the cursor; a selection is not replaced, and the cursor
                // ends just after the new line, for example text "ab" with cursor at 1 becomes
                // "a\nb" with cursor at 2.
                val before = text.substring(0, selectionEnd)
                val after = text.substring(selectionEnd)
                // setText replaces the whole content, so the cursor is placed afterwards from the
                // saved selectionEnd.
                inputText.setText(before + "\n" + after)
                inputText.setSelection(selectionEnd + 1)
            }

            28 -> {
                val adapter = this.target as MyAudiosAdapter
                var itemView = view
                // Child views resolve the position through their row view
                if (view.id != 2131362780) {
                    // Only the row itself carries the row id; any other child, such as the more
                    // button, is assumed to sit one level below it.
                    itemView = view.parent as View
                }
                // getPositionOf gives null for a view it cannot place, and then no callback fires.
                val position = adapter.getPositionOf(itemView)
                if (position != null) {
                    val id = view.id
                    if (id == 2131362844) {
                        // For the more button, the view passed on is the button itself, paired
                        // with its row's position.
                        adapter.onMoreClick?.invoke(view, position)
                    } else if (id == 2131362780) {
                        // items is indexed by the adapter position directly, so it must line up
                        // with the rows the adapter shows.
                        val item = adapter.items[position]
                        if (adapter.selectionMode) {
                            // In selection mode the item is flipped, listeners told, and only that
                            // row redrawn.
                            item.marked = !item.marked
                            adapter.onSelectionChanged?.invoke()
                            adapter.notifyItemChanged(position)
                        } else {
                            adapter.onItemClick?.invoke(position)
                        }
                    }
                }
            }

            else -> {
                (this.target as RecordingsFragment).navigate(2131362161)
            }
        }
    }
}
