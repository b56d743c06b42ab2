package com.galneria.mtnj.standin;

import com.galneria.mtnj.dim.DimBase;
import com.galneria.mtnj.dim.gam.objects.GAM_Session;
import com.galneria.mtnj.dim.objects.DIM_Session;
import com.galneria.mtnj.dim.objects.DIM_XMLParams;
import com.galneria.mtnj.standin.Lexique.Entree;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Stand-in for the native dictionary engine (test class path only): Robolectric shadow of
 * DimBase, implementing the natives that the app reaches (searches, entry pages, phonetics and
 * the games) on the lexicon of {@link Lexique}.
 */
@Implements(DimBase.class)
public class ShadowDimBase {

	/** Session id to {htmlPath, xslPath, session type}. */
	static final Map<Long, String[]> SESSIONS = new ConcurrentHashMap<>();
	private static final AtomicLong NUMERO = new AtomicLong();
	private static final Random HASARD = new Random();
	/** Entry page views by DIM_CE_OPT data value (1 to 5). */
	private static final String[] VUES = {"definitions", "definitions", "locutions", "synonymes", "conjugaison", "profil"};
	private static final String[] PERSONNES = {"je", "tu", "il", "nous", "vous", "ils"};
	/** GAM_SolvOption nature bits, in the order of the nature codes "navdip". */
	private static final String NATURES = "navdip";
	private static final int[] BITS_NATURE = {0x1, 0x2, 0x4, 0x8, 0x40, 0x80};
	private static final Pattern MOT = Pattern.compile("\\p{L}+");

	@Implementation
	protected static DIM_Session internalDIM_SessionOpenWithPath(String htmlPath, String xslPath, int sessionType) {
		long id = NUMERO.incrementAndGet();
		SESSIONS.put(id, new String[]{htmlPath, xslPath, String.valueOf(sessionType)});
		return new DIM_Session(id);
	}

	/** The id of the entry for the word in the slice, chosen by the word before it; else the slice. */
	@Implementation
	protected static String internalDIM_AnalyzeWordInContext(DIM_Session session, String paragraphe, int iWordStartIndex, int iWordLength) {
		String mot = paragraphe.substring(iWordStartIndex, iWordStartIndex + iWordLength);
		List<Entree> entrees = Lexique.exact(mot);
		if (entrees.isEmpty()) return mot;
		Matcher avant = Pattern.compile("(\\p{L}+)\\P{L}*$").matcher(paragraphe.substring(0, iWordStartIndex));
		String precedent = avant.find() ? avant.group(1).toLowerCase(Locale.ROOT) : "";
		String voulue = precedent.matches("le|la|les|l|un|une|des|du|au|aux|ce|cette|ces|mon|ma|mes|son|sa|ses") ? "n"
				: precedent.matches("je|j|tu|il|elle|on|nous|vous|ils|elles") ? "v" : "";
		for (Entree e : entrees) {
			if (e.nature.equals(voulue)) return e.id();
		}
		return entrees.get(0).id();
	}

	/**
	 * Kind in the low byte: 2 exact (canon or inflected form, case ignored), 7 sounds like (same
	 * spelling without accents, or same phonetic key), 0 begins with. Bits 8-15 cap the count,
	 * 0x80000 leaves out proper nouns. Rows of 10 columns: ID, LABEL_FLEX, CANON, LABEL_NATURE,
	 * SCORE, LABEL_CANON, NATURE, FLEX, FREQ, LABEL_ORDER; "" when nothing matches.
	 */
	@Implementation
	protected static String internalDIM_SmartSearch(DIM_Session session, String word, int options) {
		int max = (options >> 8 & 0xFF) == 0 ? Integer.MAX_VALUE : options >> 8 & 0xFF;
		boolean sansNomsPropres = (options & 0x80000) != 0;
		String plat = Lexique.plat(word), cle = Lexique.cleSon(word);
		StringBuilder lignes = new StringBuilder();
		int n = 0;
		for (Entree e : (options & 0xFF) == 2 ? Lexique.exact(word) : Lexique.ENTREES) {
			if (n >= max) break;
			if (sansNomsPropres && e.nature.equals("p")) continue;
			String forme = null;
			float score = 0;
			if ((options & 0xFF) == 2) {
				forme = word;
				score = 1;
			} else if ((options & 0xFF) == 0 && Lexique.plat(e.canon).startsWith(plat)) {
				forme = e.canon;
				score = (float) plat.length() / e.canon.length();
			} else if ((options & 0xFF) == 7) {
				List<String> formes = new ArrayList<>(e.formes);
				formes.add(0, e.canon);
				for (String f : formes) {
					if (Lexique.plat(f).equals(plat)) {
						forme = f;
						score = 1;
						break;
					}
					if (forme == null && !cle.isEmpty() && Lexique.cleSon(f).equals(cle)) {
						forme = f;
						score = 0.8f;
					}
				}
			}
			if (forme == null) continue;
			lignes.append(e.id()).append('\t').append(forme).append('\t').append(e.canon).append('\t').append(e.label)
					.append('\t').append(score).append('\t').append(e.canon).append('\t').append(e.nature)
					.append('\t').append(forme).append('\t').append(e.defs.size()).append('\t').append(e.ordre).append('\n');
			n++;
		}
		return lignes.toString();
	}

