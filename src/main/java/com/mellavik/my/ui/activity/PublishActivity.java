/*
 * Lets the user write a post with a title, body text and two sets of images (cover and content),
 * submits it, and then offers to start another post or close the page. Images come from the photo
 * picker or the camera through onActivityResult. Each one is compressed and uploaded, and only
 * after a successful upload does it appear in the matching picture view, while the server's file
 * value is appended to covers or contents. viewIndex, set when an add tile is tapped, decides
 * which view and list receive the next upload. publish() sends the title, the content and both
 * file lists, and deleting a picture removes the same index from its view and its list.
 */
package com.mellavik.my.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.velnozo.multi_picture.ImageLoader;
import com.velnozo.multi_picture.MultiPictureView;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.constant.PermissionModeType;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.KeyBoardHelper;
import com.mellavik.base_lib.utils.PermissionsHelper;
import com.mellavik.base_lib.utils.TinyHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.base_lib.utils.ViewUtils;
import com.mellavik.component_imgchoose.utils.PhotoPickHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_ui.widget.ClearEditText;
import com.mellavik.core.entity.UploadFile;
import com.mellavik.core.provider.IUserProvider;
import com.mellavik.my.R;
import com.mellavik.my.provider.UserProviderImp;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * <p>
 * 描述：发布爆料页
 * <p>
 */
