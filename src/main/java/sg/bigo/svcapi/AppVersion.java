/*
 * Parcelable carrier for an app update description: version codes, download url and md5, display
 * texts, a long interval and an optional array of PatchInfo records. writeToParcel and
 * readFromParcel must move fields in the same order: seven header fields, a patch count followed
 * by that many four-field patch records, then buttonUrl, title and interval. Any change to one
 * side that is not mirrored on the other misaligns every later field. CREATOR rebuilds instances
 * through the package-private Parcel constructor, which delegates to readFromParcel.
 */
package sg.bigo.svcapi;

import android.os.Parcel;
import android.os.Parcelable;

public class AppVersion implements Parcelable {
    /**
     * Android's Parcelable contract requires this static field; createFromParcel reads one
     * instance and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<AppVersion> CREATOR = new Creator<AppVersion>() {
        public final AppVersion createFromParcel(Parcel parcel) {
            return new AppVersion(parcel);
        }

        public final AppVersion[] newArray(int size) {
            return new AppVersion[size];
        }
    };
    private String buttonUrl;
    private String explain;
    private long interval;
    private String lang;
    private String md5Value;
    private int miniVersionCode;
    /**
     * Null and an empty array are both parcelled as a count of 0, and both come back as null on a
     * freshly built instance.
     */
    private PatchInfo[] patchInfos;
    private String title;
    private String url;
    private int versionCode;
    private String versionName;

    /**
     * A non-static inner class, so every PatchInfo is bound to an enclosing AppVersion;
     * readFromParcel creates them with the current instance as the outer object.
     */
    public final class PatchInfo {
        private String md5Value;
        private String sizeText;
        private String url;
        private int versionCode;

        public final int getVersionCode() {
            return this.versionCode;
        }

        public final void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public final String getUrl() {
            return this.url;
        }

        public final void setUrl(String url) {
            this.url = url;
        }

        public final String getMd5Value() {
            return this.md5Value;
        }

        public final void setMd5Value(String md5Value) {
            this.md5Value = md5Value;
        }

        public final String getSizeText() {
            return this.sizeText;
        }

        public final void setSizeText(String sizeText) {
            this.sizeText = sizeText;
        }
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getMiniVersionCode() {
        return this.miniVersionCode;
    }

    public void setMiniVersionCode(int miniVersionCode) {
        this.miniVersionCode = miniVersionCode;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExplain() {
        return this.explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getMd5Value() {
        return this.md5Value;
    }

    public void setMd5Value(String md5Value) {
        this.md5Value = md5Value;
    }

    public PatchInfo[] getPatchInfos() {
        return this.patchInfos;
    }

    public void setPatchInfos(PatchInfo[] patchInfos) {
        this.patchInfos = patchInfos;
    }

    public String getButtonUrl() {
        return this.buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public long getInterval() {
        return this.interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The patch section is appended only when the array is non-null and non-empty, and each patch
     * is rendered as its own bracketed block.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AppVersion [");
        builder.append("versionCode=").append(this.versionCode);
        builder.append(", miniVersionCode=").append(this.miniVersionCode);
        builder.append(", url=").append(this.url);
        builder.append(", lang=").append(this.lang);
        builder.append(", explain=").append(this.explain);
        builder.append(", versionName=").append(this.versionName);
        builder.append(", md5Value=").append(this.md5Value);
        builder.append(", buttonUrl").append(this.buttonUrl);
        builder.append(", title").append(this.title);
        builder.append(", interval").append(this.interval);
        if (!(this.patchInfos == null || this.patchInfos.length <= 0)) {
            builder.append(" [");
            for (PatchInfo patchInfo : this.patchInfos) {
                builder.append("PatchInfo [");
                builder.append("patchVersionCode").append(patchInfo.getVersionCode());
                builder.append(", patchUrl=").append(patchInfo.getUrl());
                builder.append(", patchMd5Value=").append(patchInfo.getMd5Value());
                builder.append(", patchSizeText=").append(patchInfo.getSizeText());
                builder.append("] ");
            }
            builder.append("]");
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Returning 0 tells Parcel that no file descriptors or other special objects are written.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * index is declared up front and drives the patch loop below; the writes must stay in the
     * order readFromParcel expects.
     */
    public void writeToParcel(Parcel dest, int flags) {
        int index = 0;
        dest.writeInt(this.versionCode);
        dest.writeInt(this.miniVersionCode);
        dest.writeString(this.url);
        dest.writeString(this.lang);
        dest.writeString(this.explain);
        dest.writeString(this.versionName);
        dest.writeString(this.md5Value);
        // A count is always written, even for a null array, so the reader can always read an int
        // at this position.
        if (this.patchInfos == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(this.patchInfos.length);
            PatchInfo[] patches = this.patchInfos;
            int count = patches.length;
            while (index < count) {
                PatchInfo patchInfo = patches[index];
                // Each patch writes exactly four values, versionCode, url, md5Value and sizeText,
                // matching the four reads per record in readFromParcel.
                dest.writeInt(patchInfo.getVersionCode());
                dest.writeString(patchInfo.getUrl());
                dest.writeString(patchInfo.getMd5Value());
                dest.writeString(patchInfo.getSizeText());
                index++;
            }
        }
        // These three fields follow the patch records, so their position depends on the exact
        // number of patch records written before them.
        dest.writeString(this.buttonUrl);
        dest.writeString(this.title);
        dest.writeLong(this.interval);
    }

    /**
     * Assigns every field from the parcel in write order; a parcel written by anything other than
     * writeToParcel gives misread values.
     */
    public void readFromParcel(Parcel source) {
        this.versionCode = source.readInt();
        this.miniVersionCode = source.readInt();
        this.url = source.readString();
        this.lang = source.readString();
        this.explain = source.readString();
        this.versionName = source.readString();
        this.md5Value = source.readString();
        // The count decides how many four-field records to consume before buttonUrl; for example,
        // a count of 2 reads 8 values before buttonUrl.
        int patchInfoCount = source.readInt();
        int i = 0;
        while (i < patchInfoCount) {
            // The array is allocated only on the first loop pass, so a count of 0 leaves
            // patchInfos untouched, which is null when called from the Parcel constructor.
            if (this.patchInfos == null) {
                this.patchInfos = new PatchInfo[patchInfoCount];
            }
            this.patchInfos[i] = new PatchInfo();
            this.patchInfos[i].setVersionCode(source.readInt());
            this.patchInfos[i].setUrl(source.readString());
            this.patchInfos[i].setMd5Value(source.readString());
            this.patchInfos[i].setSizeText(source.readString());
            i++;
        }
        this.buttonUrl = source.readString();
        this.title = source.readString();
        this.interval = source.readLong();
    }

    /**
     * No-argument constructor for building an instance through the setters.
     */
    public AppVersion() {
    }

    /**
     * Used by CREATOR; the object is fully populated from the parcel before it is returned.
     */
    AppVersion(Parcel in) {
        readFromParcel(in);
    }
}
