package com.teldavo.gesture;

/**
 * One finger of a touch gesture (CITGesture): where and when it went down and came up. Movements smaller than
 * the movement limit (in pixels) count as a tap, larger ones as a swipe in their main direction.
 */
public class Pointer {

    private final int id;
    private final long downTime;
    private final float downX;
    private final float downY;
    private final float movementLimitPx;
    private long upTime = -1;
    private float upX;
    private float upY;

    public Pointer(int id, long downTime, float downX, float downY, float movementLimitPx) {
        this.id = id;
        this.downTime = downTime;
        this.downX = downX;
        this.downY = downY;
        this.movementLimitPx = movementLimitPx;
    }

    public int getId() {
        return id;
    }

    public void setUpInfo(long upTime, float upX, float upY) {
        this.upTime = upTime;
        this.upX = upX;
        this.upY = upY;
    }

    private boolean isUp() {
        return upTime >= 0;
    }

    /**
     * True when the finger came up within timeLimit milliseconds of going down.
     */
    public boolean downInsideTimeLimit(int timeLimit) {
        return isUp() && (upTime - downTime) <= timeLimit;
    }

    public boolean getTapped() {
        return isUp() && Math.abs(upX - downX) < movementLimitPx && Math.abs(upY - downY) < movementLimitPx;
    }

    public boolean getSwipedUp() {
        return isUp() && (downY - upY) >= movementLimitPx && Math.abs(upY - downY) > Math.abs(upX - downX);
    }

    public boolean getSwipedDown() {
        return isUp() && (upY - downY) >= movementLimitPx && Math.abs(upY - downY) > Math.abs(upX - downX);
    }

    public boolean getSwipedLeft() {
        return isUp() && (downX - upX) >= movementLimitPx && Math.abs(upX - downX) > Math.abs(upY - downY);
    }

    public boolean getSwipedRight() {
        return isUp() && (upX - downX) >= movementLimitPx && Math.abs(upX - downX) > Math.abs(upY - downY);
    }

    /**
     * True when this finger and the other one came closer together by at least the limit.
     */
    public boolean pinchedIn(Pointer other, float limitPx) {
        return isUp() && other.isUp() && (downDistance(other) - upDistance(other)) >= limitPx;
    }

    /**
     * True when this finger and the other one moved apart by at least the limit.
     */
    public boolean pinchedOut(Pointer other, float limitPx) {
        return isUp() && other.isUp() && (upDistance(other) - downDistance(other)) >= limitPx;
    }

    private float downDistance(Pointer other) {
        return (float) Math.hypot(downX - other.downX, downY - other.downY);
    }

    private float upDistance(Pointer other) {
        return (float) Math.hypot(upX - other.upX, upY - other.upY);
    }
}
