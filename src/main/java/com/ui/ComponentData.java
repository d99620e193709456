/*
 * Reads one component description from a sectioned binary reader into plain fields, and can later
 * link its child entries to controller data. readFrom enters subsections by index in a fixed
 * order: 0 for transform, size limits, flags and optional script JSON, then 3 for relations, 1 for
 * name and z-order, 2 for children and 4 for key/index pairs. After that it checks an optional
 * section 6 type and hands the reader to a type-specific displayObject. readFrom reads objectType
 * but never assigns it, so objectType must be set beforehand. resolveItems is meant to run after
 * readFrom has filled children.
 */
package com.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Iterator;

class ComponentData {
    float alpha;
    int[] componentIndexes;
    RelationSet[] relations;
    int zOrder;
    boolean grayed;
    /**
     * Only read when a maxSize block is present; otherwise it keeps its false default.
     */
    boolean hasMaxSize;
    ChildEntry[] children;
    String[] componentKeys;
    Vector2 pivot;
    boolean touchable;
    ScriptConfig scriptConfig;
    String packageId;
    String scriptClassName;
    PackageItem packageBundle;
    Vector2 minSize;
    ObjectType objectType;
    String objectName;
    ItemReader displayObject;
    String scriptData;
    IntMargins margin;
    boolean visible;
    String ownerName;
    Vector2 maxSize;
    BlendMode overflow;
    float positionY;
    Vector2 size;
    float positionX;
    float rotation;

    static class ScriptConfig {
        JsonValue json;
        Float repeatDelay;
        String className;
        Boolean debug;
        String fileName;
        Boolean autoRemove;
    }

    /**
     * These defaults matter only for optional blocks: readFrom overwrites alpha, rotation,
     * visible, touchable, grayed and overflow unconditionally, while margin, pivot, size, minSize
     * and maxSize stay null when their presence flag is false.
     */
    ComponentData() {
        this.positionX = 0.0f;
        this.positionY = 0.0f;
        this.margin = null;
        this.hasMaxSize = false;
        this.alpha = 1.0f;
        this.rotation = 0.0f;
        this.visible = true;
        this.touchable = false;
        this.grayed = false;
        this.overflow = BlendMode.Normal;
    }

