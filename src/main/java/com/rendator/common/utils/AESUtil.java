/*
 * AES helpers for strings and files that all derive the key the same way: the password text is
 * padded with "0" characters to at least 16 characters, and its bytes become the key. encrypt and
 * decrypt turn UTF-8 text into an uppercase hex string and back with the provider's default "AES"
 * transformation, while encrypt2Java uses CBC with PKCS5 padding instead. The file methods stream
 * data through a cipher built by initAESCipher.
 */
package com.rendator.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密工具类
 */
public class AESUtil {
	/**
	 * Target key length in characters; it gives a 16-byte, 128-bit key when each character encodes
	 * to one byte.
	 */
	private static final int KEY_LENGHT = 16;
	private static final String DEFAULT_V = "0";

	public static String encrypt(String seed, String cleartext) throws Exception {
        // Example: seed "abc" becomes "abc0000000000000" (3 characters plus 13 padding
        // characters), whose bytes form the key.
        byte[] rawKey = toMakekey(seed,KEY_LENGHT,DEFAULT_V).getBytes();
        byte[] result = encrypt(rawKey, cleartext.getBytes("utf-8"));
        return toHex(result);
    }

    /**
     * Same key and hex output as encrypt, but with explicit CBC and PKCS5 padding, so the two
     * methods produce different ciphertexts.
     */
    public static String encrypt2Java(String seed, String cleartext) throws Exception {
        byte[] rawKey = toMakekey(seed,KEY_LENGHT,DEFAULT_V).getBytes();
        byte[] result = encrypt2Java(rawKey, cleartext.getBytes("utf-8"));
        return toHex(result);
    }

	/**
	 * Inverse of encrypt, not of encrypt2Java: it uses the same plain "AES" transformation, parses
	 * the hex input with toByte and decodes the result as UTF-8.
	 */
	public static String decrypt(String seed, String encrypted) throws Exception {
        byte[] rawKey = toMakekey(seed,KEY_LENGHT,DEFAULT_V).getBytes();
        byte[] enc = toByte(encrypted);
        byte[] result = decrypt(rawKey, enc);
        return new String(result,"utf-8");
    }

