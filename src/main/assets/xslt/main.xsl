<?xml version="1.0" encoding="UTF-8"?>
<!-- Entry pages of the definitions session: definitions, profile and locutions. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="page.xsl"/>

<xsl:template match="entree[@vue='definitions']" mode="vue">
<ol class="definitions">
<xsl:for-each select="definition"><li><xsl:apply-templates/></li></xsl:for-each>
</ol>
</xsl:template>

<xsl:template match="entree[@vue='profil']" mode="vue">
<table class="profil">
<tr><th>Nature</th><td><xsl:value-of select="nature"/></td></tr>
<tr><th>Prononciation</th><td><xsl:apply-templates select="phon"/></td></tr>
<xsl:if test="forme">
<tr><th>Formes</th><td><xsl:for-each select="forme"><xsl:apply-templates/><xsl:text> </xsl:text></xsl:for-each></td></tr>
</xsl:if>
</table>
<xsl:for-each select="remarque"><p class="remarque"><xsl:apply-templates/></p></xsl:for-each>
</xsl:template>

<xsl:template match="entree[@vue='locutions']" mode="vue">
<ul class="locutions">
<xsl:for-each select="locution">
<li><span class="expression"><xsl:apply-templates select="expression"/></span> : <xsl:apply-templates select="sens"/></li>
</xsl:for-each>
</ul>
</xsl:template>
</xsl:stylesheet>
