// Stand-in for the ArcSoft device library's image formats: only BGR24, the one the app converts to.
package com.arcsoft.imageutil;

public enum ArcSoftImageFormat {
    BGR24
}
