/*
 * Loads real game packages into a headless screen and builds components by package/path. It checks
 * the built classes, sizes, named children and font glyphs. The second test checks the shipped
 * font against the text in two JSON meta files.
 */
package com.ui;

import static org.junit.Assert.*;

import org.junit.Test;

public class PackageBuildTest {
    @Test
    public void buildsComponentByPathWithNamedChildren() {
        UiScreen screen = UiRig.screen("res/loading.fui", "res/font.fui", "res/common.fui", "res/effect.fui");
        UiActor scene = screen.resources.createObject("loading/加载界面");
        // UiRig registers ViewManager::new in resourceDefs, and the built root is expected to be
        // exactly that class.
        assertEquals(ViewManager.class, scene.getClass());
        assertEquals(540, scene.getWidth(), 0);
        ProgressBar bar = (ProgressBar) scene.findActor("m_bar");
        assertTrue(bar.barObject instanceof SpriteWidget);
        assertNotNull(scene.findActor("m_bg"));
        assertEquals(96, screen.resources.createObject("common/plane/plane3").getWidth(), 0);
        assertTrue(screen.resources.createObject("effect/movieClip/MovieClipMerge") instanceof FrameAnimation);
        // glyphs is an IntMap, so the char is widened to its int code as the key.
        assertNotNull(screen.resources.getItemByPath("font/default_zh").font.glyphs.get('加'));
        try {
            screen.resources.createObject("loading/missing");
            // fail() throws an AssertionError, which the catch below does not take, so a missing
            // exception fails the test.
            fail();
        } catch (FuiException e) {
            // The exact message text, wording included, is pinned here.
            assertEquals("could not found item:loading/missing", e.getMessage());
        }
    }

    @Test
    public void theFontHoldsEveryCharacterOfTheTutorialAndTheRatingOptions() throws Exception {
        UiScreen screen = UiRig.screen("res/font.fui");
        com.badlogic.gdx.utils.IntMap<FontGlyph> glyphs = screen.resources.getItemByPath("font/default_zh").font.glyphs;
        com.badlogic.gdx.utils.JsonReader reader = new com.badlogic.gdx.utils.JsonReader();
        StringBuilder texts = new StringBuilder();
        // Gdx.files.local resolves against the working directory, so the assets/ paths hold only
        // when the test runs from the project root.
        for (com.badlogic.gdx.utils.JsonValue step : reader.parse(com.badlogic.gdx.Gdx.files.local("assets/res/jsonmeta/GuideMeta.json")))
            texts.append(step.getString("text_zh"));
        for (com.badlogic.gdx.utils.JsonValue option : reader.parse(com.badlogic.gdx.Gdx.files.local("assets/res/jsonmeta/ConstantMeta.json")).get("evaluate"))
            texts.append(option.asString());
        // The failure message is the missing character itself.
        texts.chars().forEach(c -> assertNotNull(String.valueOf((char) c), glyphs.get(c)));
    }
}