public class PublishActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    /**
     * Title field. initParams puts the keyboard on it, so initView must have assigned it first.
     */
    private ClearEditText mEtTitle;

    private EditText mEtContent;

    private TextView mTvCount;

    private MultiPictureView mCoverView;

    private MultiPictureView mContentView;

    // 0=cover
    private int viewIndex;

    /**
     * Server file values returned by uploadImg for the cover images, in the same order as the
     * items in mCoverView, so one delete position can index both. They are sent unchanged to
     * publish, and the list may be empty.
     */
    private List<String> covers = new ArrayList<>();

    /**
     * Same as covers, but for mContentView; filled when viewIndex is not 0 at the moment an upload
     * answers.
     */
    private List<String> contents = new ArrayList<>();

    IUserProvider userProvider;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.my_activity_publish;
    }

    @Override
    public void initView(View rootView) {
        mEtTitle = rootView.findViewById(R.id.et_title);
        mEtContent = rootView.findViewById(R.id.et_content);
        mTvCount = rootView.findViewById(R.id.tv_count);
        mCoverView = rootView.findViewById(R.id.cover_view);
        mContentView = rootView.findViewById(R.id.content_view);

        // The loader is set through a static method of MultiPictureView, so it is registered on
        // the class rather than on one view. Both picture views draw their file URIs through
        // ImageLoaderHelper.
        MultiPictureView.setImageLoader(
                new ImageLoader() {
                    @Override
                    public void loadImage(@NonNull ImageView view, @NonNull Uri uri) {
                        ImageLoaderHelper.getInstance().loadImage(
                                view.getContext(),
                                uri,
                                view
                        );
                    }
                }
        );
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "发布爆料");
        ToolBarHelper.setDefault(toolbar, this);
        toolbar.inflateMenu(R.menu.my_menu_publish);
    }

    @Override
    public void setListener() {
        // Menu clicks from the toolbar land in onMenuItemClick.
        getToolBar().setOnMenuItemClickListener(this);

        // Each picture view gets its own add and delete callback holding that view, so the
        // callback can tell by id which list to touch.
        mCoverView.setAddClickCallback(
                new AddClickCallback(mCoverView)
        );
        mCoverView.setDeleteClickCallback(
                new DeleteClickCallback(mCoverView)
        );
        mCoverView.setItemClickCallback(
                new ItemClickCallback()
        );

        mContentView.setAddClickCallback(
                new AddClickCallback(mContentView)
        );
        mContentView.setDeleteClickCallback(
                new DeleteClickCallback(mContentView)
        );
        mContentView.setItemClickCallback(
                new ItemClickCallback()
        );
    }

    @Override
    public void initParams() {
        // handlePic and publish both call through this provider, so it must be assigned before any
        // image is added or a post is sent.
        userProvider = new UserProviderImp();
        // Needs mEtTitle, so initView must already have run.
        KeyBoardHelper.showKeyboard(mEtTitle);
    }

    @Override
    public void setData() {
    }

    @Override
    public void onOtherClick(View v) {
    }

    @Override
    public void addFunctions(FunctionManager functionManager) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_list) {    // 跳转发布历史
            ARouter.getInstance()
                    .build("/my/publish/history")
                    .navigation();
            return true;
        } else if (item.getItemId() == R.id.action_publish) {   // 发布爆料
            publish();
            return true;
        }
        // Returning false for any other id leaves the click unhandled by this listener.
        return false;
    }

    /**
     * The title is checked before the content, so only one toast is shown, for the first empty
     * field. Images are optional, and covers or contents may be sent empty.
     */
    private void publish() {
        String title = ViewUtils.getText(mEtTitle);
        String content = ViewUtils.getText(mEtContent);

        if (CommonUtils.isEmpty(title)) {
            ToastHelper.initialized(getContext()).show("标题不能为空哦");
            return;
        }

        if (CommonUtils.isEmpty(content)) {
            ToastHelper.initialized(getContext()).show("内容不能为空哦");
            return;
        }

        // The overlay stays until one of the two callbacks below hides it.
        showOutSideLoading("正在发布...");

        // The lists are passed as they stand, so they hold only images whose upload has already
        // succeeded; an upload still running at this point is not included.
        Call<BaseResp<Object>> call = userProvider.publish(title, content, covers, contents);
        call.enqueue(
                new IResCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        hideOutSideLoading();

                        // cancelable(false) means the dialog can only be closed through one of its
                        // two buttons.
                        EnsureDialog dialog = new EnsureDialog()
                                .cancelable(false)
                                .message("发布成功，请等待审核")
                                .cancelBtn("继续发布", new DialogBtnClickListener() {
                                    @Override
                                    public void onBtnClick(SmartDialog smartDialog, int index, Object extra) {
                                        smartDialog.dismiss();

                                        // 清空当前界面的爆料
                                        mEtTitle.setText(null);
                                        mEtContent.setText(null);
                                        // Views and lists are cleared together, which keeps them
                                        // index-aligned and empty. viewIndex goes back to the
                                        // cover set, as on first open.
                                        mCoverView.clearItem();
                                        mContentView.clearItem();
                                        covers.clear();
                                        contents.clear();
                                        viewIndex = 0;
                                    }
                                })
                                .confirmBtn("不了，等等再说", new DialogBtnClickListener() {
                                    @Override
                                    public void onBtnClick(SmartDialog smartDialog, int index, Object extra) {
                                        smartDialog.dismiss();
                                        // Closes the publish page after a successful post.
                                        finish();
                                    }
                                });

                        dialog.showInActivity(getActivity());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On failure the typed title, the content and the uploaded images remain,
                        // so the user can retry from the same state.
                        hideOutSideLoading();
                        ToastHelper.initialized(getContext()).show(msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 有图片选择了
        if (PhotoPickHelper.isChooseImg(requestCode, resultCode)) {
            // Only the first path in the picker result is used, so one image is handled per pick.
            String path = PhotoPickHelper.obtainPath(data).get(0);
            handlePic(path);
        }
        // 拍照了
        else if (PhotoPickHelper.isCaptureImg(requestCode, resultCode)) {
            // For a capture, the path comes from the helper instance rather than from the result
            // Intent.
            String path = PhotoPickHelper.initialized().obtainCapturePath();
            handlePic(path);
        }
    }

    /**
     * Compresses the image at path with TinyHelper, uploads the compressed file, and on success
     * adds it to the picture view and list chosen by viewIndex. If compression reports failure the
     * callback does nothing, and a failed upload only shows the server message. In both cases
     * neither view nor list changes.
     */
    private void handlePic(String path) {
        // 1. 压缩图片
        try {
            TinyHelper.compress(path, new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile) {
                    if (isSuccess) {
                        // outfile is the compressed copy. It is both uploaded and shown in the
                        // picture view; the original path is not.
                        File file = new File(outfile);

                        // 2. 上传图片
                        Call<BaseResp<UploadFile>> call = userProvider.uploadImg(file);
                        call.enqueue(
                                new IResCallBack<UploadFile>() {
                                    @Override
                                    public void onSuccess(UploadFile data, String msg) {
                                        Uri uri = Uri.fromFile(file);
                                        // viewIndex is read when the upload answer arrives, not
                                        // when the image was picked.
                                        if (viewIndex == 0) {
                                            // Adding to the view and the list together, and only
                                            // here, keeps item i of mCoverView matching
                                            // covers.get(i), which DeleteClickCallback relies on.
                                            mCoverView.addItem(uri);
                                            covers.add(data.file);
                                        } else {
                                            mContentView.addItem(uri);
                                            contents.add(data.file);
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        ToastHelper.initialized(getContext()).show(msg);
                                    }
                                });
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown by compress itself is only printed, and no item is added.
            e.printStackTrace();
        }
    }

    /**
     * Handles the add tile of one picture view. It records which set the next image belongs to,
     * then requests camera and storage permissions before opening the picker.
     */
    class AddClickCallback implements MultiPictureView.AddClickCallback {

        private MultiPictureView multiPictureView;

        public AddClickCallback(MultiPictureView multiPictureView) {
            this.multiPictureView = multiPictureView;
        }

        @Override
        public void onAddClick(View view) {
            // The comparison is by view id, so cover_view and content_view must keep different
            // ids. Any view other than the cover view counts as content (viewIndex 1).
            if (multiPictureView.getId() == mCoverView.getId()) {
                viewIndex = 0;
            } else {
                viewIndex = 1;
            }

            PermissionsHelper.applyPermissions(getActivity(), PermissionModeType.CAMERA_STORAGE, new PermissionsHelper.PermissionListener() {
                @Override
                public void onNext(String permissionName) {
                    // The chosen or captured image comes back to this activity's onActivityResult.
                    PhotoPickHelper.pickOneWithCapture(getActivity());
                }

                @Override
                public void onDenied(String permissionName) {

                }

                @Override
                public void onToSettingDialogDismiss() {

                }
            });
        }
    }

    /**
     * Removes one picture from the view it was built with, and the matching entry from covers or
     * contents.
     */
    class DeleteClickCallback implements MultiPictureView.DeleteClickCallback {

        private MultiPictureView multiPictureView;

        public DeleteClickCallback(MultiPictureView multiPictureView) {
            this.multiPictureView = multiPictureView;
        }

        @Override
        public void onDeleted(View view, int position) {
            // The list entry and the view item share index position, so removing both keeps them aligned.
            if (multiPictureView.getId() == mCoverView.getId()) {
                covers.remove(position);
            } else {
                contents.remove(position);
            }

            multiPictureView.removeItem(position);
        }
    }

    /**
     * Opens a preview of the clicked view's own URIs, starting at the tapped position. The list
     * comes with the click, so one class serves both views.
     */
    class ItemClickCallback implements MultiPictureView.ItemClickCallback {
        @Override
        public void onItemClicked(View view, int position, @NonNull ArrayList<Uri> list) {
            PhotoPickHelper.previewUri(getActivity(), list, position);
        }
    }
}
