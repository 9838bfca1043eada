/*
 * Stand-in for the uni-app host (io.dcloud.feature.uniapp), which no registry here serves:
 * base of a native module; the host sets mUniSDKInstance before calling the module's methods.
 */
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {

    public UniSDKInstance mUniSDKInstance;
}
