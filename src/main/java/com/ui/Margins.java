/*
 * Mutable holder for four edge values plus a count, all public.
 */
package com.ui;

class Margins{
    public float left;
    public float right;
    public float top;
    public float bottom;
    public int count;
}
