/*
 * Stand-in for the outside logging package "unnamed", which this project does not hold:
 * writes through java.util.logging, DEBUG as FINE, INFO as INFO and ERROR as SEVERE.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogWriter {

	public static void log(Object logger, String message, LogLevel level) {
		Level julLevel = Level.INFO;
		if (level == LogLevel.DEBUG) {
			julLevel = Level.FINE;
		} else if (level == LogLevel.ERROR) {
			julLevel = Level.SEVERE;
		}
		((Logger) logger).log(julLevel, message);
	}
}
