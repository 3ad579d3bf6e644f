/*
 * Orders Section objects by one criterion chosen at construction, putting names in alphabetical
 * order and larger totals and contestant counts first.
 */
package org.obbelix.contestmanager;

import java.util.Comparator;

class SectionComparator implements Comparator<Object> {
	public static final int COMPARE_BY_NUMBER = 0;
	public static final int COMPARE_BY_NAME = 1;
	public static final int COMPARE_BY_POINTS = 2;
	public static final int COMPARE_BY_NATIONAL_CHAMPIONS = 3;
	public static final int COMPARE_BY_NUM_CONTESTANTS = 4;
	
	private int compareType;
	
	public SectionComparator(int compareType) {
		this.compareType = compareType;
	}

	@Override
	public int compare(Object o1, Object o2) {
		// The casts are unchecked, so any argument that is not a Section throws
		// ClassCastException.
		Section s1 = (Section) o1;
		Section s2 = (Section) o2;
		int result = 0;
		if(compareType == COMPARE_BY_NAME) {
			result = s1.getName().compareTo(s2.getName());
		} else
		if(compareType == COMPARE_BY_POINTS) {
			result = s2.getPoints() - s1.getPoints();
		} else
		if(compareType == COMPARE_BY_NATIONAL_CHAMPIONS) {
			// Ranks by preNaramPoints plus points, higher first: with s1 at 10+5 and s2 at 8+9 the
			// result is 17-15 = 2, so s2 sorts first.
			result = s2.getPreNaramPoints() + s2.getPoints() - (s1.getPreNaramPoints() + s1.getPoints());
		} else
		if(compareType == COMPARE_BY_NUM_CONTESTANTS) {
			result = s2.getNumContestants() - s1.getNumContestants();
		}
		// Number order is used only when compareType is COMPARE_BY_NUMBER; ties under the other
		// types return 0.
		if(result == 0 && compareType == COMPARE_BY_NUMBER) {
			result = s1.getNumber() - s2.getNumber();
		}
		return result;
	}
}
