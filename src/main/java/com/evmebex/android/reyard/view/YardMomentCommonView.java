/*
 * Context-bound helper for post and comment editors. It builds paged emoji grid views whose cell
 * taps insert emoji spans into a PasteEditText, or into the current field of a RichTextEditor, or
 * delete backwards from the cursor. It also supplies the emoji name lists those pages slice, and
 * starts camera and album pickers under the request codes declared here. The shared state is
 * mContext and cameraFile. selectPicFromCamera sets cameraFile before launching the camera, and
 * the caller reads it back through getCameraFile once the camera result arrives. The picker
 * methods cast mContext to Activity, so it must be one. onDestroy clears both fields, which ends
 * the helper's use.
 */
package com.evmebex.android.reyard.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.evmebex.android.R;
import com.evmebex.android.chat.adapter.ExpressionAdapter;
import com.evmebex.android.chat.adapter.ExpressionEvmeBexAdapter;
import com.evmebex.android.chat.utils.CommonUtils;
import com.evmebex.android.chat.utils.SmileUtils;
import com.evmebex.android.chat.widget.ExpandGridView;
import com.evmebex.android.chat.widget.PasteEditText;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.PhoneAlbumSelectActivity;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.widget.rich.DeletableEditText;
import com.evmebex.android.widget.rich.RichTextEditor;
import com.evmebex.im.extension.util.StorageUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class YardMomentCommonView {
    /**
     * Sentinel appended as the last cell of every grid page, and compared with equals on each tap.
     * A tap on it deletes instead of inserting, so an emoji name equal to this string would also
     * act as delete.
     */
    public static final String DELETE_EXPRESSION = "delete_expression";
    public static final int MAX_EMJ_ONE_PAGE_SIZE = 20;
    /**
     * Request codes 17 to 19 are passed to startActivityForResult. The Activity's result handler
     * must compare against them to tell a camera shot, a single pick and a multiple pick apart.
     */
    public static final int REQUEST_CAMERA_PICTURE = 17;//从相机选择
    public static final int REQUEST_LOCAL_PICTURE = 18;//从相册选择
    public static final int REQUEST_LOCAL_MULTI_PICTURE = 19;//从相册选择多张图片
    /**
     * Set only in selectPicFromCamera, just before the camera intent starts. The capture intent is
     * given this path as EXTRA_OUTPUT, so the photo is written here. onDestroy resets it to null.
     */
    private File cameraFile;
    /**
     * Read at tap time by every grid handler and by all picker methods. The pickers cast it to
     * Activity.
     */
    private Context mContext;

    public File getCameraFile() {
        return cameraFile;
    }

    public YardMomentCommonView(Context context) {
        this.mContext = context;
    }

    /**
     * Scales from 1 to 1.4 around the view's center in 300 ms. One repeat in REVERSE mode scales
     * back, so one call is a 600 ms pulse that ends at normal size.
     */
    public void showScaleAnimation(ImageView view) {
        ScaleAnimation animationOut = new ScaleAnimation(1, 1.4f,1, 1.4f , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationOut.setDuration(300);
        animationOut.setRepeatCount(1);
        animationOut.setRepeatMode(Animation.REVERSE);
        animationOut.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(animationOut);
    }

    /**
     * 获取classic表情的gridview的子view
     */
    public View getGridChildView(final PasteEditText addCommentEdit, final List<String> reslistClassic, int pageIndex, int maxPageSize) {
        View view = View.inflate(mContext, R.layout.emoji_expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<>();
        int count = reslistClassic.size();
        int nextMaxValue = pageIndex * maxPageSize + maxPageSize;
        int startIndex = pageIndex * maxPageSize;
        list.addAll(reslistClassic.subList(startIndex, nextMaxValue<=count?nextMaxValue:count));
        list.add(DELETE_EXPRESSION);
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(mContext, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // In this classic grid the cell name goes straight to SmileUtils.getSmiledText.
                // Any exception thrown in the handler is caught and ignored, so a tap that fails
                // leaves the text as it was.
                String filename = expressionAdapter.getItem(position);
                try {
                    if (addCommentEdit == null)
                        return;
                    if (!filename.equals(DELETE_EXPRESSION)) { // 不是删除键，显示表情
                        int selectIndex = addCommentEdit.getSelectionStart();
                        Spannable spannable = SmileUtils
                                .getSmiledText(mContext,
                                        filename);
                        Editable edit = addCommentEdit.getEditableText();
                        // A cursor inside the text inserts there. A cursor at the end (index equal
                        // to length) or no cursor (-1) appends, which in the end case gives the
                        // same text.
                        if (selectIndex >= 0 && selectIndex < edit.length()) {
                            edit.insert(selectIndex, spannable);
                        } else {
                            addCommentEdit.append(spannable);
                        }
                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(addCommentEdit.getText())) {

                            int selectionStart = addCommentEdit.getSelectionStart();// 获取光标的位置
                            // With the cursor at position 0 there is nothing before it, so the
                            // delete cell does nothing; empty text is skipped one check earlier.
                            if (selectionStart > 0) {
                                String body = addCommentEdit.getText().toString();
                                String tempStr = body.substring(0, selectionStart);
                                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                // Delete first tries a whole emoji. When the text before the
                                // cursor ends with ']' and holds a '[', the span from the last '['
                                // to the cursor is tested as a SmileUtils key. For 'ab[x]' with
                                // cursor 5: i = 2 and cs = '[x]'; if that is a key, chars 2 to 5
                                // are removed, otherwise only the ']' at 4.
                                if (i != -1 && tempStr.endsWith("]")) {
                                    CharSequence cs = tempStr.substring(i, selectionStart);
                                    if (SmileUtils.containsKey(cs.toString()))
                                        addCommentEdit.getEditableText().delete(i, selectionStart);
                                    else
                                        addCommentEdit.getEditableText().delete(selectionStart - 1, selectionStart);

                                } else {
                                    // No bracket pattern before the cursor: a synthetic
                                    // ACTION_DOWN KEYCODE_DEL event is dispatched, so the field
                                    // runs its own backspace on the character before the cursor.
                                    KeyEvent event = new KeyEvent(0, 0, 0,
                                            KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                                            KeyEvent.KEYCODE_ENDCALL);
                                    addCommentEdit.dispatchKeyEvent(event);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                }

            }
        });
        return view;
    }


    /**
     * 获取laoyuegou表情的gridview的子view
     */
    public View getEvmeBexGridChildView(final PasteEditText editText, final List<String> reslistEvmebex, int pageIndex, int maxPageSize) {
        View view = View.inflate(mContext, R.layout.emoji_expression_evmebex_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<>();
        int count = reslistEvmebex.size();
        int nextMaxValue = pageIndex * maxPageSize + maxPageSize;
        int startIndex = pageIndex * maxPageSize;
        list.addAll(reslistEvmebex.subList(startIndex, nextMaxValue<=count?nextMaxValue:count));
        list.add(DELETE_EXPRESSION);
        final ExpressionEvmeBexAdapter expressionAdapter = new ExpressionEvmeBexAdapter(mContext, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                String filename = expressionAdapter.getItem(position);
                try {
                    if (editText == null)
                        return;
                    if (!filename.equals(DELETE_EXPRESSION)) { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class<?> clz = Class.forName("com.evmebex.android.chat.utils.SmileUtils");
                        // getField finds public fields only. A name with no such field throws
                        // NoSuchFieldException, which the catch below absorbs, so nothing is
                        // inserted. field.get(null) needs the field to be static.
                        Field field = clz.getField(filename);
                        int selectIndex = editText.getSelectionStart();
                        Spannable spannable = SmileUtils
                                .getSmiledText(mContext,
                                        (String) field.get(null));
                        Editable edit = editText.getEditableText();
                        if (selectIndex >= 0 && selectIndex < edit.length()) {
                            edit.insert(selectIndex, spannable);
                        } else {
                            editText.append(spannable);
                        }
                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(editText.getText())) {
                            int selectionStart = editText.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = editText.getText().toString();
                                String tempStr = body.substring(0, selectionStart);
                                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                if (i != -1 && tempStr.endsWith("]")) {
                                    CharSequence cs = tempStr.substring(i, selectionStart);
                                    if (SmileUtils.containsKey(cs.toString()))
                                        editText.getEditableText().delete(i, selectionStart);
                                    else
                                        editText.getEditableText().delete(selectionStart - 1, selectionStart);

                                } else {
                                    KeyEvent event = new KeyEvent(0, 0, 0,
                                            KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                                            KeyEvent.KEYCODE_ENDCALL);
                                    editText.dispatchKeyEvent(event);

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    /**
     * 获取表情加载
     *
     * @param getSum 返回多少表情
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        List<String> emojis = SmileUtils.getEmojiCache();
        int size = emojis.size();
        reslist.addAll(emojis.subList(0, size > getSum ? getSum : size));
        return reslist;
    }

    /**
     * 获取老友狗表情加载
     *
     * @param getSum 返回多少表情
     */
    public List<String> getEvmeBexExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        String filename = "";
        for (int x = 1; x <= getSum; x++) {
            filename = "lyg_ee" + x;
            reslist.add(filename);
        }
        return reslist;
    }


    /**
     * 检查权限后拍照
     */
    public void checkAndTakePhoto(RxPermissions rxPermissions, Activity activity) {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(activity);
        }
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            selectPicFromCamera();
                        } else {
                            ToastUtil.show(mContext, mContext.getResources().getString(R.string.a_1165));
                        }
                    }
                });
    }


    /**
     * 拍照获取图片
     */
    public void selectPicFromCamera() {
        if (!CommonUtils.isExitsSdcard()) {
            String st = mContext.getResources().getString(R.string.a_0526);
            ToastUtil.show(mContext, st);
            return;
        }
        // Naming by millisecond gives each shot its own file unless two calls happen in the same
        // millisecond.
        cameraFile = new File(StorageUtil.getImagePath(mContext), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(cameraFile));
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CAMERA_PICTURE);
    }


    /**
     * 从图库获取图片，单张
     */
    public void selectPicFromLocal() {
        // Opens the album picker with SELECT_TYPE 3. The choice returns under
        // REQUEST_LOCAL_PICTURE to the Activity held in mContext.
        Intent intent = new Intent(mContext, PhoneAlbumSelectActivity.class);
        intent.putExtra("SELECT_TYPE", 3);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_LOCAL_PICTURE);
    }


    /**
     * 从图库获取图片，多张
     */
    public void selectMultiPicFromLocal(int curNum) {
        Intent intent = new Intent(mContext, PhoneAlbumSelectActivity.class);
        intent.putExtra("SELECT_TYPE", 4);
        intent.putExtra("max_img_num", MAX_PHOTO_NUM - curNum);
        // Low-memory devices get a 1000 dp size cap instead of 1500 dp. Each cap is converted to
        // pixels for both MAX_WIDTH and MAX_HEIGHT before it is sent to the picker.
        if (MyApplication.getInstance().isLowMemory()) {
            intent.putExtra("MAX_WIDTH", SysUtils.dip2px(mContext, 1000));
            intent.putExtra("MAX_HEIGHT", SysUtils.dip2px(mContext, 1000));
        } else {
            intent.putExtra("MAX_WIDTH", SysUtils.dip2px(mContext, 1500));
            intent.putExtra("MAX_HEIGHT", SysUtils.dip2px(mContext, 1500));
        }
        ((Activity) mContext).startActivityForResult(intent, REQUEST_LOCAL_MULTI_PICTURE);
    }


    /**
     * Upper bound on images in one multiple pick. selectMultiPicFromLocal subtracts the current
     * count from it.
     */
    public static final int MAX_PHOTO_NUM = 10;


    /**
     * 获取classic表情的gridview的子view
     */
    public View getGridChildView(final RichTextEditor feedContentEdit, final List<String> reslistClassic, int pageIndex, int maxPageSize) {
        View view = View.inflate(mContext, R.layout.emoji_expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<>();
        int count = reslistClassic.size();
        int nextMaxValue = pageIndex * maxPageSize + maxPageSize;
        int startIndex = pageIndex * maxPageSize;
        list.addAll(reslistClassic.subList(startIndex, nextMaxValue<=count?nextMaxValue:count));
        list.add(DELETE_EXPRESSION);
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(mContext, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    if (feedContentEdit == null)
                        return;
                    // Fetched inside the handler, not once when the page is built, because the
                    // current field can change between taps.
                    DeletableEditText curEditText = feedContentEdit.getCurEditText();
                    if (curEditText == null)
                        return;
                    if (!filename.equals(DELETE_EXPRESSION)) { // 不是删除键，显示表情
                        int selectIndex = curEditText.getSelectionStart();
                        Spannable spannable = SmileUtils
                                .getSmiledText(mContext,
                                        filename);
                        Editable edit = curEditText.getEditableText();
                        if (selectIndex >= 0 && selectIndex < edit.length()) {
                            edit.insert(selectIndex, spannable);
                        } else {
                            curEditText.append(spannable);
                        }
                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(curEditText.getText())) {

                            int selectionStart = curEditText.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = curEditText.getText().toString();
                                String tempStr = body.substring(0, selectionStart);
                                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                if (i != -1 && tempStr.endsWith("]")) {
                                    CharSequence cs = tempStr.substring(i, selectionStart);
                                    if (SmileUtils.containsKey(cs.toString()))
                                        curEditText.getEditableText().delete(i, selectionStart);
                                    else
                                        curEditText.getEditableText().delete(selectionStart - 1, selectionStart);

                                } else {
                                    KeyEvent event = new KeyEvent(0, 0, 0,
                                            KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                                            KeyEvent.KEYCODE_ENDCALL);
                                    curEditText.dispatchKeyEvent(event);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                }

            }
        });
        return view;
    }


    /**
     * 获取laoyuegou表情的gridview的子view
     */
    public View getEvmeBexGridChildView(final RichTextEditor feedContentEdit, final List<String> reslistEvmebex, int pageIndex, int maxPageSize) {
        View view = View.inflate(mContext, R.layout.emoji_expression_evmebex_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<>();
        int count = reslistEvmebex.size();
        int nextMaxValue = pageIndex * maxPageSize + maxPageSize;
        int startIndex = pageIndex * maxPageSize;
        list.addAll(reslistEvmebex.subList(startIndex, nextMaxValue<=count?nextMaxValue:count));
        list.add(DELETE_EXPRESSION);
        final ExpressionEvmeBexAdapter expressionAdapter = new ExpressionEvmeBexAdapter(mContext, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                String filename = expressionAdapter.getItem(position);
                try {
                    if (feedContentEdit == null)
                        return;
                    DeletableEditText curEditText = feedContentEdit.getCurEditText();
                    if (curEditText == null)
                        return;
                    if (!filename.equals(DELETE_EXPRESSION)) { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class<?> clz = Class.forName("com.evmebex.android.chat.utils.SmileUtils");
                        // A name with no public field throws inside the try block, so the tap
                        // inserts nothing into the current field.
                        Field field = clz.getField(filename);
                        int selectIndex = curEditText.getSelectionStart();
                        Spannable spannable = SmileUtils
                                .getSmiledText(mContext,
                                        (String) field.get(null));
                        Editable edit = curEditText.getEditableText();
                        if (selectIndex >= 0 && selectIndex < edit.length()) {
                            edit.insert(selectIndex, spannable);
                        } else {
                            curEditText.append(spannable);
                        }
                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(curEditText.getText())) {
                            int selectionStart = curEditText.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = curEditText.getText().toString();
                                String tempStr = body.substring(0, selectionStart);
                                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                if (i != -1 && tempStr.endsWith("]")) {
                                    CharSequence cs = tempStr.substring(i, selectionStart);
                                    if (SmileUtils.containsKey(cs.toString()))
                                        curEditText.getEditableText().delete(i, selectionStart);
                                    else
                                        curEditText.getEditableText().delete(selectionStart - 1, selectionStart);

                                } else {
                                    KeyEvent event = new KeyEvent(0, 0, 0,
                                            KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                                            KeyEvent.KEYCODE_ENDCALL);
                                    curEditText.dispatchKeyEvent(event);

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    /**
     * Clears the Context and the pending camera file. Call it last: the grid handlers and the
     * picker methods read mContext, so they must not run after it, and getCameraFile returns null
     * from then on.
     */
    public void onDestroy() {
        mContext = null;
        cameraFile = null;
    }

}
