/*
 * Shows index letters as 16dp centered TextView rows and, on a tap, passes the tapped Letter's
 * stored position to LetterSelectListener.
 */
package com.rendator.android.modules.support.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rendator.android.netdata.location.Letter
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent

internal class LetterAdapter(private val context: Context, val letters:List<Letter>, height:Int, val listener:LetterSelectListener?) : RecyclerView.Adapter<LetterAdapter.LetterViewHolder>() {


    internal class LetterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val letterView: TextView? = view as TextView?
    }

    /**
     * Splits height evenly by the letter count using integer division, so 520 over 26 letters
     * gives 20; an empty list gives 0 instead of dividing by zero.
     */
    private var rowHeight = if (letters.isEmpty()) 0 else height / letters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LetterViewHolder {
        return TextView(context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, dip(16))
                gravity = Gravity.CENTER
        }.let { LetterViewHolder(it).also { holder -> it.setOnClickListener {
            // The value passed is the Letter's own position field, not the row index, and it is
            // read at click time.
            listener?.onLetterSelected(letters[holder.adapterPosition].position) } } }
    }

    override fun getItemCount(): Int = letters.size

    override fun onBindViewHolder(holder: LetterViewHolder, position: Int) {
        holder.letterView?.text = letters[position].l
    }

    interface LetterSelectListener {
        fun onLetterSelected(position:Int)
    }
}
