// Stand-in for Matisse (com.zhihu.matisse library part, not served; MatisseCapture and listener.MatisseListener are
// the project's own): a picker that lists the pictures or videos the device holds and returns the chosen ones.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * Entry point: Matisse.from(activity or fragment).choose(types)...forResult(code). The result
 * Intent carries the chosen Uris under {@link #EXTRA_RESULT_SELECTION} and their file paths under
 * {@link #EXTRA_RESULT_SELECTION_PATH}.
 */
public final class Matisse {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;

    private Matisse(Activity activity, Fragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    void startForResult(Intent intent, int requestCode) {
        Fragment fragment = mFragment.get();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (mActivity.get() != null) {
            mActivity.get().startActivityForResult(intent, requestCode);
        }
    }

    Activity getActivity() {
        return mActivity.get();
    }
}
