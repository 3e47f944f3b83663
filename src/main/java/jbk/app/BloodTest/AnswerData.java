/*
 * Plain holder pairing a number with a text description.
 */
package jbk.app.BloodTest;

class AnswerData
{
	int nNum;
	String des;
}
