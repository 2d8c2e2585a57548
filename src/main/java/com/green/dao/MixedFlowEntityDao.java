package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.gamearea.entity.MixedFlowEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "game_area_flow_table".
*/
public class MixedFlowEntityDao extends AbstractDao<MixedFlowEntity, Long> {

    public static final String TABLENAME = "game_area_flow_table";

    /**
     * Properties of entity MixedFlowEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Cur_user_id = new Property(1, String.class, "cur_user_id", false, "CUR_USER_ID");
        public final static Property Cur_game_id = new Property(2, String.class, "cur_game_id", false, "CUR_GAME_ID");
        public final static Property User_pic = new Property(3, String.class, "user_pic", false, "USER_PIC");
        public final static Property Nick_name = new Property(4, String.class, "nick_name", false, "NICK_NAME");
        public final static Property Content_text = new Property(5, String.class, "content_text", false, "CONTENT_TEXT");
        public final static Property Content_pic = new Property(6, String.class, "content_pic", false, "CONTENT_PIC");
        public final static Property Like_view = new Property(7, String.class, "like_view", false, "LIKE_VIEW");
        public final static Property Comment_view = new Property(8, String.class, "comment_view", false, "COMMENT_VIEW");
        public final static Property User_sex = new Property(9, String.class, "user_sex", false, "USER_SEX");
        public final static Property Feed_id = new Property(10, String.class, "feed_id", false, "FEED_ID");
        public final static Property Game_icon = new Property(11, String.class, "game_icon", false, "GAME_ICON");
        public final static Property Game_name = new Property(12, String.class, "game_name", false, "GAME_NAME");
        public final static Property Game_id = new Property(13, String.class, "game_id", false, "GAME_ID");
        public final static Property Mixed_item_type = new Property(14, String.class, "mixed_item_type", false, "MIXED_ITEM_TYPE");
        public final static Property Date_view = new Property(15, String.class, "date_view", false, "DATE_VIEW");
        public final static Property Topic_title = new Property(16, String.class, "topic_title", false, "TOPIC_TITLE");
        public final static Property Topic_tag = new Property(17, String.class, "topic_tag", false, "TOPIC_TAG");
        public final static Property Topic_pic = new Property(18, String.class, "topic_pic", false, "TOPIC_PIC");
        public final static Property Topic_id = new Property(19, String.class, "topic_id", false, "TOPIC_ID");
        public final static Property Content_title = new Property(20, String.class, "content_title", false, "CONTENT_TITLE");
        public final static Property Read_view = new Property(21, String.class, "read_view", false, "READ_VIEW");
        public final static Property Content_tag = new Property(22, String.class, "content_tag", false, "CONTENT_TAG");
        public final static Property Content_tag_color = new Property(23, String.class, "content_tag_color", false, "CONTENT_TAG_COLOR");
        public final static Property Tag_id = new Property(24, String.class, "tag_id", false, "TAG_ID");
        public final static Property Information_id = new Property(25, String.class, "information_id", false, "INFORMATION_ID");
        public final static Property Tag_name = new Property(26, String.class, "tag_name", false, "TAG_NAME");
        public final static Property Tag_icon = new Property(27, String.class, "tag_icon", false, "TAG_ICON");
        public final static Property Video_title = new Property(28, String.class, "video_title", false, "VIDEO_TITLE");
        public final static Property Video_ground = new Property(29, String.class, "video_ground", false, "VIDEO_GROUND");
        public final static Property Video_url = new Property(30, String.class, "video_url", false, "VIDEO_URL");
        public final static Property Play_view = new Property(31, String.class, "play_view", false, "PLAY_VIEW");
        public final static Property Owner_pic = new Property(32, String.class, "owner_pic", false, "OWNER_PIC");
        public final static Property Owner_name = new Property(33, String.class, "owner_name", false, "OWNER_NAME");
        public final static Property Join_view = new Property(34, String.class, "join_view", false, "JOIN_VIEW");
        public final static Property Join_type = new Property(35, String.class, "join_type", false, "JOIN_TYPE");
        public final static Property Owner_sex = new Property(36, String.class, "owner_sex", false, "OWNER_SEX");
        public final static Property Group_id = new Property(37, String.class, "group_id", false, "GROUP_ID");
        public final static Property Mark_text = new Property(38, String.class, "mark_text", false, "MARK_TEXT");
        public final static Property Mark_color = new Property(39, String.class, "mark_color", false, "MARK_COLOR");
        public final static Property View_count = new Property(40, String.class, "view_count", false, "VIEW_COUNT");
        public final static Property Content_video = new Property(41, String.class, "content_video", false, "CONTENT_VIDEO");
        public final static Property Image_type = new Property(42, String.class, "image_type", false, "IMAGE_TYPE");
    }

    private Query<MixedFlowEntity> gameAreaEntity_Mixed_itemQuery;

    public MixedFlowEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MixedFlowEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"game_area_flow_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"CUR_USER_ID\" TEXT NOT NULL ," + // 1: cur_user_id
                "\"CUR_GAME_ID\" TEXT NOT NULL ," + // 2: cur_game_id
                "\"USER_PIC\" TEXT," + // 3: user_pic
                "\"NICK_NAME\" TEXT," + // 4: nick_name
                "\"CONTENT_TEXT\" TEXT," + // 5: content_text
                "\"CONTENT_PIC\" TEXT," + // 6: content_pic
                "\"LIKE_VIEW\" TEXT," + // 7: like_view
                "\"COMMENT_VIEW\" TEXT," + // 8: comment_view
                "\"USER_SEX\" TEXT," + // 9: user_sex
                "\"FEED_ID\" TEXT," + // 10: feed_id
                "\"GAME_ICON\" TEXT," + // 11: game_icon
                "\"GAME_NAME\" TEXT," + // 12: game_name
                "\"GAME_ID\" TEXT," + // 13: game_id
                "\"MIXED_ITEM_TYPE\" TEXT," + // 14: mixed_item_type
                "\"DATE_VIEW\" TEXT," + // 15: date_view
                "\"TOPIC_TITLE\" TEXT," + // 16: topic_title
                "\"TOPIC_TAG\" TEXT," + // 17: topic_tag
                "\"TOPIC_PIC\" TEXT," + // 18: topic_pic
                "\"TOPIC_ID\" TEXT," + // 19: topic_id
                "\"CONTENT_TITLE\" TEXT," + // 20: content_title
                "\"READ_VIEW\" TEXT," + // 21: read_view
                "\"CONTENT_TAG\" TEXT," + // 22: content_tag
                "\"CONTENT_TAG_COLOR\" TEXT," + // 23: content_tag_color
                "\"TAG_ID\" TEXT," + // 24: tag_id
                "\"INFORMATION_ID\" TEXT," + // 25: information_id
                "\"TAG_NAME\" TEXT," + // 26: tag_name
                "\"TAG_ICON\" TEXT," + // 27: tag_icon
                "\"VIDEO_TITLE\" TEXT," + // 28: video_title
                "\"VIDEO_GROUND\" TEXT," + // 29: video_ground
                "\"VIDEO_URL\" TEXT," + // 30: video_url
                "\"PLAY_VIEW\" TEXT," + // 31: play_view
                "\"OWNER_PIC\" TEXT," + // 32: owner_pic
                "\"OWNER_NAME\" TEXT," + // 33: owner_name
                "\"JOIN_VIEW\" TEXT," + // 34: join_view
                "\"JOIN_TYPE\" TEXT," + // 35: join_type
                "\"OWNER_SEX\" TEXT," + // 36: owner_sex
                "\"GROUP_ID\" TEXT," + // 37: group_id
                "\"MARK_TEXT\" TEXT," + // 38: mark_text
                "\"MARK_COLOR\" TEXT," + // 39: mark_color
                "\"VIEW_COUNT\" TEXT," + // 40: view_count
                "\"CONTENT_VIDEO\" TEXT," + // 41: content_video
                "\"IMAGE_TYPE\" TEXT);"); // 42: image_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"game_area_flow_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MixedFlowEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindString(2, entity.getCur_user_id());
        stmt.bindString(3, entity.getCur_game_id());
 
        String user_pic = entity.getUser_pic();
        if (user_pic != null) {
            stmt.bindString(4, user_pic);
        }
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(5, nick_name);
        }
 
        String content_text = entity.getContent_text();
        if (content_text != null) {
            stmt.bindString(6, content_text);
        }
 
        String content_pic = entity.getContent_pic();
        if (content_pic != null) {
            stmt.bindString(7, content_pic);
        }
 
        String like_view = entity.getLike_view();
        if (like_view != null) {
            stmt.bindString(8, like_view);
        }
 
        String comment_view = entity.getComment_view();
        if (comment_view != null) {
            stmt.bindString(9, comment_view);
        }
 
        String user_sex = entity.getUser_sex();
        if (user_sex != null) {
            stmt.bindString(10, user_sex);
        }
 
        String feed_id = entity.getFeed_id();
        if (feed_id != null) {
            stmt.bindString(11, feed_id);
        }
 
        String game_icon = entity.getGame_icon();
        if (game_icon != null) {
            stmt.bindString(12, game_icon);
        }
 
        String game_name = entity.getGame_name();
        if (game_name != null) {
            stmt.bindString(13, game_name);
        }
 
        String game_id = entity.getGame_id();
        if (game_id != null) {
            stmt.bindString(14, game_id);
        }
 
        String mixed_item_type = entity.getMixed_item_type();
        if (mixed_item_type != null) {
            stmt.bindString(15, mixed_item_type);
        }
 
        String date_view = entity.getDate_view();
        if (date_view != null) {
            stmt.bindString(16, date_view);
        }
 
        String topic_title = entity.getTopic_title();
        if (topic_title != null) {
            stmt.bindString(17, topic_title);
        }
 
        String topic_tag = entity.getTopic_tag();
        if (topic_tag != null) {
            stmt.bindString(18, topic_tag);
        }
 
        String topic_pic = entity.getTopic_pic();
        if (topic_pic != null) {
            stmt.bindString(19, topic_pic);
        }
 
        String topic_id = entity.getTopic_id();
        if (topic_id != null) {
            stmt.bindString(20, topic_id);
        }
 
        String content_title = entity.getContent_title();
        if (content_title != null) {
            stmt.bindString(21, content_title);
        }
 
        String read_view = entity.getRead_view();
        if (read_view != null) {
            stmt.bindString(22, read_view);
        }
 
        String content_tag = entity.getContent_tag();
        if (content_tag != null) {
            stmt.bindString(23, content_tag);
        }
 
        String content_tag_color = entity.getContent_tag_color();
        if (content_tag_color != null) {
            stmt.bindString(24, content_tag_color);
        }
 
        String tag_id = entity.getTag_id();
        if (tag_id != null) {
            stmt.bindString(25, tag_id);
        }
 
        String information_id = entity.getInformation_id();
        if (information_id != null) {
            stmt.bindString(26, information_id);
        }
 
        String tag_name = entity.getTag_name();
        if (tag_name != null) {
            stmt.bindString(27, tag_name);
        }
 
        String tag_icon = entity.getTag_icon();
        if (tag_icon != null) {
            stmt.bindString(28, tag_icon);
        }
 
        String video_title = entity.getVideo_title();
        if (video_title != null) {
            stmt.bindString(29, video_title);
        }
 
        String video_ground = entity.getVideo_ground();
        if (video_ground != null) {
            stmt.bindString(30, video_ground);
        }
 
        String video_url = entity.getVideo_url();
        if (video_url != null) {
            stmt.bindString(31, video_url);
        }
 
        String play_view = entity.getPlay_view();
        if (play_view != null) {
            stmt.bindString(32, play_view);
        }
 
        String owner_pic = entity.getOwner_pic();
        if (owner_pic != null) {
            stmt.bindString(33, owner_pic);
        }
 
        String owner_name = entity.getOwner_name();
        if (owner_name != null) {
            stmt.bindString(34, owner_name);
        }
 
        String join_view = entity.getJoin_view();
        if (join_view != null) {
            stmt.bindString(35, join_view);
        }
 
        String join_type = entity.getJoin_type();
        if (join_type != null) {
            stmt.bindString(36, join_type);
        }
 
        String owner_sex = entity.getOwner_sex();
        if (owner_sex != null) {
            stmt.bindString(37, owner_sex);
        }
 
        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(38, group_id);
        }
 
        String mark_text = entity.getMark_text();
        if (mark_text != null) {
            stmt.bindString(39, mark_text);
        }
 
        String mark_color = entity.getMark_color();
        if (mark_color != null) {
            stmt.bindString(40, mark_color);
        }
 
        String view_count = entity.getView_count();
        if (view_count != null) {
            stmt.bindString(41, view_count);
        }
 
        String content_video = entity.getContent_video();
        if (content_video != null) {
            stmt.bindString(42, content_video);
        }
 
        String image_type = entity.getImage_type();
        if (image_type != null) {
            stmt.bindString(43, image_type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MixedFlowEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindString(2, entity.getCur_user_id());
        stmt.bindString(3, entity.getCur_game_id());
 
        String user_pic = entity.getUser_pic();
        if (user_pic != null) {
            stmt.bindString(4, user_pic);
        }
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(5, nick_name);
        }
 
        String content_text = entity.getContent_text();
        if (content_text != null) {
            stmt.bindString(6, content_text);
        }
 
        String content_pic = entity.getContent_pic();
        if (content_pic != null) {
            stmt.bindString(7, content_pic);
        }
 
        String like_view = entity.getLike_view();
        if (like_view != null) {
            stmt.bindString(8, like_view);
        }
 
        String comment_view = entity.getComment_view();
        if (comment_view != null) {
            stmt.bindString(9, comment_view);
        }
 
        String user_sex = entity.getUser_sex();
        if (user_sex != null) {
            stmt.bindString(10, user_sex);
        }
 
        String feed_id = entity.getFeed_id();
        if (feed_id != null) {
            stmt.bindString(11, feed_id);
        }
 
        String game_icon = entity.getGame_icon();
        if (game_icon != null) {
            stmt.bindString(12, game_icon);
        }
 
        String game_name = entity.getGame_name();
        if (game_name != null) {
            stmt.bindString(13, game_name);
        }
 
        String game_id = entity.getGame_id();
        if (game_id != null) {
            stmt.bindString(14, game_id);
        }
 
        String mixed_item_type = entity.getMixed_item_type();
        if (mixed_item_type != null) {
            stmt.bindString(15, mixed_item_type);
        }
 
        String date_view = entity.getDate_view();
        if (date_view != null) {
            stmt.bindString(16, date_view);
        }
 
        String topic_title = entity.getTopic_title();
        if (topic_title != null) {
            stmt.bindString(17, topic_title);
        }
 
        String topic_tag = entity.getTopic_tag();
        if (topic_tag != null) {
            stmt.bindString(18, topic_tag);
        }
 
        String topic_pic = entity.getTopic_pic();
        if (topic_pic != null) {
            stmt.bindString(19, topic_pic);
        }
 
        String topic_id = entity.getTopic_id();
        if (topic_id != null) {
            stmt.bindString(20, topic_id);
        }
 
        String content_title = entity.getContent_title();
        if (content_title != null) {
            stmt.bindString(21, content_title);
        }
 
        String read_view = entity.getRead_view();
        if (read_view != null) {
            stmt.bindString(22, read_view);
        }
 
        String content_tag = entity.getContent_tag();
        if (content_tag != null) {
            stmt.bindString(23, content_tag);
        }
 
        String content_tag_color = entity.getContent_tag_color();
        if (content_tag_color != null) {
            stmt.bindString(24, content_tag_color);
        }
 
        String tag_id = entity.getTag_id();
        if (tag_id != null) {
            stmt.bindString(25, tag_id);
        }
 
        String information_id = entity.getInformation_id();
        if (information_id != null) {
            stmt.bindString(26, information_id);
        }
 
        String tag_name = entity.getTag_name();
        if (tag_name != null) {
            stmt.bindString(27, tag_name);
        }
 
        String tag_icon = entity.getTag_icon();
        if (tag_icon != null) {
            stmt.bindString(28, tag_icon);
        }
 
        String video_title = entity.getVideo_title();
        if (video_title != null) {
            stmt.bindString(29, video_title);
        }
 
        String video_ground = entity.getVideo_ground();
        if (video_ground != null) {
            stmt.bindString(30, video_ground);
        }
 
        String video_url = entity.getVideo_url();
        if (video_url != null) {
            stmt.bindString(31, video_url);
        }
 
        String play_view = entity.getPlay_view();
        if (play_view != null) {
            stmt.bindString(32, play_view);
        }
 
        String owner_pic = entity.getOwner_pic();
        if (owner_pic != null) {
            stmt.bindString(33, owner_pic);
        }
 
        String owner_name = entity.getOwner_name();
        if (owner_name != null) {
            stmt.bindString(34, owner_name);
        }
 
        String join_view = entity.getJoin_view();
        if (join_view != null) {
            stmt.bindString(35, join_view);
        }
 
        String join_type = entity.getJoin_type();
        if (join_type != null) {
            stmt.bindString(36, join_type);
        }
 
        String owner_sex = entity.getOwner_sex();
        if (owner_sex != null) {
            stmt.bindString(37, owner_sex);
        }
 
        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(38, group_id);
        }
 
        String mark_text = entity.getMark_text();
        if (mark_text != null) {
            stmt.bindString(39, mark_text);
        }
 
        String mark_color = entity.getMark_color();
        if (mark_color != null) {
            stmt.bindString(40, mark_color);
        }
 
        String view_count = entity.getView_count();
        if (view_count != null) {
            stmt.bindString(41, view_count);
        }
 
        String content_video = entity.getContent_video();
        if (content_video != null) {
            stmt.bindString(42, content_video);
        }
 
        String image_type = entity.getImage_type();
        if (image_type != null) {
            stmt.bindString(43, image_type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MixedFlowEntity readEntity(Cursor cursor, int offset) {
        MixedFlowEntity entity = new MixedFlowEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getString(offset + 1), // cur_user_id
            cursor.getString(offset + 2), // cur_game_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_pic
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nick_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content_text
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content_pic
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // like_view
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // comment_view
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // user_sex
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // feed_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // game_icon
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // game_name
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // game_id
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // mixed_item_type
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // date_view
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // topic_title
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // topic_tag
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // topic_pic
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // topic_id
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // content_title
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // read_view
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // content_tag
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // content_tag_color
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // tag_id
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // information_id
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // tag_name
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // tag_icon
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // video_title
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // video_ground
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // video_url
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // play_view
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // owner_pic
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // owner_name
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // join_view
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // join_type
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // owner_sex
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // group_id
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // mark_text
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // mark_color
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // view_count
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // content_video
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42) // image_type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MixedFlowEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCur_user_id(cursor.getString(offset + 1));
        entity.setCur_game_id(cursor.getString(offset + 2));
        entity.setUser_pic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNick_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent_text(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent_pic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLike_view(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setComment_view(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUser_sex(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFeed_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGame_icon(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGame_name(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGame_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMixed_item_type(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDate_view(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTopic_title(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTopic_tag(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTopic_pic(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTopic_id(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setContent_title(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRead_view(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setContent_tag(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setContent_tag_color(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTag_id(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setInformation_id(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTag_name(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTag_icon(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setVideo_title(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setVideo_ground(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setVideo_url(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setPlay_view(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setOwner_pic(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setOwner_name(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setJoin_view(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setJoin_type(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setOwner_sex(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setGroup_id(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setMark_text(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setMark_color(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setView_count(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setContent_video(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setImage_type(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MixedFlowEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MixedFlowEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MixedFlowEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "mixed_item" to-many relationship of GameAreaEntity. */
    public List<MixedFlowEntity> _queryGameAreaEntity_Mixed_item(String cur_game_id, String cur_user_id) {
        synchronized (this) {
            if (gameAreaEntity_Mixed_itemQuery == null) {
                QueryBuilder<MixedFlowEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Cur_game_id.eq(null));
                queryBuilder.where(Properties.Cur_user_id.eq(null));
                queryBuilder.orderRaw("T.'" + Properties._id.columnName + "' ASC");
                gameAreaEntity_Mixed_itemQuery = queryBuilder.build();
            }
        }
        Query<MixedFlowEntity> query = gameAreaEntity_Mixed_itemQuery.forCurrentThread();
        query.setParameter(0, cur_game_id);
        query.setParameter(1, cur_user_id);
        return query.list();
    }

}
