/*
 * Mutable holder for a recording's overall score result, with plain getters and setters. All four
 * fields start as null.
 */
package com.wellebex.hcdrsdk.model;

import java.math.BigDecimal;

public class DrScoreCollectModel {
    // 总得分
    private BigDecimal doingScore;
    // 结果
    private String qaResult;
    // 备注
    private String remark;
    // 是否强制结束双录
    private String isForceFinish;

    /**
     * The total score is a BigDecimal, so decimal values stay exact.
     */
    public BigDecimal getDoingScore() {
        return doingScore;
    }

    public void setDoingScore(BigDecimal doingScore) {
        this.doingScore = doingScore;
    }

    public String getQaResult() {
        return qaResult;
    }

    public void setQaResult(String qaResult) {
        this.qaResult = qaResult;
    }

    public String getIsForceFinish() {
        return isForceFinish;
    }

    /**
     * The force-finish flag is a String, not a boolean, and no values are checked here.
     */
    public void setIsForceFinish(String isForceFinish) {
        this.isForceFinish = isForceFinish;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
