package org.obbelix.event;

/**
 * Class for constants, which are used by multiple classes.
 */
public class Constants {


	/**
	 * Use one flight out of two.
	 */
	public static final int ONE_FLIGHT = 0;
	
	
	/**
	 * Use best flight out of two.
	 */
	public static final int BEST_FLIGHT = 1;
	
	
	/**
	 * Use sum of two flights.
	 */
	public static final int SUM_OF_FLIGHTS = 2;
	
	
	/**
	 * Higher score wins.
	 */
	public static final int WINNER_MAX = 0;

	
	/**
	 * Lower score wins.
	 */
	public static final int WINNER_MIN = 1;
	

	/**
	 * Points not awarded.
	 */
	public static final int POINTS_NONE = 0;


	/**
	 * Points is dependent on flight.
	 */
	public static final int POINTS_FLIGHT = 1;

	
	/**
	 * Points is dependent on place.
	 */
	public static final int POINTS_PLACE = 2;


	/**
	 * Altitude close is vertical midpoint of egg/payload at apogee.
	 */
	public static final int VERTICAL_MIDPOINT = 0;
	
	
	/**
	 * Altitude close is geodesic distance between egg and pad at apogee.
	 */
	public static final int GEODESIC = 1;
	
	
	/**
	 * Altitude close is difference between altimeter at egg and altimeter at pad.
	 */
	public static final int ALTIMETER = 2;
   
	
}
