/*
 * Builds and shows a full-screen popup with a transparent window background, listing gift cells,
 * an optional terms link and, when a confirm button is given, a "do not show more" checkbox and a
 * play button. One static show call inflates the binding, wires every listener and only then
 * creates the dialog. The close button, a tap outside the card and a cancel all end in the close
 * button's click, which reports onCloseClicked and then dismisses. The play button instead reports
 * the checkbox state and dismisses without calling onCloseClicked.
 */
package com.galvimex.trivia2.features.gifts.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.galvimex.kotlin.extensions.dpToPx
import com.galvimex.kotlin.extensions.getColorInt
import com.galvimex.trivia2.base.commonui.entity.TriviaButtonUI
import com.galvimex.trivia2.databinding.GiftsPopupBinding
import com.galvimex.trivia2.features.gifts.ui.cell.GiftCell
import com.galvimex.trivia2.shared.features.settings.domain.entity.GiftsPopup
import com.originsdigital.compositeadapter.adapter.CompositeAdapter
import com.originsdigital.compositeadapter.decoration.CompositeItemDecoration

class GiftsPopupDialog {

    companion object {


        fun show(
            context: Context,
            giftsPopup: GiftsPopup,
            gifts: List<GiftCell>,
            confirmButton: TriviaButtonUI<(Boolean) -> Unit>?,
            onTermsAndConditionsClicked: (String) -> Unit,
            onCloseClicked: () -> Unit
        ) {
            // Declared before the lambda so onClose can capture it; it stays null until create, so
            // a close before that would dismiss nothing.
            var dialog: AlertDialog? = null
            val onClose: () -> Unit = { dialog?.dismiss() }

            val binding = GiftsPopupBinding.inflate(LayoutInflater.from(context))
            // A tap on the dimmed area around the card is treated as a press of the close button.
            binding.root.setOnClickListener { binding.close.performClick() }
            // Makes the card consume its own taps, so they don't reach the root's close listener.
            binding.surface.isClickable = true

            binding.close.setOnClickListener { onCloseClick(onCloseClicked, onClose) }
            binding.title.text = giftsPopup.title
            binding.description.text = giftsPopup.description

            // Gift Items
            val adapter = CompositeAdapter()
            binding.recycler.adapter = adapter
            binding.recycler.layoutManager = LinearLayoutManager(binding.recycler.context)
            binding.recycler.addItemDecoration(CompositeItemDecoration())
            // Rerun on each layout change; the arrow is hidden only when the list scrolls neither
            // down nor up, e.g. three gifts that fit the list's height.
            binding.recycler.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                binding.arrow.isInvisible =
                    binding.recycler.canScrollVertically(1).not() && binding.recycler.canScrollVertically(-1)
                        .not()
            }
            adapter.submitList(gifts)

            // Terms and Conditions
            binding.termsAndConditions.text = giftsPopup.termsAndConditionsText.getString(context)
            binding.termsAndConditions.paintFlags =
                binding.termsAndConditions.paintFlags + Paint.UNDERLINE_TEXT_FLAG
            // A null or blank URL hides the link, so the click handler below only runs when a
            // usable URL is likely present.
            binding.termsAndConditions.isVisible =
                giftsPopup.termsAndConditionsUrl.isNullOrBlank().not()
            binding.termsAndConditions.setOnClickListener { onTermsAndConditionsClick(giftsPopup, onTermsAndConditionsClicked) }

            // Do not show more button
            val isConfirmationButtonExists = confirmButton != null
            binding.doNotShowMore.isVisible = isConfirmationButtonExists
            binding.doNotShowMoreTitle.isVisible = isConfirmationButtonExists
            binding.doNotShowMoreTitle.text = giftsPopup.doNotShowMoreText.getString(context)
            // Tapping the label toggles the checkbox through the box's own click handling.
            binding.doNotShowMoreTitle.setOnClickListener { binding.doNotShowMore.performClick() }

            // Play Container
            binding.playContainer.root.isVisible = isConfirmationButtonExists
            confirmButton?.onConfirmClickListener(context, giftsPopup, binding, onClose)






            dialog = AlertDialog.Builder(context)
                .setView(binding.root)
                .setOnCancelListener { onCancel(binding) }
                .create()
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
            // Set again after show so the full-screen size also holds for the window once it is
            // shown.
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        private fun TriviaButtonUI<(Boolean) -> Unit>.onConfirmClickListener(
            dialogContext: Context,
            giftsPopup: GiftsPopup,
            binding: GiftsPopupBinding,
            onClose: () -> Unit
        ) {
            binding.playContainer.button.apply {
                // Colors come from the button's own context, while the label text is resolved with
                // the dialog's context.
                val borderColor = ColorStateList.valueOf(context.getColorInt(type.borderColorId))
                val backgroundColor = ColorStateList.valueOf(context.getColorInt(type.backgroundColorId))

                val drawable = MaterialShapeDrawable(
                    ShapeAppearanceModel.builder()
                        .setAllCornerSizes(context.dpToPx(5f))
                        .build()
                ).apply {
                    setStroke(context.dpToPx(1f), borderColor)
                    fillColor = backgroundColor
                }
                // The ripple uses the style's text color; with no mask it is bounded by the
                // rounded content drawable.
                background = RippleDrawable(
                    ColorStateList.valueOf(context.getColorInt(type.textColorId)),
                    drawable,
                    null
                )
                text = giftsPopup.playButtonText.getString(dialogContext)
                // Reads the checkbox at click time, then dismisses; onCloseClicked is not called
                // on this path.
                setOnClickListener { onButtonClicked(binding.doNotShowMore.isChecked); onClose() }
            }
        }

        private fun onCancel(
            binding: GiftsPopupBinding
        ) {
            // Reuses the close button's listener so cancel and close share one path.
            binding.close.performClick()
        }

        private fun onCloseClick(
            onCloseClicked: () -> Unit,
            onClose: () -> Unit
        ) {
            // The caller is told first, then the dialog is dismissed.
            onCloseClicked()
            onClose()
        }

        private fun onTermsAndConditionsClick(
            giftsPopup: GiftsPopup,
            onTermsAndConditionsClicked: (String) -> Unit
        ) {
            // A null URL makes the tap do nothing.
            giftsPopup.termsAndConditionsUrl?.let { onTermsAndConditionsClicked(it) }
        }

    }
}
