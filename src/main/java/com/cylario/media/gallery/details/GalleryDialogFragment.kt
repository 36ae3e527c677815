/*
 * Shows a gallery's images full screen, one per swipeable page. newInstance puts the gallery and a
 * starting index into the arguments. onCreateDialog reads them back, builds a ViewPager over the
 * images through GalleryPagerAdapter, and makes that pager the content of a full-screen dialog.
 */
package com.cylario.media.gallery.details

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cylario.core.repositories.kentico.MediaEntity
import com.cylario.media.R
import com.cylario.media.databinding.NewsDetailsGalleryItemBinding
import com.galvimex.kotlin.extensions.withArguments

/** A gallery's images, one a page. */
class GalleryPagerAdapter(private val images: List<String>) : PagerAdapter() {
    override fun getCount() = images.size
    /**
     * The page object is the inflated root view itself, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, page: Any) = view === page

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        NewsDetailsGalleryItemBinding.inflate(LayoutInflater.from(container.context), container, true).apply {
            setItem(images[position])
            // Binds now rather than on the next frame, so the image is set before the page is
            // shown.
            executePendingBindings()
        }.root

    /**
     * Removes the same root view that instantiateItem returned as the page object.
     */
    override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)
}

/** A gallery full screen, from the given image. */
class GalleryDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both requireArguments and the non-null cast fail unless the fragment was created through
        // newInstance.
        val gallery = requireArguments().getSerializable(GALLERY) as MediaEntity
        val pager = ViewPager(requireContext()).apply {
            // A fixed id lets the ViewPager save and restore its view state.
            id = R.id.galleryPager
            adapter = GalleryPagerAdapter(gallery.images)
            // Set after the adapter, because a ViewPager with no adapter cannot move to a page.
            currentItem = requireArguments().getInt(POSITION)
        }
        return Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply { setContentView(pager) }
    }

    companion object {
        const val TAG = "GalleryDialogFragment"
        private const val GALLERY = "gallery"
        private const val POSITION = "position"

        /**
         * Both values travel in the arguments Bundle, which a recreated fragment gets back.
         * putSerializable needs MediaEntity to be Serializable.
         */
        fun newInstance(gallery: MediaEntity, position: Int) = GalleryDialogFragment().withArguments {
            putSerializable(GALLERY, gallery)
            putInt(POSITION, position)
        }
    }
}
