/*
 * Tab item view that inflates a layout holding an icon, a title and a RoundMessageView, and swaps
 * icon and title color when its checked state changes. Icons come either from drawable resource
 * ids or from URL/path strings, and one initialize overload records which through mIconSource.
 * setChecked branches on that source: resource ids go straight to the ImageView, while URLs pass
 * to customImgLoader only if one has been set, so the loader must be installed before selection
 * changes for URL icons to appear. Message count and dot calls are passed straight through to the
 * RoundMessageView.
 */
package com.mellavik.component_ui.widget.pagerbottomtabstrip.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavik.component_ui.R;
import com.mellavik.component_ui.widget.pagerbottomtabstrip.internal.RoundMessageView;

/**
 * 普通 {@link BaseTabItem}
 */
public class NormalItemView extends BaseTabItem {

    private ImageView mIcon;
    private final TextView mTitle;
    private final RoundMessageView mMessages;
    /**
     * 0 means drawable resource ids and 1 means URL/path strings; it stays 0 until the URL
     * initialize runs, and setChecked reads it on every call.
     */
    private int mIconSource;    //选中有两种情况：美工图  ，网络图片
    private int mDefaultDrawable;
    private int mCheckedDrawable;
    private String mDefaultUrl;
    private String mCheckedUrl;
    /**
     * While null, setChecked on a URL item never changes the icon image.
     */
    private CustomImgLoader customImgLoader;

    /**
     * 默认文字颜色
     */
    private int mDefaultTextColor = 0x56000000;
    /**
     * 选中文字颜色
     */
    private int mCheckedTextColor = 0x56000000;

    /**
     * Shared by both initialize overloads, so a second call of either kind throws.
     */
    private boolean isInit;

    public NormalItemView(Context context) {
        this(context, null);
    }

    public NormalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates with attachToRoot true so the icon, title and messages views become children of
     * this item before they are looked up by id; the shorter constructors reach here with null
     * attrs and style 0.
     */
    public NormalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.bottomtab_item_normal, this, true);

        mIcon = findViewById(R.id.icon);
        mTitle = findViewById(R.id.title);
        mMessages = findViewById(R.id.messages);
    }


    /**
     * 根据资源id来初始化
     */
    public void initialize(int normalDrawable, int checkedDrawable, String title) {
        // Throws on any repeat, including after the URL overload.
        if (isInit) {
            throw new RuntimeException("Only allow init once time!");
        }
        mDefaultDrawable = normalDrawable;
        mCheckedDrawable = checkedDrawable;
        mTitle.setText(title);
        // Selects the resource branch in setChecked.
        mIconSource = 0;
        isInit = true;
    }

    /**
     * 根据路径来初始化
     */
    public void initialize(String normalURL, String checkedURL, String text) {
        // Same as the four-argument form with no preloader, so nothing is fetched ahead of time.
        initialize(normalURL, checkedURL, text, null);
    }

    public void initialize(String normalURL, String checkedURL, String text, CustomImgPreloader customImgPreloader) {
        if (isInit) {
            throw new RuntimeException("Only allow init once time!");
        }

        mDefaultUrl = normalURL;
        mCheckedUrl = checkedURL;
        // The preloader is called once per non-null URL, here at setup and before any selection; a
        // null URL is skipped, not passed on.
        if (customImgPreloader != null) {
            if (null != mDefaultUrl) {
                customImgPreloader.onPreload(mDefaultUrl);
            }
            if (null != mCheckedUrl) {
                customImgPreloader.onPreload(mCheckedUrl);
            }
        }
        mTitle.setText(text);
        // Selects the loader branch in setChecked.
        mIconSource = 1;
        isInit = true;
    }


    /**
     * 是否被选中
     *
     * @param checked 是否被选中
     */
    @Override
    public void setChecked(boolean checked) {
        // Only the checked branch plays the scale animation; unchecking just restores the default
        // image and color.
        if (checked) {
            if (mIconSource == 0) {
                mIcon.setImageResource(mCheckedDrawable);
            } else {
                // Without a loader the icon keeps whatever image it had before.
                if (null != customImgLoader)
                    customImgLoader.onLoad(mIcon, mCheckedUrl);
            }
            mTitle.setTextColor(mCheckedTextColor);
            setScaleAnimation(mIcon);
        } else {
            if (mIconSource == 0) {
                mIcon.setImageResource(mDefaultDrawable);
            } else {
                if (null != customImgLoader)
                    customImgLoader.onLoad(mIcon, mDefaultUrl);
            }
            mTitle.setTextColor(mDefaultTextColor);
        }
    }

    @Override
    public void onRepeat() {
        // Runs the base repeat handling first, then replays the same scale animation used on
        // selection.
        super.onRepeat();
        setScaleAnimation(mIcon);
    }

    public CustomImgLoader getCustomImgLoader() {
        return customImgLoader;
    }

    /**
     * Takes effect on the next setChecked call; the current icon is not reloaded.
     */
    public void setCustomImgLoader(CustomImgLoader customImgLoader) {
        this.customImgLoader = customImgLoader;
    }

    /**
     * 设置消息条数
     *
     * @param messageNumber 消息条数
     */
    @Override
    public void setMessageNumber(int messageNumber) {
        mMessages.setMessageNumber(messageNumber);
    }

    /**
     * 设置是否有消息
     *
     * @param hasMessage 是否有消息
     */
    @Override
    public void setHasMessage(boolean hasMessage) {
        mMessages.setHasMessage(hasMessage);
    }

    @Override
    public String getTitle() {
        // Reads the text back from the view, so it returns the title passed to initialize.
        return mTitle.getText().toString();
    }

    /**
     * Like the checked color, this only applies when setChecked next runs.
     */
    public void setTextDefaultColor(int defaultColor) {
        this.mDefaultTextColor = defaultColor;
    }

    public void setTextCheckedColor(int checkedColor) {
        this.mCheckedTextColor = checkedColor;
    }


    /**
     * Called only from the URL initialize, once per non-null URL.
     */
    public interface CustomImgPreloader {
        void onPreload(String urlOrPath);
    }

    /**
     * Called on every setChecked of a URL item, with the checked or default URL.
     */
    public interface CustomImgLoader {
        void onLoad(ImageView icon, String urlOrPath);
    }
}
