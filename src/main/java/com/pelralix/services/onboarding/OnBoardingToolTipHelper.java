/*
 * Runs a timed onboarding sequence of tooltips over a view, and offers static helpers to show or
 * dismiss a single tooltip. startOnBoarding posts the welcome tip after 500 ms, which schedules
 * the swipe-left tip 3500 ms later, whose dismissal 3500 ms after that triggers a toolbar scroll
 * right and back left. Only one tooltip is tracked, in a static field shared by every caller, and
 * each step of the sequence dismisses the current tip before showing the next.
 */
package com.pelralix.services.onboarding;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.pelralix.R;
import com.tooltip.Tooltip;

public class OnBoardingToolTipHelper {
    private View view;
    private Context context;
    /**
     * Created on the thread that constructs the helper, so that thread needs a Looper; every
     * chained step posts through it.
     */
    Handler handler = new Handler();
    static Tooltip tooltip;

    public OnBoardingToolTipHelper(Context context, View view) {
        this.view = view;
        this.context = context;
    }

    public void startOnBoarding() {
        showWelcomeTip();

    }

    private void showWelcomeTip() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissToolTip();
                if (view != null) {
                    // The sequence stops here when view is null, so the later steps only ever run
                    // with a non-null view.
                    showToolTip(context, view.findViewById(R.id.dialogues), " Welcome hain Aapka");
                    showSwipeLeftTip();
                }
            }
        }, 500);

    }

    private void showSwipeLeftTip() {
        // Posted from the welcome step, so with the 500 ms start it fires at about 4000 ms; its
        // dismissal follows at about 7500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissToolTip();
                showToolTip(context, view.findViewById(R.id.joke), context.getString(R.string.str_swipe_left_tooltip));
                dismissSwipeLeftTip();
            }
        }, 3500);

    }

    /**
     * Scrolls the top menu fully right 500 ms after being called, then back left 1000 ms later,
     * around 8000 ms and 9000 ms into the sequence.
     */
    private void scrollToolbar() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.topMenuHL);
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                    }
                }, 1000);

            }
        }, 500);

    }
    private void dismissNewLangTip() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissToolTip();
            }
        }, 7000);

    }

    private void dismissSwipeLeftTip() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissToolTip();
                scrollToolbar();
            }
        }, 3500);

    }


    /**
     * A tooltip is shown only when the view is attached to a window (non-null window token);
     * otherwise the static field keeps its previous value. Exceptions from building or showing are
     * caught and printed.
     */
    public static void showToolTip(Context context, View view, String message, int backGroundColor, int textColor) {
        try {
            if (view != null && view.getContext() != null && view.getWindowToken() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tooltip = new Tooltip.Builder(view)
                            .setText(message)
                            .setCancelable(true)
                            .setBackgroundColor(backGroundColor)
                            .setTextColor(textColor)
                            .setPadding(R.dimen.tooltip_padding)
                            .setCornerRadius(R.dimen.tooltip_padding)
                            .show();
                } else {
                    tooltip = new Tooltip.Builder(view)
                            .setText(message)
                            .setCancelable(true)
                            .setBackgroundColor(backGroundColor)
                            .setTextColor(textColor)
                            .setPadding(R.dimen.tooltip_padding)
                            .setCornerRadius(R.dimen.tooltip_padding)
                            .show();
                }
            }
        } catch (Exception excep) {
            excep.printStackTrace();
        }
    }

    /**
     * Uses a black background and white text, picking the color lookup available for the API
     * level.
     */
    public static void showToolTip(Context context, View view, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showToolTip(context, view, message, context.getColor(R.color.black), context.getColor(android.R.color.white));
        } else {
            showToolTip(context, view, message, context.getResources().getColor(R.color.black), context.getResources().getColor(android.R.color.white));
        }
    }

    /**
     * Clearing the field after dismissing makes repeated calls do nothing.
     */
    public static void dismissToolTip() {
        if (tooltip != null) {
            tooltip.dismiss();
            tooltip = null;
        }
    }
}
