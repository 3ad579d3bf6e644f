/*
 * Holds one section's number, name and running totals: points set directly or summed with
 * addPoints, a separate preNaramPoints figure, and a contestant count rebuilt by zeroContestants
 * followed by addContestant calls.
 */
package org.obbelix.contestmanager;

class Section {
	private int number;
	private String name;
	private int points;
	private int preNaramPoints;
	/**
	 * Not set by the constructor, so it starts at 0; call zeroContestants before each recount or
	 * old counts add up.
	 */
	private int numContestants;
	
	public Section(int number, String name) {
		this.number = number;
		this.name = name;
	}
	
	public void setPoints(int points) {
		this.points = points;
	}
	
	public void setPreNaramPoints(int preNaramPoints) {
		this.preNaramPoints = preNaramPoints;
	}
	
	public void addPoints(int points) {
		this.points += points;
	}
	
	public void zeroContestants() {
		numContestants = 0;
	}
	
	public void addContestant() {
		numContestants++;
	}
	
	public int getPoints() {
		return points;
	}
	
	public int getPreNaramPoints() {
		return preNaramPoints;
	}
	
	public int getNumber() {
		return number;
	}
	
	public String getName() {
		return name;
	}
	
	public int getNumContestants() {
		return numContestants;
	}
}
