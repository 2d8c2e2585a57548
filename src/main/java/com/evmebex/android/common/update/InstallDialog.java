package com.evmebex.android.common.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.utils.NewVersionUtil;

/**
 * 新版本已下载：提示安装(INSTALL_NEW_VERSION 记录的版本)。强制更新的版本不能关闭
 */
public class InstallDialog extends Dialog {

    private InstallDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_version);
        final String newVersion = SettingUtil.readString(MyApplication.getInstance(), NewVersionUtil.INSTALL_NEW_VERSION, "");
        boolean force = SettingUtil.readInt(MyApplication.getInstance(), newVersion + NewVersionUtil.FORCE_UPDATE, 0) == 1;
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);
        ((TextView) findViewById(R.id.update_dialog_title)).setText(R.string.start_install_title);
        ((TextView) findViewById(R.id.update_dialog_content)).setText(getContext().getString(R.string.start_install_content, newVersion));
        TextView later = (TextView) findViewById(R.id.update_dialog_later);
        later.setVisibility(force ? View.GONE : View.VISIBLE);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView ok = (TextView) findViewById(R.id.update_dialog_ok);
        ok.setText(R.string.start_install_now);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = NewVersionUtil.getNewVersioinFilePath(getContext())
                        + NewVersionUtil.getNewVersionFileName(newVersion);
                NewVersionUtil.installApk(getContext(), path);
            }
        });
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public InstallDialog show() {
            InstallDialog dialog = new InstallDialog(mContext);
            dialog.show();
            return dialog;
        }
    }
}
