package a.a.a.b;

/**
 * 广告缓存对象的基类：onDestroy 释放其持有的广告
 */
public abstract class b {

    public abstract void onDestroy();
}
