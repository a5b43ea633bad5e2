/*
 * Builds date-selection screens: a single-date AlertDialog (with a custom or fixed title), a
 * single-date BottomWindow, and a start/end range dialog. Each single picker keeps a label showing
 * the chosen day as "yyyy年M月d日", can be bounded by min and max dates, and on confirm turns the
 * picker's year, zero-based month and day into a Date through DateUtils.getDate. That Date goes to
 * a listener together with the dialog or window, which stay open so the caller decides when to
 * close them. The range dialog checks the order of its two dates before reporting, and closes
 * itself.
 */
package com.mellavik.base_lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mellavik.base_lib.R;
import com.mellavik.base_res.widget.BottomWindow;

import java.util.Date;

public class DatePickerHelper {

    /**
     * Gets the dialog as well as the date because confirming does not dismiss it; the handler must
     * close it.
     */
    public interface OnSinglePickListener {
        void onPick(DialogInterface dialog, Date date);
    }

    /**
     * Gets the window because the OK button leaves it open; the handler decides when to dismiss
     * it.
     */
    public interface OnBottomSinglePickListener {
        void onPick(BottomWindow window, Date date);
    }

    /**
     * Called only when the start date is not after the end date, compared by
     * DateUtils.compareIgnoreSecond.
     */
    public interface OnDoublePickListener {
        void onPick(Date startDate, Date endDate);
    }

