package com.galneria.mtnj.standin;

import com.galneria.mtnj.dic.DicBase;
import com.galneria.mtnj.dic.objects.DIC_DataType;
import com.galneria.mtnj.dic.objects.DIC_RetrieveQuery;
import com.galneria.mtnj.dic.objects.DIC_RetrieveResult;
import com.galneria.mtnj.dic.objects.DIC_Session;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native dictionary engine (test class path only): Robolectric shadow of
 * DicBase. The app opens one session and retrieves the short definitions of an entry.
 */
@Implements(DicBase.class)
public class ShadowDicBase {

	@Implementation
	protected static DIC_Session internalDIC_SessionOpen() {
		return new DIC_Session(1);
	}

	/**
	 * DEFS_SHORT_2 gives "<result>@001first definition\n@002second...</result>"; an unknown id or
	 * another data type gives "".
	 */
	@Implementation
	protected static DIC_RetrieveResult internalDIC_Retrieve(DIC_Session session, DIC_RetrieveQuery request) {
		Lexique.Entree e = Lexique.parId(request.getResultId());
		StringBuilder data = new StringBuilder();
		if (e != null && (request.getTypes() & DIC_DataType.DIC_DATATYPE_DEFS_SHORT_2.getDataType()) != 0) {
			data.append("<result>");
			for (int i = 0; i < e.defs.size(); i++) {
				data.append(String.format("@%03d%s\n", i + 1, e.defs.get(i)));
			}
			data.append("</result>");
		}
		return new DIC_RetrieveResult(request.getTypes(), data.toString());
	}
}
