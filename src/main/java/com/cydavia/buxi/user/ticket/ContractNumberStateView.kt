package com.cydavia.buxi.user.ticket

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.cydavia.buxi.user.R

/**
 * The mark beside the contract-number field of the cancel screen: an X, red while the number is
 * wrong (selected), or a check once it matches.
 */
class ContractNumberStateView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    fun setCorrected() {
        setImageResource(R.drawable.icon_check)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setImageResource(if (selected) R.drawable.ic_remove_on else R.drawable.ic_remove_off)
    }
}
