/*
 * Copies PayActivity's intent extras into its fields: article and member as serialized objects and
 * table as a string, each under the key of the same name.
 */
package com.mellavik.pay.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.Member;

public class PayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PayActivity substitute = (PayActivity)target;
    // An absent extra yields null, which the cast passes through unchanged, so PayActivity checks
    // article and member for null before use.
    substitute.article = (Article)substitute.getIntent().getSerializableExtra("article");
    substitute.member = (Member)substitute.getIntent().getSerializableExtra("member");
    substitute.table = substitute.getIntent().getStringExtra("table");
  }
}
