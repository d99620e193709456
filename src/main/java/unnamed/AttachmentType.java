/*
 * Lists seven attachment kinds; VALUES holds one values() array for reuse.
 */
package unnamed;

public enum AttachmentType {
    region,
    boundingbox,
    mesh,
    linkedmesh,
    path,
    point,
    clipping;

    public static AttachmentType[] VALUES = values();
}
