/*
 * Holds a company's chat settings: visitor form options, a list of topics, a service count, a
 * robot state and three ant-prefixed strings. All of it can be passed between Android components
 * as a Parcelable. The parcel constructor reads fields in exactly the order writeToParcel writes
 * them. VisitorConfig and Topic follow the same rule, each with its own CREATOR, and the outer
 * class uses those CREATORs to rebuild the nested values. Reordering, adding or removing a field
 * on only one side corrupts every value read after it.
 */
package com.dortevo.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 公司配置
 *
 */

public class CompanyConfig extends ResponseItem implements Parcelable{

	/**
	 * Written with writeParcelable, which records the class, so the reader needs VisitorConfig's
	 * class loader.
	 */
	private VisitorConfig visitorConfig;
	/**
	 * A null list survives the round trip: writeTypedList writes a marker that
	 * createTypedArrayList turns back into null.
	 */
	private List<Topic> topics;
	private int serviceTotal;
	private int robotState;

	private String antAppkey;
	private String antPartner;
	private String antAppsecret;

	public CompanyConfig() {
	}


	/**
	 * The read order must match writeToParcel exactly: config, topics, two ints, then three
	 * strings.
	 */
	protected CompanyConfig(Parcel in) {
		this.visitorConfig = in.readParcelable(VisitorConfig.class.getClassLoader());
		this.topics = in.createTypedArrayList(Topic.CREATOR);
		this.serviceTotal = in.readInt();
		this.robotState = in.readInt();

		this.antAppkey = in.readString();
		this.antPartner = in.readString();
		this.antAppsecret = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.visitorConfig, flags);
		dest.writeTypedList(this.topics);
		dest.writeInt(this.serviceTotal);
		dest.writeInt(this.robotState);

