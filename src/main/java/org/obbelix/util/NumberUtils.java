package org.obbelix.util;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A collection of number utilities for reading and writing text fields.
 * <p>
 * An empty or invisible field is represented by -99 (or -99.0 for floats).
 * Values read from fields are checked against their bounds, and a
 * NumberRangeException is thrown when they fall outside.
 * 
 * @see org.obbelix.util.DrawUtils
 */
public class NumberUtils {

	/**
	 * Set a JTextField to a float rounded to the given number of decimal
	 * places. A value of -99 clears the field.
	 * 
	 * @param f
	 *            the <code>JTextField</code>
	 * @param value
	 *            the float to write
	 * @param decimalPlaces
	 *            the number of decimal places requested for rounding
	 */
	public static void setFloatText(JTextField f, float value, int decimalPlaces) {
		// -99 is the empty-field marker the getters return, so it clears the field.
		if (value == -99) {
			f.setText("");
		} else {
			// Rounds through a power of ten: 3.14159 with 2 places gives round(314.159) / 100 =
			// 3.14.
			float rounded = Math.round(value * Math.pow(10, decimalPlaces))
					/ (float) Math.pow(10, decimalPlaces);
			f.setText(Float.toString(rounded));
		}
	}

	/**
	 * No -99 check here, so the marker shows as -99.0.
	 */
	public static void setFloatText(JLabel f, float value, int decimalPlaces) {
		float rounded = Math.round(value * Math.pow(10, decimalPlaces)) / (float) Math.pow(10,
				decimalPlaces);
		f.setText(Float.toString(rounded));
	}

	/**
	 * Retrieve the float from inside a visible text field.
	 * <p>
	 * Returns -99 if the text field is invisible, or if it is empty and
	 * allowNull is true. An empty field otherwise raises an error. Tests if
	 * within bounds and errors if not.
	 * 
	 * @param f
	 *            the text field
	 * @param allowNull
	 *            if true then an empty field gives -99
	 * @param min
	 *            the minimum (inclusive) bound
	 * @param max
	 *            the maximum (inclusive) bound
	 * @param label
	 *            prefix for error messages
	 * @return a float possibly equal to -99
	 * @throws NumberFormatException
	 *             if the field did not parse
	 * @throws NumberRangeException
	 *             if the field is empty when not allowed or outside bounds
	 */
	public static float getFloat(JTextField f, boolean allowNull, float min, float max, String label)
			throws NumberFormatException, NumberRangeException {
		float result = 0;
		boolean empty;

		// Invisible fields are never read. A typed -99 within bounds is returned just like an
		// empty field, so callers cannot tell them apart.
		if (f.isVisible()) {
			empty = (f.getText().length() == 0);

			if (allowNull && empty) {
				return -99;
			}

			// parse the field
			if (empty) {
				throw new NumberRangeException(label + " cannot be empty.");
			} else {
				result = Float.parseFloat(f.getText());
			}

			if (!(result < min || result > max)) {
				return result;
			}
			// Float.MAX_VALUE as max means no upper bound, so the message names only the minimum.
			if (max == Float.MAX_VALUE) {
				throw new NumberRangeException(label + " must be a floating-point number" + "\ngreater than or equal to " + min);
			} else {
				throw new NumberRangeException(label + " must be a floating-point number" + "\nbetween " + min + " and " + max + ".");
			}
		}

		// is invisible
		return -99;
	}

	/**
	 * Retrieve the int from inside a text field.
	 * <p>
	 * If the field contains something that isn't an integer then it'll throw
	 * a parsing error. If the field is invisible, or empty and allowed to be
	 * null, then it returns -99 instead.
	 * 
	 * @param f
	 *            the text field
	 * @param allowNull
	 *            if true then an empty field gives -99
	 * @param min
	 *            the minimum (inclusive) bound
	 * @param max
	 *            the maximum (inclusive) bound
	 * @param label
	 *            prefix for error messages
	 * @return int possibly equal to -99
	 * 
	 * @throws NumberFormatException
	 *             if this field does not parse
	 * @throws NumberRangeException
	 *             if this field is empty when not allowed or outside bounds
	 */
	public static int getInt(JTextField f, boolean allowNull, int min, int max, String label)
			throws NumberFormatException, NumberRangeException {
		int result = 0;
		boolean empty;

		if (f.isVisible()) {
			empty = (f.getText().length() == 0);

			if (allowNull && empty) {
				return -99;
			}

			if (empty) {
				throw new NumberRangeException(label + " cannot be empty.");
			} else {
				// Unlike Float.parseFloat, Integer.parseInt rejects surrounding spaces, so " 5"
				// throws NumberFormatException.
				result = Integer.parseInt(f.getText());
			}

			if (result >= min && result <= max) {
				return result;
			} else {
				throw new NumberRangeException(label + " must be an integer number" + "\nbetween " + min + " and " + max + ".");
			}
		}

		// is invisible
		return -99;
	}

