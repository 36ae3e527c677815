/*
 * Turns each home UI model into a RecyclerView cell that draws itself in onBind. Most blocks share
 * one media layout through HomeMediaCell and only supply title, subtitle and image; match blocks
 * go through HomeMatchBlockCell, which fills a header, text lines and buttons and opens the match
 * centre on tap; ads, story groups, the matchbox and standings build their child views by hand.
 * Views a reused holder may carry from an earlier cell are reset or removed on every bind.
 */
package com.cylario.home.home.cells

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.navigation.findNavController
import com.cylario.core.prefs.PrefsUtils
import com.cylario.core.radio.TrackEntity
import com.cylario.core.repositories.home.HomeItemEntity
import com.cylario.core.repositories.kentico.MediaEntity
import com.cylario.core.repositories.kentico.NewsEntity
import com.cylario.core.repositories.kentico.VideoEntity
import com.cylario.core.repositories.squad.MatchItem
import com.cylario.core.repositories.squad.matchcenter.MatchCenterArgs
import com.cylario.home.R
import com.cylario.home.home.models.DoubleNewsUI
import com.cylario.home.home.models.GenericHomeUi
import com.cylario.home.home.models.HomeAdUI
import com.cylario.home.home.models.HomeCtaUi
import com.cylario.home.home.models.HomeGalleryUi
import com.cylario.home.home.models.HomeGoogleAdUI
import com.cylario.home.home.models.HomeMatchBoxUi
import com.cylario.home.home.models.HomeMatchDataUi
import com.cylario.home.home.models.HomeNewsUi
import com.cylario.home.home.models.HomePreMatchDataUi
import com.cylario.home.home.models.HomeQuoteUi
import com.cylario.home.home.models.HomeSocialUi
import com.cylario.home.home.models.HomeStandingsUi
import com.cylario.home.home.models.HomeUI
import com.cylario.home.home.models.HomeVideoUi
import com.cylario.home.home.models.TeamRecentMatches
import com.cylario.home.home.models.TopHomeUi
import com.cylario.home.home.models.TripleNewsUI
import com.cylario.home.utils.AdsUtils
import com.cylario.media.news.models.NewsUI
import com.cylario.media.video.common.MediaInfoUi
import com.cylario.squad.manofthematch.ManOfTheMatchFragmentArgs
import com.cylario.squad.matchcenter.flow.MatchCenterFragmentArgs
import com.cylario.squad.matchcenter.flow.mapper.MatchUi
import com.cylario.squad.views.chart.ChartValue
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder
import com.galvimex.components.adapter.recycler.holder.ClickItem
import com.galvimex.coreui.utils.extensions.safeNavigate
import com.galvimex.coreui.utils.loadCropImg
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView

/** A block of the home feed; a tap reports its HomeUI to clickListener, where there is one. */
abstract class HomeCell<T : HomeUI>(data: T, @LayoutRes layoutId: Int, clickListener: ((ClickItem<*>) -> Unit)? = null) :
    Cell<T>("${data.javaClass.simpleName}-${System.identityHashCode(data)}", data, layoutId) {
    /**
     * The cell's id is the model's class name, a dash and its identity hash, so two equal models
     * still make distinct cells and a rebuilt model gets a new id.
     */
    init {
        onClickListener = clickListener
    }
}

/** A block drawn as a picture over a title and a line under it. */
abstract class HomeMediaCell<T : HomeUI>(data: T, clickListener: ((ClickItem<*>) -> Unit)?) :
    HomeCell<T>(data, R.layout.home_media_cell, clickListener) {
    /**
     * Subclasses supply only the texts and image; onBind places them in home_media_cell.
     */
    abstract fun title(context: Context): String?
    open fun subtitle(context: Context): String? = null
    open val image: String? get() = null

    override fun onBind(holder: BindableViewHolder, position: Int) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.title).text = title(view.context)
        // An empty or null subtitle hides its line instead of leaving a blank gap.
        view.findViewById<TextView>(R.id.subtitle).apply { text = subtitle(view.context); isVisible = !text.isNullOrEmpty() }
        view.findViewById<ImageView>(R.id.image).apply { isVisible = image != null; loadCropImg(this, image) }
        // Hidden on every bind because TopHomeCell shows the arrow in this same layout, and a
        // reused holder would otherwise keep it.
        view.findViewById<View>(R.id.arrow).isVisible = false
    }
}

