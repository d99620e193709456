// Usage: java tools/FuiWriter.java tools/fui/<name>.txt assets/res/<name>.fui   (source format: tools/fui/README.md)
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/** Writes the binary UI package that com.ui.LoadedPackage reads, from the line-based source format. */
public class FuiWriter {
    /**
     * The position of a name in each of these lists is the number written for it. RESOURCE gives
     * the item type byte, so reordering any list changes the output. indexOf gives -1 for an
     * unknown name, which writeByte stores as 255.
     */
    static final List<String> RESOURCE = List.of("Image", "MovieClip", "Sound", "Component", "Atlas", "Font", "Swf", "Misc");
    /**
     * These OBJECT indexes are written as a child's type byte and as a component's extension type
     * (see ext).
     */
    static final List<String> OBJECT = List.of("Image", "MovieClip", "Swf", "Graph", "Loader", "Group", "Text", "RichText",
            "InputText", "Component", "List", "Label", "Button", "ComboBox", "ProgressBar", "Slider", "ScrollBar");
    /**
     * The ASPECT index is the first byte of each gear record.
     */
    static final List<String> ASPECT = List.of("Display", "XY", "Size", "Look", "Color", "Animation", "Text", "Icon");
    /**
     * The ACTION index is the type byte of each transition item.
     */
    static final List<String> ACTION = List.of("XY", "Size", "Scale", "Pivot", "Alpha", "Rotation", "Color", "Animation",
            "Visible", "Sound", "Transition", "Shake", "ColorFilter", "Skew", "Text", "Icon");

    /**
     * This is the package-wide string table, filled by every Out.str call. A string's index is its
     * position here. stringIndex makes repeated strings reuse their first index, so the table must
     * be written only after everything else is serialized.
     */
    final List<String> strings = new ArrayList<>();
    final Map<String, Integer> stringIndex = new HashMap<>();
    /**
     * srcDir is where "pkg:name" child sources are looked up as pkg.txt. outDir is where image and
     * movieclip PNGs are read from, not srcDir.
     */
    Path srcDir, outDir;
    String pkgName, pkgId;
    /**
     * items keeps source order, which becomes the order of item records. byName is keyed by the
     * item's name (second word), not its id. A repeated name replaces the earlier map entry, but
     * both items stay in items.
     */
    final List<Map<String, Object>> items = new ArrayList<>();
    final Map<String, Map<String, Object>> byName = new HashMap<>();

    /** A big-endian byte sink whose strings go into the package's string table. */
    class Out extends DataOutputStream {
        /**
         * DataOutputStream writes big-endian. The ByteArrayOutputStream collects the bytes for
         * bytes().
         */
        Out() { super(new ByteArrayOutputStream()); }
        byte[] bytes() { return ((ByteArrayOutputStream) out).toByteArray(); }
        /**
         * 65534 marks null and 65533 marks the empty string. Any other string is written as its
         * table index, assigned first come: the first new string gets 0, the next 1, and so on.
         */
        void str(String s) throws IOException {
            if (s == null) { writeShort(65534); return; }
            if (s.isEmpty()) { writeShort(65533); return; }
            Integer i = stringIndex.get(s);
            if (i == null) { i = strings.size(); strings.add(s); stringIndex.put(s, i); }
            writeShort(i);
        }
        /** Typed values: b:byte z:bool h:short i:int f:float c:#rrggbb (int) s:text (s:~ null). */
        void raw(List<String> tokens) throws IOException {
            for (String t : tokens) {
                String v = t.substring(2);
                switch (t.charAt(0)) {
                    case 'b': writeByte(Integer.parseInt(v)); break;
                    case 'z': writeBoolean(v.equals("1") || v.equals("true")); break;
                    case 'h': writeShort(Integer.parseInt(v)); break;
                    case 'i': writeInt(Integer.parseInt(v)); break;
                    case 'f': writeFloat(Float.parseFloat(v)); break;
                    case 'c': writeInt(Integer.parseInt(v.substring(1), 16)); break;
                    case 's': str(v.equals("~") ? null : unquote(v)); break;
                    default: throw new IllegalArgumentException("bad value " + t);
                }
            }
        }
        /** An index table of n int offsets followed by the blocks; null blocks are absent. */
        void blocks(byte[]... blocks) throws IOException {
            // Offsets start after the header, which is a count byte, a zero byte and 4 bytes per
            // block. With 5 blocks the first one begins at 2 + 20 = 22. Offsets count from where
            // this call starts writing, and the count is a single byte.
            int pos = 2 + 4 * blocks.length;
            writeByte(blocks.length);
            writeByte(0);
            // An absent block gets offset 0 and adds nothing to the running position. The
            // following blocks keep their offsets.
            for (byte[] b : blocks) { writeInt(b == null ? 0 : pos); pos += b == null ? 0 : b.length; }
            for (byte[] b : blocks) if (b != null) write(b);
        }
        /**
         * Each record has a length prefix: an int when intLen is set, otherwise a short, which
         * limits the record to 65535 bytes.
         */
        void record(byte[] b, boolean intLen) throws IOException {
            if (intLen) writeInt(b.length); else writeShort(b.length);
            write(b);
        }
    }