    /**
     * Fields must be read in exactly this order, since the reader is a sequential stream within
     * each section. packageBundle must be non-null when objectType is Component and section 6
     * exists.
     */
    void readFrom(DataReader reader, int section) {
        int cnt;
        int nextPage;
        reader.beginSection(section, 0);
        reader.checkVersion(5);
        this.packageId = reader.readString();
        this.ownerName = reader.readString();
        // Positions are stored as ints in the data but kept as floats here.
        this.positionX = (float) reader.readInt();
        this.positionY = (float) reader.readInt();
        // Each optional block is preceded by a boolean presence flag; a false flag consumes no
        // further bytes.
        if (reader.readBoolean()) {
            this.pivot =  new Vector2((float) reader.readInt(), (float) reader.readInt());
        }
        if (reader.readBoolean()) {
            this.margin =  new IntMargins();
            // The stream order is top, left, right, bottom, which is not the usual clockwise
            // order, so keep these reads as they are.
            this.margin.top = reader.readInt();
            this.margin.left = reader.readInt();
            this.margin.right = reader.readInt();
            this.margin.bottom = reader.readInt();
        }
        if (reader.readBoolean()) {
            this.size =  new Vector2(reader.readFloat(), reader.readFloat());
        }
        if (reader.readBoolean()) {
            this.minSize =  new Vector2(reader.readFloat(), reader.readFloat());
        }
        if (reader.readBoolean()) {
            this.maxSize =  new Vector2(reader.readFloat(), reader.readFloat());
            this.hasMaxSize = reader.readBoolean();
        }
        this.alpha = reader.readFloat();
        this.rotation = reader.readFloat();
        this.visible = reader.readBoolean();
        this.touchable = reader.readBoolean();
        this.grayed = reader.readBoolean();
        // The byte is used directly as an ordinal into BlendMode.values(), so a value past the
        // last constant throws ArrayIndexOutOfBoundsException.
        this.overflow = BlendMode.values()[reader.readByte()];
        if (reader.readByte() == 1) {
            // four float values that are read and discarded
            reader.readFloat();
            reader.readFloat();
            reader.readFloat();
            reader.readFloat();
        }
        // A null string skips JSON parsing entirely, leaving scriptConfig and scriptClassName
        // null.
        this.scriptData = reader.readString();
        if (this.scriptData != null) {
            JsonValue json = new JsonReader().parse(this.scriptData);
            this.scriptConfig = new ScriptConfig();
            this.scriptConfig.json = json;
            // Only the five keys below are copied into typed fields; any other key is ignored here
            // but still reachable through scriptConfig.json.
            Iterator it = json.iterator();
            while (it.hasNext()) {
                JsonValue jv = (JsonValue) it.next();
                switch (jv.name) {
                    case "className":
                        this.scriptConfig.className = jv.asString();
                        break;
                    case "fileName":
                        this.scriptConfig.fileName = jv.asString();
                        break;
                    case "repeatDelay":
                        // The boxed fields stay null when their key is absent, so callers can tell
                        // an unset value from false or zero.
                        this.scriptConfig.repeatDelay = jv.asFloat();
                        break;
                    case "autoRemove":
                        this.scriptConfig.autoRemove = jv.asBoolean();
                        break;
                    case "debug":
                        this.scriptConfig.debug = jv.asBoolean();
                        break;
                }
            }
            // scriptClassName keeps whatever value it had when the JSON has no className key.
            if (this.scriptConfig.className != null) {
                this.scriptClassName = this.scriptConfig.className;
            }
        }
        reader.beginSection(section, 3);
        // A count of zero or less leaves relations null, not empty. The same holds for children
        // and componentKeys below.
        cnt = reader.readByte();
        if (cnt > 0) {
            this.relations = new RelationSet[cnt];
            for (int i = 0; i < cnt; i++) {
                this.relations[i] = new RelationSet();
                this.relations[i].read(reader);
            }
        }
        reader.beginSection(section, 1);
        this.objectName = reader.readString();
        this.zOrder = reader.readShort();
        reader.beginSection(section, 2);
        // The child count is a short, unlike the byte count used for relations.
        cnt = reader.readShort();
        if (cnt > 0) {
            this.children = new ChildEntry[cnt];
            for (int j = 0; j < cnt; j++) {
                // each child record is prefixed by its length; jump past it after reading
                nextPage = reader.readShort() + reader.readOffset();
                this.children[j] =  new ChildEntry();
                this.children[j].read(reader, 0);
                reader.seek(nextPage);
            }
        }
        if (this.objectType == ObjectType.Component) {
            reader.beginSection(section, 4);
            // A leading short is read and discarded before the count.
            reader.readShort();
            cnt = reader.readShort();
            if (cnt > 0) {
                this.componentKeys = new String[cnt];
                this.componentIndexes = new int[cnt];
                for (int k = 0; k < cnt; k++) {
                    this.componentKeys[k] = reader.readString();
                    // Indexes are stored as strings; a non-numeric value throws
                    // NumberFormatException.
                    this.componentIndexes[k] = Integer.parseInt(reader.readString());
                }
            }
        }
        // nextPage is reused here to hold a type ordinal, defaulting to the component's own type.
        nextPage = this.objectType.ordinal();
        // a component may carry an extension type, used only when it matches the package item's type
        if (this.objectType == ObjectType.Component && reader.beginSection(section, 6)) {
            // beginSection returning false means the section is absent, so the component keeps its
            // own type ordinal.
            nextPage = reader.readByte();
            // A missing widgetType or a mismatch sets -1, which skips creating any displayObject.
            if (this.packageBundle.meta.widgetType == null || this.packageBundle.meta.widgetType.ordinal() != nextPage) {
                nextPage = -1;
            }
        }
        if (nextPage != -1) {
            // Types not listed leave displayObject null, so nothing further is read from the
            // section.
            switch (ObjectType.values()[nextPage]) {
                case Image:
                    this.displayObject =  new ImageItem();
                    break;
                case MovieClip:
                    this.displayObject =  new MovieClipData();
                    break;
                case Text:
                    this.displayObject =  new TextData();
                    break;
                case Loader:
                    this.displayObject =  new GraphicSettings();
                    break;
                case Button:
                    this.displayObject =  new ButtonData();
                    break;
                case Label:
                    this.displayObject =  new LabelReader();
                    break;
                case ProgressBar:
                    this.displayObject =  new ProgressBarObject();
                    break;
                case List:
                    this.displayObject =  new ViewConfig();
                    break;
                case Group:
                    this.displayObject =  new GroupRecord();
                    break;
            }
            if (this.displayObject != null) {
                this.displayObject.read(reader, section);
            }
        }
    }

    /**
     * For each child, this looks up the controller at the child's animationId and sets layer to
     * that controller's page-name count. It then maps each colorIndexes entry through pageList,
     * with -1 as the fallback, into the matching indexes slot. A null controllerData or null
     * children array does nothing. colorIndexes must be at least as long as indexes.
     */
    void resolveItems(ControllerData[] controllerData) {
        if (controllerData != null && this.children != null) {
            for (int i = 0; i < this.children.length; i++) {
                ChildEntry childEntry = this.children[i];
                ControllerData cc = controllerData[childEntry.animationId];
                childEntry.layer = cc.pageNames.length;
                if (childEntry.indexes != null) {
                    for (int j = 0; j < childEntry.indexes.length; j++) {
                        childEntry.indexes[j] = cc.pageList.get(childEntry.colorIndexes[j], -1);
                    }
                }
            }
        }
    }
}
