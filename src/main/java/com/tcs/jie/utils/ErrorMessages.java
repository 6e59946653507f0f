/*
 * Keeps one process-wide Properties table of message texts, keyed by numeric ids written as
 * decimal strings and loaded from a classpath resource. Other classes call lookupMessage with an
 * id when logging or building exceptions. Instances pair a code with its text, looked up when the
 * code is set. While the table is null, every lookup gives the same fallback text.
 */
package com.tcs.jie.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import unnamed.LogLevel;
import unnamed.LogWriter;
import unnamed.LoggerProvider;

public class ErrorMessages {
	private static Object logger = LoggerProvider.getLogger(ErrorMessages.class);
	long code;
	String message;
	/**
	 * Starts empty, not null, so before any load lookupMessage returns null for every id instead
	 * of the fallback text.
	 */
	static Properties messages = new Properties();

	public ErrorMessages() {
		setCode(-1L);
	}

	/**
	 * On failure, messages is set to null, so lookups give the fallback text until a later call
	 * loads a table. A successful call merges new keys into the existing table.
	 */
	public static boolean loadErrorMessages(String filename) {
		LogWriter.log(logger, "In ErrorMessages.loadErrorMessages()", LogLevel.DEBUG);
		InputStream is = null;
		try {
			ClassLoader cl = ErrorMessages.class.getClassLoader();
			if (cl == null) {
				LogWriter.log(logger, "Error occured whilt loading the error messages.",
						LogLevel.ERROR);
				messages = null;
				return false;
			}
			is = cl.getResourceAsStream(filename);
			if (is == null) {
				LogWriter.log(logger, "Error occured whilt loading the error messages.",
						LogLevel.ERROR);
				messages = null;
				return false;
			}
			if (messages == null)
				messages = new Properties();
			messages.load(is);
			return true;
		} catch (FileNotFoundException e) {
			LogWriter.log(logger, "Error Message File could not be intialized : "
					+ e.toString(), LogLevel.ERROR);
		} catch (IOException e) {
			LogWriter.log(logger, "Error Message File could not be intialized : "
					+ e.toString(), LogLevel.ERROR);
		} catch (Exception e) {
			LogWriter.log(logger, "Error Message File could not be intialized : "
					+ e.toString(), LogLevel.ERROR);
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				LogWriter.log(logger, e.toString(), LogLevel.DEBUG);
			}
		}
		messages = null;
		return false;
	}

	public static String lookupMessage(long id) {
		// For an id missing from a loaded table this returns null, not the fallback text.
		if (messages != null)
			return messages.getProperty(Long.toString(id));
		else
			return "Unable to load the error message";
	}

	public long getCode() {
		return this.code;
	}

	/**
	 * With no table loaded, the given code is replaced by -1, so getCode can differ from the value
	 * just set.
	 */
	public void setCode(long code) {
		this.code = code;
		if (messages != null) {
			this.message = messages.getProperty(Long.toString(code));
		} else {
			this.message = "Unable to load the error message";
			this.code = -1L;
		}
	}

	public String getMessage() {
		return this.message;
	}
}
