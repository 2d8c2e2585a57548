package com.evmebex.android.remessages.bean;

import java.util.List;

/**
 * The phone contacts' signs sent to find friends among them (body of friends/discover).
 */
public class ContactsListBean {

    private List<String> contacts;

    public ContactsListBean(List<String> contacts) {
        this.contacts = contacts;
    }

    public List<String> getContacts() {
        return contacts;
    }

    public void setContacts(List<String> contacts) {
        this.contacts = contacts;
    }
}