		dest.writeString(this.antAppkey);
		dest.writeString(this.antPartner);
		dest.writeString(this.antAppsecret);
	}


	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this to rebuild instances and typed arrays from a parcel.
	 */
	public static final Creator<CompanyConfig> CREATOR = new Creator<CompanyConfig>() {
		@Override
		public CompanyConfig createFromParcel(Parcel source) {
			return new CompanyConfig(source);
		}

		@Override
		public CompanyConfig[] newArray(int size) {
			return new CompanyConfig[size];
		}
	};


	public VisitorConfig getVisitorConfig() {
		return visitorConfig;
	}

	public void setVisitorConfig(VisitorConfig visitorConfig) {
		this.visitorConfig = visitorConfig;
	}

	public List<Topic> getTopics() {
		return topics;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}

	public int getServiceTotal() {
		return serviceTotal;
	}

	public void setServiceTotal(int serviceTotal) {
		this.serviceTotal = serviceTotal;
	}

	public String getAntAppkey() {
		return antAppkey;
	}

	public void setAntAppkey(String antAppkey) {
		this.antAppkey = antAppkey;
	}

	public String getAntPartner() {
		return antPartner;
	}

	public void setAntPartner(String antPartner) {
		this.antPartner = antPartner;
	}

	public String getAntAppsecret() {
		return antAppsecret;
	}

	public void setAntAppsecret(String antAppsecret) {
		this.antAppsecret = antAppsecret;
	}

	public int getRobotState() {
		return robotState;
	}

	public void setRobotState(int robotState) {
		this.robotState = robotState;
	}

	/**
	 * Visitor form settings that use 0 as the "on" value. needShow and notNull only test for 0 and
	 * are not tied to particular fields.
	 */
	public static class VisitorConfig implements Parcelable{
		/**
		 * isShow : 显示0，不显示1
		 * welcomeWord : 欢迎语
		 */

		private String isShow;
		private String welcomeWord;
		/**
		 * Each of these eight ints is parcelled in declaration order, right after the two strings.
		 */
		private int userName;
		private int userNameReq;
		private int email;
		private int emailReq;
		private int mobile;
		private int mobileReq;
		private int qq;
		private int qqReq;

		/**
		 * This must mirror writeToParcel: isShow, welcomeWord, then userName through qqReq.
		 */
		protected VisitorConfig(Parcel in) {
			this.isShow = in.readString();
			this.welcomeWord = in.readString();

			this.userName = in.readInt();
			this.userNameReq = in.readInt();
			this.email = in.readInt();
			this.emailReq = in.readInt();
			this.mobile = in.readInt();
			this.mobileReq = in.readInt();
			this.qq = in.readInt();
			this.qqReq = in.readInt();
		}

		public VisitorConfig() {
		}

		public boolean needShow(String flag) {
			// Null and any value other than "0" give false.
			return "0".equals(flag);
		}
		public boolean needShow(int flag) {
			return 0 == flag;
		}

		/**
		 * This is the same test as needShow(int); only the name differs.
		 */
		public boolean notNull(int flag) {
			return 0 == flag;
		}

		public String getIsShow() {
			return isShow;
		}

		public void setIsShow(String isShow) {
			this.isShow = isShow;
		}

		public String getWelcomeWord() {
			return welcomeWord;
		}

		public void setWelcomeWord(String welcomeWord) {
			this.welcomeWord = welcomeWord;
		}

		public int getUserName() {
			return userName;
		}

		public void setUserName(int userName) {
			this.userName = userName;
		}

		public int getUserNameReq() {
			return userNameReq;
		}

		public void setUserNameReq(int userNameReq) {
			this.userNameReq = userNameReq;
		}

		public int getEmail() {
			return email;
		}

		public void setEmail(int email) {
			this.email = email;
		}

		public int getEmailReq() {
			return emailReq;
		}

		public void setEmailReq(int emailReq) {
			this.emailReq = emailReq;
		}

		public int getMobile() {
			return mobile;
		}

		public void setMobile(int mobile) {
			this.mobile = mobile;
		}

		public int getMobileReq() {
			return mobileReq;
		}

		public void setMobileReq(int mobileReq) {
			this.mobileReq = mobileReq;
		}

		public int getQq() {
			return qq;
		}

		public void setQq(int qq) {
			this.qq = qq;
		}

		public int getQqReq() {
			return qqReq;
		}

		public void setQqReq(int qqReq) {
			this.qqReq = qqReq;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.isShow);
			dest.writeString(this.welcomeWord);
			dest.writeInt(this.userName);
			dest.writeInt(this.userNameReq);
			dest.writeInt(this.email);
			dest.writeInt(this.emailReq);
			dest.writeInt(this.mobile);
			dest.writeInt(this.mobileReq);
			dest.writeInt(this.qq);
			dest.writeInt(this.qqReq);
		}

		public static final Creator<VisitorConfig> CREATOR = new Creator<VisitorConfig>() {
			@Override
			public VisitorConfig createFromParcel(Parcel source) {
				return new VisitorConfig(source);
			}

			@Override
			public VisitorConfig[] newArray(int size) {
				return new VisitorConfig[size];
			}
		};
	}

	/**
	 * A topic entry, parcelled as a long, a string and two ints in that order.
	 */
	public static class Topic implements Parcelable {

		private long topicId;
		private String topicName;
		private int sort;
		private int serviceNum;

		public Topic() {
		}

		/**
		 * This must mirror writeToParcel: topicId, topicName, sort, serviceNum.
		 */
		protected Topic(Parcel in) {
			this.topicId = in.readLong();
			this.topicName = in.readString();
			this.sort = in.readInt();
			this.serviceNum = in.readInt();
		}

		public static final Creator<Topic> CREATOR = new Creator<Topic>() {
			@Override
			public Topic createFromParcel(Parcel source) {
				return new Topic(source);
			}

			@Override
			public Topic[] newArray(int size) {
				return new Topic[size];
			}
		};

		public long getTopicId() {
			return topicId;
		}

		public void setTopicId(long topicId) {
			this.topicId = topicId;
		}

		public String getTopicName() {
			return topicName;
		}

		public void setTopicName(String topicName) {
			this.topicName = topicName;
		}

		public int getSort() {
			return sort;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

		public int getServiceNum() {
			return serviceNum;
		}

		public void setServiceNum(int serviceNum) {
			this.serviceNum = serviceNum;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(this.topicId);
			dest.writeString(this.topicName);
			dest.writeInt(this.sort);
			dest.writeInt(this.serviceNum);
		}
	}
}
