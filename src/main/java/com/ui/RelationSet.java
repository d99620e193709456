/*
 * Reads a page id and a list of relation types from the buffer, each with an enabled flag.
 */
package com.ui;

class RelationSet
{
	int pageId;
	
	boolean[] relationEnabled;
	
	RelationType[] relations;
	
	void read(DataReader buffer)
	{
		this.pageId = buffer.readShort();
		int size = buffer.readByte();
		if(size>0)
		{
			RelationType[] relations = RelationType.values();
			this.relations = new RelationType[size];
			this.relationEnabled = new boolean[size];
			for(int i=0;i<size;i++)
			{
				this.relations[i] = relations[buffer.readByte()];
				this.relationEnabled[i] = buffer.readBoolean();
			}
		}
		else
		{
			// An empty list falls back to width and height relations, both disabled.
			this.relations = new RelationType[]{RelationType.width_width,RelationType.height_height};
			this.relationEnabled = new boolean[]{false,false};
		}
	}
}
