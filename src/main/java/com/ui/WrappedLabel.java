/*
 * setText and onInput feed updateText. It counts the drawable characters, maps each character to a
 * font glyph, sizes the per-line height list and measures the text, which may resize the actor.
 * markValidated later turns that into vertex data: colours when dirty, glyph regions when the
 * layout changed, and corner positions through the world matrix when the transform version moved.
 * onDraw then hands the first visibleCharCount quads to the texture source. A font must be applied
 * through the constructor, loadAnimation or load before any text is set, since measuring reads
 * font.size and font.glyphs.
 */
package com.ui;

import java.util.Iterator;
import com.badlogic.gdx.graphics.Texture;

/**
 * Lays out a string as one textured quad per visible glyph. The vertices are rebuilt lazily in
 * markValidated when the layout, colour or transform changes.
 */
public class WrappedLabel extends UiActor {
   private String fontName;
   private BitmapFont font;
   private Texture texture;
   private com.badlogic.gdx.graphics.glutils.ShaderProgram shader;
   private String shaderName;
   private boolean wrapEnabled = false;
   /**
    * Alignment codes 0, 1 and 2 for each axis; markValidated reads them only when alignX is 3.
    */
   private byte horizontalAlign = 0;
   private byte verticalAlign = 0;
   /**
    * Five floats per corner and four corners per quad, with the position at slots 0 and 1 and the
    * colour at slot 2 of each corner.
    */
   private float[] vertices = new float[0];
   /**
    * One unscaled height per line, sized by buildGlyphs and filled by computeSize; markValidated
    * reads it to step down line by line.
    */
   private com.badlogic.gdx.utils.FloatArray lineHeights = new com.badlogic.gdx.utils.FloatArray();
   /**
    * Widest line in scaled pixels, including letter spacing but not the 4 px padding; mode 3
    * compares it with the preferred width.
    */
   private float textWidth;
   /**
    * Total text height after scaling, also without the padding.
    */
   private float textHeight;
   /**
    * Matches text by index; slots past textLength can still hold glyphs from an older, longer
    * text.
    */
   private FontGlyph[] glyphs = new FontGlyph[0];
   private boolean markupEnabled;
   private com.badlogic.gdx.utils.ObjectMap<String, Object> markupValues;
   String text = "";
   /**
    * Set whenever the text, font or scale changes; markValidated clears it after refilling the
    * glyph regions.
    */
   private boolean layoutDirty = false;
   private int textLength = 0;
   /**
    * Number of quads that are written and drawn.
    */
   private int visibleCharCount = 0;
   /**
    * Pixels added after each glyph and space, never multiplied by the scale.
    */
   private int letterSpacing;
   private float lineSpacing = 3.0F;
   /**
    * Acts as the size the font is drawn at, since scale = wrapWidth / font.size; 10 over a size 20
    * font gives 0.5.
    */
   private float wrapWidth = 24.0F;
   /**
    * Blend factors passed to the draw call; onStyle replaces them.
    */
   private int srcBlendFactor = 770;
   private int dstBlendFactor = 771;
   /**
    * Bound by onInput when store is true; while it is set, setText treats every new value as a key
    * and translates it.
    */
   UiScreen.LanguageEntry entry;
   /**
    * The untranslated key, or in markup mode the template whose {key} placeholders formatText
    * fills.
    */
   String textKey;
   /**
    * The default of 1 makes a new label resize itself to its text.
    */
   private int alignX = 1;

   /**
    * Leaves the font unset, so loadAnimation or load must run before setText.
    */
   public WrappedLabel() {
   }

   public WrappedLabel(String font, String value) {
      if (font == null || font.isEmpty()) {
         font = context.defaultText;
      }

      // A null or empty font name falls back to context.defaultText.
      this.loadAnimation(context.resources.getItemByPath(font));
      // Runs after the font is applied, because measuring the text reads the font's size and glyph
      // table.
      this.setText(value);
   }

