/*
 * Supplies HomePresenter with the home screen's configuration and update check. The configuration
 * is read only from the Hawk store under "config", with no network call, so a missing entry is
 * reported as a failure. The version check asks the config server with the site id, parses the
 * reply with Gson, and passes on a VersionBean only when its code is newer than the installed one;
 * otherwise it passes null.
 */
package com.elledor.module_home.home;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.basiclib.utils.network.callback.SimpleCallBack;
import com.elledor.webtv.basiclib.utils.network.exception.ApiException;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.VersionBean;
import com.elledor.webtv.commonlib.entity.config.AppConfigBean;

public class HomeModel implements HomeContract.HomeModel{

    private HomePresenter presenter;

    HomeModel(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadConfig() {
        if(Hawk.contains("config")){
            AppConfigBean appConfigBean = Hawk.get("config");
            presenter.onConfigLoaded(appConfigBean);
        }else{
            presenter.onConfigFailed();
        }
    }

    @Override
    public void checkVersion(int currentCode) {
        EasyHttp.get(CommonUtils.getInstance().getConfigBaseUrl()+"App_Config/version/check")
                .params("siteId",String.valueOf(CommonUtils.getInstance().getSiteId()))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        VersionBean bean = new Gson().fromJson(s, VersionBean.class);
                        if(bean ==null || bean.getData() == null){
                            presenter.onVersionChecked(null);
                        }else{
                            // For example, installed 12 and server 13 passes the bean on; server
                            // 12 passes null, so equal codes count as up to date.
                            if(currentCode < bean.getData().getCode()){
                                presenter.onVersionChecked(bean);
                            }else{
                                presenter.onVersionChecked(null);
                            }
                        }

                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

}
