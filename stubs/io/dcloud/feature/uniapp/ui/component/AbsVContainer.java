/*
 * Stand-in for the uni-app host (io.dcloud.feature.uniapp), which no registry here serves:
 * the container component a component is placed in.
 */
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
