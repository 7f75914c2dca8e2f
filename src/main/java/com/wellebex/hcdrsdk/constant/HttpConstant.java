/*
 * Builds the full request URL for each remote-service and inspection endpoint by joining a host,
 * chosen from the caller's environment code, with a fixed path, and holds the header name and
 * value prefix for sending a bearer token. Each getter compares the code against the TEST and PROD
 * constants of the nested enum. A PROD match picks the production host and anything else picks the
 * sandbox host, so an unknown or null code yields a test URL rather than an error. Only the token
 * URL uses the HC host pair; every other getter uses the gateway host pair.
 */
package com.wellebex.hcdrsdk.constant;

/**
 * All members are static, so callers read constants and build URLs without creating an instance.
 */
public class HttpConstant {

    /**
     * GTN云token Header Name
     */
    public static final String GtnTokenHeaderName = "Authorization";

    /**
     * GTN云token Value 前缀
     */
    public static final String GtnTokenValuePrefix = "Bearer ";

    /**
     * 指定认证中心地址
     */
    private static final String uatGtnHostUrl = "https://sandbox.gateway.example";

    /**
     * Production gateway host, paired with uatGtnHostUrl; every getter except getOauth2TokenUrl
     * picks one of these two.
     */
    private static final String prodGtnHostUrl = "https://vopen.gateway.example";




    /**
     * 指定HC远程客服应用地址
     */
    private static final String uatHcdrHostUrl = "https://dr-uat.service.example";

    /**
     * Production HC host; getOauth2TokenUrl is the only method that reads it or uatHcdrHostUrl, so
     * the token request goes to a different host than the business endpoints.
     */
    private static final String prodHcdrHostUrl = "https://dr.service.example";


    /**
     * 1、获取authrization接口请求地址
     */
    public static final String Oauth2TokenAddress = "/cwdr/1.0.0/hcdr-server/hcdr_biz/oauth2_token";

