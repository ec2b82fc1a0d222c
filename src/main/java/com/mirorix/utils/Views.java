/*
 * Helpers for view sizing, id generation and detaching a view. checkDimensions resolves a view's
 * width and height from its layout params, climbing to ancestors when a dimension is MATCH_PARENT,
 * and throws unless both end up positive. generateUniqueId hands out increasing ids from one
 * shared atomic counter that wraps back to 1.
 */
package com.mirorix.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicLong;

public class Views {
    /**
     * Holds the next id to hand out; it starts at 1, so the first call returns 1.
     */
    private static final AtomicLong sNextGeneratedId = new AtomicLong(1);

    /**
     * 检查mobView是否符合要求。
     * 
     * @throws RuntimeException
     *             如果mobView不符合要求。
     */
    public static int[] checkDimensions(View view) throws RuntimeException {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            throw new RuntimeException("AMMobView should have LayoutParams.");
        }
        int[] result = new int[2];
        int newWidth, newHeight;
        newWidth = layoutParams.width;
        newHeight = layoutParams.height;
        // Only MATCH_PARENT starts the climb; WRAP_CONTENT stays negative, is clamped to 0 below
        // and so makes the method throw.
        if (newWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            // Walk up the parents until one has a fixed width.
            ViewGroup parent = (ViewGroup) view.getParent();
            // Ancestors whose own width is also negative are passed over. Example: view
            // MATCH_PARENT, parent MATCH_PARENT, grandparent 320 gives a width of 320.
            while (parent != null) {
                layoutParams = parent.getLayoutParams();
                if (layoutParams != null) {
                    newWidth = layoutParams.width;
                    if (newWidth >= 0) {
                        break;
                    }
                }
                try {
                    // A parent that is not a ViewGroup fails the cast; the climb then stops with
                    // the last width read.
                    parent = (ViewGroup) parent.getParent();
                } catch (Exception e) {
                    break;
                }
            }
        }
        if (newWidth < 0) {
            newWidth = 0;
        }
        // Same climb as for the width, run on heights.
        if (newHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            // Walk up the parents until one has a fixed height.
            ViewGroup parent = (ViewGroup) view.getParent();
            while (parent != null) {
                layoutParams = parent.getLayoutParams();
                if (layoutParams != null) {
                    newHeight = layoutParams.height;
                    if (newHeight >= 0) {
                        break;
                    }
                }
                try {
                    parent = (ViewGroup) parent.getParent();
                } catch (Exception e) {
                    break;
                }
            }
        }
        if (newHeight < 0) {
            newHeight = 0;
        }
        if (newWidth <= 0 || newHeight <= 0) {
            throw new RuntimeException("AMMobView width and height should be positive.");
        }
        result[0] = newWidth;
        result[1] = newHeight;
        return result;
    }

    /**
     * Returns the current counter value and stores the next with compare-and-set, retrying if
     * another thread got there first, so concurrent callers never get the same id within one
     * cycle. Past Long.MAX_VALUE - 1 it wraps: a stored Long.MAX_VALUE - 1 is returned and 1 is
     * stored, so ids stay in 1 to Long.MAX_VALUE - 1.
     */
    public static long generateUniqueId() {
        long id, newValue;
        do {
            id = sNextGeneratedId.get();
            newValue = id + 1;
            if (newValue > 0x7FFFFFFFFFFFFFFEL) {
                newValue = 1;
            }
        } while (!sNextGeneratedId.compareAndSet(id, newValue));
        return id;
    }

    public static void removeFromParent(View view) {
        // Does nothing for a null view, a detached view or a parent that is not a ViewGroup.
        if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
