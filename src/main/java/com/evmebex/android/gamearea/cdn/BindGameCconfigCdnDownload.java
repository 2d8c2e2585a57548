/*
 * Starts one CDN download per bean in the list and relays each outcome to one shared listener.
 * Results arrive asynchronously, so the listener may be called several times in any order, each
 * call tagged with its bean's game id.
 */
package com.evmebex.android.gamearea.cdn;

import com.evmebex.android.gamearea.cdn.intf.IGameDataLoadChangeListener;

import java.io.File;
import java.util.List;

public class BindGameCconfigCdnDownload {
    public void downloadBindGameConfig(List<BindGameConfigCdnDownloadBean> bindGameCdnDownloadBeans, final IGameDataLoadChangeListener<File> iGameAreaDataLoadChangeListener) {
        for (int i = 0, size = bindGameCdnDownloadBeans.size(); i < size; i++) {
            BindGameConfigCdnDownloadBean bindGameCdnDownloadBean = bindGameCdnDownloadBeans.get(i);
            // A new CdnRequest per bean is needed because CdnRequest keeps the signature, game id
            // and callback in fields that its download callbacks read later; a shared instance
            // would let later beans overwrite earlier ones.
            CdnRequest cdnRequest = new CdnRequest();
            cdnRequest.setBindGame(true);
            // Both version arguments are null, so success reports a null version. The uid and game
            // id become the cache key params, with the game id at index 1, where CdnRequest reads
            // it.
            cdnRequest.requestGameConfigFile(bindGameCdnDownloadBean.getUrl(), bindGameCdnDownloadBean.getSignature(), null, null, new OnCdnRequestListener<File>() {
                @Override
                public void onSuccessed(File file, String id, String verNum) {
                    if (file != null) {
                        if (iGameAreaDataLoadChangeListener != null) {
                            iGameAreaDataLoadChangeListener.onSuccessed(file, id, verNum);
                        }
                    } else {
                        // A null file is turned into a failure, with the version string passed on
                        // as the message.
                        onFailed(id, verNum);
                    }
                }

                @Override
                public void onFailed(String id, String msg) {
                    if (iGameAreaDataLoadChangeListener != null) {
                        iGameAreaDataLoadChangeListener.onFailed(id, msg);
                    }
                }
            }, bindGameCdnDownloadBean.getUid(), bindGameCdnDownloadBean.getGameId());
        }
    }
}
