/*
 * Serializable log record built by joining date, class name, method name and message with "|". For
 * example, ("d", "C", "m", "err") gives "d|C|m|err". The no-argument constructor leaves record
 * null.
 */
package unnamed;

import java.io.Serializable;

public class ExceptionLogEntry implements Serializable {
	private String record;

	public ExceptionLogEntry() {

	}

	public ExceptionLogEntry(String date, String className, String methodName, String errmsg) {
		record = date + "|" + className + "|" + methodName + "|" + errmsg;
	}

	public String getRecord() {
		return record;
	}
}
