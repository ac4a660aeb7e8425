/*
 * Sits between the detail activity and its model. The constructor builds the model around this
 * presenter, the two request methods forward to the model, and the model's results come back
 * through showDetail and dispatchStatus.
 */
package com.elledor.webtv.module_news.news.goodlife.detail;

import com.elledor.webtv.commonlib.entity.news.NormalNewsBean;

public class GoodLifeDetailPresenter implements GoodLifeDetailContract.GoodLifeDetailPresenter {
    private GoodLifeDetailActivity activity;
    private GoodLifeDetailModel model;

    public GoodLifeDetailPresenter(GoodLifeDetailActivity activity) {
        this.activity = activity;
        this.model = new GoodLifeDetailModel(this);
    }

    @Override
    public void showDetail(NormalNewsBean newsBean) {
        activity.showDetail(newsBean);
    }

    @Override
    public void dispatchStatus(int type, String errorMessage) {
        // Status 0 shows the no-network state, 1 the failure state and 2 the empty state; any
        // other value is ignored, which leaves the mask in whatever state it was in.
        switch (type) {
            case 0:
                activity.showError(errorMessage);
                break;
            case 1:
                activity.showFailure(errorMessage);
                break;
            case 2:
                activity.showEmpty(errorMessage);
                break;
        }
    }

    @Override
    public void loadDetail(String newsId) {
        model.requestDetail(newsId);
    }

    @Override
    public void reportHit(String newsId) {
        model.reportHit(newsId);
    }
}
