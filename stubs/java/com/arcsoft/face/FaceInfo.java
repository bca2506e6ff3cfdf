// Stand-in for the ArcSoft face SDK's com.arcsoft.face.FaceInfo: a detected face's tracking id and bounds.
package com.arcsoft.face;

import android.graphics.Rect;

public class FaceInfo {
    private final Rect rect;
    private final int faceId;

    public FaceInfo(Rect rect, int faceId) {
        this.rect = rect;
        this.faceId = faceId;
    }

    public Rect getRect() {
        return rect;
    }

    public int getFaceId() {
        return faceId;
    }
}
