package com.evmebex.android.chat.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evmebex.android.chat.utils.SmileUtils;

/**
 * EditText whose paste inserts the clipboard text as plain text with its emoji shown as images,
 * at the cursor (replacing the selection).
 */
public class PasteEditText extends EditText {

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
			if (clip == null || clip.getItemCount() == 0) {
				return false;
			}
			CharSequence text = clip.getItemAt(0).coerceToText(getContext());
			Spannable span = SmileUtils.getSmiledText(getContext(), text.toString());
			Editable editable = getEditableText();
			int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
			int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
			editable.replace(start, end, span);
			return true;
		}
		return super.onTextContextMenuItem(id);
	}
}
