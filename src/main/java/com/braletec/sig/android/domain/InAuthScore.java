/*
 * Holds device security results: a comma-joined string of malware app names and two integer
 * scores, both 3 until set. setMalwareStringFromList builds that joined string from a list.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.StringUtil;

import java.util.List;

/**
 * Model for InAuthScore.
 * Stores security score captured by InAuth software 
 *
 */
public class InAuthScore {

	/**
	 * List of malware apps on the device delimited by comma
	 */
	private String malwareList = "";
	/**
	 * Malware Score
	 */
	private int malwareScore = 3;
	/**
	 * RootDetection Score
	 */
	private int rootDetectionScore = 3;
	
	public String getMalwareList() {
		return malwareList;
	}
	public void setMalwareList(String malwareList) {
		this.malwareList = malwareList;
	}
	public int getMalwareScore() {
		return malwareScore;
	}
	public void setMalwareScore(int malwareScore) {
		this.malwareScore = malwareScore;
	}
	public int getRootDetectionScore() {
		return rootDetectionScore;
	}
	public void setRootDetectionScore(int rootDetectionScore) {
		this.rootDetectionScore = rootDetectionScore;
	}
	
	/**
	 * Appends each entry that StringUtil.isNotNullOrEmpty accepts, each followed by a comma, then
	 * drops the final comma, so accepted entries a and b store "a,b". If no entry is accepted, the
	 * buffer is empty and an empty string is stored. A null or empty list leaves the current value
	 * untouched.
	 */
	public void setMalwareStringFromList(List<String> list){
		if(list!=null&& list.size()>0){
			StringBuffer malwareStr = new StringBuffer();
			int len = list.size();
			for(int i=0;i<len;i++) {
				if(StringUtil.isNotNullOrEmpty(list.get(i)))
				malwareStr.append(list.get(i)).append(",");
			}
			if(malwareStr.length()>0 && ",".equals(malwareStr.substring(malwareStr.length()-1))){
				setMalwareList(malwareStr.substring(0, malwareStr.length()-1));
			}
			else {
				setMalwareList(malwareStr.toString());
			}
		}
	}
	
}
