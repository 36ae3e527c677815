package com.galvimex.trivia2.base.commonui.cell

import android.view.View
import com.galvimex.trivia2.R
import com.galvimex.trivia2.base.commonui.entity.CellEntity
import com.originsdigital.compositeadapter.cell.Cell
import com.originsdigital.compositeadapter.decoration.ItemDecoration

/** A row that shows progress, as tall as its entity says, else as its layout. */
open class LoaderCell(entity: CellEntity, decoration: ItemDecoration<Cell<*>>? = null) :
    Cell<CellEntity>(entity.id, entity, R.layout.trivia_loader_cell, decoration) {

    override fun bind(view: View) {
        data.heightId?.let { view.layoutParams.height = view.resources.getDimensionPixelSize(it) }
    }
}

class SizedLoaderCell(entity: CellEntity, decoration: ItemDecoration<Cell<*>>) : LoaderCell(entity, decoration)
