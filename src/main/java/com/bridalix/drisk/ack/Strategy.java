/*
 * Defines response codes, NONE through DIRECT_EXIT, and detected-item type codes, plus a value
 * object that pairs one response with one item type. The constructor puts the response in the
 * virus field for type VIRUS and in the attack field for every other type, then resolves the item
 * name from the type. Response codes and item codes are separate numbering schemes, so DIRECT_EXIT
 * and HIJACK can both be 5 without clashing.
 */
package com.bridalix.drisk.ack;

public class Strategy {

    /**
     * These response codes are not final, so any class can reassign them.
     * ProcessWatcher.hijackStrategy copies the value TOAST holds when ProcessWatcher is
     * initialized.
     */
    public static int NONE = 1;
    public static int DIALOG_CONFIRM_AND_EXIT = 2;
    public static int DIALOG_EXIT = 3;
    public static int TOAST = 4;
    public static int DIRECT_EXIT = 5;
    

    /**
     * 劫持
     */
    private static final int HIJACK = 5;

    /**
     * 界面劫持
     */
    private static final int JIEMIANJIECHI = 1;
    /**
     * 检测分析工具
     * */
    private static final int GDB = 2;
    /**
     * 检测分析工具
     */
    private static final int IDA = 3;
    /**
     * 检测分析工具
     */
    private static final int XPOSED = 4;
    /**
     * 注入
     * */
    private static final int INJECT = 6;
    
    /**
     * substrate
     * */
    private static final int SUBSTRATE = 7;


    /**
     * 其他注入
     * */
    private static final int OTHER_INJECT = 8;
    /**
     * frida
     * */
    private static final int FRIDA = 9;

    /**
     * 获取设备信息
     * */
    public final static int DEVICEINFO = 100;
    
    /**
     * 病毒
     * */
    public final static int VIRUS = 101;
    
    
    private String mItemName;

    private int mVirusStrategy;
    private int mAttackStrategy;
    private int mItemType;

    private String mAlertContent = "";
    private String mToastContent = "";
    

    public Strategy(int strategy, int type) {
        super();
        // The field not chosen stays 0, so new Strategy(TOAST, VIRUS) gives virus strategy 4 and
        // attack strategy 0, while new Strategy(TOAST, GDB) gives the reverse.
        if (type == VIRUS) {
            mVirusStrategy = strategy;
        } else {
            mAttackStrategy = strategy;
        }
        mItemType = type;
        mItemName = getItemName(mItemType);
    }
    
    /**
     * Maps an item type to its name and returns an empty string for an unknown type. Unlike
     * getItemName, it also handles DEVICEINFO, so getAttackName(100) gives "DEVICEINFO".
     */
    public static String getAttackName(int type){
        String attName = "";
        switch (type) {
        case VIRUS:
            attName = "VIRUS";
            break;
        case HIJACK:
            attName = "HIJACK";
            break;
        case JIEMIANJIECHI:
            attName = "JIEMIANJIECHI";
            break;
        case GDB:
            attName = "GDB";
            break;
        case IDA:
            attName = "IDA";
            break;
        case XPOSED:
            attName = "XPOSED";
            break;
        case INJECT:
            attName = "INJECT";
            break;
        case SUBSTRATE:
            attName = "SUBSTRATE";
            break;
        case OTHER_INJECT:
            attName = "OTHER_INJECT";
            break;
        case FRIDA:
            attName = "FRIDA";
            break;
        case DEVICEINFO:
            attName = "DEVICEINFO";
            break;
        }
        return attName;
    }

    /**
     * Has no DEVICEINFO case, so a Strategy built with type 100 gets an empty item name, as does
     * any unknown type.
     */
    private String getItemName(int type) {
        String itemName = "";
        switch (type) {
        case VIRUS:
            itemName = "VIRUS";
            break;
        case HIJACK:
            itemName = "HIJACK";
            break;
        case JIEMIANJIECHI:
            itemName = "JIEMIANJIECHI";
            break;
        case GDB:
            itemName = "GDB";
            break;
        case IDA:
            itemName = "IDA";
            break;
        case XPOSED:
            itemName = "XPOSED";
            break;
        case INJECT:
            itemName = "INJECT";
            break;
        case SUBSTRATE:
            itemName = "SUBSTRATE";
            break;
        case OTHER_INJECT:
            itemName = "OTHER_INJECT";
            break;
        case FRIDA:
            itemName = "FRIDA";
            break;
        }
        return itemName;
    }

    public String getItemName() {
        return mItemName;
    }

    /**
     * Zero unless the object was built with type VIRUS.
     */
    public int getVirusStrategy() {
        return mVirusStrategy;
    }

    @Override
    public String toString() {
        // The alert and toast contents start empty, and no method of this class changes them.
        return "Strategy [AlertContent=" + mAlertContent + ", ToastContent=" + mToastContent
                + ", mItemType=" + mItemType + ", mItemName=" + mItemName
                + ", mVirusStrategy=" + mVirusStrategy + ", mAttackStrategy="
                + mAttackStrategy + "]";
    }

}
