/*
 * Checks with fastjson whether a string holds a JSON object or array.
 */
package com.wellebex.hcdrsdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * JSON 判断
 */
public class JsonUtils {

    /**
     * 能解析为 JSON 对象或数组时返回 true
     */
    public static boolean isJson(String str) {
        // Null and blank strings are rejected before parsing.
        if (str == null || str.trim().isEmpty()) return false;
        try {
            Object json = JSON.parse(str);
            // Valid JSON scalars such as 123 parse to other types and give false.
            return json instanceof JSONObject || json instanceof JSONArray;
        } catch (Exception e) {
            return false;
        }
    }
}