    /** A component's extension type: 0 for none, else the ObjectType ordinal (Button, ProgressBar, ...). */
    static int ext(String name) {
        // For example, ext=Button gives 12 and ext=Component or no ext gives 0. An unknown name
        // gives -1.
        return name == null || name.equals("Component") ? 0 : OBJECT.indexOf(name);
    }

    static String unquote(String s) {
        // Only one matching pair of outer quotes is removed. A lone '"' is kept because the length
        // must be over 1.
        return s.startsWith("\"") && s.endsWith("\"") && s.length() > 1 ? s.substring(1, s.length() - 1) : s;
    }

    static List<String> tokens(String line) {
        List<String> out = new ArrayList<>();
        // A token is either a run of characters with quoted parts or a plain non-space run. Spaces
        // inside quotes stay in the token: `s:"a b" z:1` gives `s:"a b"` and `z:1`.
        Matcher m = Pattern.compile("(?:[^\\s\"]*\"[^\"]*\")+[^\\s\"]*|\\S+").matcher(line);
        while (m.find()) out.add(m.group());
        return out;
    }

    /** One source line: words, key=value options and flags. */
    static class Line {
        final List<String> words = new ArrayList<>();
        final Map<String, String> opts = new HashMap<>();
        final List<Line> children = new ArrayList<>();
        Line(String text) {
            for (String t : tokens(text)) {
                int eq = t.indexOf('=');
                // A token with '=' after its first character becomes an option, e.g. xy=10,20 maps
                // "xy" to "10,20". It stays a word if it is an s: value or starts with digits and
                // '=', like the gear page "0=i:1". An option key that repeats keeps only its last
                // value.
                if (eq > 0 && !t.startsWith("s:") && !t.matches("^\\d+=.*")) opts.put(t.substring(0, eq), unquote(t.substring(eq + 1)));
                else words.add(t);
            }
        }
        /**
         * Past the last word this gives null, so optional positional fields read as null.
         */
        String w(int i) { return i < words.size() ? words.get(i) : null; }
        /**
         * This splits on commas and parses each part, so "10,20" gives {10, 20}. It gives null
         * when the option is missing.
         */
        float[] nums(String key) {
            String v = opts.get(key);
            if (v == null) return null;
            String[] p = v.split(",");
            float[] r = new float[p.length];
            for (int i = 0; i < p.length; i++) r[i] = Float.parseFloat(p[i]);
            return r;
        }
    }

