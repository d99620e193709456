/*
 * Doubly linked list node: prev and next join neighbours, owner is the linked actor, queued flags
 * list membership.
 */
package com.ui;

/** Node of an ActionList: links one actor into a registry (effects, languageSignal); queued once released. */
class DirtyNode {
    DirtyNode prev, next;
    UiActor owner;
    boolean queued;
}
