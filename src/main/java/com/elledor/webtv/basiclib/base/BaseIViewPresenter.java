package com.elledor.webtv.basiclib.base;

/**
 * 页面Presenter的公共类型，createPresenter()的返回值。
 */
public interface BaseIViewPresenter {
}