   @Override
   void loadAnimation(PackageItem item) {
      // wrapWidth is reset below even when the item is the same file and nothing is applied here.
      this.applyPackageItem(item);
      // Starting wrapWidth at the font's own size makes the layout scale 1.
      this.wrapWidth = this.font.size;
   }

   public void setFontName(String name) {
      // Goes through applyFont, so naming the current font again does nothing.
      this.applyFont(name);
   }

   /**
    * Skips the package lookup when the name already matches the current font.
    */
   private void applyFont(String name) {
      if (this.fontName == null || !this.fontName.equals(name)) {
         this.applyPackageItem(context.resources.getItemByPath(name));
      }

   }

   private void applyPackageItem(PackageItem item) {
      // Does nothing when the item comes from the same source file, so layoutDirty stays
      // untouched.
      if (this.fontName == null || !this.fontName.equals(item.sourceFile)) {
         this.fontName = item.sourceFile;
         this.font = item.font;
         this.texture = this.font.color;
         this.layoutDirty = true;
      }

   }

   @Override
   void load(ComponentData data) {
      super.load(data);
      // Without a display object only the base state is loaded, and the font may stay unset.
      if (data.displayObject == null) {
         return;
      }

      TextData textData = (TextData)data.displayObject;
      this.markupEnabled = textData.wordWrap;
      if (this.markupEnabled) {
         // A fresh empty map is made on each such load, so values set before a reload are dropped;
         // formatText needs the map to exist.
         this.markupValues = new com.badlogic.gdx.utils.ObjectMap<>();
      }

      this.applyPackageItem(context.resources.getItemByPath(textData.font != null ? textData.font : context.defaultText));
      // The data's font size becomes wrapWidth, which gives scale fontSize / font.size.
      this.wrapWidth = textData.fontSize;
      this.lineSpacing = textData.leading;
      this.letterSpacing = textData.letterSpacing;
      this.wrapEnabled = textData.ubbEnabled;
      this.alignX = textData.autoSizeMode;
      // textKey holds the raw text before setText runs, so a later onInput can look it up.
      this.textKey = textData.text;
      this.horizontalAlign = textData.align;
      this.verticalAlign = textData.verticalAlign;
      // The preferred size is copied before setText, so computeSize runs with it in place.
      this.transform.width = this.preferredWidth;
      this.transform.height = this.preferredHeight;
      if (this.font.bold) {
         this.setColor(textData.color);
      }

      // If no entry is bound, the raw text is laid out untranslated.
      this.setText(textData.text);
   }

   public String getText() {
      return this.text;
   }

   /**
    * Null becomes "" and equal text is a no-op. With a language entry bound, the new value becomes
    * the key and is translated again.
    */
   public void setText(String value) {
      if (value == null) {
         value = "";
      }

      // text is null only while onInput is rebuilding, and that forces the update here.
      if (this.text == null || !this.text.equals(value)) {
         this.updateText(value);
         // The raw value is laid out first and then replaced by its translation if onInput finds
         // one; store false keeps the bound entry as it is.
         if (this.entry != null) {
            this.textKey = value;
            this.onInput(this.entry, false);
         }

      }
   }

   /**
    * Unlike setText there is no equality check, so every call lays the text out again and can
    * resize the actor.
    */
   private void updateText(String value) {
      this.text = value;
      this.textLength = value.length();
      this.layoutDirty = true;
      // Spaces and newlines get no quad, so only the other characters are counted.
      this.visibleCharCount = 0;

      for(int i = 0; i < this.textLength; ++i) {
         char c = value.charAt(i);
         if (c != ' ' && c != '\n') {
            ++this.visibleCharCount;
         }
      }

      // Glyphs must be resolved before computeSize, which reads their metrics and the line count.
      this.buildGlyphs();
      this.computeSize();
   }

