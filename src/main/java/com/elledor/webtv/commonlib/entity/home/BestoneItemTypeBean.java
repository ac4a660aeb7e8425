package com.elledor.webtv.commonlib.entity.home;

/**
 * 电话本的一条：名称和电话；拼音由列表页按名称算出，用来排序和分组。
 */
public class BestoneItemTypeBean {
    private String title;
    private String phone;
    /** 分组字母：A-Z，其他为'#' */
    private char firstPinYin;
    private String allPinYin;

    public String getTitle() {
        return title;
    }

    public String getPhone() {
        return phone;
    }

    public char getFirstPinYin() {
        return firstPinYin;
    }

    public void setFirstPinYin(char firstPinYin) {
        this.firstPinYin = firstPinYin;
    }

    public String getAllPinYin() {
        return allPinYin;
    }

    public void setAllPinYin(String allPinYin) {
        this.allPinYin = allPinYin;
    }
}
