/*
 * Handles clicks on the main editor screen. The constructor's action code chooses what a click
 * does, and within action 5 and the default branch the clicked view's id refines it. Every branch
 * works through the MainFragment it holds: closing panels, navigating back, opening tool panels,
 * or editing the selected text element and then marking the project changed so the editor updates.
 * Follow-up steps are handed over as MainFragmentAction objects carrying their own action codes.
 */
package app.media2

import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.net.toUri
import app.media.MediaUtils
import app.media.PlaybackController
import app.ui.hideView
import app.ui.showConfirmationDialog
import app.ui.showFinalAlertByResId
import com.pellania.changebgofvideo.R
import com.pellania.changebgofvideo.VideoEditorViewModel
import com.pellania.changebgofvideo.VideoPlayerScreen
import com.pellania.fragments.MainFragment
import app.shape.TextElement as TextPath
import java.util.Locale

class MainClickListener(private val action: Int, private val fragment: MainFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when(action){
            0 -> {
                fragment.closePanel(false)
            }
            // Leaving while a save runs first asks for confirmation, and the dialog is handed
            // MainFragmentAction 12.
            1 -> {
                if (!fragment.isSaving()){
                    fragment.goBack()
                } else {
                    fragment.mainActivity.showConfirmationDialog(
                        R.string.save_interrupt,  MainFragmentAction(12, fragment)
                    )
                }
            }
            2 -> {
                fragment.clearSelection()
                fragment.setEditMode(false)
                // The text's edit box closes with it.
                fragment.textEditLayout?.let { hideView(it) }
            }
            3 -> {
                fragment.onToolClick(view)
            }
            4 -> {
                fragment.onToolClick(view)
            }
            5 -> {
                // The guide button opens a video through an ACTION_VIEW intent; the two buy
                // buttons show the price alert, handing it action 7.
                if (view.id == R.id.passCodeGuide) {
                    if (Locale.getDefault().language == "es") {
                        fragment.mainActivity.startActivity(Intent(Intent.ACTION_VIEW,
                            "https://www.youtube.com/watch?v=3Gi9lTzo_Rw".toUri()))
                    } else {
                        fragment.mainActivity.startActivity(Intent(Intent.ACTION_VIEW,
                            "https://www.youtube.com/watch?v=3Gi9lTzo_Rw".toUri()))
                    }
                } else if (view.id == R.id.enterprisePasscodeBuy || view.id == R.id.enterprisePasscodeGuideBuy) {
                    fragment.mainActivity.showFinalAlertByResId(null,
                        R.string.enterprise_price, MainFragmentAction(7, fragment), 1)
                }
            }
            6 -> {
                fragment.onToolClick(view)
            }
            7 -> {
                fragment.onToolClick(view)
            }
            8 -> {
                fragment.mainActivity.removeGlobalRulerWithFading(view)
            }
            else -> {
                if (!fragment.isFrameFitted()){
                    val screen = fragment.getPlayer().screen
                    VideoPlayerScreen.startFrameAnimation(screen,
                        screen.fitRectWithin(screen.width, screen.height))
                }
                // Copies the selected text's font name into the fragment before showing the font
                // picker, so the picker starts from the current font; the cast assumes the
                // selection is a text element.
                if (view.id == R.id.backgroundColorButton){
                    val textNode = fragment.selectedElement as TextPath
                    fragment.fontName = textNode.labelStyle.fontName
                    fragment.showFontPicker()
                } else if (view.id == R.id.textStyleButton){
                    fragment.showTextStylePanel(0)
                } else if (view.id == R.id.textShadowButton){
                    // The selection's shadow settings are copied into the fragment first, so color
                    // panel 3 opens with the current values.
                    fragment.shadowColor = fragment.selectedElement!!.shadowColor
                    fragment.blurRadius = fragment.selectedElement!!.blurRadius
                    fragment.blurCount = fragment.selectedElement!!.blurCount
                    fragment.showColorPanel(3)
                } else if (view.id == R.id.alignStart){
                    fragment.setTextAlign(Paint.Align.LEFT)
                } else if (view.id == R.id.alignCenter){
                    fragment.setTextAlign(Paint.Align.CENTER)
                } else if (view.id == R.id.alignEnd){
                    fragment.setTextAlign(Paint.Align.RIGHT)
                } else if (view.id == R.id.textSizeAdd || view.id == R.id.textSizeSub){
                    val size = view.id
                    val textNode = fragment.selectedElement as? TextPath
                    if (textNode != null) {
                        // The style value is a bit mask; each button toggles one of its two bits
                        if (size == R.id.textSizeAdd) {
                            if (textNode.labelStyle.size == 2 || textNode.labelStyle.size == 3) {
                                if (textNode.labelStyle.size == 3) {
                                    textNode.labelStyle.size = 1
                                } else {
                                    textNode.labelStyle.size = 0
                                }
                            } else if (textNode.labelStyle.size == 1) {
                                textNode.labelStyle.size = 3
                            } else {
                                textNode.labelStyle.size = 2
                            }
                        } else if (size == R.id.textSizeSub) {
                            if (textNode.labelStyle.size == 1 || textNode.labelStyle.size == 3) {
                                if (textNode.labelStyle.size == 3) {
                                    textNode.labelStyle.size = 2
                                } else {
                                    textNode.labelStyle.size = 0
                                }
                            } else if (textNode.labelStyle.size == 2) {
                                textNode.labelStyle.size = 3
                            } else {
                                textNode.labelStyle.size = 1
                            }
                        }
                        // Re-applying the current font name makes the new size flag take effect on
                        // the text.
                        fragment.applyFont(textNode.labelStyle.fontName)
                        VideoEditorViewModel.saveChanges = true
                        fragment.onElementChanged()
                    }
                    // The layer refresh and the full frame clear run even when the selection is
                    // not a text element.
                    val l = fragment.getSelectedLayer()
                    fragment.refreshLayer(l!!)
                    fragment.getPlayer().clearFrame(true)
                } else if (view.id == R.id.stopSound){
                    // The playback stop is passed action 2 as its follow-up.
                    fragment.getPlayer().stopPlayback(true, MainFragmentAction(2, fragment))
                } else if (view.id == R.id.minX){
                    val textNode = fragment.selectedElement as TextPath
                    // Stores the current playback time as the text's start time, shown on the minX
                    // button and confirmed by the start-time toast; the minY branch below does the
                    // same for the end time.
                    textNode.minX = PlaybackController.playbackTime
                    (fragment.binding!!.e as FrameLayout).findViewById<AppCompatButton>(R.id.minX).text =
                        MediaUtils.formatTime(textNode.minX)
                    fragment.getPlayer().clearFrame(false)
                    MediaUtils.showToast(fragment.mainActivity, R.string.start_time_saved,
                        true
                    )
                } else if (view.id == R.id.minY){
                    val textNode = fragment.selectedElement as TextPath
                    textNode.minY = PlaybackController.playbackTime
                    (fragment.binding!!.e as FrameLayout).findViewById<AppCompatButton>(R.id.minY).text =
                        MediaUtils.formatTime(textNode.minY)
                    fragment.getPlayer().clearFrame(false)
                    MediaUtils.showToast(fragment.mainActivity, R.string.end_time_saved,
                        true
                    )
                }
                VideoEditorViewModel.saveChanges = true
                fragment.onElementChanged()
            }
        }
    }
}
