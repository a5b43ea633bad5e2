package com.mellavik.component_imgchoose.widget.photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览设置信息
 */
public final class SelectionSpec {

    private static final class InstanceHolder {
        private static final SelectionSpec INSTANCE = new SelectionSpec();
    }

    public static SelectionSpec getInstance() {
        return SelectionSpec.InstanceHolder.INSTANCE;
    }

    public static SelectionSpec getCleanInstance() {
        SelectionSpec selectionSpec = getInstance();
        selectionSpec.reset();
        return selectionSpec;
    }

    /**
     * imgs is replaced, not cleared: a preview still showing the old list keeps it.
     */
    private void reset() {
        type = "";
        position = 0;
        imgs = new ArrayList();
    }

    private SelectionSpec() {
        reset();
    }

    /**
     * file, uri, base64 或 url
     */
    public String type;

    /**
     * 打开时显示第几张
     */
    public int position;

    /**
     * 图片列表
     */
    public List imgs;
}
