/*
 * Holds one sound with its example strings, and parses a block of lines into a list of these
 * pairs.
 */
package com.galneria.mtnj.dim.fon.helper.objects;

import java.util.ArrayList;

public class FON_ExportPhonData {
	
	private String sound;
	private String[] examples;
	
	public FON_ExportPhonData(String son, String[] exemples) {
		this.sound = son;
		this.examples = exemples;
	}
	
	public String getSound() {
		return sound;
	}
	
	public String[] getExample() {
		return examples;
	}
	
	/**
	 * Splits the text on newlines, then each line on tabs: the first field is the sound and the
	 * remaining fields are its examples. For example, "a\tami\tpatte" gives sound "a" with two
	 * examples, and a line with no tab gives an empty example array.
	 */
	public static ArrayList<FON_ExportPhonData> retrievePhon(String phonStr) {
		ArrayList<FON_ExportPhonData> list_phon = new ArrayList<FON_ExportPhonData>();
		String[] aux_array_str = phonStr.split("\n");
		
		for (String s : aux_array_str) {
			String[] aux_data = s.split("\t");
			String[] exemples = new String[aux_data.length-1];
			for (int i = 0; i < exemples.length; i++) {
				exemples[i] = aux_data[i+1];
			}
			list_phon.add(new FON_ExportPhonData(aux_data[0], exemples));
		}
		return list_phon;
	}

}
