package com.evmebex.android.common.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.services.entitys.UpdateResponse;
import com.evmebex.android.core.utils.StringUtils;

/**
 * 新版本提示：显示版本、大小和更新日志；"更新"交给UpdateService下载并安装。强制更新时不能关闭
 */
public class UpdateVersionDialog extends Dialog {

    private final UpdateResponse mResponse;
    private final boolean mForce;

    private UpdateVersionDialog(Context context, UpdateResponse response, boolean force) {
        super(context);
        mResponse = response;
        mForce = force;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_version);
        setCancelable(!mForce);
        setCanceledOnTouchOutside(!mForce);
        String title = StringUtils.isEmptyOrNull(mResponse.getUpdate_title())
                ? getContext().getString(R.string.start_update_title, mResponse.getNew_version())
                : mResponse.getUpdate_title();
        ((TextView) findViewById(R.id.update_dialog_title)).setText(title);
        StringBuilder content = new StringBuilder();
        if (!StringUtils.isEmptyOrNull(mResponse.getTarget_size())) {
            content.append(getContext().getString(R.string.start_update_size, mResponse.getTarget_size())).append('\n');
        }
        if (!StringUtils.isEmptyOrNull(mResponse.getUpdate_log())) {
            content.append(mResponse.getUpdate_log());
        }
        ((TextView) findViewById(R.id.update_dialog_content)).setText(content.toString().trim());
        TextView later = (TextView) findViewById(R.id.update_dialog_later);
        later.setVisibility(mForce ? View.GONE : View.VISIBLE);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView ok = (TextView) findViewById(R.id.update_dialog_ok);
        ok.setText(R.string.start_update_now);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UpdateService.class);
                intent.putExtra("filepath", mResponse.getApk_url());
                getContext().startService(intent);
                if (!mForce) {
                    dismiss();
                }
            }
        });
    }

    public static class Builder {
        private final Context mContext;
        private UpdateResponse mResponse;
        private boolean mForce;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setUpdateResponse(UpdateResponse response) {
            mResponse = response;
            return this;
        }

        public Builder setForce(boolean force) {
            mForce = force;
            return this;
        }

        public UpdateVersionDialog show() {
            UpdateVersionDialog dialog = new UpdateVersionDialog(mContext, mResponse, mForce);
            dialog.show();
            return dialog;
        }
    }
}
