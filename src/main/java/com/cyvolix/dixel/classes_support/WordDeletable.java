/*
 * Wraps a word with a mutable deletable flag, so a list of words can carry a per-item selection
 * state while sorting and printing by the word itself. The two static helpers map between plain
 * word lists and wrapped lists, keeping the order.
 */
package com.cyvolix.dixel.classes_support;

import android.content.Context;

import java.util.ArrayList;

public class WordDeletable implements Comparable<WordDeletable>{
	
	private boolean deletable;
	private Mot word;
	
	
	
	public WordDeletable(Mot word, Boolean deletable) {
		super();
		this.word = word;
		this.deletable = deletable;
	}

	public boolean isDeletable() {
		return deletable;
	}

	public Mot getWord() {
		return word;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}
	
	@Override
	public String toString(){
		return getWord().getLabelCanon() + " : " + isDeletable();
	}

	/**
	 * Ordering is delegated entirely to the wrapped word, so the flag never affects sort order.
	 */
	@Override
	public int compareTo(WordDeletable another) {
		return this.word.compareTo(another.word);
	}
	
	/**
	 * Every wrapped entry starts with deletable set to false. An empty input yields an empty list.
	 */
	public static ArrayList<WordDeletable> convert (Context ctx, ArrayList<Mot> liste){
		ArrayList<WordDeletable> l = new ArrayList<WordDeletable>();
		
		for (Mot mot : liste){
			l.add(new WordDeletable(mot, false));
		}
		return l;
	}
	
	/**
	 * Drops the flags and returns the wrapped words in the same order, so reverting a converted
	 * list gives back the same words.
	 */
	public static ArrayList<Mot> revert (Context ctx, ArrayList<WordDeletable> liste){
		ArrayList<Mot> l = new ArrayList<Mot>();
		
		for (WordDeletable wd : liste){
			l.add(wd.getWord());
		}
		return l;
	}

}