   private void buildGlyphs() {
      // The array is reused unless it is too short or more than 16 slots too long. Entries past
      // textLength may be stale.
      int diff = this.textLength - this.glyphs.length;
      if (diff > 0 || diff < -16) {
         // For example, an array of 40 is kept for 30 characters (diff -10) but is replaced by 20
         // slots for 20 characters (diff -20).
         this.glyphs = new FontGlyph[this.textLength];
      }

      int lineCount = 1;

      for(int i = 0; i < this.textLength; ++i) {
         // Glyphs are looked up by char in the font's glyph map.
         this.glyphs[i] = this.font.glyphs.get(this.text.charAt(i));
         // Characters missing from the font draw as font.defaultGlyph.
         if (this.glyphs[i] == null) {
            this.glyphs[i] = this.font.defaultGlyph;
            if (GeometryUtils.debugEnabled) {
               GeometryUtils.debugLog("TextField", new Object[]{"lost:" + this.text.charAt(i)});
            }
         }

         // Every newline, including one at index 0, adds a line here.
         if (this.glyphs[i].code == '\n') {
            ++lineCount;
         }
      }

      // The list gets exactly one slot per line for computeSize to write into.
      this.lineHeights.setSize(lineCount);
   }

   private void computeSize() {
      // Glyph widths are scaled once, but the space width is scaled twice. For example, font size
      // 20 and wrapWidth 30 give scale 1.5 and spaceWidth round(20 * 0.5 * 1.5 * 1.5) = 23.
      float scale = this.wrapWidth / this.font.size;
      float spaceWidth = (float)Math.round(this.font.size * 0.5F * scale * scale);
      float totalHeight = 0.0F;
      float lineWidth = 0.0F;
      float lineHeight = 0.0F;
      // Index of the current line in lineHeights.
      int line = 0;
      float maxWidth = 0.0F;

      for(int i = 0; i < this.textLength; ++i) {
         FontGlyph glyph = this.glyphs[i];
         if (glyph.code == '\n') {
            // An empty line still takes the font baseline as its height.
            if (lineHeight == 0.0F) {
               lineHeight = this.font.baseline;
            }

            // Heights are stored unscaled; the scale is applied once to the total below.
            this.lineHeights.items[line] = lineHeight;
            ++line;
            lineHeight = 0.0F;
            lineWidth = 0.0F;
         } else {
            // The width is the glyph's offset plus its advance, the same step that markValidated
            // moves the pen by.
            float glyphWidth = (glyph.offsetX + glyph.advance) * scale;
            float glyphHeight = glyph.lineHeight;
            if (glyph.code == ' ') {
               glyphWidth = spaceWidth;
            }

            lineWidth += glyphWidth;
            // Letter spacing is added after every character except the last one of the whole text,
            // not per line.
            if (i != this.textLength - 1) {
               lineWidth += (float)this.letterSpacing;
            }

            // Width is tracked across lines, so the widest line wins.
            if (lineWidth > maxWidth) {
               maxWidth = lineWidth;
            }

            if (glyphHeight > lineHeight) {
               lineHeight = glyphHeight;
            }
         }
      }

      // Stores the last line. After a trailing newline it stays 0, unlike earlier empty lines,
      // which take the baseline.
      this.lineHeights.items[line] = lineHeight;
      // with several lines the height is the sum of all lines plus the spacing between them
      if (line != 0) {
         for(int i = 0; i < this.lineHeights.size; ++i) {
            totalHeight += this.lineHeights.items[i];
         }

         // lineSpacing is divided by scale here so that it stays unscaled after the multiply
         // below. Two lines of 20 with spacing 3 at scale 1.5 give (40 + 2) * 1.5 = 63.
         lineHeight = totalHeight + (float)(this.lineHeights.size - 1) * this.lineSpacing / scale;
      }

      // For a single line, the local lineHeight already holds that line's tallest glyph. Empty
      // text gives width and height 0, so mode 1 sizes the label to 4 by 4.
      this.textWidth = maxWidth;
      float scaledHeight = this.textHeight = lineHeight * scale;
      // 4 adds 2 px of padding on each side, matching the start offset of 2 in markValidated.
      float width = maxWidth + 4.0F;
      float height = scaledHeight + 4.0F;
      // Mode 1 sizes both axes and mode 2 only the height; other modes leave the size alone.
      if (this.alignX == 1) {
         this.setSize(width, height);
      } else if (this.alignX == 2) {
         this.setHeight(height);
      }
   }

