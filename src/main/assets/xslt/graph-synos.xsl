<?xml version="1.0" encoding="UTF-8"?>
<!-- Entry pages of the synonyms session: the synonyms of the entry, each a word link. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="page.xsl"/>

<xsl:template match="entree[@vue='synonymes']" mode="vue">
<ul class="synonymes">
<xsl:for-each select="synonyme"><li><xsl:apply-templates/></li></xsl:for-each>
</ul>
</xsl:template>
</xsl:stylesheet>
