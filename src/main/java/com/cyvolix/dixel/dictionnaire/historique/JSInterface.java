/*
 * Stores a paragraph, a start index and a word length that page JavaScript pushes through the
 * three annotated setters, each of which logs its value. The getters carry no annotation, so only
 * Java code reads the values back.
 */
package com.cyvolix.dixel.dictionnaire.historique;

import android.webkit.JavascriptInterface;

import com.cyvolix.androdiaglibs.util.DiagLog;

public class JSInterface {

	private String paragraphe;
	private int startIndex;
	private int wordLength;

	@JavascriptInterface
	public void initParagraphText(String para) {
		DiagLog.e("Para : " + para);
		paragraphe = para;
	}

	public String getParagraphText() {
		return paragraphe;
	}

	@JavascriptInterface
	public void initStartIndex(int stIndex) {
		DiagLog.e("Index : " + stIndex);
		startIndex = stIndex;
	}

	public int getStartIndex() {
		return startIndex;
	}

	@JavascriptInterface
	public void initWordLength(int wl) {
		DiagLog.e("wdLen : " + wl);
		wordLength = wl;
	}

	public int getWordLength() {
		return wordLength;
	}

}
