/*
 * Stand-in for the outside package "unnamed", which this project does not hold: the unchecked
 * exception that ValidateConfig throws for a missing or invalid config.xml.
 */
package unnamed;

public class ConfigNotValidException extends RuntimeException {

	public ConfigNotValidException(String message) {
		super(message);
	}
}
