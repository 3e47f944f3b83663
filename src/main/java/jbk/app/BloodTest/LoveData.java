/*
 * Holder for one love-table row: body text, score and type.
 */
package jbk.app.BloodTest;

class LoveData
{
	String sBody;
	int nScore;
	int nType;
	
}
