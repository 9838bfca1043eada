/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): one native ad's fields; exposure(view)
 * reports the show and makes the view report taps as clicks.
 */
package cn.sirius.nga.properties;

import android.view.View;

import java.util.List;

public class NGANativeAdData {
    private final NGANativeController controller;
    private final String iconUrl;
    private final List<String> imgList;
    private final String adLogo;
    private final String title;
    private final String desc;
    private final float rating;
    private final String buttonText;

    NGANativeAdData(NGANativeController controller, String iconUrl, List<String> imgList, String adLogo,
                    String title, String desc, float rating, String buttonText) {
        this.controller = controller;
        this.iconUrl = iconUrl;
        this.imgList = imgList;
        this.adLogo = adLogo;
        this.title = title;
        this.desc = desc;
        this.rating = rating;
        this.buttonText = buttonText;
    }

    public void exposure(View view) {
        controller.shown();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.clicked();
            }
        });
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public float getRating() {
        return rating;
    }

    public String getButtonText() {
        return buttonText;
    }
}
