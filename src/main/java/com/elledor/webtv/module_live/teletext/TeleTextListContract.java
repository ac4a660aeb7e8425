/*
 * Declares the model, view and presenter roles for the live list. Model and presenter both take
 * loadList(lastId, type) and checkPassword(id, password, bean). The presenter also declares result
 * callbacks that mirror the view's, plus onRequestResult carrying an error code. The view receives
 * four list outcomes, each flagged with loadMore, and the password result with the checked bean.
 */
package com.elledor.webtv.module_live.teletext;

import com.elledor.webtv.commonlib.entity.live.TeleTextBean;

import java.util.List;

public interface TeleTextListContract {
    interface TeleTextListModel {
        void loadList(String lastId, String type);

        void checkPassword(String id, String password,TeleTextBean bean);
    }

    public interface TeleTextListView {
        void onLoadError(String error, boolean loadMore);

        void onLoadEmpty(String error, boolean loadMore);

        void onListLoaded(List<TeleTextBean> liveList, boolean loadMore);

        void onLoadFailed(String error, boolean loadMore);

        void onPasswordChecked(boolean success, TeleTextBean bean);
    }

    interface TeleTextListPresenter {
        void loadList(String lastId, String type);

        void checkPassword(String id, String password, TeleTextBean bean);

        void onRequestResult(int errCode, String error, boolean loadMore);

        void onListLoaded(List<TeleTextBean> liveList, boolean loadMore);

        void onPasswordChecked(boolean success, TeleTextBean bean);
    }

}
