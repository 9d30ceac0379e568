/*
 * Builds a bottom-anchored, full-width dialog with no title, whose option rows are added one at a
 * time. builder must run before addSheetItem or show, because it creates both the dialog and the
 * row container they use. Tapping a row dismisses the dialog and then reports the row's zero-based
 * index to that row's listener. The cancel row only dismisses.
 */
package com.eltavia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavia.R;

/**
 * 底部弹出的选项框：new MySelfSheetDialog(context).builder().addSheetItem(...).show()
 */
public class MySelfSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout ll_sheet_content;

    public MySelfSheetDialog(Context context) {
        this.context = context;
    }

    public MySelfSheetDialog builder() {
        // Inflated without a parent. The width and height come from the window layout set below.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sheet, null);
        ll_sheet_content = (LinearLayout) view.findViewById(R.id.ll_sheet_content);
        // 取消：只关闭
        view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context);
        // Android requires window features to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // MATCH_PARENT stretches the sheet across the screen, and WRAP_CONTENT lets its height
        // grow with the rows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * 添加一项，which 为它的序号（从0开始）
     */
    public MySelfSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The index is taken before the row is added, so the first added item gets 0 and the
        // second gets 1.
        final int which = ll_sheet_content.getChildCount();
        // Passing the container with attachToRoot false gives the row the container's layout
        // params. The row is attached explicitly by addView below.
        TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_sheet, ll_sheet_content, false);
        item.setText(text);
        item.setTextColor(color.color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss runs first, so the listener is called after the sheet has closed.
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        ll_sheet_content.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public enum SheetItemColor {
        /**
         * Opaque ARGB color, also used for the current dot in PointIndicateView.
         */
        Blue(0xFF037BFF);

        private int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
