/*
 * Stand-in for the outside logging package "unnamed", which this project does not hold:
 * the levels that the project's classes log at.
 */
package unnamed;

public enum LogLevel {
	DEBUG, INFO, ERROR
}
