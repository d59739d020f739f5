/*
 * Describes one profile-usage statistics record that is written in binary after the
 * HeadBaseStaticsInfo header. The record covers dialog, detail page, picture viewer and edit-page
 * interactions. The ACTION and PAGE_SOURCE constants supply the action and page_source bytes.
 * size() and marshall() must agree field for field: marshall() writes the header first, then the
 * fields below in declaration order, and size() adds up the same byte widths. Builder gathers the
 * values and copies them into a new instance in build().
 */
package com.eldatia.share.stat;

import java.io.Serializable;
import java.nio.ByteBuffer;

import sg.bigo.sdk.blivestat.info.HeadBaseStaticsInfo;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class BigoProfileUse extends HeadBaseStaticsInfo implements Serializable{


    private static final long serialVersionUID = -8292876063948859196L;

    /**
     * Returned by uri() as the type code of this record; keep it unchanged so records of this kind
     * stay recognisable.
     */
    public static final int URI = 0x07DB01;

    /**
     * Action codes go into the single action byte. This group uses 1 to 22 with 19 left unused,
     * and the later groups use 0x17 to 0x3E (23 to 62). A new code must avoid every value already
     * taken here, and it must fit in a signed byte (at most 127).
     */
    public static final byte ACTION_PROFILE_DIALOG_SHOW           = 1;    // 展示弹窗
    public static final byte ACTION_PROFILE_DIALOG_CLICK_ENTER_DETAIL       = 2;    // 点击进入详情
    public static final byte ACTION_PROFILE_DIALOG_CLICK_REPORT   = 3;    // 点击举报
    public static final byte ACTION_PROFILE_DIALOG_CLICK_FOLLOW   = 4;    // 点击关注
    public static final byte ACTION_PROFILE_DIALOG_CLICK_LIKE   = 5;    // 点击点赞
    public static final byte ACTION_PROFILE_DIALOG_CLOSE       = 6;    // 关闭弹窗
    public static final byte ACTION_PROFILE_DETAIL_SHOW       = 7;    // 展示上会详情页
    public static final byte ACTION_PROFILE_DETAIL_CLICK_EDIT       = 8;    // 点击编辑
    public static final byte ACTION_PROFILE_DETAIL_CLICK_MORE       = 9;    // 点击更多按钮
    public static final byte ACTION_PROFILE_DETAIL_SWITCH_BANNER       = 10;    // 切换二级页面人物头像
    public static final byte ACTION_PROFILE_DETAIL_CLICK_VIEW_PICTURE       = 11;    // 点击进入图片预览页
    public static final byte ACTION_PROFILE_DETAIL_CLICK_ENTER_TOP_FANS       = 12;    // 点击进入榜单页
    public static final byte ACTION_PROFILE_DETAIL_CLICK_ENTER_FOLLOWING       = 13;    // 点击进入关注列表
    public static final byte ACTION_PROFILE_DETAIL_CLICK_ENTER_FANS       = 14;    // 点击进入粉丝列表
    public static final byte ACTION_PROFILE_DETAIL_CLICK_SOCIALITY       = 15;    // 点击上会之星
    public static final byte ACTION_PROFILE_DETAIL_CLICK_BIGO_ID_COPY       = 16;    // 复制id
    public static final byte ACTION_PROFILE_DETAIL_SCROLL       = 17;    // 列表滑动
    public static final byte ACTION_PROFILE_DETAIL_CLICK_FOLLOW       = 18;    // 点击关注按钮
    public static final byte ACTION_PROFILE_DETAIL_CLOSE       = 20;    // 关闭详情页
    public static final byte ACTION_PICTURE_VIEWER_ENLARGE       = 21;    // 放大图片预览页图片
    public static final byte ACTION_PICTURE_VIEWER_SWITCH       = 22;    // 切换图片预览页图片
 
    /**
     * Page sources are declared as int, but page_source and Builder.setPageSource take a byte, so
     * callers cast. For example, PAGE_SOURCE_OTHERS 0xFF becomes the byte -1 and is still written
     * as 0xFF on the wire. The values are not declared in numeric order (0xc comes before 0xb), so
     * check the whole list for duplicates when adding one.
     */
    public static final int PAGE_SOURCE_PERSON_CENTER       = 0x1; // 个人主页
    public static final int PAGE_SOURCE_FOLLOWING_LIST      = 0x2; // 关注列表
    public static final int PAGE_SOURCE_FANS_LIST           = 0x3; // 粉丝列表
    public static final int PAGE_SOURCE_ROOM_DIALOG         = 0x4; // 个人信息弹窗
    public static final int PAGE_SOURCE_ROOM_SUPER_LIKE     = 0x5; // 点赞上会
    public static final int PAGE_SOURCE_CHAT_TOP_BAR        = 0x6; // 头部Bar
    public static final int PAGE_SOURCE_CHAT_MORE           = 0x7; // 弹窗更多选项
    public static final int PAGE_SOURCE_CHAT_MESSAGE_AVATAR = 0x8; // 消息头像page_source
    public static final int PAGE_SOURCE_CHAT_GREETING_PROFILE = 0x9; // 打招呼profile_page_source
    public static final int PAGE_SOURCE_CHAT_UPDATE_NOTICE    = 0xa; // 更多-有人查看消息提示卡片
    public static final int PAGE_SOURCE_DEEP_LINK    = 0xc; // deeplink
  	public static final int PAGE_SOURCE_SEARCH       = 0xb;
    public static final int PAGE_SOURCE_FRIEND_LIST = 0x11; // 好友列表-点击用户头像/推荐icon
    public static final int PAGE_SOURCE_VIDEO_DETAIL = 0x12;// 从视频详情页面来
    public static final int PAGE_SOURCE_VLOG_MSG     = 0x14;// 从Vlog通知列表来
    public static final int PAGE_SOURCE_FOLLOW_RECOMMENDED_VLOG     = 0x16;// Follow 推荐页推荐(当前vlog)
    public static final int PAGE_SOURCE_FOLLOW_RECOMMENDED_USER     = 0x17;// Follow 推荐页推荐(当前用户)
    public static final int PAGE_SOURCE_VIDEO_LIKE_LIST     = 0x15;// 从Vlog点赞列表来
    public static final int PAGE_SOURCE_FOLLOW     			= 0x13;// 关注页面来
    public static final int PAGE_SOURCE_LEADERBOARD   		= 0x1D;// 排行榜来

    public static final int PAGE_SOURCE_VIDEO_LIKE_LIST_NEW = 0x1E;// 视频点赞列表用户资料
    public static final int PAGE_SOURCE_VIDEO_SHARE_LIST = 0x1F;// 视频分享列表用户资料
    public static final int PAGE_SOURCE_VIDEO_COMMENT_LIST  = 0x20;// 评论列表来
    public static final int PAGE_SOURCE_VIDEO_COMMENT_LIKE_LIST  = 0x21;// 评论点赞列表来
    public static final int PAGE_SOURCE_VIDEO_COMMENT_LIKE_BY =  0x23;// 视频点赞列表
    public static final int PAGE_SOURCE_VIDEO_DETAIL_AT_TAG = 0x24;
    public static final int PAGE_SOURCE_FOLLOW_LIST_AT_TAG = 0x25;
    public static final int PAGE_SOURCE_TOPIC_HEADER     = 0x26;
    public static final int PAGE_SOURCE_TOPIC_FANS       = 0x27;
    public static final int PAGE_SOURCE_FOLLOW_RECOMMEND = 0x28;
 	public static final int PAGE_SOURCE_FOLLOW_BY	     = 0x2A;

    public static final int PAGE_SOURCE_TOPIC_DUET 		    	= 0x2C;
    public static final int PAGE_SOURCE_LIVE_CARD 			= 0x2B;
    public static final int PAGE_SOURCE_RECOMMENED_IN_PROFILE 			= 0x2D;
    public static final int PAGE_SOURCE_COMMENT_BODY_AT = 0x2E;
    public static final int PAGE_SOURCE_REPLY_COMMENT_BODY_AT = 0x31;
    public static final int PAGE_SOURCE_COMMENT_REPLY_NICKNAME = 0x2F;
    public static final int PAGE_SOURCE_COMMENT_NICKNAME = 0x30;
    public static final int PAGE_SOURCE_BLACK_LIST = 0x10;

 	public static final int PAGE_SOURCE_FIND_FRIENDS = 0x29;
    public static final int PAGE_SOURCE_FIND_CONTACTS_PAGE = 0x18;
    public static final int PAGE_SOURCE_FIND_FB_FRIENDS_PAGE = 0x19;
    public static final int PAGE_SOURCE_DISCOVER_FRIENDS_PAGE = 0x1A;

    public static final int PAGE_SOURCE_OTHERS         	      = 0xFF;

    /**
     * Profile-page actions share the action byte with the groups above and below, so their values
     * must not collide with 1 to 22 or with 0x17 to 0x27.
     */
    public static final byte ACTION_PROFILE_SHOW_SELF        	      = 0x3A;
    public static final byte ACTION_PROFILE_SHOW_OTHERS       	      = 0x3B;
    public static final byte ACTION_PROFILE_CLICK_LEADERBOARD 	      = 0x28;
    public static final byte ACTION_PROFILE_CLICK_POST_TAB            = 0x29;
    public static final byte ACTION_PROFILE_CLICK_LIKE_TAB            = 0x2A;
    public static final byte ACTION_PROFILE_CLICK_PROFILE_TAB         = 0x2B;
    public static final byte ACTION_PROFILE_CLICK_RECORD_BUTTON       = 0x2C;
    public static final byte ACTION_PROFILE_CLICK_MENU_FOLLOW         = 0x2D;
    public static final byte ACTION_PROFILE_CLICK_MENU_IM             = 0x2E;
    public static final byte ACTION_PROFILE_CLICK_MENU_SHARE          = 0x2F;
    public static final byte ACTION_PROFILE_CLICK_MY_HASHTAG_TAB      = 0x30;
    public static final byte ACTION_PROFILE_CLICK_CREATE_HASHTAG_BUTTON = 0x31;  
    public static final byte ACTION_PROFILE_CLICK_FOLLOWING_PEOPLE_TAB = 0x32;
    public static final byte ACTION_PROFILE_CLICK_FOLLOWING_HASHTAG_TAB = 0x33;
    public static final byte ACTION_PROFILE_CLICK_MUTUAL_FRIENDS_TAG      = 0x34;
    public static final byte ACTION_PROFILE_CLICK_FOLLOW_TRIGGER_RECOMMENDED          = 0x35;
    public static final byte ACTION_PROFILE_CLICK_FOLLOW_INSIDE_RECOMMENDED     = 0x36;    // 在recommended弹窗里点击关注
    public static final byte ACTION_PROFILE_CLICK_UNFOLLOW_INSIDE_RECOMMENDED = 0x37;
    public static final byte ACTION_PROFILE_CLICK_DETAIL_INSIDE_RECOMMENDED = 0x38;
    public static final byte ACTION_PROFILE_CLICK_CLOSE_INSIDE_RECOMMENDED = 0x39;
  
    public static final byte ACTION_PROFILE_CLICK_OPEN_RECOMMENDED = 0x3C;
    public static final byte ACTION_PROFILE_HAS_RECOMMENDED = 0x3D;
    public static final byte ACTION_PROFILE_HAS_NO_RECOMMENDED = 0x3E;

    /**
     * Edit-page actions occupy 0x17 to 0x27 (23 to 39), which sits directly after the dialog and
     * detail codes that end at 22.
     */
    public static final byte ACTION_PROFILE_EDIT_SHOW               = 0x17;    // 展示编辑页
    public static final byte ACTION_PROFILE_EDIT_ADD_AVATAR         = 0x18;    // 添加头像
    public static final byte ACTION_PROFILE_EDIT_RESELECT_AVATAR    = 0x19;    // 重新选择头像
    public static final byte ACTION_PROFILE_EDIT_DELETE_AVATAR      = 0x1A;    // 删除头像
    public static final byte ACTION_PROFILE_EDIT_AVATAR_MODIFY_POSITION = 0x1B;    // 调整头像位置
    public static final byte ACTION_PROFILE_EDIT_MODIFY_NAME        = 0x1C;    // 编辑昵称
    public static final byte ACTION_PROFILE_EDIT_MODIFY_SEX         = 0x1D;    // 编辑性别
    public static final byte ACTION_PROFILE_EDIT_MODIFY_BIRTHDAY    = 0x1E;    // 编辑生日
    public static final byte ACTION_PROFILE_EDIT_MODIFY_HOMETOWN        = 0x1F;    // 编辑故乡
    public static final byte ACTION_PROFILE_EDIT_MODIFY_BIGO_ID        = 0x20;    // 修改bigoid
    public static final byte ACTION_PROFILE_EDIT_MODIFY_BIO         = 0x21;    // 编辑简介
    public static final byte ACTION_PROFILE_EDIT_ADD_EDUCATION      = 0x22;    // 添加教育背景
    public static final byte ACTION_PROFILE_EDIT_MODIFY_EDUCATION   = 0x23;    // 修改教育背景
    public static final byte ACTION_PROFILE_EDIT_DELETE_EDUCATION   = 0x24;    // 删除教育背景
    public static final byte ACTION_PROFILE_EDIT_ADD_COMPANY        = 0x25;    // 添加从事行业
    public static final byte ACTION_PROFILE_EDIT_MODIFY_COMPANY     = 0x26;    // 修改从事行业
    public static final byte ACTION_PROFILE_EDIT_DELETE_COMPANY     = 0x27;    // 删除从事行业

  
    /**
     * One of the ACTION constants, written as one byte right after the header.
     */
    public byte action;
    /**
     * One of the PAGE_SOURCE constants cast to byte, written second.
     */
    public byte page_source;
    /**
     * Although deprecated, bigo_id is still counted in size() and written by marshall(), so
     * removing it would shift every field after it on the wire.
     */
    @Deprecated
    public String bigo_id;
    /**
     * Holds seconds, not milliseconds: Builder.setCreateTimeMillis divides by 1000 before storing.
     */
    public int create_time;
    public byte rank_show; 
    public String deeplink_source; 
    public String profile_uid; 
    /**
     * Written last as 8 bytes.
     */
    public long follow_uid;


    @Override
    public int uri() {
        return URI;
    }

    @Override
    public int size() {
        // Gives the header size plus 15 fixed bytes (action 1, page_source 1, create_time 4,
        // rank_show 1, follow_uid 8), plus ProtoSerializer's size for each of the three strings.
        // Any field added to marshall() must add its width here too.
        return super.size()
                + 1
                + 1
                + ProtoSerializer.calcMarshallSize(bigo_id)
                + 4
                +1
                +ProtoSerializer.calcMarshallSize(deeplink_source)
                +ProtoSerializer.calcMarshallSize(profile_uid)
                +8;
    }

    @Override 
    public ByteBuffer marshall(ByteBuffer out) {
        // Writing the header first keeps the layout header-then-body, matching the order in which
        // size() counts it.
        super.marshall(out);
        out.put(action);
        out.put(page_source);
        // Strings go through ProtoSerializer so that their encoded length matches what
        // calcMarshallSize reported in size().
        ProtoSerializer.marshall(out, bigo_id);
        out.putInt(create_time);
        out.put(rank_show);
        ProtoSerializer.marshall(out,deeplink_source);
        ProtoSerializer.marshall(out,profile_uid);
        out.putLong(follow_uid);
        // Returns the same buffer for chaining. The buffer needs at least size() bytes remaining,
        // or ByteBuffer throws BufferOverflowException partway through.
        return out;

    }

    @Override
    public String toString() {
        // The bigo_id value appears under the label instatus_id, so search logs for that label
        // rather than for bigo_id.
        return "BigoProfileUse{" +
                "action=" + action +
                ", page_source=" + page_source +
                ", instatus_id=\'" + bigo_id + '\'' +
                ", create_time=" + create_time +
                ", rank_show=" + rank_show +
                ", deeplink_source=" + deeplink_source +
                ", profile_uid=" + profile_uid +
                ", follow_uid=" + follow_uid +
                '}';
    }

    /**
     * Collects values in camelCase fields and copies them into a brand-new instance on each
     * build() call, so one Builder can produce several independent records. rankShow and followUid
     * can only be reset to 0, and 0 is already their default.
     */
    public static final class Builder {
        byte action;
        byte pageSource;
        String bigoId;
        int createTime;
        byte rankShow;
        String deeplinkSource;
        String profileUid;
        long followUid;
      
        public final Builder setAction(byte action) {
            this.action = action;
            return this;
        }
        public final Builder setPageSource(byte pageSource) {
            this.pageSource = pageSource;
            return this;
        }
      
        public final Builder setBigoId(String bigoId) {
            this.bigoId = bigoId;
            return this;
        }

        public final Builder setProfileUid(String profileUid) {
            this.profileUid = profileUid;
            return this;
        }
      
        /**
         * Converts milliseconds to whole seconds by integer division, then narrows to int. For
         * example, 1500123 ms becomes 1500 s. The int cast holds values up to 2147483647 seconds.
         */
        public final Builder setCreateTimeMillis(long createTimeMillis) {
            this.createTime = (int) (createTimeMillis / 1000L);
            return this;
        }
      
        /**
         * Sets rank_show to 0; this is the only way the Builder changes it.
         */
        public final Builder resetRankShow() {
            this.rankShow = (byte) 0;
            return this;
        }
      
        public final Builder setDeeplinkSource(String deeplinkSource) {
            this.deeplinkSource = deeplinkSource;
            return this;
        }
      
        /**
         * Sets follow_uid to 0; the Builder offers no other setter for it.
         */
        public final Builder resetFollowUid() {
            this.followUid = (long) 0;
            return this;
        }

        /**
         * Copies every Builder field, including unset ones at their zero or null defaults, into a
         * new record. A null string field is passed to ProtoSerializer unchanged at marshall time.
         */
        public final BigoProfileUse build() {
            BigoProfileUse instance = new BigoProfileUse();
            instance.action = this.action;
            instance.page_source = this.pageSource;
            instance.bigo_id = this.bigoId;
            instance.create_time = this.createTime;
            instance.rank_show = rankShow;
            instance.deeplink_source = deeplinkSource;
            instance.profile_uid = profileUid;
            instance.follow_uid = followUid;
            return instance;
          }
    }
}
