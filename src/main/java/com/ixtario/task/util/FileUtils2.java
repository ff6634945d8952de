/*
 * Static and instance helpers that read files or streams into strings, copy streams, and write or
 * append text. Each helper opens and closes its own streams. Conversions between bytes and text
 * use the platform default charset, as do FileReader and FileWriter. copyStream and streamToString
 * also close the streams passed to them. Only readLinesJoined and readFirstLine close in a finally
 * block; the other helpers close after a normal run.
 */
package com.ixtario.task.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;

/**
 * IO工具类（对java IO的一些常用操作进行封装，不用刻意学习IO操作的API）
 */
@SuppressWarnings("unused")
public class FileUtils2 {

    /**
     * Reads one byte per read() call into a buffer that doubles when full, e.g. a 3000-byte file
     * grows the buffer from 1024 to 2048 to 4096. An empty file gives "".
     */
    public static String readFileAsString(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        int token = -1;
        byte[] contents = new byte[1024];
        int offset = 0;
        while ((token = in.read()) != -1) {
            if (offset == contents.length) {
                contents = Arrays.copyOf(contents, contents.length * 2);
            }
            contents[offset++] = (byte) token;
        }
        in.close();
        // Decoding stops at offset, so unused buffer space is not included in the string.
        return new String(contents, 0, offset);
    }

    /**
     * 逐行读取指定文件的内容，将每一行内容拼接成为一个字符串，并且每一行之间使用 "\n" 符号进行分割。
     *
     * @param path 文件路径
     * @return 拼接后的内容
     * @throws IOException 输入输出异常
     */
    static String readLinesJoined(String path) throws IOException {
        BufferedReader br = null;
        try {
            StringBuilder sb = new StringBuilder();
            br = new BufferedReader(new FileReader(path));
            String line = br.readLine();
            // prefix is empty for the first line and "\n" after it, so there is no separator
            // before the first line or after the last. A trailing newline in the file is dropped,
            // and an empty file gives "".
            String prefix = "";
            while (line != null) {
                sb.append(prefix).append(line);
                prefix = "\n";
                line = br.readLine();
            }
            return sb.toString();
        } finally {
            try {
                // Close errors are ignored, so the returned string or the original exception is
                // kept.
                if (br != null) br.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only len bytes of each chunk
     * because the last read may fill it only partly. Both streams are closed afterwards, so the
     * caller must not use them again.
     */
    public static void copyStream(InputStream input, FileOutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        // 每次读到的数据的长度
        while ((len = input.read(buffer)) != -1) {
            output.write(buffer, 0, len);
        }
        input.close();
        output.close();
    }

    public static String streamToString(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 字节数组输出流
        byte[] buffer = new byte[1024];
        // 缓存
        int len;
        // 每次读到的数据的长度
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        // Decodes once after all bytes are collected, so a multi-byte character split across chunk
        // boundaries stays intact.
        String result = baos.toString();
        is.close();
        baos.close();
        return result;
    }

    /**
     * 读取指定文件（file）的第一行（注意：不是整个内容，而仅仅是第一行），将读取的内容返回（以字符串形式返回）
     *
     * @param file 指定文件对象
     * @return 返回指定文件第一行内容
     * @throws IOException 输入输出异常
     */
    public static String readFirstLine(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        try {
            // Returns null for an empty file.
            return br.readLine();
        } finally {
            br.close();
        }
    }

    /**
     * 把输入流转换为字符输入流
     *
     * @param inputStream 字节输入流
     * @return 字符输入流
     */
    public Reader toReader(InputStream inputStream) {
        return new InputStreamReader(inputStream);
    }

    /**
     * 把一个字节输出流转换为一个字符输出流
     *
     * @param outputStream 字节输出流
     * @return 字符输出流
     */
    public Writer toWriter(OutputStream outputStream) {
        return new OutputStreamWriter(outputStream);
    }

    /**
     * 方式一：以追加的方式将指定的文本写入到磁盘文件中（在原有的磁盘文件中，追加指定的字符串）使用字节输出流完成
     *
     * @param file 指定文件对象
     * @param text 指定文本
     * @throws IOException 输入输出异常
     */
    public void appendText(File file, String text) throws IOException {
        // true opens the file in append mode; FileOutputStream creates the file if it does not
        // exist.
        FileOutputStream out = new FileOutputStream(file, true);
        out.write(text.getBytes());
        out.close();
    }

    /**
     * 方式一：以字节流的方式读取指定文件中最多1024个字节，并且输出（读取完毕后，并不清空内容）
     *
     * @param file 指定文件对象
     * @throws IOException 输入输出异常
     */
    public void printFileBytes(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        int length = -1;
        byte[] contents = new byte[1024];
        // A single read may return fewer than 1024 bytes even when more exist, and returns -1 for
        // an empty file; Math.max turns -1 into length 0.
        length = in.read(contents);
        in.close();
        String text = new String(contents, 0, Math.max(length, 0));
        System.out.println("【" + text + "】");
    }

    /**
     * 方式一：将指定文本写入(覆盖)文件 完成输出效果（在原有的磁盘文件中，覆盖磁盘文件中的内容） 使用字节输出流完成
     *
     * @param file 指定文件对象
     * @param text 指定文本
     * @throws IOException 输入输出异常
     */
    public void overwriteText(File file, String text) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        byte[] array = text.getBytes();
        // Writes one byte per call, giving the same file content as writeText's single write.
        for (int i = 0; i < array.length; i++) {
            out.write(array[i]);
        }
        out.close();
    }

    /**
     * 以字符流的方式读取指定文件中最多1024个字符，并且输出
     *
     * @param file 指定文件对象
     * @throws IOException 输入输出异常
     */
    public void printFileChars(File file) throws IOException {
        FileReader in = new FileReader(file);
        int length = -1;
        char[] contents = new char[1024];
        // Like printFileBytes, but counts characters decoded by FileReader, not bytes.
        length = in.read(contents);
        in.close();
        String text = new String(contents, 0, Math.max(length, 0));
        System.out.println("[" + text + "]");
    }

    /**
     * 方式二：将指定文本写入(覆盖)文件 完成输出效果（在原有的磁盘文件中，覆盖磁盘文件中的内容） 使用字节输出流完成
     *
     * @param file 指定文件对象
     * @param text 指定文本
     * @throws IOException 输入输出异常
     */
    public void writeText(File file, String text) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes());
        out.close();
    }

    /**
     * 方式二：将指定文本写入(覆盖)文件 完成输出效果（在原有的磁盘文件中，覆盖磁盘文件中的内容） 使用字符输出流完成
     *
     * @param file 指定文件对象
     * @param text 指定文本
     * @throws IOException 输入输出异常
     */
    public void writeChars(File file, String text) throws IOException {
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }


}
