/*
 * Builds one package from a .fui file in the constructor: header, string table, item block and
 * sprite block are read from one DataReader in that order. Images, movie clips, sounds and fonts
 * are completed during loading, with textures cached per file. Component items keep a slice of
 * their bytes and are parsed only when getItem or findItem first returns them, through ready. The
 * string table must be on the reader before any readString, and sprites come last because they
 * look up items by id.
 */
package com.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * One loaded .fui package. Layout (big-endian): int 0x46475549 "FGUI", int version, bool compressed (unused),
 * UTF id, UTF name, 20 reserved bytes, then an index table (DataReader.seek) whose block 4 is the string table
 * (int n, n UTF strings), block 1 the items and block 2 the sprites. Item: int len, byte ResourceType, S id, S name,
 * S path (folder), S file, bool exported, int width, int height; then Image: byte scale option (1: four ints grid l,t,r,b → Margins, factory "Scale9Sprite"; 2: tiled);
 * MovieClip: float delay between loops, short frame count, per frame (float seconds, S image file);
 * Component: byte extension ObjectType, int length, the component's own bytes (read by SkinParser). Sprite: S item
 * id, S image file, int x, y, width, height, bool rotated. Font items name an AngelCode text .fnt beside the package.
 */
public class LoadedPackage {
    public String name;
    public String packageId;
    public String id;
    public AssetLoaderManager assetManager;
    /**
     * A map shared by the caller; nothing here adds to it.
     */
    public final ObjectMap<String, LoadedPackage> packages;
    public final AssetRefs assetRefs = new AssetRefs();
    /**
     * Keeps items in file order; the two maps give keyed lookup.
     */
    final Array<PackageItem> items = new Array<>();
    private final ObjectMap<String, PackageItem> itemsById = new ObjectMap<>();
    private final ObjectMap<String, PackageItem> itemsByName = new ObjectMap<>();
    /**
     * Holds each Component item's extension byte until ready passes it to readWidgetData.
     */
    private final ObjectMap<PackageItem, Integer> extensions = new ObjectMap<>();
    /**
     * One Texture per file name, shared by movie-clip frames, sprites and font pages.
     */
    private final ObjectMap<String, Texture> textures = new ObjectMap<>();
    private final FileHandle dir;

    public static class AssetRefs {
        public final Array<String> atlases = new Array<>(String.class);
        public final Array<String> sounds = new Array<>(String.class);
        public final Array<String> skeletons = new Array<>(String.class);
    }

    public LoadedPackage(String reqName, FileHandle file, ObjectMap<String, LoadedPackage> packages) {
        this.packages = packages;
        this.dir = file.parent();
        byte[] bytes = file.readBytes();
        DataReader buf = new DataReader(bytes, 0, bytes.length, null);
        // Any other first int means the file is not a package, and loading stops with
        // FuiException.
        if (buf.readInt() != 0x46475549) throw new FuiException("not a fui package:" + reqName);
        // Version and flag are read only to move past them.
        buf.readInt();
        buf.readBoolean();
        id = packageId = buf.readUTF();
        name = buf.readUTF();
        buf.skip(20);
        // table is the position from which seek(table, n) finds each block.
        int table = buf.position();

        buf.seek(table, 4);
        String[] strings = new String[buf.readInt()];
        for (int i = 0; i < strings.length; i++) strings[i] = buf.readUTF();
        // readString resolves through buf.strings, so the table must be set before the item block
        // is read.
        buf.strings = strings;

        buf.seek(table, 1);
        int count = buf.readShort();
        for (int i = 0; i < count; i++) {
            int len = buf.readInt();
            // next comes from the item's own length, so the seek at the end of the loop skips
            // whatever the type-specific reading left unread.
            int next = buf.position() + len;
            PackageItem item = new PackageItem();
            item.ownerPackage = this;
            item.itemType = ResourceType.values()[buf.readByte()];
            String itemId = buf.readString();
            item.name = item.packageName = buf.readString();
            item.iconPath = buf.readString();
            item.fileName = buf.readString();
            item.exported = buf.readBoolean();
            item.sourceWidth = buf.readInt();
            item.height = item.sourceHeight = buf.readInt();
            item.sourceFile = "ui://" + packageId + itemId;
            // path defaults to the type name; the Scale9 case and ready may replace it.
            item.path = item.itemType.name();
            switch (item.itemType) {
                case Image:
                    int option = buf.readByte();
                    // Option 1 reads four grid ints; option 2 only marks the image as tiled.
                    if (option == 1) {
                        item.path = "Scale9Sprite";
                        Margins m = item.asset = new Margins();
                        m.left = buf.readInt();
                        m.top = buf.readInt();
                        m.right = buf.readInt();
                        m.bottom = buf.readInt();
                    }
                    item.tiled = option == 2;
                    break;
                case MovieClip:
                    item.blend = new ItemBlend();
                    item.blend.delay = buf.readFloat();
                    item.blend.frames = new ItemBlend.Frame[buf.readShort()];
                    for (int f = 0; f < item.blend.frames.length; f++) {
                        ItemBlend.Frame frame = item.blend.frames[f] = new ItemBlend.Frame();
                        frame.duration = buf.readFloat();
                        // Each frame region covers the whole texture, and the frame's x and y stay
                        // 0.
                        Texture t = texture(buf.readString());
                        frame.region = new GlyphRegion(t, 0, 0, t.getWidth(), t.getHeight(), false);
                        frame.width = t.getWidth();
                        frame.height = t.getHeight();
                    }
                    break;
                case Component:
                    // The extension byte comes before the length, so it must be read first.
                    extensions.put(item, (int) buf.readByte());
                    item.buffer = buf.slice(buf.readInt());
                    break;
                case Sound:
                    // The same SoundClip is stored in both texture and frames.
                    item.texture = item.frames = new unnamed.SoundClip(dir.child(item.fileName));
                    break;
                case Font:
                    loadFont(item);
                    break;
                default:
                    break;
            }
            items.add(item);
            // A repeated id or name replaces the earlier item in the map, while items keeps both.
            itemsById.put(itemId, item);
            itemsByName.put(item.name, item);
            // Leading slashes are stripped: folder "/ui/icons" and name "btn" add the key
            // "ui/icons/btn"; a null or empty folder adds only the bare name.
            String folder = item.iconPath == null ? "" : item.iconPath.replaceAll("^/+", "");
            if (!folder.isEmpty()) itemsByName.put(folder + (folder.endsWith("/") ? "" : "/") + item.name, item);
            buf.seek(next);
        }

        buf.seek(table, 2);
        int spriteCount = buf.readShort();
        for (int i = 0; i < spriteCount; i++) {
            // An id not present in the item block gives null, and the assignment below then
            // throws.
            PackageItem item = itemsById.get(buf.readString());
            Texture texture = texture(buf.readString());
            // Java evaluates arguments left to right, so the four ints and the flag are read in
            // file order.
            item.stream = new GlyphRegion(texture, buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readBoolean());
        }
    }

