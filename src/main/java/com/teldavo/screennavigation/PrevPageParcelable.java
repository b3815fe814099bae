/*
 * Wraps one arbitrary object so it can travel in a Parcel. writeToParcel stores it with
 * writeValue, and CREATOR rebuilds it through readValue using this class's class loader. The
 * wrapped value must be a type Parcel.writeValue supports, or writing fails with a runtime
 * exception. describeContents returns 0 because no file descriptors are carried.
 */
package com.teldavo.screennavigation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * wrapper to handle parcelable and prevpage data
 */
public class PrevPageParcelable implements Parcelable {

	public PrevPageParcelable(Object data) {
		this.objectValue = data;
	}

	public Object getObjectValue() {
		return objectValue;
	}

	public void setObjectValue(Object objectValue) {
		this.objectValue = objectValue;
	}

	private Object objectValue;

	public PrevPageParcelable(Parcel source) {

		readFromParcel(source);

	}

	private void readFromParcel(Parcel source) {

		setObjectValue(source.readValue(PrevPageParcelable.class.getClassLoader()));
	}

	public static final Creator<PrevPageParcelable> CREATOR = new Creator<PrevPageParcelable>() {

		@Override
		public PrevPageParcelable createFromParcel(Parcel source) {
			return new PrevPageParcelable(source);
		}

		@Override
		public PrevPageParcelable[] newArray(int size) {
			return new PrevPageParcelable[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(getObjectValue());
	}
}
