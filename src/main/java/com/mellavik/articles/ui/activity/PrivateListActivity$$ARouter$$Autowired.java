package com.mellavik.articles.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the route's int extra "flagId" into PrivateListActivity's field flagId. A missing extra keeps the
 * field's value.
 */
public class PrivateListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PrivateListActivity substitute = (PrivateListActivity)target;
    substitute.flagId = substitute.getIntent().getIntExtra("flagId", substitute.flagId);
  }
}
