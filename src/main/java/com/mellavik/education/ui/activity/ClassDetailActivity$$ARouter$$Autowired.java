package com.mellavik.education.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.core.entity.CourseItem;

/**
 * Copies the route's Serializable extra "courseItem" into ClassDetailActivity's field courseItem.
 * A missing extra leaves it null.
 */
public class ClassDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClassDetailActivity substitute = (ClassDetailActivity)target;
    substitute.courseItem = (CourseItem)substitute.getIntent().getSerializableExtra("courseItem");
  }
}
