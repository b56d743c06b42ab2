/*
 * A dictionary word built on SearchExportData, with factory methods that resolve a string through
 * the DIM definitions session. Each factory runs an exact-list-like smartSearch and returns the
 * entry whose id, or nature, matches the target. Without a match it returns the first result. If
 * the search is empty or fails, it builds a fallback Mot from the raw strings. Parcels carry only
 * the id and canon, and comparison sorts by descending score.
 */
package com.cyvolix.dixel.classes_support;

import android.os.Parcel;
import android.os.Parcelable;

import com.galneria.mtnj.dic.helper.DicManagerException;
import com.galneria.mtnj.dic.helper.objects.SearchExportData;
import com.galneria.mtnj.dim.helper.DimManager;
import com.galneria.mtnj.dim.objects.DIM_SearchOption;
import com.galneria.mtnj.dim.objects.DIM_Session_Type;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Mot extends SearchExportData implements Parcelable, Comparable <Mot> {
	private final static String [] DEFAULT_RANDOM = {"Dixel", "Maison Exemple", "Atelier Exemple"};
	public Mot() {
		this.setId("erreur");
		this.setCanon("erreur");
	}
	
	/** Conversion constructor */
	public Mot(SearchExportData word){
		super(word.getId(), word.getCanon());
		setLabelCanon(word.getLabelCanon());

		setScore(word.getScore());
		setLabelNature(word.getLabelNature());
		if (word.getNature() != null) {
			// Reduces nature to one character: a value longer than one character that starts with
			// "P" or "n" keeps its second character, so "nf" gives "f"; otherwise it keeps the
			// first.
			if (word.getNature().length() > 1 && (word.getNature().startsWith("P")
                    || word.getNature().startsWith("n")))
				setNature("" + word.getNature().charAt(1));
			else
				setNature("" + word.getNature().charAt(0));
		}// end of if
	}// end of Mot constructor
	
	/** Parcelable constructor */
	public Mot(Parcel source) {
		// Reads id and then canon, in the order writeToParcel writes them; no other field is
		// restored.
		super(source.readString(), source.readString());
	}// end of MOT constructor
	
	public Mot(String mot_Term, String mot_Canon, String mot) {
		super(mot_Term, mot_Canon);
		setLabelCanon(mot);
	}// end of Mot constructor
	public Mot(String mot) {
		setCanon(mot);
		setLabelCanon(mot);
	}



	/**
	 * Retrieve a word with only the canon. This is also a conversion.
	 * @param mot 	the canon
	 * @return		The word based on the canon
     */
	public static Mot createWord(String mot) {
		// Called outside the try block, so an exception from analysis reaches the caller; the
		// search below may fail without one.
		String mot_id = DimManager.getInstance().analyzeWordInContext(DIM_Session_Type.DIM_DEFS_SESSION, mot, 0, mot.length());
		SearchExportData[] liste;
		try {
			liste = DimManager.getInstance().smartSearch(DIM_Session_Type.DIM_DEFS_SESSION, mot, new DIM_SearchOption[]{DIM_SearchOption.DSS_OPT_ExactListLike}, "");

			if(liste != null && liste.length != 0) {
				for (SearchExportData sed : liste) {
					if (sed.getId().equals(mot_id)) {
						return new Mot(sed);
					}
				}
				SearchExportData sed = liste[0];
				return new Mot(sed);
			}
		} catch (DicManagerException e) {
			e.printStackTrace();
		}
		return new Mot(mot_id, mot_id, mot);
	}

	/**
	 * Retrieve a word based on the location in the paragraph
	 * @param para	the paragraph which we have to check
	 * @param starIndex		starting index of the word
	 * @param wordSize		size of the word
	 * @return		the word based on the location in the paragraph
     */
	public static Mot createWord (String para, int starIndex, int wordSize) {
		// Both start as the raw slice so the fallback has values if analysis throws; the slice
		// needs starIndex + wordSize within para's length.
		String mot_id = para.substring(starIndex, starIndex + wordSize);
		String mot = para.substring(starIndex, starIndex + wordSize);
		SearchExportData[] liste;
		try {
			mot_id = DimManager.getInstance().analyzeWordInContext(DIM_Session_Type.DIM_DEFS_SESSION, para, starIndex, wordSize);
			// Searches with the part of the analysed id before the first comma, so an id "a,b"
			// searches "a" but still matches whole ids against "a,b".
			mot = mot_id.split(",")[0];
			liste = DimManager.getInstance().smartSearch(DIM_Session_Type.DIM_DEFS_SESSION, mot, new DIM_SearchOption[]{DIM_SearchOption.DSS_OPT_ExactListLike}, "");
			if (liste != null && liste.length != 0) {
				for (SearchExportData sed : liste) {
					if (sed.getId().equals(mot_id)) {
						return new Mot(sed);
					}
				}
				SearchExportData sed = liste[0];
				return new Mot(sed);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return new Mot(mot_id, mot_id, mot);
	}
	
	public static Mot createWordWithNature(String mot,String nature) {
		SearchExportData[] liste;
		try {
			liste = DimManager.getInstance().smartSearch(DIM_Session_Type.DIM_DEFS_SESSION, mot, new DIM_SearchOption[]{DIM_SearchOption.DSS_OPT_ExactListLike}, "");
			if(liste != null && liste.length != 0) {

				for (SearchExportData sed : liste) {
					if (sed.getNature().equals(nature)) {
						return new Mot(sed);
					}
				}
				SearchExportData sed = liste[0];
				return new Mot(sed);
			}
		} catch (DicManagerException e) {
			e.printStackTrace();
		}
		// The fallback id joins word and nature with a comma, matching the "canon,nature" shape
		// that createWordWithId splits.
		return new Mot(mot + "," + nature, mot, mot);
	}
	
	
	public static Mot createWordWithId(String mot_id, String mot) {
		SearchExportData[] liste;
		try {
			liste = DimManager.getInstance().smartSearch(DIM_Session_Type.DIM_DEFS_SESSION, mot, new DIM_SearchOption[]{DIM_SearchOption.DSS_OPT_ExactListLike}, "");
			if(liste != null && liste.length != 0) {
				// An id without a comma skips both matching passes and takes the first result.
				if(mot_id.contains(",")) {
					for (SearchExportData sed : liste) {
						if (sed.getId().equals(mot_id)) {
							return new Mot(sed);
						}
					}
					// Second pass matches on the nature after the comma when no id matched
					// exactly.
					for (SearchExportData sed : liste) {
						if (sed.getNature().equals(mot_id.split(",")[1])) {
							return new Mot(sed);
						}
					}
				}
				SearchExportData sed = liste[0];
				return new Mot(sed);
			}
		} catch (DicManagerException e) {
			e.printStackTrace();
		}
		String mot_Canon = "";
		try {
			mot_Canon = mot_id.split(",")[0];
		} catch (ArrayIndexOutOfBoundsException e){return new Mot("", "", "");}
		
		return new Mot(mot_id, mot_Canon, mot);
	}

	public static Mot createWordWithLabelCanon(String mot, String labelCanon) {
		String mot_id = DimManager.getInstance().analyzeWordInContext(DIM_Session_Type.DIM_DEFS_SESSION, mot, 0, mot.length());
		SearchExportData[] liste;
		try {
			liste = DimManager.getInstance().smartSearch(DIM_Session_Type.DIM_DEFS_SESSION, mot, new DIM_SearchOption[]{DIM_SearchOption.DSS_OPT_ExactListLike}, "");

			if(liste != null && liste.length != 0) {
				for (SearchExportData sed : liste) {
					if (sed.getId().equals(mot_id)) {
						Mot word =  new Mot(sed);
						// Replaces the label from the dictionary with the caller's labelCanon in
						// every branch, including the fallback.
						word.setLabelCanon(labelCanon);
						return word;
					}
				}
				SearchExportData sed = liste[0];
				Mot word = new Mot(sed);
				word.setLabelCanon(labelCanon);
				return word;
			}
		} catch (DicManagerException e) {
			e.printStackTrace();
		}
		return new Mot(mot_id, mot_id, labelCanon);
	}
	
	public static Mot getRandomMot(){
		// A default is chosen first so that something is returned if the engine throws.
		String mot = DEFAULT_RANDOM[new Random().nextInt(DEFAULT_RANDOM.length)];
		try {
			DimManager.getInstance().ensureInit(DIM_Session_Type.DIM_DEFS_SESSION);
			mot = DimManager.getInstance().randomSearch(DIM_Session_Type.DIM_DEFS_SESSION, 0);
            // Draws again until the word has more than three characters and does not start with an
            // upper-case letter.
            while (mot.length() <= 3 || Character.isUpperCase(mot.charAt(0))) {
                mot = DimManager.getInstance().randomSearch(DIM_Session_Type.DIM_DEFS_SESSION, 0);
            }
		} catch (Exception e){
			e.printStackTrace();
		} catch (Error e) {

		}
		return new Mot(mot, mot, mot);
	}// end of getRandomMot method

    public int getDrawableId (){
        int drawableId = R.drawable.very_low_accuracy;
        // Score times five, capped at 5 and truncated: a score of 0.65 gives 3.25, so level 3 and
        // the mid drawable; levels 0 and 1 keep the default.
        int scoreLevel = (int)Math.min(getScore() * 5, 5);
        switch (scoreLevel) {
            case 2:
                drawableId = R.drawable.low_accuracy;
                break;
            case 3:
                drawableId = R.drawable.mid_accuracy;
                break;
            case 4:
                drawableId = R.drawable.nearly_accuracy;
                break;
            case 5:
                drawableId = R.drawable.perfect_accuracy;
                break;
        }
        return drawableId;
    }

	@Override
	public String toString() {
		return "-" + getId() + "-" + getCanon() + "-";
	}


	public static ArrayList<Mot> conversion(List<SearchExportData> old_list) {
		ArrayList<Mot> new_list = new ArrayList<>();
		for( SearchExportData sed : old_list) {
			new_list.add(new Mot(sed));
		}
		return (new_list);
	}// end of conversion method

	// Parcelable Part
	@Override
	public int describeContents() {
		return 0; // 0 ok car pas de File descriptor
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getId());
		dest.writeString(getCanon());
	}
	public static final Parcelable.Creator<Mot> CREATOR = new Parcelable.Creator<Mot>() {
		@Override
		public Mot createFromParcel(Parcel source) {
			return new Mot(source);
		}

		@Override
		public Mot[] newArray(int size) {
			return new Mot[size];
		}
	};

	/** Check if the list contains a word with the same id and the same canon */
	public static boolean containsWithIdandCanon(ArrayList<Mot> list, Mot word) {
        for (Mot m : list) {
            if(m.getId() != null && word.getId() != null && m.getId().equals(word.getId())) {
                if(m.getLabelCanon() != null && word.getLabelCanon() != null && m.getLabelCanon().equals(word.getLabelCanon()))
                    return (true);
            }
        }
		return (false);
	}// end of containsWithIdandCanon

    @Override
    public int compareTo(Mot another) {
        float score_another = another.getScore();
        // Reversed order, so sorting places higher scores first.
        return (getScore()>score_another ? -1 : (getScore()==score_another ? 0 : 1));
    }
} // end of Mot class
