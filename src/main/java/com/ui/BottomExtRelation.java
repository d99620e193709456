/*
 * Stretches a target's height by how far an edge moved. apply compares each object's bounds before
 * and after through axisDelta, which subclasses override to choose the edges, and writes the
 * result into targetBefore.
 */
package com.ui;

class BottomExtRelation extends ConstraintBase
{
	public float axisDelta(Bounds source,Bounds target)
	{
		return source.getBottom() - target.getBottom();
	}
	
	@Override
	public void apply(Bounds sourceBefore,Bounds targetBefore,Bounds sourceAfter,Bounds targetAfter)
	{
		// Both deltas are taken as after minus before, so a rise in the edge coordinate counts as
		// positive.
		float initialDelta = this.axisDelta(sourceAfter,sourceBefore);
		float newDelta = this.axisDelta(targetAfter,targetBefore);
		// Target's bottom-edge shift minus the source's; e.g. source moved 10 and target 4 gives
		// -6.
		float delta = newDelta - initialDelta;
		if(proportional)
		{
			// Scales the source shift by the height ratio: shift 10, target 50, source 100
			// subtracts 5.
			delta = newDelta - initialDelta * targetAfter.height / sourceAfter.height;
		}
		// A positive maxHeight caps height; delta is cut so height lands exactly on the cap.
		if(targetBefore.maxHeight>0.0F && targetBefore.height+delta>targetBefore.maxHeight)
		{
			delta = (targetBefore.maxHeight - targetBefore.height);
			// targetBefore is changed in place; it carries the result back to the caller.
			targetBefore.height = targetBefore.maxHeight;
		}
		else
		{
			targetBefore.height += delta;
		}
		// With a pivot, y moves by the pivot share of the height change.
		if(targetBefore.hasPivot)
		{
			targetBefore.y += targetBefore.pivotY * delta;
		}
	}
}
