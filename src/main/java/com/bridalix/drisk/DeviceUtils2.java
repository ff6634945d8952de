/*
 * Static helpers for the threat-handling path: reading a device identifier, turning a detection
 * result into a toast, a process exit or a warning activity, and listing foreground processes that
 * have a launcher entry. handleAttackStrategy and handleVirusStrategy branch on the same Strategy
 * codes. They differ only in the toast type, the activity they open and the extras they pass. Both
 * reach the toast through showThreatToast, which finds the Application itself rather than taking a
 * Context.
 */
package com.bridalix.drisk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.bridalix.drisk.ack.Strategy;
import com.bridalix.drisk.util.ReflectUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceUtils2 {
	/**
	 * 获取系统设备编号
	 * 
	 * @param context 上下文信息
	 * @return 设备编号,获取不到时返回空字符串
	 */
	public static String getImei(Context context) {
		// The platform device id is tried first and kept only when it contains no ASCII letters;
		// an all-digit id returns at once, while an id with any letter falls through to the
		// reflective lookups below.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		// 设备号不为空且不含字母时直接使用
		if (!isEmpty(deviceId)) {
			boolean containsLetter = false;
			char[] chars = deviceId.toCharArray();
			for (char c : chars) {
				if (('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z')) {
					containsLetter = true;
					break;
				}
			}
			if (!containsLetter) {
				return deviceId;
			}
		}
		// Each fallback runs only while the value so far is null or empty: first a hidden
		// TelephonyManager method, then two vendor-specific static methods asked for slot 0. The
		// casts assume each reflective call yields a String or null.
		String imei = (String) ReflectUtils.invokeDeclaredMethod(TelephonyManager.class, "getImeiInCDMAGSMPhone", tm, new Class[]{}, new Object[]{});

		if(isEmpty(imei)) {
			imei = (String) ReflectUtils.invokeStaticMethod("com.huawei.android.hwnv.HWNVFuncation", "getNvImeiExt",
					new Class[]{short.class}, new Object[]{(short)0});
		}

		if(isEmpty(imei)) {
			imei = (String) ReflectUtils.invokeStaticMethod("gionee.telephony.GnTelephonyManager", "getDeviceIdGemini",
					new Class[]{int.class}, new Object[]{new Integer(0)});
		}

		// When every fallback is empty, the original device id is returned even if it contains
		// letters, and a null id becomes an empty string, so the method never returns null.
		if(isEmpty(imei)) {
			imei = deviceId;
		}

    	if (imei == null) {
			imei = "";
		}
		return imei;
	}

	/**
	 * Type 0 builds an attack message naming threatName and type 1 a virus message; any other type
	 * leaves the text empty but still shows a toast. The Application is fetched through
	 * ActivityThread reflection, so no Context parameter is needed.
	 */
	public static void showThreatToast(int threatType, String threatName) {
		// 通过ActivityThread获取当前Application
		Context context = (Context) ReflectUtils.invokeDeclaredMethod("android.app.ActivityThread", "getApplication",
				ReflectUtils.invokeStaticMethod("android.app.ActivityThread", "currentActivityThread", new Class[]{},
						new Object[]{}), new Class[]{}, new Object[]{});
		String toastText = "";
		switch(threatType) {
			case 0:
				toastText = "当前环境存在" + threatName + "攻击";
				// threatName must be non-null here because equals is called on it; for the name
				// JIEMIANJIECHI the message becomes the app label followed by a note that the app
				// has moved to the background.
				if(threatName.equals("JIEMIANJIECHI")) {
					String appLabel = ProcessWatcher.getAppLabel(context);
					toastText = appLabel + "应用已进入后台运行";
				}
				break;

			case 1:
				toastText = "当前环境存在病毒应用:" + threatName;
				break;
		}

		// Toast.makeText needs a Looper on the calling thread, so the toast is shown directly only
		// when the caller is already on the main thread.
		boolean isOnUiThread = Looper.getMainLooper() == Looper.myLooper();
		if(isOnUiThread) {
			Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
		} else {
			// On a worker thread the toast is posted to the main thread, so the call returns at once.
			final String text = toastText;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * 根据配置信息处理攻击检测结果
	 */
	public static void handleAttackStrategy(Context context, int strategy, int itemType) {
		// The Strategy object only supplies the item name for itemType, while branching uses the
		// raw strategy code: NONE does nothing, TOAST shows a type 0 toast, DIRECT_EXIT leaves the
		// app, and every other code opens the attack activity.
		Strategy strategyObj = new Strategy(strategy, itemType);
		String strategyItem = strategyObj.getItemName();
		if (strategy!= Strategy.NONE) {
			if (strategy == Strategy.TOAST) {
				showThreatToast(0, strategyItem);
			} else if (strategy == Strategy.DIRECT_EXIT) {
				// Starts the home screen and then kills the current process, so this branch does
				// not return to the caller in the normal way.
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        home.addCategory(Intent.CATEGORY_HOME);
		        context.startActivity(home);
		        android.os.Process.killProcess(android.os.Process.myPid());
		        System.exit(0);
			} else {
				try {
					// NEW_TASK is required because context may not be an Activity; if the activity
					// is not declared in the manifest, startActivity throws, and the error is only
					// logged, so no warning appears.
					Intent jumpIntent = new Intent(context, IjiamiActivityOfflineAttack.class);
					jumpIntent.putExtra("attackName", strategyItem);
					jumpIntent.putExtra("strategy", strategy);
					jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(jumpIntent);
				} catch (Exception e) {
					Log.e("drisk", "please declare IjiamiActivityOfflineAttack activity in your AndroidManifest");
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 
	 * 根据配置信息处理病毒检测结果
	 * 
	 * @param virusName 病毒名称
	 * @param suggestion 处理建议
	 */
	public static void handleVirusStrategy(Context context, String virusName, String suggestion, int strategy) {
		// Same decision as handleAttackStrategy, except that a toast uses type 1 with the virus
		// name and no Strategy object is built.
		if (strategy != Strategy.NONE) {
			if (strategy == Strategy.TOAST) {
				showThreatToast(1, virusName);
			} else if (strategy == Strategy.DIRECT_EXIT) {
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        home.addCategory(Intent.CATEGORY_HOME);
		        context.startActivity(home);
		        android.os.Process.killProcess(android.os.Process.myPid());
		        System.exit(0);
			} else {
				try {
					Intent jumpIntent = new Intent(context, IjiamiActivityOfflineVirus.class);
					jumpIntent.putExtra("virusName", virusName);
					jumpIntent.putExtra("virusSuggestion", suggestion);
					jumpIntent.putExtra("strategy", strategy);
					// Unlike the attack path, this intent sets only NEW_TASK, without CLEAR_TOP,
					// and also carries the suggestion text as an extra.
					jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(jumpIntent);
				} catch (Exception e) {
					Log.e("drisk", "please declare IjiamiActivityOfflineVirus activity in your AndroidManifest");
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 异常记录入口,当前为空实现
	 */
	public static void logThrowable(Throwable e, String excQuery, Object... excArgs) {
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str 字符串
	 * @return 字符串为null或为空返回true,否则返回false
	 */
	public static boolean isEmpty(String str) {
		if (str == null || str.length() == 0) {
			return (true);
		} else {
			return (false);
		}
	}
	
	/**
	 * 获取有桌面图标的进程
	 * 
	 * @param context 上下文信息
	 * @return 存放有桌面图标的进程的List
	 */
	public static List getLaunchableProcesses(Context context) {
		// Each numeric directory under /proc is read as a process; non-numeric entries are skipped
		// by the NumberFormatException, and processes whose details cannot be read are skipped
		// silently.
		final List processes = new ArrayList();
		final File[] pidFiles = new File("/proc").listFiles();
		final PackageManager packageManager = context.getPackageManager();
		int pid = 0;
		for (File file : pidFiles) {
			if (file.isDirectory()) {
				try {
					pid = Integer.parseInt(file.getName());
				} catch (NumberFormatException e) {
					continue;
				}
				AndroidAppProcess process;
				try {
					process = new AndroidAppProcess(pid);
					// Keeps only foreground processes whose uid is outside 1000 to 9999, whose
					// name has no colon (a main process, not a secondary one), and whose package
					// has a launch intent; for example uid 10123 passes the uid test and uid 1001
					// does not.
					if (process.foreground && (process.uid < 1000 || process.uid > 9999)) {
						if (!process.name.contains(":")) {
							Intent intent = packageManager.getLaunchIntentForPackage(process.getPackageName());
							if (intent != null) {
								processes.add(process);
							}
						}
					}
				} catch (ProcessReadException e) {
				} catch (IOException e) {
				}
			}
		}
		return processes;
	}
}
