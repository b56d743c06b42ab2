package com.galneria.mtnj.cnj.objects;

import com.galneria.mtnj.cnj.CnjSearchResultTranslatable;
import com.galneria.mtnj.tools.ListrecReader;

import java.util.ArrayList;
import java.util.List;

public class CNJ_SearchResult {

	/**
	 * Objet pour traduire les alertes, descriptions et explications
	 */
	private CnjSearchResultTranslatable translator= null;
	
	/**
	 * Contient les mots d’erreurs
	 */
	private ArrayList<String> alert = null;
	/**
	 * Contient les résultats exact
	 */
	private List<CNJ_Verb> exactResult = null;
	/**
	 * Contient les résultats approchant utilisant l’algorithme alphabetique
	 */
	private List<CNJ_Verb> alphaResult = null;
	/**
	 * Contient les résultats approchant utilisant tous les algorithmes sauf alphabetique
	 */
	private List<CNJ_Verb> aproxResult = null;
	
	/**
	 * Contient la ligne qui suit les résultats exacts
	 */
	private String explanationData = null;
		
	/**
	 * Constructeur par défaut
	 */
	public CNJ_SearchResult(){
		this.alert = new ArrayList<String>();
		this.explanationData = new String();
		this.exactResult = new ArrayList<CNJ_Verb>();
		this.alphaResult = new ArrayList<CNJ_Verb>();
		this.aproxResult = new ArrayList<CNJ_Verb>();
	}
	/**
	 * Constructeur avec translator
	 */
	public CNJ_SearchResult(CnjSearchResultTranslatable iTranslator){
		this();
		this.translator = iTranslator;
	}
	/**
	 * Constructeur depuis une liste de résultats
	 */
	public CNJ_SearchResult(String iList){
		this();
		ListrecReader aListRec = new ListrecReader(iList);
		init(aListRec);
	}
	/**
	 * Constructeur depuis une liste de résultats avec translator
	 */
	public CNJ_SearchResult(String iList,CnjSearchResultTranslatable iTranslator){
		this(iTranslator);
		ListrecReader aListRec = new ListrecReader(iList);
		init(aListRec);
	}

	/**
	 * Initialisation des données
	 * 
	 * Principe d analyse de la premiere ligne, ex : 1-5-2-6
	 * La première valeure indique le nombre de d'enregistrement d'alerte
	 * La deuxieme valeure correspond au cumul de la premiere plus le nombre de ligne de resultat pour la recherche EXACT
	 * La troisieme valeure correspond au nombre de ligne de resultat pour la recherche par ALPHABETIQUE
	 * La quatrieme valeure correspond au nombre de ligne de resultat pour la recherche par APROXIMATION
	 * 
	 * @param iListRec lignes de resultat Listrec
	 */
	private void init(ListrecReader iListRec) {
		// Row 0 is the header, so data rows start at 1.
		int lineCounter = 1;
		int endCounter = lineCounter;
		// An empty list leaves every list empty and the explanation an empty string.
		if(iListRec.getRowCount()!=0)
		{
			String[][] aListData = iListRec.getData();

			// The header row "1-5-2-6" means 1 alert row, then 5 - 1 = 4 exact rows (3 verbs plus
			// the explanation), 2 alphabetical rows and 6 approximate rows, for 14 rows in all.
			String[] aTmpTab = aListData[0][0].split("-");
			// The header must hold four decimal fields split by '-', otherwise parsing throws.
			int aNbLineAlert = Integer.valueOf(aTmpTab[0]);
			int aNbLineExactSearch = Integer.valueOf(aTmpTab[1])- aNbLineAlert;
			int aNbLineAlphaSearch = Integer.valueOf(aTmpTab[2]);
			int aNbLineAproxSearch = Integer.valueOf(aTmpTab[3]);

			//Chargement des Alert
			endCounter += aNbLineAlert;
			for(;lineCounter < endCounter;lineCounter++){
				// The translator also applies to alert text and the explanation, not only to verb
				// descriptions.
				if(translator!=null){
					alert.add(translator.translate(aListData[lineCounter][0]));
				}
				else{
					alert.add(aListData[lineCounter][0]);
				}
			}

			//Chargement des verbes exacts
			if(aNbLineExactSearch>0){
				endCounter += aNbLineExactSearch;
				// Stopping at endCounter - 1 keeps the last exact row for the explanation.
				for(;lineCounter < endCounter-1;lineCounter++){
					// Rows with fewer than six fields add a null entry to the list.
					exactResult.add(createFromLineResult(aListData[lineCounter],translator));
				}	
				//La derniere ligne du bloc exact contient l explication
				if(translator!=null){
					explanationData=translator.translate(aListData[lineCounter][0]);
				}
				else{
					explanationData=aListData[lineCounter][0];
				}
				lineCounter++;
			}

			//Chargement des verbes approchant par algo alphabetique
			endCounter += aNbLineAlphaSearch;
			for(;lineCounter < endCounter;lineCounter++){
				alphaResult.add(createFromLineResult(aListData[lineCounter],translator));
			}	

			//Chargement des verbes approchant par algo autre
			endCounter += aNbLineAproxSearch;
			for(;lineCounter < endCounter;lineCounter++){
				aproxResult.add(createFromLineResult(aListData[lineCounter],translator));
			}	
		}
	}

