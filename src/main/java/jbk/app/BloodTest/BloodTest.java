/*
 * Holds the data version number that BloodConfig compares against its stored value to trigger a
 * database copy.
 */
package jbk.app.BloodTest;

public class BloodTest
{
	public static int version = 2;
	public BloodTest()
	{
	}
}
