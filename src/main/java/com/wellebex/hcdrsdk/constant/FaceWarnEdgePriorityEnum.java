/*
 * Face warning frame states, each with a priority, an operate value that is either the Hide or the
 * Show string, and a prompt text. currentFaceWarnEdgePriority is one mutable static int that all
 * callers share.
 */
package com.wellebex.hcdrsdk.constant;

public enum FaceWarnEdgePriorityEnum {

    Reset(0, "HideFaceWarnEdgeView", "复位"),
    FaceInScreen(1, "HideFaceWarnEdgeView", "人脸在框"),
    FaceOutOfScreen(1, "ShowFaceWarnEdgeView","请保持人脸在框内"),
    SamePerson(1, "HideFaceWarnEdgeView","是本人"),
    NotSamePerson(1, "ShowFaceWarnEdgeView","请确保为本人录制"),
    LivingPerson(2, "HideFaceWarnEdgeView","是真人"),
    NotLivingPerson(2,"ShowFaceWarnEdgeView","请确保为真人录制"),;

    /**
     * Each constant's operate value is equal to one of these two strings, so test getOperate()
     * against them with equals.
     */
    public static final String Hide = "HideFaceWarnEdgeView";
    public static final String Show = "ShowFaceWarnEdgeView";

    private int priority;
    private String operate;    //人脸警戒框的操作： Hide表示隐藏警戒框，Show表示展示警戒框
    private String prompt;

    /**
     * Starts at 0, the priority Reset carries, and it is not tied to any one constant.
     */
    public static int currentFaceWarnEdgePriority = 0;    //存储当前人脸警戒框的优先级

    FaceWarnEdgePriorityEnum(int priority, String operate, String prompt) {
        this.priority = priority;
        this.operate = operate;
        this.prompt = prompt;
    }

    public int getPriority() {
        return priority;
    }

    public String getOperate() {
        return operate;
    }

    public String getPrompt() {
        return prompt;
    }


}
