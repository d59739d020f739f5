/*
 * Declares an empty interface that adds no methods to implementers.
 */
package com.yy.report.model;

public interface ReportItem {
	
}
