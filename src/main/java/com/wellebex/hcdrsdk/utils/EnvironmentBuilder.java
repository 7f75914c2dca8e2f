/*
 * Resolves full endpoint URLs for the SDK's server calls, picking a test or a production host for
 * each call. The constructor may replace the four built-in host defaults with string resources
 * read through ResUtil.getString, and keeps the built-in value whenever a resource is missing or
 * empty. Each getter then joins a fixed path to one host: the token URL uses the hcdr hosts and
 * every other getter uses the gtn hosts. The profile argument is compared with the TEST and PROD
 * codes of HttpConstant.EnvironmentProfile, and any other value, including null, yields the test
 * host.
 */
package com.wellebex.hcdrsdk.utils;

import android.content.Context;

import com.wellebex.hcdrsdk.constant.HttpConstant;

public class EnvironmentBuilder {
    /**
     * Test hosts; these initial literals are what the getters use when the constructor receives a
     * null context.
     */
    private String uatHcdrHostUrl = "https://auth-test.example";
    private String uatGtnHostUrl = "https://gateway-test.example";

    /**
     * Production hosts; the constructor overwrites them when a matching string resource exists and
     * is not empty.
     */
    private String prodHcdrHostUrl = "https://auth.example";
    private String prodGtnHostUrl = "https://gateway.example";

    public EnvironmentBuilder(Context hcdrAppContext) {
        if (hcdrAppContext != null) {
            // ResUtil.getString returns null when no resource named uat_hcdr_host_url exists, so
            // the literal applies. The fallback literals here repeat the field initializers, so
            // changing a host means editing both places.
            this.uatHcdrHostUrl = setDefaultStringWhenNull(ResUtil.getString(hcdrAppContext, "uat_hcdr_host_url"), "https://auth-test.example");
            this.uatGtnHostUrl = setDefaultStringWhenNull(ResUtil.getString(hcdrAppContext, "uat_gtn_host_url"), "https://gateway-test.example");
            this.prodHcdrHostUrl = setDefaultStringWhenNull(ResUtil.getString(hcdrAppContext, "prod_hcdr_host_url"), "https://auth.example");
            this.prodGtnHostUrl = setDefaultStringWhenNull(ResUtil.getString(hcdrAppContext, "prod_gtn_host_url"), "https://gateway.example");
        }

    }

