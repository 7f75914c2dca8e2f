/*
 * Holds the fixed values the SDK shares: SharedPreferences key strings, integer request and result
 * codes, and enums that pair a string code with a Chinese display label. Static lookup methods
 * turn a stored or received code string back into its enum constant. Each one scans values() in
 * declaration order and returns null when nothing matches. Every enum here exposes setters, and an
 * enum constant is a single instance per class loader, so a setter call changes that constant for
 * all code that uses it afterwards.
 */
package com.wellebex.hcdrsdk.constant;

/**
 * 用于存放Preferences保存至本地的key
 */
public class Constant {
    //SharedPreference本地存储的字段名
    public static final String SP_STORAGE_INFO = "SharedPreferencesStorageInfo";
    /**
     * One list key for each of the five SpeechCraftType names, next to SP_STORAGE_INFO, the store
     * name declared above.
     */
    public static final String SP_Identify_SpeechCraft_List = "IdentifySpeechCraftList";
    public static final String SP_Lead_SpeechCraft_List = "LeadSpeechCraftList";
    public static final String SP_Question_SpeechCraft_List = "QuestionSpeechCraftList";
    public static final String SP_Read_SpeechCraft_List = "ReadSpeechCraftList";
    public static final String SP_Statement_SpeechCraft_List = "StatementSpeechCraftList";

    public static final String SP_Dr_Score_Object = "DrScoreObject";

    public static final String SP_Hqa_Config_List = "HqaConfigList";

    public static final String SP_Dr_Rule_List = "DrRuleList";

    public static final String SP_Access_Token = "access_token";

    /**
     * These five codes are distinct consecutive ints from 1000 to 1004, so a receiver can tell
     * them apart only by value, and a new code must not reuse one of them.
     */
    public static final int OpenDrRequestCode = 1000;
    public static final int RecordReadyRequestCode = 1001;
    public static final int RecordReadyResultCode = 1002;
    public static final int RecordAnswerResultCode = 1003;
    public static final int RecordVideoRefreshReadyActivityCode = 1004;

    /**
     * Codes run from "QA000" to "QA004" in declaration order, and getHqaItemEnum maps them back,
     * so "QA003" gives FaceCompare.
     */
    public enum HqaItem {

        BasicFunction("QA000","基础功能"),
        FaceOutOfScreen("QA001","人脸离框"),
        MyselfIdentityVerification("QA002","本人身份核验"),
        FaceCompare("QA003","人脸比对"),
        LivingThingCheck("QA004","活体检测");

        private String code;
        private String display;

        HqaItem(String code, String display) {
            this.code = code;
            this.display = display;
        }

        public String getCode() {
            return code;
        }

        /**
         * A new code here also changes what getHqaItemEnum matches: after setCode("X") on
         * FaceCompare, a lookup of "QA003" returns null and a lookup of "X" returns FaceCompare.
         */
        public void setCode(String code) {
            this.code = code;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }
    }

    /**
     * Carries only a display label with no code field, so there is no code-based lookup for it
     * among the methods below.
     */
    public enum QaResultStatus {
        PERFECT_PASS("完美通过"),
        IMPERFECT_PASS("不完美通过"),
        FAILED("不通过"),
        EXCEPTION("异常");
        private String display;

        QaResultStatus(String display) {
            this.display = display;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }
    }

    /**
     * Codes "0" to "4" follow declaration order, so getSpeechCraftTypeEnum("2") walks past
     * Question and Lead and returns Read.
     */
    public enum SpeechCraftType {

        Question("0","问答类"),
        Lead("1","引导类"),
        Read("2","朗读类"),
        Statement("3","声明类"),
        Identify("4","认证类");

        private String code;
        private String display;

        SpeechCraftType(String code, String display) {
            this.code = code;
            this.display = display;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }
    }

    /**
     * Matching uses exact String.equals, so " 2", "02" or a null code all fall through the loop
     * and give null, and callers must check for null before use.
     */
    public static SpeechCraftType getSpeechCraftTypeEnum(String code) {
        SpeechCraftType[] speechCraftTypes = SpeechCraftType.values();
        for (int i = 0; i < speechCraftTypes.length; i++) {
            if (speechCraftTypes[i].getCode().equals(code)) {
                return speechCraftTypes[i];
            }
        }
        return null;
    }

    /**
     * Same scan as above, so "1" gives DrFinish and any code outside "0" to "2" gives null.
     */
    public static DrStatus getDrStatusEnum(String code) {
        DrStatus[] drStatuses = DrStatus.values();
        for (int i = 0; i < drStatuses.length; i++) {
            if (drStatuses[i].getCode().equals(code)) {
                return drStatuses[i];
            }
        }
        return null;
    }

    /**
     * "0" gives NotMyself and "1" gives Myself, and any other value, null included, gives null.
     */
    public static MyselfOrNot getMyselfOrNotEnum(String code) {
        MyselfOrNot[] myselfOrNots = MyselfOrNot.values();
        for (int i = 0; i < myselfOrNots.length; i++) {
            if (myselfOrNots[i].getCode().equals(code)) {
                return myselfOrNots[i];
            }
        }
        return null;
    }

    /**
     * "1" gives FinishInNormal, while a missing or unknown code gives null and not
     * FinishNotInNormal.
     */
    public static FinishStatus getFinishStatusEnum(String code) {
        FinishStatus[] finishStatuses = FinishStatus.values();
        for (int i = 0; i < finishStatuses.length; i++) {
            if (finishStatuses[i].getCode().equals(code)) {
                return finishStatuses[i];
            }
        }
        return null;
    }

    /**
     * The comparison is case-sensitive, so "qa001" returns null while "QA001" returns
     * FaceOutOfScreen.
     */
    public static HqaItem getHqaItemEnum(String code) {
        HqaItem[] hqaItems = HqaItem.values();
        for (int i = 0; i < hqaItems.length; i++) {
            if (hqaItems[i].getCode().equals(code)) {
                return hqaItems[i];
            }
        }
        return null;
    }

    /**
     * The codes "0", "1" and "2" also occur in other enums here ("0" is Question, NotMyself and
     * FinishNotInNormal as well), so a code has meaning only together with the lookup method used
     * for it.
     */
    public enum DrStatus {

        DrProgress("0","双录中"),
        DrFinish("1","结束双录"),
        DrDelete("2","删除双录");

        private String code;
        private String display;

        DrStatus(String code, String display) {
            this.code = code;
            this.display = display;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }
    }

    public enum MyselfOrNot {

        NotMyself("0", "非本人"),
        Myself("1", "是本人");

        private String code;
        private String display;

        MyselfOrNot(String code, String display) {
            this.code = code;
            this.display = display;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }
    }

    public enum FinishStatus {

        FinishNotInNormal("0", "非正常结束"),
        FinishInNormal("1", "正常结束");

        private String code;
        private String display;

        FinishStatus(String code, String display) {
            this.code = code;
            this.display = display;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }
    }

}
