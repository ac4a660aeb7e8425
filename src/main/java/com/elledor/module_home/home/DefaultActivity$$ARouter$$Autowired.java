/*
 * Fills DefaultActivity's title field from the launching intent. When the intent has extras, the
 * "title" string replaces the field, and the field's current value is kept if the key is missing.
 * When there are no extras, the field is left unchanged.
 */
package com.elledor.module_home.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DefaultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DefaultActivity substitute = (DefaultActivity)target;
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
  }
}
