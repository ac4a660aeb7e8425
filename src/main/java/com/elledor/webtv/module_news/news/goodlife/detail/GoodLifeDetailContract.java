/*
 * Declares the three roles of the detail screen: the view shows an article or one of three failure
 * states, the presenter routes between the view and the model, and the model issues the detail and
 * hit requests.
 */
package com.elledor.webtv.module_news.news.goodlife.detail;

import com.elledor.webtv.commonlib.entity.news.NormalNewsBean;

public interface GoodLifeDetailContract {

    interface GoodLifeDetailView {
        void showDetail(NormalNewsBean newsBean);

        void showFailure(String errorMessage);

        void showError(String errorMessage);

        void showEmpty(String errorMessage);
    }

    interface GoodLifeDetailPresenter {
        void showDetail(NormalNewsBean newsBean);

        void dispatchStatus(int type, String errorMessage);

        void loadDetail(String newsId);

        void reportHit(String newsId);
    }

    interface GoodLifeDetailModel {
        void requestDetail(String newsId);

        void reportHit(String newsId);
    }
}
