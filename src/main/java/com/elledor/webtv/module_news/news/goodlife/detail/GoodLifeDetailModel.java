/*
 * Issues the detail screen's two GET requests through EasyHttp and reports back only through the
 * presenter. requestDetail sends the current user name and news id, then forwards either the
 * parsed article or a status code. reportHit sends a view-count report whose outcome is ignored.
 */
package com.elledor.webtv.module_news.news.goodlife.detail;

import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.basiclib.utils.network.callback.SimpleCallBack;
import com.elledor.webtv.basiclib.utils.network.exception.ApiException;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.news.NormalNewsBean;
import com.elledor.webtv.module_news.common.NewsUrl;

public class GoodLifeDetailModel implements GoodLifeDetailContract.GoodLifeDetailModel {
    private GoodLifeDetailPresenter presenter;

    public GoodLifeDetailModel(GoodLifeDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestDetail(String newsId) {
        String userName = CommonUtils.getInstance().getUserName();
        EasyHttp
                .get(NewsUrl.NEWS_DETAIL)
                .params("userName", userName)
                .params("newsId", newsId)
                .execute(new SimpleCallBack<NormalNewsBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // Error code 202 maps to status 2, which the presenter shows as the empty
                        // state. Any other error maps to status 1, the failure state, so status 0
                        // (no network) is never sent from here.
                        if (e.getCode() == 202) {
                            presenter.dispatchStatus(2, "暂无任何内容！");
                        } else {
                            presenter.dispatchStatus(1, "数据解析异常，加载失败！");
                        }
                    }

                    @Override
                    public void onSuccess(NormalNewsBean newsBean) {
                        presenter.showDetail(newsBean);
                    }
                });
    }

    @Override
    public void reportHit(String newsId) {
        // The tag name and site id are fixed values for every report; both callbacks are empty, so
        // a failed report changes nothing on screen.
        EasyHttp
                .get(NewsUrl.REPORT_HIT)
                .params("newsId", newsId)
                .params("tagName", "hsh")
                .params("siteId", "142")
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String s) {

                    }
                });
    }
}
