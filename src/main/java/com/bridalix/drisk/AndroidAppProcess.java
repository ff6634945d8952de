package com.bridalix.drisk;

import java.io.IOException;

/**
 * A process that runs an app: its name is the package name, with ":suffix" for a secondary
 * process.
 */
public class AndroidAppProcess extends AndroidProcess {
	/**
	 * True when the process is in the top-app group (cpuset) or, where there is no cpuset, not in
	 * the background cpu group.
	 */
	public final boolean foreground;
	public final int uid;

	public AndroidAppProcess(int pid) throws IOException {
		super(pid);
		if (name == null || !name.matches("^[A-Za-z][\\w]*(\\.[A-Za-z][\\w]*)+(:.+)?$")) {
			throw new ProcessReadException("process " + pid + " is not an app: " + name);
		}
		Cgroup cgroup = cgroup();
		ControlGroup cpuset = cgroup.getGroup("cpuset");
		ControlGroup cpu = cgroup.getGroup("cpu");
		if (cpuset != null) {
			foreground = cpuset.group.endsWith("top-app");
		} else {
			foreground = cpu != null && !cpu.group.endsWith("bg_non_interactive");
		}
		uid = status().getUid();
	}

	public String getPackageName() {
		return name.split(":")[0];
	}
}
