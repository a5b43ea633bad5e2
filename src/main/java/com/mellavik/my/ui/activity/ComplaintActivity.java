/*
 * Collects a complaint or feedback entry and submits it from the toolbar's submit action; the
 * entry is a type chosen from a radio group, free text, contact details and optional pictures.
 * Pictures come from the photo picker or the camera into onActivityResult and then into handlePic.
 * handlePic compresses each file and uploads it, and only after a successful upload appends the
 * local Uri to the picture grid and the returned server file value to contents. Both lists are
 * appended together, and DeleteClickCallback removes the same index from both, so grid position n
 * matches contents entry n. submit then sends type, text, contact and contents in one request.
 */
package com.mellavik.my.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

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
import com.mellavik.my.widget.MultiLineWrapRadioGroup;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ComplaintActivity extends BaseActivity implements MultiLineWrapRadioGroup.OnCheckedChangeListener, Toolbar.OnMenuItemClickListener {

    /**
     * Assigned in initParams; both the picture upload and the submit request go through it.
     */
    IUserProvider userProvider;

    private MultiLineWrapRadioGroup mRadioGroup;
    private EditText mEtContent;
    private TextView mTvCount;
    private MultiPictureView mContentView;
    private ClearEditText mEtContact;

    /**
     * Server-side file values returned by each successful picture upload, kept in the same order
     * as the pictures in mContentView and sent as the picture list on submit.
     */
    private List<String> contents = new ArrayList<>();
    /**
     * Type code sent with the complaint; it stays "1" until the user picks a radio button, after
     * which it holds that button's tag.
     */
    private String type = "1";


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
        return R.layout.my_activity_complaint;
    }

    @Override
    public void initView(View rootView) {
        mRadioGroup = rootView.findViewById(R.id.radioGroup);
        mEtContent = rootView.findViewById(R.id.et_content);
        mTvCount = rootView.findViewById(R.id.tv_count);
        mContentView = rootView.findViewById(R.id.content_view);
        mEtContact = rootView.findViewById(R.id.et_contact);

        // setImageLoader is called on the class, so it sets how every MultiPictureView draws its
        // thumbnails; here each one is loaded through the app's image loader with the image view's
        // own context.
        MultiPictureView.setImageLoader(new ImageLoader() {
            @Override
            public void loadImage(ImageView iv, Uri uri) {
                ImageLoaderHelper.getInstance().loadImage(iv.getContext(), uri, iv);
            }
        });
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "反馈投诉");
        ToolBarHelper.setDefault(toolbar, this);

        // Adds the menu that holds the submit action handled in onMenuItemClick.
        toolbar.inflateMenu(R.menu.my_menu_complaint);
    }

    @Override
    public void setListener() {
        getToolBar().setOnMenuItemClickListener(this);

        mRadioGroup.setOnCheckedChangeListener(this);
        // Add opens the picker, delete drops a picture from both the grid and contents, and
        // tapping a picture previews it.
        mContentView.setAddClickCallback(new AddClickCallback());
        mContentView.setDeleteClickCallback(new DeleteClickCallback(mContentView));
        mContentView.setItemClickCallback(new ItemClickCallback());
    }

    @Override
    public void initParams() {
        userProvider = new UserProviderImp();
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
    public void onCheckedChanged(RadioGroup group, RadioButton button, int id) {
        // Each radio button's tag must be a String, since it is cast directly and becomes the type
        // sent on submit.
        type = (String) button.getTag();
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the submit item is handled; other menu items do nothing here.
        if (item.getItemId() == R.id.action_submit) {
            submit();
        }

        return false;
    }


    private void submit() {
        String content = ViewUtils.getText(mEtContent);
        String contact = ViewUtils.getText(mEtContact);
        // Text and contact are both required; each empty check shows a toast and returns before
        // the loading overlay or any request starts. Pictures are optional, so an empty contents
        // list is sent as it is.
        if (CommonUtils.isEmpty(content)) {
            ToastHelper.initialized(getContext()).show("内容不能为空哦");
            return;
        }
        if (CommonUtils.isEmpty(contact)) {
            ToastHelper.initialized(getContext()).show("联系方式不能为空哦");
            return;
        }

        // The overlay is hidden in both onSuccess and onError, so either outcome of the request
        // clears it.
        showOutSideLoading("正在提交...");
        Call<BaseResp<Object>> call = userProvider.complaint(type, content, contact, contents);
        call.enqueue(new IResCallBack<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                hideOutSideLoading();
                // The dialog can't be cancelled, so the user must choose either to submit another
                // entry or to leave.
                EnsureDialog dialog = new EnsureDialog()
                        .cancelable(false)
                        .message("提交成功，我们将会及时与您联系，感谢反馈~")
                        .cancelBtn("继续提交", new DialogBtnClickListener() {
                            @Override
                            public void onBtnClick(SmartDialog dialog, int position, Object tag) {
                                // Continuing clears the text and both picture lists together,
                                // which keeps them aligned, while type and contact stay filled for
                                // the next entry.
                                dialog.dismiss();
                                mEtContent.setText(null);
                                mContentView.clearItem();
                                contents.clear();
                            }
                        })
                        .confirmBtn("不了，等等再说", new DialogBtnClickListener() {
                            @Override
                            public void onBtnClick(SmartDialog dialog, int position, Object tag) {
                                dialog.dismiss();
                                // Leaving closes the whole screen once the dialog is gone.
                                finish();
                            }
                        });
                dialog.showInActivity(getActivity());
            }

            @Override
            public void onError(int code, String msg) {
                hideOutSideLoading();
                ToastHelper.initialized(getContext()).show(msg);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches end with one image path: the first path from the album result, or the path
        // the camera capture was written to.
        if (PhotoPickHelper.isChooseImg(requestCode, resultCode)) {
            //相册选中图片
            String path = PhotoPickHelper.obtainPath(data).get(0);
            handlePic(path);
        } else if (PhotoPickHelper.isCaptureImg(requestCode, resultCode)) {
            //拍照返回
            String path = PhotoPickHelper.initialized().obtainCapturePath();
            handlePic(path);
        }
    }

    private void handlePic(String path) {
        try {
            // Only a successful compression leads to an upload, and it is the compressed output
            // file, not the original path, that is uploaded and later shown.
            TinyHelper.compress(path, new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile) {
                    if (isSuccess) {
                        File file = new File(outfile);
                        //上传图片
                        Call<BaseResp<UploadFile>> call = userProvider.uploadImg(file);
                        call.enqueue(new IResCallBack<UploadFile>() {
                            @Override
                            public void onSuccess(UploadFile data, String msg) {
                                // The grid and contents are appended in the same callback so their
                                // positions stay in step; a failed upload adds to neither and only
                                // shows the error message.
                                Uri uri = Uri.fromFile(file);
                                mContentView.addItem(uri);
                                contents.add(data.file);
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
            e.printStackTrace();
        }
    }

    class ItemClickCallback implements MultiPictureView.ItemClickCallback {

        @Override
        public void onItemClicked(View v, int position, ArrayList<Uri> uriList) {
            // The preview opens the full list of picture Uris, starting at the tapped position.
            PhotoPickHelper.previewUri(getActivity(), uriList, position);
        }
    }

    class DeleteClickCallback implements MultiPictureView.DeleteClickCallback {
        /**
         * The grid passed in at construction, which is the mContentView registered in setListener.
         */
        private MultiPictureView multiPictureView;

        public DeleteClickCallback(MultiPictureView multiPictureView) {
            this.multiPictureView = multiPictureView;
        }

        @Override
        public void onDeleted(View v, int position) {
            // contents is trimmed at the same position as the grid, relying on it mirroring the
            // grid's order; for example, deleting position 1 of three pictures drops the second
            // server value and the second thumbnail.
            contents.remove(position);
            multiPictureView.removeItem(position);
        }
    }


    class AddClickCallback implements MultiPictureView.AddClickCallback {
        @Override
        public void onAddClick(View v) {

            // Camera and storage permissions are requested first; the single-picture picker with a
            // camera option opens only from onNext, and a denial leaves the screen unchanged.
            PermissionsHelper.applyPermissions(getActivity(), PermissionModeType.CAMERA_STORAGE, new PermissionsHelper.PermissionListener() {
                @Override
                public void onNext(String permissionName) {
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

}
