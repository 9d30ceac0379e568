/*
 * Holds one page of service records plus paging fields. Each record can travel through a Parcel:
 * writeToParcel writes its eleven fields, and the protected constructor reads them back in the
 * same fixed order.
 */
package com.eltavia.mine.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ServiceListBean {

	public int totalPage;
	public boolean lastPage;
	public int totalRow;
	public int pageNumber;
	public boolean firstPage;
	public int pageSize;
	public ArrayList<ServiceBean> list;


	/*----------------服务实体类----------------*/
	public static class ServiceBean implements Parcelable {

		public long createTime;
		public long updTime;
		public String userPhone;
		public int id;
		public String title;
		public int type;
		public String userName;
		public String pics;
		public String questtionType;
		public String content;
		public int status;

		/**
		 * Leaves out updTime, userPhone and userName, so the printed text does not show them.
		 */
		@Override
		public String toString() {
			return "ServiceBean{" +
					"createTime=" + createTime +
					", id=" + id +
					", title='" + title + '\'' +
					", type=" + type +
					", pics='" + pics + '\'' +
					", questtionType='" + questtionType + '\'' +
					", content='" + content + '\'' +
					", status=" + status +
					'}';
		}

		@Override
		public int describeContents() {
			// Returns zero because the parcel carries no file descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// This order must match the protected constructor read for read. Inserting a field in
			// one but not the other shifts every later value.
			dest.writeLong(this.createTime);
			dest.writeLong(this.updTime);
			dest.writeString(this.userPhone);
			dest.writeInt(this.id);
			dest.writeString(this.title);
			dest.writeInt(this.type);
			dest.writeString(this.userName);
			dest.writeString(this.pics);
			dest.writeString(this.questtionType);
			dest.writeString(this.content);
			dest.writeInt(this.status);
		}

		public ServiceBean() {
		}

		/**
		 * Reads back in exactly the order writeToParcel wrote. CREATOR calls it.
		 */
		protected ServiceBean(Parcel in) {
			this.createTime = in.readLong();
			this.updTime = in.readLong();
			this.userPhone = in.readString();
			this.id = in.readInt();
			this.title = in.readString();
			this.type = in.readInt();
			this.userName = in.readString();
			this.pics = in.readString();
			this.questtionType = in.readString();
			this.content = in.readString();
			this.status = in.readInt();
		}

		/**
		 * Android looks up this static CREATOR field to rebuild records from a Parcel. newArray
		 * sizes typed arrays of them.
		 */
		public static final Parcelable.Creator<ServiceBean> CREATOR = new Parcelable.Creator<ServiceBean>() {
			@Override
			public ServiceBean createFromParcel(Parcel source) {
				return new ServiceBean(source);
			}

			@Override
			public ServiceBean[] newArray(int size) {
				return new ServiceBean[size];
			}
		};
	}
}