   @Override
   public void markValidated() {
      // each visible glyph takes a quad of 20 floats
      if (this.layoutDirty) {
         // The array is kept unless it is too short or has more than 8 spare quads.
         int diff = this.visibleCharCount - this.vertices.length / 20;
         if (diff > 0 || diff < -8) {
            this.vertices = new float[this.visibleCharCount * 20];
         }

         // A new layout may mean a new array, so the colours must be written again.
         this.dirty = true;
      }

      if (this.dirty) {
         this.dirty = false;
         float[] verts = this.vertices;

         // Only the quads in use are coloured; spare slots after them are never drawn.
         for(int i = 0; i < this.visibleCharCount; ++i) {
            int offset = i * 20;
            // The packed colour int is reinterpreted as float bits and stored at offset 2 of each
            // 5-float vertex.
            float color = Float.intBitsToFloat(this.packedColor);
            verts[offset + 2] = color;
            verts[offset + 7] = color;
            verts[offset + 12] = color;
            verts[offset + 17] = color;
         }
      }

      // A colour-only change skips this block; the transform version and the layout decide whether
      // positions are redone.
      if (this.validatedVersion != this.transform.version || this.layoutDirty) {
         this.validatedVersion = this.transform.version;
         float[] verts = this.vertices;
         if (this.layoutDirty) {
            // Cleared only after the colour pass above has read it.
            this.layoutDirty = false;
            int quad = 0;

            // Quads are filled in text order, skipping spaces and newlines, so quad i lines up
            // with the positions written below.
            for(int i = 0; i < this.textLength; ++i) {
               if (this.glyphs[i].code != ' ' && this.glyphs[i].code != '\n') {
                  // The glyph's region is written into its quad first, and the corner positions
                  // below are written into slots 0, 1, 5, 6, 10, 11, 15 and 16 afterwards.
                  this.glyphs[i].region.fillVertices(verts, quad * 20);
                  ++quad;
               }
            }
         }

         if (this.visibleCharCount < 0) {
            return;
         }

         AffineMatrix matrix = this.transform.worldMatrix;
         // Uses the same scale and space width as computeSize, so the drawn layout matches the
         // measured size.
         float scale = this.wrapWidth / this.font.size;
         float spaceWidth = (float)Math.round(this.font.size * 0.5F * scale * scale);
         // The world matrix terms are copied once, so each corner below costs two multiply-adds
         // per axis.
         float m00 = matrix.m00;
         float m10 = matrix.m10;
         float m01 = matrix.m01;
         float m11 = matrix.m11;
         float m02 = matrix.m02;
         float m12 = matrix.m12;
         float x;
         float y;
         float fitScale;
         // Mode 3 shrinks the text to fit inside preferredWidth minus padding. For example, width
         // 104 and textWidth 200 give ratio 100 / 200 = 0.5.
         if (this.alignX == 3) {
            float maxWidth = this.preferredWidth - 4.0F;
            if (this.textWidth > maxWidth) {
               float ratio = maxWidth / this.textWidth;
               // The glyph scale and the space width shrink by the same ratio; lineSpacing and
               // letterSpacing do not.
               scale *= ratio;
               spaceWidth *= ratio;
               fitScale = ratio;
            } else {
               fitScale = 1.0F;
            }

            // Alignment 1 centres and 2 aligns to the far edge; anything else starts at the
            // padding.
            if (this.horizontalAlign == 1) {
               x = (this.preferredWidth - 4.0F - this.textWidth * fitScale) / 2.0F + 2.0F;
            } else if (this.horizontalAlign == 2) {
               x = this.preferredWidth - 4.0F - this.textWidth * fitScale + 2.0F + 2.0F;
            } else {
               x = 2.0F;
            }

            if (this.verticalAlign == 1) {
               y = (this.preferredHeight - 4.0F - this.textHeight * fitScale) / 2.0F + 2.0F;
            } else if (this.verticalAlign == 2) {
               y = this.preferredHeight - 4.0F - this.textHeight * fitScale + 2.0F + 2.0F;
            } else {
               y = 2.0F;
            }
         } else {
            // Modes other than 3 always start at the top-left padding and ignore the alignment
            // codes.
            y = 2.0F;
            x = 2.0F;
         }

         // quad counts drawn glyphs and line counts newlines, which keeps both in step with the
         // fill loop above.
         int quad = 0;
         int line = 0;

         for(int i = 0; i < this.textLength; ++i) {
            FontGlyph glyph = this.glyphs[i];
            // This is the height of the line the glyph belongs to, read before a newline moves to
            // the next line.
            float lineHeight = this.lineHeights.items[line];
            if (glyph.code == '\n') {
               // The line height is scaled but lineSpacing is added unscaled.
               y += lineHeight * scale + this.lineSpacing;
               ++line;
               // Each new line starts again at the left padding.
               x = 2.0F;
            } else if (glyph.code == ' ') {
               // Spaces move the pen without taking a quad.
               x += spaceWidth + (float)this.letterSpacing;
            } else {
               float x0 = x + glyph.offsetX * scale;
               // Glyphs shorter than the line are pushed down so that they share the line's
               // bottom.
               float y0 = y + (glyph.offsetY + lineHeight - glyph.lineHeight) * scale;
               // The quad size comes from the glyph's scaled width and height, not from its
               // advance.
               float x1 = x0 + glyph.width * scale;
               float y1 = y0 + glyph.height * scale;
               int offset = quad * 20;
               // The corners go (x0,y0), (x1,y0), (x1,y1), (x0,y1), each passed through the 2D
               // affine matrix before projection.
               verts[offset + 0] = m00 * x0 + m01 * y0 + m02;
               verts[offset + 1] = m10 * x0 + m11 * y0 + m12;
               verts[offset + 5] = m00 * x1 + m01 * y0 + m02;
               verts[offset + 6] = m10 * x1 + m11 * y0 + m12;
               verts[offset + 10] = m00 * x1 + m01 * y1 + m02;
               verts[offset + 11] = m10 * x1 + m11 * y1 + m12;
               verts[offset + 15] = m00 * x0 + m01 * y1 + m02;
               verts[offset + 16] = m10 * x0 + m11 * y1 + m12;
               GeometryUtils.transformQuad(verts, offset, context.stage.projection);
               // The pen moves on from x0, so the step is (offsetX + advance) * scale plus letter
               // spacing, matching the width measured in computeSize.
               x = x0 + glyph.advance * scale + (float)this.letterSpacing;
               ++quad;
            }
         }

      }
   }