    private Texture texture(String file) {
        Texture t = textures.get(file);
        if (t == null) {
            t = new Texture(dir.child(file));
            // Linear filtering is set once, when a file is first loaded.
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            textures.put(file, t);
        }
        return t;
    }

    /** Reads an AngelCode text font (common lineHeight/base, one page, char lines) into item.font. */
    private void loadFont(PackageItem item) {
        BitmapFont font = item.font = new BitmapFont(item);
        Texture page = null;
        for (String line : dir.child(item.fileName).readString("UTF-8").split("\n")) {
            ObjectMap<String, String> v = new ObjectMap<>();
            // Tokens without '=' or starting with it, such as the line's tag, are skipped, and
            // quotes are removed from values.
            for (String part : line.trim().split(" +")) {
                int eq = part.indexOf('=');
                if (eq > 0) v.put(part.substring(0, eq), part.substring(eq + 1).replace("\"", ""));
            }
            if (line.startsWith("common ")) {
                font.size = Float.parseFloat(v.get("lineHeight"));
                font.ascent = font.baseline = Float.parseFloat(v.get("base"));
            } else if (line.startsWith("page ")) {
                // The page path is taken relative to the font file's folder: "fonts/a.fnt" with
                // page "a_0.png" gives "fonts/a_0.png".
                page = texture(item.fileName.substring(0, item.fileName.lastIndexOf('/') + 1) + v.get("file"));
                font.setColor(page);
            } else if (line.startsWith("char ")) {
                // A char line before any page line leaves page null, and building the region then
                // fails when it reads the texture size.
                FontGlyph g = new FontGlyph();
                g.code = (char) Integer.parseInt(v.get("id"));
                g.width = Float.parseFloat(v.get("width"));
                g.height = Float.parseFloat(v.get("height"));
                g.offsetX = Float.parseFloat(v.get("xoffset"));
                g.offsetY = Float.parseFloat(v.get("yoffset"));
                g.advance = Float.parseFloat(v.get("xadvance"));
                g.lineHeight = font.size;
                // The region's pixel size truncates the glyph's float width and height.
                g.region = new GlyphRegion(page, Integer.parseInt(v.get("x")), Integer.parseInt(v.get("y")), (int) g.width, (int) g.height, false);
                font.glyphs.put(g.code, g);
            }
        }
        // Runs after every char line, so it sees the full glyph set.
        font.ensureSpaceGlyph();
    }

    /** Component items are parsed on first use, so their children may name items of any order. */
    private PackageItem ready(PackageItem item) {
        // meta null with a buffer means a component not yet parsed; items without a buffer pass
        // through unchanged.
        if (item != null && item.buffer != null && item.meta == null) {
            DataReader buf = item.buffer;
            item.meta = new SkinParser();
            // Rewinds the slice so parsing always starts at its first byte.
            buf.seek(0);
            item.meta.readStyles(buf, this);
            item.meta.readWidgetData(extensions.get(item), buf);
            String className = item.meta.atlas == null ? null : item.meta.atlas.getString("className", null);
            // The name comes from the atlas className, else the widget type's name, else
            // "Component".
            item.path = className != null ? className : item.meta.widgetType != null ? item.meta.widgetType.name() : "Component";
        }
        return item;
    }

    /** By name, folder/name or id; null if the package has no such item. */
    public PackageItem getItem(String nameOrId) {
        // Names are tried before ids, so a name equal to another item's id wins.
        PackageItem item = itemsByName.get(nameOrId);
        return ready(item != null ? item : itemsById.get(nameOrId));
    }

    public PackageItem findItem(String itemId) {
        return ready(itemsById.get(itemId));
    }

    public boolean hasItem(String name) {
        // Checks only name and folder/name keys, not ids, and does not parse the item.
        return itemsByName.containsKey(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
