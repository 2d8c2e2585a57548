/*
 * Base for message content that points to a file, holding its name, remote and local URLs and a
 * download status. The status is stored as a plain string, which fastjson writes under the key
 * downloadStatus. The enum accessors convert to and from that string and are themselves kept out
 * of JSON. getLocalJSONFields names downloadStatus, so buildStringMessage in the parent drops it
 * from outgoing payloads.
 */
package com.evmebex.android.im.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashSet;
import java.util.Set;

/**
 * @Description 文件消息类型基类
 */
public abstract class FileMessageContent extends IMMessageContent{
    private static final long serialVersionUID = -8430904851559385674L;
    private String fileName;
    private String remoteUrl;
    private String localUrl;
    /**
     * Keeping the enum's name as a string lets it round-trip through JSON; for example, Success is
     * stored as "Success".
     */
    @JSONField(name = "downloadStatus")
    private String downloadStatusValue;

    public enum DownloadStatus {
        Success, Fail, Inprogress, Wating
    }
    private static Set<String> localJSONFields;

    @Override
    protected Set<String> getLocalJSONFields()
    {
        // Built once on the first call and then shared by every instance of this class, and of any
        // subclass that does not override the method.
        if(localJSONFields==null)
        {
            localJSONFields=new HashSet<String>();
            localJSONFields.add("downloadStatus");
        }
        return localJSONFields;
    }
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    /**
     * deprecated, internal use only
     */
    @Deprecated
    public String getDownloadStatusValue() {
        return downloadStatusValue;
    }

    @Deprecated
    public void setDownloadStatusValue(String downloadStatusValue) {
        this.downloadStatusValue = downloadStatusValue;
    }

    @JSONField(serialize = false)
    public DownloadStatus getDownloadStatus() {
        // valueOf throws IllegalArgumentException when the stored string is not an exact constant
        // name, such as a lower-case "success".
        return downloadStatusValue == null ? null : DownloadStatus
                .valueOf(downloadStatusValue);
    }

    @JSONField(serialize = false)
    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatusValue = (downloadStatus == null ? null
                : downloadStatus.name());
    }
}
