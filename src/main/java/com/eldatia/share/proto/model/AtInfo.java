/*
 * Describes one @-mention in a text: the mentioned uid, the nickname shown after the @, and the
 * offset where that nickname begins. It can travel through a Parcel, through Java serialization,
 * or as a Gson JSON list whose keys are uid, name and start.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AtInfo implements Parcelable,Serializable {

	public static final long serialVersionUID = 1L;
	//@对应的uid
	@SerializedName("uid")
	public int uid;
	//@后面的昵称
	@SerializedName("name")
	public String nick_name;
	//昵称的起始位置，@位于其前一位
	@SerializedName("start")
	public int start;

	public AtInfo(int uid, String nick, int start) {
		this.uid = uid;
		this.nick_name = nick;
		this.start = start;
	}

	/**
	 * Reads the fields in the same order that writeToParcel writes them: uid, nickname, start.
	 */
	public AtInfo(Parcel in){
		this.uid = in.readInt();
		this.nick_name = in.readString();
		this.start = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeInt(uid);
		dest.writeString(nick_name);
		dest.writeInt(start);
	}

	public static final Creator<AtInfo> CREATOR = new AtInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A null or empty list gives an empty string rather than "[]", and toAtInfo turns that empty
	 * string back into null.
	 */
	public static String toJson(List<AtInfo> ats){
		if(ats == null || ats.size() == 0){
			return "";
		}else{
			Gson gson = new Gson();
			return gson.toJson(ats);
		}
	}

	public static List<AtInfo> toAtInfo(String json){
		if(TextUtils.isEmpty(json)){
			return null;
		}else{
			Gson gson = new Gson();
			return gson.fromJson(json, new AtInfoListToken().getType());
		}
	}

	public int getEndWithSpace(){
		// The +1 and -1 cancel out, so this returns the same value as getEnd(); for example, start
		// 5 with nickname "ann" gives 8.
		return start + nick_name.length() + 1 - 1;
	}

	public int getEnd(){
		return start + nick_name.length();
	}

	public int getAtCharIndex() {
		// The @ sits one position before start; a start of 0 is clamped so the result is never
		// negative.
		return Math.max(0, start - 1);
	}

	@Override
	public boolean equals(Object o) {
		// Only uid is compared, so two mentions of the same uid at different positions or with
		// different nicknames count as equal.
		if (o instanceof AtInfo) {
			if (this == o) {
				return true;
			}
			if (uid != ((AtInfo) o).uid)
				return false;
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AtInfo").append("{");
		sb.append("uid" + " = " + uid + " ");
		sb.append("nick_name" + " = " + nick_name + " ");
		sb.append("start" + " = " + start + " ");
		sb.append("}");
		return sb.toString();
	}
}
