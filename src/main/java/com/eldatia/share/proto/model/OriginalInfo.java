/*
 * Gson-mapped holder for details of an original post. Each string field is bound to a snake_case
 * JSON key through SerializedName, for example oriUid reads "ori_uid".
 */
package com.eldatia.share.proto.model;

import com.google.gson.annotations.SerializedName;

public class OriginalInfo {
    @SerializedName("ori_uid")
    public String oriUid;
    @SerializedName("ori_nick_name")
    public String oriNickName;
    @SerializedName("ori_postid")
    public String oriPostId;
    @SerializedName("ori_music_id")
    public String oriMusicId;
    @SerializedName("ori_sound_id")
    public String oriSoundId;
    @SerializedName("ori_url")
    public String oriUrl;
}
