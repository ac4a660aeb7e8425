package com.elledor.webtv.module_news.news.picturenews;

import com.elledor.webtv.commonlib.entity.news.PictureBean;

/**
 * Relays between model and activity. It holds the activity directly and builds its own model.
 */
public class PictureNewsPresenter {
    private PictureNewsContract.PictureNewsView view;
    private PictureNewsModel model;

    public PictureNewsPresenter(PictureNewsActivity activity) {
        this.view = activity;
        this.model = new PictureNewsModel(this);
    }

    public void recordNewsView(String newsId) {
        model.recordNewsView(newsId);
    }

    public void loadPictureNews(String newsId) {
        model.loadPictureNews(newsId);
    }

    public void addCollect(String newsId) {
        model.addCollect(newsId);
    }

    public void cancelCollect(String newsId) {
        model.cancelCollect(newsId);
    }

    /**
     * Type 1 means a failed load (error page), 2 empty (code 202 or no pictures); other values are
     * ignored.
     */
    public void showStatus(int type, String msg) {
        switch (type) {
            case 1:
                view.showError(msg);
                break;
            case 2:
                view.showEmpty(msg);
                break;
        }
    }

    /**
     * The edit bar is bound once the pictures show, so its buttons find a loaded article.
     */
    public void showPicture(PictureBean bean) {
        view.showPicture(bean);
        view.setupEditBar();
    }

    public void onCollectSuccess(String msg) {
        view.onCollectSuccess(msg);
    }

    public void onCollectFailed(String msg) {
        view.onCollectFailed(msg);
    }

    public void onCancelCollectSuccess() {
        view.onCancelCollectSuccess();
    }

    public void onCancelCollectFailed(String msg) {
        view.onCancelCollectFailed(msg);
    }
}
