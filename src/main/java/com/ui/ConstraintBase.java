/*
 * Base for constraints; its apply hook takes four Bounds and is empty here.
 */
package com.ui;

abstract class ConstraintBase
{
	public boolean proportional;
	
	void apply(Bounds a1,Bounds b1,Bounds a2,Bounds b2)
	{
		
	}
}
