/*
 * Holds one text per target state for a Text aspect and pushes the selected text onto a label or
 * button. The constructor fills every slot with the actor's current title, or the entry's default
 * style text if present, then overrides the slots named in the entry's indexes. applyTo first
 * tries a localized entry for the index and falls back to the raw string.
 */
package com.ui;

class TextElementView extends ConstraintState {
	String[] texts;

	TextElementView (ChildEntry cm, UiActor material) {
		super(cm);
		String text = null;
		if (material instanceof WrappedLabel) {
			text = ((WrappedLabel)material).getText();
		} else if (material instanceof IconButton) {
			text = ((IconButton)material).getTitle();
		} else if (material instanceof ButtonWidget) {
			text = ((ButtonWidget)material).getTitle();
		}

		// Table size comes from targetIndex, inherited from ConstraintState and set by super(cm).
		texts = new String[targetIndex];
		if (cm.iconStyle != null) {
			// The default style replaces the actor's current text. The cast assumes a Text entry
			// holds TextStyle objects.
			text = ((ChildEntry.TextStyle)cm.iconStyle).text;
		}
		for (int i = 0; i < texts.length; i++)
			texts[i] = text;

		if (cm.styles != null) {
			for (int i = 0; i < cm.indexes.length; i++) {
				int index = cm.indexes[i];
				// Out-of-range indexes and -1 are skipped; with three slots, index 3 is ignored.
				if (index >= texts.length || index == -1) {
					continue;
				}
				texts[index] = ((ChildEntry.TextStyle)cm.styles[i]).text;
			}
		}
	}

	@Override
	void applyTo (UiActor parent, UiActor context, int index, boolean firstTransition) {
		// A null slot leaves the actor's text unchanged.
		if (texts[index] == null) {
			return;
		}

		boolean doLoad = false;
		if (parent instanceof WrappedLabel) {
			WrappedLabel o = (WrappedLabel)parent;
			if (o.entry != null && o.entry.texts != null) {
				UiScreen.LanguageEntry entry = o.entry.texts.get(index);
				if (entry != null) {
					// The raw text is set only when no language entry exists for this index or
					// onInput returns false.
					doLoad = o.onInput(entry, false);
				}
			}
			if (doLoad == false) {
				o.setText(texts[index]);
			}
		} else if (parent instanceof IconButton) {
			IconButton o = (IconButton)parent;
			if (o.pageSelection != null && o.pageSelection.texts != null) {
				UiScreen.LanguageEntry entry = o.pageSelection.texts.get(index);
				if (entry != null) {
					doLoad = o.onInput(entry, false);
				}
			}

			if (doLoad == false) {
				o.onLoadText(texts[index]);
			}
		} else if (parent instanceof ButtonWidget) {
			ButtonWidget o = (ButtonWidget)parent;
			if (o.localizedText != null && o.localizedText.texts != null) {
				UiScreen.LanguageEntry entry = o.localizedText.texts.get(index);
				if (entry != null) {
					doLoad = o.onInput(entry, false);
				}
			}

			if (doLoad == false) {
				o.onLoadText(texts[index]);
			}
		}
	}
}
