/*
 * Keeps four word lists (grouped history, marked words, pepite words, recent searches) and two Mot
 * stacks in static fields, mirrored in four tables of one SQLite database. checkList runs the
 * private constructor when any of these fields is null. For each table, the constructor tries to
 * create it; when that statement throws, as it does once the table exists, it loads the stored
 * rows into the matching list instead, then closes the database. Callers change the lists in
 * memory, and save() later reopens the database on a background thread, empties every table and
 * rewrites all lists in one transaction. The row helpers use the static db_word handle, so they
 * work only while it is open.
 */
package com.cyvolix.dixel.statics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvolix.androdiaglibs.util.DiagLog;
import com.cyvolix.dixel.classes_support.GroupWordDeletable;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.classes_support.PairStringArray;
import com.cyvolix.dixel.classes_support.WordDeletable;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class HistoriqueSupport {
	/**
	 * Table selectors for cleanDB and recreateDB; recreateDB has no RECENTE case because recent
	 * searches are loaded by recreateRechercheRecentes.
	 */
	public static final int HISTO   = 0, MM = 1, PEPITE = 2, RECENTE = 3;

	public static Stack<Mot> link_prev_stack;
	public static Stack<Mot> link_next_stack;
	
	/* Statics */
	public static final String HISTO_NAME = "MyHistoFile";

	/**
	 * The HISTO, MM and PEPITE tables share one layout with a groupName column; RR_DB has none, so
	 * recent searches are stored without a group.
	 */
	private final static String DATABASE_NAME 	= "HISTORIQUE",
								HISTO_DB_TABLE 	= "HISTO_DB",
								HISTO_DB_CREATE =  "create table " + HISTO_DB_TABLE +
											            "(_id integer primary key autoincrement, groupName text not null," +
											            "motId text not null," +
											            "motCanon text not null);",

								MM_DB_TABLE 	= "MM_DB",
								MM_DB_CREATE 	=  "create table " + MM_DB_TABLE +
									            	"(_id integer primary key autoincrement, groupName text not null," +
									            	"motId text not null," +
									            	"motCanon text not null);",

								PEPITE_DB_TABLE = "PEPITE_DB",
								PEPITE_DB_CREATE=  "create table " + PEPITE_DB_TABLE +
									            "(_id integer primary key autoincrement, groupName text not null," +
									            "motId text not null," +
									            "motCanon text not null);",

								RR_DB_TABLE     = "RR_DB",
								RR_DB_CREATE 	=  "create table " + RR_DB_TABLE +
												"(_id integer primary key autoincrement, " +
												"motId text not null," +
												"motCanon text not null);";

	/**
	 * Pairs of a group name and its words, kept sorted by addListeHisto and by recreateDB.
	 */
	public static ArrayList<PairStringArray> all_historique;
	public static ArrayList<GroupWordDeletable> pepite;
	public static ArrayList<GroupWordDeletable> marque;
	public static ArrayList<GroupWordDeletable> recherche_recentes;

	/**
	 * Set by the constructor and reused later by addListeHisto for string resources and by save to
	 * reopen the database.
	 */
	private static Context ctx;
	private static SQLiteDatabase db_word;
	// punto de partida
	private HistoriqueSupport(Context contex) {
		ctx = contex;
		all_historique 		= new ArrayList<PairStringArray>();

		pepite 				= new ArrayList<GroupWordDeletable>();
		marque 				= new ArrayList<GroupWordDeletable>();
		recherche_recentes 	= new ArrayList<GroupWordDeletable>();
		link_prev_stack 	= new Stack<Mot>();
		link_next_stack 	= new Stack<Mot>();
		
		// Histo.db
		db_word = ctx.openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);
		try {
			db_word.execSQL(HISTO_DB_CREATE);
			DiagLog.i("Db Histo Created");
		} catch (Exception e) {
			recreateDB(HISTO, HISTO_DB_TABLE); // on rempli la liste depuis la DB
			DiagLog.i("DB Histo Loaded");
		}

		// M&M.db
		try {
			db_word.execSQL(MM_DB_CREATE);
			DiagLog.i("Db MM Created");
		} catch (Exception e) {
			recreateDB(MM, MM_DB_TABLE); // on rempli la liste depuis la DB
			DiagLog.i("DB MM Loaded");
		}

		// Pepites.db
		try {
			db_word.execSQL(PEPITE_DB_CREATE);
			DiagLog.i("Db PEPITE Created");
		} catch (Exception e) {
			recreateDB(PEPITE, PEPITE_DB_TABLE); // on rempli la liste depuis la DB
			DiagLog.i("DB PEPITE Loaded");
		}

		// R.r.db -> recherchees recentes
		try {
			db_word.execSQL(RR_DB_CREATE);
			DiagLog.i("Db RR Created");
		} catch (Exception e) {
			recreateRechercheRecentes(); // on rempli la liste depuis la DB
			DiagLog.i("DB RR Loaded");
		}

		// From here on db_word is closed, so inserts, queries and cleans fail until save reopens
		// it.
		closeDB();
	}

	/**
	 * The converted words get an extra entry at index 0, whose id and canon are both the
	 * R.string.cueillette text. The pair is added only if the list has no equal pair, and the list
	 * is re-sorted after each add.
	 */
	public static void addListeHisto(String s, ArrayList<Mot> liste) {

		ArrayList<WordDeletable> l = WordDeletable.convert(ctx, liste);
		l.add(0, new WordDeletable(Mot.createWordWithId(ctx.getResources().getString(R.string.cueillette), ctx.getResources().getString(R.string.cueillette)), false));

		PairStringArray p = new PairStringArray(s , l);
		if (!all_historique.contains(p)) {
			all_historique.add(p);
			Collections.sort(all_historique);
		}
	}

	/**
	 * A group with items is searched by word id; a group with no items falls back to its solo
	 * item. A null list or word gives false.
	 */
	public static boolean wordIn(ArrayList<GroupWordDeletable> wdListe, Mot mot) {
		if (mot == null || wdListe == null)
			return false;

		for(GroupWordDeletable gwd : wdListe) {
            if (!gwd.getListe_items().isEmpty()) {
				for (WordDeletable wd : gwd.getListe_items())
					if (wd.getWord().getId().equals(mot.getId()))
						return true;
			} else if (gwd.getSoloItem() != null) {
				if (gwd.getSoloItem().getWord().getId().equals(mot.getId()))
					return true;
			}
		}
		return false;
	}

    /**
     * A matching word is removed from inside a group with items, and the group stays in the list
     * even if it ends up empty. A matching solo group is removed whole.
     */
    public static void remove(ArrayList<GroupWordDeletable> wdListe, Mot word) {
        if (word == null)
            return;
        Iterator groupIterator = wdListe.iterator();
        while(groupIterator.hasNext()) {
            GroupWordDeletable gwd = (GroupWordDeletable)groupIterator.next();
            if (!gwd.getListe_items().isEmpty()) {
                Iterator itemsIte = gwd.getListe_items().iterator();
                while (itemsIte.hasNext()) {
                    WordDeletable wd = (WordDeletable) itemsIte.next();
                    if (wd.getWord().getId().equals(word.getId()))
                        itemsIte.remove();
                }
            } else if (gwd.getSoloItem() != null) {
                if (gwd.getSoloItem().getWord().getId().equals(word.getId()))
                    groupIterator.remove();
            }
        }
    }

	public static void closeDB() {
		db_word.close();
	}

	/**
	 * These helpers only insert rows, so the tables must be emptied first, as save does with
	 * cleanAllDB; otherwise every save would add duplicate rows.
	 */
	public static void saveAllDB() {
		saveAllHistorique();
		saveInDataBase(marque, MM_DB_TABLE);
		saveInDataBase(pepite, PEPITE_DB_TABLE);
		saveRecentesListe();
	}

	public static void cleanAllDB() {
		cleanDB(HISTO);
		cleanDB(MM);
		cleanDB(PEPITE);
		cleanDB(RECENTE);
	}
	/**
	 * An id outside the four constants does nothing.
	 */
	public static void cleanDB (int DB) {
		switch (DB) {
			case HISTO :
				clean(HISTO_DB_TABLE, HISTO_DB_CREATE);
				break;
			case MM :
				clean(MM_DB_TABLE, MM_DB_CREATE);
				break;
			case PEPITE :
				clean(PEPITE_DB_TABLE, PEPITE_DB_CREATE);
				break;
			case RECENTE :
				clean(RR_DB_TABLE, RR_DB_CREATE);
				break;
		}
	}
	/**
	 * Dropping and recreating the table empties it and restarts its ids; DROP TABLE throws if the
	 * table is missing.
	 */
	private static void clean(String dbName, String dbCreate) {
		 db_word.execSQL("DROP TABLE " + dbName);
		 db_word.execSQL(dbCreate);
	 }

	/**
	 * Each word becomes one row, whether it came from a group or a solo item. Group names are
	 * lost, so after a reload each word is its own solo group.
	 */
	public static void saveRecentesListe() {
		Iterator groupIterator = recherche_recentes.iterator();
		while(groupIterator.hasNext()) {
			GroupWordDeletable gwd = (GroupWordDeletable)groupIterator.next();
            if (!gwd.getListe_items().isEmpty()) {
				Iterator itemsIte = gwd.getListe_items().iterator();
				while (itemsIte.hasNext()) {
					WordDeletable wd = (WordDeletable) itemsIte.next();
					createRowSearch(wd.getWord().getId(), wd.getWord().getCanon());
				}
			} else if (gwd.getSoloItem() != null) {
				createRowSearch(gwd.getSoloItem().getWord().getId(), gwd.getSoloItem().getWord().getCanon());
			}
		}
	}

	/**
	 * Builds one solo group with an empty name per stored row, in the order the query returns
	 * them.
	 */
	private void recreateRechercheRecentes() {
		for (RowSearch rw : fetchAllRowSearch()) {
			recherche_recentes.add(new GroupWordDeletable("", new WordDeletable(Mot.createWordWithId(rw.motId, rw.motCanon),  false)));
		}
	}

	public static void createRowSearch(String motId, String motCanon) {
		// Create a new row of values to insert.
		ContentValues initialValues = new ContentValues();

		initialValues.put("motId", motId);
		initialValues.put("motCanon", motCanon);

		// Insert it into the database.
		db_word.insert(RR_DB_TABLE, null, initialValues);
	}

	public void deleteRowSearch(long rowId) {
		db_word.delete(RR_DB_TABLE, "_id=" + rowId, null);
	}

	/**
	 * Failures are logged and not thrown; the rows read before a failure are returned, and the
	 * result is empty if the query itself fails. No ordering is requested.
	 */
	public List<RowSearch> fetchAllRowSearch() {
		ArrayList<RowSearch> ret = new ArrayList<RowSearch>();
		try {
			Cursor c =
					db_word.query(RR_DB_TABLE, new String[] {
									"_id", "motId",
									"motCanon" },
							null, null, null, null, null);
			int numRows = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				RowSearch rowWord = new RowSearch();
				rowWord._Id = c.getLong(0);
				rowWord.motId = c.getString(1);
				rowWord.motCanon = c.getString(2);
				ret.add(rowWord);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			DiagLog.e("Exception on query : " + e.toString());
		}

		return ret;
	}

	public RowSearch fetchRowSearch(long rowId) {
		RowSearch rowWord = new RowSearch();
		Cursor c =
				db_word.query(true, RR_DB_TABLE, new String[] {
								"_id", "motId",
								"motCanon" }, "_id=" + rowId, null,
						null, null, null, null);
		if (c.getCount() > 0) {
			c.moveToFirst();
			rowWord._Id = c.getLong(0);
			rowWord.motId = c.getString(1);
			rowWord.motCanon = c.getString(2);
		} else {
			// id -1 marks a missing row
			rowWord._Id = -1;
			rowWord.motCanon = null;
			rowWord.motId = null;
		}
		return rowWord;
	}

	public void updateRowSearch(long rowId, String motId,
								String motCanon) {
		ContentValues args = new ContentValues();

		args.put("motId", motId);
		args.put("motCanon", motCanon);

		db_word.update(RR_DB_TABLE, args, "_id=" + rowId, null);
		}

	/**
	 * Returns an open cursor that the caller must close, or null when the query throws.
	 */
	public Cursor getAllRowSearch() {
		Cursor cursor;
		try {
			cursor = db_word.query(RR_DB_TABLE, new String[] { "_id", "motId",
									"motCanon" }, null, null, null, null,
							null);
		} catch (Exception e) {
			DiagLog.e("Exception on query : " + e.toString());
			cursor = null;
		}
		return cursor;
	}

	/**
	 * Each word is stored under its pair's name, including the cueillette entry added by
	 * addListeHisto. On reload, addRow_AllHisto puts every row back under the same group name.
	 */
	public static void saveAllHistorique() {
		Iterator groupIterator = all_historique.iterator();
		while(groupIterator.hasNext()) {
			PairStringArray psa = (PairStringArray)groupIterator.next();
            Iterator itemsIte = psa.second.iterator();
            while (itemsIte.hasNext()) {
				WordDeletable wd = (WordDeletable) itemsIte.next();
				createRowHisto(HISTO_DB_TABLE, psa.first, wd.getWord().getId(), wd.getWord().getCanon());
			}
        }
	}

	/**
	 * Grouped words are stored with their group name and solo items with an empty one, which
	 * addRow_DB relies on to rebuild solo groups. For example, group "A" with words x and y gives
	 * rows (A,x) and (A,y), while solo word z gives ("",z).
	 */
	public static void saveInDataBase(ArrayList<GroupWordDeletable> liste, String db_name) {
		Iterator groupIterator = liste.iterator();
		while(groupIterator.hasNext()) {
			GroupWordDeletable gwd = (GroupWordDeletable)groupIterator.next();
            if (!gwd.getListe_items().isEmpty()) {
				Iterator itemsIte = gwd.getListe_items().iterator();
				while (itemsIte.hasNext()) {
					WordDeletable wd = (WordDeletable) itemsIte.next();
					createRowHisto(db_name, gwd.getGroupName(), wd.getWord().getId(), wd.getWord().getCanon());
				}
			} else if (gwd.getSoloItem() != null) {
				createRowHisto(db_name, "", gwd.getSoloItem().getWord().getId(), gwd.getSoloItem().getWord().getCanon());
			}
		}
	}

    /**
     * Called only from the constructor, when the table already exists. For HISTO the list is
     * re-sorted after every row added. Ids without a case are ignored.
     */
    private void recreateDB(int DB_id, String dbName) {
         for (RowHisto rw : fetchAllRowHisto(dbName)) {
        	 switch (DB_id) {
        	 case HISTO : 
        		 addRow_AllHisto(rw);
        		 Collections.sort(all_historique);
        		 break;
        	 case MM :
        		 addRow_DB(marque, rw);
        		 break;
        	 case PEPITE :
        		 addRow_DB(pepite, rw);
        		 break;
        	 }
         }
	}

    /**
     * Appends to the first pair whose name matches the row's group, or else starts a new pair. For
     * example, rows (A,x), (B,y), (A,z) give A:[x,z] and B:[y].
     */
    private void addRow_AllHisto(RowHisto rw) {
    	Iterator groupIterator = all_historique.iterator();
		while(groupIterator.hasNext()) {
			PairStringArray psa = (PairStringArray)groupIterator.next();
			if (psa.first.equals(rw.groupName)) {
				psa.second.add(new WordDeletable(Mot.createWordWithId(rw.motId, rw.motCanon),  false));
				return;
			}
		}

		ArrayList<WordDeletable> alWD = new ArrayList<WordDeletable>();
		alWD.add(new WordDeletable(Mot.createWordWithId(rw.motId, rw.motCanon), false));
		PairStringArray p = new PairStringArray(rw.groupName , alWD);
		all_historique.add(p);
	}

    /**
     * An empty group name makes each row its own solo group, while rows sharing a non-empty name
     * are collected into one group created on first sight.
     */
    private void addRow_DB(ArrayList<GroupWordDeletable> liste,  RowHisto rw) {
        if (!rw.groupName.equals("")) {
            Iterator groupIterator = liste.iterator();
            while(groupIterator.hasNext()) {
                GroupWordDeletable gwd = (GroupWordDeletable)groupIterator.next();
                if (gwd.getGroupName().equals(rw.groupName)) {
                    gwd.getListe_items().add(new WordDeletable(Mot.createWordWithId(rw.motId, rw.motCanon),  false));
                    return;
                }
            }
            ArrayList<WordDeletable> alWD = new ArrayList<WordDeletable>();
            alWD.add(new WordDeletable(Mot.createWordWithId(rw.motId, rw.motCanon),  false));
            liste.add(new GroupWordDeletable(rw.groupName, alWD));
        } else {
            liste.add(new GroupWordDeletable("", new WordDeletable(Mot.createWordWithId(rw.motId, rw.motCanon), false)));
        }
    }

    /**
     * Also used for MM_DB and PEPITE_DB, since those tables have the same columns as HISTO_DB.
     */
    public static void createRowHisto(String name_DB, String groupName, String motId, String motCanon) {
		ContentValues initialValues = new ContentValues();

		initialValues.put("groupName", groupName);
		initialValues.put("motId", motId);
		initialValues.put("motCanon", motCanon);

		db_word.insert(name_DB, null, initialValues);
	}

    public void deleteRowHisto(String name_DB, long rowId) {
		db_word.delete(name_DB, "_id=" + rowId, null);
	}

    /**
     * Same reading pattern as fetchAllRowSearch, with the extra groupName column. Failures are
     * logged, and the rows read so far are returned.
     */
    public List<RowHisto> fetchAllRowHisto(String name_DB) {
		ArrayList<RowHisto> ret = new ArrayList<RowHisto>();
		try {
			Cursor c =
					db_word.query(name_DB, new String[] {
									"_id", "groupName", "motId",
									"motCanon" },
							null, null, null, null, null);
			int numRows = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				RowHisto rowHisto = new RowHisto();
				rowHisto._Id = c.getLong(0);
				rowHisto.groupName = c.getString(1);
				rowHisto.motId = c.getString(2);
				rowHisto.motCanon = c.getString(3);
				ret.add(rowHisto);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			DiagLog.e("Exception on query : " + e.toString());
		}

		return ret;
    }

    /**
     * Uses a DISTINCT query on _id, so at most one row is read.
     */
    public RowHisto fetchRowHisto(String nameDB, long rowId) {
		RowHisto rowHisto = new RowHisto();
		Cursor c =
				db_word.query(true, nameDB, new String[] {
								"_id", "groupName", "motId",
								"motCanon" }, "_id=" + rowId, null,
						null, null, null, null);
		if (c.getCount() > 0) {
			c.moveToFirst();
			rowHisto._Id = c.getLong(0);
			rowHisto.groupName = c.getString(1);
			rowHisto.motId = c.getString(2);
			rowHisto.motCanon = c.getString(3);
		} else {
			// id -1 marks a missing row
			rowHisto._Id = -1;
			rowHisto.motCanon = null;
			rowHisto.motId = null;
			rowHisto.groupName = null;
		}
		return rowHisto;
    }

    public void updateRowHisto(long rowId, String db_name, String groupName, String motId,
			String motCanon) {
		ContentValues args = new ContentValues();
		args.put("groupName", groupName);
		args.put("motId", motId);
		args.put("motCanon", motCanon);

		db_word.update(db_name, args, "_id=" + rowId, null);
	}

    /**
     * The caller owns the returned cursor and must close it. The result is null if the query
     * throws.
     */
    public Cursor getAllRowHisto(String db_name) {
		Cursor cursor;
		try {
			cursor = db_word.query(db_name, new String[] { "_id", "groupName", "motId",
							"motCanon" }, null, null, null, null,
					null);
		} catch (Exception e) {
			DiagLog.e("Exception on query : " + e.toString());
			cursor = null;
		}
		return cursor;
    }

	/* -- Class Search Row */
	class RowSearch {
		public long	 _Id;
		public String motId;
		public String motCanon;
	}

	/* -- Class Histo Row */
	class RowHisto {
		public long	 _Id;
		public String groupName;
		public String motId;
		public String motCanon;
	}

	/* -- Rewrites all tables from the lists in a background thread -- */
	public static void save() {
		(new Thread(new Runnable() {
			public void run() {
				// One save at a time, since each one reopens and closes the shared handle.
				synchronized (HistoriqueSupport.class) {
					try {
						// Reopened on every save, since the constructor and each earlier save
						// close the handle.
						db_word = ctx.openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);
						// Tables are dropped and recreated before the lists are written, so each save
						// replaces the stored rows. Both are one transaction: a save that throws is
						// logged and leaves the rows of the last one.
						db_word.beginTransaction();
						try {
							cleanAllDB();
							saveAllDB();
							db_word.setTransactionSuccessful();
						} finally {
							db_word.endTransaction();
						}

						// Logged only after the transaction ends without an exception.
						DiagLog.i("Save DB");

						closeDB();
					} catch (Exception e) {
						DiagLog.e("Error DB");
						e.printStackTrace();
					}
				}
			}
		}
		)).start();
	}

	/* -- CHECK LISTES & DB -- */
	public static void checkList(Context ctx) {
		// The new instance is discarded; only the static fields it fills matter. Once all six
		// fields are set, later calls do nothing, so the first Context passed stays in use.
		if( all_historique == null
		|| recherche_recentes == null
		|| pepite == null 
		|| marque == null
		|| link_next_stack == null
		|| link_prev_stack == null)
			new HistoriqueSupport(ctx);		
	}
}
