/*
 * Binds the comment dialogue screen's views to fields of a CommentDialogueActivity and sends
 * clicks on eight of them to its onViewClicked. The constructor finds each view by resource id
 * under source and throws if one is missing or has the wrong type. It also keeps its own reference
 * to every clickable view so that unbind can remove the listener. unbind nulls each bound field
 * and listener and can run only once, since a second call throws.
 */
package com.evmebex.android.reyard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.android.R;
import com.evmebex.android.chat.widget.PasteEditText;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableListView;

public class CommentDialogueActivity_ViewBinding<T extends CommentDialogueActivity> implements Unbinder {
    /**
     * Kept until unbind; when it is null, the bindings have already been cleared.
     */
    protected T target;

    /**
     * These eight references exist only so that unbind can detach listeners after the target's
     * fields are nulled.
     */
    private View expressionImageView;    //表情图标
    private View sendBtnView;        //发送按钮
    private View praiseBtnView;
    private View evmebexBtnView;
    private View emojiBtnView;       //emoji 表情
    private View emojiFinishBtnView; //点击完成
    private View emptyLayoutView;
    private View coatingsLayoutView;

    @UiThread
    public CommentDialogueActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        target.dialogueTB = Utils.findRequiredViewAsType(source, R.id.dialogue_TB, "field 'dialogueTB'", TitleBar.class);
        // The description names both the field and the click method and is used in the exception
        // message when the id is missing.
        View emojiBtn = Utils.findRequiredView(source, R.id.dialogue_expression_image, "field 'expressionImage' and method 'onViewClicked'");
        // castView checks that the found view really is an ImageView and fails with the field name
        // if not.
        target.expressionImage = Utils.castView(emojiBtn, R.id.dialogue_expression_image, "field 'expressionImage'", ImageView.class);
        expressionImageView = emojiBtn;
        // DebouncingOnClickListener shares one enabled flag across all its instances, so a click
        // that closely follows another debounced click on any of these views is ignored until the
        // main thread enables them again.
        emojiBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eight listeners call the same onViewClicked with the clicked view, and the
                // activity tells them apart by id.
                target.onViewClicked(p0);
            }
        });
        target.epcLayout = Utils.findRequiredViewAsType(source, R.id.dialogue_epc_layout, "field 'epcLayout'", RelativeLayout.class);
        target.addCommentEdit = Utils.findRequiredViewAsType(source, R.id.add_comment_edit, "field 'addCommentEdit'", PasteEditText.class);
        View sendBtn = Utils.findRequiredView(source, R.id.send_comment_btn, "field 'sendBtn' and method 'onViewClicked'");
        target.sendBtn = Utils.castView(sendBtn, R.id.send_comment_btn, "field 'sendBtn'", Button.class);
        sendBtnView = sendBtn;
        sendBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Same find, cast, keep and listen pattern as the two buttons above.
        View praiseBtn = Utils.findRequiredView(source, R.id.dialogue_praise_btn, "field 'praiseBtn' and method 'onViewClicked'");
        target.praiseBtn = Utils.castView(praiseBtn, R.id.dialogue_praise_btn, "field 'praiseBtn'", ImageView.class);
        praiseBtnView = praiseBtn;
        praiseBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
        target.rightLayout = Utils.findRequiredViewAsType(source, R.id.dialogue_right_layout, "field 'rightLayout'", FrameLayout.class);
        target.expressionVpager = Utils.findRequiredViewAsType(source, R.id.expression_vpager, "field 'expressionVpager'", ViewPager.class);
        target.pointsLayout = Utils.findRequiredViewAsType(source, R.id.expression_points_layout, "field 'pointsLayout'", LinearLayout.class);
        View evmebexBtn = Utils.findRequiredView(source, R.id.emoji_evmebex_btn, "field 'evmebexBtn' and method 'onViewClicked'");
        target.evmebexBtn = Utils.castView(evmebexBtn, R.id.emoji_evmebex_btn, "field 'evmebexBtn'", Button.class);
        evmebexBtnView = evmebexBtn;
        evmebexBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The local is named emojiBtn1 because emojiBtn already holds the expression image; this
        // one is emoji_classic_btn and goes into target.emojiBtn.
        View emojiBtn1 = Utils.findRequiredView(source, R.id.emoji_classic_btn, "field 'emojiBtn' and method 'onViewClicked'");
        target.emojiBtn = Utils.castView(emojiBtn1, R.id.emoji_classic_btn, "field 'emojiBtn'", Button.class);
        emojiBtnView = emojiBtn1;
        emojiBtn1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View emojiFinishBtn = Utils.findRequiredView(source, R.id.emoji_finish_btn, "field 'emojiFinishBtn' and method 'onViewClicked'");
        target.emojiFinishBtn = Utils.castView(emojiFinishBtn, R.id.emoji_finish_btn, "field 'emojiFinishBtn'", Button.class);
        emojiFinishBtnView = emojiFinishBtn;
        emojiFinishBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.expressionLayout = Utils.findRequiredViewAsType(source, R.id.expression_layout, "field 'expressionLayout'", LinearLayout.class);
        target.addDialogueLayout = Utils.findRequiredViewAsType(source, R.id.add_dialogue_layout, "field 'addDialogueLayout'", LinearLayout.class);
        target.dialogueListView = Utils.findRequiredViewAsType(source, R.id.dialogue_listview, "field 'dialogueListView'", PullableListView.class);
        // The view with id refresh_content is bound to dialogueLayout as a PullToRefreshLayout.
        target.dialogueLayout = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'dialogueLayout'", PullToRefreshLayout.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
        // The empty-state layout is clickable too, so a tap on it reaches onViewClicked like the
        // buttons do.
        View emptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout' and method 'onViewClicked'");
        target.emptyLayout = Utils.castView(emptyLayout, R.id.empty_layout, "field 'emptyLayout'", FrameLayout.class);
        emptyLayoutView = emptyLayout;
        emptyLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.replyText = Utils.findRequiredViewAsType(source, R.id.reply_content_text, "field 'replyText'", TextView.class);
        target.replyAvatar = Utils.findRequiredViewAsType(source, R.id.reply_user_avatar, "field 'replyAvatar'", CircleImageView.class);
        target.replyLayout = Utils.findRequiredViewAsType(source, R.id.reply_content_layout, "field 'replyLayout'", RelativeLayout.class);
        // The last clickable binding; its listener is removed last in unbind.
        View coatingsLayout = Utils.findRequiredView(source, R.id.coatings_layout, "field 'coatingsLayout' and method 'onViewClicked'");
        target.coatingsLayout = Utils.castView(coatingsLayout, R.id.coatings_layout, "field 'coatingsLayout'", FrameLayout.class);
        coatingsLayoutView = coatingsLayout;
        coatingsLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is read into a local so the null check and the clearing below use one value.
        T target = this.target;
        // After one unbind, this.target is null, so a second call throws instead of failing on
        // null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every bound field drops the activity's references to this view tree.
        target.rootLayout = null;
        target.dialogueTB = null;
        target.expressionImage = null;
        target.epcLayout = null;
        target.addCommentEdit = null;
        target.sendBtn = null;
        target.praiseBtn = null;
        target.commentLayout = null;
        target.rightLayout = null;
        target.expressionVpager = null;
        target.pointsLayout = null;
        target.evmebexBtn = null;
        target.emojiBtn = null;
        target.emojiFinishBtn = null;
        target.expressionLayout = null;
        target.addDialogueLayout = null;
        target.dialogueListView = null;
        target.dialogueLayout = null;
        target.emptyText = null;
        target.emptyLayout = null;
        target.replyText = null;
        target.replyAvatar = null;
        target.replyLayout = null;
        target.coatingsLayout = null;

        // Listeners are removed through the private references, since the target's fields are
        // already null; each view is then forgotten.
        expressionImageView.setOnClickListener(null);
        expressionImageView = null;
        sendBtnView.setOnClickListener(null);
        sendBtnView = null;
        praiseBtnView.setOnClickListener(null);
        praiseBtnView = null;
        evmebexBtnView.setOnClickListener(null);
        evmebexBtnView = null;
        emojiBtnView.setOnClickListener(null);
        emojiBtnView = null;
        emojiFinishBtnView.setOnClickListener(null);
        emojiFinishBtnView = null;
        emptyLayoutView.setOnClickListener(null);
        emptyLayoutView = null;
        coatingsLayoutView.setOnClickListener(null);
        coatingsLayoutView = null;

        // Cleared last, so the guard above sees the bindings as released.
        this.target = null;
    }
}
