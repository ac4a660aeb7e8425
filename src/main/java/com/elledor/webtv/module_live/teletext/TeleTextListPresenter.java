/*
 * Sits between the live list views and TeleTextListModel: view requests pass straight to the
 * model, and the model's results come back here to be sorted into the view's empty, failed, error
 * or loaded callbacks, always with the loadMore flag unchanged.
 */
package com.elledor.webtv.module_live.teletext;

import com.elledor.webtv.commonlib.entity.live.TeleTextBean;

import java.util.List;

/**
 * Shared by TeleTextListActivity and TeleTextFragment: passes loads to the model and picks the
 * view callback for each result.
 */
public class TeleTextListPresenter implements TeleTextListContract.TeleTextListPresenter {
    /** 没有网络，请求没有发出 */
    public static final int NO_NETWORK = -2;
    /** 服务器返回202：没有（更多）直播 */
    public static final int EMPTY = 202;

    private TeleTextListContract.TeleTextListView view;
    private TeleTextListContract.TeleTextListModel model;

    public TeleTextListPresenter(TeleTextListContract.TeleTextListView view) {
        this.view = view;
        // The model is given this presenter, so its callbacks return to this instance.
        this.model = new TeleTextListModel(this);
    }

    @Override
    public void loadList(String lastId, String type) {
        model.loadList(lastId, type);
    }

    @Override
    public void checkPassword(String id, String password, TeleTextBean bean) {
        model.checkPassword(id, password, bean);
    }

    /**
     * 202 → empty, no network → failed (no-network page), any other code → error.
     */
    @Override
    public void onRequestResult(int errCode, String error, boolean loadMore) {
        // Routed by code alone: a 202 from the server's error path and an empty successful page
        // both land on onLoadEmpty.
        if (errCode == EMPTY) {
            view.onLoadEmpty(error, loadMore);
        } else if (errCode == NO_NETWORK) {
            view.onLoadFailed(error, loadMore);
        } else {
            // Takes every server code other than 202.
            view.onLoadError(error, loadMore);
        }
    }

    @Override
    public void onListLoaded(List<TeleTextBean> liveList, boolean loadMore) {
        view.onListLoaded(liveList, loadMore);
    }

    @Override
    public void onPasswordChecked(boolean success, TeleTextBean bean) {
        view.onPasswordChecked(success, bean);
    }
}
