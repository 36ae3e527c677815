/*
 * A cell for text rows. Binding sets the text, and either wires the click or clears it.
 */
package com.galvimex.trivia2.base.commonui.cell

import android.view.View
import android.widget.TextView
import com.galvimex.trivia2.R
import com.originsdigital.compositeadapter.cell.Cell
import com.originsdigital.compositeadapter.decoration.ItemDecoration

/** A row of text, which does onClick when tapped if it is given. */
class TextCell(
    id: String,
    text: CharSequence,
    decoration: ItemDecoration<Cell<*>>?,
    private val onClick: (() -> Unit)? = null
) : Cell<CharSequence>(id, text, R.layout.trivia_text_cell, decoration) {

    override fun bind(view: View) {
        (view as TextView).text = data
        // Passing null clears any listener left from an earlier bind of the same view.
        view.setOnClickListener(onClick?.let { { _: View -> it() } })
        // This is set after the listener because a non-null listener makes the view clickable, but
        // a null one does not undo that.
        view.isClickable = onClick != null
    }
}
