<?xml version="1.0" encoding="UTF-8"?>
<!-- Frame of every entry page: head, headword with its phonetic link, word links. main.xsl,
     graph-synos.xsl and conjs.xsl import it and give the body of their views (mode "vue"). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" encoding="UTF-8"/>

<xsl:template match="/entree">
<html>
<head>
<meta name="viewport" content="width=device-width, initial-scale=1"/>
<link rel="stylesheet" type="text/css" href="css/entree.css"/>
<script type="text/javascript" src="js/entree.js"></script>
</head>
<body>
<div class="EntryHead">
<span class="vedette" style="color:{@couleur}"><xsl:value-of select="vedette"/></span>
<xsl:text> </xsl:text>
<xsl:apply-templates select="phon"/>
<xsl:text> </xsl:text>
<span class="nature"><xsl:value-of select="nature"/></span>
</div>
<xsl:choose>
<xsl:when test="@inconnu"><p class="inconnu">Ce mot n'est pas dans le dictionnaire.</p></xsl:when>
<xsl:otherwise><xsl:apply-templates select="." mode="vue"/></xsl:otherwise>
</xsl:choose>
</body>
</html>
</xsl:template>

<xsl:template match="phon">
<a class="phon" href="showPhon={@symboles}">[<xsl:value-of select="."/>]</a>
</xsl:template>

<xsl:template match="m">
<a class="mot" href="navigate?ref={.}"><xsl:value-of select="."/></a>
</xsl:template>

<xsl:template match="entree" mode="vue"/>
</xsl:stylesheet>