	/**
	 * 
	 * Retrieve the time from inside a text field as an integer
	 * <p>
	 * Accepts either a plain number of seconds or minutes:seconds.
	 *
	 * @param f
	 *            the text field
	 * @param allowNull
	 *            if true then an empty field gives -99
	 * @param min
	 *            the minimum (inclusive) bound
	 * @param max
	 *            the maximum (inclusive) bound
	 * @param label
	 *            prefix for error messages
	 * @return an int possibly equal to -99
	 * @throws NumberFormatException
	 *             if the field did not parse
	 * @throws NumberRangeException
	 *             if the field is empty when not allowed or outside bounds
	 */
	public static int getTimeInt(JTextField f, boolean allowNull, int min, float max, String label)
			throws NumberFormatException, NumberRangeException {
		int result = 0;
		boolean empty;

		if (f.isVisible()) {
			String fieldValue = f.getText();
			empty = (fieldValue.length() == 0);

			if (allowNull && empty) {
				return -99;
			}

			if (empty) {
				throw new NumberRangeException(label + " cannot be empty.");
			} else {
				// look for colon
				int indColon = fieldValue.indexOf(':', 0);
				if (indColon != -1) {
					// get minutes:seconds

					String mins = fieldValue.substring(0, indColon);
					// Seconds are not limited to 0-59: 1:30 gives 90 and 1:75 gives 135. A
					// trailing colon adds no seconds, so 2: gives 120, while :30 fails to parse.
					result += Integer.parseInt(mins) * 60;

					if (indColon + 1 < fieldValue.length()) {
						result += Integer.parseInt(fieldValue.substring(indColon + 1));
					}

				} else {
					result = Integer.parseInt(fieldValue);
				}

			}

			if (result >= min && !(result > max)) {
				return result;
			}
			// Integer.MAX_VALUE as max means no upper bound; the comparison converts it to float.
			if (max == Integer.MAX_VALUE) {
				throw new NumberRangeException(label + " must be an integer number" + "\ngreater than or equal to " + min
						+ ".\nTimes may be entered as either 90.15 or 1:30.15");
			} else {
				throw new NumberRangeException(label + " must be an integer number" + "\nbetween " + min + " and " + max + ".");
			}
		}

		// is invisible
		return -99;
	}

	/**
	 * 
	 * Retrieve the time from inside a text field as a float
	 * <p>
	 * Allow entry of either 90.15 or 1:30.15 for example
	 *
	 * @param f
	 *            the text field
	 * @param min
	 *            the minimum (inclusive) bound
	 * @param max
	 *            the maximum (inclusive) bound
	 * @param label
	 *            prefix for error messages
	 * @return a float possibly equal to -99
	 * @throws NumberFormatException
	 *             if the field did not parse
	 * @throws NumberRangeException
	 *             if the field is outside bounds
	 */
	public static float getTimeFloat(JTextField f, float min, float max, String label)
			throws NumberFormatException, NumberRangeException {
		float result = 0;

		if (f.isVisible()) {
			String fieldValue = f.getText();

			// There is no allowNull here: an empty field always gives -99.
			if (fieldValue.length() == 0) {
				return -99;
			} else {
				// look for colon
				int indColon = fieldValue.indexOf(':', 0);
				if (indColon != -1) {
					// get minutes:seconds

					String mins = fieldValue.substring(0, indColon);
					// Minutes must be a whole number while seconds may be fractional: 1:30.15
					// gives 60 + 30.15 = 90.15.
					result += Integer.parseInt(mins) * 60;

					if (indColon + 1 < fieldValue.length()) {
						result += Float.parseFloat(fieldValue.substring(indColon + 1));
					}

				} else {
					result = Float.parseFloat(fieldValue);
				}

			}

			if (!(result < min || result > max)) {
				return result;
			}
			if (max == Float.MAX_VALUE) {
				throw new NumberRangeException(label + " must be a floating-point number" + "\ngreater than or equal to " + min
						+ ".\nTimes may be entered as either 90.15 or 1:30.15");
			} else {
				throw new NumberRangeException(label + " must be a floating-point number" + "\nbetween " + min + " and " + max + ".");
			}
		}

		// is invisible
		return -99;
	}

	/**
	 * Retrieve the time of day from inside a text field as an integer
	 * <p>
	 * Allow entry of either 09:15 or 14:45
	 *
	 * @param f
	 *            the text field
	 * @param label
	 *            label for error messages
	 * @return an int representing time in minutes since midnight
	 * @throws NumberFormatException
	 *             if the field did not parse
	 * @throws NumberRangeException
	 *             if the field is not in range
	 */
	public static int getTime(JTextField f, String label)
			throws NumberFormatException, NumberRangeException {
		if (f.isVisible()) {
			String fieldValue = f.getText();
			// An empty or invisible field gives 0, the same as 0:00.
			if (fieldValue.length() == 0) {
				return 0;
			}
			// look for colon
			int indColon = fieldValue.indexOf(':', 0);
			int hours=0,mins=0;
			if (indColon != -1) {
				String hr = fieldValue.substring(0, indColon);
				hours = Integer.parseInt(hr);
				if (hours < 0 || hours > 23) throw new NumberRangeException(label+" hours must be between 0 and 23");
				if (indColon + 1 < fieldValue.length()) {
					// Minutes must be exactly two digits: 09:15 gives 555 and 9:05 gives 545, but
					// 9:5 is rejected. Parsing runs before the length check, so 9:x throws
					// NumberFormatException instead.
					mins = Integer.parseInt(fieldValue.substring(indColon + 1));
					if (fieldValue.substring(indColon+1).length() !=2)
						throw new NumberRangeException(label+" minutes must be 2 digits");
					if (mins >= 0 && mins <= 59)
						return hours*60+mins;
					else
						throw new NumberRangeException(label+" minutes must be between 00 and 59");
				}
			}
			// Reached when there is no colon or nothing after it, e.g. 930 or 9:.
			throw new NumberRangeException(label+" must be in 24-hour format as hours:minutes");
		}
		return 0;
	}
	
}
