/*
 * Models one snowflake for a falling-snow animation on a canvas of a given size. The constructor
 * picks a random size, blur, drift, speed, rotation and start position, with blur and speed scaled
 * to the canvas width. Each call to increase advances it one step: it falls by speed, drifting
 * sideways if scatter is set, until it reaches its fadeHeight. After that, each further call
 * lowers its alpha until it reaches 0. The replaced flag is only stored here.
 */
package com.peltera.watchface.chromeleather.data;

import com.peltera.watchface.chromeleather.watchface.DrawWatchFace;

import java.util.Random;

public class SnowFlake {
    private final String TAG = "SnowFlake";

    private boolean replaced;
    private boolean addToHeight = true;

    private float canvasWidth;
    private float canvasHeight;
    private float fadeHeight;
    private float width;
    private float height;
    private boolean squished;
    private float blur;
    private boolean scatter;
    private int direction;
    private float wind;
    private float speed;
    private int alpha;
    private int rotation;
    private float xPosition;
    private float yPosition;

    /**
     * canvasWidth must be positive, and canvasHeight large enough that the band below hideHeight
     * is at least one pixel, or Random.nextInt throws IllegalArgumentException.
     */
    public SnowFlake(int speedFactor, int canvasWidth, int canvasHeight, boolean replaceSnow) {
        Random rand = new Random();
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        // fadeHeight falls between about 62.5% of the canvas height and the bottom edge. Example:
        // height 400 gives hideHeight about 250.07 and nextInt(149), so fadeHeight lies from
        // 250.07 to 398.07.
        float hideHeight = canvasHeight * 0.6251874f;
        fadeHeight = hideHeight + rand.nextInt((int) (canvasHeight - hideHeight));
        squished = rand.nextBoolean();
        if (!squished) {
            // Unsquished flakes share one size from 0.2 up to but not including 1.2; squished ones
            // pick width and height independently in that range.
            float size = 0.2f + rand.nextFloat();
            this.width = size;
            this.height = size;
        } else {
            width = 0.2f + rand.nextFloat();
            height = 0.2f + rand.nextFloat();
        }
        blur = rand.nextInt(5) * (canvasWidth / 300f); // 0 to 4, scaled to the canvas width
        scatter = rand.nextBoolean();
        direction = rand.nextInt(2);// 0 or 1: if 0 - go left, if 1 - go right
        // Drift per step from 0 to 2.999 in steps of 0.001, used by increase only when scatter is
        // true.
        wind = rand.nextInt(3000) / 1000f;
        // speedFactor sets the base speed and the random part adds under one unit, all scaled by
        // canvasWidth / 300. Example: speedFactor 1 on a 300-wide canvas gives 2.0 to under 3.0
        // per step; on 600 wide, 4.0 to under 6.0.
        speed = (rand.nextFloat() + (float) speedFactor * 2) * (canvasWidth / 300f);
        alpha = 255;
        rotation = rand.nextInt(360);
        xPosition = rand.nextInt(canvasWidth);
        // With replaceSnow the flake starts above the top edge, at a random y from -(canvasHeight
        // - 1) to 0, so replacement flakes enter at staggered times; otherwise it starts at y 0.
        if (replaceSnow) yPosition = 0 - rand.nextInt(canvasHeight);
        else yPosition = 0;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    private void changeHeight() {
        Random rand = new Random();
        if (!squished) ;// Simply return; we don't need to change height
        else if (rand.nextBoolean()) { // Otherwise randomly grow or shrink the height
            if (addToHeight) {
                height = height + 0.1f;
                if (height >= 1f) addToHeight = false;
            } else {
                height = height - 0.1f;
                if (height <= 0) addToHeight = true;
            }
        }
    }

    public float getBlur() {
        return blur;
    }

    public void setBlur(float blur) {
        this.blur = blur;
    }

    public boolean isScatter() {
        return scatter;
    }

    public void setScatter(boolean scatter) {
        this.scatter = scatter;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public float getWind() {
        return wind;
    }

    public void setWind(float wind) {
        this.wind = wind;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Takes a speed factor, not a final speed: it reapplies the constructor's formula with fresh
     * randomness, so getSpeed afterwards does not return the value passed. Example: setSpeed(1) on
     * a 300-wide canvas gives 2.0 to under 3.0.
     */
    public void setSpeed(float speed) {
        this.speed = (new Random().nextFloat() + speed * 2) * (canvasWidth / 300f);
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Steps down by 10 while the result stays at least 10, then by 1 down to 0, where it stops.
     * From 255, 24 steps reach 15 and 15 more reach 0, so a flake fades out over 39 calls.
     */
    private synchronized void decreaseAlpha() {
        if (alpha - 10 >= 10) alpha -= 10;
        else if (alpha - 1 >= 0) alpha -= 1;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public float getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(float canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public float getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(float canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public float getFadeHeight() {
        return fadeHeight;
    }

    public void setFadeHeight(float fadeHeight) {
        this.fadeHeight = fadeHeight;
    }

    public float getxPosition() {
        return xPosition;
    }

    public void setxPosition(float xPosition) {
        this.xPosition = xPosition;
    }

    public float getyPosition() {
        return yPosition;
    }

    public void setyPosition(float yPosition) {
        this.yPosition = yPosition;
    }

    public boolean isReplaced() {
        return replaced;
    }

    public void setReplaced(boolean replaced) {
        this.replaced = replaced;
    }

    /**
     * Both increase and decreaseAlpha lock this flake, so only one update runs at a time. Drift is
     * skipped, not clamped, when it would cross an edge: moving left needs the new x to stay above
     * 0, and moving right needs it below canvasWidth. Any direction other than
     * DrawWatchFace.SNOW_DIRECTION_LEFT drifts right.
     */
    public synchronized void increase() {
        // Once yPosition reaches fadeHeight the flake stops moving and only fades.
        if (yPosition < fadeHeight) {
            yPosition += speed;
            if (scatter) {
                if (direction == DrawWatchFace.SNOW_DIRECTION_LEFT) {
                    if (xPosition - wind > 0) xPosition -= wind;
                } else {
                    if (xPosition + wind < canvasWidth) xPosition += wind;
                }
            }
        } else {
            decreaseAlpha();
        }
    }
}
