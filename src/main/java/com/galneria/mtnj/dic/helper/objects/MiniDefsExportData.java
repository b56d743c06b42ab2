package com.galneria.mtnj.dic.helper.objects;

import com.galneria.mtnj.dic.objects.DIC_RetrieveResult;

import java.util.ArrayList;

/**
 *  Helper's structure to store natural keys and minidefinitons
 */
public class MiniDefsExportData {

	/** Natural id */
	private String sId;
	/** Array of mini definitons (all natures and/or many labels possible) */
	private String[] mini_defs;
	
	/**
	 * Build a list of minidefinitions from a result of a retrieve request
	 * 
	 * @param sId
	 * @param result
	 * @return
	 */
	public static MiniDefsExportData buildArrayFromRetrieve(String sId, DIC_RetrieveResult result)
	{
		MiniDefsExportData exportData = new MiniDefsExportData();
		// For example, "x@abcdef</result>\n" splits into "x" and "abcdef</result>\n". The text
		// before the first '@' is skipped, and the rest gives "def".
		String[] allData = result.getData().split("@");
		ArrayList<String> data = new ArrayList<String>();
		// Data with no '@' yields an empty array, not null.
		for (int i = 0; i < (allData.length - 1); i++) {
			// Each piece after an '@' needs at least three characters, or substring throws.
			String s = allData[i + 1].substring(3).replace("</result>", "");
			s = s.replace("\n", "");
			// Pieces containing a period, a tab and "etc." are dropped.
			if(!s.contains(".\tetc.")) data.add(s);
		}
				
		exportData.setsId(sId);
		exportData.setMini_defs(data.toArray(new String[0]));
		return exportData;
	}

	/**
	 * ID getter
	 * 
	 * @return
	 */
	public String getsId() {
		return sId;
	}
	

	/**
	 * ID setter
	 * 
	 * @param sId the sId to set
	 */
	public void setsId(String sId) {
		this.sId = sId;
	}
	
	/**
	 * Mini definitions listing
	 * 
	 * @return the mini_defs
	 */
	public String[] getMini_defs() {
		return mini_defs;
	}
	
	/**
	 * Mini definitions setter
	 * 
	 * @param mini_defs the mini_defs to set
	 */
	public void setMini_defs(String[] mini_defs) {
		this.mini_defs = mini_defs;
	}
}
