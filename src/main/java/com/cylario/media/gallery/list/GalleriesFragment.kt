/*
 * Lists the galleries as cards and opens a chosen one in GalleryDialogFragment. On each successful
 * load, GalleriesViewModel first handles a pending gallery deep link. It then turns every gallery
 * into a GalleryCell whose click sets openGallery, and sends the cells into baseDataState.
 * GalleriesFragment observes openGallery and shows the dialog at the first image, so a deep link
 * and a tap follow the same path.
 */
package com.cylario.media.gallery.list

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.cylario.core.repositories.deepLinks.DeepLinkType
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.cylario.core.repositories.drawermenu.DrawerMenuRepository
import com.cylario.core.repositories.kentico.KenticoContentRepository
import com.cylario.core.repositories.kentico.MediaEntity
import com.cylario.media.R
import com.cylario.media.gallery.details.GalleryDialogFragment
import com.cylario.media.gallery.models.GalleryUI
import com.cylario.media.gallery.models.GalleryUIMapper
import com.cylario.media.views.MediaListItemView
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder
import com.galvimex.coreui.fragments.BaseRecyclerFragment
import com.galvimex.coreui.utils.SingleLiveEvent
import com.galvimex.coreui.utils.extensions.subscribeState
import com.galvimex.coreui.viewmodel.BaseStateViewModel
import io.reactivex.disposables.Disposable
import org.koin.core.component.inject

/** A gallery's card. */
class GalleryCell(gallery: GalleryUI) : Cell<GalleryUI>(gallery.entity.id, gallery, R.layout.gallery_list_item) {
    /**
     * The item layout's root must be a MediaListItemView, or the cast throws.
     */
    override fun onBind(holder: BindableViewHolder, position: Int) = (holder.itemView as MediaListItemView).setMedia(data)
}

/** The galleries; a tap, or a pending gallery deep link, opens that gallery. */
class GalleriesViewModel : BaseStateViewModel<List<Cell<*>>>() {

    private val contentRepository: KenticoContentRepository by inject()
    private val galleryUIMapper: GalleryUIMapper by inject()
    private val deepLinksRepository: DeepLinksRepository by inject()
    private val drawerMenuRepository: DrawerMenuRepository by inject()

    /**
     * Set both by a card tap and by a matching deep link. The fragment answers it by showing the
     * dialog.
     */
    val openGallery = SingleLiveEvent<MediaEntity>()

    init {
        firstLoad()
    }

    /**
     * Every load, forced or not, checks the deep link before mapping. Each click captures the
     * MediaEntity itself rather than the mapped GalleryUI, so the dialog gets the whole image list
     * and not only the card's thumbnail.
     */
    override fun subscribeData(force: Boolean): Disposable = contentRepository.getGalleries()
        .observeOnMain()
        .doOnSuccess(::openDeepLink)
        .map { galleries ->
            galleries.map<MediaEntity, Cell<*>> { gallery ->
                GalleryCell(galleryUIMapper.mapGallery(gallery)).apply { onClickListener = { openGallery.value = gallery } }
            }
        }
        .subscribeState(baseDataState, force)

    private fun openDeepLink(galleries: List<MediaEntity>) {
        // Only a GALLERY link is consumed here, and links of any other type are left in place.
        val id = deepLinksRepository.item?.takeIf { it.type == DeepLinkType.GALLERY }?.id ?: return
        // Cleared before the search, so a link whose id matches no gallery is dropped rather than
        // retried on the next load.
        deepLinksRepository.item = null
        // For example, with galleries of ids a and b and a pending link to b, openGallery receives
        // gallery b. When ids repeat, the first match wins.
        galleries.firstOrNull { it.id == id }?.let { openGallery.value = it }
    }

    fun openDrawer() = drawerMenuRepository.openDrawer()
}

class GalleriesFragment : BaseRecyclerFragment() {

    override val layoutId: Int = R.layout.common_header_back_fragment

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so the view model and its
     * loaded list outlive a rebuild of the view.
     */
    override fun createViewModel(): GalleriesViewModel = ViewModelProvider(this).get(GalleriesViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = viewModel as GalleriesViewModel
        // The header layout must contain burgerIcon, or findViewById gives null and the call
        // throws.
        view.findViewById<View>(R.id.burgerIcon).setOnClickListener { viewModel.openDrawer() }
        viewModel.openGallery.observe(viewLifecycleOwner) {
            // Always opens at image 0. The tag names the dialog within the child fragment manager.
            GalleryDialogFragment.newInstance(it, 0).show(childFragmentManager, GalleryDialogFragment.TAG)
        }
    }
}
