package com.bridalix.drisk;

import java.io.IOException;

/**
 * Thrown when a process's /proc files can't be read or don't belong to an app process.
 */
public class ProcessReadException extends IOException {
	public ProcessReadException(String message) {
		super(message);
	}
}