   /** The game's name for setWrapWidth: the font size that the text is drawn at. */
   public void setFontScale(float size) {
      setWrapWidth(size);
   }

   /**
    * Glyphs do not depend on the scale, so only the size is measured again here.
    */
   public void setWrapWidth(float size) {
      if (this.wrapWidth != size) {
         this.wrapWidth = size;
         // Marks the vertices for a rebuild, since glyph positions depend on the scale.
         this.layoutDirty = true;
         this.computeSize();
      }

   }

   @Override
   public void onDraw(ShaderManager manager) {
      // Nothing is drawn without visible glyphs or without a texture. The count is in
      // floats, 20 per quad.
      if (this.visibleCharCount > 0) {
         if (this.texture == null) {
            return;
         }

         manager.setRenderable(manager.textureSource);
         // Passing visibleCharCount * 20 floats keeps spare quads at the end of a larger array out
         // of the draw.
         manager.textureSource.draw(this.texture, this.shader, this.srcBlendFactor, this.dstBlendFactor, this.vertices, this.visibleCharCount * 20);
      }

   }

   @Override
   public com.badlogic.gdx.graphics.glutils.ShaderProgram setShader(String path) {
      // The cache is keyed on the path reference; a null path clears the shader.
      if (this.shaderName == path) {
         return this.shader;
      } else {
         this.shaderName = path;
         return this.shader = path == null ? null : context.stage.getShader(path);
      }
   }

