package com.galvimex.trivia2.features.gifts.ui.cell

import android.view.View
import android.widget.TextView
import com.galvimex.trivia2.R
import com.galvimex.trivia2.shared.features.settings.domain.entity.Gift
import com.originsdigital.compositeadapter.cell.Cell

/** A prize of the gifts pop-up: its name, and what it is. */
class GiftCell(gift: Gift) : Cell<Gift>(gift.name, gift, R.layout.trivia_gift_cell) {
    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.name).text = data.name
        view.findViewById<TextView>(R.id.description).text = data.description
    }
}
