/*
 * Shows toasts of three kinds: plain short ones, ones centred on screen, and a custom centred view
 * with an optional image above white text on a rounded, semi-transparent dark background.
 */
package com.eltavia.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtil {

    /**
     * 屏幕中间显示
     */
    public static void showCenterToast(Context context, String text, int duration) {
        // duration is passed straight through, normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 屏幕中间显示的自定义 Toast，只有文字
     */
    public static void showCustomViewToast(Context context, String text) {
        showCustomViewToast(context, 0, text, Toast.LENGTH_SHORT);
    }

    /**
     * 屏幕中间显示的自定义 Toast，上面图片下面文字；imgRes 为 0 时不显示图片
     */
    public static void showCustomViewToast(Context context, int imgRes, String text, int duration) {
        // Padding is 16 dp and the corner radius 8 dp; at density 3 that gives 48 px of padding
        // and a 24 px radius.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // ARGB colour: black at partial alpha.
        bg.setColor(0x99000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        // 0 is never a valid resource id, so it serves as the no-image marker.
        if (imgRes != 0) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imgRes);
            layout.addView(imageView);
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        layout.addView(textView);

        // A Toast built with new and setView shows the custom layout in place of the standard text
        // toast.
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
