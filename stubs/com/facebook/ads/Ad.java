// Stand-in for the Audience Network SDK (an ad service, not rebuilt): what its events name.
package com.facebook.ads;

/**
 * Declares no methods here, unlike the SDK's Ad, which has getPlacementId and destroy.
 */
public interface Ad { }
