package de.peltezo.lib.model;

/**
 * The identifier starts as an empty string rather than null; the configuration stays null until
 * assigned.
 */
public final class Sample {
	
	/**
	 * Identifier of the sample.
	 */
	public String _sampleIdentifier = "";

	/**
	 * A boolean indication if the sample is active.
	 */
	public boolean _isActive;

	/**
	 * The configuration of the sample.
	 */
	public SampleConfiguration _sampleConfiguration;

	/**
	 * Constructor of the {@link Sample} class.
	 */
	public Sample() {
	}
}