/**
 * The title of a news, video or media item; any other entity gives null, and HomeCells then falls
 * back to a generic string.
 */
private fun HomeItemEntity.title(): String? = when (this) {
    is NewsEntity -> title
    is VideoEntity -> title
    is MediaEntity -> title
    else -> null
}

/**
 * The date when there is one, otherwise an empty string, which TopHomeCell's subtitle then hides.
 */
private fun MediaInfoUi.line() = listOfNotNull(date).joinToString()

/** The first block, with an arrow down past it. */
class TopHomeCell(data: TopHomeUi, clickListener: (ClickItem<*>) -> Unit) : HomeMediaCell<TopHomeUi>(data, clickListener) {
    // Set by the view model after mapping; until then the arrow does nothing.
    var arrowListener: () -> Unit = {}

    override fun title(context: Context) = data.media.title
    override fun subtitle(context: Context) = data.media.line()
    override val image get() = data.media.image

    override fun onBind(holder: BindableViewHolder, position: Int) {
        // The base bind hides the arrow first, so it is shown again here.
        super.onBind(holder, position)
        holder.itemView.findViewById<View>(R.id.arrow).apply {
            isVisible = true
            setOnClickListener { arrowListener() }
        }
    }
}

class HomeCells(data: GenericHomeUi, clickListener: (ClickItem<*>) -> Unit) : HomeMediaCell<GenericHomeUi>(data, clickListener) {
    override fun title(context: Context) = data.itemEntity?.title() ?: context.getString(R.string.home_more)
}

class HomeVideoCell(data: HomeVideoUi, clickListener: (ClickItem<*>) -> Unit) : HomeMediaCell<HomeVideoUi>(data, clickListener) {
    override fun title(context: Context) = data.video.title
    /**
     * The video label leads the line, followed by the date from line().
     */
    override fun subtitle(context: Context) = context.getString(R.string.home_video) + " · " + data.video.line()
    override val image get() = data.video.image
}

/** The club's own banner; its size tells a banner from a big box. */
class HomeBannerCell(data: HomeAdUI, clickListener: (ClickItem<*>) -> Unit) : HomeMediaCell<HomeAdUI>(data, clickListener) {
    override fun title(context: Context): String = context.getString(R.string.home_ad)
}

class HomeBigboxCell(data: HomeAdUI, clickListener: (ClickItem<*>) -> Unit) : HomeMediaCell<HomeAdUI>(data, clickListener) {
    override fun title(context: Context): String = context.getString(R.string.home_ad)
    /**
     * The big box shows the ad's url under the title, which the banner does not.
     */
    override fun subtitle(context: Context): String = data.ad.url
}

/** An ad-manager slot, loaded unless the fan's consent hides Google's ads. */
abstract class HomeGoogleAdCell(data: HomeGoogleAdUI, clickListener: (ClickItem<*>) -> Unit, private val prefs: PrefsUtils, private val size: AdSize) :
    HomeCell<HomeGoogleAdUI>(data, R.layout.home_ad_cell, clickListener) {
    override fun onBind(holder: BindableViewHolder, position: Int) {
        val container = holder.itemView as ViewGroup
        // Each bind builds a new ad view, so the one from the holder's last bind is removed first.
        container.removeAllViews()
        val adView = AdManagerAdView(container.context).apply {
            // The size is fixed per subclass: BANNER for the banner cell and MEDIUM_RECTANGLE for
            // the big box.
            setAdSizes(size)
            adUnitId = data.ad.adUnitId
        }
        container.addView(adView)
        AdsUtils().loadAdRequest(adView, prefs)
    }
}

class HomeAdBannerCell(data: HomeGoogleAdUI, clickListener: (ClickItem<*>) -> Unit, prefs: PrefsUtils) :
    HomeGoogleAdCell(data, clickListener, prefs, AdSize.BANNER)

