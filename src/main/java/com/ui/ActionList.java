/*
 * Keeps a doubly linked list of DirtyNode entries and walks it to call each live node's owner,
 * either onResize with a frame delta or onInput with no event. add appends at the tail and remove
 * unlinks a node, clears its owner and marks it queued so walks skip it. The current and next
 * fields hold the walk position, so remove can be called from inside an owner's callback without
 * breaking the loop.
 */
package com.ui;

public class ActionList
{
    private DirtyNode head;
    private DirtyNode tail;
    private int size;
    private DirtyNode current;
    private DirtyNode next;
    
    public ActionList() {
        this.head = null;
        this.tail = null;
        this.size = 0;
    }
    
    public void add(final DirtyNode node) {
        if (this.head == null) {
            this.tail = node;
            this.head = node;
        }
        else {
            node.prev = this.tail;
            this.tail.next = node;
            this.tail = node;
        }
        ++this.size;
    }
    
    /**
     * Works for head, tail, middle or sole node; the node must belong to this list, since size is
     * decremented without a membership check.
     */
    public void remove(final DirtyNode node) {
        final DirtyNode prevNode = node.prev;
        final DirtyNode nextNode = node.next;
        if (prevNode != null) {
            prevNode.next = nextNode;
        }
        if (nextNode != null) {
            nextNode.prev = prevNode;
        }
        if (this.head == node) {
            this.head = nextNode;
        }
        if (this.tail == node) {
            this.tail = prevNode;
        }
        // If the node being visited is removed mid-walk, the walk resumes from the node after it;
        // node.next is read here before it is cleared below.
        if (this.current == node) {
            this.current = node.next;
            this.next = node.next;
        }
        // Removing the node the walk was about to visit moves the saved next pointer past it.
        if (this.next == node) {
            this.next = node.next;
        }
        node.next = null;
        node.prev = null;
        node.owner = null;
        // The walk loops test queued before calling through owner, which is nulled just above.
        node.queued = true;
        --this.size;
    }
    
    public void update(final float delta) {
        // Advances through the saved next field rather than currentNode.next, so a callback that
        // removes the current or following node redirects the walk safely.
        for (DirtyNode currentNode = this.head; currentNode != null; currentNode = this.next) {
            this.current = currentNode;
            this.next = currentNode.next;
            if (!currentNode.queued) {
                currentNode.owner.onResize(delta);
            }
        }
        // Reset after the walk so a later remove does not match or rewrite stale walk positions.
        this.current = null;
        this.next = null;
    }
    
    public void run() {
        // Same walk as update, but it calls onInput with a null event and false.
        for (DirtyNode currentNode = this.head; currentNode != null; currentNode = this.next) {
            this.current = currentNode;
            this.next = currentNode.next;
            if (!currentNode.queued) {
                currentNode.owner.onInput(null, false);
            }
        }
        this.current = null;
        this.next = null;
    }
}
