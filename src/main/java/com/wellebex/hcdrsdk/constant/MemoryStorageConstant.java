package com.wellebex.hcdrsdk.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存存储常量
 *
 */
public class MemoryStorageConstant {

    /**
     * 全局字符串Map
     */
    public static Map<String,String> StringMap = new HashMap<>();


}
