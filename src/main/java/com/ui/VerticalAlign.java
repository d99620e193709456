/*
 * Enumerates three vertical alignment options: Top, Middle and Bottom.
 */
package com.ui;

public enum VerticalAlign
{
    Top, 
    Middle, 
    Bottom
}
