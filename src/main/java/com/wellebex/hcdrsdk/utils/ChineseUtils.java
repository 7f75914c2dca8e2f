/*
 * Counts the chars in the range U+4E00 to U+9FA5 by testing each char alone against a regex. A
 * null input throws NullPointerException.
 */
package com.wellebex.hcdrsdk.utils;

public class ChineseUtils {
    public static int count(String input){
        int count = 0;
        for(int i = 0 ; i < input.length() ; i++){
            String str = Character.toString(input.charAt(i));
            if(str.matches("^[\u4E00-\u9FA5]{1}$")){
                count++;
            }
        }
        return count;
    }
}
