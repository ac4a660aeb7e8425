/*
 * Connects the attention-list activity and its model: the activity asks for a page through
 * loadAttention, the model answers through showStatus or showScoopList, and each is forwarded to
 * one activity method.
 */
package com.elledor.webtv.module_broke.scoop.attention;

import com.elledor.webtv.commonlib.entity.circle.ScoopListBean;

import java.util.List;

public class ScoopMyAttentionPresenter implements ScoopMyAttentionContract.ScoopMyAttentionPresenter {
    private ScoopMyAttentionActivity activity;
    /**
     * Built in the constructor with this, so presenter and model hold references to each other.
     */
    private ScoopMyAttentionModel model;

    public ScoopMyAttentionPresenter(ScoopMyAttentionActivity activity) {
        this.activity = activity;
        model = new ScoopMyAttentionModel(this);
    }

    @Override
    public void showStatus(int status,String msg) {
        // Codes 1 and 5 both lead to showLoadMoreError; a code outside 0–5 matches no case and is
        // dropped without any view update.
        switch (status){
            case 0:
                activity.showError(msg);
                break;
            case 1:
                activity.showLoadMoreError(msg);
                break;
            case 2:
                activity.showEmpty(msg);
                break;
            case 3:
                activity.showNoMore(msg);
                break;
            case 4:
                activity.showLoadFailed(msg);
                break;
            case 5:
                activity.showLoadMoreError(msg);
                break;
        }
    }



    @Override
    public void loadAttention(String brokeId) {
        model.loadAttentionList(brokeId);
    }

    @Override
    public void showScoopList(List<ScoopListBean> scoopListBeans, boolean flag) {
        activity.setScoopList(scoopListBeans, flag);
    }
}
