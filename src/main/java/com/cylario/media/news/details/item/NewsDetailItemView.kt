/*
 * Holds the views for one news page and fills them in setNews: the header image, an optional
 * video, an image gallery with a page counter, the HTML body, a share button and a link to the
 * next news. setNews sets each part from the given news rather than adding to the previous state.
 * It clears the gallery's page listeners before adding its own, so repeated calls on the same view
 * do not stack listeners. DMWebVideoView is a WebView subclass, and NextNewsView shows a fixed
 * label above a title.
 */
package com.cylario.media.news.details.item

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cylario.core.repositories.kentico.NewsEntity
import com.cylario.media.R
import com.cylario.media.databinding.NewsDetailItemViewBinding
import com.cylario.media.gallery.details.GalleryPagerAdapter
import com.cylario.media.video.common.formatDate
import com.galvimex.coreui.utils.loadCropImg

/**
 * A news page: its image, video or gallery at the top, its category, title, subtitle, date and body,
 * sharing, and the next news to go on to.
 */
class NewsDetailItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToRoot true, so the layout's views sit inside this FrameLayout from
     * construction onward.
     */
    val binding = NewsDetailItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setNews(news: NewsEntity, next: NewsEntity?, openNext: () -> Unit) = with(binding) {
        category.text = news.category
        title.text = news.title
        subTitle.text = news.subtitle
        date.text = formatDate(news.date)
        loadCropImg(newsImage, news.imageUrl)
        // A null body becomes an empty string, so the WebView still replaces whatever it showed
        // before.
        content.loadDataWithBaseURL(null, news.body.orEmpty(), "text/html", "utf-8", null)

        // Hidden when videoUrl is null, and in that case no URI is set.
        videoView.visibility = if (news.videoUrl != null) VISIBLE else GONE
        news.videoUrl?.let { videoView.setVideoURI(Uri.parse(it)) }

        val gallery = news.gallery.orEmpty()
        // The gallery block hides for news without images, but the adapter is still replaced, so
        // none of an earlier news's images stay in the pager.
        indicatorContainer.visibility = if (gallery.isEmpty()) GONE else VISIBLE
        galleryPager.adapter = GalleryPagerAdapter(gallery)
        circleIndicator.setViewPager(galleryPager)
        // Pages count from one for display: position 0 of a 5-image gallery reads as page 1 of 5
        // through news_gallery_page.
        fun showPage(position: Int) { pages.text = context.getString(R.string.news_gallery_page, position + 1, gallery.size) }
        // Shown for the first page right away, because onPageSelected fires only when the page
        // changes.
        showPage(0)
        // Drops the listener that an earlier call added, so only this news's counter updates.
        galleryPager.clearOnPageChangeListeners()
        galleryPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showPage(position)
        })

        share.setOnClickListener {
            // listOfNotNull skips a missing title or share URL, so the text is the title, a
            // newline and the URL, or whichever one of them exists.
            val text = listOfNotNull(news.title, news.shareUrl).joinToString("\n")
            // The chooser has no title, and lists the apps that accept plain text.
            context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
        }
        // Hidden on the last news, whose next is null. setNews below then receives a null title.
        nextNews.visibility = if (next == null) GONE else VISIBLE
        nextNews.setNews(next?.title)
        // openNext comes from the page's owner, which moves the pager one page on.
        nextNews.setOnClickListener { openNext() }
    }
}

/** The body of a news: its HTML, with any embedded video player in it. */
class DMWebVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)

/** "Next": the title of the news that follows. */
class NextNewsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title = TextView(context)

    init {
        orientation = VERTICAL
        // A fixed label sits above the title. setNews replaces only the title, so the label stays.
        addView(TextView(context).apply { setText(R.string.news_next) })
        addView(title)
    }

    fun setNews(text: String?) {
        title.text = text
    }
}