    /**
     * args[0] is the source file and args[1] the output .fui. Their folders become srcDir and
     * outDir.
     */
    public static void main(String[] args) throws Exception {
        FuiWriter w = new FuiWriter();
        Path src = Paths.get(args[0]);
        w.srcDir = src.getParent();
        w.outDir = Paths.get(args[1]).getParent();
        Files.write(Paths.get(args[1]), w.write(Files.readAllLines(src, StandardCharsets.UTF_8)));
    }

    /**
     * Parsing, sizing and serializing run in that order. Sizes must be known for every item first,
     * because a child may take the size of an item defined after its component.
     */
    byte[] write(List<String> lines) throws Exception {
        // component > child|transition > gear|relation|page|data|ext|item; sub-lines before the first child belong to the component
        Line comp = null, sub = null;
        for (String raw : lines) {
            // A '#' comment is removed only at line start or after whitespace. Inside a token such
            // as c:#ff0000 the '#' stays.
            String text = raw.replaceAll("(^|\\s)#.*$", "").trim();
            if (text.isEmpty()) continue;
            Line l = new Line(text);
            // k is never null, because a non-empty line has at least one token.
            String k = l.w(0);
            // The package name is the first word after "package" and its id the second.
            if (k.equals("package")) { pkgName = l.w(1); pkgId = l.w(2); continue; }
            if (k.equals("end")) { comp = sub = null; continue; }
            if (Set.of("image", "sound", "font", "component", "movieclip").contains(k)) {
                comp = k.equals("component") ? l : null;
                sub = null;
                Map<String, Object> item = new HashMap<>();
                item.put("line", l);
                item.put("type", k.equals("image") ? "Image" : k.equals("sound") ? "Sound" : k.equals("font") ? "Font" : k.equals("movieclip") ? "MovieClip" : "Component");
                // The id defaults to the item's name.
                item.put("id", l.opts.getOrDefault("id", l.w(1)));
                items.add(item);
                byName.put(l.w(1), item);
                continue;
            }
            if (comp == null) throw new IllegalArgumentException("outside a component: " + raw);
            // child and transition lines become the current sub, so the gear, relation, item and
            // similar lines that follow attach to them. controller and widget lines reset sub, so
            // later lines go to the component again.
            if (Set.of("child", "transition", "controller", "widget").contains(k)) {
                comp.children.add(l);
                sub = k.equals("child") || k.equals("transition") ? l : null;
            } else (sub != null ? sub : comp).children.add(l);
        }
        for (Map<String, Object> item : items) size(item);

        Out itemsOut = new Out(), sprites = new Out();
        itemsOut.writeShort(items.size());
        int spriteCount = 0;
        for (Map<String, Object> item : items) {
            Line l = (Line) item.get("line");
            String type = (String) item.get("type");
            int[] wh = (int[]) item.get("size");
            Out o = new Out();
            o.writeByte(RESOURCE.indexOf(type));
            o.str((String) item.get("id"));
            o.str(l.w(1));
            o.str(l.opts.getOrDefault("folder", "/"));
            o.str(l.w(2));
            // The item is exported unless "private" appears among its words.
            o.writeBoolean(!l.words.contains("private"));
            o.writeInt(wh[0]);
            o.writeInt(wh[1]);
            if (type.equals("Image")) {
                float[] grid = l.nums("scale9");
                // scale9 gives 1 and takes precedence over tile, which gives 2; otherwise 0. Each
                // grid value is truncated to an int and written with no count.
                o.writeByte(grid != null ? 1 : l.words.contains("tile") ? 2 : 0);
                if (grid != null) for (float g : grid) o.writeInt((int) g);
                // Every image also adds a sprite: its id, its file, two zero ints, the PNG's own
                // width and height (not size=), and a false flag.
                sprites.str((String) item.get("id"));
                sprites.str(l.w(2));
                int[] png = (int[]) item.get("png");
                sprites.raw(List.of("i:0", "i:0", "i:" + png[0], "i:" + png[1], "z:0"));
                spriteCount++;
            } else if (type.equals("MovieClip")) {
                // Every frame gets the same interval, 0.1 by default, followed by the frame file
                // name as a string. delay defaults to 0.
                String[] frames = l.opts.get("frames").split(",");
                o.writeFloat(Float.parseFloat(l.opts.getOrDefault("delay", "0")));
                o.writeShort(frames.length);
                for (String f : frames) { o.writeFloat(Float.parseFloat(l.opts.getOrDefault("interval", "0.1"))); o.str(f); }
            } else if (type.equals("Component")) {
                // The extension type byte comes first, then the component body as an int-length
                // record.
                o.writeByte(ext(l.opts.get("ext")));
                o.record(component(l, wh), true);
            }
            // Each item record has an int length prefix.
            itemsOut.record(o.bytes(), true);
        }
        // The sprite count is known only after the loop, so the records are collected separately
        // and the count is prepended here.
        Out sp = new Out();
        sp.writeShort(spriteCount);
        sp.write(sprites.bytes());
        Out deps = new Out();
        // The dependency block always holds a count of zero.
        deps.writeShort(0);
        Out table = new Out();
        // writeUTF writes modified UTF-8 with a 2-byte length, so one string can't exceed 65535
        // encoded bytes. This table is built last, after every str call.
        table.writeInt(strings.size());
        for (String s : strings) table.writeUTF(s);

        Out pkg = new Out();
        pkg.writeInt(0x46475549);
        pkg.writeInt(2);
        pkg.writeBoolean(false);
        // The id and name go inline with writeUTF, not through the string table.
        pkg.writeUTF(pkgId);
        pkg.writeUTF(pkgName);
        pkg.write(new byte[20]);
        // The blocks are, in order: dependencies, items, sprites, an absent fourth block, and the
        // string table.
        pkg.blocks(deps.bytes(), itemsOut.bytes(), sp.bytes(), null, table.bytes());
        return pkg.bytes();
    }

