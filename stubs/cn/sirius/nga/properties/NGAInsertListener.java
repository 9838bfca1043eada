/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): the insert ad's listener.
 */
package cn.sirius.nga.properties;

public interface NGAInsertListener extends NGAdListener {
}
