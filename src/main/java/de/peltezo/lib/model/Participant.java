package de.peltezo.lib.model;

/**
 * The identifier starts as an empty string rather than null; sample stays null until assigned.
 */
public final class Participant {
	
	/**
	 * Empty constructor
	 */
	public Participant () { }

	/**
	 * Identifier of the participant.
	 */
	public String participantIdentifier = "";

	/**
	 * Time until the user is a tester.
	 */
	public long testerUntil;

	/**
	 * Sample the user currently participates in.
	 */
	public Sample sample;
}
