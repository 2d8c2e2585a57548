/*
 * A non-cancelable popup asking the user to rate the app, filled from a ScoreListEntity and a type
 * number. Builder collects the entity and the type. Its show() creates the dialog, copies these
 * values into the dialog's controller and then shows it, which runs onCreate. onCreate finds the
 * views and calls installView. installView fills in the title, text, icon and button label, and it
 * wires the close and confirm buttons. Both buttons record state through SettingUtil, under keys
 * built from the user id and the app version, before they dismiss the dialog.
 */
package com.evmebex.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.entity.ScoreListEntity;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.utils.MarketScoreUtils;
import com.evmebex.android.utils.ResourcesId;
import com.evmebex.android.utils.UserInfoUtils;

public class ScoresDialog extends Dialog {
    /**
     * Created in the constructor so that Builder can fill it before onCreate runs.
     */
    private ScoresDialogController mController = null;
    private Context context = null;

    public ScoresDialog(Context context) {

        super(context, R.style.common_dialog);
        this.context = context;
        mController = new ScoresDialogController();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scores_dialog);
        mController.mTitleView = (TextView) findViewById(R.id.txt_title);
        mController.mContentView = (TextView) findViewById(R.id.update_dialog_content);
        mController.mCancleButton = (Button) findViewById(R.id.update_dialog_id_cancel);
        // The single-button bottom row and the close icon are shown, while the two-button row, the
        // cancel button and the bottom line are hidden.
        mController.mCancleButton.setVisibility(View.GONE);
        mController.mOkButton = (Button) findViewById(R.id.update_dialog_id_ok);
        mController.dialogBottomOne = (LinearLayout) findViewById(R.id.dialog_bottom_one);
        mController.dialogBottomTwo = (LinearLayout) findViewById(R.id.dialog_bottom_two);
        mController.dialogBottomOne.setVisibility(View.VISIBLE);
        mController.dialogBottomTwo.setVisibility(View.GONE);
        mController.updateDialogClose = (ImageView) findViewById(R.id.update_dialog_close);
        mController.updateDialogClose.setVisibility(View.VISIBLE);
        mController.viewBottom = (View) findViewById(R.id.view_line_bottom);
        mController.viewBottom.setVisibility(View.GONE);
        mController.updateDialogOneOk = (RoundAngleButton) findViewById(R.id.update_dialog_one_ok);
        mController.imgTitleBg = (ImageView) findViewById(R.id.img_title_bg);

        mController.installView();
    }

    private class ScoresDialogController {
        private ScoreListEntity mScoreListEntity = null;
        private int mType = 0;
        private TextView mTitleView = null;
        private TextView mContentView = null;
        private Button mCancleButton = null;
        private Button mOkButton = null;
        private View viewBottom = null;
        private LinearLayout dialogBottomOne, dialogBottomTwo;
        private RoundAngleButton updateDialogOneOk;
        private ImageView updateDialogClose, imgTitleBg;

        private void installView() {


            if (mContentView != null) {
                if (mScoreListEntity == null) {
                    mContentView.setVisibility(View.GONE);
                } else {
                    mContentView.setVisibility(View.VISIBLE);
                    mContentView.setText(mScoreListEntity.getScoreIntroduction());
                }

            }

            // The title keeps its layout text when the entity has no title or an empty one.
            if (mTitleView != null && mScoreListEntity != null) {
                if (!StringUtils.isEmptyOrNull(mScoreListEntity.getScoreTitle())) {
                    mTitleView.setText(mScoreListEntity.getScoreTitle());
                }

            }

            ScoresDialog.this.mController.imgTitleBg.setVisibility(View.VISIBLE);

            // The entity's icon name is resolved as a drawable resource id through ResourcesId and
            // set as the title background.
            if (mScoreListEntity != null) {
                int iconResId = ResourcesId.getResourcesId(context, "drawable", mScoreListEntity.getScoreIcon());

                ScoresDialog.this.mController.imgTitleBg.setImageResource(iconResId);


                updateDialogOneOk.setText(mScoreListEntity.getScoreButton());
            }
            updateDialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remember (in minutes) when the rating popup was closed
                    long time = SettingUtil.readLong(context, UserInfoUtils.getUserId() + SysUtils.getVersion() + "scorepoptime", 0);
                    // The first close time is kept: it is written only while nothing is stored
                    // (read as 0), except that type 2 overwrites it on every close. The value is
                    // stored in whole minutes, so 1,200,000 ms becomes 20.
                    if (time == 0||mType==2) {
                        long currentTime = System.currentTimeMillis() / (60 * 1000);
                        SettingUtil.write(context, UserInfoUtils.getUserId() + SysUtils.getVersion() + "scorepoptime", currentTime);
                    }

                    ScoresDialog.this.dismiss();
                }
            });


            updateDialogOneOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mScoreListEntity != null) {

                        try {
                            // Only the first three characters of the release string are parsed:
                            // "4.1.2" becomes 4.1 and takes the first branch, while "10" becomes
                            // 10.0.
                            String versionRelease = Build.VERSION.RELEASE;
                            versionRelease = versionRelease.substring(0, Math.min(3, versionRelease.length()));

                            // This flag is written before the parse, so it is stored even if
                            // parsing the version throws below.
                            SettingUtil.write(context, UserInfoUtils.getUserId() + SysUtils.getVersion() + "scorepop", false);


                            // Every branch opens the market details page for this app's package,
                            // with FLAG_ACTIVITY_NEW_TASK so it can be started from any context.
                            if (Double.valueOf(versionRelease) > 0 && Double.valueOf(versionRelease) < 4.2) {
                                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());

                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                if (MarketScoreUtils.filterInstalledPkgs(context)) {
                                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } else {
                                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);

                                }
                            }
                        } catch (Exception e) {
                            // A failed version parse or a missing market app ends up here, and the
                            // dialog is still dismissed afterwards.
                            Log.e("", "Exception  ===  " + e);
                        }
                        ScoresDialog.this.dismiss();
                    }
                }
            });

            // Back presses and outside taps are blocked, so only the close icon or the confirm
            // button can dismiss the dialog.
            ScoresDialog.this.setCanceledOnTouchOutside(false);
            ScoresDialog.this.setCancelable(false);
        }
    }


    public static class Builder {

        private UpdateDialogParams mParams = null;

        public Builder(Context context) {
            mParams = new UpdateDialogParams(context);
        }

        /**
         * Stores the entity and the type for show() and returns this for chaining.
         */
        public Builder setScoreListEntity(ScoreListEntity scoreListEntity, int type) {

            mParams.mScoreListEntity = scoreListEntity;
            mParams.mType = type;

            return this;

        }

        /**
         * apply() must run before show(), because showing triggers onCreate and installView, which
         * read the controller fields.
         */
        public ScoresDialog show() {
            ScoresDialog dialog = new ScoresDialog(mParams.mContext);
            mParams.apply(dialog.mController);
            dialog.show();
            return dialog;
        }

        private static class UpdateDialogParams {
            private ScoreListEntity mScoreListEntity = null;
            private int mType = 0;
            public Context mContext = null;

            public UpdateDialogParams(Context context) {
                this.mContext = context;
            }

            /**
             * Copies the builder's values into the controller and does not touch its views.
             */
            public void apply(ScoresDialogController dialogController) {
                dialogController.mScoreListEntity = this.mScoreListEntity;
                dialogController.mType = this.mType;
            }
        }
    }


}
