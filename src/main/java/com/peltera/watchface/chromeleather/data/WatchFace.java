/*
 * Describes one watch face listing: a name, screenshot, store URL, availability flag, animated GIF
 * string and a feature flag. Both full constructors tie the feature flag to the GIF, and with an
 * empty GIF the face is never marked as a feature.
 */
package com.peltera.watchface.chromeleather.data;

public class WatchFace {

    private String name;
    private String screenshot;
    private String playUrl;
    private boolean availableNow;
    private String animatedGif;
    private boolean isFeature;

    public WatchFace(){}

    /**
     * isFeature is derived: true for any non-empty animatedGif and false for "". A null
     * animatedGif throws NullPointerException at equals.
     */
    public WatchFace(String name, String screenshot, String playUrl, boolean availableNow, String animatedGif)
    {
        this.name = name;
        this.screenshot = screenshot;
        this.playUrl = playUrl;
        this.availableNow = availableNow;
        this.animatedGif = animatedGif;
        if(animatedGif.equals(""))this.isFeature = false;
        else this.isFeature = true;

    }

    /**
     * The passed isFeature only applies when animatedGif is non-empty; an empty GIF forces false.
     * A null animatedGif throws as in the other constructor.
     */
    public WatchFace(String name, String screenshot, String playUrl, boolean availableNow, String animatedGif, boolean isFeature)
    {
        this.name = name;
        this.screenshot = screenshot;
        this.animatedGif = animatedGif;
        this.playUrl = playUrl;
        this.availableNow = availableNow;
        if(animatedGif.equals(""))this.isFeature = false;
        else this.isFeature = isFeature;

    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public boolean isAvailableNow() {
        return availableNow;
    }

    public void setAvailableNow(boolean availableNow) {
        this.availableNow = availableNow;
    }

    public String getAnimatedGif() {
        return animatedGif;
    }

    /**
     * Does not recompute isFeature, so clearing the GIF here leaves an earlier true flag in place.
     */
    public void setAnimatedGif(String animatedGif) {
        this.animatedGif = animatedGif;
    }

    public boolean isFeature() {
        return isFeature;
    }

    public void setFeature(boolean feature) {
        isFeature = feature;
    }
}
