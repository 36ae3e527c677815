/*
 * Shows the news by category in tabs, with the first category's first news as a header, and opens
 * news details from a tap or a deep link. NewsViewModel loads the categories into baseDataState.
 * NewsFragment observes that state, fills the header and rebuilds a tab pager with one
 * NewsListFragment per category. Each NewsListFragment gets the same NewsViewModel from its parent
 * and reads its category by index from the data already loaded. Every opening goes through
 * openNews, which stores the category's list in NewsDetailsRepository before navigating, so the
 * details screen can page through it.
 */
package com.cylario.media.news.flow

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylario.core.repositories.deepLinks.DeepLinkType
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.cylario.core.repositories.kentico.KenticoContentRepository
import com.cylario.core.repositories.kentico.NewsCategoryEntity
import com.cylario.core.repositories.kentico.NewsDetailArgs
import com.cylario.core.repositories.kentico.NewsDetailsRepository
import com.cylario.core.repositories.kentico.NewsEntity
import com.cylario.core.repositories.settings.SettingsRepository
import com.cylario.media.R
import com.cylario.media.databinding.NewsFragmentBinding
import com.cylario.media.news.details.NewsDetailsFragmentArgs
import com.cylario.media.news.models.NewsUIMapper
import com.cylario.media.video.common.ThumbnailType
import com.galvimex.components.adapter.recycler.CompositeAdapter
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.coreui.fragments.BaseFragment
import com.galvimex.coreui.navigation.NavigationCommand
import com.galvimex.coreui.navigation.Navigator
import com.galvimex.coreui.utils.extensions.subscribeState
import com.galvimex.coreui.viewmodel.BaseStateViewModel
import com.galvimex.kotlin.extensions.withArguments
import io.reactivex.disposables.Disposable
import org.koin.core.component.inject

/** The news by category; a news, or a pending news deep link, opens its details, paging through its category. */
class NewsViewModel : BaseStateViewModel<List<NewsCategoryEntity>>() {

    private val contentRepository: KenticoContentRepository by inject()
    private val newsDetailsRepository: NewsDetailsRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val deepLinksRepository: DeepLinksRepository by inject()
    /**
     * Public so that each NewsListFragment maps its rows with this same mapper.
     */
    val newsUIMapper: NewsUIMapper by inject()

    init {
        firstLoad()
    }

    /**
     * Each successful load handles a pending news deep link before the categories reach
     * baseDataState.
     */
    override fun subscribeData(force: Boolean): Disposable =
        contentRepository.getNews().observeOnMain().doOnSuccess(::openDeepLink).subscribeState(baseDataState, force)

    private fun openDeepLink(categories: List<NewsCategoryEntity>) {
        // Only a NEWS link is consumed here, and other types stay where they are.
        val id = deepLinksRepository.item?.takeIf { it.type == DeepLinkType.NEWS }?.id ?: return
        // Cleared before the search, so an id found in no category is dropped rather than retried.
        deepLinksRepository.item = null
        // Opens the first category whose list holds the id, at that news's index. For example,
        // with categories [[a, b], [c, d]] and id d, the list [c, d] opens at position 1. A news
        // that appears in two categories opens in the first.
        categories.map { it.news }.firstOrNull { news -> news.any { it.id == id } }?.let { news -> openNews(news, news.indexOfFirst { it.id == id }) }
    }

    /**
     * The category's name in the current language, or empty when localizedString is null.
     */
    fun title(category: NewsCategoryEntity) = category.category.localizedString?.getValue(settingsRepository.currentLanguage).orEmpty()

    /**
     * position must be a valid index into news, or news[position] throws.
     */
    fun openNews(news: List<NewsEntity>, position: Int) {
        // Stored before navigating, because the arguments carry only the position and id and the
        // details screen reads the list from the shared repository.
        newsDetailsRepository.newsList = news
        navigate(NavigationCommand.To(R.id.action_newsFragment_to_newsDetailFragment, NewsDetailsFragmentArgs(NewsDetailArgs(position, news[position].id)).toBundle()))
    }
}

/** The news section: the top news in the header, and a tab per category. */
class NewsFragment : BaseFragment() {

    override val layoutId: Int = R.layout.news_fragment

    /**
     * This fragment's own view model, which the tab fragments also reach through
     * requireParentFragment.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(NewsViewModel::class.java) }
    /**
     * Hands the view model to the base fragment as its Navigator, so openNews's navigate goes
     * through it.
     */
    override val navigator: Navigator get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is bound here rather than inflated, because the base fragment supplies the view
        // for layoutId.
        val binding = NewsFragmentBinding.bind(view)
        // Set up before any adapter exists, so the tabs follow whichever adapter each load
        // installs.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // Runs on every new category list. With no categories, or an empty first one, the header
        // keeps what it showed before.
        viewModel.baseDataState.contentData.observe(viewLifecycleOwner) { categories ->
            categories.firstOrNull()?.news?.firstOrNull()?.let { top ->
                binding.newsView.setNews(top.title) { viewModel.openNews(categories.first().news, 0) }
            }
            // Each load installs a new adapter and so replaces the tabs.
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible tab's fragment.
            binding.viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount() = categories.size
                // Only the index goes into the arguments, and the tab looks up its news in the
                // view model, so both must see the same list.
                override fun getItem(position: Int) = NewsListFragment().withArguments { putInt(CATEGORY, position) }
                override fun getPageTitle(position: Int) = viewModel.title(categories[position])
            }
        }
    }

    /** The news of one category. */
    class NewsListFragment : Fragment() {
        /**
         * The page is a bare RecyclerView built in code, with no layout file.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = RecyclerView(inflater.context)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // requireParentFragment returns NewsFragment, so this is the same NewsViewModel
            // instance with its loaded data.
            val viewModel = ViewModelProvider(requireParentFragment()).get(NewsViewModel::class.java)
            // Reads the parent's loaded list at this tab's index. The !! relies on that data being
            // there, as it was when the pager was built.
            val news = viewModel.baseDataState.contentData.value!![requireArguments().getInt(CATEGORY)].news
            (view as RecyclerView).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = CompositeAdapter(true).apply {
                    submitList(news.mapIndexed { index, entity ->
                        Cell(entity.id, viewModel.newsUIMapper.mapNews(entity, ThumbnailType.HORIZONTAL), R.layout.news_list_item).apply {
                            // A tap opens the whole category list at this row, so the details
                            // screen can swipe to its neighbours.
                            onClickListener = { viewModel.openNews(news, index) }
                        }
                    })
                }
            }
        }
    }

    private companion object {
        /**
         * The argument key for a tab's category index, written by the pager adapter and read by
         * NewsListFragment.
         */
        const val CATEGORY = "category"
    }
}

/** The header of the news: the top story's title; a tap opens it. */
class NewsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title = TextView(context).apply {
        textSize = 20f
        // Context.getColor requires API level 23 or later.
        setTextColor(context.getColor(R.color.app_white))
    }

    init {
        addView(title)
    }

    /**
     * Each call replaces the click listener, so only the latest news opens.
     */
    fun setNews(text: String?, onClick: () -> Unit) {
        title.text = text
        setOnClickListener { onClick() }
    }
}