    // 用addSt在末尾补齐str，直到长度不小于strLength
    private static String toMakekey(String str, int strLength,String addSt) {
        // Length is counted in chars, so non-ASCII characters can give more key bytes than
        // KEY_LENGHT after getBytes(). A seed that already has 16 or more characters is returned
        // unchanged.
        int strLen = str.length();
        if (strLen < strLength) {
            // With a one-character addSt, each pass adds exactly one character, so the loop stops
            // at exactly strLength.
            while (strLen < strLength) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(str).append(addSt);
                str = buffer.toString();
                strLen = str.length();
            }
        }
        return str;
    }

    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec spec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");//"算法/模式/补码方式"
        cipher.init(Cipher.ENCRYPT_MODE, spec);
        return cipher.doFinal(clear);
    }

    private static byte[] encrypt2Java(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec spec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
        // The IV is a new zero-filled array as long as the cipher block (16 bytes for AES), so
        // decryption must supply the same zero-filled IV.
        AlgorithmParameterSpec params = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, spec, params);
        return cipher.doFinal(clear);
    }

    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec spec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");//"算法/模式/补码方式"
        cipher.init(Cipher.DECRYPT_MODE, spec);
        return cipher.doFinal(encrypted);
    }

    /**
     * Both this and fromHex use the platform default charset, so fromHex(toHex(s)) returns s when
     * both run under the same default.
     */
    public static String toHex(String txt) {
        return toHex(txt.getBytes());
    }

    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    public static byte[] toByte(String hexString) {
        // Each pair of characters becomes one byte, and an odd trailing character is ignored.
        // Example: "0AFF" gives {10, -1}, since "FF" parses to 255 and byteValue wraps it to -1. A
        // non-hex pair throws NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++){
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        }
        return result;
    }

    public static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static final String HEX = "0123456789ABCDEF";

	private static void appendHex(StringBuffer sb, byte b) {
		// b is sign-extended by the shift, so the 0x0f masks keep only the intended nibble. For b
		// = -1 (0xFF), b >> 4 is -1 and the mask gives 15, producing "FF".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}


    //初始化密码

    /**
     * 密码类型：加密、解密
     *
     * @param pwd 密码（最多十六位字节码）
     * @param mode 密码类型 加密--Cipher.ENCRYPT_MODE or  解密--Cipher.DECRYPT_MODE
     * @return Cipher
     */
    public static Cipher initAESCipher(String pwd, int mode) {
        Cipher cipher = null;
        try {
            // Same key derivation as the string methods, so one password gives the same key bytes
            // everywhere in this class.
            byte[] enCodeFormat = toMakekey(pwd,KEY_LENGHT,DEFAULT_V).getBytes();
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");

            cipher = Cipher.getInstance("AES");//"算法/模式/补码方式"
            cipher.init(mode, key, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            return cipher;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        // Reached only after one of the four caught exceptions was printed. Callers get an
        // unchecked exception instead of a null cipher, and neither file method catches it.
        throw new IllegalStateException("Cipher init failed");
    }


    /**
     * 对文件进行AES加密
     *
     * @param inFile      待处理的文件
     * @param outFileName 生成的加密文件
     * @param savePath    保存的文件夹
     * @param pwd         密码
     */
    public static File encryptFile(File inFile, String outFileName, String savePath, String pwd) {
        InputStream is = null;
        OutputStream os = null;
        File outFile = null;
        try {
            is = new FileInputStream(inFile);
            // savePath and outFileName are joined without a separator, so savePath must end with
            // one, e.g. "/data/out/" + "a.enc".
            outFile = new File(savePath + outFileName);
            os = new FileOutputStream(outFile);
            Cipher cipher = initAESCipher(pwd, Cipher.ENCRYPT_MODE);
            // Encryption happens as data is read: the CipherInputStream pulls plain bytes from the
            // input file and returns ciphertext, including the final padded block once the input
            // ends.
            CipherInputStream cis = new CipherInputStream(is, cipher);
            int len = -1;
            byte[] buffer = new byte[1024];
            while ((len = cis.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                os.flush();
            }
            //先关闭加密流
            cis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A read or write failure makes the method return null instead of the file, and the
            // streams are still closed in finally.
            outFile = null;
        } catch (IOException e) {
            e.printStackTrace();
            outFile = null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outFile;
    }




    /**
     * 对文件进行AES解密
     *
     * @param inFile      待处理的文件
     * @param outFileName 生成的解密文件
     * @param savePath    保存的文件夹
     * @param pwd         密码
     */
    public static File decryptFile(File inFile, String outFileName, String savePath, String pwd) {
        File outFile = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            // As in encryptFile, savePath must end with a separator.
            outFile = new File(savePath + outFileName);
            Cipher cipher = initAESCipher(pwd, Cipher.DECRYPT_MODE);

            //获取加密内容的输出流
            is = new FileInputStream(inFile);
            os = new FileOutputStream(outFile);
            // Writes through this stream feed the cipher and forward its output to os, leaving the
            // last block pending inside the cipher.
            CipherOutputStream cipherOutputStream = new CipherOutputStream(os, cipher);
            //读取加密内容，并写入到解密输出流中
            byte[] buffer = new byte[1024];
            int r;
            while ((r = is.read(buffer)) >= 0) {
                //将获取到的值写入到cipherOutputStream
                cipherOutputStream.write(buffer, 0, r);
            }
            // The last block is finished here, not by close(), which would hide a wrong password or corrupt input.
            os.write(cipher.doFinal());
        } catch (IOException | GeneralSecurityException e) {
            e.printStackTrace();
            // A GeneralSecurityException, such as bad padding from doFinal when the password is
            // wrong, also makes the method return null.
            outFile = null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outFile;
    }
}