class HomeAdBigboxCell(data: HomeGoogleAdUI, clickListener: (ClickItem<*>) -> Unit, prefs: PrefsUtils) :
    HomeGoogleAdCell(data, clickListener, prefs, AdSize.MEDIUM_RECTANGLE)

/**
 * Shared by the news cells: title, dated line and image all come from the story.
 */
abstract class HomeNewsMediaCell(data: HomeNewsUi, clickListener: (ClickItem<*>) -> Unit) : HomeMediaCell<HomeNewsUi>(data, clickListener) {
    override fun title(context: Context) = data.news.title
    override fun subtitle(context: Context): String? = data.news.line()
    override val image get() = data.news.image
}

/**
 * Differs from HomeNewsCell only by type; both bind alike.
 */
class HomeNewsBigCell(data: HomeNewsUi, clickListener: (ClickItem<*>) -> Unit) : HomeNewsMediaCell(data, clickListener)

class HomeNewsCell(data: HomeNewsUi, clickListener: (ClickItem<*>) -> Unit) : HomeNewsMediaCell(data, clickListener)

/** A story with its standfirst under the title. */
class HomeMediaDescriptionCell(data: HomeNewsUi, clickListener: (ClickItem<*>) -> Unit) : HomeNewsMediaCell(data, clickListener) {
    /**
     * Swaps the dated line for the entity's own subtitle.
     */
    override fun subtitle(context: Context) = data.news.entity.subtitle
}

/** Stories side by side; a tap on one reports that story. */
abstract class NewsGroupCell<T : HomeUI>(data: T, private val news: List<NewsUI>) : HomeCell<T>(data, R.layout.home_list_cell) {
    /**
     * Assigned after construction; the default no-op leaves the stories untappable until then. No
     * listener is passed to HomeCell, so the cell has no whole-cell tap.
     */
    var clickListener: (NewsEntity) -> Unit = {}

    override fun onBind(holder: BindableViewHolder, position: Int) {
        val items = holder.itemView as LinearLayout
        // The story views are rebuilt on each bind, so earlier ones are cleared first.
        items.removeAllViews()
        news.forEach { story ->
            items.addView(TextView(items.context).apply {
                text = story.title
                // setPadding takes pixels, so the 16 is not scaled by screen density.
                setPadding(0, PADDING, 0, PADDING)
                setOnClickListener { clickListener(story.entity) }
            })
        }
    }

    private companion object {
        const val PADDING = 16
    }
}

/**
 * Stories appear in model order: first, then second.
 */
class DoubleNewsCell(data: DoubleNewsUI) : NewsGroupCell<DoubleNewsUI>(data, listOf(data.first, data.second))

class TripleNewsCell(data: TripleNewsUI) : NewsGroupCell<TripleNewsUI>(data, listOf(data.first, data.second, data.third))

/** A match block: a header, lines of text, and its buttons; a tap opens the match centre. */
abstract class HomeMatchBlockCell<T : HomeUI>(data: T) : HomeCell<T>(data, R.layout.home_match_cell) {
    init {
        // Runs after HomeCell's init, so it overrides the listener; the tap opens the match centre
        // from the tapped view with this block's matchItem.
        onClickListener = { openMatchCenter(it.holder.itemView, matchItem) }
    }

    abstract val match: MatchUi
    abstract val matchItem: MatchItem
    abstract fun lines(context: Context): List<CharSequence>
    /**
     * Each pair is a string resource for the label and the action the button runs; by default
     * there are none.
     */
    open fun buttons(view: View): List<Pair<Int, () -> Unit>> = emptyList()

    override fun onBind(holder: BindableViewHolder, position: Int) {
        val view = holder.itemView
        // Empty parts are dropped before joining: round name "Round 3", an empty date and status
        // "Live" give "Round 3 · Live".
        view.findViewById<TextView>(R.id.header).text = listOf(match.roundName, match.date, match.status).filter { it.isNotEmpty() }.joinToString(" · ")
        view.findViewById<TextView>(R.id.score).text = "${match.homeName} ${match.score} ${match.awayName}"
        // Lines are joined with newlines into one spannable, keeping any colour spans inside them.
        view.findViewById<TextView>(R.id.details).text = lines(view.context).fold(SpannableStringBuilder()) { text, line ->
            if (text.isNotEmpty()) text.append('\n')
            text.append(line)
        }
        val actions = view.findViewById<LinearLayout>(R.id.actions)
        // Buttons from an earlier bind are removed before this block's are added.
        actions.removeAllViews()
        buttons(view).forEach { (label, action) ->
            actions.addView(Button(view.context).apply {
                setText(label)
                setOnClickListener { action() }
            })
        }
    }
}

