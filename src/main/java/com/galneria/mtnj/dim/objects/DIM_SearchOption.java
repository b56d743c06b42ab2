package com.galneria.mtnj.dim.objects;

/**
 * Values 0 to 9 are consecutive kinds, not bits, and BeginListLike is 0, so it is the kind when no
 * other is set. The cap 0xC800 is 200 shifted left by 8, and the flags from 0x10000 up are single
 * bits above it.
 */
public enum DIM_SearchOption
{
	// Comportement lors de la recherche par commençant par.
	DSS_OPT_BeginListLike               (0x00000),

	// Comportement lors de la recherche par proximité.
	DSS_OPT_ProxListLike                (0x00001),
	DSS_OPT_ExactListLike               (0x00002),

	// Comportement lors de la recherche par contenu.
	DSS_OPT_MiddleListLike              (0x00003),

	// Comportement lors de la recherche par terminé par.
	DSS_OPT_EndListLike                 (0x00004),

	// Comportement lors de la recherche des mots contenant une suite de lettres
	DSS_OPT_SubsequenceListLike         (0x00005),
	DSS_OPT_SubsetListLike              (0x00006),

	// Phonocollocation
	DSS_OPT_PhonoListLike               (0x00007),

	// Morphocollocation
	DSS_OPT_MorphListLike               (0x00008),

	// Forme approximative (avec fautes de ortaugraficales)
	DSS_OPT_LookalikeListLike           (0x00009),

	// Plafond sur le nombre de références de la liste
	DSS_OPT_MAX_SEARCH_200              (0x0C800),

	// NON    trier la liste (par défaut trie la liste)
	DSS_OPT_NoSort                      (0x10000),

	// Sur l'item seulement
	DSS_OPT_FlatSearch                  (0x20000),

	DSS_OPT_NoFreqInPhon                (0x40000),

	// Pas de noms propres
	DSS_OPT_NoProperNouns               (0x80000);



    private final int iOption;

    DIM_SearchOption(int option)
    {
        this.iOption = option;
    }

    public int getOption()
    {
        return iOption;
    }
}