    /**
     * Uses the given title when CommonUtils.isNotEmpty accepts it and "选择日期" otherwise. Apart from
     * that it builds the same dialog as the overload without a title.
     */
    public static AlertDialog create(Activity context, String title, Date min, Date max, OnSinglePickListener listener) {
        View view = View.inflate(context, R.layout.layout_date_picker, null);

        final TextView tvDate = view.findViewById(R.id.tv_date);
        final DatePicker startTime = view.findViewById(R.id.st);
        // The label starts at the current date from DateUtils, separate from the picker's own
        // starting value, and follows the picker only once its date changes.
        tvDate.setText(DateUtils.date2String(DateUtils.currentDate(), "yyyy年M月d日"));

        // Passes the picker's current year, month and day back in, so the date stays where it is
        // while the change listener gets attached.
        startTime.init(startTime.getYear(), startTime.getMonth(), startTime.getDayOfMonth(),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added before
                        // DateUtils.getDate; March arrives as monthOfYear 2 and is passed on as 3.
                        Date date = DateUtils.getDate(year, monthOfYear + 1, dayOfMonth);
                        tvDate.setText(DateUtils.date2String(date, "yyyy年M月d日"));
                    }
                });

        // Each bound is applied only when given, as epoch milliseconds from Date.getTime().
        if (CommonUtils.isNotEmpty(min)) {
            startTime.setMinDate(min.getTime());
        }
        if (CommonUtils.isNotEmpty(max)) {
            startTime.setMaxDate(max.getTime());
        }

        AlertDialog.Builder builder = DialogHelper.createBuilder(context);
        if (CommonUtils.isNotEmpty(title)) {
            builder.setTitle(title);
        } else {
            builder.setTitle("选择日期");
        }
        builder.setView(view);
        // A null handler is enough here because the real confirm handler is attached to the button
        // after show().
        builder.setPositiveButton("确定", null);
        builder.setNegativeButton("取消", null);

        final AlertDialog dialog = builder.create();
        // show() has to come first: AlertDialog creates its buttons only when shown, so getButton
        // would return null before this.
        dialog.show();

        if (dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            // Putting a click listener directly on the button replaces AlertDialog's own handler,
            // which would dismiss the dialog. The dialog therefore stays open after confirm, and
            // with a null listener the click has no effect.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reads the picker when the button is clicked, so the date reported is the
                        // one on screen at that moment.
                        Date date = DateUtils.getDate(startTime.getYear(), startTime.getMonth() + 1, startTime.getDayOfMonth());
                        listener.onPick(dialog, date);
                    }
                }
            });
        }
        // Runs after show() because it colours a button that exists only then.
        DialogHelper.defaultButtonColor(dialog);
        // Keeps the soft keyboard closed when the dialog window opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    /**
     * Same construction as the titled overload, but the title is always "选择日期".
     */
    public static AlertDialog create(Activity context, Date min, Date max, OnSinglePickListener listener) {
        View view = View.inflate(context, R.layout.layout_date_picker, null);

        final TextView tvDate = view.findViewById(R.id.tv_date);
        final DatePicker startTime = view.findViewById(R.id.st);
        tvDate.setText(DateUtils.date2String(DateUtils.currentDate(), "yyyy年M月d日"));
        startTime.init(startTime.getYear(), startTime.getMonth(), startTime.getDayOfMonth(),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        Date date = DateUtils.getDate(year, monthOfYear + 1, dayOfMonth);
                        tvDate.setText(DateUtils.date2String(date, "yyyy年M月d日"));
                    }
                });

        if (CommonUtils.isNotEmpty(min)) {
            startTime.setMinDate(min.getTime());
        }
        if (CommonUtils.isNotEmpty(max)) {
            startTime.setMaxDate(max.getTime());
        }

        AlertDialog.Builder builder = DialogHelper.createBuilder(context);
        builder.setTitle("选择日期");
        builder.setView(view);
        builder.setPositiveButton("确定", null);
        builder.setNegativeButton("取消", null);

        final AlertDialog dialog = builder.create();
        dialog.show();

        if (dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        Date date = DateUtils.getDate(startTime.getYear(), startTime.getMonth() + 1, startTime.getDayOfMonth());
                        listener.onPick(dialog, date);
                    }
                }
            });
        }
        DialogHelper.defaultButtonColor(dialog);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    /**
     * The window is returned without being shown here. OK passes the picked date and the window to
     * the listener and leaves the window open. Cancel dismisses it.
     */
    public static BottomWindow createBottomWindow(Activity context, Date min, Date max, OnBottomSinglePickListener listener) {
        final BottomWindow bottomWindow = new BottomWindow(context, R.layout.layout_bottom_date_picker);
        final TextView tvDate = bottomWindow.getView(R.id.tv_date);
        final DatePicker startTime = bottomWindow.getView(R.id.st);
        TextView btnCancel = bottomWindow.getView(R.id.btn_cancel);
        TextView btnOk = bottomWindow.getView(R.id.btn_ok);
        tvDate.setText(DateUtils.date2String(DateUtils.currentDate(), "yyyy年M月d日"));
        startTime.init(startTime.getYear(), startTime.getMonth(), startTime.getDayOfMonth(),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        Date date = DateUtils.getDate(year, monthOfYear + 1, dayOfMonth);
                        tvDate.setText(DateUtils.date2String(date, "yyyy年M月d日"));
                    }
                });

        if (CommonUtils.isNotEmpty(min)) {
            startTime.setMinDate(min.getTime());
        }
        if (CommonUtils.isNotEmpty(max)) {
            startTime.setMaxDate(max.getTime());
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    Date date = DateUtils.getDate(startTime.getYear(), startTime.getMonth() + 1, startTime.getDayOfMonth());
                    listener.onPick(bottomWindow, date);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomWindow.dismiss();
            }
        });

        return bottomWindow;
    }

    public static void createDouble(final Activity context, final OnDoublePickListener listener) {
        View view = View.inflate(context, R.layout.layout_double_date_picker, null);

        final DatePicker startTime = view.findViewById(R.id.st);
        final DatePicker endTime = view.findViewById(R.id.et);

        startTime.updateDate(startTime.getYear(), startTime.getMonth(), startTime.getDayOfMonth());

        AlertDialog.Builder builder = DialogHelper.createBuilder(context);
        builder.setView(view);
        builder.setPositiveButton("确定", null);
        builder.setNegativeButton("取消", null);

        final AlertDialog dialog = builder.create();
        dialog.show();

        if (dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        Date startDate = DateUtils.getDate(startTime.getYear(), startTime.getMonth() + 1, startTime.getDayOfMonth());
                        Date endDate = DateUtils.getDate(endTime.getYear(), endTime.getMonth() + 1, endTime.getDayOfMonth());
                        // A result above zero means the start is later than the end. A toast is
                        // shown and the dialog stays open for correction. Equal dates pass.
                        if (DateUtils.compareIgnoreSecond(startDate, endDate) > 0) {
                            ToastHelper.initialized(context).show("开始时间大于结束时间");
                        } else {
                            listener.onPick(startDate, endDate);
                            // The dialog is cancelled only after the listener has received both
                            // dates.
                            dialog.cancel();
                        }
                    }
                }
            });
        }
        DialogHelper.defaultButtonColor(dialog);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 隐藏 DatePicker 的头部
     *
     * @param context the context
     * @param mPicker target
     */
    private static void hideDatePickerHeader(Context context, DatePicker mPicker) {
        ViewGroup rootView = (ViewGroup) mPicker.getChildAt(0);
        if (rootView == null) {
            return;
        }
        View header = rootView.getChildAt(0);
        if (header == null) {
            return;
        }
        int headerId = context.getResources().getIdentifier("day_picker_selector_layout", "id", "android");
        if (headerId == header.getId()) {
            header.setVisibility(View.GONE);

            ViewGroup.LayoutParams layoutParamsRoot = rootView.getLayoutParams();
            layoutParamsRoot.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootView.setLayoutParams(layoutParamsRoot);

            ViewGroup animator = (ViewGroup) rootView.getChildAt(1);
            ViewGroup.LayoutParams layoutParamsAnimator = animator.getLayoutParams();
            layoutParamsAnimator.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            animator.setLayoutParams(layoutParamsAnimator);

            View child = animator.getChildAt(0);
            ViewGroup.LayoutParams layoutParamsChild = child.getLayoutParams();
            layoutParamsChild.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            child.setLayoutParams(layoutParamsChild);
        } else {
            headerId = context.getResources().getIdentifier("date_picker_header", "id", "android");
            if (headerId == header.getId()) {
                header.setVisibility(View.GONE);
            }
        }
    }

}
