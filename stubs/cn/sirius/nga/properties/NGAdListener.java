/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): the callbacks every format's listener has.
 */
package cn.sirius.nga.properties;

public interface NGAdListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onErrorAd(int errorCode, String errorMessage);
}
