/*
 * Loads pages of the live list and checks live passwords over HTTP, reporting each outcome to the
 * presenter. A lastId of "0" marks the first page and any other value a later page; this flag
 * travels with each list result so the views can tell a first load from a load-more. List failures
 * reach the presenter as a code: NO_NETWORK when no request is sent, 202 when the server has
 * nothing more, or the server's own code.
 */
package com.elledor.webtv.module_live.teletext;

import com.elledor.module_home.app.HomeApplication;
import com.elledor.webtv.basiclib.utils.NetUtil;
import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.basiclib.utils.network.callback.SimpleCallBack;
import com.elledor.webtv.basiclib.utils.network.exception.ApiException;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.live.TeleTextBean;
import com.elledor.webtv.module_live.common.LiveUrl;

import java.util.List;

/**
 * Requests the live list and the password check, and hands every outcome to the presenter with
 * the loadMore flag of the request it answers.
 */
public class TeleTextListModel implements TeleTextListContract.TeleTextListModel {
    /**
     * Set once in the constructor; all callbacks go through it.
     */
    private TeleTextListContract.TeleTextListPresenter presenter;

    public TeleTextListModel(TeleTextListContract.TeleTextListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadList(String lastId, String type) {
        // E.g. lastId "0" gives false and "57" gives true; a null lastId also counts as load-more.
        final boolean loadMore = !"0".equals(lastId);
        // With no network nothing is sent; the screen offers retry.
        if (!NetUtil.isNetworkAvailable(HomeApplication.getAppContext())) {
            presenter.onRequestResult(TeleTextListPresenter.NO_NETWORK, "无网络连接，请检查您的网络...", loadMore);
            return;
        }
        // siteId comes from the shared settings; lastId and type pass through unchanged.
        EasyHttp.get(LiveUrl.teleTextListUrl)
                .params("siteId", String.valueOf(CommonUtils.getInstance().getSiteId()))
                .params("lastId", lastId)
                .params("type", type)
                .execute(new SimpleCallBack<List<TeleTextBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        // 202: nothing (more) to show, with the server's message.
                        if (e.getCode() == TeleTextListPresenter.EMPTY) {
                            presenter.onRequestResult(TeleTextListPresenter.EMPTY, e.getMessage(), loadMore);
                        } else {
                            // The code is kept so the presenter can still route the failure by it;
                            // only the message is replaced with a generic one.
                            presenter.onRequestResult(e.getCode(), "网络繁忙，请稍后再试", loadMore);
                        }
                    }

                    @Override
                    public void onSuccess(List<TeleTextBean> liveList) {
                        // The views read the last item for the cursor, so an empty page is reported
                        // as empty.
                        if (liveList == null || liveList.isEmpty()) {
                            presenter.onRequestResult(TeleTextListPresenter.EMPTY, "暂无直播", loadMore);
                        } else {
                            presenter.onListLoaded(liveList, loadMore);
                        }
                    }
                });
    }

    @Override
    public void checkPassword(String id, String password, final TeleTextBean bean) {
        EasyHttp.post(LiveUrl.checkPasswordUrl)
                .params("id", id)
                .params("password", password)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Any error, a server rejection included, is reported as a failed check;
                        // the bean comes back so the view knows which live item was asked for.
                        presenter.onPasswordChecked(false, bean);
                    }

                    @Override
                    public void onSuccess(String string) {
                        // The response body is not read; success alone counts as a matching
                        // password.
                        presenter.onPasswordChecked(true, bean);
                    }
                });
    }
}
