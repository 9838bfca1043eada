/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): the welcome (splash) ad's listener;
 * onTimeTickAd gives the milliseconds left of the countdown.
 */
package cn.sirius.nga.properties;

public interface NGAWelcomeListener extends NGAdListener {
    void onTimeTickAd(long time);
}
