/*
 * Stand-in for the uni-app host (io.dcloud.feature.uniapp), which no registry here serves:
 * the data (style, attributes) the page gives a component.
 */
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}
