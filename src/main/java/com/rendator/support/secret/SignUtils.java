/*
 * Produces a lowercase hex signature for a request's parameters: signRequest sorts the keys,
 * concatenates non-empty key/value pairs behind the shared key, digests the result with HmacMD5 or
 * salted MD5, and hands the bytes to byte2hex.
 */
package com.rendator.support.secret;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {

    /**
     * Keys are sorted so the signature does not depend on map order. Example with params {b=2,
     * a=1, c=""} and spkey "k": the query becomes "ka1b2" because the empty c is skipped; MD5 mode
     * digests "ka1b2k", while "HMAC" mode digests "ka1b2" keyed with "k". Any signType other than
     * exactly "HMAC" uses MD5.
     */
    public static String signRequest(Map<String, String> params, String spkey,String signType) throws IOException, NoSuchAlgorithmException {
        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);

        StringBuilder query = new StringBuilder();
        if(!TextUtils.isEmpty(spkey)){
            query.append(spkey);
        }
        for (String key : keys) {
            String value = params.get(key);
            if (TextUtils.isEmpty(key)||TextUtils.isEmpty(value)) {
                continue;
            }
            query.append(key).append(value);
        }

        byte[] bytes;
        if ("HMAC".equals(signType)) {
            bytes = encryptHMAC(query.toString(), spkey);
        } else {
            bytes = encryptMD5(query.append(spkey).toString());
        }
        return byte2hex(bytes);
    }

    public static byte[] encryptHMAC(String data, String key) throws IOException {
        byte[] bytes = null;
        try {
            SecretKey secretKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5");
            Mac mac = Mac.getInstance(secretKey.getAlgorithm());
            mac.init(secretKey);
            bytes = mac.doFinal(data.getBytes("UTF-8"));
        } catch (GeneralSecurityException gse) {
            // Checked crypto failures surface as IOException, which matches the exceptions
            // signRequest already declares.
            throw new IOException(gse.toString());
        }
        return bytes;
    }

    public static byte[] encryptMD5(String data) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md=MessageDigest.getInstance("MD5");
        md.update(data.getBytes());
        return md.digest();
    }


    public static String byte2hex(byte[] bytes){
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns negative bytes positive, so -1 gives "ff" instead of a
            // sign-extended value; a single digit such as 0x0A ("a") is padded to "0a", so each
            // byte yields exactly two characters.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                sign.append("0");
            }
            sign.append(hex.toLowerCase());
        }
        return sign.toString();
    }
}
