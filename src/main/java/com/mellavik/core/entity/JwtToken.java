/*
 * Decodes a JWT payload to check expiry. isExpire takes the text between the first and last dot
 * and Base64-decodes it. It then parses that text with Gson into this class and compares exp, in
 * seconds, with the current time.
 */
package com.mellavik.core.entity;

import android.util.Base64;

import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.JsonHelper;

import java.util.List;

/**
 * Jwt token解析
 *
 */
public class JwtToken {

    public String id;
    public String token;
    public String refresh_token;


    public List<String> roles;

    public long iat;
    public long exp;

    public static boolean isExpire(String token) {
        boolean isExpire = false;
        // An empty token counts as not expired.
        if (CommonUtils.isNotEmpty(token)) {
            int firstIndex = token.indexOf(".");
            int lastIndex = token.lastIndexOf(".");
            // 取出中间的 payload 部分并解码
            String tokenSub = token.substring(firstIndex + 1, lastIndex);
            String deStr = new String(Base64.decode(tokenSub.getBytes(), Base64.DEFAULT));
            JwtToken jt = JsonHelper.initialized().getGson().fromJson(deStr, JwtToken.class);
            LogHelper.d(jt.toString());
            // Equality counts as expired: with exp 1000 and a current time of 1000 seconds the
            // result is true. A payload without exp leaves it at 0, so any such token is expired.
            if ((System.currentTimeMillis() / 1000) >= jt.exp) {
                isExpire = true;
            }
        }
        return isExpire;
    }
}
