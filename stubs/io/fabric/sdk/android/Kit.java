// Stand-in for Fabric (io.fabric.sdk.android, served by no registry), written from its callers in this tree:
// a service kit that Fabric.with starts.
package io.fabric.sdk.android;

/**
 * Empty here; Fabric's Kit declares abstract version and identifier methods.
 */
public abstract class Kit {
}
