/*
 * The Parcelable.Creator behind HttpStatUnit.CREATOR. createFromParcel passes the parcel to
 * HttpStatUnit's protected constructor, and newArray allocates an array whose slots are all null.
 */
package sg.bigo.svcapi.stat.httpstat;

import android.os.Parcel;
import android.os.Parcelable;

final class HttpStatUnitCreator implements Parcelable.Creator<HttpStatUnit> {
        HttpStatUnitCreator() {
        }

        @Override
        public HttpStatUnit createFromParcel(Parcel source) {
            return new HttpStatUnit(source);
        }

        @Override
        public HttpStatUnit[] newArray(int size) {
            return new HttpStatUnit[size];
        }
    }
