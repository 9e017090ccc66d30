/*
 * Stand-in for the ABSSolute server's client library, which can't be had: an empty marker class.
 */
package obvatia.api;

public class ManifestApiDummy {
}
