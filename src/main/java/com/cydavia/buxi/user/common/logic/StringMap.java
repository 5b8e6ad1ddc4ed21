/*
 * Holds one text per language code and picks the one for a requested or current API language.
 */
package com.cydavia.buxi.user.common.logic;

import com.cydavia.buxi.user.common.util.LocalizationUtil;

import java.util.HashMap;

public class StringMap {

	HashMap<String, String> stringHashMap = new HashMap<>();

	public void addKo(String value){
		stringHashMap.put("ko", value);
	}

	public void addEn(String value){
		stringHashMap.put("en", value);
	}

	public void addZh(String value){
		stringHashMap.put("zh", value);
	}

	public void addZhCN(String value){
		stringHashMap.put("zh-rcn", value);
	}

	public void addZhTW(String value){
		stringHashMap.put("zh-rtw", value);
	}

	public void addJa(String value){
		stringHashMap.put("ja", value);
	}

	/**
	 * Looks up the requested code, or the current API language when null. Traditional or
	 * simplified Chinese falls back to "zh", then every language falls back to "en", and null is
	 * returned if none is set.
	 */
	public String getString(String languageForApi){
		if(languageForApi == null){
			languageForApi = LocalizationUtil.getLanguageForApi();
		}
		String value = stringHashMap.get(languageForApi);
		if(value == null){
			switch (languageForApi){
				case "zh-rtw":
				case "zh-rcn":
					value = stringHashMap.get("zh");
					break;
			}
		}
		if(value == null){
			value = stringHashMap.get("en");
		}
		return value;
	}

	public String getString(){
		return getString(null);
	}
}
