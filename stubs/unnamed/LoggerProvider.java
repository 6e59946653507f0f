/*
 * Stand-in for the outside logging package "unnamed", which this project does not hold:
 * hands each class a java.util.logging logger, kept by the caller as an Object.
 */
package unnamed;

import java.util.logging.Logger;

public class LoggerProvider {

	public static Object getLogger(Class c) {
		return Logger.getLogger(c.getName());
	}
}
