package com.bridalix.drisk;

import java.io.IOException;
import java.util.Comparator;

final class ProcessComparator implements Comparator {
	@Override
	public int compare(Object obj, Object obj2) {
		AndroidProcess androidappprocess = (AndroidAppProcess) obj;
		AndroidProcess androidappprocess1 = (AndroidAppProcess) obj2;
		long l = 0L;
		try {
			// Orders by total size, then by resident set size on a tie. Any read failure leaves l
			// at 0, so the pair compares as equal.
			l = androidappprocess.statm().getSize() - androidappprocess1.statm().getSize();
			if (l == 0L)
				l = androidappprocess.statm().getResidentSetSize() - androidappprocess1.statm().getResidentSetSize();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
		return Long.signum(l);
	}
}
