/*
 * Holds one resource entry of a loaded package: its type, names, sizes, owner package, reader
 * buffer and whichever loaded object applies, such as a font or layout. toString prints type,
 * name, package name, icon path, file name and source width and height.
 */
package com.ui;

class PackageItem
{
    String path;
    ResourceType itemType;
    unnamed.SoundClip texture;
    BitmapFont font;
    SkinParser meta;
    ChunkData layout;
    Margins asset;
    String resourceKey;
    String packageName;
    LoadedPackage ownerPackage;
    String iconPath;
    unnamed.SoundClip frames;
    ItemBlend blend;
    String name;
    boolean tiled;
    com.badlogic.gdx.graphics.Texture tint;
    GlyphRegion stream;
    int sourceWidth;
    int sourceHeight;
    int height;
    String fileName;
    String sourceFile;
    boolean exported;
    DataReader buffer;
    
    @Override
    public String toString() {
        return "UIPackageItem: " + this.itemType + ", " + this.name + ", " + this.packageName + ", " + this.iconPath + ", " + this.fileName + ", " + this.sourceWidth + ", " + this.sourceHeight;
    }
}
