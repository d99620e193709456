// Stand-in for an unnamed ad network's ad object (held by AttachmentRef, type 160): no members are called.
package unnamed;

public class AttachmentTarget {
}