    /** Width and height: given size=, else the PNG's own size for images (a sprite always covers the whole PNG). */
    void size(Map<String, Object> item) throws IOException {
        Line l = (Line) item.get("line");
        float[] s = l.nums("size");
        // size= is truncated to ints. Without it, a component gets 0x0.
        int[] wh = s != null ? new int[] {(int) s[0], (int) s[1]} : new int[2];
        String type = (String) item.get("type");
        if (type.equals("Image") || type.equals("MovieClip")) {
            // A movieclip takes its PNG size from its first frame.
            String file = type.equals("Image") ? l.w(2) : l.opts.get("frames").split(",")[0];
            // In a PNG the IHDR width and height are big-endian ints at bytes 16 and 20, after the
            // 8-byte signature and the chunk length and type. ByteBuffer reads big-endian by
            // default.
            java.nio.ByteBuffer png = java.nio.ByteBuffer.wrap(Files.readAllBytes(outDir.resolve(file)));
            item.put("png", new int[] {png.getInt(16), png.getInt(20)});
            if (s == null) wh = (int[]) item.get("png");
        }
        item.put("size", wh);
    }

    byte[] component(Line c, int[] wh) throws IOException {
        // b0 to b5 are always written. b6 exists only if the component has a widget line.
        Out b0 = new Out(), b1 = new Out(), b2 = new Out(), b3 = new Out(), b4 = new Out(), b5 = new Out(), b6 = null;
        // The first block holds the component's size followed by five fixed values.
        b0.writeInt(wh[0]);
        b0.writeInt(wh[1]);
        b0.raw(List.of("z:0", "z:0", "z:0", "b:0", "z:0"));
        List<Line> ctrls = new ArrayList<>(), kids = new ArrayList<>(), rels = new ArrayList<>(), trans = new ArrayList<>();
        for (Line l : c.children) {
            switch (l.w(0)) {
                case "controller": ctrls.add(l); break;
                case "child": kids.add(l); break;
                case "relation": rels.add(l); break;
                case "transition": trans.add(l); break;
                // Only the last widget line is kept. Its words after "widget" are typed values.
                case "widget": b6 = new Out(); b6.raw(l.words.subList(1, l.words.size())); break;
                default: throw new IllegalArgumentException("unknown line in component: " + l.words);
            }
        }
        b1.writeShort(ctrls.size());
        // For example, "controller c1 0:up 1:down initial=1" writes the name c1, the page count 2,
        // (0, "up"), (1, "down") and then 1. initial defaults to 0.
        for (Line l : ctrls) {
            Out o = new Out();
            o.str(l.w(1));
            o.writeShort(l.words.size() - 2);
            for (String p : l.words.subList(2, l.words.size())) {
                String[] idName = p.split(":", 2);
                o.writeInt(Integer.parseInt(idName[0]));
                o.str(idName[1]);
            }
            o.writeShort(Integer.parseInt(l.opts.getOrDefault("initial", "0")));
            b1.record(o.bytes(), false);
        }
        b2.writeShort(kids.size());
        // The child's position i gives its default id "n"+i.
        for (int i = 0; i < kids.size(); i++) b2.record(child(kids.get(i), i), false);
        relations(b3, rels);
        String json = c.opts.get("json");
        // A class option with no json becomes {"className":"<class>"}. The value is inserted as
        // written.
        if (json == null && c.opts.containsKey("class")) json = "{\"className\":\"" + c.opts.get("class") + "\"}";
        b4.str(json);
        b4.writeBoolean(false);
        String mask = c.opts.get("mask");
        // The mask is a child index, or -1 if none. The reversed flag is written only when a mask
        // is given.
        b4.writeShort(mask == null ? -1 : Integer.parseInt(mask));
        if (mask != null) b4.writeBoolean(c.words.contains("reversed"));
        b5.writeShort(trans.size());
        for (Line t : trans) b5.record(transition(t), false);
        Out o = new Out();
        o.blocks(b0.bytes(), b1.bytes(), b2.bytes(), b3.bytes(), b4.bytes(), b5.bytes(), b6 == null ? null : b6.bytes());
        return o.bytes();
    }

