/*
 * Handles a tap on one action button of an apply row. When the action's path contains "code=569",
 * it shows a confirmation alert, and confirming calls the adapter's giveGift with the row's
 * applyId. Any other path, null included, goes to ARouterAgent.navigateByPathCode. Cancel only
 * closes the alert, through the shared DismissDialogAction.
 */
package com.rendator.android.modules.zwc.taker.apply

import android.view.View
import android.widget.LinearLayout

import com.rendator.android.netdata.taker.Action
import com.rendator.android.netdata.taker.ApplyData
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.support.thirdparty.arouter.ARouterAgent
import org.jetbrains.anko.alert

internal class ApplyActionClickListener(val action: Action, val layout: LinearLayout,val adapter:ApplyAdapter, val holder: CommonViewHolder,val data:ApplyData,val position:Int): View.OnClickListener {

    override fun onClick(view: View?) {
        if(action.path!=null&&action.path!!.contains("code=569")){
            var dialog= adapter.mContext.alert {
                title="提示"
                message="您确定选择赠送给Ta吗？"
                positiveButton("确定", {
                    it.dismiss()
                    adapter.giveGift(data.applyId)
                })
                negativeButton("取消",DismissDialogAction)
            }
            dialog.show()
        }else{

            ARouterAgent.navigateByPathCode(action.path)
        }
    }




}
