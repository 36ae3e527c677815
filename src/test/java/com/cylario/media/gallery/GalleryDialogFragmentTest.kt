/*
 * Covers two parts of the media module. The gallery dialog must open its pager at the index it was
 * given. The news and video mappers must add a width and height query to the image URL that fits
 * each thumbnail type. The dialog test shows the fragment in a bare activity and reads the pager
 * from the dialog's own view tree.
 */
package com.cylario.media.gallery

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.cylario.core.repositories.kentico.MediaEntity
import com.cylario.core.repositories.kentico.NewsEntity
import com.cylario.data.DataLayerTest
import com.cylario.media.R
import com.cylario.media.gallery.details.GalleryDialogFragment
import com.cylario.media.news.models.NewsUIMapper
import com.cylario.media.video.category.models.VideoUIMapper
import com.cylario.media.video.common.ThumbnailType
import com.cylario.core.repositories.kentico.VideoEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class GalleryDialogFragmentTest : DataLayerTest() {

    @Test
    fun theGalleryOpensAtItsPosition() {
        // A bare AppCompatActivity is enough to host the dialog, because the dialog needs only a
        // fragment manager.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val gallery = MediaEntity("g1", "photo_gallery", null, images = listOf("https://club.example/1.png", "https://club.example/2.png", "https://club.example/3.png"))
        // Three images with start index 2: the pager should hold 3 pages and show the third,
        // because pager indices are zero-based.
        val dialog = GalleryDialogFragment.newInstance(gallery, 2)
        dialog.show(activity.supportFragmentManager, GalleryDialogFragment.TAG)
        // show() commits asynchronously, so the dialog's views exist only once it is showing.
        waitFor { dialog.dialog?.isShowing == true }
        val pager = dialog.dialog!!.findViewById<ViewPager>(R.id.galleryPager)
        assertEquals(3 to 2, pager.adapter!!.count to pager.currentItem)
    }

    @Test
    fun eachThumbnailAsksForItsOwnSize() {
        val news = NewsEntity("n1", "news", null, imageUrl = "https://club.example/n1.png")
        // One size per ThumbnailType value in declaration order; adding or reordering values
        // changes this list. substringAfter('?') drops the base URL so only the query is compared.
        assertEquals(
            listOf("w=1080&h=1350", "w=720&h=960", "w=720&h=405", "w=540&h=540"),
            ThumbnailType.values().map { get<NewsUIMapper>().mapNews(news, it).image!!.substringAfter('?') }
        )
        // The video mapper takes no type and asks for 720x405, the same size as the third news
        // type.
        assertEquals("https://club.example/v.png?w=720&h=405", get<VideoUIMapper>().mapVideo(VideoEntity("v", "video", null, imageUrl = "https://club.example/v.png")).image)
        // An empty image URL maps to no image at all, rather than to a URL that holds only the
        // size query.
        assertEquals(null, get<NewsUIMapper>().mapNews(news.copy(imageUrl = ""), ThumbnailType.HOME).image)
    }
}
