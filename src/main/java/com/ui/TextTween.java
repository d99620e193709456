/*
 * Precomputes one texture name for each target index and applies it through a name change.
 */
package com.ui;

class TextTween extends ConstraintState
{
	String[] texts;
	
	TextTween(ChildEntry node, UiActor n)
	{
		super(node);
		
		// Each slot starts with the icon style's name, or else the actor's texture name.
		texts = new String[targetIndex];
		
		String defaultText = n.getTextureName();
		if(node.iconStyle!=null)
		{
			defaultText = ((ChildEntry.ImageStyle)node.iconStyle).name;
		}
		int i;
		if(defaultText!=null)
		{
			for(i=0;i<texts.length;i++)
			{
				texts[i] = defaultText;
			}
		}
		if(node.styles!=null)
		{
			for(i=0;i<node.indexes.length;i++)
			{
				int pageId = node.indexes[i];
				// Page ids of -1 or past the slot count are skipped.
				if(pageId<texts.length && pageId!=-1)
				{
					texts[pageId] = ((ChildEntry.ImageStyle)node.styles[i]).name;
				}
			}
		}
	}
	
	@Override
	void applyTo(UiActor n,UiActor startNode,int targetIndex,boolean currentIndex)
	{
		n.onNameChanged(texts[targetIndex]);
	}
}
