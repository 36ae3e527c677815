package com.cylario.squad.views

import android.widget.TextView
import androidx.annotation.DrawableRes
import com.cylario.squad.R
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder

/** A statistic of both teams: their values and the share of their bars. */
data class DoubleStatValue(
    val home: CharSequence,
    val away: CharSequence,
    val homeProgress: Float,
    val awayProgress: Float,
    @DrawableRes val icon: Int = 0
)

/** A team's statistic and the share of its bar. */
data class StatValue(val value: String, val progress: Float)

/** A row of the squad's lists: a title, a line under it, and a value at its end. */
class RowCell<T>(
    id: String,
    data: T,
    private val title: CharSequence,
    private val subtitle: CharSequence?,
    private val value: CharSequence?
) : Cell<T>(id, data, R.layout.squad_row_item) {
    override fun onBind(holder: BindableViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.title).text = title
        holder.itemView.findViewById<TextView>(R.id.subtitle).text = subtitle
        holder.itemView.findViewById<TextView>(R.id.value).text = value
    }
}
