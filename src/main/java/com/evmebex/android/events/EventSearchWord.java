package com.evmebex.android.events;

/**
 * 服务端下发的搜索框提示词
 */
public class EventSearchWord {
    private String searchWord;

    public EventSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }
}
