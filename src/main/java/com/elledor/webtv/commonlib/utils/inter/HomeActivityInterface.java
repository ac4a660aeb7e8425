package com.elledor.webtv.commonlib.utils.inter;

/**
 * 首页页面交给各模块Fragment的接口。
 */
public interface HomeActivityInterface {
}
