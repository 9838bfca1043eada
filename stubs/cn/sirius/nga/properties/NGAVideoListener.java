/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): the rewarded video's listener; onCompletedAd
 * comes when the video has played to its end.
 */
package cn.sirius.nga.properties;

public interface NGAVideoListener extends NGAdListener {
    void onCompletedAd();
}
