package com.cylario.media.video.main.cells

import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylario.core.repositories.kentico.VideoEntity
import com.cylario.core.repositories.kentico.VideoPlaylistArgs
import com.cylario.media.R
import com.cylario.media.video.main.models.MainVideoUI
import com.cylario.media.video.main.models.TopVideo
import com.cylario.media.video.main.models.VideoByCategory
import com.cylario.media.video.main.view.VideoScrollIndicatorView
import com.cylario.media.views.MediaListItemView
import com.galvimex.components.adapter.recycler.CompositeAdapter
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder

/** A cell of a video section. */
abstract class MainVideoCell(id: String, data: MainVideoUI, @LayoutRes layoutId: Int) : Cell<MainVideoUI>(id, data, layoutId)

/** The section's top video, large; a tap plays it. */
class TopVideoCell(private val video: TopVideo) : MainVideoCell("top", video, R.layout.main_video_top_item) {
    var clickListener: (VideoEntity) -> Unit = {}

    init {
        onClickListener = { clickListener(video.video.entity) }
    }

    override fun onBind(holder: BindableViewHolder, position: Int) = (holder.itemView as MediaListItemView).setMedia(video.video)
}

/**
 * A category's videos side by side, with its title and "see more"; an indicator under them follows
 * the scroll. A tap plays the category from that video.
 */
class CarouselVideoCell(private val item: VideoByCategory) : MainVideoCell(item.category.entity.api.orEmpty(), item, R.layout.main_video_carousel_item) {

    override fun onBind(holder: BindableViewHolder, position: Int) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.title).text = item.category.title
        view.findViewById<TextView>(R.id.seeMore).setOnClickListener { item.categoryClickListener?.invoke(item.category) }
        val indicator = view.findViewById<VideoScrollIndicatorView>(R.id.indicator)
        view.findViewById<RecyclerView>(R.id.carousel).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = CompositeAdapter(true).apply {
                submitList(item.videos.mapIndexed { index, video ->
                    Cell(video.entity.id, video, R.layout.video_carousel_list_item).apply {
                        onClickListener = { item.videoClickListener?.invoke(VideoPlaylistArgs(item.videos.map { it.entity }, index)) }
                    }
                })
            }
            clearOnScrollListeners()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = indicator.follow(recyclerView)
            })
        }
    }
}

/** The share of the carousel in view, and how far it has scrolled, as fractions of its width. */
fun VideoScrollIndicatorView.follow(carousel: RecyclerView) {
    val range = carousel.computeHorizontalScrollRange().toFloat()
    if (range > 0) updateScroll(carousel.computeHorizontalScrollExtent() / range, carousel.computeHorizontalScrollOffset() / range)
}
