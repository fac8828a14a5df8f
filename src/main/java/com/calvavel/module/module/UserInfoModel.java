/*
 * Serializable user profile and login-session data with protected fields that subclasses can reach
 * directly. The getters for nickName, avatar, mobile, token, secret_key, ecmcMobile, loginType and
 * loginGroup turn null into "", while their setters store null unchanged. headImageBig, isAllow
 * and defrayStatus return raw values that may be null. autoLogin starts false.
 */
package com.calvavel.module.module;

import java.io.Serializable;

public class UserInfoModel implements Serializable {
	protected String nickName;
	protected String avatar;
	protected String mobile;
	protected String token;
	protected String secret_key;
	protected String ecmcMobile;
	protected String loginType;
	protected boolean autoLogin; //登录方式，默认手动登录
    protected String loginGroup;

	protected String headImageBig;  //用户头像（大图地址）
    protected String isAllow;
    protected String defrayStatus; //代付状态


    /**
     * Returns "" instead of null, so callers can use the value without a null check; the stored
     * field may still be null.
     */
    public String getNickName() {
		return nickName == null ? "" : nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar == null ? "" : avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMobile() {
		return mobile == null ? "" : mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * An unset or null token reads as "", so an empty-string check covers both cases.
	 */
	public String getToken() {
		return token == null ? "" : token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSecret_key() {
		return secret_key == null ? "" : secret_key;
	}

	/**
	 * The parameter name differs from the field name but writes the same field; null is stored and
	 * later read back as "".
	 */
	public void setSecret_key(String secret) {
		this.secret_key = secret;
	}

    public String getEcmcMobile() {
        return ecmcMobile == null ? "" : ecmcMobile;
    }

    public void setEcmcMobile(String ecmcMobile) {
        this.ecmcMobile = ecmcMobile;
    }

	public String getLoginType() {
		return loginType == null ? "" : loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

    public String getLoginGroup() {
        return loginGroup == null ? "" : loginGroup;
    }

    public void setLoginGroup(String loginGroup) {
        this.loginGroup = loginGroup;
    }


    /**
     * Unlike the getters above, this can return null.
     */
    public String getHeadImageBig() {
        return headImageBig;
    }

    public void setHeadImageBig(String headImageBig) {
        this.headImageBig = headImageBig;
    }

    /**
     * Returns the raw string, possibly null; nothing here interprets its value.
     */
    public String getIsAllow() {
        return isAllow;
    }

    public void setIsAllow(String isAllow) {
        this.isAllow = isAllow;
    }

    /**
     * May return null when never set.
     */
    public String getDefrayStatus() {
        return defrayStatus;
    }

    public void setDefrayStatus(String defrayStatus) {
        this.defrayStatus = defrayStatus;
    }
}
