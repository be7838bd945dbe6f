// Stand-in for the StartApp SDK (an ad service, not rebuilt): what its events name.
package com.startapp.android.publish.adsCommon;

public abstract class Ad { }