	/** Option 1: canons that contain the text; 2: canons that end with it. Rows "canon\tnature". */
	@Implementation
	protected static String internalDIM_SpecialSearch(DIM_Session session, String iWord, int options) {
		String plat = Lexique.plat(iWord);
		StringBuilder lignes = new StringBuilder();
		for (Entree e : Lexique.ENTREES) {
			String canon = Lexique.plat(e.canon);
			if (options == 1 ? canon.contains(plat) : options == 2 && canon.endsWith(plat)) {
				lignes.append(e.canon).append('\t').append(e.nature).append('\n');
			}
		}
		return lignes.toString();
	}

	/** The data bits the entry has among those asked: SYNOS, LEGACY_AUTOUR_DU_MOT, FLEX, MISC, DEFS. */
	@Implementation
	protected static int internalDIM_PeekEntryForId(DIM_Session session, String iEntryID, int dataTypes) {
		Entree e = Lexique.parId(iEntryID);
		if (e == null) return 0;
		int bits = (e.defs.isEmpty() ? 0 : 0x10) | (e.syns.isEmpty() ? 0 : 0x20) | (e.locs.isEmpty() ? 0 : 0x01000000)
				| (e.conj.isEmpty() ? 0 : 0x4) | (e.rems.isEmpty() ? 0 : 0x40);
		return bits & dataTypes;
	}

	/**
	 * Writes htmlPath + iFileName: the entry's XML transformed by the session's XSL file, the asked
	 * view in the "vue" attribute. An unknown id gets a page that says so. Returns the page's path.
	 */
	@Implementation
	protected static String internalDIM_ConsultEntry(DIM_Session session, String iEntryID, String iFileName,
			int entryNumToSelect, int options, DIM_XMLParams xmlParams) throws Exception {
		String[] s = SESSIONS.get(session.getSessionId());
		Entree e = Lexique.parId(iEntryID);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element entree = (Element) doc.appendChild(doc.createElement("entree"));
		entree.setAttribute("vue", VUES[(options & 0xF) < VUES.length ? options & 0xF : 1]);
		entree.setAttribute("couleur", xmlParams == null ? "#000000" : "#" + xmlParams.getWorldColors()[2].replaceAll("0x|;", ""));
		if (e == null) {
			entree.setAttribute("inconnu", "1");
			ajouter(entree, "vedette", iEntryID == null ? "" : iEntryID.split(",")[0], false);
		} else {
			ajouter(entree, "vedette", e.canon, false);
			ajouter(entree, "nature", e.label, false);
			ajouter(entree, "phon", e.phon, false).setAttribute("symboles", String.join(",", Lexique.symboles(e.phon)));
			for (String f : e.formes) ajouter(entree, "forme", f, true);
			for (String d : e.defs) ajouter(entree, "definition", d, true);
			for (String syn : e.syns) ajouter(entree, "synonyme", syn, true);
			for (String loc : e.locs) {
				Element l = ajouter(entree, "locution", null, false);
				ajouter(l, "expression", loc.split(" : ")[0], true);
				ajouter(l, "sens", loc.split(" : ")[1], true);
			}
			for (String r : e.rems) ajouter(entree, "remarque", r, true);
			for (Map.Entry<String, String[]> t : e.conj.entrySet()) {
				Element temps = ajouter(entree, "temps", null, false);
				temps.setAttribute("nom", t.getKey());
				for (int i = 0; i < t.getValue().length; i++) {
					Element f = ajouter(temps, "f", t.getValue()[i], false);
					if (t.getValue().length == PERSONNES.length) {
						f.setAttribute("pron", i == 0 && Lexique.plat(t.getValue()[i]).matches("[aeiouh].*") ? "j'" : PERSONNES[i]);
					}
				}
			}
		}
		File page = new File(s[0] + iFileName);
		try (OutputStream out = new FileOutputStream(page)) {
			TransformerFactory.newInstance().newTransformer(new StreamSource(new File(s[0] + s[1])))
					.transform(new DOMSource(doc), new StreamResult(out));
		}
		return page.getPath();
	}

