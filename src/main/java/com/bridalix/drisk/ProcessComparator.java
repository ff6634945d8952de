package com.bridalix.drisk;

import java.io.IOException;
import java.util.Comparator;

final class ProcessComparator implements Comparator {
	@Override
	public int compare(Object first, Object second) {
		AndroidProcess firstProcess = (AndroidAppProcess) first;
		AndroidProcess secondProcess = (AndroidAppProcess) second;
		long difference = 0L;
		try {
			// Orders by total size, then by resident set size on a tie. Any read failure leaves
			// difference at 0, so the pair compares as equal.
			difference = firstProcess.statm().getSize() - secondProcess.statm().getSize();
			if (difference == 0L)
				difference = firstProcess.statm().getResidentSetSize() - secondProcess.statm().getResidentSetSize();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Long.signum(difference);
	}
}
