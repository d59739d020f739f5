/*
 * Holds a user profile as public fields that callers read and set directly. It moves between
 * processes through Android's Parcel, and between objects through copyValue. writeToParcel, the
 * Parcel constructor and readFromParcel all handle the same fields in the same order, so a field
 * added to one must be added at the same position in the other two. equals and hashCode rest on
 * uid, name and headUrl, while compareTo orders by name alone. fillInfoWithConfigLet overwrites
 * the profile fields with values fetched from ConfigServiceProxy.
 */
package com.eldatia.share.proto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.protocol.FiferSourceProvider;
import com.eldatia.share.proto.model.Company;
import com.eldatia.share.proto.model.School;
import com.eldatia.share.proto.user.UserRelationType;

import java.io.Serializable;
import java.util.List;

public class UserInfoStruct implements Parcelable, FiferSourceProvider,
        Serializable, Comparable<UserInfoStruct> {
    public static final int AUTHTYPE_BIGOLIVE = 1;
    public static final int AUTHTYPE_FACEBOOK = 2;
    public static final int AUTHTYPE_TWITTER = 3;

    /**
     * Values for gender are held as strings rather than ints, and fillInfoWithConfigLet copies
     * gender from ConfigServiceProxy without checking it against these constants.
     */
    public static final String GENDER_MALE = "0";
    public static final String GENDER_FEMALE = "1";
    public static final String GENDER_UNKNOWN = "2";

    /**
     * Default for mentionType, so an instance on which no mention type was set, including one
     * rebuilt from a Parcel, reports -1.
     */
    public static final int MENTION_INVALID_TYPE = -1;

    /**
     * The quantifier {0,} lets the empty string match, and only the start is anchored, so whether
     * trailing characters are rejected depends on using a whole-string call such as
     * String.matches.
     */
    public static final String PATTERN_MASALA_ID = "^[a-zA-Z0-9_.]{0,}";

    /**
     * Each of these values is a distinct single bit, so several statuses can be held together in
     * one int.
     */
    public static final int USER_BIND_STATUS_USER_NAME = 1;
    public static final int USER_BIND_STATUS_EMAIL_NOACTIVE = 2;
    public static final int USER_BIND_STATUS_EMAIL = 4;
    public static final int USER_BIND_STATUS_PHONE = 16;
    public static final int USER_BIND_STATUS_PASSWD = 32;

    public static final long serialVersionUID = 1L;

    /**
     * Numeric user id that feeds equals, hashCode and fiferSource, and is the first value written
     * to a parcel.
     */
    public int uid;
    public String name;

    public int id;
    public String gender;
    public String headUrl;
    public String bigHeadUrl;
    public String signature;
    public String city; // 用户所在城市

    public int authType;
    public String authInfo;
    public String userLevelType;
    public int userLevel;

    public String masalaId;
    public String middleHeadUrl;
    public String fbUidName;
    public String fbUrlSwitch;
    public String twUidName;
    public String twUrlSwitch;
    public String vkUidName;
    public String vkUrlSwitch;
    public String ytUidName;
    public String ytUrlSwitch;
    public String igUidName;
    public String igUrlSwitch;
    public String weiboUidName;
    public String weiboUrlSwitch;
    /**
     * Printed by toString but neither written to a parcel nor assigned by copyValue.
     */
    public String lineTitle; // line title

    public String birthday;
    public String hometown;
    public List<School> schools;
    public List<Company> companies;

    public List<String> medal;

    public String bigAlbum;
    public String midAlbum;
    public String smallAlbum;
    public String webpAlbumJson;
    public int lastPartyTime;
    public int commonPartyFriends;
    public String phone;

    public int uptime;
    public String fb_name;
    public String ph_name;

    /**
     * copyValue carries userRelationType and toString prints it, but it is never parceled; only
     * userRelationTypeStr crosses a parcel, and copyValue does not copy that string.
     */
    public UserRelationType userRelationType;

    public String userRelationTypeStr;

    public String needBlock;

    public long roomId; // user live room ID

    /**
     * recType and recReason are neither parceled nor copied by copyValue; isTalent reads recType.
     */
    public int recType;
    public String recReason;

    public int videoCount = 0;

    /**
     * avatarDeck and mentionType are neither parceled nor copied by copyValue.
     */
    public String avatarDeck;

    public int mentionType = MENTION_INVALID_TYPE;
    public UserInfoStruct() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch shifts every later
     * read onto the wrong field. Fields that are not written, such as lineTitle, needBlock and
     * recType, keep their declared defaults, so mentionType comes back as -1 and userRelationType
     * as null.
     */
    protected UserInfoStruct(Parcel in) {
        uid = in.readInt();
        name = in.readString();
        id = in.readInt();
        gender = in.readString();
        headUrl = in.readString();
        bigHeadUrl = in.readString();
        signature = in.readString();
        city = in.readString();
        authType = in.readInt();
        authInfo = in.readString();
        userLevelType = in.readString();
        userLevel = in.readInt();
        masalaId = in.readString();
        middleHeadUrl = in.readString();
        fbUidName = in.readString();
        fbUrlSwitch = in.readString();
        twUidName = in.readString();
        twUrlSwitch = in.readString();
        vkUidName = in.readString();
        vkUrlSwitch = in.readString();
        ytUidName = in.readString();
        ytUrlSwitch = in.readString();
        igUidName = in.readString();
        igUrlSwitch = in.readString();
        weiboUidName = in.readString();
        weiboUrlSwitch = in.readString();
        birthday = in.readString();
        hometown = in.readString();
        // createTypedArrayList returns null when a null list was written, so schools and companies
        // can be null after unparceling rather than empty.
        schools = in.createTypedArrayList(School.CREATOR);
        companies = in.createTypedArrayList(Company.CREATOR);
        medal = in.createStringArrayList();
        bigAlbum = in.readString();
        midAlbum = in.readString();
        smallAlbum = in.readString();
        webpAlbumJson = in.readString();
        lastPartyTime = in.readInt();
        commonPartyFriends = in.readInt();
        phone = in.readString();
        uptime = in.readInt();
        fb_name = in.readString();
        ph_name = in.readString();
        userRelationTypeStr = in.readString();
        roomId = in.readLong();
        videoCount = in.readInt();
    }

    /**
     * Android calls this to rebuild single instances and arrays when a Parcel holding this type is
     * read.
     */
    public static final Creator<UserInfoStruct> CREATOR = new Creator<UserInfoStruct>() {
        @Override
        public UserInfoStruct createFromParcel(Parcel in) {
            return new UserInfoStruct(in);
        }

        @Override
        public UserInfoStruct[] newArray(int size) {
            return new UserInfoStruct[size];
        }
    };

    /**
     * Orders by name, descending, with null or empty names placed last; two equal names, or two
     * null or empty names, compare as 0.
     */
    @Override
    public int compareTo(UserInfoStruct another) {
        boolean thisEmpty = TextUtils.isEmpty(this.name);
        boolean otherEmpty = TextUtils.isEmpty(another.name);
        if (thisEmpty || otherEmpty) {
            return thisEmpty == otherEmpty ? 0 : (thisEmpty ? 1 : -1);
        }
        // The receiver is reversed to get descending order: with this.name "a" and another.name
        // "b", "b".compareTo("a") is positive, so "a" sorts after "b".
        return another.name.compareTo(this.name);
    }

    /**
     * Assigns each field in turn. The lists are assigned by reference, so afterwards both objects
     * share the same schools, companies and medal lists. A null argument leaves this instance
     * unchanged. lineTitle, userRelationTypeStr, recType, recReason, avatarDeck and mentionType
     * are not assigned and keep their current values.
     */
    public void copyValue(UserInfoStruct info) {
        if (info != null) {
            uid = info.uid;
            name = info.name;
            id = info.id;
            gender = info.gender;
            headUrl = info.headUrl;
            bigHeadUrl = info.bigHeadUrl;
            signature = info.signature;
            city = info.city;

            authType = info.authType;
            authInfo = info.authInfo;
            userLevelType = info.userLevelType;
            userLevel = info.userLevel;
            masalaId = info.masalaId;
            middleHeadUrl = info.middleHeadUrl;
            fbUidName = info.fbUidName;
            fbUrlSwitch = info.fbUrlSwitch;
            twUidName = info.twUidName;
            twUrlSwitch = info.twUrlSwitch;
            vkUidName = info.vkUidName;
            vkUrlSwitch = info.vkUrlSwitch;
            ytUidName = info.ytUidName;
            ytUrlSwitch = info.ytUrlSwitch;
            igUidName = info.igUidName;
            igUrlSwitch = info.igUrlSwitch;
            weiboUidName = info.weiboUidName;
            weiboUrlSwitch = info.weiboUrlSwitch;
            birthday = info.birthday;
            hometown = info.hometown;
            schools = info.schools;
            companies = info.companies;
            medal = info.medal;
            bigAlbum = info.bigAlbum;
            midAlbum = info.midAlbum;
            smallAlbum = info.smallAlbum;
            webpAlbumJson = info.webpAlbumJson;

            phone = info.phone;
            lastPartyTime = info.lastPartyTime;
            commonPartyFriends = info.commonPartyFriends;

            uptime = info.uptime;
            fb_name = info.fb_name;
            ph_name = info.ph_name;
            userRelationType = info.userRelationType;

            needBlock = info.needBlock;
            roomId = info.roomId;
            videoCount = info.videoCount;
            userRelationType = info.userRelationType;
        }
    }

    /**
     * Refills this existing instance using the same read order as the Parcel constructor. Fields
     * absent from the parcel keep whatever values they already held rather than being reset to
     * defaults.
     */
    public void readFromParcel(Parcel source) {
        uid = source.readInt();
        name = source.readString();
        id = source.readInt();
        gender = source.readString();
        headUrl = source.readString();
        bigHeadUrl = source.readString();
        signature = source.readString();
        city = source.readString();
        authType = source.readInt();
        authInfo = source.readString();
        userLevelType = source.readString();
        userLevel = source.readInt();
        masalaId = source.readString();
        middleHeadUrl = source.readString();
        fbUidName = source.readString();
        fbUrlSwitch = source.readString();
        twUidName = source.readString();
        twUrlSwitch = source.readString();
        vkUidName = source.readString();
        vkUrlSwitch = source.readString();
        ytUidName = source.readString();
        ytUrlSwitch = source.readString();
        igUidName = source.readString();
        igUrlSwitch = source.readString();
        weiboUidName = source.readString();
        weiboUrlSwitch = source.readString();
        birthday = source.readString();
        hometown = source.readString();
        schools = source.createTypedArrayList(School.CREATOR);
        companies = source.createTypedArrayList(Company.CREATOR);
        medal = source.createStringArrayList();
        bigAlbum = source.readString();
        midAlbum = source.readString();
        smallAlbum = source.readString();
        webpAlbumJson = source.readString();
        lastPartyTime = source.readInt();
        commonPartyFriends = source.readInt();
        phone = source.readString();
        uptime = source.readInt();
        fb_name = source.readString();
        ph_name = source.readString();
        userRelationTypeStr = source.readString();
        roomId = source.readLong();
        videoCount = source.readInt();
    }

    /**
     * The log text labels city as location and masalaId as instatusId. It leaves out birthday,
     * hometown, schools, companies and webpAlbumJson.
     */
    @Override
    public String toString() {
        return "UserInfoStruct{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", id=" + id +
                ", gender='" + gender + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", bigHeadUrl='" + bigHeadUrl + '\'' +
                ", signature='" + signature + '\'' +
                ", location='" + city + '\'' +
                ", authType=" + authType +
                ", authInfo='" + authInfo + '\'' +
                ", userLevelType='" + userLevelType + '\'' +
                ", userLevel=" + userLevel +
                ", instatusId='" + masalaId + '\'' +
                ", middleHeadUrl='" + middleHeadUrl + '\'' +
                ", fbUidName='" + fbUidName + '\'' +
                ", fbUrlSwitch='" + fbUrlSwitch + '\'' +
                ", twUidName='" + twUidName + '\'' +
                ", twUrlSwitch='" + twUrlSwitch + '\'' +
                ", vkUidName='" + vkUidName + '\'' +
                ", vkUrlSwitch='" + vkUrlSwitch + '\'' +
                ", ytUidName='" + ytUidName + '\'' +
                ", ytUrlSwitch='" + ytUrlSwitch + '\'' +
                ", igUidName='" + igUidName + '\'' +
                ", igUrlSwitch='" + igUrlSwitch + '\'' +
                ", weiboUidName='" + weiboUidName + '\'' +
                ", weiboUrlSwitch='" + weiboUrlSwitch + '\'' +
                ", medal='" + medal + '\'' +
                ", bigAlbum='" + bigAlbum + '\'' +
                ", midAlbum='" + midAlbum + '\'' +
                ", smallAlbum='" + smallAlbum + '\'' +
                ", lastPartyTime='" + lastPartyTime + '\'' +
                ", commonPartyFriends='" + commonPartyFriends + '\'' +
                ", uptime='" + uptime + '\'' +
                ", fb_name='" + fb_name + '\'' +
                ", ph_name='" + ph_name + '\'' +
                ", phone='" + phone + '\'' +
                ", lineTitle='" + lineTitle + '\'' +

                " userRelationType = " + (userRelationType == null ? "null" : userRelationType.toString()) +
                " userRelationTypeStr = " + userRelationTypeStr +
                " needBlock = " + needBlock +
                " roomId = " + roomId +
                " videoCount = " + videoCount +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the parcel layout that both readers follow. The flags argument
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeString(gender);
        dest.writeString(headUrl);
        dest.writeString(bigHeadUrl);
        dest.writeString(signature);
        dest.writeString(city);
        dest.writeInt(authType);
        dest.writeString(authInfo);
        dest.writeString(userLevelType);
        dest.writeInt(userLevel);
        dest.writeString(masalaId);
        dest.writeString(middleHeadUrl);
        dest.writeString(fbUidName);
        dest.writeString(fbUrlSwitch);
        dest.writeString(twUidName);
        dest.writeString(twUrlSwitch);
        dest.writeString(vkUidName);
        dest.writeString(vkUrlSwitch);
        dest.writeString(ytUidName);
        dest.writeString(ytUrlSwitch);
        dest.writeString(igUidName);
        dest.writeString(igUrlSwitch);
        dest.writeString(weiboUidName);
        dest.writeString(weiboUrlSwitch);
        dest.writeString(birthday);
        dest.writeString(hometown);
        dest.writeTypedList(schools);
        dest.writeTypedList(companies);
        dest.writeStringList(medal);
        dest.writeString(bigAlbum);
        dest.writeString(midAlbum);
        dest.writeString(smallAlbum);
        dest.writeString(webpAlbumJson);
        dest.writeInt(lastPartyTime);
        dest.writeInt(commonPartyFriends);
        dest.writeString(phone);
        dest.writeInt(uptime);
        dest.writeString(fb_name);
        dest.writeString(ph_name);
        dest.writeString(userRelationTypeStr);
        dest.writeLong(roomId);
        dest.writeInt(videoCount);
    }

    /**
     * Equal when uid, name and headUrl match, with TextUtils.equals treating two nulls as equal;
     * hashCode is built from the same fields, so hashed collections agree with this test.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without any field access.
        if (o instanceof UserInfoStruct) {
            UserInfoStruct other = (UserInfoStruct) o;
            return uid == other.uid && TextUtils.equals(other.name, name)
                    && TextUtils.equals(other.headUrl, headUrl);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Worked example with uid 1 and null name and headUrl: result starts at 1, becomes 31*1+0
        // = 31, then 31*31+0 = 961.
        int result = uid;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (headUrl != null ? headUrl.hashCode() : 0);
        return result;
    }

    /**
     * True only when recType is 1005. Because recType is not parceled, an instance built by the
     * Parcel constructor answers false.
     */
    public boolean isTalent() {
        return recType == 1005;
    }

    /**
     * Returns uid boxed to an Integer as the source key.
     */
    @Override
    public Object fiferSource() {
        return uid;
    }

    /**
     * Assigns the fields one after another, so if a call throws YYServiceUnboundException, the
     * fields set before it keep their new values and the rest keep their old ones; the exception
     * is printed, not rethrown. A null userInfo ends in an uncaught NullPointerException.
     */
    public static void fillInfoWithConfigLet(UserInfoStruct userInfo) {
        try {
            userInfo.headUrl = ConfigServiceProxy.getUrl();
            userInfo.bigHeadUrl = ConfigServiceProxy.getBigUrl();
            userInfo.middleHeadUrl = ConfigServiceProxy.getMiddleUrl();
            userInfo.name = ConfigServiceProxy.getNickName();
            userInfo.signature = ConfigServiceProxy.getSignature();
            userInfo.hometown = ConfigServiceProxy.getHometown();
            userInfo.birthday = ConfigServiceProxy.getBirthday();
            userInfo.gender = ConfigServiceProxy.getGender();
            userInfo.masalaId = ConfigServiceProxy.getBigoId();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

}