/**
 * Opens the match centre through the view's nav controller, marking both type and source as home,
 * unlike the deep-link route, which passes no competition.
 */
private fun openMatchCenter(view: View, match: MatchItem) = view.findNavController().safeNavigate(
    R.id.action_homeFragment_to_matchCenterFragment,
    MatchCenterFragmentArgs(MatchCenterArgs(match.id, match.competitionId, matchCenterType = "home", source = "home")).toBundle()
)

/**
 * Colours the whole text with one foreground span.
 */
private fun CharSequence.colored(color: Int) = SpannableStringBuilder(this).apply { setSpan(ForegroundColorSpan(color), 0, length, 0) }

/**
 * One dot per recent match, each in that match's colour.
 */
private fun TeamRecentMatches.dots(): CharSequence = matches.fold(SpannableStringBuilder()) { text, match -> text.append("●".colored(match.color)) }

/**
 * The value is cut to an Int, so 2.9 shows as 2, and the label and number share the colour.
 */
private fun ChartValue.share(label: String) = "$label ${value.toInt()}".colored(color)

/** The next match: the teams' places and form, the earlier meetings, and the player to watch. */
class HomePreMatchCell(data: HomePreMatchDataUi) : HomeMatchBlockCell<HomePreMatchDataUi>(data) {
    override val match get() = data.preMatch.match
    override val matchItem get() = data.preMatch.entity.prematch.match

    // Lines appear in this order, and listOfNotNull drops the ones that are null.
    override fun lines(context: Context): List<CharSequence> = listOfNotNull(
        listOfNotNull(data.preMatch.homeStandings, data.preMatch.awayStandings).joinToString(" · ").takeIf { it.isNotEmpty() },
        SpannableStringBuilder(context.getString(R.string.home_match_form)).append(" ").append(data.homeForm.dots()).append(" / ").append(data.awayForm.dots()),
        SpannableStringBuilder(context.getString(R.string.home_match_meetings, data.stats.totalMatches)).append(" ")
            .append(data.stats.win.share(context.getString(R.string.home_match_won))).append(" ")
            .append(data.stats.draw.share(context.getString(R.string.home_match_drawn))).append(" ")
            .append(data.stats.lose.share(context.getString(R.string.home_match_lost))),
        data.stats.playerName.takeIf { it.isNotEmpty() }?.let {
            // Only built when a player name is present; the resource receives name, stat value,
            // stat name and total matches in that order.
            context.getString(R.string.home_match_player_to_watch, it, data.stats.playerStatValue, data.stats.playerStatName, data.stats.playerTotalMatches)
        },
        data.sponsor?.label
    )
}

/** The match being played or just played, with the man-of-the-match vote and its live audio. */
class HomeMatchCell(data: HomeMatchDataUi) : HomeMatchBlockCell<HomeMatchDataUi>(data) {
    /** Asked to play the match's live audio. */
    var liveAudioListener: (TrackEntity) -> Unit = {}

    /** The season of the match's competition, by which the radio follows the match. */
    var seasonId: String? = null

    override val match get() = data.match.match
    override val matchItem get() = data.match.matchItem

    /**
     * The standings line when either standing is known, then the sponsor label if any.
     */
    override fun lines(context: Context): List<CharSequence> =
        listOfNotNull(listOfNotNull(data.match.homeStandings, data.match.awayStandings).joinToString(" · ").takeIf { it.isNotEmpty() }, data.sponsor?.label)

