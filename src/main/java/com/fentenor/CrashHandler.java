/*
 * Installs itself as the process-wide default uncaught-exception handler while keeping whichever
 * handler was there before, so crashes can be passed on. On a crash it optionally records a
 * tracking event, logs the throwable, and stores a marker in preferences when the printed stack of
 * the throwable or any of its causes mentions the package prefix, then delegates. Delegation
 * happens only if init ran before the crash.
 */
package com.fentenor;

import android.content.Context;
import android.text.TextUtils;

import com.fentenor.elrito.AdhocTracker;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import com.ixtario.ad.util.Logger2;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Context context;
	// android原生默认异常处理
	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler instance;
	private boolean reportEvents = false;

	private CrashHandler() {

	}

	/**
	 * 单例模式
	 */
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context ctx) {
		Logger2.logLongError("CrashHandler", "run -------- ");
		context = ctx;
		// 获得系统默认异常处理器
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping when already installed keeps defaultHandler from pointing at this handler
		// itself, which would make delegation recurse.
		if (!(current instanceof CrashHandler)) {
			defaultHandler = current;
			// 设置系统异常处理器
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	public void setReportEvents(boolean enable) {
		reportEvents = enable;
	}

	public boolean isAdhocStack(String stack) {
		if (TextUtils.isEmpty(stack)) {
			return false;
		} else if (stack.contains("com.fentenor.")) {
			return true;
		}
		return false;
	}

	public boolean isAdhocCrash(Throwable ex) {
		boolean adhocCrash = false;
		Writer stringWriter = null;
		PrintWriter printWriter = null;
		try {
			stringWriter = new StringWriter();
			printWriter = new PrintWriter(stringWriter);
			ex.printStackTrace(printWriter);
			Throwable cause = ex.getCause();
			// Walks the whole cause chain so a matching frame in any nested cause counts.
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			String result = stringWriter.toString();
			adhocCrash = isAdhocStack(result) ? true : false;
		} catch (Throwable t) {
			Logger2.logThrowable(t);
		} finally {
			if (printWriter != null) {
				printWriter.close();
			}
			if (stringWriter != null) {
				try {
					stringWriter.close();
				} catch (Throwable t) {
					Logger2.logThrowable(t);
				}
			}
		}

		return adhocCrash;
	}

	/**
	 * 当系统中有未被捕获的异常，系统将会自动调用uncaughtException方法
	 * 
	 * @param thread
	 *            为出现未捕获异常的线程
	 * @param ex
	 *            为未捕获的异常，有了这个ex，我们就可以得到异常信息。
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any throwable raised while handling is only logged, so this method itself does not
		// throw.
		try {
			if (reportEvents) {
				AdhocTracker.track("Event-crash", 1);
			}
			// With no saved prior handler, only the optional event is tracked; nothing is logged,
			// marked or forwarded.
			if (null != defaultHandler) {
				Logger2.logThrowable(ex);
				if (isAdhocCrash(ex)) {
					Logger2.logInfo("saved crash version 5.0.2");
					PrefsProvider.putString("crashed", "5.0.2");
				}
				defaultHandler.uncaughtException(thread, ex);
			}
		} catch (Throwable t) {
			Logger2.logThrowable(t);
		}
	}

}
