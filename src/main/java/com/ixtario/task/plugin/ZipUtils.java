/*
 * Zip helpers of two kinds: reading the CRC32 of an archive's central directory, and packing or
 * unpacking files. getCentralDirectoryCrc opens the file, asks readEndOfCentralDirectory for the
 * directory's offset and size, then has computeCrc hash exactly that byte range. compressToZip
 * validates its paths, replaces any old archive and passes a root directory to the recursive
 * addToZip, which names each entry by its path relative to that root. unzipFile extracts each
 * entry only after checking that its canonical path stays inside the target directory.
 */
package com.ixtario.task.plugin;

import com.ixtario.task.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * Largest chunk computeCrc reads at a time.
     */
    private static final int BUFFER_SIZE = 16384;

    /**
     * Zip stores this signature little-endian, while RandomAccessFile.readInt reads big-endian, so
     * the search compares against the byte-reversed value.
     */
    private static final int EOCD_SIGNATURE = 0x06054b50;
    /**
     * Fixed width of the End of Central Directory record without its trailing comment, so the
     * search starts 22 bytes before the end of the file.
     */
    private static final int EOCD_LENGTH = 22;

    /**
     * Class for holding the information from the End of Central Directory.
     */
    static class EocdInfo {
        /**
         * Offset of the central directory.
         */
        long offset;

        /**
         * Size of the central directory.
         */
        long size;
    }
    /**
     * Get the CRC for the Central Directory section of a zip file.
     */
    public static long getCentralDirectoryCrc(File file) throws IOException {
        // The file is closed in the finally block, including when no signature is found and a
        // ZipException propagates.
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            EocdInfo eocdInfo = readEndOfCentralDirectory(in);
            return computeCrc(in, eocdInfo);
        } finally {
            in.close();
        }
    }

    /**
     * Hashes size bytes starting at offset. For example, size 40000 is read as 16384, 16384 and
     * 7232. A size of 0 gives a zero-length read and a CRC of 0. If the file ends early, read
     * returns -1 and the CRC covers only the bytes actually read.
     */
    static long computeCrc(RandomAccessFile in, EocdInfo eocdInfo) throws IOException {
        CRC32 crc = new CRC32();
        long toRead = eocdInfo.size;
        in.seek(eocdInfo.offset);
        int chunkSize = (int) Math.min(BUFFER_SIZE, toRead);
        byte[] buffer = new byte[BUFFER_SIZE];
        do {
            int nRead = in.read(buffer, 0, chunkSize);
            if (nRead == -1) {
                break;
            }
            crc.update(buffer, 0, nRead);
            toRead -= nRead;
            // Shrinks the last chunk so the loop never reads past the directory, and drops to 0
            // once everything is hashed, which ends the loop.
            chunkSize = (int) Math.min(buffer.length, toRead);
        } while (toRead != 0);
        return crc.getValue();
    }

    /**
     * Find and read the End of Central Directory information of a zip file.
     */
    static EocdInfo readEndOfCentralDirectory(RandomAccessFile in) throws IOException {
        // Search backwards from the end of the file for the EOCD signature.
        // The search is limited to 65536 bytes before the fixed width part
        // of the EOCD.
        long current = in.length() - EOCD_LENGTH;
        // Files shorter than 22 bytes cannot hold the fixed part of the record.
        if (current < 0) {
            throw new ZipException("File too short to be a zip file: " + in.length());
        }
        // Limits the backward scan to 65536 bytes, the span of the largest comment the record's
        // 16-bit length field allows, and clamps at 0 for small files.
        long stopSearch = Math.max(0, current - 65536);

        // This loop should not usually iterate. Normally, the data found during
        // this first test will indicate that the EOCD has been found.
        int EOCD_SIGNATURE_REVERSED = Integer.reverseBytes(EOCD_SIGNATURE);
        do {
            in.seek(current);
            // Each probe rereads four bytes from the current position; a match leaves the file
            // pointer just past the signature.
            if (in.readInt() == EOCD_SIGNATURE_REVERSED) {
                break;
            }
            // Steps back one byte at a time, because the comment length is not known in advance.
            current--;
        } while (current >= stopSearch);
        // Without a match the loop exits with current one below stopSearch.
        if (current < stopSearch) {
            throw new ZipException("End Of Central Directory signature not found");
        }

        // Skip the number of this disk.
        in.skipBytes(2);

        // Skip the disk where the central directory starts.
        in.skipBytes(2);

        // Skip the number of central directory entries on this disk.
        in.skipBytes(2);

        // Skip the number of central directory entries.
        in.skipBytes(2);

        // Get the size of the central directory.
        EocdInfo eocdInfo = new EocdInfo();
        // Each value is read big-endian, byte-reversed into the little-endian stored value, and
        // masked to an unsigned long, so the bytes FF FF FF FF give 4294967295 rather than -1.
        eocdInfo.size = Integer.reverseBytes(in.readInt()) & 0xFFFFFFFFL;

        // Get the offset of the central directory.
        eocdInfo.offset = Integer.reverseBytes(in.readInt()) & 0xFFFFFFFFL;
        return eocdInfo;
    }

    /**
     * All members are static, and this constructor is package-private.
     */
    ZipUtils() {}

    /**
     * 向zip中添加文件
     * @param basePath 所要压缩的根目录绝对路径
     * @param srcFile 文件
     * @param zipOut ZipOutputStream
     */
    private static void addToZip(String basePath, File srcFile, ZipOutputStream zipOut) throws IOException {
        // A null source adds nothing.
        if (srcFile == null){
            return;
        }
        if (srcFile.isFile()) {
            int count;
            byte data[] = new byte[1024];
            String srcPathName = srcFile.getAbsolutePath();

            // Strips the base path plus one separator so entry names are relative. For example,
            // base /data/src and file /data/src/a/b.txt give "a/b.txt". If the base path is not
            // found, the absolute path becomes the entry name.
            int index = srcPathName.indexOf(basePath);
            if (index != -1) {
                srcPathName = srcPathName.substring(index + basePath.length() + File.separator.length());
            }

            //保存结果用zip
            ZipEntry entry = new ZipEntry(srcPathName);

            // The entry must be opened before its bytes are written, and closeEntry below finishes
            // it before the next putNextEntry.
            zipOut.putNextEntry(entry);
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(srcFile));
            try {
                while ((count = in.read(data, 0, 1024)) != -1) {
                    zipOut.write(data, 0, count);
                }
            } finally {
                in.close();
            }
            zipOut.closeEntry();
        } else {
            // Directories produce no entry of their own, only their files, so an empty folder
            // leaves nothing in the archive.
            File[] files = srcFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                String path = files[i].getAbsolutePath();
                int index = path.indexOf(srcFile.getAbsolutePath());
                addToZip(basePath, files[i], zipOut);
            }
        }
    }

    /**
     * 压缩文件
     * 支持单文件，文件夹压缩
     * @param srcPath 要压缩文件路径，可为文件夹路径
     * @param zipPath 压缩后的文件路径，目标路径不能为srcPath子目录
     * @param zipName 压缩后的文件名称，包括后缀(.zip)
     * @throws Exception
     */
    public static void compressToZip(String srcPath, String zipPath, String zipName) throws Exception {
        // Util.isEmpty decides which path or name strings count as missing.
        if (Util.isEmpty(srcPath) || Util.isEmpty(zipPath) || Util.isEmpty(zipName))
            throw new Exception("Param must not be null");

        // The check below compares canonical paths with a trailing separator appended, so
        // /data/src2 is not treated as inside /data/src.
        File srcFileTmp = new File(srcPath);
        // 要压缩的文件为文件夹时，压缩路径不能是srcPath的子目录，不然会出现死循环
        if (srcFileTmp.isDirectory() && (new File(zipPath).getCanonicalPath() + File.separator).startsWith(srcFileTmp.getCanonicalPath() + File.separator))
            throw new Exception("zipPath must not be the child directory of srcPath.");

        File zipDir = new File(zipPath);
        if (!zipDir.exists() || !zipDir.isDirectory()) {
            zipDir.mkdirs();
        }
        String zipFilePath = zipPath + File.separator + zipName;
        File zipFile = new File(zipFilePath);
        // An existing archive is deleted first. When a SecurityManager is installed, checkDelete
        // throws SecurityException if deletion is denied.
        if (zipFile.exists()) {
            SecurityManager securityManager = System.getSecurityManager();
            if (securityManager != null) {
                securityManager.checkDelete(zipFilePath);
            }
            zipFile.delete();
        }
        CheckedOutputStream cos = new CheckedOutputStream(new FileOutputStream(zipFile), new CRC32());
        ZipOutputStream zipOut = new ZipOutputStream(cos);
        String srcRootDir = srcPath;
        try {
            File srcFile = new File(srcPath);
            //要压缩的文件为单个文件
            if (srcFile.isFile()) {
                // For a single file, its parent directory becomes the root, so /data/a.txt is
                // stored as "a.txt". For a folder the folder itself is the root, and its own name
                // is left out of entry names.
                int index = srcPath.lastIndexOf(File.separator);
                if (index != -1) {
                    srcRootDir = srcPath.substring(0, index);
                }
            }
            addToZip(srcRootDir, srcFile, zipOut);
            zipOut.flush();
        } finally {
            try {
                // Closing the stream writes the archive's central directory. A failure here is
                // printed and rethrown.
                if (zipOut != null) {
                    zipOut.close();
                    zipOut = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * 解压文件
     * @param unzipFilePath 要解压文件文件路径
     * @param descDir 解压路径
     * @param isReplace 为true时解压到descDir下以压缩包名（去掉后缀）命名的子目录
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    public static void unzipFile(String unzipFilePath, String descDir, boolean isReplace) throws Exception {
        if (Util.isEmpty(unzipFilePath) || Util.isEmpty(descDir))
            throw new Exception("Param must not be null");

        File zipFile = new File(unzipFilePath);
        // Only the last extension is removed, so "pkg.v2.zip" extracts into descDir/pkg.v2.
        if (isReplace) {
            String name = zipFile.getName();
            if (!Util.isEmpty(name)) {
                int dotIndex = name.lastIndexOf(".");
                if (dotIndex != -1) {
                    name = name.substring(0, dotIndex);
                }
            }
            descDir = descDir + File.separator + name;
        }
        File pathFile = new File(descDir);
        if (!pathFile.exists() || !pathFile.isDirectory()) {
            pathFile.mkdirs();
        }
        ZipFile zip = new ZipFile(zipFile);
        try {
        for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String zipEntryName = entry.getName();
            // If an entry such as "../x" resolves outside the target, the whole extraction stops
            // with an exception. Entries already written stay on disk.
            String outPath = (descDir + File.separator + zipEntryName);
            // 拒绝解压到目标目录之外的条目
            if (!new File(outPath).getCanonicalPath().startsWith(pathFile.getCanonicalPath() + File.separator)) {
                throw new Exception("Entry is outside of the target dir: " + zipEntryName);
            }
            // 目录条目只创建目录
            if (entry.isDirectory()) {
                // Directory entries only create the directory. Their file entries are handled
                // separately.
                new File(outPath).mkdirs();
                continue;
            }
            // The parent directory is cut from outPath at the last separator and created, because
            // a file entry can arrive before any entry for its directory.
            int index = outPath.lastIndexOf(File.separator);
            String path = "";
            if (index != -1) {
                path = outPath.substring(0, index);
            }
            File parentDir = new File(path);
            if (!parentDir.exists() || !parentDir.isDirectory()) {
                parentDir.mkdirs();
            }
            File outFile = new File(outPath);
            // An existing file at the output path is deleted and then replaced, under the same
            // delete check as in compressToZip.
            if (outFile.exists()) {
                SecurityManager securityManager = System.getSecurityManager();
                if (securityManager != null) {
                    securityManager.checkDelete(outPath);
                }
                outFile.delete();
            }
            int count;
            byte data[] = new byte[1024];
            // The output stream is closed in the outer finally and the entry stream in the inner
            // one, so both are released even if copying fails.
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outFile));
            try {
                BufferedInputStream in = new BufferedInputStream(zip.getInputStream(entry));
                try {
                    while ((count = in.read(data, 0, 1024)) != -1) {
                        out.write(data, 0, count);
                    }
                    out.flush();
                } finally {
                    in.close();
                }
            } finally {
                out.close();
            }
        }
        } finally {
            // The archive is closed even when an entry is rejected or a write fails.
            zip.close();
        }
    }
}
