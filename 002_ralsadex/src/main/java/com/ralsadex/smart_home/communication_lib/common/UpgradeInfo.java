package com.ralsadex.smart_home.communication_lib.common;

/**
 * 升级服务器返回的一个版本
 */
public class UpgradeInfo {
	private String version;
	private String downloadURL;
	private String softwareType;
	private String description;
	/**
	 * True when the server version compares newer than the version asked about. Set by
	 * UpgradeUtil.doUpgrade.
	 */
	private boolean needUpdate;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public String getSoftwareType() {
		return softwareType;
	}

	public void setSoftwareType(String softwareType) {
		this.softwareType = softwareType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}
}
