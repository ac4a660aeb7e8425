/*
 * Copies the "newsId" string extra from the target activity's launching intent into its newsId
 * field, and keeps the field's current value when the intent has no extras or lacks that key.
 */
package com.elledor.webtv.module_news.news.goodlife.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodLifeDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a GoodLifeDetailActivity, since any other object fails this cast.
    GoodLifeDetailActivity substitute = (GoodLifeDetailActivity)target;
    substitute.newsId = substitute.getIntent().getExtras() == null ? substitute.newsId : substitute.getIntent().getExtras().getString("newsId", substitute.newsId);
  }
}
