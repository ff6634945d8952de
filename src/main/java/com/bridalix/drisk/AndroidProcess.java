package com.bridalix.drisk;

import java.io.IOException;

/**
 * A running process, read from /proc/[pid].
 */
public class AndroidProcess {
	public final String name;
	public final int pid;

	public AndroidProcess(int pid) throws IOException {
		this.pid = pid;
		this.name = getProcessName(pid);
	}

	/**
	 * The command line up to its first NUL, or the name in stat when the command line is empty.
	 */
	static String getProcessName(int pid) throws IOException {
		String cmdline = null;
		try {
			cmdline = ProcFile.readFile("/proc/" + pid + "/cmdline");
		} catch (IOException ignored) {
		}
		if (cmdline != null) {
			int end = cmdline.indexOf('\0');
			cmdline = (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
		}
		if (cmdline == null || cmdline.length() == 0) {
			String stat = Stat.get(pid).content;
			int open = stat.indexOf('(');
			int close = stat.lastIndexOf(')');
			if (open < 0 || close < open) {
				throw new ProcessReadException("no name for process " + pid);
			}
			cmdline = stat.substring(open + 1, close);
		}
		return cmdline;
	}

	public Statm statm() throws IOException {
		return Statm.get(pid);
	}

	public Status status() throws IOException {
		return Status.get(pid);
	}

	public Cgroup cgroup() throws IOException {
		return Cgroup.get(pid);
	}
}
