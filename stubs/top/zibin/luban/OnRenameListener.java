// Stand-in for Luban's OnRenameListener (Luban not served here): names each compressed file.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
