package com.elledor.webtv.module_news.news.picturenews;

import com.elledor.webtv.commonlib.entity.news.PictureBean;

/**
 * Contract for the picture news screen: the view shows pictures, states and collect results; the
 * model does the network calls and reports back through PictureNewsPresenter.
 */
public interface PictureNewsContract {

    interface PictureNewsView {
        void onCollectSuccess(String collect);

        void onCollectFailed(String collect);

        void onCancelCollectSuccess();

        void onCancelCollectFailed(String cancel);

        void showPicture(PictureBean bean);

        void showError(String error);

        void setupEditBar();

        void showEmpty(String empty);

        void showNoNetwork(String netWork);

        void hideLoading();
    }

    interface PictureNewsModel {
        void recordNewsView(String newsId);

        void loadPictureNews(String newsId);

        void cancelCollect(String newsId);

        void addCollect(String newsId);
    }
}
