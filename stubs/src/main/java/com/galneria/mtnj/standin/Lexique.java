package com.galneria.mtnj.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the native dictionary engine (test class path only): the small French lexicon
 * lexique.txt, read once, and the lookups that the shadows of DimBase and DicBase share. Nothing
 * changes after loading, so every thread may read it.
 */
final class Lexique {

	/** One dictionary entry. Its id is "canon,nature". */
	static final class Entree {
		final String canon, nature, label, phon;
		/** Rank among the entries of the same canon, from 1. */
		int ordre;
		/** Inflected forms, the conjugated ones included. */
		final List<String> formes = new ArrayList<>();
		final List<String> defs = new ArrayList<>(), syns = new ArrayList<>(), locs = new ArrayList<>(), rems = new ArrayList<>();
		/** Tense name to its six persons, or to the two participles. */
		final Map<String, String[]> conj = new LinkedHashMap<>();

		Entree(String canon, String nature, String label, String phon) {
			this.canon = canon;
			this.nature = nature;
			this.label = label;
			this.phon = phon;
		}

		String id() {
			return canon + "," + nature;
		}
	}

	static final List<Entree> ENTREES = new ArrayList<>();
	/** Phonetic symbol to its spellings, most specific first. */
	static final Map<String, String[]> SONS = new LinkedHashMap<>();
	/** Lowercased canon or form to its entries: those of that canon first, then lexicon order. */
	private static final Map<String, List<Entree>> PAR_FORME = new LinkedHashMap<>();

	static {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Lexique.class.getResourceAsStream("lexique.txt"), StandardCharsets.UTF_8))) {
			String section = "", ligne;
			Entree e = null;
			while ((ligne = in.readLine()) != null) {
				if (ligne.trim().isEmpty() || ligne.startsWith("#")) continue;
				if (ligne.startsWith("[")) {
					section = ligne;
				} else if (section.equals("[sons]")) {
					String[] p = ligne.split(" ");
					String[] graphies = new String[p.length - 1];
					System.arraycopy(p, 1, graphies, 0, graphies.length);
					SONS.put(p[0], graphies);
				} else if (!ligne.startsWith(" ")) {
					String[] p = ligne.split(" \\| ");
					e = new Entree(p[0], p[1], p[2], p[3]);
					for (Entree autre : ENTREES) if (autre.canon.equals(e.canon)) e.ordre++;
					e.ordre++;
					ENTREES.add(e);
					indexer(e.canon, e);
				} else {
					String cle = ligne.substring(0, ligne.indexOf(':')).trim(), val = ligne.substring(ligne.indexOf(':') + 1).trim();
					if (cle.equals("def")) e.defs.add(val);
					else if (cle.equals("loc")) e.locs.add(val);
					else if (cle.equals("rem")) e.rems.add(val);
					else if (cle.equals("syn")) Collections.addAll(e.syns, val.split(" "));
					else {
						String[] formes = val.split(" ");
						if (cle.startsWith("conj ")) e.conj.put(cle.substring(5), formes);
						for (String f : formes) {
							if (!e.formes.contains(f) && !f.equals(e.canon)) e.formes.add(f);
							indexer(f, e);
						}
					}
				}
			}
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static void indexer(String forme, Entree e) {
		List<Entree> l = PAR_FORME.get(forme.toLowerCase(Locale.ROOT));
		if (l == null) PAR_FORME.put(forme.toLowerCase(Locale.ROOT), l = new ArrayList<>());
		if (l.contains(e)) return;
		// Entries whose canon is the word come before those that only inflect to it.
		int i = l.size();
		if (forme.equalsIgnoreCase(e.canon)) {
			for (i = 0; i < l.size() && l.get(i).canon.equalsIgnoreCase(forme); i++) {
			}
		}
		l.add(i, e);
	}

	private Lexique() {
	}

	/** The entries whose canon or an inflected form is the word, case ignored. */
	static List<Entree> exact(String mot) {
		List<Entree> l = PAR_FORME.get(mot.toLowerCase(Locale.ROOT));
		return l == null ? Collections.<Entree>emptyList() : l;
	}

	/** The entry of an id "canon,nature"; a bare word gives the first entry it finds exactly. */
	static Entree parId(String id) {
		if (id == null) return null;
		int virgule = id.indexOf(',');
		for (Entree e : exact(virgule < 0 ? id : id.substring(0, virgule))) {
			if (virgule < 0 || e.id().equals(id)) return e;
		}
		return null;
	}

	/** Lowercase, without accents: "Écran" gives "ecran". */
	static String plat(String s) {
		return Normalizer.normalize(s.toLowerCase(Locale.ROOT), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/** True for a lowercase canon made of letters that keep a letter once accents are dropped. */
	static boolean simple(String mot) {
		return mot.equals(mot.toLowerCase(Locale.ROOT)) && plat(mot).matches("[a-z]+") && plat(mot).length() == mot.length();
	}

	/**
	 * A simple French phonetic key: words that sound alike mostly share it ("chanté", "chanter"
	 * and "chantait" all give "X2tE"; "maison" and "mezon" give "mEz3"). Capitals and digits
	 * stand for single sounds.
	 */
	static String cleSon(String mot) {
		String s = mot.toLowerCase(Locale.ROOT).replaceAll("[éèêë]", "E").replace("ç", "s").replaceAll("œu|œ", "eu");
		s = plat(s).replaceAll("[^a-zE]", "");
		String v = "(?![aeiouEOUØnm])";
		String[] regles = {
				"ph", "f", "qu", "k", "gu(?=[eiyE])", "G", "g(?=[eiyE])", "j", "G", "g", "sch|ch|sh", "X",
				"c(?=[eiyE])", "s", "[cq]", "k", "h", "", "w", "v", "y", "i",
				"eau|au", "O", "ou", "U", "eu", "Ø", "oi", "Ua", "(?<=[aeiouEOUØ])s(?=[aeiouEOUØ])", "z",
				"ien" + v, "i1", "(ain|ein|aim|in|im|un|um)" + v, "1", "(an|am|en|em)" + v, "2", "(on|om)" + v, "3",
				"ai|ei", "E", "(er|ez|et)$", "E", "(.)\\1", "$1", "[stdxz]+$", "", "e$", "", "[stdxz]+$", "", "e", "E"};
		for (int i = 0; i < regles.length; i += 2) s = s.replaceAll(regles[i], regles[i + 1]);
		return s;
	}

	/** The phonetic symbols of a transcription: a letter with its combining marks ("ɑ̃") each. */
	static List<String> symboles(String phon) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < phon.length(); i++) {
			char c = phon.charAt(i);
			if (Character.getType(c) == Character.NON_SPACING_MARK || c == 'ː') {
				if (!l.isEmpty()) l.set(l.size() - 1, l.get(l.size() - 1) + c);
			} else if (Character.isLetter(c)) {
				l.add(String.valueOf(c));
			}
		}
		return l;
	}
}
