/*
 * Reads one styled aspect entry from a binary stream. A type byte picks the ElementAspect, then a
 * count of per-state entries follows, each a numeric string plus a Style subclass chosen by
 * createStyle for that type. After those come an optional default style (not for Display) and
 * optional shadow easing settings. The read order here must match the stream byte for byte.
 */
package com.ui;

import unnamed.Easing;

class ChildEntry {
	int animationId;
	ElementAspect type;
	int[] colorIndexes;
	int[] indexes;

	Style iconStyle;
	Style[] styles;

	static class Style {
		void read (DataReader reader) {
		}
	}

	static class DisplayStyle extends Style {
	}

	static class PositionStyle extends Style {
		int x;
		int y;


		@Override
		void read (DataReader reader) {
			x = reader.readInt();
			y = reader.readInt();
		}
	}

	static class ColorStyle extends Style {
		int color;
		int to;

		@Override
		void read (DataReader reader) {
			color = reader.readColor();
			to = reader.readColor();
		}
	}

	static class SizeStyle extends Style {
		float width, height, scaleX, scaleY;

		@Override
		void read (DataReader reader) {
			// Width and height are stored as ints in the stream and widened to float here.
			width = reader.readInt();
			height = reader.readInt();
			scaleX = reader.readFloat();
			scaleY = reader.readFloat();
		}
	}

	static class LookStyle extends Style {
		boolean debug;
		boolean zIndex;
		float alpha;
		int color;

		@Override
		void read (DataReader reader) {
			alpha = reader.readFloat();
			color = reader.readColor();
			debug = reader.readBoolean();
			zIndex = reader.readBoolean();
		}
	}

	static class AnimationStyle extends Style {
		int frame;
		boolean loop;

		@Override
		void read (DataReader reader) {
			loop = reader.readBoolean();
			frame = reader.readInt();
		}
	}

	static class ImageStyle extends Style {
		String name;

		@Override
		void read (DataReader reader) {
			name = reader.readString();
		}
	}

	static class TextStyle extends Style {
		String text;

		@Override
		void read (DataReader reader) {
			text = reader.readString();
		}
	}

	/**
	 * Display and any aspect without its own case get DisplayStyle, whose read consumes no bytes;
	 * Size, for example, gets SizeStyle, which reads two ints then two floats.
	 */
	static Style createStyle (ElementAspect aspect) {
		switch (aspect) {
			case Display:
				return new DisplayStyle();
			case XY:
				return new PositionStyle();
			case Size:
				return new SizeStyle();
			case Look:
				return new LookStyle();
			case Color:
				return new ColorStyle();
			case Animation:
				return new AnimationStyle();
			case Text:
				return new TextStyle();
			case Icon:
				return new ImageStyle();
			default:
				return new DisplayStyle();
		}
	}

	void read (DataReader reader, int version) {
		// The byte is an ordinal into ElementAspect.values(), so the enum's declaration order is
		// part of the format; an out-of-range value throws ArrayIndexOutOfBoundsException.
		type = ElementAspect.values()[reader.readByte()];
		animationId = reader.readShort();
		short count = reader.readShort();
		// When count is zero or negative the arrays stay null, and neither the default style nor
		// the shadow block is read.
		if (count > 0) {
			colorIndexes = new int[count];
			indexes = new int[count];
			styles = new Style[count];

			for (int index = 0; index < count; index++) {
				String colorIndex = reader.readString();
				// A null string skips the entry: its style slot stays null, its colorIndexes slot
				// stays 0, and no style bytes are read for it.
				if (colorIndex == null) {
					continue;
				}
				// Integer.parseInt throws NumberFormatException on non-numeric text.
				colorIndexes[index] = Integer.parseInt(colorIndex);
				Style style = createStyle(type);
				style.read(reader);

				styles[index] = style;
			}

			// Display aspects never carry a default style
			if (type != ElementAspect.Display) {
				// A boolean flag says whether a default style of the same aspect follows.
				if (reader.readBoolean()) {
					iconStyle = createStyle(type);
					iconStyle.read(reader);
				}
			}
			// The shadow block, when flagged, is an Easing ordinal byte followed by duration and
			// amount as floats.
			if (reader.readBoolean()) {
				textStyle = new ShadowStyle();
				textStyle.ease = Easing.values()[reader.readByte()];
				textStyle.duration = reader.readFloat();
				textStyle.amount = reader.readFloat();
			}
		}
	}

	int layer;

	static class ShadowStyle {
		float amount;
		float duration;
		Easing ease;
	}

	ShadowStyle textStyle;
}