    /** relation <target child index, -1 = parent> <RelationType ordinal>[%] ... */
    void relations(Out out, List<Line> rels) throws IOException {
        // For example, "relation -1 3% 4" writes target -1, count 2, then (3, true) and (4,
        // false). The number of relations is a single byte.
        out.writeByte(rels.size());
        for (Line r : rels) {
            out.writeShort(Integer.parseInt(r.w(1)));
            out.writeByte(r.words.size() - 2);
            for (String t : r.words.subList(2, r.words.size())) {
                out.writeByte(Integer.parseInt(t.replace("%", "")));
                out.writeBoolean(t.endsWith("%"));
            }
        }
    }

    byte[] child(Line l, int index) throws IOException {
        String type = l.w(1);
        Map<String, Object> src = null;
        String pkgOf = null, srcName = l.opts.get("src");
        int ext = 0;
        // A "pkg:name" source is looked up in srcDir/pkg.txt. That file's package line supplies
        // the package id. A component there with the matching name supplies its ext and id. If no
        // component matches, the name is kept and ext stays 0. src stays null, so no size is
        // inherited.
        if (srcName != null && srcName.contains(":")) {
            String[] p = srcName.split(":", 2);
            srcName = p[1];
            for (String s : Files.readAllLines(srcDir.resolve(p[0] + ".txt"), StandardCharsets.UTF_8)) {
                Line o = new Line(s.replaceAll("(^|\\s)#.*$", "").trim());
                if ("package".equals(o.w(0))) pkgOf = o.w(2);
                if ("component".equals(o.w(0)) && srcName.equals(o.w(1))) {
                    ext = ext(o.opts.get("ext"));
                    srcName = o.opts.getOrDefault("id", srcName);
                }
            }
        } else if (srcName != null) {
            src = byName.get(srcName);
            if (src == null) throw new IllegalArgumentException("no item " + srcName);
            Line sl = (Line) src.get("line");
            ext = ext(sl.opts.get("ext"));
            srcName = (String) src.get("id");
        }
        Out b0 = new Out(), b1 = new Out(), b2 = new Out(), b3 = new Out(), b4 = null, b5 = null, b6 = null, b7 = null;
        b0.writeByte(OBJECT.indexOf(type));
        b0.str(srcName);
        b0.str(pkgOf);
        // The id defaults to "n" plus the child's position.
        b0.str(l.opts.getOrDefault("id", "n" + index));
        b0.str(l.w(2));
        float[] xy = l.nums("xy");
        b0.writeInt(xy == null ? 0 : (int) xy[0]);
        b0.writeInt(xy == null ? 0 : (int) xy[1]);
        float[] size = l.nums("size");
        if (size == null && src != null) size = new float[] {((int[]) src.get("size"))[0], ((int[]) src.get("size"))[1]};
        b0.writeBoolean(size != null);
        if (size != null) { b0.writeInt((int) size[0]); b0.writeInt((int) size[1]); }
        b0.writeBoolean(false);
        float[] scale = l.nums("scale");
        b0.writeBoolean(scale != null);
        if (scale != null) { b0.writeFloat(scale[0]); b0.writeFloat(scale[1]); }
        b0.writeBoolean(false);
        float[] pivot = l.nums("pivot");
        b0.writeBoolean(pivot != null);
        // A third pivot value that is non-zero sets the flag, e.g. pivot=0.5,0.5,1.
        if (pivot != null) { b0.writeFloat(pivot[0]); b0.writeFloat(pivot[1]); b0.writeBoolean(pivot.length > 2 && pivot[2] != 0); }
        // alpha defaults to 1 and rotation to 0. The flags that follow come from the words hidden,
        // notouch and grayed.
        b0.writeFloat(Float.parseFloat(l.opts.getOrDefault("alpha", "1")));
        b0.writeFloat(Float.parseFloat(l.opts.getOrDefault("rotation", "0")));
        b0.writeBoolean(!l.words.contains("hidden"));
        b0.writeBoolean(!l.words.contains("notouch"));
        b0.writeBoolean(l.words.contains("grayed"));
        b0.writeByte(Integer.parseInt(l.opts.getOrDefault("blend", "0")));
        b0.writeByte(0);
        String json = l.opts.get("json");
        if (json == null && l.opts.containsKey("class")) json = "{\"className\":\"" + l.opts.get("class") + "\"}";
        b0.str(json);
        b1.str(null);
        // group defaults to -1.
        b1.writeShort(Integer.parseInt(l.opts.getOrDefault("group", "-1")));
        List<Line> gears = new ArrayList<>(), rels = new ArrayList<>();
        List<String> pages = new ArrayList<>();
        for (Line s : l.children) {
            switch (s.w(0)) {
                case "gear": gears.add(s); break;
                case "relation": rels.add(s); break;
                case "page": pages.addAll(s.words.subList(1, s.words.size())); for (Map.Entry<String, String> e : s.opts.entrySet()) pages.add(e.getKey() + "=" + e.getValue()); break;
                case "data": b5 = new Out(); b5.raw(s.words.subList(1, s.words.size())); break;
                // For a Component, the ext line's values follow the extension type byte.
                case "ext": b6 = new Out(); if (type.equals("Component")) b6.writeByte(ext); b6.raw(s.words.subList(1, s.words.size())); break;
                case "scroll": b7 = new Out(); b7.raw(s.words.subList(1, s.words.size())); break;
                default: throw new IllegalArgumentException("unknown line in child: " + s.words);
            }
        }
        // An Image with no data line gets three default values.
        if (b5 == null && type.equals("Image")) { b5 = new Out(); b5.raw(List.of("z:0", "b:0", "b:0")); }
        b2.writeShort(gears.size());
        for (Line g : gears) b2.record(gear(g), false);
        relations(b3, rels);
        if (type.equals("Component")) {
            b4 = new Out();
            b4.writeShort(0);
            b4.writeShort(pages.size());
            for (String p : pages) { String[] kv = p.split("=", 2); b4.str(kv[0]); b4.str(kv[1]); }
            // A component whose source has an extension type but no ext line still gets a block
            // holding just that type byte.
            if (b6 == null && ext != 0) { b6 = new Out(); b6.writeByte(ext); }
        }
        Out o = new Out();
        byte[][] blocks = {b0.bytes(), b1.bytes(), b2.bytes(), b3.bytes(), b4 == null ? null : b4.bytes(), b5 == null ? null : b5.bytes(), b6 == null ? null : b6.bytes(), b7 == null ? null : b7.bytes()};
        // The scroll block is the eighth. Without a scroll line only seven blocks are written, so
        // there is no empty eighth slot.
        o.blocks(b7 == null ? Arrays.copyOf(blocks, 7) : blocks);
        return o.bytes();
    }

