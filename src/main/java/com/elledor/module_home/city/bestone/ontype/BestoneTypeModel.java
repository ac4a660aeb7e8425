/*
 * Fetches the phone-book entries of one category over HTTP and passes either the list or a message
 * for the user back to the presenter. The network is checked first, so an offline device gets an
 * error at once without sending a request. Any request failure produces a general "busy" message,
 * and the details of the ApiException are not used.
 */
package com.elledor.module_home.city.bestone.ontype;

import com.elledor.module_home.app.HomeApplication;
import com.elledor.module_home.common.HomeUrl;
import com.elledor.webtv.basiclib.utils.NetUtil;
import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.basiclib.utils.network.callback.SimpleCallBack;
import com.elledor.webtv.basiclib.utils.network.exception.ApiException;
import com.elledor.webtv.commonlib.entity.home.BestoneItemTypeBean;

import java.util.List;

public class BestoneTypeModel implements BestoneTypeContract.BestoneTypeModel {
    private BestoneTypeContract.BestoneTypePresenter presenter;

    public BestoneTypeModel(BestoneTypeContract.BestoneTypePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadBestoneTypes(String typeId) {
        if (NetUtil.isNetworkAvailable(HomeApplication.getAppContext())) {
            EasyHttp.get(HomeUrl.phoneListByTypeUrl)
                    .params("typeId", typeId)
                    .execute(new SimpleCallBack<List<BestoneItemTypeBean>>() {
                        @Override
                        public void onSuccess(List<BestoneItemTypeBean> bestoneTypeListBean) {
                            presenter.showBeanList(bestoneTypeListBean);
                        }

                        @Override
                        public void onError(ApiException e) {
                            // Every failure maps to this same text, whatever the exception holds.
                            presenter.showError("网络繁忙，请稍后再试");
                        }
                    });
        } else {
            presenter.showError("无网络连接，请检查您的网络...");
        }
    }
}