    /**
     * The vote button only when manOfMatch is set, the listen button only when there is a live
     * audio url; either or both may be absent.
     */
    override fun buttons(view: View) = listOfNotNull(
        (R.string.home_match_vote to {
            // A missing logo is passed on as an empty string.
            view.findNavController().safeNavigate(
                R.id.action_homeFragment_to_manOfTheMatchFragment,
                ManOfTheMatchFragmentArgs(matchItem.id, data.motmLogo.orEmpty()).toBundle()
            )
        }).takeIf { data.manOfMatch },
        data.liveAudioUrl?.let { url ->
            R.string.home_match_listen to {
                // The competition and match entries are always present, even with a null
                // competition id; the season entry only when seasonId was set.
                val ids = listOfNotNull("competitionId" to matchItem.competitionId, seasonId?.let { "seasonId" to it }, "matchId" to matchItem.id)
                // The url goes in twice and the title is the two team names joined by a dash.
                liveAudioListener(TrackEntity(url, match.homeName + " - " + match.awayName, url, ids.toMap()))
            }
        }
    )
}

/** The season's matches, from the last one played; a tap on one opens its match centre. */
class HomeMatchboxCell(data: HomeMatchBoxUi) : HomeCell<HomeMatchBoxUi>(data, R.layout.home_list_cell) {
    override fun onBind(holder: BindableViewHolder, position: Int) {
        val rows = holder.itemView as LinearLayout
        rows.removeAllViews()
        // Rows start at the last played match, with a negative index treated as 0, and stop after
        // four; example: playedIndex 5 of 10 matches shows matches 5 to 8.
        data.matches.drop(maxOf(0, data.playedIndex)).take(ROWS).forEach { row ->
            rows.addView(TextView(rows.context).apply {
                text = "${row.match.date}  ${row.match.homeName} ${row.match.score} ${row.match.awayName}"
                setPadding(0, PADDING, 0, PADDING)
                // Each row opens its own match, not the block, so the cell has no whole-cell
                // listener.
                setOnClickListener { openMatchCenter(it, row.entity.matchItem) }
            })
        }
    }

    private companion object {
        const val ROWS = 4
        const val PADDING = 16
    }
}

class HomeQuoteCell(data: HomeQuoteUi, clickListener: (ClickItem<*>) -> Unit) : HomeMediaCell<HomeQuoteUi>(data, clickListener) {
    override fun title(context: Context): String? = null
    /**
     * Shows only the image; the null title leaves its line empty.
     */
    override val image get() = data.imageUrl
}

class HomeCtaCell(data: HomeCtaUi, clickListener: (ClickItem<*>) -> Unit) : HomeMediaCell<HomeCtaUi>(data, clickListener) {
    override fun title(context: Context): String = context.getString(R.string.home_cta)
}

class HomeGalleryCell(data: HomeGalleryUi, clickListener: (ClickItem<*>) -> Unit) : HomeMediaCell<HomeGalleryUi>(data, clickListener) {
    override fun title(context: Context) = data.gallery.title
    override fun subtitle(context: Context) = context.getString(R.string.home_gallery) + " · " + data.gallery.line()
    override val image get() = data.gallery.image
}

/** The table around the club: position, team and points, the club's rows marked. */
class HomeStandingsCell(data: HomeStandingsUi, clickListener: (ClickItem<*>) -> Unit) : HomeCell<HomeStandingsUi>(data, R.layout.home_list_cell, clickListener) {
    override fun onBind(holder: BindableViewHolder, position: Int) {
        val rows = holder.itemView as LinearLayout
        rows.removeAllViews()
        rows.addView(TextView(rows.context).apply { text = data.entity.competition.name })
        data.rows.forEach { row ->
            rows.addView(TextView(rows.context).apply {
                // Example: position 3, points 45 on a home row gives "3. <team>  45 ◀"; other rows
                // have no marker.
                text = "${row.standing.position}. ${row.standing.team.name}  ${row.standing.points}" + if (row.isHome) " ◀" else ""
            })
        }
    }
}

class HomeSocialCell(data: HomeSocialUi, clickListener: (ClickItem<*>) -> Unit) : HomeMediaCell<HomeSocialUi>(data, clickListener) {
    override fun title(context: Context): String = context.getString(R.string.home_social)
    /**
     * The post's url serves as the line under the title.
     */
    override fun subtitle(context: Context) = data.social.url
}
