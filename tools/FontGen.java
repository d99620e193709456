// Usage: java tools/FontGen.java <font.ttf|ttc> <pixel size> <out.fnt> [text files whose characters to include...]   (always includes ASCII)
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import javax.imageio.ImageIO;

/** Renders a system font into a white-on-transparent page PNG and an AngelCode text .fnt beside it. */
public class FontGen {
    public static void main(String[] args) throws Exception {
        // Font.createFont gives a font of size 1, so deriveFont applies the pixel size from
        // args[1], parsed as a float.
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File(args[0])).deriveFont(Float.parseFloat(args[1]));
        // A TreeSet keeps the code points unique and in ascending order. A character that appears
        // in several text files, or that is also ASCII, gets only one cell and one char line.
        TreeSet<Integer> chars = new TreeSet<>();
        // Printable ASCII, 32 (space) through 126, is always included.
        for (int c = 32; c < 127; c++) chars.add(c);
        // From the text files only code points 128 to 0xFFFF that the font can display are added.
        // DEL (127), ASCII that is already present, and characters outside the BMP are skipped.
        for (int i = 3; i < args.length; i++)
            new String(Files.readAllBytes(Paths.get(args[i])), StandardCharsets.UTF_8).codePoints()
                    .filter(c -> c > 127 && c < 0x10000 && font.canDisplay(c)).forEach(chars::add);
        // The 1x1 image exists only to get a Graphics to measure the font with.
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        FontMetrics fm = probe.createGraphics().getFontMetrics(font);
        // A cell is the line height plus one pixel of padding on each side, since glyphs are drawn
        // at +1. The first column count aims at a square grid. Example: 95 chars at height 18 give
        // cell 20 and cols ceil(sqrt 95) = 10.
        int cell = fm.getHeight() + 2, cols = (int) Math.ceil(Math.sqrt(chars.size()));
        // This rounds cols*cell up to a power of two. For 200: highestOneBit(199) = 128, shifted
        // gives 256. An exact power stays as it is: 256 gives highestOneBit(255) << 1 = 256.
        int side = Integer.highestOneBit(cols * cell - 1) << 1;
        // The column count is recomputed so the power-of-two width is filled: 256 / 20 = 12
        // columns.
        cols = side / cell;
        // Ceiling division. In the example, 95 chars in 12 columns need 8 rows (160 px), which
        // round to a page height of 256. Width and height are rounded separately, so they can
        // differ.
        int rows = (chars.size() + cols - 1) / cols;
        BufferedImage page = new BufferedImage(side, Integer.highestOneBit(rows * cell - 1) << 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = page.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(font);
        g.setColor(Color.WHITE);
        Path out = Paths.get(args[2]);
        // Only a trailing ".fnt" is replaced, so "a.fnt" pairs with "a.png" in the same folder.
        String png = out.getFileName().toString().replaceAll("\\.fnt$", ".png");
        StringBuilder fnt = new StringBuilder();
        // The size is copied as the argument's text, not as the parsed float.
        fnt.append("info face=\"").append(font.getFontName()).append("\" size=").append(args[1]).append('\n');
        fnt.append("common lineHeight=").append(fm.getHeight()).append(" base=").append(fm.getAscent())
                .append(" scaleW=").append(page.getWidth()).append(" scaleH=").append(page.getHeight()).append(" pages=1\n");
        fnt.append("page id=0 file=\"").append(png).append("\"\n");
        fnt.append("chars count=").append(chars.size()).append('\n');
        int i = 0;
        for (int c : chars) {
            // Cells are filled row by row in code-point order. charWidth is the advance width, and
            // it is used both as the glyph width and as xadvance.
            int x = (i % cols) * cell, y = (i / cols) * cell, w = fm.charWidth(c);
            // drawString takes the baseline as y, so the ascent is added. The +1 on both axes
            // matches the x+1 and y+1 written to the .fnt line.
            g.drawString(new String(Character.toChars(c)), x + 1, y + 1 + fm.getAscent());
            fnt.append("char id=").append(c).append(" x=").append(x + 1).append(" y=").append(y + 1).append(" width=").append(w)
                    .append(" height=").append(fm.getHeight()).append(" xoffset=0 yoffset=0 xadvance=").append(w).append(" page=0\n");
            i++;
        }
        // The PNG is written next to the .fnt under the name recorded in the page line.
        ImageIO.write(page, "png", out.resolveSibling(png).toFile());
        Files.write(out, fnt.toString().getBytes(StandardCharsets.UTF_8));
    }
}
