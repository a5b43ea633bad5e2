// Stand-in for SmartShow (com.coder.zzq.smartshow, not served): dialogs built on androidx AppCompatDialog that show
// a title, a message or body, and buttons with the given texts, and call the project's listeners.
package com.coder.zzq.smartshow.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;

/**
 * Base of all dialogs. The settings are kept on this object; each show builds a fresh
 * AppCompatDialog for the given Activity from them.
 *
 * @param <D> the concrete dialog, returned by the chained setters
 */
public abstract class SmartDialog<D extends SmartDialog<D>> {

    protected AppCompatDialog mNestedDialog;
    protected boolean mCancelable = true;

    public D cancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mNestedDialog != null) {
            mNestedDialog.setCancelable(cancelable);
            mNestedDialog.setCanceledOnTouchOutside(cancelable);
        }
        return self();
    }

    /**
     * @return false when the Activity is gone or finishing, so nothing is shown
     */
    public boolean showInActivity(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        if (mNestedDialog != null && mNestedDialog.isShowing()) {
            return true;
        }
        AppCompatDialog dialog = new AppCompatDialog(activity);
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(activity, 280));
        mNestedDialog = dialog;
        initContent(dialog, root);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCancelable);
        dialog.show();
        return true;
    }

    public boolean showInFragment(Fragment fragment) {
        return fragment != null && fragment.isAdded() && showInActivity(fragment.getActivity());
    }

    public void dismiss() {
        if (mNestedDialog != null && mNestedDialog.isShowing()) {
            mNestedDialog.dismiss();
        }
    }

    /**
     * Fills the dialog's vertical root with this dialog's views.
     */
    protected abstract void initContent(AppCompatDialog dialog, LinearLayout root);

    @SuppressWarnings("unchecked")
    protected D self() {
        return (D) this;
    }

    protected static int dp(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected static TextView text(android.content.Context context, CharSequence text, float sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }
}
