/*
 * Builds the body of a confirmation dialog: a consent sentence whose service agreement and privacy
 * policy phrases are shown in the app theme color and made tappable, each opening its web page
 * through ActionManager. After the base EnsureDialog body is set up, a layout is inflated, its
 * text view is filled with the styled sentence, and the layout is added to the wrapper.
 */
package com.mellavik.tf.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.core.H5;
import com.mellavik.core.utils.ActionManager;
import com.mellavik.tf.R;
import com.mellavik.tf.TfApp;

public class CustomContentViewDialog extends EnsureDialog {


    @Override
    protected void initBody(AppCompatDialog dialog, FrameLayout bodyViewWrapper) {
        super.initBody(dialog, bodyViewWrapper);
        View view = View.inflate(TfApp.getContext(), R.layout.tf_layout_protocol, null);
        TextView tvText = view.findViewById(R.id.tv_content);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The span offsets below depend on these pieces' lengths: the lead-in is 18 characters, so
        // the service agreement phrase takes offsets 18 to 23, the one-character joiner sits at
        // 24, and the privacy policy phrase starts at 25.
        ssb.append("点击“我同意”，即代表您已阅读并同意")
                .append("用户服务协议").append("与")
                .append("隐私政策的全部内容");
        ForegroundColorSpan foreGroundSpan = new ForegroundColorSpan(ResHelper.getColor(TfApp.getContext(), R.color.base_app_theme_color));
        // Offsets 18 to 24 (end exclusive) cover exactly the six characters of the service
        // agreement phrase.
        ssb.setSpan(foreGroundSpan, 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A fresh span with the same color is needed because one span object can be attached to
        // only one range. Offsets 25 to 29 cover the four characters naming the privacy policy,
        // leaving the trailing words unstyled.
        ssb.setSpan(new ForegroundColorSpan(foreGroundSpan.getForegroundColor()), 25, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan serviceLink = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drops the default underline so the phrase appears as colored text.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                ActionManager.handle(H5.SERVICE_URL());
            }
        };
        ClickableSpan privacyLink = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                ActionManager.handle(H5.PRIVACY_URL());
            }
        };

        // The click spans cover the same ranges as the color spans, so the tappable area matches
        // the colored text.
        ssb.setSpan(serviceLink, 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(privacyLink, 25, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the text view are not passed to
        // ClickableSpan.onClick.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());

        tvText.setText(ssb);
        // The body view is added only after the text is set, completing the dialog content.
        bodyViewWrapper.addView(view);
    }
}
