/*
 * Shows full news pages in a ViewPager2, paging through the list that the previous screen left in
 * the shared NewsDetailsRepository. The navigation arguments carry only a start position and an
 * id, and NewsDetailsFragmentArgs moves them into and out of a Bundle under one key. Each page is
 * a NewsDetailItemView that is told the news after it and given a callback that moves the pager
 * there.
 */
package com.cylario.media.news.details

import android.os.Bundle
import android.view.View
import androidx.navigation.NavArgs
import androidx.viewpager2.widget.ViewPager2
import com.cylario.core.repositories.kentico.NewsDetailArgs
import com.cylario.core.repositories.kentico.NewsDetailsRepository
import com.cylario.core.repositories.kentico.NewsEntity
import com.cylario.media.R
import com.cylario.media.databinding.NewsDetailsItemBinding
import com.galvimex.components.adapter.recycler.CompositeAdapter
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder
import com.galvimex.coreui.fragments.BaseFragment
import org.koin.android.ext.android.inject

/** Where the news details start (hand-written Safe Args). */
data class NewsDetailsFragmentArgs(val newsArgs: NewsDetailArgs) : NavArgs {
    /**
     * toBundle writes the newsArgs key and fromBundle reads it back. A bundle without that key
     * fails the non-null cast.
     */
    fun toBundle() = Bundle().apply { putSerializable("newsArgs", newsArgs) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = NewsDetailsFragmentArgs(bundle.getSerializable("newsArgs") as NewsDetailArgs)
    }
}

/** Pages through NewsDetailsRepository's news, from the given position; each page leads to the next. */
class NewsDetailsFragment : BaseFragment() {

    override val layoutId: Int = R.layout.news_details_fragment

    private val newsDetailsRepository: NewsDetailsRepository by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment's layout root must itself be a ViewPager2.
        val pager = view as ViewPager2
        // Read once, when the view is created. A list stored in the repository later does not
        // reach this pager.
        val news = newsDetailsRepository.newsList
        pager.adapter = CompositeAdapter(true).apply {
            // The last news gets null from getOrNull, so its page hides the next-news link. For
            // example, with three news, the page at index 1 is given news 2 and moves the pager to
            // page 2.
            submitList(news.mapIndexed { index, entity -> NewsDetailsCell(entity, news.getOrNull(index + 1)) { pager.currentItem = index + 1 } })
        }
        // Jumps without animation. The position indexes the repository list, so it has to be the
        // list stored when the position was chosen.
        pager.setCurrentItem(NewsDetailsFragmentArgs.fromBundle(requireArguments()).newsArgs.position, false)
    }

    private class NewsDetailsCell(news: NewsEntity, private val next: NewsEntity?, private val openNext: () -> Unit) :
        Cell<NewsEntity>(news.id, news, R.layout.news_details_item) {
        /**
         * The cast holds only if the cell layout's binding is a NewsDetailsItemBinding.
         */
        override fun onBind(holder: BindableViewHolder, position: Int) =
            (holder.bindings as NewsDetailsItemBinding).newsDetails.setNews(data, next, openNext)
    }
}
