/*
 * Connects a scoop list view to its model: page requests by offset and page size go to the model,
 * which is built with this presenter, and lists or numeric status codes reported to this presenter
 * are forwarded to the view.
 */
package com.elledor.webtv.module_broke.scoop.mine;

import com.elledor.webtv.commonlib.entity.circle.ScoopListBean;

import java.util.List;

public class ScoopMinePresenter implements ScoopMineContract.ScoopMinePresenter {

    private ScoopMineContract.ScoopMineView mineView;
    private ScoopMineModel mineModel;

    public ScoopMinePresenter(ScoopMineContract.ScoopMineView scoopMineView) {
        this.mineView = scoopMineView;
        // Passing this presenter lets the model call showScoopList and showStatus on it.
        mineModel = new ScoopMineModel(this);
    }

    // Routes a status code from the model to the matching view callback
    @Override
    public void showStatus(int status, String message) {
        // Codes 1 and 5 both show the empty view; any code outside 0 to 5 leaves the view
        // unchanged.
        switch (status) {
            case 0:
                mineView.showErrorView(message);
                break;
            case 1:
                mineView.showEmptyView(message);
                break;
            case 2:
                mineView.showNetErrorView(message);
                break;
            case 3:
                mineView.showLoadMoreFail(message);
                break;
            case 4:
                mineView.showNoMoreData(message);
                break;
            case 5:
                mineView.showEmptyView(message);
                break;
        }
    }

    @Override
    public void requestData(String offset, String pagesize) {
        mineModel.loadScoopList(offset, pagesize);
    }

    @Override
    public void showScoopList(List<ScoopListBean> scoopList, boolean more) {
        // The list and the more flag are forwarded unchanged.
        mineView.showScoopList(scoopList,more);
    }
}
