/*
 * Checks that a scale-9 item is built as a Scale9SpriteWidget with its margins stored as the item
 * asset. It also checks that setLanguage rewrites the text and font of labels that are already
 * built.
 */
package com.ui;

import static org.junit.Assert.*;

import org.junit.Test;

/** Scale-9 images from res/uipolish.fui (source tools/fui/uipolish.txt) and localisation from res/jsonmeta/LanguageMeta.json. */
public class UiPolishTest {
    @Test
    public void scale9ImageIsBuiltWithItsMargins() {
        UiScreen screen = UiRig.screen("res/uipolish.fui");
        UiActor panel = screen.resources.createObject("uipolish/panel");
        assertEquals(Scale9SpriteWidget.class, panel.getClass());
        // For this item type the asset is read straight as Margins.
        Margins m = screen.resources.getItemByPath("uipolish/panel").asset;
        assertArrayEquals(new float[] {4, 5, 6, 7}, new float[] {m.left, m.top, m.right, m.bottom}, 0);
    }

    @Test
    public void switchingLanguageReappliesTextAndFont() throws Exception {
        UiScreen screen = UiRig.screen("res/font.fui", "res/main.fui");
        // Maps zh to the font path to use for it; the en check below shows other languages keep
        // the default font.
        screen.translations.put("zh", "font/default_zh");
        // English is set before the bar is built, so its labels start with English text.
        screen.setLanguage("en");
        UiActor bar = screen.resources.createObject("main/底部栏");
        WrappedLabel shop = ((ButtonWidget) bar.findActor("m_shopBtn")).titleLabel;
        WrappedLabel speed = ((ButtonWidget) bar.findActor("m_speedBtn")).titleLabel;
        // fontName is private, so reflection reads which font each language switch applied.
        java.lang.reflect.Field font = WrappedLabel.class.getDeclaredField("fontName");
        font.setAccessible(true);
        assertEquals("Shop", shop.getText());
        assertEquals("Speed", speed.getText());
        assertEquals("ui://font0001default", font.get(shop));
        // There is no rebuild: the same label objects take the zh text and the zh font.
        screen.setLanguage("zh");
        assertEquals("商店", shop.getText());
        assertEquals("加速", speed.getText());
        assertEquals("ui://font0001default_zh", font.get(shop));
    }
}
