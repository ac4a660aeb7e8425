/*
 * Connects the small-video fragment with SmallVideoFragmentModel: the fragment asks for a page,
 * and the model's outcome comes back either as a list or as a result type that this class turns
 * into one view call.
 */
package com.elledor.webtv.module_news.news.smallvideo.fragment;

import com.elledor.webtv.commonlib.entity.news.NewsBean;

import java.util.List;

/**
 * Relays between model and fragment. It holds the view and builds its own model.
 */
public class SmallVideoFragmentPresenter implements SmallVideoFragmentContract.SVFragmentPresenter {
    private SmallVideoFragmentContract.SVFragmentView view;
    private SmallVideoFragmentModel model;

    public SmallVideoFragmentPresenter(SmallVideoFragmentContract.SVFragmentView view) {
        this.view = view;
        // The model keeps this presenter and reports back to it.
        this.model = new SmallVideoFragmentModel(this);
    }

    @Override
    public void loadNews(String channelId, String page) {
        model.loadNews(channelId, page);
    }

    /**
     * 0：首页加载失败；1：首页网络异常；2：首页无内容；3：没有更多；4：加载更多失败。
     */
    @Override
    public void showResult(int type, String msg) {
        // E.g. a 202 on page "1" arrives as type 2 and shows the no-data page, while on page "3"
        // it arrives as type 3; types outside 0 to 4 do nothing.
        switch (type) {
            case 0:
                view.showLoadError(msg);
                break;
            case 1:
                view.showEmptyError(msg);
                break;
            case 2:
                view.showNoData(msg);
                break;
            case 3:
                view.showLoadComplete(msg);
                break;
            case 4:
                view.showToast(msg);
                break;
        }
    }

    @Override
    public void showNews(List<NewsBean> newsList, boolean more) {
        // more is false only for page "1", the page that replaces the list.
        view.showNews(newsList, more);
    }
}
