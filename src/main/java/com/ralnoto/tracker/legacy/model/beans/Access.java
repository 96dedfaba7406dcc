/*
 * Models an access rule as a method name, an optional salt and a list of accepted codes. The
 * nested METHOD enum maps a method string to a code checker. A constant found through
 * getMethodByString can then judge a code against this object's salt and codes.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import codecheck.AutoResizeHelper;
import codecheck.BannerUiModel;

public class Access {

	//---------------------------------------------------------------------------------------------

	private String method;
	private String salt;
	private List<String> codes = new ArrayList<>();

	//---------------------------------------------------------------------------------------------

	public enum METHOD {
		MD5("md5", new BannerUiModel()),;

		private String method;
		private AutoResizeHelper codeChecker;

		METHOD(String method, AutoResizeHelper codeChecker) {
			this.method = method;
			this.codeChecker = codeChecker;
		}

		@Nullable
		public static METHOD getMethodByString(String methodString) {
			for (METHOD method : values()) {
				if (TextUtils.equals(method.getMethod(), methodString)) {
					return method;
				}
			}

			return null;
		}

		public String getMethod() {
			return method;
		}

		/**
		 * Delegates to the checker fixed when the constant was built; MD5 uses its own
		 * BannerUiModel instance.
		 */
		public boolean isCodeValid(String code, String salt, List<String> codes) {
			return codeChecker.isCodeValid(code, salt, codes);
		}
	}

	//---------------------------------------------------------------------------------------------

	@NonNull
	public List<String> getCodes() {
		return codes;
	}

	@Nullable
	public String getMethod() {
		return method;
	}

	@Nullable
	public String getSalt() {
		return salt;
	}

	//---------------------------------------------------------------------------------------------
}
