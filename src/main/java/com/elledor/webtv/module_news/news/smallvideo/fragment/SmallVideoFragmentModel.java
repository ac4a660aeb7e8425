package com.elledor.webtv.module_news.news.smallvideo.fragment;

import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.basiclib.utils.network.callback.SimpleCallBack;
import com.elledor.webtv.basiclib.utils.network.exception.ApiException;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.news.NewsBean;
import com.elledor.webtv.module_news.common.NewsUrl;

import java.util.List;

/**
 * Loads one page of a channel's small videos and reports every outcome to the presenter.
 */
public class SmallVideoFragmentModel implements SmallVideoFragmentContract.SVFragmentModel {
    private SmallVideoFragmentPresenter presenter;

    public SmallVideoFragmentModel(SmallVideoFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadNews(String channelId, final String page) {
        // Page "1" replaces the list, so its failures replace the screen with a state page; later
        // pages only end the load-more (202 or empty) or show a toast (error).
        final boolean firstPage = "1".equals(page);
        EasyHttp.get(NewsUrl.SMALL_VIDEO_LIST)
                .params("siteId", String.valueOf(CommonUtils.getInstance().getSiteId()))
                .params("channelId", channelId)
                .params("page", page)
                .execute(new SimpleCallBack<List<NewsBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        if (e.getCode() == 202) {
                            presenter.showResult(firstPage ? 2 : 3, firstPage ? "暂无任何内容！" : "没有更多了");
                        } else if (!firstPage) {
                            presenter.showResult(4, "加载失败，请稍后重试！");
                        } else if (e.getCode() == ApiException.ERROR) {
                            // No answer from the server (or an unreadable one): the no-network page.
                            presenter.showResult(1, "网络异常，请检查网络！");
                        } else {
                            presenter.showResult(0, "加载失败，请稍后重试！");
                        }
                    }

                    @Override
                    public void onSuccess(List<NewsBean> newsList) {
                        // An empty page is handled like a 202.
                        if (newsList != null && newsList.size() > 0) {
                            presenter.showNews(newsList, !firstPage);
                        } else {
                            presenter.showResult(firstPage ? 2 : 3, firstPage ? "暂无任何内容！" : "没有更多了");
                        }
                    }
                });
    }
}
