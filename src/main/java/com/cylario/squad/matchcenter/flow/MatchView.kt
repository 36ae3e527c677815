package com.cylario.squad.matchcenter.flow

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.cylario.squad.R
import com.cylario.squad.manofthematch.models.ManOfMatchUi
import com.cylario.squad.matchcenter.flow.mapper.MatchUi
import com.cylario.squad.matchcenter.flow.models.ActiveMatchUi

/** The header of a match: its round, teams and score, its clock, and the teams' places. */
class MatchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private fun line(size: Float) = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = size
        setTextColor(context.getColor(R.color.app_white))
        this@MatchView.addView(this)
    }

    private val round = line(12f)
    private val teams = line(18f)
    private val status = line(14f)
    private val details = line(12f)
    private val highlights = line(12f)

    var match: ActiveMatchUi? = null
        set(value) {
            field = value
            value?.let {
                show(it.match)
                details.text = listOfNotNull(it.homeStandings, it.awayStandings).joinToString("   ")
            }
        }

    init {
        orientation = VERTICAL
        highlights.setText(R.string.matchcenter_tab_highlights)
    }

    private fun show(match: MatchUi) {
        round.text = match.roundName
        teams.text = context.getString(R.string.match_teams, match.homeName, match.score, match.awayName)
        status.text = match.status
    }

    fun setManOfMatch(manOfMatch: ManOfMatchUi) {
        manOfMatch.match?.let(::show)
        details.text = manOfMatch.leader?.let { context.getString(R.string.motm_leader, it) }
        highlights.visibility = GONE
    }

    fun setHighlightsContainerClickListener(listener: () -> Unit) = highlights.setOnClickListener { listener() }

    /** From 0, expanded, to 1, collapsed: the round and the details fade, and the rest shrinks. */
    fun transform(progress: Float) {
        listOf(round, details, highlights).forEach { it.alpha = 1 - progress }
        scaleX = 1 - 0.3f * progress
        scaleY = 1 - 0.3f * progress
    }

    companion object {
        /**
         * How far the view moves up as its header collapses: nothing at progress 0, and at 1 from the
         * header's room (fromHeight) to the toolbar's (toHeight), less what the view shrinks by.
         */
        fun getTranslateY(fromHeight: Int, toHeight: Int, height: Int, collapsedHeight: Int, margin: Int = 0, progress: Float): Float =
            -progress * ((fromHeight - toHeight) / 2f + (height - collapsedHeight) / 2f - margin)
    }
}