   @Override
   protected void onDebugChanged() {
      // In debug mode the grayed shader is used instead of the label's own.
      if (this.debug) {
         this.shader = context.stage.grayedShader;
      } else {
         // Leaving debug mode looks up the stored path again rather than restoring the earlier
         // object.
         this.shader = this.shaderName == null ? null : context.stage.getShader(this.shaderName);
      }

   }

   @Override
   public void onStyle(BlendMode mode) {
      // The new factors take effect on the next onDraw.
      this.srcBlendFactor = mode.srcFactor;
      this.dstBlendFactor = mode.dstFactor;
   }

   /**
    * Replaces every "{key}" in textKey with the value's toString(). markupValues exists only when
    * load enabled markup.
    */
   public WrappedLabel formatText() {
      // For example, textKey "Hi {name}" with name mapped to 7 gives "Hi 7".
      String result = this.textKey;

      com.badlogic.gdx.utils.ObjectMap.Entry pair;
      for(Iterator iterator = this.markupValues.entries(); iterator.hasNext(); result = result.replace("{" + (String)pair.key + "}", pair.value.toString())) {
         pair = (com.badlogic.gdx.utils.ObjectMap.Entry)iterator.next();
      }

      // If entry is bound, setText makes the result the new key and translates again; onInput
      // unbinds entry around this call to prevent that.
      this.setText(result);
      return this;
   }

   @Override
   public boolean onInput(UiScreen.LanguageEntry languageEntry, boolean store) {
      String language;
      // A null argument uses the entry already bound; store matters only when the argument is
      // non-null.
      if (languageEntry == null) {
         languageEntry = this.entry;
      } else if (store) {
         this.entry = languageEntry;
         this.markDebug();
      }

      if (languageEntry != null) {
         language = context.getLanguage();
         // The entry's attributes map a language to its text.
         String translated = languageEntry.attributes.get(language);
         // In mode 1 the per-key table for the current language overrides the entry's own
         // attribute, and textKey stays the lookup key.
         if (languageEntry.mode == 1 && context.commonTexts != null && this.textKey != null) {
            com.badlogic.gdx.utils.ObjectMap<String, String> table = context.commonTexts.get(this.textKey);
            if (table != null && table.containsKey(language)) {
               translated = table.get(language);
            }
         }

         if (translated != null) {
            // The font is switched before the text is rebuilt, so the glyphs come from the new
            // font.
            this.applyFont(context.getTranslation());
            if (languageEntry.mode != 1) {
               // The translation becomes the key, so formatText fills placeholders in the
               // translated text.
               this.textKey = translated;
            }

            // Clearing text keeps setText inside formatText from treating the result as unchanged.
            this.text = null;
            if (this.markupEnabled && this.markupValues != null) {
               // Unbinding entry keeps setText from calling back into onInput; the finally block
               // restores it even if formatting throws.
               UiScreen.LanguageEntry bound = this.entry;
               this.entry = null;
               try {
                  this.formatText();
               } finally {
                  this.entry = bound;
               }
            } else {
               // Without markup the translation is laid out directly, bypassing setText and its
               // entry handling.
               this.updateText(translated);
            }

            return true;
         }
      }

      return false;
   }
}
