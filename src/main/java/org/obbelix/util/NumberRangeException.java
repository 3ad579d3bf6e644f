/*
 * Checked exception whose message NumberUtils builds to explain an empty or out-of-range text
 * field.
 */
package org.obbelix.util;

public class NumberRangeException extends Exception {

	private static final long serialVersionUID = -8721873216877199191L;

	/**
     * Class constructors.
     *
     */
    public NumberRangeException()
        {super();}
    public NumberRangeException(String msg)
        {super(msg);}
    
}