	/**
	 * Fonction static pour la création d'un verbe depuis une ligne de résultat
	 * La struct correspond a une ligne de resultat Listrec
	 * @param iLineResult champs de la ligne
	 * @param iTranslator traducteur de la description grammaticale, peut etre null
	 * @return le verbe, ou null si la ligne a moins de 6 champs
	 */
	public static CNJ_Verb createFromLineResult(String[] iLineResult,CnjSearchResultTranslatable iTranslator){
		CNJ_Verb aVerb=null;
		if(iLineResult.length>=6){
			String aGrammaticalDescription = iLineResult[1].trim();
			if(iTranslator!=null){
				aGrammaticalDescription = iTranslator.translate(aGrammaticalDescription);
			}
			// Field 0 is the rich infinitive, 1 the description, 2 to 4 nature, function and
			// group, and 5 the infinitive. Fields 2 to 4 are read as untrimmed hexadecimal, so
			// "1a" gives 26.
			aVerb = new CNJ_Verb(iLineResult[5].trim(),Short.parseShort(iLineResult[2],16),Short.parseShort(iLineResult[3],16),Short.parseShort(iLineResult[4],16),aGrammaticalDescription,iLineResult[0].trim());
		}
		return aVerb;
	}

	/**
	 * @return the alert
	 */
	public ArrayList<String> getAlert() {
		// The getters return the held lists themselves, so callers changing them change this
		// result.
		return alert;
	}
	/**
	 * @param alert the alert to set
	 */
	public void setAlert(ArrayList<String> alert) {
		this.alert = alert;
	}
	/**
	 * @return the exactResult
	 */
	public List<CNJ_Verb> getExactResult() {
		return exactResult;
	}
	/**
	 * @param exactResult the exactResult to set
	 */
	public void setExactResult(List<CNJ_Verb> exactResult) {
		this.exactResult = exactResult;
	}
	/**
	 * @return the explanationData
	 */
	public String getExplanationData() {
		return explanationData;
	}
	/**
	 * @param explanationData the explanationData to set
	 */
	public void setExplanationData(String explanationData) {
		this.explanationData = explanationData;
	}
	/**
	 * @return the alphaResult
	 */
	public List<CNJ_Verb> getAlphaResult() {
		return alphaResult;
	}
	/**
	 * @param alphaResult the alphaResult to set
	 */
	public void setAlphaResult(List<CNJ_Verb> alphaResult) {
		this.alphaResult = alphaResult;
	}
	/**
	 * @return the aproxResult
	 */
	public List<CNJ_Verb> getAproxResult() {
		return aproxResult;
	}
	/**
	 * @param aproxResult the aproxResult to set
	 */
	public void setAproxResult(List<CNJ_Verb> aproxResult) {
		this.aproxResult = aproxResult;
	}
	
	public boolean isEmpty(){
		// Alerts and the explanation are not counted.
		return exactResult.isEmpty() && aproxResult.isEmpty() && alphaResult.isEmpty();
	}

	public List<CNJ_Verb> getAllAproxResult(){
		// The approximate results come before the alphabetical ones, in a new list the caller may
		// change freely.
		ArrayList<CNJ_Verb> aList = new ArrayList<CNJ_Verb>(aproxResult);
		aList.addAll(alphaResult);
		return aList;
	}

}
