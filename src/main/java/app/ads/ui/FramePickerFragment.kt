/*
 * Shows a dialog in which the user picks one of four frame positions over a preview of a bitmap,
 * and reports the choice as an index from 0 to 3. The caller sets bitmap, listener and, if needed,
 * selectedFrame before the view is built. onViewCreated then sizes the preview, wires one click
 * listener to the four frame views and the two buttons, and highlights the current choice through
 * selectFrame. The index reaches the caller only when OK is pressed; Cancel dismisses without
 * calling listener.
 */
package app.ads.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.binding.ChoiceBinding
import com.pellania.changebgofvideo.R

class FramePickerFragment : BaseDialogFragment() {
    var listener: ((Int) -> Unit)? = null
    var bitmap: Bitmap? = null
    var binding: ChoiceBinding? = null
    /**
     * Index of the chosen frame: 0 top left, 1 top right, 2 bottom right, 3 bottom left, matching
     * selectFrame and the mapping at the end of onViewCreated.
     */
    var selectedFrame = 2
    val defaultColor = Color.BLACK

    /**
     * Resets all four frame views to the unselected drawable, then marks the one whose id matches
     * and stores its index; an id that matches none leaves every frame unmarked and selectedFrame
     * unchanged.
     */
    fun selectFrame(id: Int) {
        binding!!.borderTopLeft.setBackgroundResource(R.drawable.border2)
        binding!!.borderTopRight.setBackgroundResource(R.drawable.border2)
        binding!!.borderBottomRight.setBackgroundResource(R.drawable.border2)
        binding!!.borderBottomLeft.setBackgroundResource(R.drawable.border2)
        if (id == R.id.borderTopLeft) {
            binding!!.borderTopLeft.setBackgroundResource(R.drawable.border)
            selectedFrame = 0
        }
        if (id == R.id.borderTopRight) {
            binding!!.borderTopRight.setBackgroundResource(R.drawable.border)
            selectedFrame = 1
        }
        if (id == R.id.borderBottomRight) {
            binding!!.borderBottomRight.setBackgroundResource(R.drawable.border)
            selectedFrame = 2
        }
        if (id == R.id.borderBottomLeft) {
            binding!!.borderBottomLeft.setBackgroundResource(R.drawable.border)
            selectedFrame = 3
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChoiceBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Because the binding is dropped here, every binding!! access is valid only between
     * onCreateView and onDestroyView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same listener serves all six views, so anything other than the two buttons is
        // treated as a frame view and passed to selectFrame.
        val clickListener = View.OnClickListener { v ->
            if (v == binding!!.okButton) {
                listener?.invoke(selectedFrame)
                dismiss()
            } else if (v == binding!!.cancelButton) {
                dismiss()
            } else {
                selectFrame(v.id)
            }
        }
        binding!!.borderBottomRight.setOnClickListener(clickListener)
        binding!!.borderTopLeft.setOnClickListener(clickListener)
        binding!!.borderTopRight.setOnClickListener(clickListener)
        binding!!.borderBottomLeft.setOnClickListener(clickListener)
        binding!!.okButton.setOnClickListener(clickListener)
        binding!!.cancelButton.setOnClickListener(clickListener)
        bitmap?.let { bmp ->
            val imageW = bmp.width.toFloat()
            val imageH = bmp.height.toFloat()
            val ratio = imageW / imageH
            val params = binding!!.imageWrapping.layoutParams as FrameLayout.LayoutParams
            val initialHeight = resources.getDimensionPixelSize(R.dimen.border_selection_size)
            // The layout height scaled by the bitmap's aspect ratio. For example, height 100 with a
            // 1920x1080 bitmap (ratio 1.78) gives 177.
            val scaledWidth = (params.height * ratio).toInt()
            val maxWidth = resources.getDimensionPixelSize(R.dimen.border_selection_width_max)
            val finalWidth: Int
            val finalHeight: Int
            // Clamps the width to the maximum and derives the height from the ratio; for example,
            // scaledWidth 177 against a maximum of 150 with ratio 1.78 gives 150 by 84. Otherwise
            // the height comes from the selection-size dimension, not from the layout height used
            // above.
            if (scaledWidth > maxWidth) {
                finalWidth = maxWidth
                finalHeight = (maxWidth / ratio).toInt()
            } else {
                finalWidth = scaledWidth
                finalHeight = initialHeight
            }
            params.height = finalHeight
            params.width = finalWidth
            binding!!.imageWrapping.layoutParams = params

            binding!!.imageFill.setBackgroundColor(0xFF003255.toInt())
            binding!!.imageFill.setImageBitmap(bmp)

            binding!!.imageFit.setBackgroundColor(0xFF003255.toInt())
            binding!!.imageFit.setImageBitmap(bmp)

            binding!!.imageWrapping.setBackgroundColor(0xFF003255.toInt())
            binding!!.imageWrapping.setImageBitmap(bmp)

            binding!!.imageStretch.setBackgroundColor(0xFF003255.toInt())
            binding!!.imageStretch.setImageBitmap(bmp)
        } ?: run {
            // Without a bitmap only three preview views get the default color; imageWrapping keeps
            // its layout size and background.
            binding!!.imageFill.setBackgroundColor(defaultColor)
            binding!!.imageFit.setBackgroundColor(defaultColor)
            binding!!.imageStretch.setBackgroundColor(defaultColor)
        }
        // Turns the stored index back into a view id so the highlight matches it on open; any
        // value other than 0, 1 or 2 selects the bottom-left frame, and selectFrame then stores 3.
        val id = when (selectedFrame) {
            0 -> R.id.borderTopLeft
            1 -> R.id.borderTopRight
            2 -> R.id.borderBottomRight
            else -> R.id.borderBottomLeft
        }
        selectFrame(id)
    }
}
