/*
 * Shows one game role per list row and, when a row is tapped, a dialog repeating its details;
 * confirming returns that role to the caller as the activity result and closes the screen. convert
 * fills the hero name, server, game icon and avatar, and showRolesDialog binds the same fields
 * inside the dialog. The context given to convert must be MyRolesActivity, because the dialog
 * casts it.
 */
package com.evmebex.android.me.itemdelegate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.base.ItemViewDelegate;
import com.evmebex.android.base.MultiItemTypeAdapter;
import com.evmebex.android.base.ViewHolder;
import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.greendao.utils.GameIconUtils;
import com.evmebex.android.me.activity.MyRolesActivity;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.CircleImageView;

public class MyRolesItemDelegate implements ItemViewDelegate<V2GameInfoEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_me_roles;
    }

    @Override
    public boolean isForViewType(V2GameInfoEntity item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, V2GameInfoEntity item, int position, Context context, MultiItemTypeAdapter adapter) {
        holder.setText(R.id.roles_game_name, item.getHero_name());
        holder.setText(R.id.roles_game_service, item.getServer());
        RelativeLayout relativeLayout = holder.getView(R.id.my_roles_ll);

        String mGameIcon = null;
        // The game id is turned into a string; if it already starts with "http" it is used as the
        // icon URL, otherwise GameIconUtils looks up a URL for it. With no match, mGameIcon stays
        // null and is passed to the loader as is.
        final String gameIdIcon = "" + item.getGame_id();

        if (gameIdIcon.startsWith("http")) {
            mGameIcon = gameIdIcon;
        } else if (!TextUtils.isEmpty(GameIconUtils.findGameIconFriendListUrl(gameIdIcon))) {
            mGameIcon = GameIconUtils.findGameIconFriendListUrl(gameIdIcon);
        }
        ImageView iv = holder.getView(R.id.roles_game_icon);
        ImageLoaderUtils.getInstance().load(mGameIcon, iv, 0, 0);

        CircleImageView view = holder.getView(R.id.roles_avatar);

        ImageLoaderUtils.getInstance().load(item.getAvatar(), view,
                R.drawable.img_default_avatar,
                R.drawable.img_default_avatar);

        // Tapping anywhere on the row opens the dialog for the role bound to it.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRolesDialog(item,context);
            }
        });
    }

    private void showRolesDialog(V2GameInfoEntity info,Context context){
        MyRolesActivity myRolesActivity = (MyRolesActivity) context;
        final AlertDialog rolesAlertDialog = new AlertDialog.Builder(myRolesActivity).create();
        rolesAlertDialog.setCanceledOnTouchOutside(true);
        // setContentView runs after show(), which replaces the layout AlertDialog installs when
        // first shown, so this order must be kept.
        View rolesView = LayoutInflater.from(myRolesActivity).inflate(R.layout.common_share_roles_dialog,null);
        rolesAlertDialog.show();
        rolesAlertDialog.getWindow().setContentView(rolesView);

        Window dialogWindow = rolesAlertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The width is divided by 5 before multiplying: a 1080 px screen gives 1080 / 5 = 216,
        // times 4 = 864, and a 1082 px screen also gives 864.
        lp.width = (myRolesActivity.getWindowManager().getDefaultDisplay().getWidth()) / 5 * 4; // 宽度为屏幕宽度的4/5
        dialogWindow.setAttributes(lp);

        final TextView gameNameTextView = (TextView) rolesView.findViewById(R.id.roles_game_name_dialog);
        final TextView gameSerNameTextView = (TextView) rolesView.findViewById(R.id.roles_game_service_dialog);
        final CircleImageView avatarCircleImageView = (CircleImageView) rolesView.findViewById(R.id.roles_avatar_dialog);
        final TextView mLeftButton = (TextView) rolesView.findViewById(R.id.dialog_left_button);
        final TextView mRightButton = (TextView) rolesView.findViewById(R.id.dialog_right_button);
        final ImageView gameIconImageView = (ImageView) rolesView.findViewById(R.id.roles_game_icon_dialog);

        gameNameTextView.setText(info.getHero_name());
        String mGameIcon = null;
        final String gameIdIcon = "" + info.getGame_id();

        // Same icon lookup as in convert.
        if (gameIdIcon.startsWith("http")) {
            mGameIcon = gameIdIcon;
        } else if (!TextUtils.isEmpty(GameIconUtils.findGameIconFriendListUrl(gameIdIcon))) {
            mGameIcon = GameIconUtils.findGameIconFriendListUrl(gameIdIcon);
        }
        ImageLoaderUtils.getInstance().load(mGameIcon, gameIconImageView, 0, 0);
        gameSerNameTextView.setText(info.getServer());
        ImageLoaderUtils.getInstance().load(info.getAvatar(), avatarCircleImageView,
                R.drawable.img_default_avatar,
                R.drawable.img_default_avatar);
        // The left button only closes the dialog.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rolesAlertDialog.dismiss();
            }
        });
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button closes the dialog and returns the role as a Parcelable under
                // personal_role_key, with chat_card true and chat_card_type 5, as RESULT_OK, then
                // finishes the activity.
                rolesAlertDialog.dismiss();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("personal_role_key", info);
                bundle.putBoolean("chat_card",true);
                bundle.putInt("chat_card_type",5);
                intent.putExtras(bundle);
                Activity activity = (Activity) context;
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

}
