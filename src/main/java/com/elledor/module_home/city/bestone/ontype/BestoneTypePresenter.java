/*
 * Builds its own model in the constructor and passes itself to it, so the model's results come
 * back through showBeanList and showError. Both forward their argument unchanged to the view given
 * at construction. Each presenter owns exactly one model.
 */
package com.elledor.module_home.city.bestone.ontype;

import com.elledor.webtv.commonlib.entity.home.BestoneItemTypeBean;

import java.util.List;

/**
 * 页面的请求交给model，model的结果原样交给页面。
 */
public class BestoneTypePresenter implements BestoneTypeContract.BestoneTypePresenter {
    private BestoneTypeContract.BestoneTypeView view;
    private BestoneTypeModel model;

    public BestoneTypePresenter(BestoneTypeContract.BestoneTypeView view) {
        this.view = view;
        model = new BestoneTypeModel(this);
    }

    @Override
    public void loadBestoneTypes(String typeId) {
        model.loadBestoneTypes(typeId);
    }

    @Override
    public void showBeanList(List<BestoneItemTypeBean> data) {
        view.showBeanList(data);
    }

    @Override
    public void showError(String error) {
        view.showError(error);
    }
}
