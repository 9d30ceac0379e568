/*
 * Holds a user's profile and identity details as public fields and lets them travel through a
 * Parcel. writeToParcel writes all twenty fields in declaration order. The protected constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.eltavia.mine.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBean implements Parcelable {


	public String birthday;
	public String area;
	public String address;
	public String regCapital;
	public String city;
	public String cregNum;
	public String idcardBack;
	/**
	 * Written with writeInt, unlike the neighboring strings, so the read side must use readInt at
	 * this same position.
	 */
	public int sex;
	public String userName;
	public int  certification;
	public String headPhoto;
	public String trueName;
	public String idcardNum;
	public String   province;
	public String ctype;
	public String  establishTime;
	public String phone;
	public String legalPerson;
	public String company;
	public String idcardFront;

	@Override
	public int describeContents() {
		// Returns zero because there are no file descriptors inside, so there are no content
		// flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each write pairs with the read at the same position in the Parcel constructor. Swapping
		// an int and a string there would misread every later field.
		dest.writeString(this.birthday);
		dest.writeString(this.area);
		dest.writeString(this.address);
		dest.writeString(this.regCapital);
		dest.writeString(this.city);
		dest.writeString(this.cregNum);
		dest.writeString(this.idcardBack);
		dest.writeInt(this.sex);
		dest.writeString(this.userName);
		dest.writeInt(this.certification);
		dest.writeString(this.headPhoto);
		dest.writeString(this.trueName);
		dest.writeString(this.idcardNum);
		dest.writeString(this.province);
		dest.writeString(this.ctype);
		dest.writeString(this.establishTime);
		dest.writeString(this.phone);
		dest.writeString(this.legalPerson);
		dest.writeString(this.company);
		dest.writeString(this.idcardFront);
	}

	/**
	 * The no-arg constructor leaves all strings null and both ints zero.
	 */
	public UserInfoBean() {
	}

	/**
	 * Reads in exactly the sequence written above, including readInt for sex and certification.
	 */
	protected UserInfoBean(Parcel in) {
		this.birthday = in.readString();
		this.area = in.readString();
		this.address = in.readString();
		this.regCapital = in.readString();
		this.city = in.readString();
		this.cregNum = in.readString();
		this.idcardBack = in.readString();
		this.sex = in.readInt();
		this.userName = in.readString();
		this.certification = in.readInt();
		this.headPhoto = in.readString();
		this.trueName = in.readString();
		this.idcardNum = in.readString();
		this.province = in.readString();
		this.ctype = in.readString();
		this.establishTime = in.readString();
		this.phone = in.readString();
		this.legalPerson = in.readString();
		this.company = in.readString();
		this.idcardFront = in.readString();
	}

	/**
	 * Parcel rebuilds this class through the static CREATOR. newArray supplies typed arrays.
	 */
	public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
		@Override
		public UserInfoBean createFromParcel(Parcel source) {
			return new UserInfoBean(source);
		}

		@Override
		public UserInfoBean[] newArray(int size) {
			return new UserInfoBean[size];
		}
	};
}
