/*
 * Parses text of newline-separated rows and tab-separated fields into a jagged string array, once,
 * from the constructor. The first row sets the column count, and a later row with a different
 * field count sets the mixed-size flag while still keeping its own length. A null input leaves the
 * data null and both counts zero.
 */
package com.galneria.mtnj.tools;

public class ListrecReader
{
   private static final String LINE_SEPARATOR   = "\n";
   private static final String WORD_SEPARATOR   = "\t";

   private String asData[][];
   private int    nRowCount         = 0;
   private int    nColumnCount      = 0;
   private boolean bHasMultipleSizeRows = false;

   public ListrecReader(String sListrec)
   {
      SplitListrec(sListrec);
   }

   protected void SplitListrec(String sListrec)
   {
      if (sListrec != null)
      {
         // split drops trailing empty strings, so a final newline adds no row. Columns are split
         // with a limit of -1, so empty last fields are kept.
         String[] asRows = sListrec.split(LINE_SEPARATOR);
         nRowCount = asRows.length;

         asData = new String[nRowCount][];

         for (int i = 0; i < nRowCount; i++)
         {
            String[] asColumns = asRows[i].split(WORD_SEPARATOR, -1);

            // Split always returns at least one element, so only the first row passes this check;
            // for example "a\tb\nc" gives two columns and, from row "c", sets the mixed-size flag.
            if (nColumnCount == 0)
            {
               nColumnCount = asColumns.length;
            }

            if (nColumnCount != asColumns.length)
            {
               bHasMultipleSizeRows = true;
            }

            asData[i] = new String[asColumns.length];

            for (int j = 0; j < asColumns.length; j++)
            {
               asData[i][j] = asColumns[j];
            }

         }

      }
   }

   public String[][] getData()
   {
      return asData;
   }

   public int getRowCount()
   {
      return nRowCount;
   }
   
   public int getColumnCount()
   {
      return nColumnCount;
   }
   
   public boolean hasMultipleSizeRows()
   {
      return bHasMultipleSizeRows;
   }
}