    /**
     * 获取对应环境的地址
     *
     * @param environmentProfile 环境配置
     * @return url
     */
    public String getOauth2TokenUrl(String environmentProfile) {
        // Starts from the test host so that a null or unrecognised profile still gives a usable
        // URL. The TEST branch rebuilds the same string, and only the PROD branch changes it.
        // Example: a profile equal to the PROD code gives the production hcdr host followed by the
        // oauth2_token path.
        String url = uatHcdrHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/oauth2_token";
        // Calling equals on the constant's code rather than on the argument means a null
        // environmentProfile is simply unmatched instead of throwing.
        if (HttpConstant.EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {
            url = uatHcdrHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/oauth2_token";
        } else if (HttpConstant.EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {
            url = prodHcdrHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/oauth2_token";
        }

        return url;
    }

    /**
     * 获取对应环境的地址
     *
     * @param environmentProfile 环境配置
     * @return url
     */
    public String getGetDrSpeechcraftUrl(String environmentProfile) {
        // Unlike the token URL this uses the gtn host pair; any profile other than the PROD code
        // resolves to the test gtn host.
        String url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/get_speechcraft_audio_risk_list";
        if (HttpConstant.EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {
            url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/get_speechcraft_audio_risk_list";
        } else if (HttpConstant.EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {
            url = prodGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/get_speechcraft_audio_risk_list";
        }

        return url;
    }

    /**
     * 获取对应环境的地址
     *
     * @param environmentProfile 环境配置
     * @return url
     */
    public String getGetStreamInfoUrl(String environmentProfile) {
        // Same test-first selection over the gtn hosts, here for the get_stream_info path.
        String url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/get_stream_info";
        if (HttpConstant.EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {
            url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/get_stream_info";
        } else if (HttpConstant.EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {
            url = prodGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/get_stream_info";
        }

        return url;
    }

    /**
     * 获取对应环境的地址
     *
     * @param environmentProfile 环境配置
     * @return url
     */
    public String getGetSpeechcraftAnswerUrl(String environmentProfile) {
        // Shares the speechcraft path family with getGetDrSpeechcraftUrl but ends in the risk
        // result path instead of the risk list.
        String url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/get_speechcraft_audio_risk_result";
        if (HttpConstant.EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {
            url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/get_speechcraft_audio_risk_result";
        } else if (HttpConstant.EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {
            url = prodGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/get_speechcraft_audio_risk_result";
        }

        return url;
    }

    /**
     * 获取对应环境的地址
     *
     * @param environmentProfile 环境配置
     * @return url
     */
    public String getNoticeDrCompleteUrl(String environmentProfile) {
        // Gtn host selection as above; only a PROD-code profile reaches the production host.
        String url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/notice_dr_complete";
        if (HttpConstant.EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {
            url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/notice_dr_complete";
        } else if (HttpConstant.EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {
            url = prodGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/notice_dr_complete";
        }

        return url;
    }

    /**
     * 获取对应环境的地址
     *
     * @param environmentProfile 环境配置
     * @return url
     */
    public String getStartHcdrUrl(String environmentProfile) {
        // Gtn host selection for start_hcdr; stop_hcdr below is built the same way, so the two
        // always point at the same environment for a given profile.
        String url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/start_hcdr";
        if (HttpConstant.EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {
            url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/start_hcdr";
        } else if (HttpConstant.EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {
            url = prodGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/start_hcdr";
        }

        return url;
    }

    /**
     * 获取对应环境的地址
     *
     * @param environmentProfile 环境配置
     * @return url
     */
    public String getStopHcdrUrl(String environmentProfile) {
        // Same host choice as getStartHcdrUrl, with the stop_hcdr path.
        String url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/stop_hcdr";
        if (HttpConstant.EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {
            url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/stop_hcdr";
        } else if (HttpConstant.EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {
            url = prodGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/stop_hcdr";
        }

        return url;
    }

    /**
     * 获取对应环境的地址
     *
     * @param environmentProfile 环境配置
     * @return url
     */
    public String getDownloadVideoUrl(String environmentProfile) {
        // Test gtn host unless the profile equals the PROD code.
        String url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/download_video";
        if (HttpConstant.EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {
            url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/download_video";
        } else if (HttpConstant.EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {
            url = prodGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/download_video";
        }

        return url;
    }

    /**
     * 获取对应环境的地址
     *
     * @param environmentProfile 环境配置
     * @return url
     */
    public String getDrVideoStorageInfoUrl(String environmentProfile) {
        // Same gtn selection, for the video storage info path.
        String url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/get_dr_video_storage_info";
        if (HttpConstant.EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {
            url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/get_dr_video_storage_info";
        } else if (HttpConstant.EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {
            url = prodGtnHostUrl + "/cwdr/1.0.0/hcdr-server/hcdr_biz/get_dr_video_storage_info";
        }

        return url;
    }

    /**
     * 获取对应环境的地址
     *
     * @param environmentProfile 环境配置
     * @return url
     */
    public String getGetHqaConfigUrl(String environmentProfile) {
        // From here the paths move from hcdr-server/hcdr_biz to the hcdr-hqa-server group, but the
        // host choice is still the gtn pair.
        String url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/media_inspection/get_hqa_config";
        if (HttpConstant.EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {
            url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/media_inspection/get_hqa_config";
        } else if (HttpConstant.EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {
            url = prodGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/media_inspection/get_hqa_config";
        }

        return url;
    }

    /**
     * 获取对应环境的地址
     *
     * @param environmentProfile 环境配置
     * @return url
     */
    public String getGetHqaScoreRuleUrl(String environmentProfile) {
        // Gtn selection for the score rule path under media_inspection.
        String url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/media_inspection/get_hqa_score_rule";
        if (HttpConstant.EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {
            url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/media_inspection/get_hqa_score_rule";
        } else if (HttpConstant.EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {
            url = prodGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/media_inspection/get_hqa_score_rule";
        }

        return url;
    }

    /**
     * 获取对应环境的地址
     *
     * @param environmentProfile 环境配置
     * @return url
     */
    public String getFaceOutOfScreenUrl(String environmentProfile) {
        // Gtn selection for a path under the face_identify group.
        String url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/face_identify/face_out_of_screen";
        if (HttpConstant.EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {
            url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/face_identify/face_out_of_screen";
        } else if (HttpConstant.EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {
            url = prodGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/face_identify/face_out_of_screen";
        }

        return url;
    }

    /**
     * 获取对应环境的地址
     *
     * @param environmentProfile 环境配置
     * @return url
     */
    public String getFaceCompareUrl(String environmentProfile) {
        // Same face_identify group and same host rule as getFaceOutOfScreenUrl.
        String url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/face_identify/face_compare";
        if (HttpConstant.EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {
            url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/face_identify/face_compare";
        } else if (HttpConstant.EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {
            url = prodGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/face_identify/face_compare";
        }

        return url;
    }

    /**
     * 获取对应环境的地址
     *
     * @param environmentProfile 环境配置
     * @return url
     */
    public String getLivingThingCheckUrl(String environmentProfile) {
        // Gtn selection; the path sits in the face_identify group.
        String url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/face_identify/living_thing_check";
        if (HttpConstant.EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {
            url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/face_identify/living_thing_check";
        } else if (HttpConstant.EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {
            url = prodGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/face_identify/living_thing_check";
        }

        return url;
    }

    /**
     * 获取对应环境的地址
     *
     * @param environmentProfile 环境配置
     * @return url
     */
    public String getUploadHqaDoingScoreUrl(String environmentProfile) {
        // Gtn selection for the upload path under media_inspection.
        String url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/media_inspection/upload_hqa_doing_score";
        if (HttpConstant.EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {
            url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/media_inspection/upload_hqa_doing_score";
        } else if (HttpConstant.EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {
            url = prodGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/media_inspection/upload_hqa_doing_score";
        }

        return url;
    }

    /**
     * 获取对应环境的地址
     *
     * @param environmentProfile 环境配置
     * @return url
     */
    public String getMyselfIdentityVerificationAddressUrl(String environmentProfile) {
        // Gtn selection for the identity verification path in the face_identify group.
        String url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/face_identify/myself_identity_verification";
        if (HttpConstant.EnvironmentProfile.TEST.getCode().equals(environmentProfile)) {
            url = uatGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/face_identify/myself_identity_verification";
        } else if (HttpConstant.EnvironmentProfile.PROD.getCode().equals(environmentProfile)) {
            url = prodGtnHostUrl + "/cwdr/1.0.0/hcdr-hqa-server/face_identify/myself_identity_verification";
        }

        return url;
    }

    /**
     * 字符串为null或空时返回默认值
     *
     * @param str          判断的字符串
     * @param defaultValue 默认值
     * @return 判断结果
     */
    public static String setDefaultStringWhenNull(String str, String defaultValue) {
        // Both null and the empty string count as missing, so a resource defined with no text
        // still falls back to the default; whitespace-only strings are returned unchanged.
        if (str == null || "".equals(str)) {
            str = defaultValue;
        }
        return str;
    }
}
