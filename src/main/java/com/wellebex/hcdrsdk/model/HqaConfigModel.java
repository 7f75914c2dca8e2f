/*
 * Read-only holder; isSelect is kept as a string, not a boolean.
 */
package com.wellebex.hcdrsdk.model;

/**
 * 质检项开关：isSelect 为 "1" 时开启该项
 */
public class HqaConfigModel {
    // 质检项编码
    private String itemCode;
    // 是否开启
    private String isSelect;

    public String getItemCode() {
        return itemCode;
    }

    public String getIsSelect() {
        return isSelect;
    }
}
