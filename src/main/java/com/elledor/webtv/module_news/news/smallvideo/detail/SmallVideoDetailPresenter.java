/*
 * Relays between the small-video detail view and SmallVideoDetailModel: load and post calls go
 * straight to the model, and the model's asynchronous results come back through the show methods,
 * which forward them to the view. The presenter builds its own model with itself as the callback
 * target, tying one view, presenter and model together.
 */
package com.elledor.webtv.module_news.news.smallvideo.detail;

import com.elledor.webtv.commonlib.entity.news.CatchSmallBean;

import java.util.List;

public class SmallVideoDetailPresenter implements SmallVideoDetailContract.SmallVideoDetailPresenter {
    private SmallVideoDetailContract.SmallVideoDetailView view;
    private SmallVideoDetailModel model;

    SmallVideoDetailPresenter(SmallVideoDetailContract.SmallVideoDetailView view) {
        this.view = view;
        this.model = new SmallVideoDetailModel(this);
    }

    @Override
    public void showMoreError(String errorMsg) {
        view.showMoreError(errorMsg);
    }

    @Override
    public void loadComments(String page, String number, String newsId) {
        model.loadComments(page,number,newsId);
    }

    @Override
    public void recordView(String newsId) {
        model.recordView(newsId);
    }

    @Override
    public void showLoadError(String message) {
        view.showLoadError(message);
    }

    /**
     * Chooses the view state from type: 0 calls showEmptyError, 1 calls showError and 2 calls
     * showNoData; any other value shows nothing.
     */
    @Override
    public void showResult(int type, String errorMsg) {
        switch (type){
            case 0:
                view.showEmptyError(errorMsg);
                break;
            case 1:
                view.showError(errorMsg);
                break;
            case 2:
                view.showNoData(errorMsg);
                break;
        }
    }

    @Override
    public void loadDetail(String newsId) {
        model.loadDetail(newsId);
    }

    @Override
    public void postComment(String newsId,String content,String memberId,String nickName,String avatar) {
        model.postComment(newsId,content,memberId,nickName,avatar);
    }

    @Override
    public void showDetail(CatchSmallBean detailBean) {
        view.showDetail(detailBean);
    }

    @Override
    public void showEmptyComments(String errorMsg) {
        view.showEmptyComments(errorMsg);
    }

    @Override
    public void showCommentError(String errorMsg) {
        view.showCommentError(errorMsg);
    }

    @Override
    public void showCommentSuccess(String msg) {
        view.showCommentSuccess(msg);
    }

    /**
     * The view's third argument is always false; more is forwarded as given, false for a first
     * page and true for later ones.
     */
    @Override
    public void showComments(List<CatchSmallBean.Comments> NewsList,boolean more) {
        view.showComments(NewsList,more,false);
    }

    @Override
    public void showNoMore(String msg) {
        view.showNoMore(msg);
    }
}
