/*
 * Shows the platform-rules screen, a titled page whose five rows each open one agreement.
 * findViews binds each row to a stateless singleton listener. Every one of those listeners routes
 * to the shared web-view page with a title and a URL. Adding a rule therefore needs a new listener
 * object and a binding here.
 */
package com.rendator.android.modules.concerns

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import kotlinx.android.synthetic.main.activity_app_rules.*

@Route(path = "/app/app_rule")
class AppRulesActivity : BaseActivity() {
  override fun getContentViewId(): Int {
      return R.layout.activity_app_rules
  }

    override fun initData() {

    }

    override fun setViewsValue() {

    }

    override fun initTitleBar() {
        showLineTitleBar("平台规则")
    }

    override fun findViews() {
      mPrivacyView.setOnClickListener(AppRulesPrivacyClickListener)
      mUserAgreeView.setOnClickListener(AppRulesUserAgreementClickListener)
      mExpressView.setOnClickListener(AppRulesExpressAgreementClickListener)
      mBrandView.setOnClickListener(AppRulesMerchantAgreementClickListener)
      mTransactionView.setOnClickListener(AppRulesTransactionAgreementClickListener)
  }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
