/*
 * Checked exception carrying an optional message, with no fields or behaviour of its own.
 */
package org.obbelix.util;

public class ImportFileException extends Exception {

	private static final long serialVersionUID = -1063168054269571924L;

	/**
	 * Class constructors.
	 * 
	 */
	public ImportFileException() {
		super();
	}

	public ImportFileException(String msg) {
		super(msg);
	}
}