    /**
     * Returns the token endpoint on the HC host rather than the gateway host. For "1" it yields
     * prodHcdrHostUrl followed by Oauth2TokenAddress; for "0", "2" or null it yields
     * uatHcdrHostUrl followed by the same path.
     */
    public static String getOauth2TokenUrl(String environmentProfile) {

        // Calling equals on the enum's code rather than on the argument keeps a null profile from
        // throwing and sends it to the fallback below.
        if (EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {

            return uatHcdrHostUrl + Oauth2TokenAddress;
        } else if (EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {

            return prodHcdrHostUrl + Oauth2TokenAddress;
        }

        // Fallback for any code that matches neither constant; it returns the same URL as the TEST
        // branch, so a code such as "2" or an empty string is treated as test.
        return uatHcdrHostUrl + Oauth2TokenAddress;
    }


    /**
     * 2、根据录音文件的id获取各录音文件的语术质检结果查询地址
     */
    public static final String GetDrSpeechcraftAddress = "/cwdr/1.0.0/hcdr-server/hcdr_biz/get_speechcraft_audio_risk_list";

    /**
     * Same TEST, PROD, default selection as the token getter, but over the gateway hosts; its path
     * shares the hcdr_biz prefix with the other business endpoints and differs only in its last
     * segment.
     */
    public static String getGetDrSpeechcraftUrl(String environmentProfile) {

        if (EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {

            return uatGtnHostUrl + GetDrSpeechcraftAddress;
        } else if (EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {

            return prodGtnHostUrl + GetDrSpeechcraftAddress;
        }

        return uatGtnHostUrl + GetDrSpeechcraftAddress;
    }


    /**
     * 3、获取云流播放信息接口地址
     */
    public static final String GetStreamInfoAddress = "/cwdr/1.0.0/hcdr-server/hcdr_biz/get_stream_info";

    /**
     * Each getter from here on repeats the same three-way choice, so adding an endpoint needs a
     * path constant plus a getter of this shape. Changing a host field changes the result of every
     * getter that reads it.
     */
    public static String getGetStreamInfoUrl(String environmentProfile) {
        if (EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {

            return uatGtnHostUrl + GetStreamInfoAddress;
        } else if (EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {

            return prodGtnHostUrl + GetStreamInfoAddress;
        }

        return uatGtnHostUrl + GetStreamInfoAddress;
    }



    /**
     * 4、根据录音文件id获取单个录音文件的语术质检结果查询地址
     */
    public static final String GetSpeechcraftAnswerAddress = "/cwdr/1.0.0/hcdr-server/hcdr_biz/get_speechcraft_audio_risk_result";

    /**
     * Appends a path distinct from GetDrSpeechcraftAddress, so the single-file result and the list
     * result come from separate endpoints on the same host.
     */
    public static String getGetSpeechcraftAnswerUrl(String environmentProfile) {
        if (EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {

            return uatGtnHostUrl + GetSpeechcraftAnswerAddress;
        } else if (EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {

            return prodGtnHostUrl + GetSpeechcraftAnswerAddress;
        }

        return uatGtnHostUrl + GetSpeechcraftAnswerAddress;
    }


    /**
     * 5、通知远程结束接口地址
     */
    public static final String NoticeDrCompleteAddress = "/cwdr/1.0.0/hcdr-server/hcdr_biz/notice_dr_complete";

    public static String getNoticeDrCompleteUrl(String environmentProfile) {
        if (EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {

            return uatGtnHostUrl + NoticeDrCompleteAddress;
        } else if (EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {

            return prodGtnHostUrl + NoticeDrCompleteAddress;
        }

        return uatGtnHostUrl + NoticeDrCompleteAddress;
    }


    /**
     * 6、HC远程客服入会地址
     */
    public static final String StartHcdrAddress = "/cwdr/1.0.0/hcdr-server/hcdr_biz/start_hcdr";

    public static String getStartHcdrUrl(String environmentProfile) {
        if (EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {

            return uatGtnHostUrl + StartHcdrAddress;
        } else if (EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {

            return prodGtnHostUrl + StartHcdrAddress;
        }

        return uatGtnHostUrl + StartHcdrAddress;
    }


    /**
     * 7、关闭正在运行的云流转发
     */
    public static final String StopHcdrAddress = "/cwdr/1.0.0/hcdr-server/hcdr_biz/stop_hcdr";
    public static String getStopHcdrUrl(String environmentProfile) {
        if (EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {

            return uatGtnHostUrl + StopHcdrAddress;
        } else if (EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {

            return prodGtnHostUrl + StopHcdrAddress;
        }

        return uatGtnHostUrl + StopHcdrAddress;
    }


    /**
     * 8、通过回放原文件ID下载回放文件接口
     */
    public static final String DownloadVideoAddress = "/cwdr/1.0.0/hcdr-server/hcdr_biz/download_video";
    public static String getDownloadVideoUrl(String environmentProfile) {
        if (EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {

            return uatGtnHostUrl + DownloadVideoAddress;
        } else if (EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {

            return prodGtnHostUrl + DownloadVideoAddress;
        }

        return uatGtnHostUrl + DownloadVideoAddress;
    }


    /**
     * 9、获取某次远程会话回放文件在文件服务器中的存储信息
     */
    public static final String DrVideoStorageInfoAddress = "/cwdr/1.0.0/hcdr-server/hcdr_biz/get_dr_video_storage_info";
    public static String getDrVideoStorageInfoUrl(String environmentProfile) {
        if (EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {

            return uatGtnHostUrl + DrVideoStorageInfoAddress;
        } else if (EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {

            return prodGtnHostUrl + DrVideoStorageInfoAddress;
        }

        return uatGtnHostUrl + DrVideoStorageInfoAddress;
    }



    /**
     *  10. 获取视频质检配置
     */
    public static final String GetHqaConfigAddress = "/cwdr/1.0.0/hcdr-hqa-server/media_inspection/get_hqa_config";
    /**
     * Uses the hcdr-hqa-server path family instead of hcdr-server but the same gateway host, so
     * only the path separates the two services.
     */
    public static String getGetHqaConfigUrl(String environmentProfile) {
        if (EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {

            return uatGtnHostUrl + GetHqaConfigAddress;
        } else if (EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {

            return prodGtnHostUrl + GetHqaConfigAddress;
        }

        return uatGtnHostUrl + GetHqaConfigAddress;
    }


    /**
     * 获取视频质检评分规则
     */
    public static final String GetHqaScoreRuleAddress = "/cwdr/1.0.0/hcdr-hqa-server/media_inspection/get_hqa_score_rule";
    public static String getGetHqaScoreRuleUrl(String environmentProfile) {
        if (EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {

            return uatGtnHostUrl + GetHqaScoreRuleAddress;
        } else if (EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {

            return prodGtnHostUrl + GetHqaScoreRuleAddress;
        }

        return uatGtnHostUrl + GetHqaScoreRuleAddress;
    }


    /**
     *  11. 上传视频质检实时评分
     */
    public static final String UploadHqaDoingScoreAddress = "/cwdr/1.0.0/hcdr-hqa-server/media_inspection/upload_hqa_doing_score";
    /**
     * Built like the other getters; for "0" it returns uatGtnHostUrl followed by
     * UploadHqaDoingScoreAddress.
     */
    public static String getUploadHqaDoingScoreUrl(String environmentProfile) {
        if (EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {

            return uatGtnHostUrl + UploadHqaDoingScoreAddress;
        } else if (EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {

            return prodGtnHostUrl + UploadHqaDoingScoreAddress;
        }

        return uatGtnHostUrl + UploadHqaDoingScoreAddress;
    }









    /**
     * 22. 人脸比对
     */
    public static final String FaceCompareAddress = "/cwdr/1.0.0/hcdr-hqa-server/face_identify/face_compare";

    /**
     * Face identification getters share the gateway host with the rest; getFaceCompareUrl("1")
     * returns prodGtnHostUrl followed by FaceCompareAddress.
     */
    public static String getFaceCompareUrl(String environmentProfile) {
        if (EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {

            return uatGtnHostUrl + FaceCompareAddress;
        } else if (EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {

            return prodGtnHostUrl + FaceCompareAddress;
        }

        return uatGtnHostUrl + FaceCompareAddress;
    }



    /**
     * 23. 活体检测校验
     */
    public static final String LivingThingCheckAddress = "/cwdr/1.0.0/hcdr-hqa-server/face_identify/living_thing_check";

    public static String getLivingThingCheckUrl(String environmentProfile) {
        if (EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {

            return uatGtnHostUrl + LivingThingCheckAddress;
        } else if (EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {

            return prodGtnHostUrl + LivingThingCheckAddress;
        }

        return uatGtnHostUrl + LivingThingCheckAddress;
    }


    /**
     * 人脸未出框检测
     */
    public static final String FaceOutOfScreenAddress = "/cwdr/1.0.0/hcdr-hqa-server/face_identify/face_out_of_screen";

    public static String getFaceOutOfScreenUrl(String environmentProfile) {
        if (EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {

            return uatGtnHostUrl + FaceOutOfScreenAddress;
        } else if (EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {

            return prodGtnHostUrl + FaceOutOfScreenAddress;
        }

        return uatGtnHostUrl + FaceOutOfScreenAddress;
    }




    /**
     * 本人到场核验
     */
    public static final String MyselfIdentityVerificationAddress = "/cwdr/1.0.0/hcdr-hqa-server/face_identify/myself_identity_verification";
    /**
     * Despite the name, returns a full URL like its siblings, not the bare path held in
     * MyselfIdentityVerificationAddress.
     */
    public static String getMyselfIdentityVerificationAddressUrl(String environmentProfile) {
        if (EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {

            return uatGtnHostUrl + MyselfIdentityVerificationAddress;
        } else if (EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {

            return prodGtnHostUrl + MyselfIdentityVerificationAddress;
        }

        return uatGtnHostUrl + MyselfIdentityVerificationAddress;
    }



    /**
     * 测试环境还是生产环境 测试环境请求sandbox，生产环境请求vopen
     */
    public enum EnvironmentProfile {

        /**
         * Code "0" is the string a caller passes to the getters to get sandbox hosts; the display
         * label is not read by any getter.
         */
        TEST("0", "测试环境"),
        /**
         * Code "1" is the only value that selects the production hosts.
         */
        PROD("1", "生产环境");

        /**
         * Not final, so setCode can change the string that every getter compares against.
         */
        private String code;
        private String display;

        /**
         * Enum constructors run once per constant when the enum class is first loaded, giving each
         * constant its starting code and label.
         */
        EnvironmentProfile(String code, String display) {
            this.code = code;
            this.display = display;
        }

        /**
         * Read by every URL getter in the outer class; the comparison is exact and case-sensitive,
         * so " 1" or "01" does not count as PROD.
         */
        public String getCode() {
            return code;
        }

        /**
         * Enum constants are single shared instances, so this changes the match for every caller
         * in the JVM. After TEST.setCode("1"), an argument of "1" hits the TEST branch first and
         * gets sandbox URLs, and no code selects production.
         */
        public void setCode(String code) {
            this.code = code;
        }

        public String getDisplay() {
            return display;
        }

        /**
         * Changes only the label; no getter in this class reads display, so URL selection is
         * unaffected.
         */
        public void setDisplay(String display) {
            this.display = display;
        }
    }
}
