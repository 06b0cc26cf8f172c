/*
 * Renders bytes as uppercase hex, two digits each, or null for empty input.
 */
package com.lorralix.easyhome.utils;

public class ByteArrayToString {  
    public static String getStringByBytes(byte[] str) {  
    	if (str == null || str.length <= 0) {  
    		return null;  
    	}else {
    		StringBuilder builder = new StringBuilder(str.length);  
    		String stmp;  
    		for (int i = 0; i < str.length; i++) {  
    			// Masking undoes sign extension, so byte -1 gives "ff" rather than "ffffffff".
    			stmp = Integer.toHexString(str[i] & 0xFF);
    			if(stmp.length()==1){
    				stmp="0"+stmp;
    			}
    			builder.append((stmp).toUpperCase());  
    		}  
    		return builder.toString();  
    	}
    }  
}
