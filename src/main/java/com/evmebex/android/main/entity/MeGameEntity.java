package com.evmebex.android.main.entity;

import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * "我"页面中的一组游戏：标题加上这一组的游戏(已绑定的角色或喜欢的游戏)
 */
public class MeGameEntity {
    private String title;
    private List<V2GameInfoEntity> games;

    public MeGameEntity(String title) {
        this(title, new ArrayList<V2GameInfoEntity>());
    }

    public MeGameEntity(String title, List<V2GameInfoEntity> games) {
        this.title = title;
        this.games = games;
    }

    public String getTitle() {
        return title;
    }

    public List<V2GameInfoEntity> getGames() {
        return games;
    }
}
