/*
 * Copies three launch-intent extras into the fields of the MyHomeActivity passed to inject. The
 * target is cast without a check, so it must be that activity.
 */
package com.rendator.android.modules.myhome.ui;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class MyHomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyHomeActivity substitute = (MyHomeActivity)target;
    substitute.mUserId = substitute.getIntent().getStringExtra("userId");
    // The "tabIndex" extra fills mRecommendPosition and "tabbarIndex" fills tabIndex. A missing
    // int extra keeps the field's current value.
    substitute.mRecommendPosition = substitute.getIntent().getIntExtra("tabIndex", substitute.mRecommendPosition);
    substitute.tabIndex = substitute.getIntent().getIntExtra("tabbarIndex", substitute.tabIndex);
  }
}
