// Stand-in for the IoT SDK's scan plugin description: names a plugin a scanned text may be handed
// to; passed between screens as a Parcelable.
package com.aliyun.iot.aep.component.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanPluginBean implements Parcelable {

    public String name;

    public ScanPluginBean() {
    }

    protected ScanPluginBean(Parcel in) {
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanPluginBean> CREATOR = new Creator<ScanPluginBean>() {
        @Override
        public ScanPluginBean createFromParcel(Parcel in) {
            return new ScanPluginBean(in);
        }

        @Override
        public ScanPluginBean[] newArray(int size) {
            return new ScanPluginBean[size];
        }
    };
}
