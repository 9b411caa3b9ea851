// Stand-in for the analytics SDK's logger: keeps the log level the app sets.
package com.google.android.gms.analytics;

public class Logger {
	int logLevel;

	/** Sets the log level. */
	public void setLogLevel(int level) {
		logLevel = level;
	}
}
