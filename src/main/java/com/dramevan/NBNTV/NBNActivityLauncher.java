/*
 * Adds nothing to NBNActivity; it only gives the same activity another class name.
 */
package com.dramevan.NBNTV;

public class NBNActivityLauncher extends NBNActivity
{
}
