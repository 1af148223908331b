/*
 * Computes the size a video surface should take for the given measure specs, using the video
 * dimensions, sample aspect ratio, rotation and a scale mode. Callers store the video properties
 * through the setters, call measure with the parent's specs, then read the result from
 * getMeasuredWidth and getMeasuredHeight.
 */
package com.melmerix.callassistant.player;

import android.view.View;

import java.lang.ref.WeakReference;

public final class VideoMeasurer {
    private WeakReference<View> weakView;

    private int measuredWidth;
    private int measuredHeight;

    private int videoWidth;
    private int videoHeight;
    private int sarNum;
    private int sarDen;

    // 0 适应, 1 填充, 2 原始大小, 3 铺满, 4 16:9, 5 4:3
    private int scaleMode = 0;

    /**
     * Degrees; 90 and 270 make measure swap the width and height specs and invert the fixed 16:9
     * and 4:3 ratios.
     */
    private int rotation;

    public VideoMeasurer(View view) {
        weakView = new WeakReference<View>(view);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        this.sarNum = videoSarNum;
        this.sarDen = videoSarDen;
    }

    public void setVideoRotation(int videoRotationDegree) {
        this.rotation = videoRotationDegree;
    }

    /**
     * Results go into measuredWidth and measuredHeight rather than being returned.
     */
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a quarter-turn rotation the specs are swapped, so the video is fitted against the
        // dimensions it occupies once rotated.
        if (rotation == 90 || rotation == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }

        // Fallback when no later branch applies: getDefaultSize uses the spec size for AT_MOST and
        // EXACTLY and the video size for UNSPECIFIED.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        // Mode 3 ignores the video size and assigns the spec values directly.
        if (scaleMode == 3) {
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        } else if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            // With both sides bounded, the spec's aspect is compared with the display aspect to
            // decide which side to fix.
            if (widthSpecMode == View.MeasureSpec.AT_MOST
                    && heightSpecMode == View.MeasureSpec.AT_MOST) {
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                switch (scaleMode) {
                    case 4:
                        displayAspectRatio = 16.0f / 9.0f;
                        if (rotation == 90 || rotation == 270) {
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;
                    case 5:
                        displayAspectRatio = 4.0f / 3.0f;
                        if (rotation == 90 || rotation == 270) {
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;
                    default:
                        // The pixel ratio is scaled by the sample aspect ratio when both parts are
                        // positive; for example, 720x576 with SAR 16:15 gives 1.25 × 16/15 ≈
                        // 1.333.
                        displayAspectRatio = (float) videoWidth / (float) videoHeight;
                        if (sarNum > 0 && sarDen > 0) {
                            displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                        }
                        break;
                }

                // True when the video is relatively wider than the box; for example, 16:9 (1.778)
                // in a 1080x1920 box (0.5625).
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                switch (scaleMode) {
                    case 0:
                    case 4:
                    case 5:
                        // Fit modes keep the whole frame inside the box: 16:9 in 1080x1920 gives
                        // width 1080 and height (int)(1080 / 1.778) = 607.
                        if (shouldBeWider) {
                            // too wide, fix width
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        } else {
                            // too high, fix height
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                    case 1:
                        // Mode 1 fixes the other side so the frame covers the box and overflows
                        // it: the same 16:9 video in 1080x1920 gets height 1920 and width
                        // (int)(1920 × 1.778) = 3413.
                        if (shouldBeWider) {
                            // not high enough, fix height
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        } else {
                            // not wide enough, fix width
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        }
                        break;
                    default:
                        // Other modes, including 2, use the video's own size capped by the spec on
                        // the limiting side and derive the other side from the aspect.
                        if (shouldBeWider) {
                            // not high enough, use size before scaling
                            width = Math.min(videoWidth, widthSpecSize);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            // too wide, use size before scaling
                            height = Math.min(videoHeight, heightSpecSize);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY
                    && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // the size is fixed
                width = widthSpecSize;
                height = heightSpecSize;

                // shrink one side so the video keeps its aspect ratio and fits inside the spec
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    // Cross-multiplying compares the aspects in integers: 1280x720 in a 1080x1080
                    // box gives 1280 × 1080 > 1080 × 720, so height becomes 1080 × 720 / 1280 =
                    // 607.
                    height = width * videoHeight / videoWidth;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // keep the height spec size and derive the width from the aspect ratio
                height = heightSpecSize;
                // Integer division truncates: 1280x720 at height 1000 gives width 1280 × 1000 /
                // 720 = 1777.
                width = videoWidth * height / videoHeight;
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // keep the width spec size and derive the height from the aspect ratio
                width = widthSpecSize;
                height = videoHeight * width / videoWidth;
            } else {
                // neither the width nor the height are fixed, try to use actual
                // video size
                width = videoWidth;
                height = videoHeight;
                // The AT_MOST limits apply in turn, height first, and the width check then sees
                // the already-reduced width.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // too tall, decrease both width and height
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // too wide, decrease both width and height
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        } else {
            // no size yet, just adopt the given spec sizes
        }

        // With no positive video size, these are the getDefaultSize values or, in mode 3, the
        // specs.
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    /**
     * Mode codes are listed above the field; any value outside 0 to 5 takes the default branches
     * in measure.
     */
    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }
}
