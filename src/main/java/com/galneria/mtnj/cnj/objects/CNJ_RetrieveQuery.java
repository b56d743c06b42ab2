package com.galneria.mtnj.cnj.objects;

/**
 * Requête de recherche
 *
 */
public class CNJ_RetrieveQuery {

	//Temps du verbe
	public static short GSFC_TENS_INFINITIF = 0;
	public static short GSFC_TENS_PRESENT = 1; 
	public static short GSFC_TENS_IMPARFAIT = 2; 
	public static short GSFC_TENS_PASSE_SIMPLE = 3; 
	public static short GSFC_TENS_FUTUR = 4; 
	public static short GSFC_TENS_CONDITIONNEL = 5;
	public static short GSFC_TENS_SUBJ_PRESENT = 6; 
	public static short GSFC_TENS_SUBJ_IMPARFAIT = 7; 
	public static short GSFC_TENS_IMPERATIF = 8; 
	public static short GSFC_TENS_PARTICIPES = 9;

	//Options
	public static long CNJC1T_OPT_Passive = 1;
	/**
	 * Options are bit flags (1, 2 and 4) and can be combined with OR, e.g. Passive | XML = 5.
	 */
	public static long CNJC1T_OPT_Composed = 2;
	public static long CNJC1T_OPT_XML= 4;

	// Direction
	public static long CNJGNV_DIR_NEXT = 1; 
	public static long CNJGNV_DIR_PREV = 2; 

	private short tense = 0;
	private long options = 0;
	/**
	 * Queries move forward unless the direction is set to PREV.
	 */
	private long direction = CNJGNV_DIR_NEXT;

	private CNJ_Verb verb;

	/**
	 * The verb is kept, not copied, so the infinitive and code setters change the caller's
	 * CNJ_Verb.
	 */
	public CNJ_RetrieveQuery(CNJ_Verb iVerb){
		this.verb = iVerb;
		this.tense = CNJ_RetrieveQuery.GSFC_TENS_PRESENT;
		this.options = CNJ_RetrieveQuery.CNJC1T_OPT_XML;
	}

	public CNJ_RetrieveQuery(String infinitive,short nature,short function, short group){
		this(infinitive,nature,function,group,CNJ_RetrieveQuery.GSFC_TENS_PRESENT,CNJ_RetrieveQuery.CNJC1T_OPT_XML);
	}

	public CNJ_RetrieveQuery(String infinitive,short nature,short function, short group,short tence, long options){
		// The delegated constructor sets present tense and XML, which the next two lines then
		// replace.
		this(new CNJ_Verb(infinitive,nature,function,group));
		this.tense = tence;
		this.options = options;
	}

	/**
	 * @return the infinitive
	 */
	public String getInfinitive() {
		return verb.getInfinitive();
	}
	/**
	 * @param infinitive the infinitive to set
	 */
	public void setInfinitive(String infinitive) {
		verb.setInfinitive(infinitive);
	}
	/**
	 * @return the nature
	 */
	public short getNature() {
		return verb.getNature();
	}
	/**
	 * @param nature the nature to set
	 */
	public void setNature(short nature) {
		verb.setNature(nature);
	}
	/**
	 * @return the function
	 */
	public short getFunction() {
		return verb.getFunction();
	}
	/**
	 * @param function the function to set
	 */
	public void setFunction(short function) {
		verb.setFunction(function);
	}
	/**
	 * @return the group
	 */
	public short getGroup() {
		return verb.getGroup();
	}
	/**
	 * @param group the group to set
	 */
	public void setGroup(short group) {
		verb.setGroup(group);
	}
	/**
	 * @return the tense
	 */
	public short getTense() {
		return tense;
	}
	/**
	 * @param tence the tense to set
	 */
	public void setTense(short tence) {
		this.tense = tence;
	}
	/**
	 * @return the options
	 */
	public long getOptions() {
		return options;
	}
	/**
	 * @param options the options to set
	 */
	public void setOptions(long options) {
		this.options = options;
	}
	/**
	 * @param options the options to add
	 */
	public void addOption(long options) {
		// This sets the given bits and keeps the ones already set; setOptions replaces them all.
		this.options |= options;
	}

	/**
	 * @return the direction
	 */
	public long getDirection() {
		return direction;
	}

	/**
	 * @param direction the direction to set
	 */
	public void setDirection(long direction) {
		this.direction = direction;
	}

}
