/*
 * A bottom-sheet dialog for editing a Publish object's price, pricing mode, quantity, auction
 * length, local flag and optional scheduled start. newInstance stores a timer flag and the Publish
 * in the arguments, and onViewCreated reads them back. It then attaches listeners to each control
 * and finally fills the controls from the Publish. Pressing finish validates the fields, writes
 * the control values into that same Publish, passes it and the timer switch state to listener,
 * records a stat event and dismisses. The time picker reports back through onTimeSelected, which
 * only sets the displayed start time that finish later reads.
 */
package com.rendator.android.modules.compose.publish

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import com.rendator.android.R
import com.rendator.android.modules.base.dialog.InflatedBottomDialog
import com.rendator.android.netdata.publish.Publish
import com.rendator.common.basic.util.Logger
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import kotlinx.android.synthetic.main.dialog_publish_more.*

class PublishMoreDialog : InflatedBottomDialog(), TimePickerDialog.OnTimeSelectListener {

    // Set by the caller after newInstance; if it is null, finish still updates the Publish and
    // dismisses, but nothing receives the result.
    var listener: OnPublishListener? = null
    private var timerEnabled: Boolean = false
    private var publish: Publish? = null
    private var userEdited = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        timerEnabled = arguments?.getBoolean("timer") ?: false
        // May be null; every publish?. write is then skipped and the listener receives null.
        publish = arguments?.getParcelable("publish")
        Logger.d("publish", toString())
        tv_transaction.paint.isFakeBoldText = true
        iv_price.setOnClickListener {
            ARouterAgent.navigateByPathCode(BaseApiConstant.HOST_WEB_URL + "/publish-price")
        }
        et_price.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Posting the cursor move with a delay lets it run after focus handling, so the
                // cursor ends up after the last character.
                et_price.postDelayed({
                    et_price.setSelection(et_price.text.length)
                }, 200)
            }
        }
        et_amount.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                et_amount.postDelayed({
                    et_amount.setSelection(et_amount.text.length)
                }, 200)
            }
        }
        cb_advanced.setOnCheckedChangeListener { buttonView, isChecked ->
            userEdited = true
            // The scroll is posted so it runs after the newly visible section has been laid out
            // and can be reached.
            ll_advanced_more.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (isChecked) {
                nsv_root.post {
                    nsv_root.fullScroll(View.FOCUS_DOWN)
                }
            }
        }
        // Switching to fixed price hides the timer and duration rows and shows the quantity row.
        // Switching to auction shows the duration row, and shows the timer row only for user types
        // 1–3 or KOL users.
        rg_type.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_mouth -> {
                    userEdited = true
                    ll_root_timer.visibility = View.GONE
                    ll_grab_duration.visibility = View.GONE
                    rl_amount.visibility = View.VISIBLE
                    line_amount.visibility = View.VISIBLE
                    tv_flower_title.text = "一口花(朵)"
                    tv_flower_content.text = "固定花价送出"
                    // Clears the shown start time, so finish writes an empty beginGrabTime for a
                    // fixed-price item.
                    onTimeSelected(null)
                }
                R.id.rb_grab -> {
                    userEdited = true
                    val userInfo = DataCenter.getUserInfo()
                    // only these user types may schedule the auction start
                    if (userInfo.type == 1 ||
                            userInfo.type == 2 ||
                            userInfo.type == 3 ||
                            DataCenter.isKolUser()) {
                        ll_root_timer.visibility = View.VISIBLE
                    }
                    ll_grab_duration.visibility = View.VISIBLE
                    rl_amount.visibility = View.GONE
                    line_amount.visibility = View.GONE
                    // Auctions always carry a quantity of one, and this also gives finish's toInt
                    // a parsable value while the quantity row is hidden.
                    et_amount.setText("1")
                    tv_flower_title.text = "起拍价(朵)"
                    tv_flower_content.text = "多人来抢，花价高者得"
                }
            }
        }
        sb_duration.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is zero-based hours: progress 0 shows 1 and progress 11 shows 12.
                tv_duration.text = (progress + 1).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })
        rl_advanced.setOnClickListener {
            cb_advanced.isChecked = !cb_advanced.isChecked
        }
        // Quantities outside 1..10 raise a toast and clear the field. For example "12" is cleared,
        // and the clear re-enters this method with empty text, which returns early.
        et_amount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    return
                }
                val amount = s?.toString()?.toInt() ?: 0
                if (amount < 1) {
                    Toast.makeText(requireActivity(), "最少发布1件", Toast.LENGTH_SHORT).show()
                    et_amount.setText(null)
                }
                if (amount > 10) {
                    Toast.makeText(requireActivity(), "最多发布10件", Toast.LENGTH_SHORT).show()
                    et_amount.setText(null)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        sc_timer.setOnCheckedChangeListener { buttonView, isChecked ->
            userEdited = true
            rl_start_time.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (isChecked) {
                nsv_root.post {
                    nsv_root.fullScroll(View.FOCUS_DOWN)
                }
            }
        }
        rl_start_time.setOnClickListener {
            // The currently shown time is passed as the picker's starting value, and the picker
            // calls back onTimeSelected.
            TimePickerDialog.newInstance(tv_time_content.text.toString()).apply {
                listener = this@PublishMoreDialog
            }.show(childFragmentManager, "time")
        }
        // Price is required in both modes, and quantity is checked only in fixed-price mode
        // because auction mode forces it to "1".
        tv_finish.setOnClickListener {
            if (TextUtils.isEmpty(et_price.text)) {
                Toast.makeText(requireActivity(), "请输入花数", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (rg_type.checkedRadioButtonId == R.id.rb_mouth &&
                    TextUtils.isEmpty(et_amount.text)) {
                Toast.makeText(requireActivity(), "请选择发布数量", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Round-tripping through Long normalizes the text, e.g. "007" becomes "7".
            publish?.price = et_price.text.toString().toLong().toString()
            // price type: 2 = auction, 1 = fixed price
            publish?.priceType = if (rg_type.checkedRadioButtonId == R.id.rb_grab) 2
            else 1
            // Uses the same progress + 1 mapping as the duration label.
            publish?.grabHours = sb_duration.progress + 1
            publish?.isLocal = sc_local.isChecked
            publish?.beginGrabTime = tv_time_content.text.toString()
            publish?.amount = et_amount.text.toString().toInt()
            // Sends the switch's current state, which may differ from the timerEnabled value the
            // dialog opened with.
            listener?.onPublish(sc_timer.isChecked, publish)
            StatAgent.publishTreasure(BundleBuilder.newBuilder().put("publish_type", "发布商品")
                    .put("price_type_name", if (rg_type.checkedRadioButtonId == R.id.rb_grab) "竞拍" else "一口花")
                    .put("other_edit", sc_local.isChecked).build())
            dismiss()
        }
        sc_local.setOnCheckedChangeListener { _, _ ->
        }
        // recover
        rg_type.check(if (publish?.priceType == 1) R.id.rb_mouth else R.id.rb_grab)
        et_price.setText(publish?.price)
        et_price.setSelection(publish?.price?.length ?: 0)
        et_amount.setText(publish?.amount?.toString())
        et_amount.setSelection(publish?.amount?.toString()?.length ?: 0)
        tv_time_content.text = publish?.beginGrabTime
        // A missing grabHours defaults to 1 hour, and values above 12 are capped, e.g. grabHours
        // 24 gives progress 11, shown as 12.
        sb_duration.progress = minOf((publish?.grabHours ?: 1) - 1, 11)
        sc_local.isChecked = publish?.isLocal ?: false
        // Set last so its listener shows or hides the start-time row to match.
        sc_timer.isChecked = this.timerEnabled
    }

    // A null time, as sent on switching to fixed price, empties the label.
    override fun onTimeSelected(time: String?) {
        tv_time_content.text = time
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_publish_more
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnPublishListener {
        fun onPublish(timer: Boolean, product: Publish?)
    }

    companion object Factory {
        /**
         * The "timer" and "publish" keys must match the ones read in onViewCreated.
         */
        fun newInstance(timer: Boolean, publish: Publish?): PublishMoreDialog {
            return PublishMoreDialog().apply {
                arguments = Bundle().apply {
                    putBoolean("timer", timer)
                    putParcelable("publish", publish)
                }
            }
        }
    }
}
