/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga, the jiu_you_sdk channel): the factory that hands out
 * the one SDK instance.
 */
package cn.sirius.nga;

public class NGASDKFactory {
    private static final NGASDK SDK = new NGASDK();

    public static NGASDK getNGASDK() {
        return SDK;
    }
}
