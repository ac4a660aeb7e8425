/*
 * Sends the picture news HTTP requests and reports each outcome to PictureNewsPresenter. Every
 * request carries the tag name and site id from CommonUtils; the detail, collect and cancel
 * requests also carry the user name. Collect and cancel are GET calls to the base URL, where a
 * method parameter picks the operation. A reply is treated as successful when it contains
 * "SUCCESS". recordNewsView sends a request and ignores its outcome.
 */
package com.elledor.webtv.module_news.news.picturenews;

import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.basiclib.utils.network.callback.SimpleCallBack;
import com.elledor.webtv.basiclib.utils.network.exception.ApiException;
import com.elledor.webtv.basiclib.utils.network.request.GetRequest;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.news.PictureBean;
import com.elledor.webtv.module_news.common.NewsUrl;

public class PictureNewsModel implements PictureNewsContract.PictureNewsModel {

    private PictureNewsPresenter presenter;

    public PictureNewsModel(PictureNewsPresenter pictureNewsPresenter) {
        this.presenter = pictureNewsPresenter;
    }

    @Override
    public void recordNewsView(String newsId) {
        GetRequest getRequest = EasyHttp.get(NewsUrl.ADD_VIEW_COUNT)
                .params("newsId", newsId)
                .params("tagName", CommonUtils.getInstance().getTagName())
                .params("siteId", String.valueOf(CommonUtils.getInstance().getSiteId()));

        // Both callbacks are empty, so a failed view count leaves the screen unaffected.
        getRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String string) {
            }
        });
    }

    @Override
    public void loadPictureNews(String newsId) {
        String userName = CommonUtils.getInstance().getUserName();
        GetRequest getRequest = EasyHttp.get(NewsUrl.PICTURE_NEWS_DETAIL)
                .params("tagName", CommonUtils.getInstance().getTagName())
                .params("userName", userName)
                .params("siteId", String.valueOf(CommonUtils.getInstance().getSiteId()))
                .params("newsId", newsId);

        getRequest.execute(new SimpleCallBack<PictureBean>() {
            @Override
            public void onError(ApiException e) {
                // Error code 202 is reported like an empty item, as status 2 with the no-content
                // message; any other error is reported as status 1 with the load-failed message.
                if (e.getCode() == 202) {
                    presenter.showStatus(2, "暂无任何内容！");
                } else {
                    presenter.showStatus(1, "解析出错，加载失败！");
                }
            }

            @Override
            public void onSuccess(PictureBean pictureBean) {
                // Only an item with at least one image is shown. A null item, a null image list or
                // an empty image list all fall back to the same status 2 no-content message.
                if (pictureBean != null && pictureBean.getContent() != null && pictureBean.getContent().size() > 0){
                    presenter.showPicture(pictureBean);
                }else {
                    presenter.showStatus(2, "暂无任何内容！");
                }

            }
        });
    }

    @Override
    public void cancelCollect(String newsId) {
        String baseUrl = CommonUtils.getInstance().getBaseUrl();
        String userName = CommonUtils.getInstance().getUserName();
        GetRequest getRequest = EasyHttp.get(baseUrl)
                .params("tagName", CommonUtils.getInstance().getTagName())
                .params("method", "deleteCollectArticle")
                .params("userName", userName)
                .params("siteId", String.valueOf(CommonUtils.getInstance().getSiteId()))
                .params("articleID", newsId);

        getRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                presenter.onCancelCollectFailed("网络异常，请稍后重试!");
            }

            @Override
            public void onSuccess(String string) {
                // Success is a substring test, so any reply containing "SUCCESS" counts; every
                // other reply reports the retry-later cancel message.
                if (string.contains("SUCCESS")) {
                    presenter.onCancelCollectSuccess();
                }  else {
                    presenter.onCancelCollectFailed("取消失败，请稍后重试！");
                }
            }
        });
    }

    @Override
    public void addCollect(String newsId) {
        String baseUrl = CommonUtils.getInstance().getBaseUrl();
        String userName = CommonUtils.getInstance().getUserName();
        // Same parameters as cancelCollect, except that the method value is "collectArticle". On
        // success the presenter receives the success message that the activity shows in a toast.
        GetRequest getRequest = EasyHttp.get(baseUrl)
                .params("tagName", CommonUtils.getInstance().getTagName())
                .params("method", "collectArticle")
                .params("userName", userName)
                .params("siteId", String.valueOf(CommonUtils.getInstance().getSiteId()))
                .params("articleID", newsId);

        getRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                presenter.onCollectFailed("网络异常，请稍后重试！");
            }

            @Override
            public void onSuccess(String string) {
                if (string.contains("SUCCESS")) {
                    presenter.onCollectSuccess("成功收藏");
                }  else {
                    presenter.onCollectFailed("收藏失败，请稍后重试！");
                }
            }
        });
    }
}
