// Stand-in for the GarveVo ad SDK's configuration base (com.garvevo.mobilesdk.publisher.configuration),
// an ad SDK that no registry serves: what a container needs of a configuration.
package com.garvevo.mobilesdk.publisher.configuration;

public abstract class BaseAdConfiguration {

    /** The placement (mpID) an ad is asked for, or null. */
    public abstract String placement();
}
