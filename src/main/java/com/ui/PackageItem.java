package com.ui;

/**
 * Plain holder; references default to null and numbers to zero until assigned.
 */
class PackageItem
{
    String path;
    ResourceType itemType;
    unnamed.TextureHandle texture;
    BitmapFont font;
    SkinParser meta;
    ChunkData layout;
    Margins asset;
    String resourceKey;
    String packageName;
    LoadedPackage ownerPackage;
    String iconPath;
    unnamed.FrameList frames;
    ItemBlend blend;
    String name;
    boolean tiled;
    unnamed.TextureSettings tint;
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
