/*
 * The presenter repeats the view's two show methods, so a model reports to it with the same calls
 * it would make on a view. loadBestoneTypes returns nothing, so results arrive only through those
 * callbacks.
 */
package com.elledor.module_home.city.bestone.ontype;

import com.elledor.webtv.commonlib.entity.home.BestoneItemTypeBean;

import java.util.List;

/**
 * 电话本分类列表的MVP接口：页面请求一个分类的条目，结果（列表或提示）经presenter回到页面。
 */
public interface BestoneTypeContract {
    interface BestoneTypeView {
        void showError(String error);
        void showBeanList(List<BestoneItemTypeBean> data);
    }

    interface BestoneTypePresenter {
        void loadBestoneTypes(String typeId);
        void showBeanList(List<BestoneItemTypeBean> data);
        void showError(String error);
    }

    interface BestoneTypeModel {
        void loadBestoneTypes(String typeId);
    }
}
