// Stand-in for Matisse (com.zhihu.matisse library part, not served; MatisseCapture and listener.MatisseListener are
// the project's own): a picker that lists the pictures or videos the device holds and returns the chosen ones.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

/**
 * Collects the picker's settings into the shared {@link SelectionSpec} and starts the picker.
 */
public final class SelectionCreator {

    private final Matisse mMatisse;
    private final SelectionSpec mSpec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        mSpec = SelectionSpec.getCleanInstance();
        mSpec.mimeTypes = mimeTypes;
    }

    public SelectionCreator theme(int themeId) {
        mSpec.themeId = themeId;
        return this;
    }

    /**
     * @param countable true: chosen items show their order number instead of a check mark
     */
    public SelectionCreator countable(boolean countable) {
        mSpec.countable = countable;
        return this;
    }

    /**
     * @param capture true: the first cell takes a new photo, which is returned as the choice
     */
    public SelectionCreator capture(boolean capture) {
        mSpec.capture = capture;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mSpec.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        mSpec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mSpec.imageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        if (mMatisse.getActivity() != null) {
            mMatisse.startForResult(new Intent(mMatisse.getActivity(), MatisseActivity.class), requestCode);
        }
    }
}
