/*
 * Stand-in for the com.tooltip library (not served): a popup with the text, anchored on the view,
 * shown above or below it by its gravity.
 */
package com.tooltip;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class Tooltip {

    private final PopupWindow popupWindow;

    private Tooltip(Builder builder) {
        TextView textView = new TextView(builder.anchor.getContext());
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        int padding = builder.padding == 0 ? 0 : builder.anchor.getResources().getDimensionPixelSize(builder.padding);
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        if (builder.cornerRadius != 0) {
            background.setCornerRadius(builder.anchor.getResources().getDimension(builder.cornerRadius));
        }
        textView.setBackground(background);
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(builder.cancelable);
        popupWindow.setFocusable(false);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Only Gravity.TOP lifts the popup above the anchor; every other gravity, side ones
        // included, shows it below, whereas the library places start and end tooltips beside the
        // anchor. Here arrowHeight only leaves a gap, while the library also draws an arrow.
        float yOffset = builder.gravity == Gravity.TOP
                ? -(builder.anchor.getHeight() + textView.getMeasuredHeight() + builder.arrowHeight) : builder.arrowHeight;
        popupWindow.showAsDropDown(builder.anchor, 0, (int) yOffset);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final View anchor;
        private CharSequence text;
        private boolean cancelable;
        private int backgroundColor = 0xFF000000;
        private int textColor = 0xFFFFFFFF;
        private int padding;
        private int cornerRadius;
        private int gravity = Gravity.BOTTOM;
        private float arrowHeight;

        public Builder(View anchor) {
            this.anchor = anchor;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        /** A dimension resource. */
        public Builder setPadding(int dimenRes) {
            this.padding = dimenRes;
            return this;
        }

        /** A dimension resource. */
        public Builder setCornerRadius(int dimenRes) {
            this.cornerRadius = dimenRes;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setArrowHeight(float arrowHeight) {
            this.arrowHeight = arrowHeight;
            return this;
        }

        public Tooltip show() {
            return new Tooltip(this);
        }
    }
}
