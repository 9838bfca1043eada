package com.calsator.libs.open;

import android.view.ViewGroup;

public class AdParameter {
    /**
     * 如果需要广告自适应宽+高，则传入这两个值
     */
    public static final int AUTO_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int FULL_WIDTH = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * 渲染广告接受宽度
     */
    private int mExpressViewAcceptedWidth;
    /**
     * 渲染广告接受高度
     */
    private int mExpressViewAcceptedHeight;
    /**
     * 原生广告接受图片宽度
     */
    private int mImgAcceptedWidth;
    /**
     * 原生广告接受图片高度
     */
    private int mImgAcceptedHeight;

    public int getExpressViewAcceptedWidth() {
        return mExpressViewAcceptedWidth;
    }

    public int getExpressViewAcceptedHeight() {
        return mExpressViewAcceptedHeight;
    }

    public int getImgAcceptedWidth() {
        return mImgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return mImgAcceptedHeight;
    }

    public static class Builder {
        private int mExpressViewAcceptedWidth;
        private int mExpressViewAcceptedHeight;
        private int mImgAcceptedWidth;
        private int mImgAcceptedHeight;

        public Builder setExpressViewAcceptedSize(int expressViewAcceptedWidth, int expressViewAcceptedHeight) {
            mExpressViewAcceptedWidth = expressViewAcceptedWidth;
            mExpressViewAcceptedHeight = expressViewAcceptedHeight;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mImgAcceptedWidth = width;
            mImgAcceptedHeight = height;
            return this;
        }

        public AdParameter build() {
            AdParameter adParameter = new AdParameter();
            adParameter.mExpressViewAcceptedWidth = mExpressViewAcceptedWidth;
            adParameter.mExpressViewAcceptedHeight = mExpressViewAcceptedHeight;
            adParameter.mImgAcceptedWidth = mImgAcceptedWidth;
            adParameter.mImgAcceptedHeight = mImgAcceptedHeight;
            return adParameter;
        }
    }

}
