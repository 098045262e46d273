<?xml version="1.0" encoding="utf-8"?>
<!-- Makes AAR res/values*/*.xml (written for aapt2) acceptable to aapt v1. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="utf-8"/>
  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>
  <!-- aapt2 shorthand <id name="x"/>  ->  <item type="id" name="x"/> -->
  <xsl:template match="/resources/id">
    <item type="id"><xsl:apply-templates select="@*|node()"/></item>
  </xsl:template>
  <!-- a framework attr inside a declare-styleable must not be redefined -->
  <xsl:template match="declare-styleable/attr[starts-with(@name,'android:')]">
    <attr name="{@name}"/>
  </xsl:template>
  <!-- aapt v1 rejects the same attr twice in one declare-styleable -->
  <xsl:template match="declare-styleable/attr[@name = preceding-sibling::attr/@name]" priority="2"/>
</xsl:stylesheet>
