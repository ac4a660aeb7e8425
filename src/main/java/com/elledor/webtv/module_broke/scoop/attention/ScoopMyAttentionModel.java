package com.elledor.webtv.module_broke.scoop.attention;

import com.elledor.webtv.basiclib.utils.DESedeUtil;
import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.basiclib.utils.network.callback.SimpleCallBack;
import com.elledor.webtv.basiclib.utils.network.exception.ApiException;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.circle.ScoopListBean;
import com.elledor.webtv.module_broke.common.BrokeUrl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScoopMyAttentionModel implements ScoopMyAttentionContract.ScoopMyAttentionModel {
    private ScoopMyAttentionPresenter presenter;

    public ScoopMyAttentionModel(ScoopMyAttentionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadAttentionList(final String brokeId) {
        String username = CommonUtils.getInstance().getUserName();
        // Site 187 sends the query encrypted with a timestamp-based key
        if (CommonUtils.getInstance().getSiteId() == 187) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            Date date = new Date();
            String timeStamp = simpleDateFormat.format(date);
            String pp = "Z5"+timeStamp+"I2863";
            String url = BrokeUrl.ATTENTION_LIST_ENCRYPT + "?timestamp=" + timeStamp;
            String map = "username="+username+"&brokeId="+brokeId+"&siteId="+CommonUtils.getInstance().getSiteId();
            String encryptData = DESedeUtil.encrypt(pp,map);
            EasyHttp.J(url).d0(encryptData).A(true).r(pp).o0(new SimpleCallBack<List<ScoopListBean>>() {
                @Override
                public void d(ApiException e) {
                    if (e.getCode() == 202) {
                        if ("0".equals(brokeId)) {
                            presenter.showStatus(2,"您还没有关注任何内容！");
                        } else {
                            presenter.showStatus(3,"no more");
                        }
                    } else {
                        if ("0".equals(brokeId)) {
                            presenter.showStatus(4,"解析出错，加载失败！");
                        } else {
                            presenter.showStatus(5,"解析出错，加载失败！");
                        }
                    }
                }

                @Override
                public void f(List<ScoopListBean> scoopListBeans) {
                    if (scoopListBeans != null && scoopListBeans.size() > 0) {
                        if ("0".equals(brokeId)) {
                            presenter.showScoopList(scoopListBeans, false);
                        } else {
                            presenter.showScoopList(scoopListBeans, true);
                        }
                    } else {
                        if ("0".equals(brokeId)) {
                            presenter.showStatus(2,"您还没有关注任何内容！");
                        } else {
                            presenter.showStatus(3,"no more");
                        }
                    }
                }
            });
        } else {
            EasyHttp.n(BrokeUrl.ATTENTION_LIST)
                    .E("username", username)
                    .E("brokeId", brokeId)
                    .E("siteId", "" + CommonUtils.getInstance().getSiteId())
                    .W(new SimpleCallBack<List<ScoopListBean>>() {
                        @Override
                        public void d(ApiException e) {
                            if (e.getCode() == 202) {
                                if ("0".equals(brokeId)) {
                                    presenter.showStatus(2,"您还没有关注任何内容！");
                                } else {
                                    presenter.showStatus(3,"no more");
                                }
                            } else {
                                if ("0".equals(brokeId)) {
                                    presenter.showStatus(4,"解析出错，加载失败！");
                                } else {
                                    presenter.showStatus(5,"解析出错，加载失败！");
                                }
                            }
                        }

                        @Override
                        public void f(List<ScoopListBean> scoopListBeans) {
                            if (scoopListBeans != null && scoopListBeans.size() > 0) {
                                if ("0".equals(brokeId)) {
                                    presenter.showScoopList(scoopListBeans, false);
                                } else {
                                    presenter.showScoopList(scoopListBeans, true);
                                }
                            } else {
                                if ("0".equals(brokeId)) {
                                    presenter.showStatus(2,"您还没有关注任何内容！");
                                } else {
                                    presenter.showStatus(3,"no more");
                                }
                            }
                        }
                    });
        }
    }
}
