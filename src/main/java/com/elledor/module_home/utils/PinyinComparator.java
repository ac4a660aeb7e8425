/*
 * Compares group chars by code difference, for example 'A' against 'C' gives 65 - 67 = -2. A '#'
 * on one side sorts after the other. Equal chars fall back to case-sensitive String comparison of
 * the full pinyin.
 */
package com.elledor.module_home.utils;

import com.elledor.webtv.commonlib.entity.home.BestoneItemTypeBean;

import java.util.Comparator;

/**
 * 按分组字母排序，'#'排在Z之后；同一字母内按全拼排序。
 */
public class PinyinComparator implements Comparator<BestoneItemTypeBean> {
    @Override
    public int compare(BestoneItemTypeBean o1, BestoneItemTypeBean o2) {
        char c1 = o1.getFirstPinYin();
        char c2 = o2.getFirstPinYin();
        if (c1 != c2) {
            if (c1 == '#') {
                return 1;
            }
            if (c2 == '#') {
                return -1;
            }
            return c1 - c2;
        }
        return o1.getAllPinYin().compareTo(o2.getAllPinYin());
    }
}
