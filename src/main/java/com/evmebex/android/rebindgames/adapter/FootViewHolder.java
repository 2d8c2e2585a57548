/*
 * Holds the footer row of the bind-game list, made of a ClearEditText for a game name and a submit
 * button. A text watcher attached at construction restyles the button as the text changes. The
 * adapter that binds this holder attaches the button's click handler and reads the text through
 * getGameEditText.
 */
package com.evmebex.android.rebindgames.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evmebex.android.R;
import com.evmebex.android.widget.ClearEditText;

public class FootViewHolder extends RecyclerView.ViewHolder {
    private Button submitBtn;
    private ClearEditText gameEditText;
    public FootViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        submitBtn = (Button)itemView.findViewById(R.id.submitBtn);
        gameEditText = (ClearEditText)itemView.findViewById(R.id.game_name_ed);
        gameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes: any text uses the green selector, and clearing the
                // field to zero characters switches to the pressed-green drawable. Nothing here
                // disables the button, so it stays clickable either way.
                if(s != null){
                    if(s.length() > 0){
                        submitBtn.setBackgroundResource(R.drawable.btn_green_selector);
                    }else{
                        submitBtn.setBackgroundResource(R.drawable.btn_green_pressed);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public Button getSubmitBtn() {
        return submitBtn;
    }

    public void setSubmitBtn(Button submitBtn) {
        this.submitBtn = submitBtn;
    }

    public EditText getGameEditText() {
        return gameEditText;
    }

    public void setGameEditText(ClearEditText gameEditText) {
        this.gameEditText = gameEditText;
    }
}
