/*
 * Holder for one Category row: its id and its name text in des.
 */
package jbk.app.BloodTest;

class CategoryData
{
	int nId;
	String des;
}
