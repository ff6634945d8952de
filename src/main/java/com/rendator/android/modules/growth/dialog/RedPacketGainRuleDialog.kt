/*
 * A bottom-anchored dialog on a translucent background that shows a rule text given at creation
 * and closes on confirm or on a tap outside. The text goes into the fragment arguments under
 * "ruleString", so the dialog should be created through newInstance.
 */
package com.rendator.android.modules.growth.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.rendator.android.R
import com.rendator.android.modules.base.dialog.InflatedBottomDialog
import kotlinx.android.synthetic.main.dialog_redpacket_gain_rule.*

class RedPacketGainRuleDialog : InflatedBottomDialog() {

    companion object Factory {
        /**
         * The rule is kept in arguments rather than in a field, so it survives the fragment being
         * recreated.
         */
        fun newInstance(ruleString: String) : RedPacketGainRuleDialog {
            return RedPacketGainRuleDialog().apply {
                val bundle = Bundle().apply {
                    putString("ruleString",ruleString)
                }
              this.arguments = bundle
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDismissOnOutsideClick(true)
        arguments?.let {
            val ruleString = it.getString("ruleString")
            // An empty or missing rule leaves the layout's own text in place.
            if (!TextUtils.isEmpty(ruleString)){
                ruleTv.text = ruleString
            }
        }
        confirm.setOnClickListener {
           dismiss()
        }
    }

    override fun backgroundDrawableResource(): Int {
        return R.color.colorTranslucent
    }
    override fun getLayoutResId(): Int  = R.layout.dialog_redpacket_gain_rule
    override fun getGravity(): Int = Gravity.BOTTOM
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
