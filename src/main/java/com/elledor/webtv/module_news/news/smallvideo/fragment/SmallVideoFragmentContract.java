/*
 * Declares the view, model and presenter roles of the small-video list: the model loads one
 * channel page, the presenter carries results back, and the view shows news or a load state.
 */
package com.elledor.webtv.module_news.news.smallvideo.fragment;

import com.elledor.webtv.commonlib.entity.news.NewsBean;

import java.util.List;

public interface SmallVideoFragmentContract {
    interface SVFragmentView {
        void showLoadError(String msg);

        void showEmptyError(String msg);

        void showNoData(String msg);

        void showLoadComplete(String msg);

        void showToast(String msg);

        void showNews(List<NewsBean> newsList, boolean more);
    }

    interface SVFragmentModel {
        void loadNews(String channelId, String page);
    }

    interface SVFragmentPresenter {
        void loadNews(String channelId, String page);

        void showResult(int type, String msg);

        void showNews(List<NewsBean> newsList,boolean more);
    }
}
