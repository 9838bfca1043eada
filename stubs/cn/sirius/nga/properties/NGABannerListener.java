/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): the banner ad's listener.
 */
package cn.sirius.nga.properties;

public interface NGABannerListener extends NGAdListener {
}
