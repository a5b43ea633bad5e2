package com.mellavik.articles.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.core.entity.Comment;

/**
 * Copies the route's extras "comment" (the Serializable parent Comment) and "id" (the article id)
 * into ReplyListActivity's fields.
 */
public class ReplyListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReplyListActivity substitute = (ReplyListActivity)target;
    substitute.comment = (Comment)substitute.getIntent().getSerializableExtra("comment");
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
