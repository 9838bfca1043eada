/*
 * Declares the single abstract onDestroy hook every concrete subclass must supply.
 */
package com.garbefen.topflowengine.openapi.life;

/**
 * 广告缓存对象的基类：onDestroy 释放其持有的广告
 */
public abstract class BaseLife {

    public abstract void onDestroy();
}
