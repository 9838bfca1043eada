/*
 * Defines a uni-app component whose native view is a plain FrameLayout with a red background.
 * TopFlowUniModule.full receives such a component and shows its full-screen ad inside the host
 * view of this component.
 */
package com.garbefen.topflowengine.openapi.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

/**
 * Des:将View注册到UNIAPP中
 */
public class UniFrameLayout extends UniComponent<FrameLayout> {

    public UniFrameLayout(UniSDKInstance instance, AbsVContainer parent, int componentType, AbsComponentData basicComponentData) {
        super(instance, parent, componentType, basicComponentData);
    }

    public UniFrameLayout(UniSDKInstance instance, AbsVContainer parent, AbsComponentData absComponentData) {
        super(instance, parent, absComponentData);
    }

    @Override
    public FrameLayout initComponentHostView(Context context) {
        // UniComponent calls this to create the host view, and getHostView later returns this same
        // FrameLayout.
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.RED);
        return view;
    }
}