	/** Adds an element with a text; linked, each word the dictionary knows becomes an element m. */
	private static Element ajouter(Element parent, String nom, String texte, boolean lie) {
		Document doc = parent.getOwnerDocument();
		Element el = (Element) parent.appendChild(doc.createElement(nom));
		if (texte == null) return el;
		Matcher m = MOT.matcher(texte);
		int fin = 0;
		while (lie && m.find()) {
			if (Lexique.exact(m.group()).isEmpty()) continue;
			el.appendChild(doc.createTextNode(texte.substring(fin, m.start())));
			el.appendChild(doc.createElement("m")).appendChild(doc.createTextNode(m.group()));
			fin = m.end();
		}
		el.appendChild(doc.createTextNode(texte.substring(fin)));
		return el;
	}

	@Implementation
	protected static String internalDIM_RandomSearch(DIM_Session session, int options) {
		return Lexique.ENTREES.get(HASARD.nextInt(Lexique.ENTREES.size())).canon;
	}

	@Implementation
	protected static GAM_Session internalGAM_SessionOpen(DIM_Session dim_session, short iGame) {
		return new GAM_Session(dim_session, iGame, (short) NUMERO.incrementAndGet());
	}

	@Implementation
	protected static void internalGAM_SessionClose(GAM_Session session) {
	}

	/**
	 * NEW_PLAY (1), n in the low byte. Anagram: one anagram family of n letters, a word a line.
	 * Bigram: two words whose lengths add up to n, one a line. FLEXINFOS (2) and HINT (3): the
	 * nature label of the word in playStr.
	 */
	@Implementation
	protected static String internalGAM_Play(GAM_Session session, int playAction, int playOption, String playStr) {
		if (playAction != 1) {
			List<Entree> l = Lexique.exact(playStr);
			return l.isEmpty() ? "" : l.get(0).label;
		}
		int n = playOption & 0xFF;
		List<String> mots = new ArrayList<>();
		for (Entree e : Lexique.ENTREES) {
			if (Lexique.simple(e.canon) && !mots.contains(e.canon)) mots.add(e.canon);
		}
		List<String> choix = new ArrayList<>();
		if (session.getGame() == GAM_Session.Jeux.GameID_BIGRAM.getGameId()) {
			for (String a : mots) {
				for (String b : mots) {
					if (a.length() + b.length() == n && !a.equals(b)) choix.add(a + "\n" + b + "\n");
				}
			}
		} else {
			for (String a : mots) {
				StringBuilder famille = new StringBuilder(a + "\n");
				for (String b : mots) {
					if (a.length() == n && !a.equals(b) && lettres(a).equals(lettres(b))) famille.append(b).append('\n');
				}
				if (famille.indexOf("\n") < famille.length() - 1) choix.add(famille.toString());
			}
		}
		return choix.isEmpty() ? "" : choix.get(HASARD.nextInt(choix.size()));
	}

	private static String lettres(String mot) {
		char[] c = Lexique.plat(mot).toCharArray();
		Arrays.sort(c);
		return new String(c);
	}

	/**
	 * The canons that fit the pattern ('?' any letter, accents and case ignored) and the nature
	 * bits of solvOptions (0 for all), as "word\tnature" lines.
	 */
	@Implementation
	protected static String internalGAM_Solve(GAM_Session session, short solvDixID, int solvOptions, String solvStr) {
		String motif = "\\Q" + Lexique.plat(solvStr).replace("?", "\\E\\p{L}\\Q") + "\\E";
		StringBuilder lignes = new StringBuilder();
		for (Entree e : Lexique.ENTREES) {
			int i = NATURES.indexOf(e.nature);
			if ((solvOptions & 0xFF) != 0 && (i < 0 || (solvOptions & BITS_NATURE[i]) == 0)) continue;
			if (Lexique.plat(e.canon).matches(motif)) lignes.append(e.canon).append('\t').append(e.nature).append('\n');
		}
		return lignes.toString();
	}

	/**
	 * One line per phonetic symbol of phonStr: the symbol, then up to three lexicon words that
	 * have the sound, the letters of the sound in parentheses ("ʃ\t(ch)at"); the symbol itself in
	 * parentheses when none has it.
	 */
	@Implementation
	protected static String internalFON_ShowPhon(String phonStr, int showPhonOptions) {
		StringBuilder lignes = new StringBuilder();
		for (String son : Lexique.symboles(phonStr)) {
			StringBuilder ligne = new StringBuilder(son);
			String[] graphies = Lexique.SONS.containsKey(son) ? Lexique.SONS.get(son) : new String[0];
			int exemples = 0;
			for (Entree e : Lexique.ENTREES) {
				if (exemples == 3 || !Lexique.symboles(e.phon).contains(son)) continue;
				for (String g : graphies) {
					int i = e.canon.indexOf(g);
					if (i < 0) continue;
					ligne.append('\t').append(e.canon, 0, i).append('(').append(g).append(')').append(e.canon.substring(i + g.length()));
					exemples++;
					break;
				}
			}
			lignes.append(exemples == 0 ? ligne.append("\t(").append(son).append(')') : ligne).append('\n');
		}
		return lignes.toString();
	}
}
