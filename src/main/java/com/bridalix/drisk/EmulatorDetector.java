/*
 * Decides whether the app runs in an emulator through a cascade of checks that returns true at the
 * first match and otherwise falls back to a score. It first settles the static cpuAbi from system
 * properties and the process memory maps. It then tests the build fingerprint and model,
 * /proc/cpuinfo, mismatches between the raw ABI and x86 signs, and lists of marker files that
 * paraseEmulatorInfo both builds and counts. The vendor marker lists are checked only when the ABI
 * looks like x86 or a su binary exists. getSystemProperty reports failure as null and readFileText
 * as an empty string; neither throws.
 */
package com.bridalix.drisk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmulatorDetector {
	/**
	 * Reassigned at the start of every isEmulator call and read by the later checks in that call;
	 * it holds the reported ABI, or "x86" once any x86 sign has been found.
	 */
	private static String cpuAbi;

	/**
	* 判断当前环境是否为模拟器
	* 
	* @return 判定为模拟器时返回true,否则返回false
	*/
	public static boolean isEmulator(Context context) {
		String MODEL = android.os.Build.MODEL;
		String FINGERPRINT = android.os.Build.FINGERPRINT;

		// cpuAbi starts as the reported ABI and is forced to "x86" when ro.arch or
		// ro.dalvik.vm.isa.arm mentions x86, or when this process maps files from the x86 dalvik
		// cache. The maps text is kept for the checks further down.
		cpuAbi = getSystemProperty("ro.product.cpu.abi");
		String vs = cpuAbi;
		String arch = getSystemProperty("ro.arch");
		if (TextUtils.isEmpty(arch) == false && arch.contains("x86")) {
			cpuAbi = "x86";
		}
		String dalvikIsaArm = getSystemProperty("ro.dalvik.vm.isa.arm");
		if (TextUtils.isEmpty(dalvikIsaArm) == false && dalvikIsaArm.contains("x86")) {
			cpuAbi = "x86";
		}
		int pid = android.os.Process.myPid();
		String path = "/proc/" + pid
				+ "/maps";
		String maps = readFileText(path);
		if (maps.contains("/data/dalvik-cache/x86/")) {
			cpuAbi = "x86";
		}
		boolean isEmulator = true;

		// An empty ABI, or a null one when the property lookup failed, counts as an emulator at
		// once.
		if (TextUtils.isEmpty(cpuAbi)) {// 没有cpu abi，直接认为是模拟器
			return true;
		}

		// Each fingerprint substring test is independent, and the first one that matches returns
		// true.
		if (FINGERPRINT.contains(".tiantian.")
				|| FINGERPRINT.contains("TiantianVM")) {
			return true;
		}
		if (FINGERPRINT.toLowerCase().contains("ldsplayer")) {
			return true;
		}
		if (FINGERPRINT.toLowerCase().toLowerCase()
				.contains("ludashi")) {
			return true;
		}
		if (FINGERPRINT.contains("TTVM/")) {
			return true;
		}
		if (FINGERPRINT.contains("iToolsVM")) {
			return true;
		}
		if (FINGERPRINT.contains("KPPlayer")) {
			return true;
		}
		// These two vendor fingerprints count only together with an x86 ABI and a particular build
		// id; the second test also excludes one device string.
		if (FINGERPRINT.contains("samsung") &&
				cpuAbi.contains("x86") &&
				FINGERPRINT.contains("KOT49H")) {
			return true;
		}
		if (FINGERPRINT.contains("samsung") &&
				cpuAbi.contains("x86") &&
				FINGERPRINT.contains("JDQ39") &&
				!FINGERPRINT.contains("santos10wifizc")) {
			return true;
		}

		// Catches stock SDK emulator images: a debug fingerprint with a generic_ product and the
		// default SDK model name, or a generic fingerprint signed with keys on a google_sdk model.
		if(FINGERPRINT.contains("google") && FINGERPRINT.contains("debug") && FINGERPRINT.contains("generic_") && 	// multi judge on fingerprint
				MODEL.startsWith("Android SDK built for ")) {
			return true;
		}
		if(Build.FINGERPRINT.startsWith("generic") && Build.FINGERPRINT.toLowerCase().contains("-keys")&&
				Build.MODEL.contains("google_sdk")){
			return true;
		}															
		
		// check CpuInfo
		String cpuInfo = readFileText("/proc/cpuinfo");
		
		// Desktop processor names in /proc/cpuinfo mean the system runs on PC hardware. Because
		// readFileText joins lines without separators, the match is a plain substring search over
		// the whole file.
		if (cpuInfo.contains("Genuine Intel(R)")
				|| cpuInfo.contains("Intel(R) Core(TM)")
				|| cpuInfo.contains("Intel(R) Pentium(R)")
				|| cpuInfo.contains("Intel(R) Xeon(R)")
				|| cpuInfo.contains("AMD")) {// 桌面处理器
			return true;
		}
		// An unreadable cpuinfo, returned as an empty string, counts only when the ABI has already
		// been settled as x86.
		if (TextUtils.isEmpty(cpuInfo) && cpuAbi.contains("x86")) {
			return true;
		}

		// abi is the raw reported value, not cpuAbi, so these tests catch an x86 runtime behind a
		// non-x86 ABI; for example an armeabi-v7a abi with the x86 dalvik cache path in the maps
		// returns true.
		String abi = getSystemProperty("ro.product.cpu.abi");
		if (maps.contains("/data/dalvik-cache/x86/")
				&& dalvikIsaArm.contains("x86") && !abi.contains("x86")) {
			return true;
		}
		if (maps.contains("/data/dalvik-cache/x86/")
				&& !abi.contains("x86")) {
			return true;
		}
		if (dalvikIsaArm.contains("x86") && !abi.contains("x86")) {
			return true;
		}
		// The su path list. One existing file (requiredHits 1) is enough to set hasSuFile.
		List markerFiles = (List) paraseEmulatorInfo(0x4, null, 0x1, 0x0, false);

		boolean hasSuFile = (Boolean) paraseEmulatorInfo(0x65, markerFiles, 0x1, 0x0, false);
		// With an x86 ABI or a su file, each vendor list is fetched and then checked in mode 0x65,
		// which needs two existing markers. Only list 0x1 also counts the external-storage and
		// /system/app/Helper name markers and treats hasSuFile as oneHitEnough, so one hit
		// suffices there when su was found; for the other lists checkNoxMarkers is 0 and hasSuFile
		// has no effect.
		if (cpuAbi.contains("x86") || hasSuFile) {
			markerFiles = (List) paraseEmulatorInfo(0x1, null, 0x2, 0x0, hasSuFile);
			if((Boolean)paraseEmulatorInfo(0x65, markerFiles, 0x2, 1, hasSuFile)){
				return true;
			}
		
			markerFiles = (List) paraseEmulatorInfo(0x2, null, 0x2, 0x0, hasSuFile);
			if((Boolean)paraseEmulatorInfo(0x65, markerFiles, 0x2, 0, hasSuFile)){
				return true;
			}
			
			markerFiles = (List) paraseEmulatorInfo(0x3, null, 0x2, 0x0, hasSuFile);
			if((Boolean)paraseEmulatorInfo(0x65, markerFiles, 0x2, 0, hasSuFile)){
				return true;
			}
			
			markerFiles = (List) paraseEmulatorInfo(0x5, null, 0x2, 0x0, hasSuFile);
			if((Boolean)paraseEmulatorInfo(0x65, markerFiles, 0x2, 0, hasSuFile)){
				return true;
			}
			
			markerFiles = (List) paraseEmulatorInfo(0x7, null, 0x2, 0x0, hasSuFile);
			if((Boolean)paraseEmulatorInfo(0x65, markerFiles, 0x2, 0, hasSuFile)){
				return true;
			}
			
			markerFiles = (List) paraseEmulatorInfo(0x6, null, 0x2, 0x0, hasSuFile);
			if((Boolean)paraseEmulatorInfo(0x65, markerFiles, 0x2, 0, hasSuFile)){
				return true;
			}
			
			markerFiles = (List) paraseEmulatorInfo(0x8, null, 0x2, 0x0, hasSuFile);
			if((Boolean)paraseEmulatorInfo(0x65, markerFiles, 0x2, 0, hasSuFile)){
				return true;
			}
			
		}

		// Fallback score: each of these four properties adds 1 when it is null or a substring of
		// "unknown". The hardware value adds 1 when it is null or a substring of "unknown" or
		// "android_x86", and fewer than 7 sensors add 1. Example: a null baseband, flavor
		// "unknown", a real board and platform, hardware "abc" and 5 sensors give 1+1+0+0+0+1 = 3,
		// which is judged an emulator.
		String baseband = getSystemProperty("gsm.version.baseband");
		String flavor = getSystemProperty("ro.build.flavor");
		String product = getSystemProperty("ro.product.board");
		String boardplatform = getSystemProperty("ro.board.platform");
		String hardware = getSystemProperty("ro.hardware");
		int score = 0;
		score += scoreMissingProperty(baseband);
		score += scoreMissingProperty(flavor);
		score += scoreMissingProperty(product);
		score += scoreMissingProperty(boardplatform);
		score += (hardware != null && !"unknown"
				.contains(hardware)
				&& !"android_x86".contains(hardware)) ? 0
				: 1;

		SensorManager sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		score += (sensorManager.getSensorList(Sensor.TYPE_ALL).size() < 7) ? 1
				: 0;
		// A hardware value of "vbox", or any substring of it, forces true whatever the score.
		if (score >= 3 || "vbox".contains(hardware)) {
			isEmulator = true;
		} else {
			isEmulator = false;
		}

		return isEmulator;
	}
	
	/**
	 * 获取系统属性
	 * 
	 * @param propName 属性名称
	 */
	private static String getSystemProperty(String propName) {
		Object result = null;
		Class[] types = new Class[] { String.class };
		Object[] args = new Object[] { propName };
		try {
			// Reads the property through the hidden static Build.getString by reflection; any
			// failure is printed and leaves result null, so callers must accept null.
			Class<?> buildClass = Class.forName("android.os.Build");
			Method method = buildClass.getDeclaredMethod(
					"getString", types);
			method.setAccessible(true);
			result  = method.invoke(null, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (String) result;
	}
	
	/**
	 * 文件列表中有文件名包含关键字时计数加一
	 * @param hits 当前计数
	 * @param files 文件列表
	 * @param keyword 关键字
	 * @return 更新后的计数
	 */
	private static int getKeyWordsCountForFilterFiles(int hits, File[] files, String keyword){
		// Adds at most 1 per call, however many names contain the keyword; a null or empty array
		// leaves the count unchanged. For example, hits 0 with two matching names returns 1.
		if(files != null && files.length > 0){
			for (File file : files) {
				if(file.getName().indexOf(keyword) != -1){
					hits++;
					break;
				}
			}
		}
		return hits;
	}

	/**
	 * 获取模拟器特征文件列表,或对文件列表进行检测
	 * 
	 * @param listType 1~8时返回对应类别的特征文件列表,-1或大于100时对fileList进行检测
	 * 
	 * @param fileList 待检测的文件列表
	 * 
	 * @param requiredHits 判定为模拟器所需的命中数
	 * 
	 * @param checkNoxMarkers 为1时额外检查YSLauncher与NoxHelp
	 * 
	 * @param oneHitEnough checkNoxMarkers为1时,命中至少一个即判定为模拟器
	 * 
	 * @return 文件列表,或检测结果(Boolean);检测时fileList不是List则返回null
	 */
	public static Object paraseEmulatorInfo(int listType, Object fileList, int requiredHits,int checkNoxMarkers,
			boolean oneHitEnough) {
		// With -1 or above 100, checks fileList and returns a Boolean, or null when fileList is not a
		// List.
		// Any other value returns a List of File, which is empty for values outside 1 to 8.
		if(listType == -1||listType > 100){
			if(fileList instanceof List){
				List files = (List) fileList;
				int hits = 0;
				// These markers are counted before the list, so they can supply part of the
				// required hits: with requiredHits 2, one matching name plus one existing file
				// returns true.
				if(checkNoxMarkers == 1){
					File file= Environment.getExternalStorageDirectory();
					File[] entries=file.listFiles();
					hits = getKeyWordsCountForFilterFiles(hits, entries, "YSLauncher");
					file = new File("/system/app/Helper");
					entries=file.listFiles();
					hits = getKeyWordsCountForFilterFiles(hits, entries, "NoxHelp");
				}
				
				Iterator iterator = files.iterator();
				while (iterator.hasNext()) {
					File file = (File) iterator.next();
					if (file.exists()) {
						hits++;
					}

					// Returns as soon as hits reach requiredHits, so the remaining files are not
					// checked.
					if (hits >= requiredHits) {
						return true;
					}
				}
				// Covers an empty list, where the loop never runs, so marker hits alone can still
				// reach requiredHits.
				if(hits >= requiredHits){
					return true;
				}
				
				// With checkNoxMarkers 1 and oneHitEnough, one hit is enough even when requiredHits is
				// higher.
				if(hits >= 1  && checkNoxMarkers == 1 && oneHitEnough){
					return true;
				}
				
				return false;
			}else{
				return null;
			}
			
		}
		
		// A new list of paths is built on each call and nothing is tested for existence here; a
		// listType with no branch, such as 0 or 9, returns the empty list.
		List files= new ArrayList<File>();
		
		if (listType == 0x1) { // vbox / BigNox 相关文件
			files.add(new File("/system/lib/vboxguest.ko"));
			files.add(new File("/system/lib/vboxsf.ko"));
			files.add(new File(Environment.getExternalStorageDirectory(),
					"BigNoxHD"));
			files.add(new File(Environment.getExternalStorageDirectory(),
					"BigNoxGameHD"));
			files.add(new File(Environment.getExternalStorageDirectory(),
					"Android/data/com.bignox.app.store.hd"));
			files.add(new File(Environment.getExternalStorageDirectory(),
					"/data/data/com.bignox.app.store.hd"));
			return files;
		}else if(listType == 0x2){ // microvirt 相关文件
			files.add(new File("/data/dalvik-cache/com.microvirt.tools"));
			files.add(new File("/sdcard/Android/data/com.microvirt.guide"));
			files.add(new File("/sdcard/Android/data/com.microvirt.guide"));
			files.add(new File("/sdcard/xysdk"));
			files.add(new File("/data/data/com.microvirt.tools"));
			files.add(new File("/sdcard/Android/data/com.microvirt.launcher"));
			files.add(new File("/data/data/com.microvirt.memuime"));
			files.add(new File("/data/data/com.microvirt.launcher"));
			files.add(new File("/data/data/com.microvirt.market"));
			files.add(new File("/data/data/com.microvirt.download"));
			files.add(new File("/data/user/0/com.microvirt.market"));
			files.add(new File("/data/user/0/com.microvirt.launcher"));
		}else if(listType == 0x3){ // ludashi 相关文件
			files.add(new File("/system/lib/libc_malloc_debug_qemu.so"));
			files.add(new File("/init.ludashi.rc"));
			files.add(new File("/fstab.ludashi"));
			files.add(new File("/system/lib/vboxsf.ko"));
		}else if(listType == 0x4){ // 一般判断是否存在su
			files.add(new File("/system/bin/su"));
			files.add(new File("/system/su"));
			files.add(new File("/system/xbin/su"));
			files.add(new File("/su/bin/"));
			files.add(new File("/system/sbin/su"));
			files.add(new File("/sbin/su"));
			files.add(new File("/vendor/bin/su"));
		}else if(listType == 0x5){ // 网易MUMU
			files.add(new File("/data/data/com.mumu.launcher"));
			files.add(new File("/data/data/com.netease.mumu.cloner"));
			files.add(new File("/data/data/com.netease.nemu_vapi_android.nemu"));
			files.add(new File("/data/property/nemu.nemud.device.imsi"));
			files.add(new File("/data/property/nemu.nemud.device.sim.serialno"));
			files.add(new File("/data/mumu_store_apps"));
			files.add(new File("/system/app/nemu-vinput-pack"));
			files.add(new File("/system/app/nemu-vapi-android-pack"));
			files.add(new File("/system/nemu-cloner"));
		}else if(listType == 0x6){ // bluestacks 相关文件
			files.add(new File("sdcard/Android/data/com.bluestacks.home"));
			files.add(new File("/data/data/com.bluestacks.searchapp"));
			files.add(new File("/data/data/com.bluestacks.windowsfilemanager"));
			files.add(new File("/data/data/com.bluestacks.settings"));
			files.add(new File("/data/data/com.bluestacks.setup"));
			files.add(new File("/data/data/com.bluestacks.bstfolder"));
			files.add(new File("/data/app/app-lib/com.bluestacks.setup"));
			files.add(new File("/data/bluestacks.prop"));
			files.add(new File("/ueventd.vbox86.rc"));
		}else if(listType == 0x8){ // ttVM / vbox 设备文件
			files.add(new File("ueventd.ttVM_x86.rc"));
			files.add(new File("/dev/vboxguest"));
			files.add(new File("/dev/vboxpci"));
			files.add(new File("/dev/vboxuser"));
		}else if(listType == 0x7){// droid4x 相关文件
			files.add(new File("/fstab.vbox86"));
			files.add(new File("/system/bin/droid4x"));
			files.add(new File("/system/bin/droid4x_setprop"));
			files.add(new File("/system/droid4x/bin/su"));
			files.add(new File("/system/bin/droid4x-prop"));
			files.add(new File("/system/bin/droid4x-vbox-sf"));
		}
		return files;
	}
	/**
	 * 返回文件输入流中的内容
	 * @param fname 需要读取的文件名
	 * @return 文件内容,读取失败时返回空字符串
	 */
	protected static final String readFileText(String fname) {
		// Reads the file line by line and concatenates the lines with no separators; any
		// exception, such as a missing or unreadable file, yields an empty string.
		try {
			StringBuffer data = new StringBuffer();

			FileReader fr = new FileReader(fname);

			BufferedReader br = new BufferedReader(fr);

			String rec = null;

			while ((rec = br.readLine()) != null) {

				data.append(rec);

			}
			br.close();

			fr.close();

			return data.toString();
		} catch (Exception e) {
			return "";
		}
	}
	
	private static int scoreMissingProperty(String property) {
		// Returns 1 when the property is null or contained in "unknown", such as "unknown" or
		// "unk", and 0 otherwise, such as "abc".
		return (property != null && !"unknown"
				.contains(property)) ? 0 : 1;
	}
}
