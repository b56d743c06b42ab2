<?xml version="1.0" encoding="UTF-8"?>
<!-- Entry pages of the conjugation session: one table per tense, the participles last. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="page.xsl"/>

<xsl:template match="entree[@vue='conjugaison']" mode="vue">
<xsl:for-each select="temps">
<h3><xsl:value-of select="@nom"/></h3>
<table class="conjugaison">
<xsl:for-each select="f">
<tr><td class="pronom"><xsl:value-of select="@pron"/></td><td><xsl:value-of select="."/></td></tr>
</xsl:for-each>
</table>
</xsl:for-each>
</xsl:template>
</xsl:stylesheet>
