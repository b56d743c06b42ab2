package com.galneria.mtnj.cnj.objects;

/**
 * Verbe
 *
 */
public class CNJ_Verb {

	/**
	 * Mot brute
	 */
	protected String infinitive;
	
	/**
	 * Description grammaticale
	 */
	protected String grammaticalDescription;
	
	/**
	 * Mot indexé
	 */
	protected String richInfinitive;
	
	protected short nature;
	protected short function;
	protected short group;


	public CNJ_Verb(String infinitive, short nature, short function, short group)
	{
		this.infinitive = infinitive;
		this.nature = nature;
		this.function = function;
		this.group = group;
		// Unlike the six-argument constructor, this one never leaves these strings null.
		this.grammaticalDescription = new String();
		this.richInfinitive = new String();
	}
	/**
	 * Constr depuis un infinitif et une chaine contenant la cle de conjugaison
	 * @param infinitive
	 * @param iConjKey cle au format nature,function,group
	 */
	public CNJ_Verb(String infinitive, String iConjKey)
	{
		this.infinitive = infinitive;
		this.grammaticalDescription = new String();
		this.richInfinitive = new String();
		String[] aData = iConjKey.split(",");
		if(aData.length==3){
			this.nature = Short.parseShort(aData[0]);
			this.function =Short.parseShort(aData[1]);
			this.group =Short.parseShort(aData[2]);
		}
	}

	/**
	 * Constructeur depuis une resultat ligne de dictionaire
	 * @param infinitive
	 * @param nature
	 * @param function
	 * @param group
	 * @param grammaticalDescription
	 * @param richInfinitive
	 */
	public CNJ_Verb(String infinitive, short nature, short function, short group,String grammaticalDescription,String richInfinitive)
	{
		this.infinitive = infinitive;
		this.nature = nature;
		this.function = function;
		this.group = group;
		this.grammaticalDescription = grammaticalDescription;
		this.richInfinitive = richInfinitive;
	}


	/**
	 * @return the infinitive
	 */
	public String getInfinitive() {
		return infinitive;
	}
	/**
	 * @param infinitive the infinitive to set
	 */
	public void setInfinitive(String infinitive) {
		this.infinitive = infinitive;
	}
	/**
	 * @return the nature
	 */
	public short getNature() {
		return nature;
	}
	/**
	 * @param nature the nature to set
	 */
	public void setNature(short nature) {
		this.nature = nature;
	}
	/**
	 * @return the function
	 */
	public short getFunction() {
		return function;
	}
	/**
	 * @param function the function to set
	 */
	public void setFunction(short function) {
		this.function = function;
	}
	/**
	 * @return the group
	 */
	public short getGroup() {
		return group;
	}
	/**
	 * @param group the group to set
	 */
	public void setGroup(short group) {
		this.group = group;
	}
	/**
	 * @return the grammaticalDescription
	 */
	public String getGrammaticalDescription() {
		return grammaticalDescription;
	}
	/**
	 * @param grammaticalDescription the grammaticalDescription to set
	 */
	public void setGrammaticalDescription(String grammaticalDescription) {
		this.grammaticalDescription = grammaticalDescription;
	}
	/**
	 * @return the richInfinitive
	 */
	public String getRichInfinitive() {
		return richInfinitive;
	}
	/**
	 * @param richInfinitive the richInfinitive to set
	 */
	public void setRichInfinitive(String richInfinitive) {
		this.richInfinitive = richInfinitive;
	}

	/**
	 * The output is decimal, e.g. "26,2,3", in the form the two-argument constructor reads back,
	 * even though result rows carry these codes in hexadecimal.
	 */
	public String getConjugationKey(){
		StringBuilder aStr = new StringBuilder();
		aStr.append(nature).append(',');
		aStr.append(function).append(',');
		aStr.append(group);
		return aStr.toString();
	}

}
