/*
 * Pairs a group name with its words and orders names that start with the harvest prefix before all
 * others.
 */
package com.cyvolix.dixel.classes_support;

import android.util.Pair;

import java.util.ArrayList;

public class PairStringArray extends Pair<String, ArrayList<WordDeletable>> implements Comparable <PairStringArray>  {

	public PairStringArray(String first, ArrayList<WordDeletable> second) {
		super(first, second);
	}// end of PairStringArray constructor

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("");
		s.append("First : " + first + "\n =>");
		for(WordDeletable wd : second) {
			s.append(" " + wd.getWord());
		}
		s.append("\n");
		return (s.toString());
	}// end of toString method

	@Override
	public int compareTo(PairStringArray comp) {
		int result;
		// Prefixed names compare tokens 3 and then 5 after splitting on spaces, as plain strings,
		// with the sign negated so later values come first. All other names sort alphabetically. A
		// prefixed name needs at least six tokens, otherwise indexing throws.
		if(first.startsWith("Cueillette du : "))
			if(comp.first.startsWith("Cueillette du : ")){
				String [] tokens1 = first.split(" ");
				String date1 = tokens1[3];
				String heure1 = tokens1[5];
				String [] tokens2 = comp.first.split(" ");
				String date2 = tokens2[3];
				String heure2 = tokens2[5];
				int compDate = date1.compareTo(date2);
				if(compDate == 0){
					compDate = heure1.compareTo(heure2);
				}
				result =  -compDate;
			} else {
				result = -1;
			}
		else 
			if(comp.first.startsWith("Cueillette du : ")){
				result = 1;
			} else {
				result = first.compareTo(comp.first);
			}
		return result;
	}// end of compareTo method
}// end of PairStringArray class
