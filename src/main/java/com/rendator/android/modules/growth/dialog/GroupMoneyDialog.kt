/*
 * Asks for a whole-number amount to withdraw against a balance given at creation, and hands an
 * accepted amount to the hosting GroupMoneyActivity. The balance travels in the fragment
 * arguments, so the dialog must be built with newInstance. The confirm handler parses both
 * strings, and any failure in parsing or in casting the host only closes the dialog.
 */
package com.rendator.android.modules.growth.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.base.dialog.InflatedBottomDialog
import com.rendator.android.modules.growth.GroupMoneyActivity
import kotlinx.android.synthetic.main.group_money_dialog.*

class GroupMoneyDialog : InflatedBottomDialog() {

    companion object Factory {
        /**
         * The balance is stored as a string under "key", the key that onViewCreated reads back.
         */
        fun newInstance(balance: String) :GroupMoneyDialog{
            val bundle = Bundle().apply {
                putString("key",balance)
            }
            return GroupMoneyDialog().apply {
                arguments = bundle
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val balance = arguments?.getString("key")?:""
        confirm.setOnClickListener {
            try {
                val s = inputEV.text.toString()
                // Example: with balance "50.5", input "60" passes the integer check but 50.5 < 60,
                // so a toast is shown. Input "50" is withdrawn, and input "12.5" fails toInt and
                // gets the integer toast.
                if (checkInteger(s)) {
                    // the amount must not exceed the balance
                    if (balance.toDouble() < s.toDouble()) {
                        activity?.let {
                            Toast.makeText(it, "请输入小于余额的金额", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        (activity as GroupMoneyActivity).withdraw(s)
                        dismiss()
                    }
                } else {
                    activity?.let {
                        Toast.makeText(it, "请输入整数", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                // A throw here, such as an unparsable balance or a host that is not
                // GroupMoneyActivity, closes the dialog without any message.
                dismiss()
            }

        }
        cancel.setOnClickListener {
            dismiss()
        }

    }

    // Returns true only when the whole string parses as an Int, so decimals, blanks and values
    // past the Int range are rejected.
    private fun checkInteger(s: String): Boolean {
        return try {
            s.toInt()
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun getLayoutResId(): Int = R.layout.group_money_dialog
    override fun getGravity(): Int = Gravity.CENTER
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
