/*
 * File message content for a voice clip, adding its duration and whether it has been listened to.
 * Its own static set of local field names replaces the parent's set. As a result,
 * buildStringMessage leaves out localUrl, downloadStatus and listened.
 */
package com.evmebex.android.im.entity;

import java.util.HashSet;
import java.util.Set;

public class VoiceMessageContent extends FileMessageContent {
    private static final long serialVersionUID = 423229006402363293L;
    private long duration;
    private boolean listened;

    private static Set<String> localJSONFields=new HashSet<String>();

    static{
        // Listing localUrl here, which the parent set does not do, keeps the device path out of
        // voice payloads.
        localJSONFields.add("localUrl");
        localJSONFields.add("downloadStatus");
        localJSONFields.add("listened");
    }

    @Override
    protected Set<String> getLocalJSONFields()
    {
        // The set is filled when the class loads, so this returns the three names added in the
        // static block.
        if(localJSONFields==null)
        {
            localJSONFields=new HashSet<String>();
            localJSONFields.add("listened");
            localJSONFields.addAll(super.getLocalJSONFields());
        }
        return localJSONFields;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }
}