    /** gear <Aspect> <controller index> <pageId>=<v,v,..> ... [default=<v,..>] [tween=<ease>,<duration>,<delay>] */
    byte[] gear(Line g) throws IOException {
        Out o = new Out();
        String aspect = g.w(1);
        // The aspect byte comes first, then the controller index.
        o.writeByte(ASPECT.indexOf(aspect));
        o.writeShort(Integer.parseInt(g.w(2)));
        List<String> pages = g.words.subList(3, g.words.size());
        o.writeShort(pages.size());
        // For example, "0=i:10,i:20" writes page "0" followed by two ints. "1=" writes page "1"
        // with no values.
        for (String p : pages) {
            String[] kv = p.split("=", 2);
            o.str(kv[0]);
            if (!kv[1].isEmpty()) o.raw(Arrays.asList(kv[1].split(",")));
        }
        // A Display gear writes no default flag. Other aspects write whether default= is given,
        // then its values.
        if (!aspect.equals("Display")) {
            o.writeBoolean(g.opts.containsKey("default"));
            if (g.opts.containsKey("default")) o.raw(Arrays.asList(g.opts.get("default").split(",")));
        }
        float[] tw = g.nums("tween");
        o.writeBoolean(tw != null);
        // The order here is ease byte, then duration and delay. A transition item's tween is the
        // other way round, duration then ease.
        if (tw != null) { o.writeByte((int) tw[0]); o.writeFloat(tw[1]); o.writeFloat(tw[2]); }
        return o.bytes();
    }

