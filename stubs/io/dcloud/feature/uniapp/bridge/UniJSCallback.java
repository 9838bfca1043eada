/*
 * Stand-in for the uni-app host (io.dcloud.feature.uniapp), which no registry here serves:
 * a JS callback of the page. invoke delivers once and releases the callback; invokeAndKeepAlive
 * keeps it for later events.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
