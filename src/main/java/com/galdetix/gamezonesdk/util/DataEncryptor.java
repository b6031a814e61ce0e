/*
 * A single pass-through to Base64Util.encode, with no key or secret involved.
 */
package com.galdetix.gamezonesdk.util;

/**
 * 发给页面的数据编码：UTF-8 文本的 Base64（不换行），页面解码后得到原文
 */
public class DataEncryptor {

    public static String encrypt(String data) {
        return Base64Util.encode(data);
    }
}
