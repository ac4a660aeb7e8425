/*
 * Loads the user's followed-scoop list one page at a time and reports the outcome to the
 * presenter, either as a list or as a numeric status code. The site id chooses the request: a
 * DESede-encrypted POST keyed by a timestamp, or a plain GET with query parameters. Both branches
 * use identical callback logic, where brokeId "0" marks the first page. The presenter turns each
 * status code into a view call.
 */
package com.elledor.webtv.module_broke.scoop.attention;

import com.elledor.webtv.basiclib.utils.DESedeUtil;
import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.basiclib.utils.network.callback.SimpleCallBack;
import com.elledor.webtv.basiclib.utils.network.exception.ApiException;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.circle.ScoopListBean;
import com.elledor.webtv.module_broke.common.BrokeUrl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Keeps a reference to the presenter that created it; every result is delivered through presenter
 * callbacks, never returned.
 */
public class ScoopMyAttentionModel implements ScoopMyAttentionContract.ScoopMyAttentionModel {
    private ScoopMyAttentionPresenter presenter;

    public ScoopMyAttentionModel(ScoopMyAttentionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadAttentionList(final String brokeId) {
        String username = CommonUtils.getInstance().getUserName();
        // Site 187 sends the query encrypted with a timestamp-based key
        if (CommonUtils.getInstance().getSiteId() == 187) {
            // One formatted value, e.g. 17 digits to the millisecond, goes into both the URL
            // parameter and the key, so both must come from this single format call.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            Date date = new Date();
            String timeStamp = simpleDateFormat.format(date);
            // The same key string encrypts the body and is passed to the request through timeSign.
            String timeSign = "Z5"+timeStamp+"I2863";
            String url = BrokeUrl.ATTENTION_LIST_ENCRYPT + "?timestamp=" + timeStamp;
            // Fields are joined without URL encoding, so a username containing '&' or '=' would
            // alter the plaintext's structure.
            String map = "username="+username+"&brokeId="+brokeId+"&siteId="+CommonUtils.getInstance().getSiteId();
            String encryptData = DESedeUtil.encrypt(timeSign,map);
            EasyHttp.post(url).upString(encryptData).encrypted(true).timeSign(timeSign).execute(new SimpleCallBack<List<ScoopListBean>>() {
                @Override
                public void onError(ApiException e) {
                    // Error code 202 means no data rather than failure: status 2 (empty) on the
                    // first page, 3 (no more) on later pages; any other error gives 4 or 5 by the
                    // same split.
                    if (e.getCode() == 202) {
                        if ("0".equals(brokeId)) {
                            presenter.showStatus(2,"您还没有关注任何内容！");
                        } else {
                            presenter.showStatus(3,"no more");
                        }
                    } else {
                        if ("0".equals(brokeId)) {
                            presenter.showStatus(4,"解析出错，加载失败！");
                        } else {
                            presenter.showStatus(5,"解析出错，加载失败！");
                        }
                    }
                }

                @Override
                public void onSuccess(List<ScoopListBean> scoopListBeans) {
                    // A null or empty list leads to the same statuses as a 202 error, so the view
                    // shows one empty or no-more state either way.
                    if (scoopListBeans != null && scoopListBeans.size() > 0) {
                        if ("0".equals(brokeId)) {
                            // The flag is false only for the first page and true for any
                            // continuation.
                            presenter.showScoopList(scoopListBeans, false);
                        } else {
                            presenter.showScoopList(scoopListBeans, true);
                        }
                    } else {
                        if ("0".equals(brokeId)) {
                            presenter.showStatus(2,"您还没有关注任何内容！");
                        } else {
                            presenter.showStatus(3,"no more");
                        }
                    }
                }
            });
        } else {
            // Sends the same three fields as query parameters; its callbacks copy the encrypted
            // branch, so a change to status handling must be made in both.
            EasyHttp.get(BrokeUrl.ATTENTION_LIST)
                    .params("username", username)
                    .params("brokeId", brokeId)
                    .params("siteId", "" + CommonUtils.getInstance().getSiteId())
                    .execute(new SimpleCallBack<List<ScoopListBean>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 202) {
                                if ("0".equals(brokeId)) {
                                    presenter.showStatus(2,"您还没有关注任何内容！");
                                } else {
                                    presenter.showStatus(3,"no more");
                                }
                            } else {
                                if ("0".equals(brokeId)) {
                                    presenter.showStatus(4,"解析出错，加载失败！");
                                } else {
                                    presenter.showStatus(5,"解析出错，加载失败！");
                                }
                            }
                        }

                        @Override
                        public void onSuccess(List<ScoopListBean> scoopListBeans) {
                            if (scoopListBeans != null && scoopListBeans.size() > 0) {
                                if ("0".equals(brokeId)) {
                                    presenter.showScoopList(scoopListBeans, false);
                                } else {
                                    presenter.showScoopList(scoopListBeans, true);
                                }
                            } else {
                                if ("0".equals(brokeId)) {
                                    presenter.showStatus(2,"您还没有关注任何内容！");
                                } else {
                                    presenter.showStatus(3,"no more");
                                }
                            }
                        }
                    });
        }
    }
}
