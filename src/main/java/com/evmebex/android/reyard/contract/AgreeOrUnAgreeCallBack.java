/*
 * Callback with one method per vote direction, each taking the comment's integer id.
 */
package com.evmebex.android.reyard.contract;

public interface AgreeOrUnAgreeCallBack {
    public void agree(int comment_id);
    public void unAgree(int comment_id);
}
