/*
 * Fetches a small video's detail and comment pages, records views and posts comments through
 * EasyHttp, then turns each asynchronous response into a call on the presenter given at
 * construction. Every request sends siteId 142. For comments and detail, server code 202 is read
 * as an empty result and other errors as failures, so the view can show an empty state instead of
 * an error.
 */
package com.elledor.webtv.module_news.news.smallvideo.detail;

import com.google.gson.Gson;
import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.basiclib.utils.network.callback.SimpleCallBack;
import com.elledor.webtv.basiclib.utils.network.exception.ApiException;
import com.elledor.webtv.basiclib.utils.network.model.ApiResult;
import com.elledor.webtv.commonlib.entity.news.CatchSmallBean;
import com.elledor.webtv.module_news.common.NewsUrl;

import java.util.List;

public class SmallVideoDetailModel implements SmallVideoDetailContract.SmallVideoDetailModel {
    /**
     * Every callback below reports back through this presenter, which builds this model with
     * itself.
     */
    private SmallVideoDetailPresenter presenter;

    SmallVideoDetailModel(SmallVideoDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The page string "1" marks the first page: results there replace the list, and an empty
     * answer shows the empty-comments state. On later pages results are appended, and an empty
     * answer means no more; for example, page "3" returning an empty list calls showNoMore.
     */
    @Override
    public void loadComments(final String page, String number, String newsId) {
        EasyHttp.get(NewsUrl.SMALL_VIDEO_COMMENTS)
                .params("siteId","142")
                .params("page",page)
                .params("number",number)
                .params("newsId",newsId)
                .execute(new SimpleCallBack<List<CatchSmallBean.Comments>>() {
                    @Override
                    public void onError(ApiException e) {
                        // Code 202 means nothing to return rather than a failure, so it takes the
                        // same empty/no-more split as an empty list.
                        if (e.getCode()==202){
                            if ("1".equals(page)){
                                presenter.showEmptyComments("暂无任何评论！");
                            }else{
                                presenter.showNoMore("no more");
                            }
                        }else{
                            // Only a first-page failure swaps the screen to the load-error state;
                            // later pages report through showMoreError so shown comments stay.
                            if ("1".equals(page)){
                                presenter.showLoadError("解析出错，加载失败！");
                            }else{
                                presenter.showMoreError("解析出错，加载失败！");
                            }
                        }
                    }

                    @Override
                    public void onSuccess(List<CatchSmallBean.Comments> CommentsList) {
                        if (CommentsList!=null&&CommentsList.size()>0){
                            if ("1".equals(page)){
                                presenter.showComments(CommentsList,false);
                            }else{
                                presenter.showComments(CommentsList,true);
                            }
                        }else{
                            if ("1".equals(page)){
                                presenter.showEmptyComments("暂无任何评论！");
                            }else{
                                presenter.showNoMore("no more");
                            }
                        }
                    }
                });
    }

    /**
     * Reports one view of the item; both callbacks are empty, so no outcome reaches the presenter.
     */
    @Override
    public void recordView(String newsId) {
        EasyHttp.get(NewsUrl.SMALL_VIDEO_RECORD_VIEW)
                .params("siteId","142")
                .params("newsId",newsId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String s) {

                    }
                });
    }

    @Override
    public void loadDetail(String newsId) {
        EasyHttp.get(NewsUrl.SMALL_VIDEO_DETAIL)
                .params("newsId",newsId)
                .params("tagName","hsh")
                .params("siteId","142")
                .execute(new SimpleCallBack<CatchSmallBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // Maps the outcome to showResult types: 2 for code 202 and 1 for any other
                        // failure.
                        if (e.getCode()==202){
                            presenter.showResult(2,"暂无任何内容！");
                        }else{
                            presenter.showResult(1,"解析出错，加载失败！");
                        }
                    }

                    @Override
                    public void onSuccess(CatchSmallBean detailBean) {
                        presenter.showDetail(detailBean);
                    }
                });
    }

    @Override
    public void postComment(String newsId,String content,String memberId,String nickName,String avatar) {
        EasyHttp.post(NewsUrl.SMALL_VIDEO_ADD_COMMENT)
                .params("siteId","142")
                .params("newId",newsId)
                .params("content",content)
                .params("userName",memberId)
                .params("nickName",nickName)
                .params("userAvatar",avatar)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        presenter.showCommentError("解析出错，评论失败！");
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The callback is typed String, so the raw body is parsed here and its
                        // code decides: 200 shows success, and any other code gets the same
                        // message as a request error.
                        Gson gson = new Gson();
                        ApiResult result = gson.fromJson(s,ApiResult.class);
                        if (result.getCode() == 200) {
                            presenter.showCommentSuccess("评论成功！");
                        }
                        else{
                            presenter.showCommentError("解析出错，评论失败！");
                        }
                    }
                });
    }
}