    /** transition <name> [loop]; its items: item <time> <target> <Type> [label=x] [tween=<duration>,<ease>] <values> [| <end values>] */
    byte[] transition(Line t) throws IOException {
        Out o = new Out();
        // The name, a zero int, the loop flag, a zero int and a zero float come before the item
        // count.
        o.str(t.w(1));
        o.writeInt(0);
        o.writeBoolean(t.words.contains("loop"));
        o.writeInt(0);
        o.writeFloat(0);
        o.writeShort(t.children.size());
        for (Line it : t.children) {
            Out b = new Out();
            b.writeFloat(Float.parseFloat(it.w(1)));
            // The target is a child index written as a short. The action byte follows.
            b.writeShort(Integer.parseInt(it.w(2)));
            b.writeByte(ACTION.indexOf(it.w(3)));
            b.str(it.opts.get("label"));
            float[] tw = it.nums("tween");
            b.writeBoolean(tw != null);
            if (tw != null) { b.writeFloat(tw[0]); b.writeByte((int) tw[1]); }
            // A "|" only separates start and end values in the source. Both sets are written back
            // to back.
            b.raw(it.words.subList(4, it.words.size()).stream().filter(s -> !s.equals("|")).toList());
            Out rec = new Out();
            // Each item is wrapped as a one-block structure (its offset is 6), then written as a
            // short-length record.
            rec.blocks(b.bytes());
            o.record(rec.bytes(), false);
        }
        return o.bytes();
    }
}
