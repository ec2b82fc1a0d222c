/*
 * A RelativeLayout that places each added child at one of nine anchor spots by turning a
 * horizontal and a vertical position into RelativeLayout rules on the child's own layout params.
 * The nested enums turn either an integer code or a lowercase name into a position and log the
 * result under TAG, so a caller can read a position from config and pass the pair to addView. The
 * one-argument addView uses center-bottom, the same spot that unknown inputs fall back to: center
 * horizontally, bottom vertically.
 */
package com.mirorix.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class Substrate extends RelativeLayout {

    /**
     * Shared by the logging in both nested enums.
     */
    public static final String TAG = "SSDLOG-utils-substrate";

    public Substrate(Context context){
        super(context);
    }

    @Override
    public void addView(View view) {
        // Every plain addView call, with no position given, puts the child centered at the bottom.
        addView(view, HPosition.CENTER, VPosition.BOTTOM);
    }

    /**
     * The view must already carry RelativeLayout.LayoutParams: with none the cast yields null and
     * addRule fails, and other param types fail the cast. Rules go onto the view's own params
     * object and nothing is cleared first, so a view re-added with another position also keeps the
     * rules set before.
     */
    public void addView(View view, HPosition hPosition, VPosition vPosition){
        LayoutParams params = (LayoutParams)view.getLayoutParams();

        switch (hPosition){
            case LEFT:
                params.addRule(ALIGN_PARENT_LEFT);
                break;
            case CENTER:
                params.addRule(CENTER_HORIZONTAL);
                break;
            case RIGHT:
                params.addRule(ALIGN_PARENT_RIGHT);
                break;
        }

        switch (vPosition){
            case TOP:
                params.addRule(ALIGN_PARENT_TOP);
                break;
            case CENTER:
                params.addRule(CENTER_VERTICAL);
                break;
            case BOTTOM:
                params.addRule(ALIGN_PARENT_BOTTOM);
                break;
        }

        // Passes that same params object back so the layout uses the rules just added.
        super.addView(view, params);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Both dimensions fill the parent; the framework uses this when it needs default params
        // for a child.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    }

    /**
     * The string value is what toString gives and what detectPosition(String) accepts back, so
     * name() and toString() differ, as CENTER prints as center.
     */
    public enum HPosition{
        LEFT("left"),
        CENTER("center"),
        RIGHT("right");

        private String value;

        HPosition(String value){
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        /**
         * -1 means left, 1 means right, anything else means center.
         */
        public static HPosition detectPosition(int gravity){
            HPosition position;
            // For example 1 gives RIGHT, while 0, 2 or any other value gives CENTER.
            switch (gravity){
                case -1:
                    Logger.d(TAG, "horizontal banner position is LEFT");
                    position = LEFT;
                    break;
                case 1:
                    Logger.d(TAG, "horizontal banner position is RIGHT");
                    position = RIGHT;
                    break;
                default:
                    Logger.d(TAG, "horizontal banner position is CENTER");
                    position = CENTER;
            }

            return position;
        }

        public static HPosition detectPosition(String position){
            HPosition p;
            // Matching is exact and case-sensitive, so "Left" falls to CENTER; a null string
            // throws NullPointerException from the switch.
            switch (position){
                case "left":
                    Logger.d(TAG, "horizontal banner position is LEFT");
                    p = LEFT;
                    break;
                case "center":
                    Logger.d(TAG, "horizontal banner position is CENTER");
                    p = CENTER;
                    break;
                case "right":
                    Logger.d(TAG, "horizontal banner position is RIGHT");
                    p = RIGHT;
                    break;
                default:
                    Logger.d(TAG, "horizontal banner position is CENTER");
                    p = CENTER;
            }

            return p;
        }
    }

    public enum VPosition{
        TOP("top"),
        CENTER("center"),
        BOTTOM("bottom");

        private String value;

        VPosition(String value){
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        /**
         * -1 means top, 0 means center, anything else means bottom.
         */
        public static VPosition detectPosition(int gravity){
            VPosition position;
            // For example -1 gives TOP and 0 gives CENTER, but 1 or any other value gives BOTTOM,
            // unlike the horizontal mapping where center is the catch-all.
            switch (gravity){
                case -1:
                    Logger.d(TAG, "vertical banner position is TOP");
                    position = TOP;
                    break;
                case 0:
                    Logger.d(TAG, "vertical banner position is CENTER");
                    position = CENTER;
                    break;
                default:
                    Logger.d(TAG, "vertical banner position is BOTTOM");
                    position = BOTTOM;
            }

            return position;
        }

        public static VPosition detectPosition(String position){
            VPosition p;
            // Exact lowercase match as in HPosition, but unknown names fall back to BOTTOM, not
            // CENTER; a null string throws NullPointerException.
            switch (position){
                case "top":
                    Logger.d(TAG, "vertical banner position is TOP");
                    p = TOP;
                    break;
                case "center":
                    Logger.d(TAG, "vertical banner position is CENTER");
                    p = CENTER;
                    break;
                case "bottom":
                    Logger.d(TAG, "vertical banner position is BOTTOM");
                    p = BOTTOM;
                    break;
                default:
                    Logger.d(TAG, "vertical banner position is BOTTOM");
                    p = BOTTOM;
            }

            return p;
        }
    }
}
